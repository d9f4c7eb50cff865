/*
 * End-to-end tests of the arena. The game under test logs in through its name dialog, and second
 * players log in, move, shoot and kill by posting straight to the server's pages. The game's
 * static arena state is read and written by reflection and on the EDT, because the network thread
 * changes it. Every test starts from a fresh main menu, and the second players it adds are logged
 * out afterwards.
 */
package com.solleVex.myClasses;

import com.codename1.ui.Display;
import com.codename1.ui.Image;
import com.solleVex.myClasses.mainmenu.Arena;
import com.solleVex.myClasses.mainmenu.MainMenuScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The arena against the game server stand-in; a second player talks to it over its own URLs.
 */
public class ArenaTest {

	/**
	 * Holds the ids of second players logged in during one test, so that the After method can log
	 * them out even when the test fails.
	 */
	static List<String> secondPlayers = new java.util.ArrayList<String>();

	@Before
	public void mainMenu() throws Exception {
		Game.reset();
	}

	@After
	public void logoutSecondPlayers() throws Exception {
		// Logging them out first keeps their names from blocking later logins, since a name that
		// is already playing is turned away.
		for (String id : secondPlayers) {
			Game.post("logout.php", "id", id);
		}
		secondPlayers.clear();
		Game.reset();
	}

	/** Logs in through the name dialog and waits for the arena. */
	static void enterArena(String name) throws Exception {
		Game.enterName(name);
		Game.waitFor(() -> GameCanvas.gameScreen instanceof Arena, 10000);
	}

	/** Logs in a second player over HTTP, puts him on a cell and returns his id. */
	static String secondPlayer(String name, int x, int y, int dir) throws Exception {
		// The id follows the answer's six-character prefix and runs to the first '#'. For example,
		// an answer of six letters followed by 42#... yields "42".
		String id = Game.post("login.php", "name", name, "version", "test", "os", "test").substring(6).split("#")[0];
		secondPlayers.add(id);
		update(id, x, y, dir);
		return id;
	}

	/**
	 * Posts one update for a second player and returns the raw answer, which lists the other
	 * players. Latest shot and kill ids of 0 ask for all of them. The IOException is wrapped so
	 * the method can be used inside waitFor lambdas.
	 */
	static String update(String id, int x, int y, int dir) {
		try {
			return Game.post("update.php", "x", "" + x, "y", "" + y, "dir", "" + dir, "id", id, "latestGeschossID", "0", "latestKillID", "0");
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	static void placePlayer(int x, int y, int dir) {
		// The position and direction are set on the EDT, so the game loop never sees a half-made
		// move.
		Game.edt(() -> {
			Arena.posX = x;
			Arena.posY = y;
			Game.set(Arena.class, "dir", dir);
		});
	}

	static int arenaInt(String name) {
		// Reads a static int field of Arena by name. The unboxing cast fails if the field is not
		// an int.
		return (Integer) Game.get(Arena.class, null, name);
	}

	@Test
	public void loginOpensTheArenaWithTheMapAroundThePlayer() throws Exception {
		enterArena("alice1");
		int[][] map = (int[][]) Game.get(Arena.class, null, "map");
		assertEquals(16, map.length);
		assertEquals(12, map[0].length);
		assertEquals(2, map[0][0]);
		assertTrue(Arena.isOpenTile(Arena.posX, Arena.posY));
		String bob = secondPlayer("bob1", 1, 1, 0);
		// Bob's update answer holds alice's entry as cell, direction and name joined by '#', so
		// her own state has reached the server.
		assertTrue(update(bob, 1, 1, 0).contains(Arena.posX + "#" + Arena.posY + "#" + arenaInt("dir") + "#alice1"));
	}

	@Test
	public void updateReadsOtherPlayersTheirShotsAndTheKills() throws Exception {
		enterArena("alice2");
		placePlayer(8, 2, 0);
		String bob = secondPlayer("bob2", 1, 1, 3);
		Game.waitFor(() -> {
			// The list is copied before it is walked because the update thread replaces its
			// entries. A ConcurrentModificationException during the copy only counts as "not yet"
			// in waitFor.
			for (Marker m : new java.util.ArrayList<Marker>((List<Marker>) Game.get(Arena.class, null, "markers"))) {
				if (m.label.equals("bob2")) {
					return m.x == 1 && m.y == 1 && m.spriteIndex == 3 && !Arena.isNotOccupied(1, 1);
				}
			}
			return false;
		}, 3000);
		int shots = arenaInt("latestShotId");
		Game.post("sendShot.php", "id", bob, "x", "1", "y", "1", "dir", "1");
		// A shot posted by bob raises the latest shot id by exactly one once the game's next
		// update reads it.
		Game.waitFor(() -> arenaInt("latestShotId") == shots + 1, 3000);
		Game.post("sendKill.php", "id", bob, "killerID", "" + arenaInt("playerId"));
		Game.waitFor(() -> arenaInt("kills") == 1, 3000);
	}

	@Test
	public void anUpdateAnswerWaitsWhilePaintDrawsTheMarkers() throws Exception {
		enterArena("alice7");
		placePlayer(8, 2, 0);
		secondPlayer("bob8", 1, 1, 0);
		Game.waitFor(() -> !Arena.isNotOccupied(1, 1), 3000);
		final List<Marker> markers = (List<Marker>) Game.get(Arena.class, null, "markers");
		final Image[] sprites = (Image[]) Game.get(Arena.class, null, "enemySprites");
		final boolean[] changed = new boolean[2];
		// the first sprite drawn holds paint in its marker loop for a second, long enough for updates
		Image slow = new Image(Image.createImage(15, 15).getImage()) {
			public int getWidth() {
				if (!changed[1]) {
					changed[1] = true;
					Marker drawn = markers.get(0);
					for (long end = System.currentTimeMillis() + 1000; !changed[0] && System.currentTimeMillis() < end; ) {
						changed[0] = !markers.contains(drawn);
					}
				}
				return super.getWidth();
			}
		};
		Game.set(Arena.class, "enemySprites", new Image[] {slow, slow, slow, slow});
		try {
			Game.waitFor(() -> changed[1], 3000);
			// The empty EDT call returns only after the running paint is done, so changed[0] is
			// final when it is checked.
			Game.edt(() -> {});
			assertFalse("markers changed while paint drew them", changed[0]);
		} finally {
			// The real sprites are put back even on failure, because later tests paint with them.
			Game.set(Arena.class, "enemySprites", sprites);
		}
	}

	@Test
	public void wallsAndPlayersBlockKeysAndDpad() throws Exception {
		enterArena("alice3");
		secondPlayer("bob3", 4, 1, 0);
		placePlayer(1, 1, 0);
		Game.waitFor(() -> !Arena.isNotOccupied(4, 1), 3000);
		Game.hold(Game.UP, 500);
		assertEquals(1, Arena.posY);
		// the first step only turns him; then one cell each 300 ms until bob stands in the way. An
		// update answer clears bob's marker before it reads him again, so none may come meanwhile:
		// the keys go once the last answer is read, and the server holds the next request.
		while (true) {
			// The check for a pending update request and the whole key hold run inside one
			// synchronized block. If a request is pending, the loop polls again after 10 ms.
			synchronized (Game.server) {
				if (Game.get(Arena.class, null, "updateRequest") == null) {
					Game.hold(Game.RIGHT, 1400);
					break;
				}
			}
			Thread.sleep(10);
		}
		// Starting from x 1, he reaches 3 and stops there, because bob stands on 4.
		assertEquals(3, Arena.posX);
		assertEquals(1, Arena.posY);
		int dpad = GameCanvas.dPadImage.getWidth();
		// This spot is the bottom of the pad, its down arrow: the direction becomes 1 and y grows.
		Game.hold(dpad / 2, GameCanvas.screenHeight - 3, 700);
		assertEquals(1, arenaInt("dir"));
		assertTrue(Arena.posY > 1);
		// a finger dragged onto the pad's east triangle turns him east
		Game.edt(() -> Display.getInstance().getCurrent().pointerDragged(dpad - 3, GameCanvas.screenHeight - dpad / 2));
		Game.waitFor(() -> arenaInt("dir") == 3, 2000);
		Game.edt(() -> Display.getInstance().getCurrent().pointerReleased(dpad - 3, GameCanvas.screenHeight - dpad / 2));
	}

	@Test
	public void fireSendsOneShotPer750msAndAForeignShotKillsAndRespawns() throws Exception {
		enterArena("alice4");
		placePlayer(8, 2, 0);
		String bob = secondPlayer("bob4", 8, 5, 0);
		Game.key(Game.FIRE);
		Game.key(Game.FIRE);
		String ownShot = "#" + arenaInt("playerId") + "#alice4#";
		Game.waitFor(() -> update(bob, 8, 5, 0).contains(ownShot), 3000);
		Thread.sleep(300);
		// Split with a limit of -1 keeps trailing empty parts, so the part count minus one counts
		// the matches. For example, "a#x#b#x#" split on "#x#" gives 3 parts, which is 2 shots. Two
		// FIRE presses in a row must yield only one shot.
		assertEquals(1, update(bob, 8, 5, 0).split(ownShot, -1).length - 1);
		Game.post("sendShot.php", "id", bob, "x", "8", "y", "5", "dir", "0");
		Game.waitFor(() -> !Arena.alive, 5000);
		assertEquals("bob4", Game.get(Arena.class, null, "killerName"));
		assertEquals(1, arenaInt("deaths"));
		// Once the kill is reported, bob's answer ends in '#', bob's id, '#' and digits.
		Game.waitFor(() -> update(bob, 8, 5, 0).matches(".*#" + bob + "#\\d+"), 3000);
		Game.waitFor(() -> Arena.alive, 6000);
		// The respawn puts him back on the recorded spawn cell.
		assertEquals(arenaInt("spawnX"), Arena.posX);
		assertEquals(arenaInt("spawnY"), Arena.posY);
	}

	@Test
	public void backLogsOutAndSoDoesClosingTheApp() throws Exception {
		// Bob logs in first so that he can watch alice5 appear and vanish.
		String bob = secondPlayer("bob5", 1, 1, 0);
		enterArena("alice5");
		Game.key(Game.BACK);
		assertEquals("Logout?", Game.get(ListMenu.class, Game.active(), "title"));
		// DOWN then FIRE picks the second answer of "Logout?", which logs out and returns to the
		// main menu.
		Game.key(Game.DOWN);
		Game.key(Game.FIRE);
		assertTrue(GameCanvas.gameScreen instanceof MainMenuScreen);
		Game.waitFor(() -> !update(bob, 1, 1, 0).contains("alice5"), 3000);
		enterArena("alice6");
		Game.waitFor(() -> update(bob, 1, 1, 0).contains("alice6"), 3000);
		// Destroying the app must log out the player, just as the Back menu does.
		Game.app.destroy();
		Game.waitFor(() -> !update(bob, 1, 1, 0).contains("alice6"), 3000);
		assertFalse(update(bob, 1, 1, 0).contains("alice5"));
	}
}
