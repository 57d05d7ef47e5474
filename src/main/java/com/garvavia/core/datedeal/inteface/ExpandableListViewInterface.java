/*
 * Callback contract of four methods, each taking one int argument.
 */
package com.garvavia.core.datedeal.inteface;

public interface ExpandableListViewInterface {
	public void setExpand(int i);
	public void setcollapse(int i);
	public void setVisibiliti(int i);
	public void setrestart(int i);
}
