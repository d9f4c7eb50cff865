/*
 * Tests the on-screen controls in portrait and after a size change to landscape. It also checks
 * the debug overlays by painting the canvas into an image and counting pixels, and name entry
 * through the simulator's own Swing text field. Changed layout and settings are set back in
 * finally blocks.
 */
package com.solleVex.myClasses;

import com.codename1.impl.javase.JavaSEPort;
import com.codename1.ui.Display;
import com.codename1.ui.Image;
import com.solleVex.myClasses.mainmenu.Arena;

import org.junit.Before;
import org.junit.Test;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The on-screen controls in both layouts, the overlays that paint draws, and direct input.
 */
public class TouchTest {

	@Before
	public void mainMenu() throws Exception {
		Game.reset();
	}

	@Test
	public void controlsAreHitInTheBottomPanelAndAfterRotationInTheSideBars() throws Exception {
		final GameCanvas canvas = (GameCanvas) Display.getInstance().getCurrent();
		final int w = GameCanvas.screenWidth, h = GameCanvas.screenHeight, pad = GameCanvas.dPadImage.getWidth();
		// In portrait, the control panel below the play area is the pad's height plus the soft-key
		// image's height.
		assertEquals(h - pad - GameCanvas.leftImage.getHeight(), GameCanvas.playHeight);
		// Each row holds x, y and the control code that the hit test must return, with 0 for no
		// control. Codes -1 to -4 are the pad's arrows, -5 is fire, and -6 and -7 are the two soft
		// keys.
		int[][] portrait = {{w - 5, h - pad / 2, -5}, {pad / 2, h - pad + 5, -1}, {pad / 2, h - 3, -2}, {3, h - pad / 2, -3},
				{pad - 3, h - pad / 2, -4}, {5, GameCanvas.playHeight + 5, -6}, {w - 5, GameCanvas.playHeight + 5, -7}, {w / 2, h / 2, 0}};
		for (int[] p : portrait) {
			assertEquals(p[2], canvas.hitTestControls(p[0], p[1]));
		}
		try {
			// Swapping width and height turns the layout wide, with a pad-wide bar on each side.
			Game.edt(() -> canvas.sizeChanged(h, w));
			assertTrue(GameCanvas.wideLayout);
			assertEquals(pad, GameCanvas.sideWidth);
			assertEquals(h - 2 * pad, GameCanvas.playWidth);
			int[][] landscape = {{h - 5, w - 5, -5}, {3, w - pad / 2, -3}, {5, 5, -6}, {h - 5, 5, -7}, {h / 2, w / 2, 0}};
			for (int[] p : landscape) {
				assertEquals(p[2], canvas.hitTestControls(p[0], p[1]));
			}
		} finally {
			Game.edt(() -> canvas.sizeChanged(w, h));
		}
		assertEquals(0, GameCanvas.sideWidth);
	}

	/** How many pixels of the overlays' text colours lie in the given part of the painted screen. */
	static int overlayPixels(int x, int y, int width, int height) {
		return Game.edt(() -> {
			GameCanvas canvas = (GameCanvas) Display.getInstance().getCurrent();
			// Painting into an opaque black image means that only the overlays' pure green and
			// pure red pixels are counted.
			Image img = Image.createImage(canvas.getWidth(), canvas.getHeight(), 0xff000000);
			canvas.paintComponent(img.getGraphics(), true);
			int[] rgb = img.getRGB();
			int count = 0;
			for (int j = y; j < y + height; j++) {
				for (int i = x; i < x + width; i++) {
					// The pixels are stored row by row, so (i, j) is at index i + j times the
					// width.
					int p = rgb[i + j * canvas.getWidth()] & 0xffffff;
					count += p == 0x00ff00 || p == 0xff0000 ? 1 : 0;
				}
			}
			return count;
		});
	}

	@Test
	public void paintDrawsTheChosenOverlaysWhereTheirBranchesPutThem() throws Exception {
		int w = GameCanvas.screenWidth, h = GameCanvas.screenHeight, line = GameCanvas.font.getHeight() + 2;
		try {
			GameCanvas.showMemory = false;
			GameCanvas.showInput = false;
			GameCanvas.showFps = false;
			assertEquals(0, overlayPixels(0, h - 3 * line, w, 3 * line));
			GameCanvas.showFps = true;
			// The FPS overlay is drawn in the middle of the bottom line only, and the memory
			// overlay at both ends.
			assertEquals(0, overlayPixels(0, h - line, w / 4, line));
			assertTrue(overlayPixels(w / 2 - 20, h - line, 40, line) > 0);
			GameCanvas.showMemory = true;
			assertTrue(overlayPixels(0, h - line, w / 4, line) > 0);
			assertTrue(overlayPixels(w * 3 / 4, h - line, w / 4, line) > 0);
			GameCanvas.showInput = true;
			assertTrue(overlayPixels(w / 2 - 5, h - 3 * line, 10, 2 * line) > 0);
		} finally {
			GameCanvas.showMemory = GameCanvas.showInput = GameCanvas.showFps = true;
		}
	}

	@Test
	public void directInputEditsTheNameThroughTheHostAndLogsIn() throws Exception {
		GameCanvas.directInput = true;
		try {
			// The key is pressed on a thread of its own, so the test thread goes on to watch the
			// host's field whatever the key call does.
			new Thread(() -> Game.key(Game.FIRE)).start();
			// the host's field takes keys once it has the focus and its listener is on
			Game.waitFor(() -> editor().isFocusOwner() && editor().getActionListeners().length > 0, 5000);
			final com.codename1.ui.Component field = Game.edt(() -> Game.find(AppController.overlay, com.codename1.ui.TextField.class));
			// Swing components are touched only on the Swing thread, and posting the action ends
			// editing.
			javax.swing.SwingUtilities.invokeAndWait(() -> {
				editor().setText("zed");
				editor().postActionEvent();
			});
			Game.waitFor(() -> GameCanvas.gameScreen instanceof Arena, 10000);
			assertEquals("zed", Game.get(Arena.class, null, "playerName"));
			// the keys come back to the game: Left, as the host gets it, turns him west
			Game.set(Arena.class, "dir", 0);
			Game.waitFor(() -> {
				// The key is sent again on each poll until the game has turned west, direction 2.
				hostKey(KeyEvent.KEY_PRESSED);
				return ArenaTest.arenaInt("dir") == 2;
			}, 3000);
			hostKey(KeyEvent.KEY_RELEASED);
			// the host completing the same field once more ends in no error
			assertNull(Game.edt(() -> {
				try {
					Display.getInstance().onEditingComplete(field, "zed");
					return null;
				} catch (RuntimeException e) {
					return e;
				}
			}));
		} finally {
			GameCanvas.directInput = false;
		}
	}

	/** A Left key event posted to the simulator's window, which hands it to its focus owner. */
	static void hostKey(int id) {
		java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(JavaSEPort.instance.getCanvas());
		java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new KeyEvent(window, id, System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
	}

	/** The host's text field while it edits. */
	static JTextField editor() {
		// The first showing JTextField in any frame, or null while none is shown.
		for (java.awt.Frame f : java.awt.Frame.getFrames()) {
			JTextField field = find(f);
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	static JTextField find(java.awt.Component c) {
		if (c instanceof JTextField && c.isShowing()) {
			return (JTextField) c;
		}
		if (c instanceof java.awt.Container) {
			for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
				JTextField found = find(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
