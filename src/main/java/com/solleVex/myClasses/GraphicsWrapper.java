/*
 * Wraps a Codename One Graphics and adds anchor-based placement. drawString and drawImageAligned
 * take a bit mask of the flags below, check it with isValidAlignment, and shift x and y so the
 * anchor point lands on the given coordinates before drawing from the top-left. The other methods
 * pass straight through, except that setColorRGB checks and packs its channels and fillRoundRect
 * halves the arcs on Android and iOS.
 */
package com.solleVex.myClasses;

import com.codename1.ui.Display;
import com.codename1.ui.Font;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;

public class GraphicsWrapper {

	/**
	 * Anchor bits are combined by OR; for example, 17 is HCENTER | TOP and 3 is HCENTER | VCENTER.
	 */
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int LEFT = 4;
	private static final int RIGHT = 8;
	private static final int TOP = 16;
	private static final int BOTTOM = 32;
	private static final int BASELINE = 64;

	private Graphics graphics;
	
	public GraphicsWrapper(Graphics newGraphics) {
		graphics = newGraphics;
	}
	
	/**
	 * An alignment of 0 passes and leaves x and y unchanged, while 5 (LEFT | HCENTER) fails.
	 */
	private boolean isValidAlignment(int align) {
		// at most one horizontal and one vertical alignment
        int count =
            (align & LEFT) == 0 ? 0 : 1;
        count += (align & RIGHT) == 0 ? 0 : 1;
        count += (align & HCENTER) == 0 ? 0 : 1;
        if (count > 1) {
            return false;
        }

        count =
            (align & TOP) == 0 ? 0 : 1;
        count += (align & BOTTOM) == 0 ? 0 : 1;
        count += (align & VCENTER) == 0 ? 0 : 1;
        count += (align & BASELINE) == 0 ? 0 : 1;
        if (count > 1) {
            return false;
        }

        return true;
    }
	
	public void setColorRGB(int red, int green, int blue) {
		if(red<0 || red >=256 || green<0 || green >= 256 || blue<0 || blue >= 256)
			throw new IllegalArgumentException("Value out of range");
		// Packs the channels into 0xRRGGBB, so (96, 96, 96) gives 6316128, which is 0x606060.
		graphics.setColor(red*256*256+green*256+blue);
	}
	
	public void setColor(int value) {
		graphics.setColor(value);
	}

	public Font getFont() {
		return graphics.getFont();
	}
	
	public void setFont(Font font) {
		graphics.setFont(font);
	}
	
	public void setClip(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}
	
	public void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	public void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}
	
	public void fillRect(int x, int y, int width, int height, byte alpha) {
		graphics.fillRect(x,y,width,height, alpha);
	}
	
	public void drawRect(int x, int y, int width, int height) {
		graphics.drawRect(x, y, width, height);
	}
	
	
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		// halve the arcs on Android and iOS
		String platform = Display.getInstance().getPlatformName();
		if(platform.equals("and") || platform.equals("ios")) {
			// Integer division, so an arc of 7 becomes 3.
			arcWidth /= 2;
			arcHeight /= 2;
		}
		
		graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
	
	public void drawString(String text, int x, int y, int align) {
		if(!isValidAlignment(align)) {
			// An invalid mask throws before anything is drawn.
			throw new IllegalArgumentException();
		}
		
		if ((align & LEFT) != 0) {
			//nothing
		} else if ((align & RIGHT) != 0) {
			// RIGHT moves x back by the full value of getFont().stringWidth(text), and HCENTER by
			// half of it.
			x -= getFont().stringWidth(text);
		} else if ((align & HCENTER) != 0) {
			x -= getFont().stringWidth(text) / 2;
		}
		
		if ((align & TOP) != 0) {
			//nothing
		} else if ((align & BOTTOM) != 0) {
			y -= getFont().getHeight();
		} else if ((align & VCENTER) != 0) {
			System.out.println("VCENTER should not be used with Strings!"); 
			y -= getFont().getHeight() / 2;
		} else if ((align & BASELINE) != 0) {
			// BASELINE moves y up by the full font height, the same as BOTTOM.
			y -= getFont().getHeight();
		}
		
		graphics.drawString(text, x, y);
	}
	
	public void drawImageAligned(Image image, int x, int y, int align) {
		// BASELINE is rejected for images even when the mask is otherwise valid.
		if (!isValidAlignment(align) || (align & BASELINE) != 0) {
			throw new IllegalArgumentException();
		}
		
		if ((align & LEFT) != 0) {
			//nothing
		} else if ((align & RIGHT) != 0) {
			x -= image.getWidth();
		} else if ((align & HCENTER) != 0) {
			x -= image.getWidth() / 2;
		}
		
		if ((align & TOP) != 0) {
			//nothing
		} else if ((align & BOTTOM) != 0) {
			y -= image.getHeight();
		} else if ((align & VCENTER) != 0) {
			// Example: a 30×20 image at (100, 50) with anchor 3 is drawn with its top-left corner
			// at (85, 40).
			y -= image.getHeight() / 2;
		}
		
		graphics.drawImage(image, x, y);
	}
	
	
}
