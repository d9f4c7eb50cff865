package com.solleVex.myClasses;

/**
 * fontHeight and lineGap are static, so all screens share them.
 */
public abstract class Screen {

	protected int state;
	public abstract Screen next();
	public abstract void update();
	public abstract void setState(int state);
	public abstract void paint(GraphicsWrapper g);
	protected static int fontHeight;
	protected static int lineGap;

}
