/*
 * Runs the game settings screen, a cursor over 3 to 5 rows whose key actions change text speed,
 * direct input, zoom, touch key size and forced orientation, all kept in GameCanvas static fields.
 * The constructor builds the labels from the device's touch and orientation abilities, and both
 * onKeyPressed and paint depend on that row order. Holding left or right on the text speed row
 * spans several calls: onKeyPressed sets a direction flag and a start time, onTick then steps the
 * value, and onKeyReleased or any later press clears the flags. Back returns to the parent
 * OptionsScreen.
 */
package com.solleVex.myClasses.mainmenu.settings;

import com.solleVex.myClasses.GameCanvas;
import com.solleVex.myClasses.GraphicsWrapper;
import com.solleVex.myClasses.GameMode;

public class GameOptionsMenu extends GameMode {
    OptionsScreen parent;
    /**
     * Current row, wrapping between 0 and labels.length - 1.
     */
    int selected;

    /**
     * Static, so it is rebuilt on every construction. There are 3 base rows, plus "Key size" with
     * touch and "Orientation" where the device can force it, giving 3 to 5 rows.
     */
    static String[] labels;
    /**
     * Auto-repeat direction for the text speed row, set only by a fresh left or right press on
     * that row and read by onTick.
     */
    boolean decreasing, increasing;
    /**
     * Time base in ms for the repeat: onTick steps only once the current time passes it by more
     * than 50 ms.
     */
    long nextRepeat;

    public GameOptionsMenu(OptionsScreen parent) {
        super(false, false);
        this.parent = parent;
        // For example, touch with a forceable orientation gives baseRows 4 and 5 labels, while
        // neither gives 3.
        int baseRows = GameCanvas.touchEnabled ? 4 : 3;
        labels = new String[GameCanvas.canForceOrientation ? baseRows + 1 : baseRows];
        labels[0] = "Textspeed: ";
        labels[1] = "Direct Input: ";
        labels[2] = "Magnification factor: ";
        if (GameCanvas.touchEnabled) {
            labels[3] = "Key size: ";
        }
        if (GameCanvas.canForceOrientation) {
            // Orientation always takes the last slot: index 3 without touch, 4 with touch. The
            // case 3 and case 4 branches in onKeyPressed rely on this.
            labels[labels.length - 1] = "Orientation: ";
        }
        selected = 0;
        decreasing = false;
        increasing = false;
        nextRepeat = 0;
    }

    @Override
    public void onTick() {
        // Steps only while row 0 is selected. For a value that is a multiple of 10, text speed
        // stays within 10 to 500 in steps of 10, since each direction stops at its bound.
        if (System.currentTimeMillis() - nextRepeat > 50 && selected == 0) {
            if (decreasing && GameCanvas.textSpeed > 10) {
                GameCanvas.textSpeed -= 10;
                // Resetting nextRepeat to now starts a new 50 ms wait before the next step.
                nextRepeat = System.currentTimeMillis();
            }
            if (increasing && GameCanvas.textSpeed < 500) {
                GameCanvas.textSpeed += 10;
                nextRepeat = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // Every key press clears the repeat flags. Only a fresh left or right on row 0 sets them
        // again.
        decreasing = false;
        increasing = false;
        int action = GameCanvas.keyToAction(keyCode);
        // 1 = up, 6 = down, 2 = left, 5 = right, 8 = fire, 11 = back
        if (action == 1) {
            // Up wraps from row 0 to the last row, and down wraps from the last row to 0, whatever
            // the row count.
            if (selected != 0)
                selected--;
            else selected = labels.length - 1;
        } else if (action == 6) {
            if (selected < labels.length - 1)
                selected++;
            else selected = 0;
        } else if (action == 2) {
            // Left lowers or steps back the selected setting. Row 3 is key size with touch and
            // orientation without it, matching the constructor's layout.
            switch (selected) {
                case 0:
                    decreasing = true;
                    increasing = false;
                    // Setting nextRepeat 200 ms ahead delays repeating. onTick fires once the
                    // time passes nextRepeat by more than 50 ms, so about 250 ms after the press,
                    // then every 50 ms or more.
                    nextRepeat = System.currentTimeMillis() + 200;
                    // The first step happens right away on the press, and onTick only adds the
                    // repeats.
                    if (GameCanvas.textSpeed > 10) {
                        GameCanvas.textSpeed -= 10;
                    }
                    break;
                case 1:
                    GameCanvas.directInput = !GameCanvas.directInput;
                    break;
                case 2:
                    // Together with the right branch, this keeps zoom within 1 to 8.
                    if (GameCanvas.zoomLevel > 1)
                        GameCanvas.zoomLevel--;
                    break;
                case 3:
                    if (GameCanvas.touchEnabled) {
                        // Key size can't go below sizeLevelFor the current screen size, and the
                        // control images are reloaded after each change.
                        if (GameCanvas.keyboardSet > GameCanvas.sizeLevelFor(
                                GameCanvas.screenWidth, GameCanvas.screenHeight)) {
                            GameCanvas.keyboardSet--;
                            GameCanvas.loadControlImages();
                        }
                    } else if (GameCanvas.canForceOrientation) {
                        // Orientation cycles over 0 to 2 (auto, portrait, landscape, as shown in
                        // paint), and wraps at both ends.
                        GameCanvas.orientation--;
                        if (GameCanvas.orientation < 0)
                            GameCanvas.orientation = 2;
                        GameCanvas.applyOrientation();
                    }
                    break;
                case 4:
                    // Row 4 exists only with both touch and a forceable orientation.
                    if (GameCanvas.touchEnabled && GameCanvas.canForceOrientation) {
                        GameCanvas.orientation--;
                        if (GameCanvas.orientation < 0)
                            GameCanvas.orientation = 2;
                        GameCanvas.applyOrientation();
                    }
                    break;
            }
        } else if (action == 5 || action == 8) {
            // Right and fire share this branch, but on row 0 only right changes text speed and
            // starts the repeat, so fire there does nothing.
            switch (selected) {
                case 0:
                    if (action == 5) {
                        increasing = true;
                        decreasing = false;
                        nextRepeat = System.currentTimeMillis() + 200;
                        if (GameCanvas.textSpeed < 500) {
                            GameCanvas.textSpeed += 10;
                        }
                    }
                    break;
                case 1:
                    GameCanvas.directInput = !GameCanvas.directInput;
                    break;
                case 2:
                    if (GameCanvas.zoomLevel < 8)
                        GameCanvas.zoomLevel++;
                    break;
                case 3:
                    if (GameCanvas.touchEnabled) {
                        // Key size is capped at pixelLevelFor the current screen size.
                        if (GameCanvas.keyboardSet < GameCanvas.pixelLevelFor(
                                GameCanvas.screenWidth, GameCanvas.screenHeight)) {
                            GameCanvas.keyboardSet++;
                            GameCanvas.loadControlImages();
                        }
                    } else if (GameCanvas.canForceOrientation) {
                        GameCanvas.orientation++;
                        // Stepping up from 2 wraps to 0, so auto follows landscape.
                        if (GameCanvas.orientation >= 3)
                            GameCanvas.orientation = 0;
                        GameCanvas.applyOrientation();
                    }
                    break;
                case 4:
                    if (GameCanvas.touchEnabled && GameCanvas.canForceOrientation) {
                        GameCanvas.orientation++;
                        if (GameCanvas.orientation >= 3)
                            GameCanvas.orientation = 0;
                        GameCanvas.applyOrientation();
                    }
                    break;
            }
        } else if (action == 11) {
            // Back makes the parent OptionsScreen the current screen.
            GameCanvas.gameScreen = parent;
        }
    }

    @Override
    public void onKeyReleased(int keyCode) {
        // Any key release stops the textspeed auto-repeat.
        decreasing = false;
        increasing = false;
    }

    @Override
    public void paint(GraphicsWrapper g) {
        g.setColor(0);
        g.fillRect(GameCanvas.sideWidth, 0, GameCanvas.playWidth, GameCanvas.playHeight);

        g.setFont(GameCanvas.bigFont);
        // Values are index-aligned with labels, and orientation goes to the last index, as in the
        // constructor.
        String[] values = new String[labels.length];
        values[0] = GameCanvas.textSpeed + " ms";
        values[1] = (GameCanvas.directInput ? "yes" : "no");
        values[2] = GameCanvas.zoomLevel + "x";
        if (GameCanvas.touchEnabled) {
            values[3] = "" + GameCanvas.keyboardSet;
        }
        if (GameCanvas.canForceOrientation) {
            values[labels.length - 1] = GameCanvas.orientation == 0 ? "auto" : (GameCanvas.orientation == 1 ? "portrait" : "landscape");
        }

        g.setColor(0xFF9900);
        // Rows are placed around playHeight / 2 at (i - labels.length / 2) rows. With 5 labels the
        // offsets run -2 to +2, and with 4 they run -2 to +1, so an even count sits half a row
        // high.
        for (int i = 0; i < labels.length; i++)
            g.drawString(labels[i] + values[i], GameCanvas.sideWidth + GameCanvas.playWidth / 2,
                    GameCanvas.playHeight / 2 + (i - labels.length / 2) * OptionsScreen.rowHeight, anchorHCenter);
        // The hand goes left of the selected row's text, at half the text width back from the
        // centre minus 1.5 hand widths, and moves down half a row less half its own height.
        g.drawImageAligned(GameCanvas.handImage, GameCanvas.sideWidth + GameCanvas.playWidth / 2
                        - GameCanvas.bigFont.stringWidth(labels[selected] + values[selected]) / 2
                        - (int) (GameCanvas.handImage.getWidth() * 1.5),
                GameCanvas.playHeight / 2 + (selected - labels.length / 2) * OptionsScreen.rowHeight +
                        OptionsScreen.rowHeight / 2 - GameCanvas.handImage.getHeight() / 2,
                anchorLeft);
    }
}
