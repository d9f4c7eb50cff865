/*
 * Edits one colour of GameCanvas.colorPalette, whose three components sit at indices 3*colorIndex
 * to 3*colorIndex+2, in steps of 5, and returns to returnScreen on fire or back. Up and down pick
 * the component, with wraparound. Left and right change the component once at once and set a
 * direction flag; onTick repeats the change while a key is held, and onKeyReleased clears the
 * flag. Changes go straight into the shared palette, so no copy is kept here.
 */
package com.solleVex.myClasses.mainmenu.settings;

import com.solleVex.myClasses.GameCanvas;
import com.solleVex.myClasses.GameMode;
import com.solleVex.myClasses.GraphicsWrapper;

class ColorEditScreen extends GameMode {
	
	/**
	 * 0 red, 1 green, 2 blue; used as the offset into the colour's three palette slots.
	 */
	int selectedComponent;
	/**
	 * 0 background, 1 font, 2 border, as labelled in paint.
	 */
	int colorIndex;
	boolean decreasing;
	boolean increasing;
	/**
	 * Time of the last change, or a future time after a press so that the repeat starts late.
	 */
	long lastChange;
	
	GameMode returnScreen;
	
	public ColorEditScreen(int colorIndex, GameMode returnScreen){
		super(false, false);
		
		selectedComponent = 0;
		
		this.colorIndex = colorIndex;
		decreasing = false;
		increasing = false;
		lastChange = 0;
		this.returnScreen = returnScreen;
	}
	
	@Override
	public void onTick(){
		// After a press at time t, lastChange is t+200, so the first repeat comes once now exceeds
		// t+250; later repeats are spaced more than 50 ms apart.
		if(System.currentTimeMillis() - lastChange > 50){
			if(decreasing){
				// The tests stop exactly at 0 and 255; stepping by 5 from a multiple of 5, e.g.
				// 250 to 255, lands on these bounds.
				if(GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] != 0){
					GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] -= 5;
					lastChange = System.currentTimeMillis();
				}
			}
			if(increasing){
				if(GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] != 255){
					GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] += 5;
					lastChange = System.currentTimeMillis();
				}
			}
		}
	}
	
	@Override
	public void onKeyPressed(int keyCode){
		//actions: 1 up, 2 left, 5 right, 6 down, 8 fire, 11 back
		int action = GameCanvas.keyToAction(keyCode);
		
		if(action == 2){
			decreasing = true;
			increasing = false;
			// The +200 delays the first repeat, so onTick changes the value again only after
			// about 250 ms.
			lastChange = System.currentTimeMillis() + 200;
			
			if(GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] != 0){
				GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] -= 5;
			}
		}else if(action == 5){
			decreasing = false;
			increasing = true;
			lastChange = System.currentTimeMillis() + 200;
			
			if(GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] != 255){
				GameCanvas.colorPalette[selectedComponent + 3 * colorIndex] += 5;
			}
		}else if(action == 1){
			if(selectedComponent != 0){
				selectedComponent--;
			}else{
				selectedComponent = 2;
			}
		}else if(action == 6){
			if(selectedComponent != 2){
				selectedComponent++;
			}else{
				selectedComponent = 0;
			}
		}else if(action == 11 || action == 8){
			// The same returnScreen object is restored, so its selection and state stay as they
			// were.
			GameCanvas.gameScreen = returnScreen;
		}
	}
	
	@Override
	public void onKeyReleased(int keyCode){
		// Clears the repeat flags; only the next left or right press sets them again.
		decreasing = false;
		increasing = false;
	}
	
	@Override
	public void paint(GraphicsWrapper g){
		g.setColorRGB(0, 0, 0);
		g.setFont(GameCanvas.smallFont);
		g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);
		
		g.setColor(0xFF9900);
		g.setFont(GameCanvas.bigFont);
		
		// Title chosen by colorIndex; any index other than 0 or 1 is shown as "Border".
		g.drawString((colorIndex == 0 ? "Background" : (colorIndex == 1 ? "Font" : "Border")) + "-color",
				GameCanvas.sideWidth + GameCanvas.playWidth / 2, GameCanvas.playHeight / 2 - 100, anchorHCenter);
		
		String[] componentStrings = new String[]{
			"red: " + GameCanvas.colorPalette[colorIndex * 3 + 0],
			"green: " + GameCanvas.colorPalette[colorIndex * 3 + 1],
			"blue: " + GameCanvas.colorPalette[colorIndex * 3 + 2]};
		
		for(int i = 0; i < 3; i++){
			g.drawString(componentStrings[i], GameCanvas.sideWidth + GameCanvas.playWidth / 2,
					GameCanvas.playHeight / 2 + OptionsScreen.rowHeight * i, anchorHCenter);
		}
		
		// The hand is placed left of the centred text by half its width plus 1.5 hand widths,
		// level with the middle of the selected row.
		g.drawImageAligned(GameCanvas.handImage,
				GameCanvas.sideWidth + GameCanvas.playWidth / 2 - GameCanvas.bigFont.stringWidth(componentStrings[selectedComponent])/ 2 - GameCanvas.handImage.getWidth() * 3 / 2,
				GameCanvas.playHeight / 2 + selectedComponent * OptionsScreen.rowHeight + OptionsScreen.rowHeight / 2 - GameCanvas.handImage.getHeight() / 2,
				anchorLeft);
		
		g.setColor(0xffffff);
		// A 100x40 white frame; the fill inside it, inset by 1 pixel, previews the colour being
		// edited.
		g.drawRect(GameCanvas.sideWidth + GameCanvas.playWidth / 2 - 50, GameCanvas.playHeight / 2 - 50, 99, 39);
		g.setColorRGB(GameCanvas.colorPalette[colorIndex * 3 + 0],
				GameCanvas.colorPalette[colorIndex * 3 + 1], GameCanvas.colorPalette[colorIndex * 3 + 2]);
		g.fillRect(GameCanvas.sideWidth + GameCanvas.playWidth / 2 - 49,
				GameCanvas.playHeight / 2 - 49, 98, 38);
	}
}
