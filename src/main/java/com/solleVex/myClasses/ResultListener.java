/*
 * Receives showConfirmDialog's answer: true for OK or the field's action, false otherwise,
 * together with the text and extra.
 */
package com.solleVex.myClasses;

public interface ResultListener {

	public void onResult(boolean leftOption, String value, String extra);
}
