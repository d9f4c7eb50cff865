/*
 * Checks the start as Game.start records it: the loading text, a skip countdown from 10 down to 1,
 * a plain "skip", and then the main menu with no screen on top.
 */
package com.solleVex.myClasses;

import com.codename1.ui.Display;
import com.solleVex.myClasses.mainmenu.MainMenuScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest {

	@Test
	public void loadingThenSkipCountdownThenMainMenu() throws Exception {
		Game.start();
		assertTrue(Game.loadingShown);
		List<String> expected = new ArrayList<String>();
		for (int i = 10; i >= 1; i--) {
			expected.add("skip (" + i + ")");
		}
		expected.add("skip");
		// The texts come from the run's single start, whichever test called it first.
		assertEquals(expected, new ArrayList<String>(Game.skipTexts));
		assertTrue(Display.getInstance().getCurrent() instanceof GameCanvas);
		assertTrue(GameCanvas.gameScreen instanceof MainMenuScreen);
		assertNull(Game.active());
	}
}
