package com.solleVex.myClasses;

public abstract class GameMode {

	/**
	 * These are public and non-final, so a change here affects every mode.
	 */
	public static int DEFAULT_WIDTH = 20;
	public static int DEFAULT_HEIGHT = 17;
	public static int BORDER_WIDTH = 3;

	/**
	 * Anchors built from GraphicsWrapper's flags (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16):
	 * menu rows and the pointing hand are placed from their top, arena tiles and sprites are
	 * centred on their cell.
	 */
	protected static final int anchorHCenter = 17;
	protected static final int anchorLeft = 20;
	protected static final int anchorRight = 24;
	protected static final int imageAnchor = 3;
	protected static final int textAnchor = 17;

	public boolean visible;
	public boolean active;

	public GameMode(boolean v, boolean a) {
		visible = v;
		active = a;
	}

	public void onTick() {
	}

	/**
	 * Three RGB triples read by TextPage: 0–2 for the inner box, 3–5 for the middle ring and 6–8
	 * for the outer rings.
	 */
	public int[] getColorScheme() {
		return new int[]{0,0,0, 255, 255, 255, 0,0,0};
	}

	/**
	 * Result 1 does nothing. Any other result replaces the active screen with a TextPage of
	 * result 1.
	 */
	public void onScreenResult(int resultId, int index) {
		if (resultId != 1) {
			GameCanvas.setActiveScreen(new TextPage("error textID: " + resultId, 1));
		}
	}

	public abstract void paint(GraphicsWrapper g);

	public void onScreenCancelled(int resultId) {
	}

	public void onKeyPressed(int keyCode) {
	}

	public void onKeyReleased(int keyCode) {
	}

	public void onPointer(int x, int y) {
	}

	public void onDpad(int direction) {
	}
}
