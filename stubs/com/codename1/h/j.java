package com.codename1.h;

import com.codename1.impl.javase.JavaSEPort;
import com.codename1.ui.Component;
import com.codename1.ui.Display;
import com.codename1.ui.TextArea;

/**
 * Stand-in for the obfuscated Display wrapper: hands each call on to com.codename1.ui.Display.
 */
public class j {

	private static final j instance = new j();

	public static j c() {
		return instance;
	}

	public String a(String key, String defaultValue) {
		return Display.getInstance().getProperty(key, defaultValue);
	}

	public String V() {
		return Display.getInstance().getPlatformName();
	}

	public boolean R() {
		return Display.getInstance().canForceOrientation();
	}

	public boolean n() {
		return Display.getInstance().isTouchScreenDevice();
	}

	public void b(int rate) {
		Display.getInstance().setFramerate(rate);
	}

	/** The on/off switch the start turns off: setThirdSoftButton. */
	public void b(boolean on) {
		Display.getInstance().setThirdSoftButton(on);
	}

	public void a(Runnable r) {
		Display.getInstance().callSerially(r);
	}

	public int h(int keyCode) {
		return Display.getInstance().getGameAction(keyCode);
	}

	public void S() {
		Display.getInstance().unlockOrientation();
	}

	public void e(boolean portrait) {
		Display.getInstance().lockOrientation(portrait);
	}

	public java.io.InputStream a(Class cls, String resource) {
		return Display.getInstance().getResourceAsStream(cls, resource);
	}

	public void K() {
		Display.getInstance().exitApplication();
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
