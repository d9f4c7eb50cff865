package com.solleVex.myClasses;

import com.codename1.ui.Component;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helper: starts the game once per run as the simulator does (init, then start, on the EDT
 * of a Display with the simulator skin) and drives it as a user does, through the shown form.
 */
public class Game {

	public static final int UP = -91, DOWN = -92, LEFT = -93, RIGHT = -94, FIRE = -90, BACK = 27;

	private static AppController app;
	static java.util.Set<String> skipTexts = new java.util.LinkedHashSet<String>();
	static boolean loadingShown;

	/** Starts the game and presses skip once it says so; the main menu is then up. */
	public static synchronized void start() throws Exception {
		if (app != null) {
			return;
		}
		// the simulator's own skin, as its start command uses
		System.setProperty("dskin", "/iPhoneX.skin");
		System.setProperty("skin", "/iPhoneX.skin");
		Display.init(null);
		app = new AppController();
		edt(() -> {
			app.init(null);
			app.start();
			loadingShown = text(AppController.currentForm).contains("loading...");
		});
		waitFor(() -> {
			String t = edt(() -> text(AppController.currentForm));
			if (t.startsWith("skip")) {
				skipTexts.add(t);
			}
			return t.equals("skip");
		}, 15000);
		final Component skip = edt(() -> AppController.currentForm.getContentPane().getComponentAt(1));
		tap(skip.getAbsoluteX() + skip.getWidth() / 2, skip.getAbsoluteY() + skip.getHeight() / 2);
		waitFor(() -> Display.getInstance().getCurrent() instanceof GameCanvas, 5000);
	}

	/** Back to a plain main menu with no screen on top. */
	public static void reset() throws Exception {
		start();
		edt(() -> {
			while (active() != null) {
				GameCanvas.popScreen();
			}
			GameCanvas.showMainMenu();
		});
	}

	private static String text(Form f) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < f.getContentPane().getComponentCount(); i++) {
			Component c = f.getContentPane().getComponentAt(i);
			if (c instanceof com.codename1.ui.Label) {
				s.append(((com.codename1.ui.Label) c).getText());
			}
		}
		return s.toString();
	}

	public static void key(final int code) {
		edt(() -> {
			Form f = Display.getInstance().getCurrent();
			f.keyPressed(code);
			f.keyReleased(code);
		});
	}

	public static void tap(final int x, final int y) {
		edt(() -> {
			Form f = Display.getInstance().getCurrent();
			f.pointerPressed(x, y);
			f.pointerReleased(x, y);
		});
	}

	public static void edt(Runnable r) {
		Display.getInstance().callSeriallyAndWait(r);
	}

	public static <T> T edt(final Callable<T> c) {
		final Object[] result = new Object[1];
		edt(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (T) result[0];
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** The screen on top of the game (a TextPage or ListMenu), or null. */
	public static Screen active() {
		return (Screen) get(GameCanvas.class, null, "activeScreen");
	}

	public static Object get(Class<?> cls, Object target, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of a TextPage. */
	public static String pageText(Screen page) {
		assertTrue("a text page: " + page, page instanceof TextPage);
		return (String) get(TextPage.class, page, "text");
	}
}
