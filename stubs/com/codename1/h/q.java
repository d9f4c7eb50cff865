package com.codename1.h;

import com.codename1.ui.Label;
import com.codename1.ui.plaf.Style;

/**
 * Stand-in for the obfuscated Label.
 */
public class q extends Label {

	public q(String text) {
		super(text);
	}

	/** The label's style, whose b(int) sets the alignment. */
	public s az() {
		return new s(getAllStyles());
	}

	public static class s {

		private final Style style;

		s(Style style) {
			this.style = style;
		}

		public void b(int alignment) {
			style.setAlignment(alignment);
		}
	}
}
