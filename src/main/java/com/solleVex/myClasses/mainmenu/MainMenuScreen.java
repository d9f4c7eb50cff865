/*
 * Shows a four-entry main menu (start, help, about, options) that is driven by keys or by pointer,
 * and starts a network login when the start entry is chosen. Starting asks for a name through
 * AppController.showConfirmDialog, and the answer comes back through onResult tagged "name". A
 * valid name sends a POST queued on NetworkManager. Its response either builds an Arena from nine
 * '#'-separated fields or shows the server's text as a page. The connecting flag is true while the
 * request is out: it blocks menu keys except back, which cancels the request, and it makes paint
 * dim the menu.
 */
package com.solleVex.myClasses.mainmenu;

import com.codename1.io.ConnectionRequest;
import com.codename1.io.NetworkManager;
import com.codename1.io.Util;
import com.codename1.ui.Display;
import com.solleVex.myClasses.AppController;
import com.solleVex.myClasses.GameCanvas;
import com.solleVex.myClasses.GameMode;
import com.solleVex.myClasses.GraphicsWrapper;
import com.solleVex.myClasses.ListMenu;
import com.solleVex.myClasses.ResultListener;
import com.solleVex.myClasses.TextPage;
import com.solleVex.myClasses.mainmenu.settings.OptionsScreen;

import java.io.IOException;
import java.io.InputStream;

public class MainMenuScreen extends GameMode implements ResultListener {
	
	/**
	 * ITEM_COUNT bounds key wraparound, the pointer hit test and the button loop in paint, but
	 * paint draws four fixed labels and activateSelected has four cases, so these must change with
	 * it.
	 */
	public static int ITEM_COUNT = 4;
	
	/**
	 * When 0, now - 0 is far above 2000 in paint, so no fade is drawn; a start time makes paint
	 * fade in from black over 2 seconds.
	 */
	private long fadeStart;
	
	private int selectedItem;
	
	private boolean connecting;
	/**
	 * Static, so it is shared across instances; it is killed and cleared by the back key and by
	 * both error handlers of the request.
	 */
	private static ConnectionRequest loginRequest;
	
	public MainMenuScreen(int selectedItem, boolean repeatIntro){
		super(false, true);
		
		fadeStart = repeatIntro ? System.currentTimeMillis() : 0;
		
		this.selectedItem = selectedItem;
		
		connecting = false;
	}
	
	/**
	 * 
	 * @return true if the string consists only of letters, digits and spaces<br>
	 * 		   false else
	 */
	public boolean isValidName(String text){
		//check if name is of correct format
		if(text == null){
			throw new NullPointerException("text must not be null!");
		}
		
		boolean valid = true;
		// Any character outside ASCII a-z, A-Z, 0-9 and space rejects the name, e.g. "Anna 2"
		// passes and "Anna_2" fails; an empty string passes here, but onResult checks length
		// first.
		for(int i = 0; i < text.length(); i++){
			char currentChar = text.charAt(i);
			if((currentChar < 'a' || currentChar > 'z')
										&& (currentChar < 'A' || currentChar > 'Z')
										&& (currentChar < '0' || currentChar > '9')
										&& currentChar != ' ' ){
				valid = false;
				break;
			}
		}
		
		return valid;
	}
	
	@Override
	public void onScreenResult(int resultId, int index){
		// Result id 2 comes from the "Really exit?" list opened on back in onKeyPressed, whose
		// index 1 is "Yes".
		switch(resultId){
		case 1:
			//ignore
			break;
		case 2:
			if(index == 1){
				//'Yes' was selected, so quit the application
				Display.getInstance().exitApplication();
			}
			break;
		default:
			GameCanvas.setActiveScreen(new TextPage("error textID: " + resultId, 1));
			break;
		}
	}
	
	//Menu screen
	@Override
	public void onPointer(int x, int y){
		if(x > GameCanvas.sideWidth && x < GameCanvas.sideWidth + GameCanvas.playWidth
				   && y < GameCanvas.playHeight){
			// Rows are 35 units high and start 68 units above the play centre. Example with scale
			// 1 and playHeight 480: y 178 gives offset 6 (row 0), y 213 gives 41 (row 1).
			int elementHeight = 35 * GameCanvas.scale;
			int offset = y - GameCanvas.playHeight / 2 + 68 * GameCanvas.scale;
			
			// Above the first row the offset is negative; integer division would round it to row
			// 0, so it is rejected here.
			if(offset >= 0){
				int selectedElement = offset / elementHeight;
				
				if(selectedElement >= 0 && selectedElement < ITEM_COUNT){
					selectedItem = selectedElement;
					activateSelected();
				}
			}
		}
	}
	
	//Menu screen
	@Override
	public void onKeyPressed(int keyCode){
		//actions: 1 up, 6 down, 8 fire, 11 back
		int action = GameCanvas.keyToAction(keyCode);
		
		// While a login is pending, every key except back is ignored.
		if(!connecting){
			if(action == 1 && selectedItem > 0){
				selectedItem--;
			}else if(action == 1 &&  selectedItem <= 0){
				selectedItem = ITEM_COUNT - 1;
			}else if(action == 6 && selectedItem < (ITEM_COUNT - 1)){
				selectedItem++;
			}else if(action == 6 &&  selectedItem >= (ITEM_COUNT - 1)){
				selectedItem = 0;
			}else if(action == 8){
				activateSelected();
			}else if(action == 11){
				GameCanvas.setActiveScreen(new ListMenu("Really exit?", new String[]{"No", "Yes"}, true, 2));
			}
		}else if(connecting && action == 11){
			// Back cancels the pending request and clears the flag so the menu responds again.
			loginRequest.kill();
			loginRequest = null;
			connecting = false;
		}
	}
	
	private void activateSelected(){
		switch(selectedItem){
		case 0:
			// The tag "name" is what onResult matches to recognise this dialog's answer.
			AppController.showConfirmDialog("Name:", "", 16, 0,
					this, "name");
			break;
		case 1:
			GameCanvas.setActiveScreen(new TextPage("Simply press 'Start Game!' and enter any name to play - no account is needed. You can use the options to change the appearance.", 1));
			break;
		case 2:
			GameCanvas.setActiveScreen(new TextPage(GameCanvas.appName + " Version " + GameCanvas.appVersion, 1));
			GameCanvas.setActiveScreen(new TextPage("Copyright © by Alex Sample (alex.sample@mail.example)", 1));
			GameCanvas.setActiveScreen(new TextPage("Homepage: http://games.example/easy_killing/", 1));
			GameCanvas.setActiveScreen(new TextPage("Programming and Server Hosting by Alex Sample", 1));
			GameCanvas.setActiveScreen(new TextPage("Graphics by Chris Doe, Robin Roe and Alex Sample", 1));
			break;
		case 3:
			// Options replaces the game screen directly instead of opening a page over the menu.
			GameCanvas.gameScreen = new OptionsScreen();
			break;
		}
	}
	
	@Override
	public void onResult(boolean succes, String output, String customString) {
		if(succes){
			if(customString.equals("name")){
				// The length is checked before the characters, so a short name gets the length
				// message even if it also has special characters.
				if(output.length() >= 3 && output.length() <= 16){
					if(isValidName(output)){
						
						connecting = true;
						
						// Final copy, so the anonymous request below can pass the name to Arena.
						final String name = output;
						loginRequest = new ConnectionRequest(){
							@Override
							protected void readResponse(InputStream connectionInput) throws IOException {
								String serverResponse = GameCanvas.readText(connectionInput);
								
								if(serverResponse.startsWith("Erfolg")){
									// substring(6) drops the six-character success prefix, and the
									// rest must split on '#' into exactly 9 fields; any other
									// count shows error Code 3.
									String[] startData = Util.split(serverResponse.substring(6), "#");
									
									if(startData.length != 9){
										GameCanvas.setActiveScreen(new TextPage("Connection error! (Code 3)", 1));
									}else{
										try{
											GameCanvas.gameScreen = new Arena(startData, name);
										}catch(StringIndexOutOfBoundsException | NumberFormatException ex){
											GameCanvas.showMainMenu();
											GameCanvas.setActiveScreen(new TextPage("Bad answer from server.", 1));
										}
									}
								}else{
									GameCanvas.setActiveScreen(new TextPage(serverResponse, 1));
								}
								
								// Cleared on every path through readResponse, so paint stops
								// showing "connecting..." and keys work again.
								connecting = false;
							}
							
							@Override
							protected void handleException(Exception e) {
								// Both failure handlers clear the shared request and the flag
								// before showing the error text.
								loginRequest.kill();
								loginRequest = null;
								connecting = false;
								
								GameCanvas.setActiveScreen(new TextPage(e.toString(), 1));
								GameCanvas.setActiveScreen(new TextPage("Could not connect to the server. Please check your internet-connection and try again. Please see games.example/easy_killing/ for more information.",
										1));
							}
							
							@Override
							protected void handleErrorResponseCode(int response, String message){
								loginRequest.kill();
								loginRequest = null;
								connecting = false;
								
								GameCanvas.setActiveScreen(new TextPage("ResponseCode " + response + ": " + message,
										1));
								GameCanvas.setActiveScreen(new TextPage("Could not connect to the server. Please check your internet-connection and try again. Please "
										+ " see games.example/easy_killing/ for more information.",
										1));
							}
						};
						loginRequest.setUrl("http://games.example/easy_killing/client/login.php");
						loginRequest.setPost(true);
						// Timeout in milliseconds: 60 seconds.
						loginRequest.setTimeout(60 * 1000);
						loginRequest.setFailSilently(false);
						loginRequest.addArgument("name", name);
						loginRequest.addArgument("version", GameCanvas.appVersion);
						loginRequest.addArgument("os", GameCanvas.platformName);
						
						// Queued asynchronously, so onResult returns at once; the menu stays
						// dimmed until a handler clears connecting.
						NetworkManager.getInstance().addToQueue(loginRequest);
					}else{
						GameCanvas.setActiveScreen(new TextPage("Please don't use special characters.", 1));
					}
				}else{
					GameCanvas.setActiveScreen(new TextPage("Please use 3-16 charakters.", 1));
				}
			}
		}
	}

	@Override
	public void paint(GraphicsWrapper g) {
		g.setFont(GameCanvas.smallFont);
		
		g.setColorRGB(0, 0, 0);
		g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);
		
		//draw main menu buttons
		for(int i = 0; i < ITEM_COUNT; i++){
			// Button i has its top edge at centre - 62 + 35*i (times scale). Each label sits 12
			// units below its button's top (-50, -15, 20, 55), raised by half a font height.
			g.drawImageAligned(GameCanvas.mainButtonImage, GameCanvas.sideWidth + GameCanvas.playWidth / 2,
					GameCanvas.playHeight / 2 - 62 * GameCanvas.scale + 35 * i * GameCanvas.scale, anchorHCenter);
		}
		g.drawString("Start Game!", GameCanvas.sideWidth	+ GameCanvas.playWidth / 2,
				GameCanvas.playHeight / 2 - 50 * GameCanvas.scale - GameCanvas.smallFont.getHeight() / 2, anchorHCenter);
		g.drawString("Help", GameCanvas.sideWidth + GameCanvas.playWidth / 2,
				GameCanvas.playHeight / 2 - 15 * GameCanvas.scale - GameCanvas.smallFont.getHeight() / 2, anchorHCenter);
		g.drawString("About", GameCanvas.sideWidth + GameCanvas.playWidth / 2,
				GameCanvas.playHeight / 2 + 20 * GameCanvas.scale - GameCanvas.smallFont.getHeight() / 2, anchorHCenter);
		g.drawString("Options", GameCanvas.sideWidth + GameCanvas.playWidth / 2,
				GameCanvas.playHeight / 2 + 55 * GameCanvas.scale - GameCanvas.smallFont.getHeight() / 2, anchorHCenter);
		
		// The marker uses the same 35-unit row step, starting at -44, and is right-anchored at the
		// horizontal centre.
		g.drawImageAligned(GameCanvas.levelImage, GameCanvas.sideWidth + GameCanvas.playWidth / 2,
				GameCanvas.playHeight / 2 - 44 * GameCanvas.scale + 35 * selectedItem * GameCanvas.scale, anchorRight);
		
		if(connecting){
			g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight, (byte) 128);
			g.setColorRGB(255, 255, 255);
			g.drawString("connecting...", GameCanvas.sideWidth + GameCanvas.playWidth / 2, GameCanvas.playHeight / 2, anchorHCenter);
		}else if(System.currentTimeMillis() - fadeStart < 2000L){
			// The overlay alpha falls linearly with elapsed time, e.g. 1000 ms gives 256*1000/2000
			// = 128 and 1500 ms gives 64.
			g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight,
					(byte) (256 * (2000L - (System.currentTimeMillis() - fadeStart)) / 2000L));
		}
		
	}
}
