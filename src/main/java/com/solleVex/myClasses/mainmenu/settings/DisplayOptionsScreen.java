/*
 * A seven-row display settings list that writes straight into GameCanvas static fields: text
 * outline, font size, bold, line spacing, and three rows that open ColorEditScreen for palette
 * colours 0 to 2. Changing size or boldness rebuilds GameCanvas.font at once. Line spacing repeats
 * while a key is held, using the decreasing/increasing flags, lastChange and onTick in the same
 * way as ColorEditScreen. Back returns to the OptionsScreen passed in, which holds the settings
 * snapshot used when saving or discarding.
 */
package com.solleVex.myClasses.mainmenu.settings;

import com.codename1.ui.Font;
import com.solleVex.myClasses.GameCanvas;
import com.solleVex.myClasses.GameMode;
import com.solleVex.myClasses.GraphicsWrapper;

public class DisplayOptionsScreen extends GameMode {
	
	/**
	 * The row order must match the switch cases in onKeyPressed and the values array in paint,
	 * which has one entry per label.
	 */
	static String[] labels = {"Better font: ", "Fontsize: ", "Bold font: ", "Line spacing: ",
						   "Edit Background-color...", "Edit Font-color...", "Edit Border-color..."};
	
	OptionsScreen optionsScreen;
	int selected;
	
	boolean decreasing;
	boolean increasing;
	long lastChange;
	
	public DisplayOptionsScreen(OptionsScreen optionsScreen){
		super(false, false);
		this.optionsScreen = optionsScreen;
		selected = 0;
		
		decreasing = false;
		increasing = false;
		lastChange = 0;
	}
	
	@Override
	public void onTick(){
		//repeat the line spacing change at most every 50ms while a key is held
		if(System.currentTimeMillis() - lastChange > 50){
			// Only the line-spacing row (3) repeats; the flags have no effect on other rows.
			if(selected == 3){
				if(decreasing){
					// A press and the repeat keep lineSpacing within 5..playHeight/8; e.g. with
					// playHeight 480 increasing stops at 60.
					if(GameCanvas.lineSpacing > 5){
						GameCanvas.lineSpacing--;
						lastChange = System.currentTimeMillis();
					}
				}
				if(increasing){
					if(GameCanvas.lineSpacing < GameCanvas.playHeight / 8){
						GameCanvas.lineSpacing++;
						lastChange = System.currentTimeMillis();
					}
				}
			}
		}
	}
	
	@Override
	public void onKeyPressed(int keyCode){
		// Every press clears the repeat flags first, so moving to another row stops any running
		// repeat.
		decreasing = false;
		increasing = false;
		
		//actions: 1 up, 2 left, 5 right, 6 down, 8 fire, 11 back
		int action = GameCanvas.keyToAction(keyCode);
		
		if(action == 1){
			if(selected != 0){
				selected--;
			}else{
				selected = labels.length - 1;
			}
		}else if(action == 6){
			if(selected < labels.length - 1){
				selected++;
			}else{
				selected = 0;
			}
		}else if(action == 2){
			switch(selected){
			case 0:
				GameCanvas.textOutline = !GameCanvas.textOutline;
				break;
			case 1:
				//font sizes: medium is shown as normal, large as big
				switch(GameCanvas.fontSize){
				case Font.SIZE_MEDIUM:
					GameCanvas.fontSize = Font.SIZE_SMALL;
					break;
				case Font.SIZE_SMALL:
					GameCanvas.fontSize = Font.SIZE_LARGE;
					break;
				case Font.SIZE_LARGE:
					GameCanvas.fontSize = Font.SIZE_MEDIUM;
					break;
				}
				// The font is rebuilt from the new size and the current bold flag so both settings
				// stay in effect.
				GameCanvas.font = Font.createSystemFont(Font.FACE_PROPORTIONAL, GameCanvas.boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN, GameCanvas.fontSize);
				break;
			case 2:
				GameCanvas.boldFont = !GameCanvas.boldFont;
				GameCanvas.font = Font.createSystemFont(Font.FACE_PROPORTIONAL, GameCanvas.boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN, GameCanvas.fontSize);
				break;
			case 3:
				decreasing = true;
				increasing = false;
				// The +200 holds off the repeat in onTick for about 250 ms after the press.
				lastChange = System.currentTimeMillis() + 200;
				
				if(GameCanvas.lineSpacing > 5){
					GameCanvas.lineSpacing--;
				}
				break;
			}
		}else if(action == 5 || action == 8){
			switch(selected){
			case 0:
				GameCanvas.textOutline = !GameCanvas.textOutline;
				break;
			case 1:
				// Right cycles medium to large to small to medium.
				switch(GameCanvas.fontSize){
				case Font.SIZE_MEDIUM:
					GameCanvas.fontSize = Font.SIZE_LARGE;
					break;
				case Font.SIZE_SMALL:
					GameCanvas.fontSize = Font.SIZE_MEDIUM;
					break;
				case Font.SIZE_LARGE:
					GameCanvas.fontSize = Font.SIZE_SMALL;
					break;
				}
				GameCanvas.font = Font.createSystemFont(Font.FACE_PROPORTIONAL, GameCanvas.boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN, GameCanvas.fontSize);
				break;
			case 2:
				GameCanvas.boldFont = !GameCanvas.boldFont;
				GameCanvas.font = Font.createSystemFont(Font.FACE_PROPORTIONAL, GameCanvas.boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN, GameCanvas.fontSize);
				break;
			case 3:
				if(action == 5){
					increasing = true;
					decreasing = false;
					lastChange = System.currentTimeMillis() + 200;
					
					if(GameCanvas.lineSpacing < GameCanvas.playHeight / 8){
						GameCanvas.lineSpacing++;
					}
				}
				break;
			case 4:
				// Passing this as the return screen keeps the current selection when the editor
				// closes.
				GameCanvas.gameScreen = new ColorEditScreen(0, this);
				break;
			case 5:
				GameCanvas.gameScreen = new ColorEditScreen(1, this);
				break;
			case 6:
				GameCanvas.gameScreen = new ColorEditScreen(2, this);
				break;
			}
		}else if(action == 11){
			// Returns to the same OptionsScreen instance, keeping its saved snapshot for the save
			// dialog.
			GameCanvas.gameScreen = optionsScreen;
		}
	}
	
	@Override
	public void onKeyReleased(int keyCode){
		decreasing = false;
		increasing = false;
	}
	
	@Override
	public void paint(GraphicsWrapper g){
		//draw background
		g.setColor(0x000000);
		g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);
		
		//draw all options
		g.setFont(GameCanvas.bigFont);
		String[] values = new String[labels.length];
		values[0] = GameCanvas.textOutline ? "yes" : "no";
		// Any size other than medium or small is shown as "big".
		values[1] = GameCanvas.fontSize == Font.SIZE_MEDIUM ? "normal" : (GameCanvas.fontSize == Font.SIZE_SMALL ? "small" : "big");
		values[2] = GameCanvas.boldFont ? "yes" : "no";
		values[3] = GameCanvas.lineSpacing + "";
		values[4] = "";
		values[5] = "";
		values[6] = "";
		
		g.setColor(0xFF9900);
		for(int i = 0; i < labels.length; i++){
			// Rows are centred on the middle row: with 7 labels, labels.length / 2 is 3, so row i
			// is drawn at centre + (i - 3) * rowHeight.
			g.drawString(labels[i] + values[i], GameCanvas.sideWidth + GameCanvas.playWidth / 2,
					GameCanvas.playHeight / 2 + (i - labels.length / 2) * OptionsScreen.rowHeight, anchorHCenter);
		}

		//draw pointing hand
		g.drawImageAligned(GameCanvas.handImage,
				GameCanvas.sideWidth + GameCanvas.playWidth / 2 - GameCanvas.bigFont.stringWidth(labels[selected] + values[selected])/ 2 - GameCanvas.handImage.getWidth() * 3 / 2,
				GameCanvas.playHeight / 2 + (selected - labels.length / 2) * OptionsScreen.rowHeight + OptionsScreen.rowHeight / 2 - GameCanvas.handImage.getHeight() / 2,
				anchorLeft);
	}
}
