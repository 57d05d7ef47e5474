/*
 * One implementer handles both directions of the comment flow: InComment receives a page of
 * CommentsBean rows, and CommitComment receives the result of posting one.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.ResultBean;

import java.util.List;

/**
 * Callbacks of the comment calls of InteractHttpUntils_3. CommitComment gets the answer to a
 * posted comment (message "success" when it was taken), or null when the request failed.
 */
public interface All_CommentInterface {
	public void InComment(List<CommentsBean> list, int code);

	public void CommitComment(ResultBean bean, int code);
}
