package com.codename1.h.b;

import com.codename1.ui.events.ActionEvent;

/**
 * Stand-in for the obfuscated ActionEvent: holds the real event.
 */
public class a {

	final ActionEvent event;

	a(ActionEvent event) {
		this.event = event;
	}
}
