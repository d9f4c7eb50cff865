/*
 * Drives the main menu with keys and taps, the pages its rows open, the exit dialog, and the
 * handling of exceptions thrown by a game screen's paint or loop. Each test starts from a reset
 * main menu whose selection is read by reflection.
 */
package com.solleVex.myClasses;

import com.solleVex.myClasses.mainmenu.MainMenuScreen;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest {

	@Before
	public void mainMenu() throws Exception {
		Game.reset();
	}

	private static int selected() {
		// Reads the menu's selected row by reflection from the current game screen.
		return (Integer) Game.get(MainMenuScreen.class, GameCanvas.gameScreen, "selectedItem");
	}

	@Test
	public void upAndDownWrapAndFireOpensHelp() throws Exception {
		Game.key(Game.UP);
		// Four rows, 0 to 3: UP from row 0 wraps to row 3, and DOWN from row 3 wraps back to row
		// 0.
		assertEquals(3, selected());
		Game.key(Game.DOWN);
		assertEquals(0, selected());
		Game.key(Game.DOWN);
		Game.key(Game.FIRE);
		assertTrue(Game.pageText(Game.active()).startsWith("Simply press 'Start Game!'"));
	}

	@Test
	public void tapOnARowOpensItAndAboutQueuesFivePages() throws Exception {
		int row = 2;
		// Rows are 35*scale apart, with row 0 starting 68*scale above the middle of the play area;
		// the +5 lands inside the row. For example, with scale 1 and playHeight 600, row 2 is
		// tapped at y 300-68+70+5 = 307.
		Game.tap(GameCanvas.sideWidth + GameCanvas.playWidth / 2,
				GameCanvas.playHeight / 2 - 68 * GameCanvas.scale + 35 * GameCanvas.scale * row + 5);
		assertEquals(row, selected());
		String[] expected = {GameCanvas.appName + " Version " + GameCanvas.appVersion,
				"Copyright © by Alex Sample (alex.sample@mail.example)", "Homepage: http://games.example" + Game.PATH,
				"Programming and Server Hosting by Alex Sample", "Graphics by Chris Doe, Robin Roe and Alex Sample"};
		for (String text : expected) {
			assertEquals(text, Game.pageText(Game.active()));
			// the first key shows the typed lines in full, the second turns the page
			Game.key(Game.FIRE);
			assertEquals(text, Game.pageText(Game.active()));
			Game.key(Game.FIRE);
		}
		assertNull(Game.active());
	}

	@Test
	public void backAsksReallyExitAndNoStays() throws Exception {
		MainMenuScreen menu = (MainMenuScreen) GameCanvas.gameScreen;
		Game.key(Game.BACK);
		assertTrue(Game.active() instanceof ListMenu);
		assertEquals("Really exit?", Game.get(ListMenu.class, Game.active(), "title"));
		// FIRE picks the first answer, which closes the dialog and keeps the very same menu
		// instance.
		Game.key(Game.FIRE);
		assertNull(Game.active());
		assertSame(menu, GameCanvas.gameScreen);
	}

	@Test
	public void aPaintErrorShowsItsPageAndTwoWithin100msBringBackTheMenu() throws Exception {
		// The broken screen replaces the game screen on the EDT, so the next frame paints it and
		// throws.
		Game.edt(() -> GameCanvas.gameScreen = new GameMode(false, true) {
			public void paint(GraphicsWrapper g) {
				throw new IllegalStateException("broken");
			}
		});
		Game.waitFor(() -> GameCanvas.gameScreen instanceof MainMenuScreen, 3000);
		// The page text is "error paint() ", then the exception, a space, and its message.
		assertEquals("error paint() java.lang.IllegalStateException: broken broken", Game.pageText(Game.active()));
	}

	@Test
	public void aLoopErrorShowsItsPageAndTheLoopGoesOnToBringBackTheMenu() throws Exception {
		Game.edt(() -> GameCanvas.gameScreen = new GameMode(false, true) {
			public void onTick() {
				throw new IllegalStateException("stuck");
			}

			public void paint(GraphicsWrapper g) {
			}
		});
		Game.waitFor(() -> GameCanvas.gameScreen instanceof MainMenuScreen, 3000);
		// The loop's prefix is "error run()" with no space before the exception.
		assertEquals("error run()java.lang.IllegalStateException: stuck stuck", Game.pageText(Game.active()));
	}
}
