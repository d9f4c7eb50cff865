/*
 * Runs one networked arena match on a tile grid. The constructor builds the level and the sprites
 * from the login data, and onTick then moves the player from the held-direction flags and keeps at
 * most one update request to the server in flight. Each update reply clears and refills the other
 * players' markers and adds any new shots and kills, all under the Arena.class lock that paint
 * also takes while reading the markers. Shots, deaths and logout are reported through separate
 * requests. A failed request logs out and returns to the main menu with an error page.
 */
package com.solleVex.myClasses.mainmenu;

import com.codename1.io.ConnectionRequest;
import com.codename1.io.NetworkManager;
import com.codename1.io.Util;
import com.codename1.ui.Display;
import com.codename1.ui.Image;
import com.codename1.ui.util.Resources;
import com.solleVex.myClasses.GameCanvas;
import com.solleVex.myClasses.GameMode;
import com.solleVex.myClasses.GraphicsWrapper;
import com.solleVex.myClasses.Lifecycle;
import com.solleVex.myClasses.ListMenu;
import com.solleVex.myClasses.Marker;
import com.solleVex.myClasses.Projectile;
import com.solleVex.myClasses.TextPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Arena extends GameMode
{
	/**
	 * Refilled from scratch on every update reply. isNotOccupied and paint read it, and the update
	 * path clears and fills it under the Arena.class lock.
	 */
	private static ArrayList<Marker> markers;		//Liste der Marker der anderen Spieler
	private static ArrayList<Projectile> ownShots;	//Liste aller Schüsse, die wir selbst abgefeuert haben
	/**
	 * Only receives shots whose id is above latestShotId, so a shot already seen is not added
	 * twice.
	 */
	private static ArrayList<Projectile> remoteShots;//Liste aller Schüsse des Servers

	/**
	 * Non-null exactly while an update is queued or running. onTick starts a new one only when
	 * this is null, so requests never overlap.
	 */
	private static ConnectionRequest updateRequest;	//Verbindung zum Server, um Spielelemente zu updaten

	private static Lifecycle lifecycle; //Wird beim Betreten und Verlassen der Arena benachrichtigt

	/**
	 * Tile coordinates, not pixels. The view is always centred on this tile.
	 */
	public static int posX;			//Position des Spielers
	public static int posY;
	/**
	 * While false, requestUpdate sends -1337 for both coordinates, shooting is blocked and paint
	 * shows the death screen.
	 */
	public static boolean alive;	//false, wenn der Spieler tot ist

	private static int kills;		// Wie viele Spieler wir getötet haben
	private static int deaths;		// Wie oft wir gestorben sind

	/**
	 * Indexed map[x][y]. Each value is a tile id that also indexes terrainTiles, and isOpenTile
	 * treats only ids 0 and 1 as walkable.
	 */
	private static int[][] map;	//zweidimensionale Matrix, welche die Positionen der Felder eines Levels speichert

	//Hilfsvariablen zum synchronen und gleichmäßigen Bewegen
	private static boolean movingUp;
	/**
	 * onKeyPressed never sets both flags of one axis, but a vertical and a horizontal flag can
	 * both be set.
	 */
	private static boolean movingDown;
	private static boolean movingLeft;
	private static boolean movingRight;

	/**
	 * move lets a step happen only when more than 300 ms have passed since this time.
	 */
	private static long lastMoveTime;	//Zeit, zu der der Spieler zuletzt sich bewegt hat

	private static long lastUpdateTime;	//Zeit, zu der zuletzt ein Update ausgeführt wurde

	private static long lastShotTime;	//Zeit des letzten Schusses

	private static Image[] playerSprites;	//Spielergrafiken, je eine Ausrichtung

	private static Image[] deadSprites;	//Grafiken des toten Spielers, je eine Ausrichtung

	private static Image[] terrainTiles;		//die verschiedenen Arten von Bodenplatten

	private static Image[] enemySprites;	//Gegnergrafiken, je eine Ausrichtung


	/**
	 * Sent with each update so that the server can limit its reply to newer entries, and used
	 * again locally to drop entries that are not newer.
	 */
	private static int latestShotId;	//ID des zuletzt empfangenen Schusses. Wird nur erhöht
	private static int latestKillId;	//ID des zuletzt empfangenen Kills. Wird nur erhöht
	private static int playerId;		//ID des Spielers

	/**
	 * 0 up, 1 down, 2 left, 3 right, matching the order in which the sprite arrays are filled, so
	 * it indexes them directly.
	 */
	private static int dir;				//An welche der vier Richtungen der Spieler gerade gerichtet ist

	private static String playerName;	//Spielername
	private static String killerName;	//Spielername, dessen Schuss uns getötet hat

	private static long deathTime;		//Zeit, zu der wir gestorben sind

	/**
	 * In seconds, judging by paint's countdown. 0 means no respawn data has arrived yet, and paint
	 * then shows an open-ended wait.
	 */
	private static int respawnDelay; // Wartezeit, bist wir wieder einsteigen dürfen

	private static int spawnX; //Spawnpunkt für den nächsten Spawn-Vorgang
	private static int spawnY;

	/**
	 * Together with spawnX and spawnY, filled from the sendKill reply and applied by paint once
	 * the countdown reaches zero.
	 */
	private static int spawnDir;	//Richtung, in der nas nächste Spawnen erfolgt

	/**
	 * Time from when onTick recorded the update start to when its reply was parsed, shown in the
	 * HUD.
	 */
	private static int ping;		//Latenz bis zum Server in Millisekunden.

	/**
	 * playerData holds, in order: player id, latest shot id, latest kill id, x, y, direction, map
	 * width, map height, and a string with one digit per tile. Any entry that is not a number
	 * throws NumberFormatException out of the constructor.
	 */
	public Arena(String[] playerData, String name)
	{
		super(true, false);

		kills = 0;
		deaths = 0;		//Stats nullen

		// The stats and ids live in static fields, so creating a new Arena resets whatever a
		// previous one left behind.
		playerId = Integer.parseInt(playerData[0]);	// ID des eigenen Spielers holen
		latestShotId = Integer.parseInt(playerData[1]);	// Wichtig um nur neue Informationen abzufragen
		latestKillId = Integer.parseInt(playerData[2]);	// Wichtig um nur neue Informationen abzufragen
		posX = Integer.parseInt(playerData[3]);	// X-Koordinate in der "Map-Weite"
		posY = Integer.parseInt(playerData[4]);	// Y-Koordinate in der "Map-Höhe"
		dir = Integer.parseInt(playerData[5]);	//Spielerrichtung
		// playerData[6] gives the number of columns (x) and playerData[7] the number of rows (y).
		// A map with 0 columns would make the map[0] accesses below fail.
		map = new int[Integer.parseInt(playerData[6])][Integer.parseInt(playerData[7])];	//Map-Matrix initialisieren
		for (int x = 0; x < map.length; x++)	//Map-Dimensionen
		{
			// The tile string is stored row by row. With a width of 10, tile (3,2) is the
			// character at 3 + 2*10 = 23, and the string must hold at least width*height
			// characters.
			for (int y = 0; y < map[0].length; y++)
			{
				//Diese Zeile extrahiert je ein Zeichen der mapLine-Variable. Alle Positionen sind so durch ein char bestimmt.
				//Daher ist die Funktion substring sehr nützlich
				//Das erste ZeichenX ist durch "zahl*laenge+x" gegeben, das zweite Zeichen durch das nachfolgende char, weshalb noch ein +1 mitspieltd.
				map[x][y] = Integer.parseInt(playerData[8].substring(x + y * map.length, x + y * map.length + 1));
			}
		}//for x for y

		// Fresh lists, so no markers or shots carry over from an earlier match.
		markers = new ArrayList<Marker>();		//Liste der Marker initialisieren

		ownShots = new ArrayList<Projectile>();		//Schüsse-Listen initialisieren
		remoteShots = new ArrayList<Projectile>();

		playerName = name;
		alive = true;

		//Hilfsvariablen zum synchronen Bewegen
		movingUp = false;
		movingDown = false;		
		movingLeft = false;		
		movingRight = false;	


		// With 0 as the last move time, the first move call is not held back by the 300 ms gate.
		lastMoveTime = 0;	//Die letzte Bewegung ist sehr lange her
		lastUpdateTime = 0;	//Und auch das letzte Update. Also sollte ein Update direkt ausgeführt werden


		// Only the upward image is loaded; the other three directions are made from it by
		// rotation. If loading fails, the error page is set, but the rotations below still run on
		// a null entry.
		playerSprites = new Image[4];
		try	//Bilder für den Spieler laden 1.Bild laden, dann entsprechend rotieren
		{
			//ressourcenfile erstellen
			Resources resfile = Resources.open(Display.getInstance().getResourceAsStream(getClass(), "/spieler.res"));
			playerSprites[0] = GameCanvas.scaleImage(resfile.getImage("mg.png"), GameCanvas.zoomLevel);
			playerSprites[0].lock();
		}
		catch (IOException e)
		{
			GameCanvas.setActiveScreen(new TextPage("Image loading error g1", 1));
		}
		// Rotating by 180, 270 and 90 degrees fills indices 1 to 3 so that they match dir values
		// down, left and right.
		playerSprites[1] = playerSprites[0].rotate(180);	//0 Grad = nach oben. 90 = nach rechts, 180 = nach unten und 270 = nach links
		playerSprites[1].lock();
		playerSprites[2] = playerSprites[0].rotate(270);
		playerSprites[2].lock();
		playerSprites[3] = playerSprites[0].rotate(90);
		playerSprites[3].lock();

		deadSprites = new Image[4];
		try	//Bilder für den toten Spieler laden 1.Bild laden, dann entsprechend rotieren
		{
			//ressourcenfile erstellen
			Resources resfile = Resources.open(Display.getInstance().getResourceAsStream(getClass(), "/spielerDead.res"));
			deadSprites[0] = GameCanvas.scaleImage(resfile.getImage("mg.png"), GameCanvas.zoomLevel);
			deadSprites[0].lock();
		}
		catch (IOException e)
		{
			GameCanvas.setActiveScreen(new TextPage("Image loading error g1", 1));
		}
		//0 Grad = nach oben. 90 = nach rechts, 180 = nach unten und 270 = nach links
		deadSprites[1] = deadSprites[0].rotate(180);
		deadSprites[1].lock();
		deadSprites[2] = deadSprites[0].rotate(270);
		deadSprites[2].lock();
		deadSprites[3] = deadSprites[0].rotate(90);
		deadSprites[3].lock();

		enemySprites = new Image[4];
		try	//Bilder für Gegner laden
		{
			//ressourcenfile erstellen
			Resources resfile = Resources.open(Display.getInstance().getResourceAsStream(getClass(), "/gegner.res"));
			enemySprites[0] = GameCanvas.scaleImage(resfile.getImage("mg.png"), GameCanvas.zoomLevel);
			enemySprites[0].lock();
		}
		catch (IOException e)
		{
			GameCanvas.setActiveScreen(new TextPage("Image loading error g2", 1));
		}
		//0 Grad = nach oben. 90 = nach rechts, 180 = nach unten und 270 = nach links
		enemySprites[1] = enemySprites[0].rotate(180);
		enemySprites[1].lock();
		enemySprites[2] = enemySprites[0].rotate(270);
		enemySprites[2].lock();
		enemySprites[3] = enemySprites[0].rotate(90);
		enemySprites[3].lock();


		// Indices 0 and 1 are the two floor tiles and index 2 is the wall tile, which isOpenTile
		// refuses.
		terrainTiles = new Image[3];
		try	//Bilder für den Boden laden
		{
			//ressourcenfile erstellen
			Resources resfile = Resources.open(Display.getInstance().getResourceAsStream(getClass(), "/terrain.res"));
			terrainTiles[0] = GameCanvas.scaleImage(resfile.getImage("boden1.png"), GameCanvas.zoomLevel);
			terrainTiles[0].lock();
			terrainTiles[1] = GameCanvas.scaleImage(resfile.getImage("boden2.png"), GameCanvas.zoomLevel);
			terrainTiles[1].lock();
			terrainTiles[2] = GameCanvas.scaleImage(resfile.getImage("mauer.png"), GameCanvas.zoomLevel);
			terrainTiles[2].lock();
		}
		catch (IOException e)
		{
			GameCanvas.setActiveScreen(new TextPage("Image loading error g3", 1));
		}

		// Called last, once the level and all images are ready.
		if (lifecycle != null)
		{
			lifecycle.onShow();
		}
	}

	/**
	 * Runs every held direction each tick. Each move call applies its own turn-first rule and 300
	 * ms gate, so a held key produces at most one step per 300 ms.
	 */
	@Override
	public void onTick()
	{		
		//Solange die Pfeiltasten gedrückt sind, wird eine synchronen Bewegung ausgeführt
		if (movingUp)
		{
			move(1);
		}//if up
		if (movingDown)
		{
			move(6);
		}//if down
		if (movingLeft)
		{
			move(2);
		}//if left
		if (movingRight)
		{
			move(5);
		}//if right

		//Das Update nur Regelmäßig auf Anfrage ausführen
		if (updateRequest == null && System.currentTimeMillis() - lastUpdateTime >= 100)
		{
			// The time is taken after queueing, and ping is later measured from it. The next
			// update can start at least 100 ms later, and only after the current one is cleared.
			requestUpdate();
			lastUpdateTime = System.currentTimeMillis();
		}//if update
	}//onTick

	@Override
	public int[] getColorScheme()
	{
		return GameCanvas.colorPalette;
	}//getColorScheme

	//Darf der Spieler auf dieses Feld gehen? D.h. ist dort kein Hindernis und kein anderer Spieler?
	public static boolean canMoveTo(int testX, int testY)
	{
		// Both checks must pass. A free floor tile with another player's marker on it is still
		// blocked.
		return isOpenTile(testX, testY) && isNotOccupied(testX, testY);
	}

	//Ist das Feld ein Feld, was der Spieler betreten darf
	public static boolean isOpenTile(int testX, int testY)
	{
		// The && chain stops at the first failed bound, so map is never indexed with a negative or
		// too-large coordinate. Example: (-1,3) returns false before any array access.
		if (testX >= 0 && testY >= 0	&&	//Falls die Koordinaten zu klein sind, schmeisst die Bedingung direkt false, ohne auf die Werte a einem Array-Index zuzugreifen
				testX < map.length && testY < map[testX].length//Falls Koordinate außerhalb des Levels
				&&	(map[testX][testY] == 0 || map[testX][testY] == 1)//Falls Boden 1 oder Boden 2
		)
		{
			return true;
		}//if open
		return false;
	}//isOpenTile

	//Steht dort gerade ein anderer Spieler
	public static synchronized boolean isNotOccupied(int testX, int testY)
	{
		// Scans the whole list without stopping early. An empty marker list means every tile
		// counts as free. Being synchronized static, it shares the Arena.class lock with the
		// marker refill.
		boolean result = true;
		//Alle Marker durchgehen
		for (int index=0; index < markers.size(); index++)
		{
			//Falls ein Marker gleiche Koordinaten besitzt, wie das zu testende Feld, dann sollte eine Kollision erfolgen, in Form von "isOpen=false"
			if (testX == markers.get(index).x && testY == markers.get(index).y)
			{
				result = false;
			}//if matching
		}//for clients
		return result;
	}//isNotOccupied

	//Was bei Tastenevents gemacht wird
	@Override
	public void onKeyPressed(int keyCode)
	{
		// The action codes used here (1, 6, 2, 5, 8, 11) are the same ones move and onTick use.
		int action = GameCanvas.keyToAction(keyCode);



		//Bewegung nach oben
		if (action == 1)
		{
			// Setting one direction clears only its opposite, so up plus left can be held at the
			// same time.
			movingUp = true;
			movingDown = false;	
		}//if up
		//Dementsprechend noch drei weitere Abfragen
		else if (action == 6)
		{
			movingDown = true;	
			movingUp = false;
		}//if down
		else if (action == 2)
		{
			movingLeft = true;		
			movingRight = false;	
		}//if left
		else if (action == 5)
		{
			movingRight = true;	
			movingLeft = false;	
		}//if right
		else if (action == 11)
		{
			// The menu is created with result id 3, which onScreenResult treats as the logout
			// answer.
			GameCanvas.setActiveScreen(new ListMenu("Logout?", new String[] { "No", "Yes" }, true, 3));
		}//if logout
		else if (action == 8 && alive)
		{
			//Falls seit dem letzten Schuss 750 Millisekunden vergangen sind,
			//Dann können wir eine neue Kugel rausbringen
			if (System.currentTimeMillis() - lastShotTime > 750)
			{
				//Geschoss erstellen
				ownShots.add(new Projectile(posX, posY, dir, true, playerId, playerName));
				//Server sagen, dass wir hier schiessen, in welche Richtung
				sendShot();

				// With a gap of more than 750 ms required, pressing at 1000 ms and again at 1700
				// ms fires only once. The shot is added locally before the server hears of it.
				lastShotTime = System.currentTimeMillis();
			}
		}
	}//onKeyPressed

	/**
	 * Any key release stops every direction, including one set by a key that is still held.
	 */
	@Override
	public void onKeyReleased(int keyCode)
	{
		//Alle Bewegungen stoppen
		movingUp = false;
		movingDown = false;	
		movingLeft = false;	
		movingRight = false;	
	}//onKeyReleased

	/**
	 * Applies only while the inherited visible flag is set.
	 */
	@Override
	public void onDpad(int direction)
	{
		if (visible)
		{
			// Exactly one flag becomes true for directions 0 to 3, and any other value clears all
			// four.
			movingUp = direction == 0;
			movingDown = direction == 1;	
			movingLeft = direction == 2;	
			movingRight = direction == 3;	
		}
	}

	/**
	 * Every TextPage in this class is created with id 1, so closing an error page does nothing
	 * here.
	 */
	@Override
	public void onScreenResult(int resultId, int index)
	{
		//Code 1 wird ignoriert, Code 3 ist der Logout-Dialog
		if(resultId != 1)
		{
			if (resultId == 3)
			{
				// Index 1 is the second option of the logout menu, "Yes". "No" leaves the game
				// running.
				if (index == 1)
				{
					logout();

					// Logs out first, so the update is cancelled and the server is told before the
					// screen changes.
					GameCanvas.gameScreen = new MainMenuScreen(0, true);
				}
			}
			else
			{
				GameCanvas.setActiveScreen(new TextPage("error textID: "+resultId, 1));
			}
		}
	}//onScreenResult

	//Bewegung des Clients bzw des Spielers
	//Hindernisse werden berücksichtigt
	//So wird mit jedem Bewegungsschritt canMoveTo() auf das neue Feld ausgeführt
	public synchronized void move(int action)
	{
		//Hoch
		if (action == 1)
		{
			//Falls Spieler schon hoch schaut, darf er hoch gehen
			if (dir  == 0)
			{
				//Ist dort kein Hindernis?
				if (canMoveTo(posX,posY-1))
				{
					//Falls seit der letzten Bewegung mehr als 300ms vergangen sind
					if (System.currentTimeMillis() - lastMoveTime > 300)
					{
						// Stepping needs three things: already facing this way, the target tile
						// open and free, and the 300 ms gate passed. Otherwise nothing changes.
						posY--;	//Hoch gehen
						lastMoveTime = System.currentTimeMillis();	//Zeit der Bewegung speichern
					}//if notYet
				}//if open
			}//if up
			else	//muss sich erst in die richtige Richtung drehen
			{
				dir = 0;
				// Setting the last move 100 ms in the past shortens the wait after turning.
				// Turning at t=1000 gives 900, so the first step is allowed after t=1200 instead
				// of t=1300.
				lastMoveTime = System.currentTimeMillis() - 100;	//kleiner Schwung nach vorn, dass I-Tüpfelchen
			}//else rotating
		}//if up
		//Dementsprechend noch drei weitere Abfragen
		else if (action == 6)
		{
			// The other three directions follow the same pattern, with action 6 mapped to dir 1,
			// action 2 to dir 2 and action 5 to dir 3.
			if (dir  == 1)
			{
				if (canMoveTo(posX,posY+1))
				{
					if (System.currentTimeMillis() - lastMoveTime > 300)
					{
						posY++;
						lastMoveTime = System.currentTimeMillis();
					}//if notYet
				}//if open
			}//if down
			else	//muss sich erst in die richtige Richtung drehen
			{
				dir = 1;
				lastMoveTime = System.currentTimeMillis() - 100;
			}
		}//if
		else if (action == 2)
		{
			if (dir  == 2)
			{
				if (canMoveTo(posX-1, posY))
				{
					if (System.currentTimeMillis() - lastMoveTime > 300)
					{
						posX--;
						lastMoveTime = System.currentTimeMillis();
					}//if notYet
				}//if open
			}
			else	//muss sich erst in die richtige Richtung drehen
			{
				dir = 2;
				lastMoveTime = System.currentTimeMillis() - 100;
			}
		}//if
		else if (action == 5)
		{
			if (dir  == 3)
			{
				if (canMoveTo(posX+1, posY))
				{
					if (System.currentTimeMillis() - lastMoveTime > 300)
					{
						posX++;
						lastMoveTime = System.currentTimeMillis();
					}//if notYet
				}//if open
			}
			else	//muss sich erst in die richtige Richtung drehen
			{
				dir = 3;
				lastMoveTime = System.currentTimeMillis() - 100;
			}
		}//if
	}//move

	//Schuss soll verschwinden
	public static void removeShot(Projectile shot)
	{
		//einfach aus den beiden Listen entfernen
		ownShots.remove(shot);
		remoteShots.remove(shot);
	}//removeShot

	//Wie werden wir getötet?
	public static void onKilledBy(Projectile shot)
	{
		//wir sind tot!
		alive = false;
		// Only records the death and notifies the server. The respawn point and delay arrive later
		// in the sendKill reply, and paint performs the respawn itself.
		deaths++;
		killerName = shot.owner;	//Wer uns umgebracht hat, erfährt der Spieler natürlich nur allzu gern
		deathTime = System.currentTimeMillis();		//wann es geschah...

		// The server reply to this request fills respawnDelay and the spawn fields. Until then
		// respawnDelay keeps its previous value.
		sendKill(shot.ownerId);	//dem Server melden, dass wir deshalb sterben, da unsere ID im Datenbank gesichert ist, genügt das als "Killnachricht"
	}

	//Server sagen, dass wir uns ausloggen
	public static synchronized void logout()
	{
		// Cancelling first means no later update reply can refill state or change screens after
		// logout.
		cancelUpdate();

		sendLogout();

		if (lifecycle != null)
		{
			lifecycle.onHide();
		}
	}

	//Server sagen, dass wir uns ausloggen
	private static synchronized void sendLogout()
	{
		ConnectionRequest logoutRequest = new ConnectionRequest();

		logoutRequest.setUrl("http://game-server.example/easy_killing/client/logout.php");
		logoutRequest.setPost(true);
		// Fail-silent and without response handlers, so errors or replies from logout never reach
		// the player.
		logoutRequest.setTimeout(5*60*1000);						//5 Minuten Zeitlimit. Ja einfach ewig  :)
		logoutRequest.setFailSilently(true);										//In dieser Prozedur warten wir nicht auf die Antwort

		logoutRequest.addArgument("id", ""+playerId);		//ID sagen
		
		NetworkManager.getInstance().addToQueue(logoutRequest);
	}//sendLogout

	//Server sagen, dass wir getötet wurden
	private static synchronized void sendKill(int killerId)
	{
		// The error handlers drop this request with kill(), log out and return to the menu. The
		// two TextPages are set in order, so the friendly message is set last.
		ConnectionRequest killRequest = new ConnectionRequest()
		{
			@Override
			protected void readResponse(InputStream stream) throws IOException
			{
				String answer = GameCanvas.readText(stream);
				try
				{
					// Skips a 6-character prefix and expects at least four #-separated integers:
					// delay, x, y, direction. A short or non-numeric reply falls into the catch,
					// which logs out.
					String[] respawnTmp = Util.split(answer.substring(6), "#");
					respawnDelay = Integer.parseInt(respawnTmp[0]);
					spawnX = Integer.parseInt(respawnTmp[1]);
					spawnY = Integer.parseInt(respawnTmp[2]);
					spawnDir = Integer.parseInt(respawnTmp[3]);
				}
				catch(Exception e)
				{
					//Verbindung abbrechen
					cancelUpdate();
					logout();
					GameCanvas.showMainMenu();
					GameCanvas.setActiveScreen(new TextPage(e.toString(), 1));
					GameCanvas.setActiveScreen(new TextPage("Bad answer from server. Please try again.", 1));
				}
			}

			@Override
			protected void handleException(Exception exep)		//Falls ein Fehler auftritt, zurück zum Menu und Meldung ausgeben
			{
				kill();	//Kill aufgeben
				logout();
				//Verbindung abbrechen
				GameCanvas.showMainMenu();

				//Fehlermeldung mit Hinweis
				GameCanvas.setActiveScreen(new TextPage(exep.toString(), 1));
				GameCanvas.setActiveScreen(new TextPage("Could not connect to the server within 10 seconds. To be able to play you should use a good and working internet-connection. Please try again.",
						1));
			}//exceptionReceived

			@Override
			protected void handleErrorResponseCode(int responseCode, String description)	//Falls ein Fehler auftritt, zurück zum Menu und Meldung ausgeben
			{
				kill();	//Kill aufgeben
				//Verbindung abbrechen
				logout();
				GameCanvas.showMainMenu();

				//Fehlermeldung mit Hinweis
				GameCanvas.setActiveScreen(new TextPage("ResponseCode " + responseCode + ": " + description, 1));
				GameCanvas.setActiveScreen(new TextPage("Could not connect to the server within 10 seconds. To be able to play you should use a good and working internet-connection. Please try again.",
						1));
			}//responseCodeReceived
		};

		// A 10-second timeout, matching the wording of the error message below.
		killRequest.setUrl("http://game-server.example/easy_killing/client/sendKill.php");
		killRequest.setPost(true);
		killRequest.setTimeout(10*1000);					//10 sec
		killRequest.setFailSilently(false);

		killRequest.addArgument("id", ""+playerId);		//ID des Spielers
		killRequest.addArgument("killerID", ""+killerId);	//ID des Schützen

		NetworkManager.getInstance().addToQueue(killRequest);
	}//sendKill

	//Server sagen, dass wir geschossen haben, und an welcher stelle
	private void sendShot()
	{
		// Only the reply text is checked. The local projectile stays in ownShots whether or not
		// the server accepts it.
		ConnectionRequest shootRequest = new ConnectionRequest()
		{
			@Override
			protected void readResponse(InputStream stream) throws IOException
			{
				String antwort = GameCanvas.readText(stream);

				// Any reply not starting with "Erfolg" ends the match view. No logout is sent on
				// this path.
				if (!antwort.startsWith("Erfolg"))	//Falls nicht erfolgreich, auf das Menu zurück gehen
				{
					GameCanvas.showMainMenu();

					//Antwort posten
					GameCanvas.setActiveScreen(new TextPage(antwort, 1));
				}

			}//responseReceived

			@Override
			protected void handleException(Exception exep)		//Falls ein Fehler auftritt, zurück zum Menu und Meldung ausgeben
			{
				kill();
				logout();
				//Verbindung abbrechen
				GameCanvas.showMainMenu();

				//Fehlermeldung mit Hinweis
				GameCanvas.setActiveScreen(new TextPage(exep.toString(), 1));
				GameCanvas.setActiveScreen(new TextPage("Could not connect to the server within 10 seconds. To be able to play you should use a good and working internet-connection. Please try again.",
						1));
			}//exceptionReceived

			@Override
			protected void handleErrorResponseCode(int responseCode, String description)	//Falls ein Fehler auftritt, zurück zum Menu und Meldung ausgeben
			{
				kill();
				//Verbindung abbrechen
				logout();
				GameCanvas.showMainMenu();


				//Fehlermeldung mit Hinweis
				GameCanvas.setActiveScreen(new TextPage("ResponseCode " + responseCode + ": " + description, 1));
				GameCanvas.setActiveScreen(new TextPage("Could not connect to the server within 10 seconds. To be able to play you should use a good and working internet-connection. Please try again.",
						1));
			}//responseCodeReceived
		};

		shootRequest.setUrl("http://game-server.example/easy_killing/client/sendShot.php");
		shootRequest.setPost(true);
		shootRequest.setTimeout(10*1000);	//10 sec
		shootRequest.setFailSilently(false);
		// Allows identical requests to be queued, so two shots sent with the same position and
		// direction are both delivered.
		shootRequest.setDuplicateSupported(true);

		shootRequest.addArgument("id", ""+playerId);
		shootRequest.addArgument("x", ""+posX);
		shootRequest.addArgument("y", ""+posY);
		shootRequest.addArgument("dir", ""+dir);

		NetworkManager.getInstance().addToQueue(shootRequest);
	}//sendShot

	//Abbrechen des Updates, außerhalb von oben beschriebenen Fehlern. Z.B. bei Spielende
	public static synchronized void cancelUpdate()
	{
		// Safe to call repeatedly: after the first call the field is null and nothing more
		// happens. Setting null is also what lets onTick start the next update.
		if (updateRequest != null)
		{
			updateRequest.kill();
			updateRequest = null;
		}//if
	}//cancelUpdate

	//Aus einem String alle Informationen extrahieren, auf Marker, Projektile und Kills aufteilen, und diese dann ausführen
	public static synchronized void parseUpdate(String antwort)
	{
		// Reply layout: a 6-character prefix, then three sections split by "###" (markers, shots,
		// kills). Entries within a section are split by "##" and fields by "#". Any parse error
		// logs out and returns to the menu.
		try
		{
			//String also erst einmal anhand von Hashs aufteilen
			String[] parsed = Util.split(antwort.substring(6), "###");

			// A reply with fewer than three sections throws ArrayIndexOutOfBoundsException here,
			// which goes to the same catch.
			String[] markerStrings = Util.split(parsed[0], "##");
			String[] shotStrings = Util.split(parsed[1], "##");
			String[] killStrings = Util.split(parsed[2], "##");

			for (int index=0; index < markerStrings.length; index++)
			{
				// Empty entries are skipped, so an empty section yields no objects. Markers are
				// not filtered by id because the list was cleared before parsing.
				if (!markerStrings[index].equals(""))	//Falls nicht leer
				{
					//In String[] aufteilen
					String[] markerParsed = Util.split(markerStrings[index], "#");

					//Marker erstellen und hinzufügen
					markers.add(new Marker(Integer.parseInt(markerParsed[0]), Integer.parseInt(markerParsed[1]),
							Integer.parseInt(markerParsed[2]), markerParsed[3]));

				}//if new
			}//for marker-strings

			
			for (int index=0; index < shotStrings.length; index++)
			{
				if (!shotStrings[index].equals(""))	//Falls nicht leer
				{
					//In String[] aufteilen (x, y, dir, ownerID, ownerName, shotID)
					String[] shotParsed = Util.split(shotStrings[index], "#");

					
					// latestShotId moves up to each accepted id. With latest 10 and entries 11 and
					// 12, both are added and latest becomes 12. An entry 9 after those would be
					// ignored.
					if (Integer.parseInt(shotParsed[5]) > latestShotId)	//Nur neue Projektile sind interessant!
					{
						Projectile shot = new Projectile(Integer.parseInt(shotParsed[0]), Integer.parseInt(shotParsed[1]),
								Integer.parseInt(shotParsed[2]), false, Integer.parseInt(shotParsed[3]), shotParsed[4]);

						remoteShots.add(shot);

						//ID des zuletzt empfangenen Schuss bestimmen
						latestShotId = Integer.parseInt(shotParsed[5]);
					}//if new
				}//if new
			}//for shot-strings


			// Kills are filtered like shots but only counted: a kill whose killer id matches our
			// playerId raises kills. Our own deaths are counted in onKilledBy instead.
			for (int index=0; index < killStrings.length; index++)	//Kills auswerten
			{
				if (!killStrings[index].equals(""))	//Falls nicht leer
				{
					//In String[] aufteilen (killerID, killID)
					String[] killParsed = Util.split(killStrings[index], "#");

					//Nur neue Kills sind interessant!
					if (Integer.parseInt(killParsed[1]) > latestKillId)
					{
						//Ist der Killer der eigene Spieler
						if (Integer.parseInt(killParsed[0]) == playerId)
						{
							kills++;
						}//if ich war's
						
						//ID des zuletzt empfangenen Kills bestimmen
						latestKillId = Integer.parseInt(killParsed[1]);
					}//if new
				}//if new
			}//for kill-strings
		}
		catch(Exception exep)
		{

			//Verbindung abbrechen
			cancelUpdate();
			logout();
			GameCanvas.showMainMenu();

			//Fehlermeldung mit Hinweis
			GameCanvas.setActiveScreen(new TextPage(exep.toString(), 1));
			GameCanvas.setActiveScreen(new TextPage("Bad answer from server. Please try again.", 1));
		}
	}//parseUpdate

	//Update durchführen. Dazu gehört eine http-verbindung zum Server, ind er er seine informationen sendet
	private static synchronized void requestUpdate()
	{
		// Built while holding the Arena.class lock. Its handlers run on the network thread and
		// take the same lock again through parseUpdate and cancelUpdate.
		updateRequest = new ConnectionRequest()
		{
			@Override
			protected void readResponse(InputStream stream) throws IOException	//Server hat geantwortet. Daten holen und Information verarbeiten
			{
				String antwort = GameCanvas.readText(stream);

				// The marker list is cleared even when the reply is an error, so other players
				// vanish from the view either way.
				synchronized (Arena.class)	//unter derselben Sperre, unter der paint die Marker liest
				{
					markers.clear();	//Marker löschen und gleich mit neuen füllen
				}

				if (antwort.startsWith("Erfolg"))
				{
					parseUpdate(antwort);		//Aus einem String alle Informationen extrahieren, auf Marker, Projektile und Kills aufteilen, und diese dann ausführen
					// Clears updateRequest so that onTick can send the next update once 100 ms
					// have passed since this one started.
					cancelUpdate();				//Update terminieren
					// lastUpdateTime is when onTick queued this request. Queued at 5000 and parsed
					// at 5080 gives a ping of 80.
					ping = (int) (System.currentTimeMillis() - lastUpdateTime);	//Latenz messen
				}//if success
				else	//Fehlermeldung des Servers anzeigen
				{
					//alles fallenlassen
					cancelUpdate();
					//Verbindung abbrechen
					GameCanvas.showMainMenu();

					//Fehlermeldung anzeigen
					GameCanvas.setActiveScreen(new TextPage(antwort, 1));
				}//else: error-Nachricht erhalten
			}//responseReceived

			@Override
			protected void handleException(Exception exep)		//Falls ein Fehler auftritt, zurück zum Menu und Meldung ausgeben
			{
				// Cancelling before logout avoids a second response path running for this finished
				// request.
				cancelUpdate();
				logout();
				//Verbindung abbrechen
				GameCanvas.showMainMenu();

				//Fehlermeldung mit Hinweis
				GameCanvas.setActiveScreen(new TextPage(exep.toString(), 1));
				GameCanvas.setActiveScreen(new TextPage("Could not connect to the server within 10 seconds. To be able to play you should use a good and working internet-connection. Please try again.",
						1));
			}//exceptionReceived

			@Override
			protected void handleErrorResponseCode(int responseCode, String description)	//Falls ein Fehler auftritt, zurück zum Menu und Meldung ausgeben
			{
				cancelUpdate();
				//Verbindung abbrechen
				logout();
				GameCanvas.showMainMenu();

				//Fehlermeldung mit Hinweis
				GameCanvas.setActiveScreen(new TextPage("ResponseCode " + responseCode + ": " + description, 1));
				GameCanvas.setActiveScreen(new TextPage("Could not connect to the server within 10 seconds. To be able to play you should use a good and working internet-connection. Please try again.",
						1));
			}//responseCodeReceived
		};

		updateRequest.setUrl("http://game-server.example/easy_killing/client/update.php");
		updateRequest.setPost(true);
		updateRequest.setTimeout(10*1000);	//10 sec
		updateRequest.setFailSilently(false);		//Warten auf Antwort
		// Every update goes out with the current position, so identical repeated updates must not
		// be dropped as duplicates.
		updateRequest.setDuplicateSupported(true);		

		//Alle Daten, die der Server fordert, werden jetzt an ihn gesendet
		
		updateRequest.addArgument("x", ""+(alive? posX : -1337));	//-1337 markiert einen toten Spieler
		updateRequest.addArgument("y", ""+(alive? posY : -1337));
		updateRequest.addArgument("dir", ""+dir);
		updateRequest.addArgument("id", ""+playerId);
		updateRequest.addArgument("latestGeschossID", ""+latestShotId);
		updateRequest.addArgument("latestKillID", ""+latestKillId);

		NetworkManager.getInstance().addToQueue(updateRequest);
	}//requestUpdate


	//Arena zeichnen. Eine komplexe Aufgabe, leider...
	@Override
	public synchronized void paint(GraphicsWrapper g)
	{
		//Hier drin also das Spiel draufzeichnen.
		g.setColorRGB(GameCanvas.colorPalette[0], GameCanvas.colorPalette[1], GameCanvas.colorPalette[2]);
		// Clears only the play area, starting at sideWidth; the side areas are left untouched.
		g.fillRect(GameCanvas.sideWidth,0,GameCanvas.playWidth,GameCanvas.playHeight);	//Arena-Fläche klar machen

		//Level zeichnen. D.h., die Würfel der Map anhand der ID richtig Platzieren
		for (int x = 0; x < map.length; x++)	//Map-Dimensionen
		{
			for (int y = 0; y < map[0].length; y++)
			{
				//Alle Positionen sind beschrieben durch ein Feld mit Breite 15
				//Die Art der Kachel bzw. des Blocks wird bestimmt über die ID
				g.setColor(0xFF0000);	//Rot
				// Each tile is 15 px times zoomLevel, offset from the screen centre by its
				// distance from the player. With zoom 2, tile x=7 and posX=5 land 60 px right of
				// centre.
				g.drawImageAligned(terrainTiles[map[x][y]],
						GameCanvas.sideWidth+ //Rand
						GameCanvas.playWidth/2+ //Halbe Breite
						//Die Positionen
						(x-posX)*15*GameCanvas.zoomLevel,
						GameCanvas.playHeight/2+
						(y-posY)*15*GameCanvas.zoomLevel,
						imageAnchor);
			}
		}

		//Schüsse zeichnen
		for (int index=0; index< remoteShots.size();index++)	//Fremde Schüsse
		{
			// Shots are drawn above the tiles and below the enemies.
			remoteShots.get(index).draw(g);
		}//for remote
		for (int index=0; index< ownShots.size();index++)		//Eigene Schüsse
		{
			ownShots.get(index).draw(g);
		}//for own
		
		//Gegner und Namen zeichnen
		g.setFont(GameCanvas.font);
		g.setColorRGB(0xFF, 0, 0);
		// An update clears the markers under this lock, so taking it here keeps the list from
		// being emptied part-way through the loop.
		synchronized (Arena.class)	//Marker nur lesen, solange kein Update sie leert
		{
			for (int index =0; index< markers.size(); index++)
			{
				// Skips markers of dead players, which carry -1337 as their position.
				if (markers.get(index).x != -1337 && markers.get(index).y != -1337)	//Es wird eine Grafik gezeichnet an der Stelle des Markers
				{
					g.drawImageAligned(enemySprites[markers.get(index).spriteIndex],
							GameCanvas.sideWidth+ //Rand
							GameCanvas.playWidth/2+ //Halbe Breite
							//Die Positionen
							(markers.get(index).x-posX)*15*GameCanvas.zoomLevel,
							GameCanvas.playHeight/2+
							(markers.get(index).y-posY)*15*GameCanvas.zoomLevel,
							imageAnchor);

					// The name is drawn one tile above the sprite, using y-1 in the same formula.
					g.drawString("<"+markers.get(index).label+">",
							GameCanvas.sideWidth+ //Rand
							GameCanvas.playWidth/2+ //Halbe Breite
							//Die Positionen
							(markers.get(index).x-posX)*15*GameCanvas.zoomLevel,
							GameCanvas.playHeight/2+
							(markers.get(index).y-posY-1)*15*GameCanvas.zoomLevel,
							textAnchor);

				}//if different
			}//for marker-labels
		}

		//Als letztes unseren Player zeichnen
		if (alive)	//Lebendig, wir zeichnen das Sprite
		{
			// The player is always drawn at the centre, since the whole map is offset by posX and
			// posY.
			g.drawImageAligned(playerSprites[dir], GameCanvas.sideWidth+GameCanvas.playWidth/2, GameCanvas.playHeight/2, imageAnchor);
		}
		else 	//Tot
		{
			g.drawImageAligned(deadSprites[dir], GameCanvas.sideWidth+GameCanvas.playWidth/2, GameCanvas.playHeight/2, imageAnchor);
			g.drawString("You were killed by <"+killerName+">", GameCanvas.sideWidth+GameCanvas.playWidth/2, GameCanvas.playHeight/2, textAnchor);

			String timeString;
			// Respawn data has not arrived yet, so no countdown is shown.
			if (respawnDelay == 0)
			{
				timeString = "waiting for respawn...";	//Hinweis auf unbestimmte Wartezeit
			}
			else
			{
				// Whole seconds remaining, using integer division of the elapsed time. With a
				// delay of 5 and 2300 ms since death, 2300/1000 = 2, so 3 is shown.
				int time = (int) (respawnDelay - ((System.currentTimeMillis()-deathTime))/1000);
				timeString = "respawn in "+time;
				
				// The respawn happens during painting: position, direction and alive are reset
				// here, and respawnDelay is set back to 0 so the next death starts by waiting for
				// data again.
				if (time <= 0)
				{
					//Position umsetzen
					posX = spawnX;
					posY = spawnY;
					dir = spawnDir;
					
					//Todeszeichen ausschalten
					respawnDelay = 0;
					alive = true;
				}//if respawnDead
			}//else delay received
			
			//String unter dem Spieler mit der abzuwartenden Zeit
			g.drawString(timeString, GameCanvas.sideWidth+GameCanvas.playWidth/2, GameCanvas.playHeight/2+ GameCanvas.lineSpacing, textAnchor);
		}
		//Die HUD-Leiste zeichnen:
		g.setColorRGB(GameCanvas.colorPalette[0], GameCanvas.colorPalette[1], GameCanvas.colorPalette[2]);
		//Hintergrund
		g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.lineSpacing*2, (byte) 128);

		//HUD-Text
		GameCanvas.drawHudText("Kills: "+kills+" - Deaths: "+deaths+"   Ping: "+ping+"ms",
				GameCanvas.sideWidth+GameCanvas.playWidth/2,
				GameCanvas.lineSpacing/2, g);
		//und ein Schatten
		g.setColorRGB(GameCanvas.colorPalette[6], GameCanvas.colorPalette[7], GameCanvas.colorPalette[8]);
		// A thin translucent strip and line in the palette's third colour mark the lower edge of
		// the HUD band.
		g.fillRect(GameCanvas.sideWidth, GameCanvas.lineSpacing*2, GameCanvas.playWidth, 2, (byte) 64);
		g.drawLine(GameCanvas.sideWidth, GameCanvas.lineSpacing*2, GameCanvas.sideWidth+GameCanvas.playWidth, GameCanvas.lineSpacing*2);

	}//paint
}//class Arena
