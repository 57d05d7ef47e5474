/*
 * Single-method callback with no arguments and no return value.
 */
package com.garvavia.core.datedeal.inteface;

//下载删除按钮的后续动作
public interface DownLoadDeleteInterface {
	public void setDownLoadDelete();
}
