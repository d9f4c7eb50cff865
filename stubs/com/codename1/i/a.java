package com.codename1.i;

import com.codename1.util.StringUtil;

/**
 * Stand-in for the obfuscated util.StringUtil.
 */
public class a {

	public static String a(String source, String pattern, String replace) {
		return StringUtil.replaceAll(source, pattern, replace);
	}
}
