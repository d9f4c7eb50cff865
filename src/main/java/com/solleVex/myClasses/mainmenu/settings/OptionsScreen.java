package com.solleVex.myClasses.mainmenu.settings;

import com.codename1.io.Storage;
import com.codename1.ui.Font;
import com.solleVex.myClasses.GameCanvas;
import com.solleVex.myClasses.GameMode;
import com.solleVex.myClasses.GraphicsWrapper;
import com.solleVex.myClasses.ListMenu;
import com.solleVex.myClasses.TextPage;
import com.solleVex.myClasses.mainmenu.MainMenuScreen;

/**
 * Hub of the settings screens. The constructor snapshots all settings so "No" in the save dialog
 * can restore them; sub-screens return to this same instance, so the snapshot is taken once per
 * visit.
 */
public class OptionsScreen extends GameMode {
	
	/**
	 * Set from bigFont in the constructor and read by DisplayOptionsScreen and ColorEditScreen,
	 * which are only reached through this screen.
	 */
	static int rowHeight;
	
	static String[] categoryNames = {"Display", "Debugging", "Other"};
	
	int selected;
	
	private boolean saving = false;
	
	//save settings
	private boolean savedBetterFont;
	private boolean savedBoldFont;
	private boolean savedShowMemory;
	private boolean savedShowInput;
	private boolean savedShowFps;
	private int savedFontSize;
	private int savedLineSpacing;
	private int savedTextSpeed;
	private int savedZoomLevel;
	private int savedKeyboardSet;
	private int savedOrientation;
	private boolean savedDirectInput;
	private int[] savedColors;
	
	public OptionsScreen(){
		super(false, false);
		selected = 0;
		
		rowHeight = GameCanvas.bigFont.getHeight();
		
		//save settings;
		savedBetterFont = GameCanvas.textOutline;
		savedBoldFont = GameCanvas.boldFont;
		savedShowMemory = GameCanvas.showMemory;
		savedShowInput = GameCanvas.showInput;
		savedShowFps = GameCanvas.showFps;
		savedFontSize = GameCanvas.fontSize;
		savedLineSpacing = GameCanvas.lineSpacing;
		savedTextSpeed = GameCanvas.textSpeed;
		savedZoomLevel = GameCanvas.zoomLevel;
		savedKeyboardSet = GameCanvas.keyboardSet;
		savedOrientation = GameCanvas.orientation;
		savedDirectInput = GameCanvas.directInput;
		//copy, because the color screens edit the palette in place
		savedColors = GameCanvas.colorPalette == null ? null : GameCanvas.colorPalette.clone();
	}
	
	@Override
	public void onScreenResult(int resultId, int index){
		switch(resultId){
		case 1:
			//ignore
			break;
		case 2:
			// Index follows the option order {"No", "Yes", "Cancel"}; Cancel matches neither
			// branch and keeps the user here.
			if(index == 0){
				//Dialog was "Save Changes?" and "NO" was selected
				//load saved Settings:
				GameCanvas.textOutline = savedBetterFont;
				GameCanvas.boldFont = savedBoldFont;
				GameCanvas.showMemory = savedShowMemory;
				GameCanvas.showInput = savedShowInput;
				GameCanvas.showFps = savedShowFps;
				GameCanvas.fontSize = savedFontSize;
				GameCanvas.lineSpacing = savedLineSpacing;
				GameCanvas.textSpeed = savedTextSpeed;
				GameCanvas.zoomLevel = savedZoomLevel;
				GameCanvas.keyboardSet = savedKeyboardSet;
				GameCanvas.orientation = savedOrientation;
				GameCanvas.directInput = savedDirectInput;
				// Restores the copy taken in the constructor, undoing in-place edits from
				// ColorEditScreen.
				GameCanvas.colorPalette = savedColors;
				
				//apply loaded Settings:
				GameCanvas.applyOrientation();
				GameCanvas.loadControlImages();
				GameCanvas.font = Font.createSystemFont(Font.FACE_PROPORTIONAL,
						GameCanvas.boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN, GameCanvas.fontSize);
				// 3 puts the menu cursor back on the Options entry, as the save path below does.
				GameCanvas.gameScreen = new MainMenuScreen(3, false);
			}else if(index == 1){
				//Dialog was "Save Changes?" and "YES" was selected
				
				//save all settings
				saving = true;
				new Thread(new Runnable(){
					@Override
					public void run(){
						saveSettings();
						GameCanvas.gameScreen = new MainMenuScreen(3, false);
					}
				}).start();
			}
			break;
		default:
			GameCanvas.setActiveScreen(new TextPage("error textID: " + resultId, 1));
			break;
		}
	}
	
	@Override
	public void onKeyPressed(int keyCode){
		if(!saving){
			//actions: 1 up, 5 right, 6 down, 8 fire, 11 back
			int action = GameCanvas.keyToAction(keyCode);
			
			if(action == 1){
				if(selected != 0){
					selected--;
				}else{
					selected = categoryNames.length - 1;
				}
			}else if(action == 6){
				if(selected < categoryNames.length - 1){
					selected++;
				}else{
					selected = 0;
				}
			}else if(action == 5 || action == 8){
				switch(selected){
				case 0:
					GameCanvas.gameScreen = new DisplayOptionsScreen(this);
					break;
				case 1:
					GameCanvas.gameScreen = new DebugOverlayMenu(this);
					break;
				case 2:
					GameCanvas.gameScreen = new GameOptionsMenu(this);
					break;
				}
			}else if(action == 11){
				GameCanvas.setActiveScreen(new ListMenu("Save Changes?", new String[]{"No", "Yes", "Cancel"}, true, 2));
			}
		}
	}
	
	private void saveSettings(){
		// 21-byte record read back by index. textSpeed is stored divided by 10 (150 becomes 15)
		// and each colour shifted by -128 (0..255 becomes -128..127), so a reader must multiply by
		// 10 and add 128. Line spacing is read back as 0..255; the other ints must fit in a byte.
		Storage.getInstance().writeObject("Settings", new byte[]{
				//0: BetterFont
				(byte)(GameCanvas.textOutline ? 1 : 0),
				//1: FontSize
				(byte)GameCanvas.fontSize,
				//2: BoldFont
				(byte)(GameCanvas.boldFont ? 1 : 0),
				//3: LineSpacing
				(byte)(GameCanvas.lineSpacing),
				//4: Textspeed
				(byte)(GameCanvas.textSpeed / 10),
				//5: Zoom
				(byte)GameCanvas.zoomLevel,
				//6,7,8: Backgroundcolor
				//9,10,11: Fontcolor
				//12,13,14: Bordercolor
				(byte)(GameCanvas.colorPalette[0] - 128),
				(byte)(GameCanvas.colorPalette[1] - 128),
				(byte)(GameCanvas.colorPalette[2] - 128),
				(byte)(GameCanvas.colorPalette[3] - 128),
				(byte)(GameCanvas.colorPalette[4] - 128),
				(byte)(GameCanvas.colorPalette[5] - 128),
				(byte)(GameCanvas.colorPalette[6] - 128),
				(byte)(GameCanvas.colorPalette[7] - 128),
				(byte)(GameCanvas.colorPalette[8] - 128),
				//15: show FPS
				(byte)(GameCanvas.showFps ? 1 : 0),
				//16: show memory
				(byte)(GameCanvas.showMemory ? 1 : 0),
				//17: show input
				(byte)(GameCanvas.showInput ? 1 : 0),
				//18: keyboard set
				(byte)(GameCanvas.keyboardSet),
				//19: direct input
				(byte)(GameCanvas.directInput ? 1 : 0),
				//20: orientation
				(byte)(GameCanvas.orientation)
		});
	}
	
	@Override
	public void paint(GraphicsWrapper g){
		//draw background
		g.setColor(0x000000);
		g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);
		
		g.setFont(GameCanvas.bigFont);
		
		if(saving){
			g.setColor(0xFF9900);
			g.drawString("saving...",
					GameCanvas.sideWidth + GameCanvas.playWidth / 2, GameCanvas.playHeight / 2, anchorHCenter);
		}else{
			//draw all Options
			g.setColor(0xFF9900);
			for(int i = 0; i < categoryNames.length; i++){
				// Rows are centred on the middle row; with 3 categories 3/2 = 1, so they sit at
				// -1, 0 and +1 rowHeight.
				g.drawString(categoryNames[i], GameCanvas.sideWidth + GameCanvas.playWidth / 2,
						GameCanvas.playHeight / 2 + (i - categoryNames.length / 2) * rowHeight, anchorHCenter);
			}
			
			//draw pointing Hand
			g.drawImageAligned(GameCanvas.handImage,
					GameCanvas.sideWidth + GameCanvas.playWidth / 2 - GameCanvas.bigFont.stringWidth(categoryNames[selected])/ 2 - GameCanvas.handImage.getWidth() * 3 / 2,
					GameCanvas.playHeight / 2 + (selected - categoryNames.length / 2) * rowHeight + rowHeight / 2 - GameCanvas.handImage.getHeight() / 2,
					anchorLeft);
		}
	}
}
