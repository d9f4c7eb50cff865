package com.solleVex.myClasses;

import com.codename1.io.Storage;
import com.codename1.io.Util;
import com.codename1.ui.Display;
import com.codename1.ui.Font;
import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.codename1.ui.util.Resources;
import com.codename1.util.StringUtil;
import com.solleVex.myClasses.mainmenu.MainMenuScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds display state, settings and the screen queue as statics. Keys go to the active screen when
 * one exists, otherwise to gameScreen.
 */
public final class GameCanvas extends Form {
	public static int playHeight;//Spielfeldhöhe
	public static int screenHeight;//Gesamte Bildschirmhöhe
	public static int sideWidth;//Breite der seitlichen Steuerleiste (nur im Querformat)
	public static boolean wideLayout;//Liegt der Bildschirm im Querformat? (Seitliche Touch-Controlls)
	public static Image mainButtonImage;//werden Abhängig von der Auflösung gesetzt
	public static Image levelImage;
	public static Image handImage;
	public static Image dPadImage;
	public static Image fireImage;
	public static Image leftImage;
	public static Image rightImage;
	public static long startTime;
	public static long lastErrorTime;//liegen zwei Errors weniger als 100 ms auseinander, wird das Hauptmenü geladen
	public static Font font;//Standartfont
	public static Font smallFont;
	public static Font bigFont;
	private static Screen activeScreen;
	private static int lastKey;//wird gerade eine Taste gedrückt? wenn nicht, enthält der Wer 0.
	private static long lastFrameTime;
	public static GameMode gameScreen;//Das aktuelle Spiel
	public static int playWidth;//Spielfeldbreite
	public static int screenWidth;//Gesamte Bildschirmbreite
	public static final String appVersion = Display.getInstance().getProperty("AppVersion", "1.1");//Get app version
	public static String platformName = Display.getInstance().getPlatformName();
	public static String appName = Display.getInstance().getProperty("AppName", "Easy Killing");//Get app name
	public static final boolean canForceOrientation = Display.getInstance().canForceOrientation();
	public static boolean touchEnabled = Display.getInstance().isTouchScreenDevice();//Does device support touch events?

	/**
	 * Screens waiting to become active, oldest first; popScreen takes from the front.
	 */
	private static ArrayList<Screen> screenStack = new ArrayList<Screen>(); //Screens waiting to become active
	public static int scale = 1;
	private static int leftTextAnchor = 20;
	private static int centerTextAnchor = 17;
	private static int iconAnchor = 3;

	/*The Settings Screen Options are stored in "Settings", 21 bytes.<br>
	 * -> textOutline (1 = on)<br>
	 * -> fontSize<br>
	 * -> boldFont (1 = on)<br>
	 * -> lineSpacing<br>
	 * -> textSpeed / 10<br>
	 * -> zoomLevel<br>
	 * -> colorPalette[0..8], each -128<br>
	 * -> showFps (1 = on)<br>
	 * -> showMemory (1 = on)<br>
	 * -> showInput (1 = on)<br>
	 * -> keyboardSet<br>
	 * -> directInput (1 = on)<br>
	 * -> orientation<br>*/
	/**are strings and text bordered with an outline?*/
	public static boolean textOutline = false;
	/**Size of the main font*/
	public static int fontSize = Font.SIZE_SMALL;
	/**Selects the style of the main font*/
	public static boolean boldFont = true;
	/**Line spacing, at first the default font's height*/
	public static int lineSpacing = Font.getDefaultFont().getHeight();
	/**stored divided by 10*/
	public static int textSpeed = 100;
	public static int zoomLevel = 1;
	/**Touch button image set (/keyboard&lt;n&gt;.res)*/
	public static int keyboardSet = 1;
	/**Three RGB colors, stored in the settings*/
	public static int[] colorPalette = {250,185,85,255,255,255,0,0,0};
	public static boolean showFps = true;
	public static boolean showMemory = true;
	public static boolean showInput = true;
	public static boolean directInput = touchEnabled ? false : true;
	/**Screen orientation, where the device can force it<br>
	 * 0 = auto<br>
	 * 1 = portrait<br>
	 * 2 = landscape
	 * */
	public static int orientation = 0;

	public GameCanvas() {
		startTime = System.currentTimeMillis();
		setUIID("Container");
		// Averages the two size levels. The clamp further down keeps the result between
		// sizeLevelFor and pixelLevelFor, e.g. 480x800 gives (4 + 2) / 2 = 3.
		keyboardSet = (pixelLevelFor(getWidth(), getHeight()) + sizeLevelFor(getWidth(), getHeight())) / 2;
		// One zoom step per 150 pixels of the shorter side, kept within 1..8, e.g. 480x800 gives
		// 3.
		zoomLevel = Math.min(getWidth(), getHeight()) / 150;
		if (zoomLevel < 1) zoomLevel = 1;
		else if (zoomLevel > 8) zoomLevel = 8;

		byte[] settings = (byte[]) Storage.getInstance().readObject("Settings");
		// With no stored entry, or any other length, the defaults above stay.
		if (settings != null && settings.length == 21) {
			textOutline = (settings[0] == 1);
			fontSize = settings[1];
			boldFont = (settings[2] == 1);
			// Line spacing is never negative, so its byte reads back as 0..255.
			lineSpacing = settings[3] & 0xFF;
			// Java bytes are signed, so the stored value is at most 127, which gives a speed of
			// 1270 here.
			textSpeed = settings[4] * 10;
			zoomLevel = settings[5];
			// Colour channels 0..255 are stored shifted by -128 to fit a signed byte. A stored
			// -128 reads back as 0 and 127 as 255.
			colorPalette[0]= settings[6] +128;
			colorPalette[1]= settings[7] +128;
			colorPalette[2]= settings[8] +128;
			colorPalette[3]= settings[9] +128;
			colorPalette[4]= settings[10] +128;
			colorPalette[5]= settings[11] +128;
			colorPalette[6]= settings[12] +128;
			colorPalette[7]= settings[13] +128;
			colorPalette[8]= settings[14] +128;
			showFps = settings[15] == 1;
			showMemory = settings[16] == 1;
			showInput = settings[17] == 1;
			keyboardSet = settings[18];
			directInput = (settings[19] == 1);
			orientation = settings[20];
		}
		// Runs after loading so that a stored orientation takes effect.
		applyOrientation();

		// Applied after loading, so a stored set outside the range for this screen is moved back
		// into it. For any size pixelLevelFor is never below sizeLevelFor, so the range is never
		// empty.
		if (keyboardSet < sizeLevelFor(getWidth(), getHeight())) keyboardSet = sizeLevelFor(getWidth(), getHeight());
		if (keyboardSet > pixelLevelFor(getWidth(), getHeight())) keyboardSet = pixelLevelFor(getWidth(), getHeight());
		// Built after loading so that the stored size and antialias flag are used.
		font = Font.createSystemFont(Font.FACE_PROPORTIONAL, boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN, fontSize);

		// Must be set before loadControlImages, which lays out the screen with these values. The
		// control images must exist before layoutScreen reads their sizes.
		screenWidth = getWidth();
		screenHeight = getHeight();
		loadControlImages();
		lastKey = 0;
		registerAnimated(this);
		// gameScreen must be set before the loop thread starts, because the loop calls it at once.
		showMainMenu();

		final Runnable run = new Runnable() {
			public void run() {
				// Calls onTick about every 10 ms on its own thread, apart from event and paint
				// calls. An error shows its page and the loop goes on; an interrupt ends it.
				while (true) {
					try {
						gameScreen.onTick();
						Thread.sleep(10);
						Thread.yield();
					} catch (InterruptedException ex) {
						return;
					} catch (Exception ex)  {
						// lastErrorTime still holds the previous error here, so only a second error
						// within 100 ms of it brings back the main menu. The first error after start
						// never does, since lastErrorTime starts at 0.
						if ((System.currentTimeMillis() - lastErrorTime) < 100) GameCanvas.showMainMenu();
						setActiveScreen( new TextPage("error run()"+ex.toString()+" "+ ex.getMessage(), 1));
						ex.printStackTrace();
						lastErrorTime = System.currentTimeMillis();
					}
				}
			}
		};
		new Thread(run).start();
	}
	@Override
	public boolean animate() { return true; }
	/**
	 * Repairs German umlauts and ß that arrive as two characters. Each search pair is the two
	 * UTF-8 bytes of the target letter, read as one single-byte character each.
	 */
	public static String readText(InputStream is) throws IOException {
		String res = Util.readToString(is).trim();
		res = StringUtil.replaceAll(res, "\u00c3\u00a4", "\u00e4");
		res = StringUtil.replaceAll(res, "\u00c3\u00b6", "\u00f6");
		res = StringUtil.replaceAll(res, "\u00c3\u00bc", "\u00fc");
		res = StringUtil.replaceAll(res, "\u00c3\u201e", "\u00c4");
		res = StringUtil.replaceAll(res, "\u00c3\u2013", "\u00d6");
		res = StringUtil.replaceAll(res, "\u00c3\u0153", "\u00dc");
		res = StringUtil.replaceAll(res, "\u00c3\u0178", "\u00df");
		return res;
	}
	public static void showMainMenu() {
		gameScreen = new MainMenuScreen(0, true);
	}
	/**
	 * Only touch devices load the control set chosen by keyboardSet, but layout runs in every
	 * case. If loading fails, the previous images are kept and an error page is queued.
	 */
	public static void loadControlImages() {
		if (touchEnabled) {
			try {
				Resources res = Resources.open(Display.getInstance().getResourceAsStream(GameCanvas.class, "/keyboard" + keyboardSet + ".res"));
				dPadImage = res.getImage("dPad.png");
				dPadImage.lock();
				fireImage = res.getImage("fire.png");
				fireImage.lock();
				leftImage = res.getImage("l.png");
				leftImage.lock();
				rightImage = res.getImage("r.png");
				rightImage.lock();
			} catch (IOException e) {
				setActiveScreen( new TextPage("Image loading error a2", 1));
			}
		}
		layoutScreen(screenWidth, screenHeight);
	}
	public static synchronized void loadMenuImages() {
		// Menu images grow by whole multiples only, and never below 1. A 480 wide play area allows
		// at most 480 / 212 = 2.
		scale = Math.max(1, Math.min(playWidth / 212, playHeight / (MainMenuScreen.ITEM_COUNT * 40)));
		try {
			Resources res = Resources.open(Display.getInstance().getResourceAsStream(GameCanvas.class, "/menuePNGs.res"));
			levelImage = scaleImage(res.getImage("levelX.png"), scale);
			levelImage.lock();
			mainButtonImage = scaleImage(res.getImage("MainButton.png"), scale);
			mainButtonImage.lock();
			handImage = scaleImage(res.getImage("Hand.png"), scale);
			handImage.lock();
		} catch (IOException e) {
			setActiveScreen( new TextPage("Image loading error a1", 1));
		}
	}


	public static void applyOrientation() {
		if (canForceOrientation) {
			if (orientation == 0) Display.getInstance().unlockOrientation();
			else Display.getInstance().lockOrientation(orientation == 1);
		}
	}
	/**
	 * Only one screen is active at a time; new screens wait in the queue. update() runs when a
	 * screen becomes active, not when it is queued.
	 */
	public static void setActiveScreen(Screen s) {
		if (activeScreen == null) {
			s.update();
			activeScreen = s;
		}
		else screenStack.add(s);
	}
	/**
	 * Activates the oldest waiting screen. If none is waiting, the active screen becomes null and
	 * keys go back to gameScreen.
	 */
	public static void popScreen() {
		if (!screenStack.isEmpty()) {
			Screen nextScreen = screenStack.remove(0);
			nextScreen.update();
			activeScreen = nextScreen;
		}
		else activeScreen = null;
	}
	/**Generates Pixels for each Pixel of source image<br>
	 * @param si source image
	 * @param scale must be positive. 1 -> no scaling*/
	public static Image scaleImage(Image si, int scale) {
		// Returns the same image, not a copy, when no scaling is needed.
		if (scale == 1) return si;
		// e.g. a 16x10 image at scale 3 becomes 48x30.
		int newWidth = si.getWidth() * scale, newHeight = si.getHeight() * scale;
		return Image.createImage(scalePixels(si.getRGB(), si.getWidth(), si.getHeight(),newWidth, newHeight), newWidth, newHeight);
	}
	//nearest neighbour scaling of an ARGB pixel array
	private static int[] scalePixels(int[] si, int oldWidth, int oldHeight, int newWidth, int newHeight) {
		int[] ni = new int[newWidth*newHeight];
		int ix, iy;
		for(int iy2=0; iy2 <newHeight; iy2++) {
			// With a whole-number scale this equals iy2 / scale. At scale 2, new rows 0 and 1 both
			// read old row 0.
			iy = iy2 * oldHeight / newHeight;
			for(int ix2=0; ix2 <newWidth; ix2++) {
				ix = ix2 * oldWidth / newWidth;
				// Pixels are stored row by row, so the index is x + width * y.
				ni[ix2+newWidth*iy2] = si[ix+oldWidth*iy];
			}
		}
		return ni;
	}

	public static void drawMenuText(String s, int x, int y, GraphicsWrapper g) {
		int[] schemeData = gameScreen.getColorScheme();
		// The outline is four copies offset by one pixel in scheme colour 6..8. The text in colour
		// 3..5 is drawn last, on top of them.
		if (textOutline) {
			g.setColorRGB(schemeData[6],schemeData[7],schemeData[8]);
			g.drawString(s, x - 1, y, leftTextAnchor);
			g.drawString(s, x,     y - 1, leftTextAnchor);
			g.drawString(s, x + 1, y, leftTextAnchor);
			g.drawString(s, x,     y + 1, leftTextAnchor);
		}
		g.setColorRGB(schemeData[3],schemeData[4],schemeData[5]);
		g.drawString(s, x, y, leftTextAnchor);
	}

	/**
	 * Same outline as drawMenuText, but with the centered anchor.
	 */
	public static void drawHudText(String s, int x, int y, GraphicsWrapper g) {
		int[] schemeData = gameScreen.getColorScheme();
		if (textOutline) {
			g.setColorRGB(schemeData[6],schemeData[7],schemeData[8]);
			g.drawString(s, x - 1, y, centerTextAnchor);
			g.drawString(s, x,     y - 1, centerTextAnchor);
			g.drawString(s, x + 1, y, centerTextAnchor);
			g.drawString(s, x,     y + 1, centerTextAnchor);
		}
		g.setColorRGB(schemeData[3],schemeData[4],schemeData[5]);
		g.drawString(s, x, y, centerTextAnchor);
	}

	/**draws the onscreen buttons*/
	public static void drawControls(GraphicsWrapper g) {
		int[] schemeData = gameScreen.getColorScheme();
		// Portrait puts the controls in a bottom panel below playHeight; landscape uses two side
		// bars, each as wide as the D-pad. Drawing is clipped to each panel, which is filled with
		// scheme colour 0..2.
		if (!wideLayout) {
			//draw bottom panel
			g.setClip(0, playHeight, screenWidth, screenHeight - playHeight);
			g.setColorRGB(schemeData[0],schemeData[1],schemeData[2]);
			g.fillRect(0, playHeight, screenWidth, screenHeight - playHeight);

			g.drawImageAligned(dPadImage, 0, screenHeight, 36);
			g.drawImageAligned(fireImage, screenWidth, screenHeight - dPadImage.getHeight() / 2, 10);
			g.drawImageAligned(leftImage, 0, playHeight, leftTextAnchor);
			g.drawImageAligned(rightImage, screenWidth, playHeight, 24);
		} else if (wideLayout) {
			//draw sidebars
			g.setClip(0, 0, sideWidth, screenHeight);
			g.setColorRGB(schemeData[0],schemeData[1],schemeData[2]);
			g.fillRect(0, 0, sideWidth, screenHeight);

			g.drawImageAligned(dPadImage, 0, screenHeight, 36);
			g.drawImageAligned(leftImage, sideWidth / 2, 0, centerTextAnchor);
			// After layoutScreen, the right bar width screenWidth - playWidth - sideWidth equals
			// sideWidth. Fire and right button are centered in it.
			g.setClip(sideWidth + playWidth, 0, screenWidth - playWidth - sideWidth, screenHeight);
			g.fillRect(sideWidth + playWidth, 0, screenWidth - playWidth - sideWidth, screenHeight);

			g.drawImageAligned(fireImage,
					screenWidth - (screenWidth - playWidth - sideWidth) / 2,
					screenHeight - (screenWidth - playWidth - sideWidth) / 2, iconAnchor);
			g.drawImageAligned(rightImage, screenWidth - (screenWidth - playWidth - sideWidth) / 2, 0, centerTextAnchor);
		}
	}

	/**translates keyCode to action:
	 * 1 up, 2 left, 5 right, 6 down, 8 fire, 10 left button, 11 right button
	 */
	public static int keyToAction(int keyCode) {
		int action = 1;
		// The codes -1 to -7 are exactly those hitTestControls returns. Here they map to up, down,
		// left, right, fire, left button and right button.
		switch (keyCode) {
		case -1:
		case '2':
		case 'h':
		case -91:
			action = 1;
			break;
		case '6':
		case 'f':
		case -94:
		case -4:
			action = 5;
			break;
		case '4':
		case 'd':
		case -93:
		case -3:
			action = 2;
			break;
		case '8':
		case 'b':
		case -92:
		case -2:
			action = 6;
			break;
		case -23451:
		case -6:
		case 129:
			action = 10;
			break;
		case -23452:
		case -7:
		case -8:
		case 8:
		case 27:
			action = 11;
			break;
		case '5':
		case 'e':
		case 32: //ansi spece
		case -5:
		case 12:
		case 10: //Enter
			action = 8;
			break;
		default:
			// Codes not listed above are left to the platform's mapping.
			action =  Display.getInstance().getGameAction(keyCode); //try to get action for unknown keyCodes
		break;
		}
		return action;
	}
	/**
	 * Returns a level of 1..6 from the shorter side, never above pixelLevelFor. A 480 side gives 2
	 * here and 4 there.
	 */
	public static int sizeLevelFor(int width, int height) {
		//can be used to find supported keyboard image sets
		int min = Math.min(width, height);
		if (min >= 1536) return 6;
		if (min >= 1080) return 5;
		if (min >= 720) return 4;
		if (min > 480) return 3;
		if (min > 360) return 2;
		return 1;
	}
	/**
	 * Returns a level of 1..6 from the shorter side, using lower thresholds than sizeLevelFor.
	 */
	public static int pixelLevelFor(int width, int height) {
		//can be used to find supported keyboard image sets
		int min = Math.min(width, height);
		if (min < 260) return 1;
		if (min < 312) return 2;
		if (min < 416) return 3;
		if (min < 572) return 4;
		if (min < 780) return 5;
		return 6;
	}

	/***Detects layout and screen dimensions for the new size*/
	@Override
	public void sizeChanged(int newWidth, int newHeight) {
		layoutScreen(newWidth, newHeight);
	}
	/**
	 * Square screens count as portrait. On touch devices the control images must already be
	 * loaded, because their sizes shrink the play area. Portrait loses D-pad plus left button
	 * height at the bottom. Landscape loses one D-pad width on each side, e.g. 800 wide with a 120
	 * wide D-pad leaves playWidth 560 and sideWidth 120.
	 */
	public static void layoutScreen(int newWidth, int newHeight) {
		//detect layout and screenDimesions
		playWidth = newWidth;
		screenWidth = newWidth;
		playHeight = newHeight;
		screenHeight = newHeight;
		sideWidth = 0;
		wideLayout = screenWidth > screenHeight;
		if (touchEnabled) {
			if (wideLayout) {
				playWidth -= dPadImage.getWidth() * 2;
				sideWidth = dPadImage.getWidth();
			} else {
				playHeight -= dPadImage.getHeight() + leftImage.getHeight();
			}
		}

		// Replaces the active screen with its next() and updates it for the new size.
		if (activeScreen != null) {
			Screen nextActiveScreen = activeScreen.next();
			nextActiveScreen.update();
			activeScreen = nextActiveScreen;
		}

		//set fonts
		bigFont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		// Falls back to smaller fonts while 16 lines of the big font don't fit the play height.
		if (playHeight < bigFont.getHeight() * 16)  bigFont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		if (playHeight < bigFont.getHeight() * 16)  bigFont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// Must run before smallFont is chosen, because the check below reads the scale it sets.
		loadMenuImages();
		smallFont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
		if (smallFont.getHeight() > scale * 20)  smallFont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		if (smallFont.getHeight() > scale * 20)  smallFont = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL);
	}

	/**Handles a pressed key: passed to the game, or as action to the active screen*/
	@Override
	public void keyPressed(int keyCode) {

		// Repeats of a held key are ignored until the release handler resets lastKey to 0. Raw
		// codes go to the game; a screen on top gets the mapped action instead.
		if (keyCode != lastKey) {
			lastKey = keyCode;
			if (activeScreen == null) {
				gameScreen.onKeyPressed(keyCode);
			} else {
				activeScreen.onAction(keyToAction(keyCode));
			}
		}
	}
	private boolean isInDpadArea(int x, int y) {
		// Callers must check touchEnabled first.
		if (!touchEnabled) throw new IllegalStateException("no touch");
		return x < dPadImage.getWidth() && (y > (screenHeight - dPadImage.getHeight()));
	}
	/**
	 * Returns the key code of the touched control. Returns 0 when nothing is hit, and always 0
	 * without touch.
	 */
	public int hitTestControls(int x, int y) {
		if (touchEnabled) {
			if (wideLayout) {
				// Fire covers the bottom square of the right bar.
				if (x >= (playWidth + sideWidth) && y >= (screenHeight - (screenWidth - playWidth - sideWidth))) {
					return -5;//fire button (right bottom)
				}
				if (isInDpadArea(x, y)) {// left bottom keys
					// Shifts to the D-pad centre; the two diagonals then split the pad into four
					// triangles. Screen y grows downward, so negative y is north. A point on a
					// diagonal takes the first matching branch.
					x -= dPadImage.getWidth()/2;
					y -= screenHeight - dPadImage.getHeight()/2;
					if (x >= y && x <= -y) return -1;//D-pad north
					else if (x <= y && x >= -y) return -2;//D-pad south
					else if (x <= y && x <= -y) return -3;//D-pad west
					else if (x >= y && x >= -y) return -4;//D-pad east
				} else {//top keys
					if (x >= (playWidth + sideWidth) && y <= rightImage.getHeight()) return -7;//right button (right top)
					if (x <= sideWidth && y <= leftImage.getHeight()) return -6;//left button (left top)
				}
			} else {
				if (x > (screenWidth - fireImage.getWidth()) && y > (screenHeight - dPadImage.getHeight()/2 - fireImage.getHeight()/2)) {
					return -5;//fire button (right bottom)
				}
				if (isInDpadArea(x, y)) {//left bottom keys
					x -= dPadImage.getWidth()/2;
					y -= screenHeight - dPadImage.getHeight()/2;
					if (x >= y && x <= -y) return -1;//D-pad north
					else if (x <= y && x >= -y) return -2;//D-pad south
					else if (x <= y && x <= -y) return -3;//D-pad west
					else if (x >= y && x >= -y) return -4;//D-pad east
				} else {//left/right buttons (middle top)
					if (x > (screenWidth - rightImage.getWidth()) && y > playHeight && y < (playHeight + rightImage.getHeight())) return -7;//right button
					if (x < leftImage.getWidth() && y > playHeight && y < (playHeight + leftImage.getHeight())) return -6;//left button
				}
			}
		}
		return 0;
	}
	/**Handles a released key*/
	@Override
	public void keyReleased(int keyCode) {
		// Reset before forwarding so the same key can be pressed again. The release reaches
		// gameScreen even while a screen is active.
		lastKey = 0;
		gameScreen.onKeyReleased(keyCode);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (touchEnabled) {
			// A hit control counts as a key press. The same point also goes to the drag handler,
			// so a D-pad touch sets a direction at once.
			int key = hitTestControls(x, y);
			if (key != 0) keyPressed(key);
			pointerDragged(x,y);
			if (gameScreen.active) gameScreen.onPointer(x, y);
		}
	}

	//pointer dragged: D-pad directions 0 north, 1 south, 2 west, 3 east
	@Override
	public void pointerDragged(int x, int y) {
		// Acts only with no screen on top and a visible game. Directions use the same triangles as
		// hitTestControls.
		if (touchEnabled && activeScreen == null && gameScreen.visible && isInDpadArea(x, y)) {
			x -= dPadImage.getWidth()/2;
			y -= screenHeight - dPadImage.getHeight()/2;
			if (x >= y && x <= -y) gameScreen.onDpad(0);
			else if (x <= y && x >= -y) gameScreen.onDpad(1);
			else if (x <= y && x <= -y) gameScreen.onDpad(2);
			else if (x >= y && x >= -y) gameScreen.onDpad(3);
		}
	}

	@Override
	public void pointerDragged(int[] x, int[] y) {
		if (touchEnabled && (activeScreen == null) && gameScreen.visible) {
			// Only the first touch point is used.
			if (x != null && x.length >= 1 && y != null && y.length >= 1) {
				pointerDragged(x[0], y[0]);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (touchEnabled) {
			int key = hitTestControls(x, y);
			// Releases the touched control, or else whatever key is still held.
			if (key != 0) keyReleased(key);
			else keyReleased(lastKey);
		}
	}

	/**
	 * Called when the screen is to be painted
	 * @param g the graphics context used for painting
	 */
	@Override
	public void paint(Graphics g) {
		try {
			g.setAntiAliased(true);
			g.setAntiAliasedText(true);
			GraphicsWrapper g2 = new GraphicsWrapper(g);

			// Paint order is game, touch controls, active screen, then the overlays.
			gameScreen.paint(g2);

			if (touchEnabled) drawControls(g2);
			if (activeScreen != null) activeScreen.paint(g2);

			g.setFont(font);
			g.setClip(0, 0, screenWidth, screenHeight);
			if (showMemory) {
				Runtime runtime = Runtime.getRuntime();
				long memTotal =  runtime.totalMemory();
				long memUsed = memTotal - runtime.freeMemory();
				// Uses decimal units: above 10,000,000 bytes whole megabytes, above 10,000 whole
				// kilobytes, e.g. 12,345,678 shows as 12M.
				String total = memTotal > 10000 ?
						(memTotal > 10000000 ? "" +memTotal/1000/1000 +"M" : "" +memTotal/1000 +"K") //round to M Byte above 10,000,000, else to K Byte
						:"" + memTotal; // don't round smaller numbers to K Byte
				String mem = "used: " + (memUsed > 10000 ? (memUsed > 10000000 ? "" + memUsed/1000/1000 + "M" : "" + memUsed/1000 + "K") : "" + memUsed);
				// Percent with one decimal, e.g. 3,000,000 of 8,000,000 gives 375 / 10.0 = 37.5.
				mem+= " / " + total + " (" + (memUsed * 1000 / memTotal / 10.0) + "%)";
				g.setColor(0);
				if  (showFps) {
					g.fillRect(screenWidth - font.stringWidth(mem)-2, screenHeight-font.getHeight()-2, font.stringWidth(mem)+2, font.getHeight()+2, (byte) 128);
					g.setColor(0xff00);
					g.drawString(mem, screenWidth - font.stringWidth(mem)-1, screenHeight-font.getHeight()-1);
				} else {
					g.fillRect(screenWidth/2 - (font.stringWidth(mem))/2 -1, screenHeight-font.getHeight()-2, font.stringWidth(mem)+2, font.getHeight()+2, (byte) 128);
					g.setColor(0xff00);
					g.drawString(mem, screenWidth/2 - (font.stringWidth(mem))/2, screenHeight-font.getHeight()-1);
				}
			}
			if (showInput) {
				String str;
				if (lastKey == 0) str = "/";
				else {
					str = lastKey + " -> ";
					switch (keyToAction(lastKey)) {
					case 8:
						str += "FIRE";
						break;
					case 1:
						str += "UP";
						break;
					case 6:
						str += "DOWN";
						break;
					case 2:
						str += "LEFT";
						break;
					case 5:
						str += "RIGHT";
						break;
					case 10:
						str += "L";
						break;
					case 11:
						str += "R";
						break;
					default:
						str += "unknown";
						break;
					}
				}
				g.setColor(0);
				// With only FPS shown as well, the direction goes bottom right. Once memory is
				// shown, it sits 2.5 lines up in the middle.
				if (showFps || showMemory) {
					if (showFps && !showMemory) {
						g.fillRect(screenWidth - font.stringWidth(str)-2, screenHeight-font.getHeight()-2, font.stringWidth(str)+2, font.getHeight()+2, (byte) 128);
						g.setColor(0xff00);
						g.drawString(str, screenWidth - font.stringWidth(str)-1, screenHeight-font.getHeight()-1);
					} else {
						g.fillRect(screenWidth/2 - font.stringWidth(str)/2 -1, screenHeight- (int) (2.5 * font.getHeight()) -2, font.stringWidth(str)+2, font.getHeight()+2, (byte) 128);
						g.setColor(0xff00);
						g.drawString(str, screenWidth/2 - font.stringWidth(str)/2, screenHeight - (int) (2.5 * font.getHeight()) -1);
					}
				} else {
					g.fillRect(screenWidth/2 - font.stringWidth(str)/2 -1, screenHeight-font.getHeight()-2, font.stringWidth(str)+2, font.getHeight()+2, (byte) 128);
					g.setColor(0xff00);
					g.drawString(str, screenWidth/2 - font.stringWidth(str)/2, screenHeight-font.getHeight()-1);
				}
			}
			if (showFps) {
				double fps;
				try {
					// One decimal from the frame gap in ms, e.g. 16 ms gives 10000 / 16 = 625,
					// shown as 62.5. A zero gap divides by zero and shows 1000.
					fps = 10000L / (System.currentTimeMillis() - lastFrameTime) / 10.0;
				} catch (ArithmeticException e) {
					fps = 1000;
				}
				lastFrameTime = System.currentTimeMillis();
				g.setColor(0);
				if (showMemory || showInput) {
					g.fillRect(0, screenHeight - font.getHeight()-2, font.stringWidth("FPS: "+fps)+2, font.getHeight()+2, (byte) 128);
					// Below 10 fps the first colour is used.
					g.setColor(fps <10 ? 16711680 : 65280);
					g.drawString("FPS: " +fps, 1, screenHeight-font.getHeight()-1);
				} else {
					g.fillRect(screenWidth/2 - font.stringWidth("FPS: "+fps)/2 -1, screenHeight-font.getHeight()-2, font.stringWidth("FPS: "+fps)+2, font.getHeight()+2, (byte) 128);
					g.setColor(fps <10 ? 16711680 : 65280);
					g.drawString("FPS: " +fps, screenWidth/2 - font.stringWidth("FPS: "+fps)/2, screenHeight-font.getHeight()-1);
				}
			}
		} catch (Exception ex)  {
			// Same 100 ms rule as the loop thread.
			if ((System.currentTimeMillis() - lastErrorTime) < 100) GameCanvas.showMainMenu();
			setActiveScreen( new TextPage("error paint() " + ex.toString() + " " + ex.getMessage(), 1));
			lastErrorTime = System.currentTimeMillis();
		}
	}
}
