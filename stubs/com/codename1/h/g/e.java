package com.codename1.h.g;

import com.codename1.ui.plaf.UIManager;

import java.util.Hashtable;

/**
 * Stand-in for the obfuscated UIManager wrapper.
 */
public class e {

	private static final e instance = new e();

	public static e a() {
		return instance;
	}

	public void a(Hashtable theme) {
		UIManager.getInstance().setThemeProps(theme);
	}
}
