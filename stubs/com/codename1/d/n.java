package com.codename1.d;

import com.codename1.io.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the obfuscated io.Util.
 */
public class n {

	public static String a(InputStream in) throws IOException {
		return Util.readToString(in);
	}

	public static String[] b(String source, String separator) {
		return Util.split(source, separator);
	}
}
