package com.codename1.h.e;

import com.codename1.ui.layouts.FlowLayout;

/**
 * Stand-in for the obfuscated FlowLayout.
 */
public class c extends FlowLayout {

	public c() {
	}

	public c(int orientation) {
		super(orientation);
	}

	public void a(int align) {
		setAlign(align);
	}

	public void b(int valign) {
		setValign(valign);
	}
}
