/*
 * Single-method callback that receives one int position and returns nothing.
 */
package com.garvavia.core.datedeal.inteface;

public interface DianZanInterface {
	public void setRefresh(int position);
}
