/*
 * A Form that paints AppController.gameScreen first and its own components on top, so dialogs
 * appear over the game. It keeps animating and passes size changes on to the game screen, which
 * must be set before this form is shown or resized.
 */
package com.solleVex.myClasses;

import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.layouts.LayeredLayout;

public class OverlayContainer extends Form {

    public OverlayContainer() {
        super.setUIID("Container");
        setLayout(new LayeredLayout());
        registerAnimated(this);
    }

    public boolean animate() {
        return true;
    }

    /**
     * @inheritDoc
     */
    public void sizeChanged(int newWidth, int newHeight) {
        super.sizeChanged(newWidth, newHeight);
        AppController.gameScreen.sizeChanged(newWidth, newHeight);
    }

    @Override
	public void paint(Graphics g) {
        AppController.gameScreen.paint(g);
        super.paint(g);
    }
}
