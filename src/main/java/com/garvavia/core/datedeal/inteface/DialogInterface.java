/*
 * Callback contract with three methods, each handed one string argument.
 */
package com.garvavia.core.datedeal.inteface;

public interface DialogInterface {
	public void setConfirm(String str);
	public void setAlwaysConfirm(String str);
	public void setCanncel(String str);
}
