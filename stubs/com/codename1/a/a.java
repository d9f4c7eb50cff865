package com.codename1.a;

/**
 * Stand-in for the ad service, with no network: it keeps the registered provider class, and the
 * ad component (com.codename1.c.a) asks it for an ad, which completes at once and empty.
 */
public class a {

	private static Class provider;

	public static void a(Class providerClass) {
		provider = providerClass;
	}

	/** Creates the registered provider and completes its empty ad; called on the EDT. */
	public static void requestAd() throws ReflectiveOperationException {
		((b) provider.getDeclaredConstructor().newInstance()).k();
	}
}
