package com.codename1.d;

import com.codename1.io.NetworkManager;

/**
 * Stand-in for the obfuscated NetworkManager wrapper.
 */
public class k {

	private static final k instance = new k();

	public static k e() {
		return instance;
	}

	public void b(int timeout) {
		NetworkManager.getInstance().setTimeout(timeout);
	}

	public void a(int threadCount) {
		NetworkManager.getInstance().updateThreadCount(threadCount);
	}

	public void b(d request) {
		NetworkManager.getInstance().addToQueue(request);
	}
}
