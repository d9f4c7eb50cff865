package com.codename1.h.e;

import com.codename1.ui.layouts.BoxLayout;

/**
 * Stand-in for the obfuscated BoxLayout (2 is the Y axis).
 */
public class b extends BoxLayout {

	public b(int axis) {
		super(axis);
	}
}
