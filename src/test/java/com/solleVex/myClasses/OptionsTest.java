/*
 * Tests the options screens, reached from the main menu's last row. Keys change the settings held
 * in GameCanvas statics, and leaving through "Save Changes?" decides their fate: No restores the
 * values from when the options opened, Yes stores them in a 21-byte Storage record, and Cancel
 * stays. A new GameCanvas reads that record back, so start() builds one and stops the loop thread
 * it adds.
 */
package com.solleVex.myClasses;

import com.codename1.ui.Display;
import com.solleVex.myClasses.mainmenu.MainMenuScreen;
import com.solleVex.myClasses.mainmenu.settings.DebugOverlayMenu;
import com.solleVex.myClasses.mainmenu.settings.DisplayOptionsScreen;
import com.solleVex.myClasses.mainmenu.settings.GameOptionsMenu;
import com.solleVex.myClasses.mainmenu.settings.OptionsScreen;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OptionsTest {

	@Before
	public void openOptions() throws Exception {
		Game.reset();
		// UP from row 0 wraps to the menu's last row, the options.
		Game.key(Game.UP);
		Game.key(Game.FIRE);
		assertTrue(GameCanvas.gameScreen instanceof OptionsScreen);
	}

	/** Opens row n of the options hub (0 Display, 1 Debugging, 2 Other). */
	static void openRow(int n) {
		for (int i = 0; i < n; i++) {
			Game.key(Game.DOWN);
		}
		Game.key(Game.FIRE);
	}

	/** Back from a sub-screen to the hub, back again, and the n-th answer of "Save Changes?". */
	static void leaveOptions(int answer) {
		Game.key(Game.BACK);
		saveDialog(answer);
	}

	static void saveDialog(int answer) {
		Game.key(Game.BACK);
		assertEquals("Save Changes?", Game.get(ListMenu.class, Game.active(), "title"));
		for (int i = 0; i < answer; i++) {
			Game.key(Game.DOWN);
		}
		Game.key(Game.FIRE);
	}

	/**
	 * One string of every setting, so that a whole snapshot can be compared with a single
	 * assertEquals.
	 */
	static String settings() {
		return GameCanvas.textOutline + " " + GameCanvas.fontSize + " " + GameCanvas.boldFont + " " + GameCanvas.lineSpacing + " "
				+ GameCanvas.textSpeed + " " + GameCanvas.zoomLevel + " " + Arrays.toString(GameCanvas.colorPalette) + " "
				+ GameCanvas.showFps + " " + GameCanvas.showMemory + " " + GameCanvas.showInput + " " + GameCanvas.keyboardSet
				+ " " + GameCanvas.directInput + " " + GameCanvas.orientation;
	}

	/** A start, as skip makes it; the game loop that each start adds is ended again. */
	static void start() throws InterruptedException {
		// Thread.getAllStackTraces returns a new map, so this key set is a snapshot taken before
		// the canvas is built.
		java.util.Set<Thread> threads = Thread.getAllStackTraces().keySet();
		Game.edt(() -> new GameCanvas());
		for (Thread loop : Thread.getAllStackTraces().keySet()) {
			if (!threads.contains(loop)) {
				// Each thread that the constructor started is interrupted and joined, so that only
				// one game loop keeps running.
				loop.interrupt();
				loop.join();
			}
		}
	}

	@Test
	public void displayOptionsAndColoursAndNoRestoresThemAll() throws Exception {
		String before = settings();
		openRow(0);
		assertTrue(GameCanvas.gameScreen instanceof DisplayOptionsScreen);
		boolean outline = GameCanvas.textOutline;
		Game.key(Game.RIGHT);
		assertEquals(!outline, GameCanvas.textOutline);
		Game.key(Game.DOWN);
		// RIGHT steps the font size through 8, 0, 16 and back to 8, and LEFT goes back one, from 8
		// to 16.
		int[] fontSizes = {8, 0, 16, 8};
		GameCanvas.fontSize = 8;
		for (int i = 1; i < fontSizes.length; i++) {
			Game.key(Game.RIGHT);
			assertEquals(fontSizes[i], GameCanvas.fontSize);
		}
		Game.key(Game.LEFT);
		assertEquals(16, GameCanvas.fontSize);
		Game.key(Game.DOWN);
		boolean bold = GameCanvas.boldFont;
		Game.key(Game.FIRE);
		assertEquals(!bold, GameCanvas.boldFont);
		Game.key(Game.DOWN);
		int height = GameCanvas.lineSpacing;
		Game.hold(Game.RIGHT, 600);
		// A held key repeats, so the spacing grows by more than the 2 a couple of presses might
		// give.
		assertTrue("held right repeats", GameCanvas.lineSpacing > height + 2);
		Game.key(Game.DOWN);
		// DOWN then FIRE opens the colour screen.
		Game.key(Game.FIRE);
		GameCanvas.colorPalette[0] = 245;
		Game.key(Game.RIGHT);
		Game.key(Game.RIGHT);
		// Two RIGHT presses from 245 end at 255 and go no higher.
		assertEquals(255, GameCanvas.colorPalette[0]);
		Game.key(Game.DOWN);
		int green = GameCanvas.colorPalette[1];
		Game.hold(Game.LEFT, 600);
		// Green falls by at least 15 and keeps its remainder mod 5, so it moves only in multiples
		// of 5.
		assertTrue(GameCanvas.colorPalette[1] <= green - 15 && GameCanvas.colorPalette[1] % 5 == green % 5);
		// FIRE leaves the colour screen for display options and keeps the new colour until the
		// save dialog.
		Game.key(Game.FIRE);
		assertTrue(GameCanvas.gameScreen instanceof DisplayOptionsScreen);
		assertEquals(255, GameCanvas.colorPalette[0]);
		leaveOptions(0);
		assertEquals(before, settings());
		assertTrue(GameCanvas.gameScreen instanceof MainMenuScreen);
		// Leaving options returns to the menu with the options row, 3, still selected.
		assertEquals(3, Game.get(MainMenuScreen.class, GameCanvas.gameScreen, "selectedItem"));
	}

	@Test
	public void debuggingTogglesTheOverlays() throws Exception {
		openRow(1);
		assertTrue(GameCanvas.gameScreen instanceof DebugOverlayMenu);
		boolean fps = GameCanvas.showFps, memory = GameCanvas.showMemory, input = GameCanvas.showInput;
		// FIRE, LEFT and RIGHT each flip the row they act on: FPS, then memory, then input.
		Game.key(Game.FIRE);
		Game.key(Game.DOWN);
		Game.key(Game.LEFT);
		Game.key(Game.DOWN);
		Game.key(Game.RIGHT);
		assertEquals(!fps + " " + !memory + " " + !input, GameCanvas.showFps + " " + GameCanvas.showMemory + " " + GameCanvas.showInput);
		leaveOptions(0);
	}

	@Test
	public void otherOptionsKeepTheirRanges() throws Exception {
		openRow(2);
		assertTrue(GameCanvas.gameScreen instanceof GameOptionsMenu);
		// the simulator can't force the orientation, so that row is left out
		assertEquals(4, ((String[]) Game.get(GameOptionsMenu.class, null, "labels")).length);
		// From 490, two RIGHT presses reach the cap of 500.
		GameCanvas.textSpeed = 490;
		Game.key(Game.RIGHT);
		Game.key(Game.RIGHT);
		assertEquals(500, GameCanvas.textSpeed);
		Game.hold(Game.LEFT, 600);
		assertTrue("held left repeats", GameCanvas.textSpeed <= 470);
		Game.key(Game.DOWN);
		boolean direct = GameCanvas.directInput;
		Game.key(Game.FIRE);
		assertEquals(!direct, GameCanvas.directInput);
		Game.key(Game.DOWN);
		// From 2, two LEFT presses stop at the floor of 1.
		GameCanvas.zoomLevel = 2;
		Game.key(Game.LEFT);
		Game.key(Game.LEFT);
		assertEquals(1, GameCanvas.zoomLevel);
		Game.key(Game.DOWN);
		int min = GameCanvas.sizeLevelFor(GameCanvas.screenWidth, GameCanvas.screenHeight);
		int max = GameCanvas.pixelLevelFor(GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Seven presses cover any span between the two levels, which lie from 1 to 6, so the set
		// ends at the limit.
		for (int i = 0; i < 7; i++) {
			Game.key(Game.RIGHT);
		}
		assertEquals(max, GameCanvas.keyboardSet);
		int bigPad = GameCanvas.dPadImage.getWidth();
		for (int i = 0; i < 7; i++) {
			Game.key(Game.LEFT);
		}
		assertEquals(min, GameCanvas.keyboardSet);
		// A lower set reloads the control images at a smaller size.
		assertTrue("control images reloaded", GameCanvas.dPadImage.getWidth() < bigPad);
		leaveOptions(0);
	}

	@Test
	public void yesSavesTheRecordThatTheNextStartReads() throws Exception {
		openRow(1);
		Game.key(Game.FIRE);
		// a line spacing above 127, as a tall screen allows
		GameCanvas.lineSpacing = 200;
		String changed = settings();
		Game.key(Game.BACK);
		// The BACK before this left the sub-screen, so this dialog is asked on the hub; Cancel
		// keeps the hub shown.
		saveDialog(2);
		assertTrue("Cancel stays", GameCanvas.gameScreen instanceof OptionsScreen);
		saveDialog(1);
		Game.waitFor(() -> GameCanvas.gameScreen instanceof MainMenuScreen, 5000);
		assertEquals(3, Game.get(MainMenuScreen.class, GameCanvas.gameScreen, "selectedItem"));
		byte[] record = (byte[]) com.codename1.io.Storage.getInstance().readObject("Settings");
		assertEquals(21, record.length);
		// Text speed is stored in tens, and each colour is stored minus 128, so 0..255 fits a
		// signed byte: 255 becomes 127.
		assertEquals(GameCanvas.textSpeed / 10, record[4]);
		assertEquals(GameCanvas.colorPalette[0] - 128, record[6]);
		assertEquals(GameCanvas.showFps ? 1 : 0, record[15]);
		// a record of another length is left; a start reads the record back into every setting
		for (byte[] stored : new byte[][] {new byte[20], record}) {
			com.codename1.io.Storage.getInstance().writeObject("Settings", stored);
			GameCanvas.textSpeed = 70;
			GameCanvas.colorPalette = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9};
			GameCanvas.showFps = !GameCanvas.showFps;
			String reset = settings();
			start();
			assertEquals(stored == record ? changed : reset, settings());
		}
		// Removes the record so that later starts use the defaults.
		com.codename1.io.Storage.getInstance().deleteStorageFile("Settings");
	}
}
