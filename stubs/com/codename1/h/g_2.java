package com.codename1.h;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.layouts.Layout;

/**
 * Stand-in for the obfuscated Container.
 */
public class g_2 extends Container {

	public g_2(Layout layout) {
		super(layout);
	}

	public void a_(String uiid) {
		setUIID(uiid);
	}

	public void i(Component c) {
		addComponent(c);
	}
}
