package com.codename1.h;

import com.codename1.impl.javase.JavaSEPort;
import com.codename1.ui.Component;
import com.codename1.ui.Display;
import com.codename1.ui.TextArea;

/**
 * Stand-in for the Display of the library the game was written against, kept for the one call
 * whose behaviour Codename One's Display lacks: a(...) edits a text field through the host and
 * blocks until that editing has ended, as the name dialog's direct input expects.
 */
public class j {

	private static final j instance = new j();

	public static j c() {
		return instance;
	}

	/**
	 * editString, as a blocking call: returns once the host's editing has ended, with the keys
	 * given back to the simulator's canvas (removing the host's editor hands the focus on to the
	 * simulator's next component instead).
	 */
	public void a(Component cmp, int maxSize, int constraint, String text) {
		final TextArea field = (TextArea) cmp;
		Display.getInstance().editString(cmp, maxSize, constraint, text);
		Display.getInstance().invokeAndBlock(new Runnable() {
			public void run() {
				while (field.isEditing()) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
				// the host queued the completion, which fires the field's action, before the
				// editing ended: let it run first
				Display.getInstance().callSeriallyAndWait(new Runnable() {
					public void run() {
					}
				});
			}
		});
		JavaSEPort.instance.getCanvas().requestFocus();
	}
}
