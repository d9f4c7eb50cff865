/*
 * Shows a settings screen of three on/off debug toggles in the play area, where key actions move a
 * cursor over the rows, flip the selected flag in GameCanvas's static fields, or go back by making
 * the parent OptionsScreen the current screen again. Key handling and paint share the selected
 * index, and paint reads the flags on each call, so a toggle shows on the next paint.
 */
package com.solleVex.myClasses.mainmenu.settings;

import com.solleVex.myClasses.GameCanvas;
import com.solleVex.myClasses.GraphicsWrapper;
import com.solleVex.myClasses.GameMode;

public class DebugOverlayMenu extends GameMode {
    OptionsScreen parent;

    /**
     * Index of the highlighted row, kept within 0 to labels.length - 1 by the wrap-around in
     * onKeyPressed.
     */
    int selected;
	static String[] labels = {"show FPS: ", "show RAM: ", "show Input: "};

    public DebugOverlayMenu(OptionsScreen parent) {
        super(false, false);
        this.parent = parent;
        selected = 0;
    }

    @Override
    public void onKeyPressed(int keyCode) {
		int action = GameCanvas.keyToAction(keyCode);
		// 1 = up, 6 = down, 2 = left, 5 = right, 8 = fire, 11 = back
		if (action == 1) {
			// Up on the first row wraps to the last, and down on the last wraps to the first, so
			// with 3 rows repeated up goes 0, 2, 1, 0.
			if (selected != 0) selected--;
			else selected = labels.length - 1;
		} else if (action == 6) {
			if (selected < labels.length - 1) selected++;
			else selected = 0;
		} else if (action == 2 || action == 5 || action == 8) {
			// Left, right and fire all just flip the selected row's flag, since a boolean has no
			// direction.
			switch (selected) {
				case 0:
					GameCanvas.showFps = !GameCanvas.showFps;
					break;
				case 1:
					GameCanvas.showMemory = !GameCanvas.showMemory;
					break;
				case 2:
					GameCanvas.showInput = !GameCanvas.showInput;
					break;
			}
		} else if (action == 11) {
			// Back makes the parent OptionsScreen the current screen.
			GameCanvas.gameScreen = parent;
		}
    }

    @Override
    public void paint(GraphicsWrapper g) {
        g.setColor(0);
        g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);

        g.setFont(GameCanvas.bigFont);
		// The values array is index-aligned with labels, so a new label needs a value here and a
		// case in onKeyPressed.
		String[] values = new String[labels.length];
		values[0] = GameCanvas.showFps ? "yes" : "no";
		values[1] = GameCanvas.showMemory ? "yes" : "no";
		values[2] = GameCanvas.showInput ? "yes" : "no";

        g.setColor(0xFF9900);
        // Rows are centred on the middle of the play area: with 3 labels, labels.length / 2 is 1,
        // so the rows sit at -1, 0 and +1 rowHeight from playHeight / 2.
        for (int i = 0; i < labels.length; i ++)
            g.drawString(labels[i] + values[i], GameCanvas.sideWidth + GameCanvas.playWidth / 2,
                    GameCanvas.playHeight / 2 + (i - labels.length / 2) * OptionsScreen.rowHeight, anchorHCenter);
        // The hand sits left of the selected row's text, at half the text width back from the
        // centre minus 1.5 hand widths, and moves down half a row less half its own height.
        g.drawImageAligned(GameCanvas.handImage, GameCanvas.sideWidth + GameCanvas.playWidth / 2
						- GameCanvas.bigFont.stringWidth(labels[selected] + values[selected]) / 2
						- (int)(GameCanvas.handImage.getWidth()*1.5),
						GameCanvas.playHeight / 2 + (selected - labels.length / 2) * OptionsScreen.rowHeight +
								OptionsScreen.rowHeight / 2 - GameCanvas.handImage.getHeight() / 2,
						anchorLeft);
    }
}
