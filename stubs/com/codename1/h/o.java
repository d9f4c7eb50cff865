package com.codename1.h;

import com.codename1.ui.Image;

/**
 * Stand-in for the obfuscated Image wrapper: hands each call on to com.codename1.ui.Image.
 */
public class o {

	final Image image;

	public o(Image image) {
		this.image = image;
	}

	public int h() {
		return image.getWidth();
	}

	public int i() {
		return image.getHeight();
	}

	public void e() {
		image.lock();
	}

	public o a(int degrees) {
		return new o(image.rotate(degrees));
	}

	public int[] p() {
		return image.getRGB();
	}

	public static o a(int[] argb, int width, int height) {
		return new o(Image.createImage(argb, width, height));
	}
}
