/*
 * Drives the app's startup and lifecycle through shared static state. init applies the theme,
 * shows a form that repaints itself with a loading label, and queues work on the UI thread. Later,
 * startSkipCountdown swaps the label for a button that counts down from 10 and then opens the
 * GameCanvas. While currentForm is set, start shows it; once the skip is taken it is null, and
 * start shows the overlay or the game screen instead. showConfirmDialog builds a text-entry dialog
 * on an OverlayContainer and reports OK or Cancel to a ResultListener.
 */
package com.solleVex.myClasses;

import com.codename1.io.NetworkManager;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;
import com.solleVex.myClasses.mainmenu.Arena;

import java.util.Timer;
import java.util.TimerTask;

public class AppController {

	/**
	 * Set only until the skip button is taken; start checks it to choose which form to show.
	 */
	static Form currentForm;
	/**
	 * Set while a confirm dialog is open and cleared when that dialog is answered.
	 */
	static OverlayContainer overlay;
	public static GameCanvas gameScreen;
	private static Label loadingLabel;
	/**
	 * Guards startSkipCountdown, which runs only while this is false and then sets it true, so the
	 * button and timer are added once.
	 */
	private static boolean loading;
	private static boolean dialogAnswered;
	/**
	 * Counts down from 10 to 0 and is shared with the timer task.
	 */
	private static int skipSeconds;

	public void init(Object context) {

    try {
        // If opening or applying the theme throws, startup carries on with the look unchanged.
        Resources r = Resources.open("/theme");
        UIManager.getInstance().setThemeProps(r.getTheme(r.getThemeResourceNames()[0]));
    } catch(Exception e) {
    }
    Display.getInstance().setThirdSoftButton(false);
    Display.getInstance().setFramerate(60);
    NetworkManager.getInstance().setTimeout(60000);

    NetworkManager.getInstance().updateThreadCount(4);

    // animate returning true, together with registerAnimated, keeps this form repainting on every
    // animation cycle.
    currentForm = new Form() {
      public boolean animate() {
        return true;
      }
    };
    currentForm.registerAnimated(currentForm);
    loadingLabel = new Label("loading...");
    currentForm.addComponent(loadingLabel);
    // Runs on the UI thread after the events already queued there.
    Display.getInstance().callSerially(new Runnable() {
      public void run() {
        loading = false;

        com.codename1.a.a.a(MainApp.class);
        com.codename1.c.a ads = new com.codename1.c.a("YOUR_APP_ID");
        currentForm.addComponent(ads);
      }
    });
	}
	


	/**
	 * Has an effect only when the startup form exists and loading is false.
	 */
	public static void startSkipCountdown() {
		if(currentForm!=null && !loading) {
			currentForm.removeComponent(loadingLabel);
			final com.codename1.h.a_2 skipButton = new com.codename1.h.a_2();
			skipButton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							// Presses during the countdown do nothing, because the text is exactly
							// "skip" only after the timer reaches 0.
							if(skipButton.getText().equals("skip")) {
								gameScreen = new GameCanvas();
								gameScreen.show();
								// With currentForm null, start paints the overlay or the
								// game screen instead.
								currentForm = null;
							}
						}
					});

			currentForm.addComponent(skipButton);
			final Timer timer = new Timer();
			skipSeconds = 10;
			// Runs at once and then every 1000 ms. It shows "skip (10)" down to "skip (1)", then
			// "skip" after about 10 s, and the task ends its timer.
			timer.schedule(new TimerTask() {
				// Runs on the timer's own thread.
				public void run() {
					if(skipSeconds==0) {
						skipButton.e("skip");
						timer.cancel();
					}
					else {
						skipButton.e("skip ("+skipSeconds+")");
						skipSeconds--;
					}
				}
			}, 0, 1000);
			loading = true;
		}

	}


  public void start() {
	  if(currentForm!= null) {
		  currentForm.show();
	  }
	  else {
		  // The overlay is painted only while directInput is false. Otherwise the game screen
		  // is painted.
		  if(overlay!=null && !GameCanvas.directInput)
			  overlay.show();
		  else if(gameScreen!=null)
			  gameScreen.show();
	  }
  }

  public void stop() {
  }


  public void destroy() {
		  // Uses GameCanvas.gameScreen, not this class's gameScreen, to decide whether to log out
		  // of the arena.
		  if(GameCanvas.gameScreen instanceof Arena) {
			  Arena.logout();
		  }

  }



	/**
	 * The field gets maxSize and constraint, and the listener gets extra back unchanged with every
	 * result.
	 */
	public static void showConfirmDialog(final String titleValue, final String textAreaValue, final int maxSize, final int constraint, final ResultListener listener, final String extra) {
	try {
		// A new overlay replaces any previous one.
		overlay = new OverlayContainer();
		Container dlg = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		dlg.setUIID("Dialog");
	  Label title = new Label(titleValue);
	  title.getAllStyles().setAlignment(Component.CENTER);
	  dlg.addComponent(title);
	  final TextField textField = new TextField();
		textField.setText(textAreaValue);
		textField.setMaxSize(maxSize);
		textField.setConstraint(constraint);
	  dlg.addComponent(textField);
	  Container buttons = new Container(new FlowLayout(Component.CENTER));
	  final Button ok = new Button("OK");
	  final Button cancel = new Button("Cancel");


	  buttons.addComponent(ok);
	  buttons.addComponent(cancel);
	  dlg.addComponent(buttons);

	  FlowLayout overlayLayout = new FlowLayout();
	  overlayLayout.setAlign(Component.CENTER);
	  overlayLayout.setValign(Component.CENTER);
	  Container overlayContent = new Container(overlayLayout);
	  overlay.addComponent(overlayContent);
	  overlayContent.addComponent(dlg);



	  cancel.addActionListener(
	      new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	          // Clearing overlay before showing the game screen makes start show the game screen
	          // from then on, and the listener runs only after the screen switch.
	          overlay.removeAll();
	          overlay = null;
			  gameScreen.show();
	          listener.onResult(false, textField.getText(), extra);
	        }
	      });

	  ok.addActionListener(
	      new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	          overlay.removeAll();
	          overlay = null;
			  gameScreen.show();
	          listener.onResult(true, textField.getText(), extra);
	        }
	      });


		// With directInput the overlay is never painted. dialogAnswered limits the listener
		// and the overlay's removal to one call, shared between the field action and the fallback
		// false result.
		if(GameCanvas.directInput) {
			dialogAnswered = false;
			textField.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
				if(!dialogAnswered) {
	          		listener.onResult(true, textField.getText(), extra);
					dialogAnswered = true;
					overlay.removeAll();
					overlay = null;
					gameScreen.show();
				}
			}
			});
			com.codename1.h.j.c().a(textField, textField.getMaxSize(), textField.getConstraint(), textField.getText());
			// If the field's action has not fired by the time the call above returns, the answer
			// is false with the field's current text.
			if(!dialogAnswered) {
	          		listener.onResult(false, textField.getText(), extra);
				dialogAnswered = true;
				overlay.removeAll();
				overlay = null;
				gameScreen.show();
			}
		} else {
			// Without directInput the overlay is shown, and the answer comes only from OK or
			// Cancel.
			overlay.show();
		}
	} catch(Throwable t) {
	}
}
	
}
