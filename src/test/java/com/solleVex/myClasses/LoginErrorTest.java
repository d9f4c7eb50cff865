/*
 * Checks the pages shown when the name dialog, the login or an arena update goes wrong, and that
 * the game then returns to a usable main menu. Failing server answers come from stopping the game
 * server, or from swapping it for a small HttpServer that gives one preset answer to every path;
 * the real server is always started again afterwards.
 */
package com.solleVex.myClasses;

import com.sun.net.httpserver.HttpServer;
import com.solleVex.myClasses.mainmenu.Arena;
import com.solleVex.myClasses.mainmenu.MainMenuScreen;

import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The messages and error pages of the name dialog, the login and the arena's updates.
 */
public class LoginErrorTest {

	@Before
	public void mainMenu() throws Exception {
		Game.reset();
	}

	/** The texts of the pages shown, in turn, each turned away with two keys. */
	static String pages() throws Exception {
		// The wait makes sure the first page is up before the loop, which otherwise might find no
		// screen and return empty.
		Game.waitFor(() -> Game.active() != null, 5000);
		StringBuilder texts = new StringBuilder();
		while (Game.active() != null) {
			texts.append(Game.pageText(Game.active())).append('|');
			// The first FIRE shows the typed text in full and the second turns the page, so each
			// page closes after two keys.
			Game.key(Game.FIRE);
			Game.key(Game.FIRE);
		}
		return texts.toString();
	}

	@Test
	public void badNamesGetTheirMessagesAndAPlayingNameTheServersSentence() throws Exception {
		// The limits are 3 to 16 characters: "ab" has 2 and the long name has 27.
		Game.enterName("ab");
		assertEquals("Please use 3-16 charakters.|", pages());
		Game.enterName("a name that is far too long");
		assertEquals("Please use 3-16 charakters.|", pages());
		Game.enterName("bad!name");
		assertEquals("Please don't use special characters.|", pages());
		// Bob is logged in first, so the server refuses his name to the game.
		String bob = ArenaTest.secondPlayer("bob7", 1, 1, 0);
		Game.enterName("bob7");
		assertEquals("The name bob7 is already playing. Please choose another one.|", pages());
		Game.post("logout.php", "id", bob);
	}

	@Test
	public void withNoServerTheLoginShowsTheConnectionPagesAndTheMenuStaysUsable() throws Exception {
		Game.server.stop();
		try {
			Game.enterName("carol");
			String pages = pages();
			// The first page shows the exception as text, and a connection message page follows
			// it.
			assertTrue(pages, pages.startsWith("java.net.ConnectException"));
			assertTrue(pages, pages.contains("|Could not connect to the server."));
			Game.key(Game.DOWN);
			// DOWN moves the selection from 0 to 1, so the menu still takes keys after the error
			// pages.
			assertEquals(1, Game.get(MainMenuScreen.class, GameCanvas.gameScreen, "selectedItem"));
		} finally {
			Game.server.start(80);
		}
	}

	@Test
	public void aLoginAnswerNeedsNinePartsAndNumbers() throws Exception {
		Game.server.stop();
		final String[] answer = new String[1];
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		fake.createContext("/", exchange -> {
			// Every request, whatever its path, gets the current answer[0], so the test changes
			// the answer between logins.
			byte[] body = answer[0].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fake.start();
		try {
			// Eight '#'-separated parts give the connection error with code 3, while nine parts
			// with a non-number in the fourth give "Bad answer from server."
			answer[0] = "Erfolg1#0#0#1#1#0#2#2";
			Game.enterName("dave");
			assertEquals("Connection error! (Code 3)|", pages());
			answer[0] = "Erfolg1#0#0#x#1#0#2#2#0000";
			Game.enterName("dave");
			assertEquals("Bad answer from server.|", pages());
			assertTrue(GameCanvas.gameScreen instanceof MainMenuScreen);
		} finally {
			fake.stop(0);
			Game.server.start(80);
		}
	}

	@Test
	public void anUnknownIdOrABrokenUpdateEndsTheGame() throws Exception {
		ArenaTest.enterArena("erin");
		// The game's own id is logged out behind its back, so its next update finds the id
		// unknown.
		Game.post("logout.php", "id", "" + ArenaTest.arenaInt("playerId"));
		assertEquals("You are not logged in. Please log in again.|", pages());
		assertTrue(GameCanvas.gameScreen instanceof MainMenuScreen);
		ArenaTest.enterArena("erin");
		// A non-number in the answer must end the game. Only the last page's text is checked.
		Game.edt(() -> Arena.parseUpdate("Erfolg1#1#0#x"));
		assertTrue(pages().endsWith("|Bad answer from server. Please try again.|"));
		assertTrue(GameCanvas.gameScreen instanceof MainMenuScreen);
	}
}
