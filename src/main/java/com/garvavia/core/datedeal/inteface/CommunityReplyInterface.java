package com.garvavia.core.datedeal.inteface;

//此接口是社区回复按钮接口
public interface CommunityReplyInterface {
	/**
	 * Called with the reply target's ID and name, both as strings.
	 */
	public void setreply(String replyID,String replyName);
}
