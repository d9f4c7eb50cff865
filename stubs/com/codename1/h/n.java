package com.codename1.h;

import com.codename1.ui.Graphics;

/**
 * Stand-in for the obfuscated Graphics wrapper: hands each call on to com.codename1.ui.Graphics.
 */
public class n {

	final Graphics graphics;

	n(Graphics graphics) {
		this.graphics = graphics;
	}

	public void a(int color) {
		graphics.setColor(color);
	}

	public l d() {
		return new l(graphics.getFont());
	}

	public void a(l font) {
		graphics.setFont(font.font);
	}

	public void b(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}

	public void c(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	public void d(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	public void e(int x, int y, int width, int height) {
		graphics.drawRect(x, y, width, height);
	}

	public void a(int x, int y, int width, int height, byte alpha) {
		graphics.fillRect(x, y, width, height, alpha);
	}

	public void b(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void a(String text, int x, int y) {
		graphics.drawString(text, x, y);
	}

	public void a(o image, int x, int y) {
		graphics.drawImage(image.image, x, y);
	}

	public void a(boolean on) {
		graphics.setAntiAliased(on);
	}

	public void b(boolean on) {
		graphics.setAntiAliasedText(on);
	}
}
