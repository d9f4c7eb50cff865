/*
 * Declares two callbacks, onShow and onHide, for implementers to supply.
 */
package com.solleVex.myClasses;

public interface Lifecycle {
	
	public void onShow();
	public void onHide();

}
