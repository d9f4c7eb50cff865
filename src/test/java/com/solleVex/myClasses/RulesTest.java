/*
 * Checks GameCanvas's pure rules: key codes mapped to actions, the control size and pixel levels
 * worked out from the screen's shorter side, and a TextPage's wrapping and page turning.
 */
package com.solleVex.myClasses;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RulesTest {

	@Test
	public void keyToActionMapsKeysControlsAndDigits() throws Exception {
		Game.start();
		// Each row starts with the action, followed by the key codes that must map to it.
		int[][] keysByAction = {{1, -1, '2', 'h', -91}, {6, -2, '8', 'b', -92}, {2, -3, '4', 'd', -93},
				{5, -4, '6', 'f', -94}, {8, -5, '5', 'e', 32, 10, 12}, {10, -6, -23451, 129}, {11, -7, -8, 8, 27, -23452}};
		for (int[] keys : keysByAction) {
			for (int i = 1; i < keys.length; i++) {
				assertEquals("key " + keys[i], keys[0], GameCanvas.keyToAction(keys[i]));
			}
		}
		// an unlisted code is left to the platform: the simulator's fire key
		assertEquals(8, GameCanvas.keyToAction(-90));
	}

	@Test
	public void sizeAndPixelLevelsFollowTheShorterSide() {
		assertEquals(2, GameCanvas.sizeLevelFor(480, 800));
		assertEquals(4, GameCanvas.pixelLevelFor(800, 480));
		// Each pair is a shorter side and its size level, with 3000 as the other side. For
		// example, 480 lies between 361 and 481, so sizeLevelFor(480, 800) gives 2.
		int[][] sizeLevels = {{360, 1}, {361, 2}, {481, 3}, {720, 4}, {1080, 5}, {1536, 6}};
		for (int[] l : sizeLevels) {
			assertEquals(l[1], GameCanvas.sizeLevelFor(l[0], 3000));
		}
		int[][] pixelLevels = {{259, 1}, {260, 2}, {312, 3}, {416, 4}, {572, 5}, {780, 6}};
		for (int[] l : pixelLevels) {
			assertEquals(l[1], GameCanvas.pixelLevelFor(3000, l[0]));
		}
		// For every square side up to 1999, the pixel level is never below the size level.
		for (int side = 1; side < 2000; side++) {
			assertTrue(GameCanvas.pixelLevelFor(side, side) >= GameCanvas.sizeLevelFor(side, side));
		}
	}

	@Test
	public void textPageWrapsAndTurnsTwoLinesThenOne() throws Exception {
		Game.reset();
		Game.edt(() -> {
			int width = GameCanvas.playWidth, speed = GameCanvas.textSpeed;
			// The width fits "wordy" plus an 18-pixel margin, so each word gets a line of its own,
			// giving 5 lines. Text speed 0 shows the text at once.
			GameCanvas.playWidth = GameCanvas.font.stringWidth("wordy") + 18;
			GameCanvas.textSpeed = 0;
			try {
				TextPage page = new TextPage("one two three four five", 1);
				page.update();
				assertEquals(5, Game.get(TextPage.class, page, "lineCount"));
				// FIRE turns two lines first and then one line at a time, so the index goes 0, 2,
				// 3.
				int[] pages = {0, 2, 3};
				for (int p : pages) {
					assertEquals(p, Game.get(TextPage.class, page, "pageIndex"));
					page.onAction(8);
				}
				assertEquals("four five", Game.pageText(page.remainingPage()));
			} finally {
				GameCanvas.playWidth = width;
				GameCanvas.textSpeed = speed;
			}
		});
	}
}
