package com.codename1.h;

import com.codename1.ui.TextField;

/**
 * Stand-in for the obfuscated TextField.
 */
public class z extends TextField {

	public void e(String text) {
		setText(text);
	}

	public String o() {
		return getText();
	}

	public void r(int maxSize) {
		setMaxSize(maxSize);
	}

	public int q() {
		return getMaxSize();
	}

	public void f(int constraint) {
		setConstraint(constraint);
	}

	public int m() {
		return getConstraint();
	}

	public void a(com.codename1.h.b.b listener) {
		addActionListener(listener);
	}
}
