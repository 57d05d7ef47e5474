/*
 * Single-method callback that is handed one int and returns nothing.
 */
package com.garvavia.core.datedeal.inteface;

/**
 * 网络监听接口
 */
public interface NetWorkListenerInterface {
	public void isNetWork(int NetWorkType);
}
