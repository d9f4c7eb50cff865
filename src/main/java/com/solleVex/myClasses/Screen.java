package com.solleVex.myClasses;

/**
 * fontHeight and cornerArc are static, so all screens share them.
 */
public abstract class Screen {

	protected int resultId;
	public abstract Screen next();
	public abstract void update();
	public abstract void onAction(int action);
	public abstract void paint(GraphicsWrapper g);
	protected static int fontHeight;
	protected static int cornerArc;

}
