/*
 * Runs the parent class's k, then starts AppController's skip countdown.
 */
package com.solleVex.myClasses;

public class MainApp extends com.codename1.a.b {
	 protected void k() {
	        super.k();
	        AppController.startSkipCountdown();
	    }

}
