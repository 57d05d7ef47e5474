/*
 * Callback contract of three methods, each with no arguments or result.
 */
package com.garvavia.core.datedeal.inteface;

public interface ScrollVerticalListener {
	public void canPullDown();
	public void canPullUp();
	public void cantPull();
}
