package com.codename1.h.i;

import com.codename1.h.o;
import com.codename1.ui.util.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Stand-in for the obfuscated Resources wrapper: hands each call on to
 * com.codename1.ui.util.Resources.
 */
public class c {

	private final Resources resources;

	private c(Resources resources) {
		this.resources = resources;
	}

	public static c c(String name) throws IOException {
		return new c(Resources.open(name));
	}

	public static c c(InputStream in) throws IOException {
		return new c(Resources.open(in));
	}

	public o e(String name) {
		return new o(resources.getImage(name));
	}

	public Hashtable g(String name) {
		return resources.getTheme(name);
	}

	public String[] b() {
		return resources.getThemeResourceNames();
	}
}
