/*
 * Shows a boxed choice list over the play area. GameCanvas runs update() when the list becomes the
 * active screen, which resets the selection and takes sizes from GameCanvas.font; paint() must not
 * run before it, because itemCount is only set there. onAction either moves the selection or ends
 * the list: it reports to GameCanvas.gameScreen first, then calls popScreen, which activates the
 * next queued screen or clears it.
 */
package com.solleVex.myClasses;

/**
 * A centered boxed list. Up/left and down/right move the selection with wrap-around; fire reports
 * resultId and index to gameScreen. The right button closes the list only when closable.
 */
public class ListMenu  extends Screen  {

	private int selectedIndex;
	private int itemCount; //Anzahl der Listeneinträge
	private String title;
	private int titleRows;
	private String[] items;
	private boolean closable;

	/**
	 * Returns this same list, so a screen resize keeps it open; layoutScreen then calls update(),
	 * which puts the selection back on the first item.
	 */
	@Override
	public Screen next() {return getSelf();}

	public ListMenu(String title, String[] items, boolean closable, int resultId) {
		super();
		this.title = title;
		this.items = items;
		this.resultId = resultId;
		this.closable = closable;
	}
	public ListMenu getSelf() {return this;}

	@Override
	public void update() {
		selectedIndex = 0;
		itemCount = items.length;
		titleRows = title != null ? 1:0;

		fontHeight = GameCanvas.font.getHeight();
		cornerArc = GameCanvas.font.getHeight();
		
		// Rounds the corner arc to a few fixed sizes; for example, a font height of 18 gives 20
		// and 25 gives 26, while 20, 21 or anything outside the three ranges is kept.
		if (cornerArc >= 16 && cornerArc <=19) cornerArc = 20;
		else if (cornerArc >= 22 && cornerArc <=29) cornerArc = 26;
		else if (cornerArc >= 30 && cornerArc <=31) cornerArc = 32;
	}

	@Override
	public void onAction(int action) {
		if (action == 1 || action == 2) {//up or left
			// At the first item, up wraps to the last item, so with 3 items index 0 goes to 2.
			if (selectedIndex > 0) selectedIndex--;
			else selectedIndex = items.length-1;
		} else if (action == 6 || action == 5) {//down or right
			if (selectedIndex < items.length-1) selectedIndex++;
			else selectedIndex = 0;
		} else if (action == 8) {//fire
			// The result goes out before popScreen, so gameScreen can still queue a follow-up
			// screen.
			GameCanvas.gameScreen.onScreenResult(resultId, selectedIndex);
			GameCanvas.popScreen();
		} else if (action == 11 && closable) {//right button
			GameCanvas.gameScreen.onScreenCancelled(resultId);
			GameCanvas.popScreen();
		}
	}
	@Override
	public void paint(GraphicsWrapper g) {
		int[] schemeData = GameCanvas.gameScreen.getColorScheme();
		g.setFont(GameCanvas.font);
		g.setClip(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);
		g.setColorRGB(schemeData[6],schemeData[7],schemeData[8]);
		// The box is centred on playHeight; with a title, 3 items and fontHeight 20 it starts 48
		// pixels above the centre and is 86 high. Each later rectangle is inset by one more pixel
		// on every side.
		g.fillRoundRect(GameCanvas.sideWidth+2, GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 - 8, GameCanvas.playWidth-4, (fontHeight*(itemCount + titleRows) + 6), cornerArc, cornerArc);
		g.setColorRGB(schemeData[3],schemeData[4],schemeData[5]);
		g.fillRoundRect(GameCanvas.sideWidth+3, GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 - 7, GameCanvas.playWidth-6, (fontHeight*(itemCount + titleRows) + 4), cornerArc, cornerArc);
		g.setColorRGB(schemeData[6],schemeData[7],schemeData[8]);
		g.fillRoundRect(GameCanvas.sideWidth+4, GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 - 6, GameCanvas.playWidth-8, (fontHeight*(itemCount + titleRows) + 2), cornerArc, cornerArc);
		g.setColorRGB(schemeData[0],schemeData[1],schemeData[2]);
		g.fillRoundRect(GameCanvas.sideWidth+5, GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 - 5, GameCanvas.playWidth-10, (fontHeight*(itemCount + titleRows)), cornerArc, cornerArc);
		// Clips the text to the innermost box.
		g.setClip(GameCanvas.sideWidth + 5, GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 - 5, GameCanvas.playWidth-10, (fontHeight*(itemCount + titleRows)));
		if (title != null) GameCanvas.drawMenuText(title, GameCanvas.sideWidth+9, GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 -5, g);
		for (int i=0;i<items.length;i++) {
			if (i==selectedIndex) {
				GameCanvas.drawMenuText("-> " + items[i], GameCanvas.sideWidth+9, GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 + (titleRows + i)*fontHeight -5, g);
			} else {
				// Rows that are not selected are shifted right by the width of "-> ", so that all
				// item texts line up.
				GameCanvas.drawMenuText(items[i], GameCanvas.sideWidth+9 + GameCanvas.font.stringWidth("-> "), GameCanvas.playHeight/2 - (itemCount + titleRows)*fontHeight/2 + (titleRows + i)*fontHeight -5, g);
			}
		}
	}
}
