/*
 * Holds one other player's state as last reported by an update; the fields are public and are set
 * only through this constructor.
 */
package com.solleVex.myClasses;

/**
 * Another player as the last update reported him: cell, direction (sprite index 0..3) and name.
 * x and y are -1337 while he is dead.
 */
public class Marker {

	public int x;
	public int y;
	public int spriteIndex;
	public String label;

	public Marker(int x, int y, int spriteIndex, String label) {
		this.x = x;
		this.y = y;
		this.spriteIndex = spriteIndex;
		this.label = label;
	}
}
