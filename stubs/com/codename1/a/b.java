package com.codename1.a;

/**
 * Stand-in for the ad provider: k() is called once its ad has completed; the ad is empty.
 */
public class b {

	protected void k() {
	}
}
