package com.codename1.h;

import com.codename1.ui.Button;

/**
 * Stand-in for the obfuscated Button.
 */
public class a_2 extends Button {

	public a_2() {
	}

	public a_2(String text) {
		super(text);
	}

	public void a(com.codename1.h.b.b listener) {
		addActionListener(listener);
	}

	public String bg() {
		return getText();
	}

	/** setText, and the shown form is laid out again for the new text's width. */
	public void e(String text) {
		setText(text);
		if (getComponentForm() != null) {
			getComponentForm().revalidateLater();
		}
	}
}
