package com.solleVex.myClasses;

import com.codename1.h.n;

/**
 * AppController.gameScreen must be set before this is resized or painted.
 */
public class OverlayContainer extends com.codename1.h.m {

    public OverlayContainer() {
        super.a_("Container");
        a(new com.codename1.ui.layouts.LayeredLayout());
        a(this);
    }

    public boolean c() {
        return true;
    }

    /**
     * @inheritDoc
     */
    public void n(int newWidth, int newHeight) {
        super.n(newWidth, newHeight);
        AppController.gameScreen.n(newWidth, newHeight);
    }

    @Override
	public void a(n g) {
        // The game screen paints first, so the container's own contents draw over it.
        AppController.gameScreen.a(g);
        super.a(g);
    }
}
