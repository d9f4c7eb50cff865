package com.codename1.h;

import com.codename1.ui.Button;

/**
 * Stand-in for the Button of the library the game was written against, kept for the one call
 * whose behaviour Codename One's Button lacks: e(String) sets the text and lays the shown form
 * out again for the new text's width (the skip button, added with no text, stays 0x0 otherwise).
 */
public class a_2 extends Button {

	/** setText, and the shown form is laid out again for the new text's width. */
	public void e(String text) {
		setText(text);
		if (getComponentForm() != null) {
			getComponentForm().revalidateLater();
		}
	}
}
