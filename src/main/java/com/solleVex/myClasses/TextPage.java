package com.solleVex.myClasses;

import com.codename1.io.Util;

/**
 * Types text out two lines at a time at textSpeed/2 ms per character and scrolls older lines up.
 * onAction turns the pages.
 */
public class TextPage extends Screen {

	private String[] lines;
	private int lineCount;
	private int pageIndex;
	private long lastTurnTime;
	private String text;

	public Screen next() {
		return remainingPage();
	}

	public TextPage(String text, int resultId) {
		this.text = text;
		this.resultId = resultId;
	}

	public void update() {
		pageIndex = 0;
		lastTurnTime = System.currentTimeMillis();
		fontHeight = GameCanvas.font.getHeight();
		cornerArc = GameCanvas.font.getHeight();
		// Snaps the corner arc: 16–19 becomes 20, 22–29 becomes 26 and 30–31 becomes 32. Other
		// heights stay as measured. cornerArc only sets the arc of the rounded boxes.
		if(cornerArc>=16 && cornerArc <= 19) {
			cornerArc = 20;
		} else
			if(cornerArc>=22 && cornerArc <= 29) {
				cornerArc = 26;
			} else
				if(cornerArc>=30 && cornerArc <= 31) {
					cornerArc = 32;
				}
		// Greedy wrap to playWidth - 18 px. A word too wide for any line still gets a line to
		// itself.
		String[] words = Util.split(text, " ");
		int maxWidth = GameCanvas.playWidth-18;

		lineCount = 0;
		// The array is fixed at 64 lines, so longer text overflows it.
		lines = new String[64];
		for(int j=0; j<lines.length; j++)
			lines[j] = "";

		lines[lineCount]+=words[0];
		for(int i=1; i<words.length; i++) {
			if(GameCanvas.font.stringWidth(lines[lineCount]+" "+words[i])<=maxWidth) {
				lines[lineCount]+=" "+words[i];
			} else {
				lineCount++;
				lines[lineCount]+=words[i];
			}
		}
		// Turns the last index into a count.
		lineCount++; //für [0]
	}

	/**
	 * Rejoins the unshown lines with single spaces. The new page wraps them again on its first
	 * paint.
	 */
	public TextPage remainingPage() {
		String txt = "";
		for(int i=pageIndex; i<lineCount; i++) {
			txt+=lines[i] + ((i==lineCount - 1)? "": " ");
		}
		return new TextPage(txt, resultId);
	}


	/**
	 * Input before the new lines finish typing only sets lastTurnTime to 0, which makes paint show
	 * them in full. The next input turns the page. For example, textSpeed 100 with lines of 20 and
	 * 30 characters needs 2500 ms.
	 */
	public void onAction(int action) {
		long cTime = System.currentTimeMillis();
		// An odd pageIndex arises only from the final one-line step, so only lines[pageIndex+1] is
		// new there. With lineCount 5 the pages are 0, 2 and 3.
		if (pageIndex % 2 == 0) {
			long diff = cTime - lastTurnTime;
			int length = lines[pageIndex].length() + ((pageIndex + 1 < lineCount)? lines[pageIndex+1].length(): 0);
			if (diff < length * (GameCanvas.textSpeed / 2)) {
				lastTurnTime = 0;
				return;
			}
		}else {
			if (cTime - lastTurnTime < (lines[pageIndex+1].length())*(GameCanvas.textSpeed / 2)) {
				lastTurnTime = 0;
				return;
			}
		}
		// After the last page, onScreenResult receives this page's resultId and the screen is
		// popped.
		if (pageIndex + 2 < lineCount) {
			pageIndex += (pageIndex + 3 < lineCount)? 2: 1;
			lastTurnTime = System.currentTimeMillis();
		}else{
			GameCanvas.gameScreen.onScreenResult(resultId , 0);
			GameCanvas.popScreen();
		}
	}


	/**
	 * Wraps the text lazily on the first paint.
	 */
	public void paint(GraphicsWrapper g) {
		if(lines==null) {
			update();
		}

		int[] colors = GameCanvas.gameScreen.getColorScheme();
		long cTime = System.currentTimeMillis();
		g.setFont(GameCanvas.font);
		g.setClip(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);
		
		g.setColorRGB(colors[6], colors[7], colors[8]);
		//3(outer)
		g.fillRoundRect(GameCanvas.sideWidth+2, GameCanvas.playHeight/2-fontHeight*2-8, GameCanvas.playWidth-4, fontHeight*2+6, cornerArc,cornerArc);
		g.setColorRGB(colors[3], colors[4], colors[5]);
		//2
		g.fillRoundRect(GameCanvas.sideWidth+3, GameCanvas.playHeight/2-fontHeight*2-7, GameCanvas.playWidth-6, fontHeight*2+4, cornerArc,cornerArc);
		g.setColorRGB(colors[6], colors[7], colors[8]);
		//1
		g.fillRoundRect(GameCanvas.sideWidth+4, GameCanvas.playHeight/2-fontHeight*2-6, GameCanvas.playWidth-8, fontHeight*2+2, cornerArc,cornerArc);
		g.setColorRGB(colors[0], colors[1], colors[2]);
		//0(inner)
		g.fillRoundRect(GameCanvas.sideWidth+5, GameCanvas.playHeight/2-fontHeight*2-5, GameCanvas.playWidth-10, fontHeight*2, cornerArc,cornerArc);
		// Clips the lines to the inner box, so lines sliding up are cut off at its edges.
		g.setClip(GameCanvas.sideWidth+5, GameCanvas.playHeight/2-fontHeight*2-5, GameCanvas.playWidth-10, fontHeight*2);
		if (pageIndex % 2 == 0) {
			// On a new even page, the old two lines and the current line start two font heights
			// lower and slide up over half the line's typing time. For example, 20 characters at
			// textSpeed 100 take 500 ms.
			if (cTime - lastTurnTime < lines[pageIndex].length()/2 * GameCanvas.textSpeed / 2 && pageIndex >=2) {
				GameCanvas.drawMenuText(lines[pageIndex - 2], GameCanvas.sideWidth + 9,
						GameCanvas.playHeight / 2 - fontHeight * 4 -5 -  
						(int)((((cTime - lastTurnTime)/((double)lines[pageIndex].length()/4*GameCanvas.textSpeed / 2)) - 2) * fontHeight), g);
				GameCanvas.drawMenuText(lines[pageIndex - 1], GameCanvas.sideWidth + 9,
						GameCanvas.playHeight / 2 - fontHeight * 3 -5 -  
						(int)((((cTime - lastTurnTime)/((double)lines[pageIndex].length()/4*GameCanvas.textSpeed / 2)) - 2) * fontHeight), g);
			}
			// Visible characters are elapsed / (textSpeed/2), capped at the line length. The
			// second line starts only once the first is complete.
			GameCanvas.drawMenuText(lines[pageIndex].substring(0, (cTime - lastTurnTime >= lines[pageIndex].length()*(GameCanvas.textSpeed/2)) ? lines[pageIndex].length(): (int)((cTime - lastTurnTime)/(GameCanvas.textSpeed / 2))), GameCanvas.sideWidth + 9,
					GameCanvas.playHeight / 2 - fontHeight * 2 - 5 - ((cTime - lastTurnTime <lines[pageIndex].length()/2 * GameCanvas.textSpeed / 2 && pageIndex >=2) ?
							(int)((((cTime - lastTurnTime)/((double)lines[pageIndex].length()/4*GameCanvas.textSpeed / 2)) - 2) * fontHeight): 0), g);
			if (pageIndex + 1 < lineCount) {
				if (cTime - lastTurnTime >  (lines[pageIndex].length()) * (GameCanvas.textSpeed / 2)) {
					GameCanvas.drawMenuText(lines[pageIndex+1].substring(0, 
							(cTime - lastTurnTime >= (lines[pageIndex+1].length() + lines[pageIndex].length())*(GameCanvas.textSpeed/2)) ? lines[pageIndex+1].length() :
								(int)((cTime - lastTurnTime)/(GameCanvas.textSpeed / 2) - lines[pageIndex].length())),
								GameCanvas.sideWidth + 9,
								GameCanvas.playHeight / 2 - fontHeight - 5, g);
				}
			}
		} else {
			// On an odd page the scroll is one line, done over a quarter of the new line's time.
			// For example, 20 characters at textSpeed 100 take 250 ms.
			if (cTime - lastTurnTime <  lines[pageIndex+1].length()/4 * GameCanvas.textSpeed / 2) {
				GameCanvas.drawMenuText(lines[pageIndex - 1], GameCanvas.sideWidth + 9,
						GameCanvas.playHeight / 2 - fontHeight * 3 -5 - ((cTime - lastTurnTime <lines[pageIndex+1].length()/4 * GameCanvas.textSpeed / 2) ?
								(int)((((cTime - lastTurnTime)/((double)lines[pageIndex+1].length()/4*GameCanvas.textSpeed / 2)) - 1) * fontHeight): 0), g);
			}
			GameCanvas.drawMenuText(lines[pageIndex], GameCanvas.sideWidth + 9,
					GameCanvas.playHeight / 2 - fontHeight * 2 -5 -  ((cTime - lastTurnTime <lines[pageIndex + 1].length()/4 * GameCanvas.textSpeed / 2) ?
							(int)((((cTime - lastTurnTime)/((double)lines[pageIndex+1].length()/4*GameCanvas.textSpeed / 2)) - 1) * fontHeight): 0), g);
			GameCanvas.drawMenuText(lines[pageIndex+1].substring(0, (cTime - lastTurnTime >= lines[pageIndex+1].length()*(GameCanvas.textSpeed/2)) ? lines[pageIndex+1].length():
				(int)((cTime - lastTurnTime)/(GameCanvas.textSpeed / 2))),
				GameCanvas.sideWidth + 9,
				GameCanvas.playHeight / 2 - fontHeight-5 - ((cTime - lastTurnTime <lines[pageIndex + 1].length()/4 * GameCanvas.textSpeed / 2) ?
						(int)((((cTime - lastTurnTime)/((double)lines[pageIndex+1].length()/4*GameCanvas.textSpeed / 2)) - 1) * fontHeight): 0), g);
		}

	}

}
