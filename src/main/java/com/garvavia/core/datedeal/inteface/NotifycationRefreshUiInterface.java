/*
 * Callback contract: one method takes a boolean and an int, the other an int.
 */
package com.garvavia.core.datedeal.inteface;

public interface NotifycationRefreshUiInterface {
	public void setAnimotion(boolean b,int i);
	public void setDemondPlayData(int i);
}
