package com.codename1.h;

import com.codename1.ui.Font;

/**
 * Stand-in for the obfuscated Font wrapper: hands each call on to com.codename1.ui.Font.
 */
public class l {

	final Font font;

	l(Font font) {
		this.font = font;
	}

	public static l h() {
		return new l(Font.getDefaultFont());
	}

	public static l a(int face, int style, int size) {
		return new l(Font.createSystemFont(face, style, size));
	}

	public int a() {
		return font.getHeight();
	}

	public int a(String text) {
		return font.stringWidth(text);
	}
}
