package com.codename1.d;

import com.codename1.io.Storage;

/**
 * Stand-in for the obfuscated Storage wrapper.
 */
public class m {

	private static final m instance = new m();

	public static m a() {
		return instance;
	}

	public Object e(String name) {
		return Storage.getInstance().readObject(name);
	}

	public boolean a(String name, Object value) {
		return Storage.getInstance().writeObject(name, value);
	}
}
