package com.codename1.h.b;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Stand-in for the obfuscated ActionListener: actionPerformed calls a(evt).
 */
public interface b extends ActionListener<ActionEvent> {

	void a(a evt);

	default void actionPerformed(ActionEvent evt) {
		a(new a());
	}
}
