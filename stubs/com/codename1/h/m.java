package com.codename1.h;

import com.codename1.ui.Component;
import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.animations.Animation;
import com.codename1.ui.layouts.Layout;

/**
 * Stand-in for the obfuscated Form subclass. Each Form callback calls its short-named method,
 * which calls the Form's own behaviour unless a subclass overrides it.
 */
public class m extends Form {

	public void a_(String uiid) {
		setUIID(uiid);
	}

	public void a(Animation animation) {
		registerAnimated(animation);
	}

	public void a(Layout layout) {
		setLayout(layout);
	}

	public void i(Component c) {
		addComponent(c);
	}

	public void j(Component c) {
		removeComponent(c);
	}

	public void bu() {
		show();
	}

	public void z() {
		removeAll();
	}

	public int M() {
		return getWidth();
	}

	public int N() {
		return getHeight();
	}

	public boolean animate() {
		return c();
	}

	public boolean c() {
		return super.animate();
	}

	protected void sizeChanged(int w, int h) {
		n(w, h);
	}

	public void n(int w, int h) {
		super.sizeChanged(w, h);
	}

	public void keyPressed(int keyCode) {
		d(keyCode);
	}

	public void d(int keyCode) {
		super.keyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		a(keyCode);
	}

	public void a(int keyCode) {
		super.keyReleased(keyCode);
	}

	public void pointerPressed(int x, int y) {
		d(x, y);
	}

	public void d(int x, int y) {
		super.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		e(x, y);
	}

	public void e(int x, int y) {
		super.pointerDragged(x, y);
	}

	public void pointerDragged(int[] x, int[] y) {
		d(x, y);
	}

	public void d(int[] x, int[] y) {
		super.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		a(x, y);
	}

	public void a(int x, int y) {
		super.pointerReleased(x, y);
	}

	public void paint(Graphics g) {
		a(new n(g));
	}

	public void a(n g) {
		super.paint(g.graphics);
	}
}
