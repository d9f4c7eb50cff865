/*
 * A single shot in the arena, kept as a fractional cell position that moves in one of four
 * directions (0 up, 1 down, 2 left, 3 right). draw calls move and then resets startTime, so each
 * frame advances the shot by the time since the previous frame. move asks Arena whether the new
 * cell is open and removes the shot if it is not, and it applies a hit when a foreign shot reaches
 * the player's cell. draw then converts the cell position into pixels around the player's
 * position.
 */
package com.solleVex.myClasses;

import com.solleVex.myClasses.mainmenu.Arena;

public class Projectile {
	private double posX;
	private double posY;
	public int direction;
	boolean own; //eigen oder fremd
	public int ownerId;
	public String owner;
	/**
	 * Time of the last move; draw resets it after each move.
	 */
	private long startTime;

	public Projectile(int Xpos, int Ypos, int dir, boolean p_own, int attackerId, String attacker) {
		posX = Xpos;
		posY = Ypos;
		direction = dir;
		/*
		 * 0 hoch
		 * 1 runter
		 * 2 links
		 * 3 rechts
		 */
		own = p_own;

		// Places the shot in the next cell ahead: from x 5, right gives 6, and left gives 4.99375,
		// which truncates to 4.
		switch(direction) {
		case 0:
			posY -= 0.00625;
			break;
		case 1:
			posY += 1;
			break;
		case 2:
			posX -= 0.00625;
			break;
		case 3:
			posX += 1;
			break;
		}

		ownerId = attackerId;
		owner = attacker;
		startTime = System.currentTimeMillis();
	}

	public String toString() {
		return "Geschoss ("+posX+"|"+posY+") "+direction+(own?" eigen":" fremd");
	}
	
	public void move() {
		double time = System.currentTimeMillis()-startTime;
		
		// 0.00625 cells per ms is 6.25 cells per second, so 80 ms since the last move gives 0.5
		// cells.
		time *= 0.00625;
		
		//cap 1 time
		if(time >= 1)
			time = 1;
		
		switch(direction) {
		case 0:
			posY -= time;
			break;
		case 1:
			posY += time;
			break;
		case 2:
			posX -= time;
			break;
		case 3:
			posX += time;
			break;
		}
		
		// The shot's cell is its truncated position.
		if(!Arena.canMoveTo((int)posX, (int)posY)) {
			Arena.removeShot(this);
		}
		// Only shots the player did not fire can hit the player.
		if(!own && Arena.posX==(int)posX && Arena.posY==(int)posY) {
			//getroffen (sofern man noch lebt)
			if(Arena.alive) {
				Arena.onKilledBy(this);
				Arena.removeShot(this);
			}
		}
	}

	public void draw(GraphicsWrapper g) {
		g.setColorRGB(96, 96, 96);
		move();
		// Resetting after move makes the next move measure only the time since this frame.
		startTime = System.currentTimeMillis();
		switch(direction) {
		case 0:
			// A cell is 15 × zoomLevel pixels, centred on the player's position in the play area
			// to the right of sideWidth. Vertical shots are zoomLevel wide and three times as
			// tall, so zoomLevel 2 gives a 2 × 6 bar in a 30-pixel cell.
			g.fillRect((int)(GameCanvas.sideWidth
					+GameCanvas.playWidth/2-GameCanvas.zoomLevel*15.0/2+(posX+0.55-Arena.posX)*15.0*GameCanvas.zoomLevel),
					(int)(GameCanvas.playHeight/2-GameCanvas.zoomLevel*15.0/2+(posY-Arena.posY)*15.0*GameCanvas.zoomLevel),
					GameCanvas.zoomLevel,GameCanvas.zoomLevel*3);
			break;
		case 1:
			// Down and right shots are drawn three zoomLevel units back from their position, so
			// the bar trails behind its front end.
			g.fillRect((int)(GameCanvas.sideWidth
					+GameCanvas.playWidth/2-GameCanvas.zoomLevel*15.0/2+(posX+0.4-Arena.posX)*15.0*GameCanvas.zoomLevel),
					(int)(GameCanvas.playHeight/2-GameCanvas.zoomLevel*15.0/2+(posY-Arena.posY)*15.0*GameCanvas.zoomLevel)-GameCanvas.zoomLevel*15/5,
					GameCanvas.zoomLevel,GameCanvas.zoomLevel*3);
			break;
		case 2:
			g.fillRect((int)(GameCanvas.sideWidth
					+GameCanvas.playWidth/2-GameCanvas.zoomLevel*15.0/2+(posX-Arena.posX)*15.0*GameCanvas.zoomLevel),
					(int)(GameCanvas.playHeight/2-GameCanvas.zoomLevel*15.0/2+(posY+0.4-Arena.posY)*15.0*GameCanvas.zoomLevel),
					GameCanvas.zoomLevel*3,GameCanvas.zoomLevel);
			break;
		case 3:
			g.fillRect((int)(GameCanvas.sideWidth
					+GameCanvas.playWidth/2-GameCanvas.zoomLevel*15.0/2+(posX-Arena.posX)*15.0*GameCanvas.zoomLevel)-GameCanvas.zoomLevel*3,
					(int)(GameCanvas.playHeight/2-GameCanvas.zoomLevel*15.0/2+(posY+0.55-Arena.posY)*15.0*GameCanvas.zoomLevel),
					GameCanvas.zoomLevel*3,GameCanvas.zoomLevel);
			break;
		}
	}

}
