/*
 * Starts the game once per test run and drives it the way a user would. Key, tap and hold events
 * go to the current form on the EDT; tests can also post to the server as a second player and read
 * or write the game's private statics by reflection. start is synchronized and returns at once
 * after its first run, so every test may call it or reset, which also logs out of the arena and
 * clears every screen on top. waitFor polls state changed by other threads, and the edt helpers
 * run code on the EDT and wait for it to finish.
 */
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

	/**
	 * Key codes as the simulator sends them. BACK is the escape character.
	 */
	public static final int UP = -91, DOWN = -92, LEFT = -93, RIGHT = -94, FIRE = -90, BACK = 27;
	/** The game's path on its hosts, as its requests and its homepage spell it. */
	public static final String PATH = "/easy_killing/";

	/**
	 * The single app and server for the whole run. A non-null app means start has already run.
	 */
	static AppController app;
	static gameserver.GameServer server;
	/**
	 * A LinkedHashSet keeps the skip texts in the order first seen and drops the repeats that 50
	 * ms polling produces, so a countdown shows each step once.
	 */
	static java.util.Set<String> skipTexts = new java.util.LinkedHashSet<String>();
	static boolean loadingShown;

	/** Starts the game and presses skip once it says so; the main menu is then up. */
	public static synchronized void start() throws Exception {
		if (app != null) {
			return;
		}
		// the simulator's own skin and window (with its side panels), as its start command uses
		System.setProperty("dskin", "/iPhoneX.skin");
		System.setProperty("skin", "/iPhoneX.skin");
		System.setProperty("cn1.simulator.useAppFrame", "true");
		Display.init(null);
		server = new gameserver.GameServer();
		server.start(80);
		app = new AppController();
		edt(() -> {
			app.init(null);
			app.start();
			// The loading text is captured in the same EDT task as start, before any later frame
			// can replace it.
			loadingShown = text(AppController.currentForm).contains("loading...");
		});
		waitFor(() -> {
			String t = edt(() -> text(AppController.currentForm));
			if (t.startsWith("skip")) {
				skipTexts.add(t);
			}
			return t.equals("skip");
		}, 15000);
		// The skip label is the second component of the content pane, and it is tapped at its
		// centre.
		final Component skip = edt(() -> AppController.currentForm.getContentPane().getComponentAt(1));
		tap(skip.getAbsoluteX() + skip.getWidth() / 2, skip.getAbsoluteY() + skip.getHeight() / 2);
		waitFor(() -> Display.getInstance().getCurrent() instanceof GameCanvas, 5000);
	}

	/** Back to a plain main menu with no screen on top, logged out of the arena. */
	public static void reset() throws Exception {
		start();
		edt(() -> {
			if (GameCanvas.gameScreen instanceof com.solleVex.myClasses.mainmenu.Arena) {
				com.solleVex.myClasses.mainmenu.Arena.logout();
			}
			// Popping until no screen is active leaves only the game screen, onto which the menu
			// is shown.
			while (active() != null) {
				GameCanvas.popScreen();
			}
			GameCanvas.showMainMenu();
		});
	}

	/**
	 * Joins the texts of the content pane's direct Label children only. Nested containers are not
	 * searched.
	 */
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
		// Press and release happen in one EDT task, so the game loop never sees the key held and
		// no repeat starts.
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

	/** Holds a key, or with x and y a finger on the screen, for the given time. */
	public static void hold(final int code, long millis) throws InterruptedException {
		// Press and release are separate EDT calls with a sleep between them, so the game loop
		// sees the key held for the whole time and its repeats run.
		edt(() -> Display.getInstance().getCurrent().keyPressed(code));
		Thread.sleep(millis);
		edt(() -> Display.getInstance().getCurrent().keyReleased(code));
	}

	public static void hold(final int x, final int y, long millis) throws InterruptedException {
		edt(() -> Display.getInstance().getCurrent().pointerPressed(x, y));
		Thread.sleep(millis);
		edt(() -> Display.getInstance().getCurrent().pointerReleased(x, y));
	}

	/** Start Game! from the main menu, the name typed into the dialog, and OK. */
	public static void enterName(final String name) throws Exception {
		reset();
		// FIRE picks the menu's first row. The method returns right after tapping OK and does not
		// wait for the login answer.
		key(FIRE);
		waitFor(() -> Display.getInstance().getCurrent() instanceof OverlayContainer, 5000);
		final Component ok = edt(() -> {
			((com.codename1.ui.TextField) find(AppController.overlay, com.codename1.ui.TextField.class)).setText(name);
			return find(AppController.overlay, com.codename1.ui.Button.class);
		});
		tap(ok.getAbsoluteX() + ok.getWidth() / 2, ok.getAbsoluteY() + ok.getHeight() / 2);
	}

	/** The first component of the given class, depth first. */
	public static Component find(com.codename1.ui.Container parent, Class<?> cls) {
		// Searches in pre-order: each child is tested before its own children, and null is
		// returned if nothing matches.
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			if (cls.isInstance(c)) {
				return c;
			}
			Component found = c instanceof com.codename1.ui.Container ? find((com.codename1.ui.Container) c, cls) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A second player, talking to the game server stand-in through its own URLs. */
	public static String post(String page, String... args) throws java.io.IOException {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://game-server.example" + PATH + "client/" + page).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		// Arguments come as name and value pairs, so an odd count runs past the array. Values are
		// URL-encoded; for example, ("id", "7", "x", "1") becomes id=7&x=1.
		for (int i = 0; i < args.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(args[i]).append('=').append(java.net.URLEncoder.encode(args[i + 1], "UTF-8"));
		}
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The whole answer is read as UTF-8. HttpURLConnection throws IOException here on an error
		// status.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	public static void edt(Runnable r) {
		Display.getInstance().callSeriallyAndWait(r);
	}

	public static <T> T edt(final Callable<T> c) {
		// The one-element array carries the result out of the lambda. Checked exceptions are
		// wrapped, so they reach the caller as RuntimeException.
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

	/** Waits for a condition on state that other threads change; a read that fails counts as not yet. */
	public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			try {
				// The condition is tested before the deadline is checked, so it always gets at
				// least one try. An AssertionError, such as one from get, is not caught and ends
				// the wait at once.
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// read while the network thread was changing it
			}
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

	/**
	 * A null target reads a static field. Any reflection failure becomes an AssertionError, so a
	 * renamed field fails the test.
	 */
	public static Object get(Class<?> cls, Object target, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Class<?> cls, String name, Object value) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			// Only static fields can be set, since the target is always null.
			f.set(null, value);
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
