/*
 * Callback contract of four methods, each taking no arguments and returning nothing.
 */
package com.garvavia.core.datedeal.inteface;

public interface XFPlayerInterface {
	public void RadioPlay();
	public void FindProgra();
	public void Broadcast();
	public void Community();
}
