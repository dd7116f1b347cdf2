/*
 * A Processing sketch for a timed lap game: the player steers a physics circle (the bee) around a
 * course of static boxes. draw() runs once per frame and branches on gamemode; a mouse press
 * outside GAME calls resetGame() and switches to GAME. Each frame, drawControl() turns the mouse
 * offset from a control dial into the bee's rotation and a force, and spawns a trail particle.
 * checkPos() moves lasthit through three zones to time laps. Dragging the mouse outlines a
 * rectangle, and releasing it adds that rectangle as another rock.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;

import pphys2d.PPWorld;
import pphys2d.bodies.PPBox;
import pphys2d.bodies.PPCircle;

import processing.core.PApplet;

public class beetimetrials extends PApplet
{
	int PREGAME = 0;
	int GAME = 1;
	int POSTGAME = 2;
	int gamemode = PREGAME;

	/**
	 * Filled by drawControl() with one particle per frame while a bee exists; draw() drops each
	 * one once isDead() reports it.
	 */
	HashSet<Particle> particles = new HashSet<Particle>();

	PPWorld world;
	float startLap;

	public void setup()
	{
		size(500, 500);
		rectMode(CENTER);
		textFont(createFont("",24),24);

		world = new PPWorld();
	}

	public void draw()
	{
		background(50, 50, 200);

		if (gamemode == PREGAME)
		{
			drawPregame();

			isKeyDown(KeyEvent.VK_SPACE);
		}

		if (gamemode == POSTGAME)
		{
			drawPostgame();
		}

		if (gamemode == GAME)
		{
			drawChecks();

			world.draw(this);
			checkPos();
			drawTimes();
			
			rocket.draw();
			// An explicit Iterator lets p.remove() drop dead particles during the loop without a
			// ConcurrentModificationException.
			Iterator<Particle> p = particles.iterator();
			while (p.hasNext())
			{
				Particle particle = p.next();
				particle.move();
				particle.draw();
				if (particle.isDead())
				{
					p.remove();
				}
			}
		}
		
		// Only the first press outside GAME resets the course; after that, while the button is
		// held, each frame only redraws the drag outline.
		if (mousePressed)
		{
			if (gamemode != GAME)
			{
				resetGame();
				gamemode = GAME;
			}
			mouseDragged();
		}
		drawControl();

	}
	Float bestLap = null;
	Float lastLap = null;
	public void drawTimes()
	{
		fill(0);
		rectMode(CORNER);
		// For example, with millis() at 12500 and startLap at 10000, the display shows 2.5
		// seconds.
		float time = (millis() - startLap) / 1000f;
		textAlign(LEFT);
		text("time:" + time, 200, 280);
		if (lastLap != null)
			text("last:" + lastLap, 200, 300);
		if (bestLap != null)
			text("best:" + bestLap, 200, 320);
	}
	int START = 0;
	int LINE1 = 1;
	int LINE2 = 2;
	int lasthit = START;
	String lastmsg = "";
	Bee rocket;

	// A lap counts only when the checkpoints are passed in order: line 1, line 2, then the finish
	public void checkPos()
	{
		float x = rocket.getX();
		float y = rocket.getY();

		// Each zone fires only when lasthit holds the previous stage. A bee at (220, 200) with
		// lasthit START moves to LINE1, and the zones do not overlap.
		if (x >= 210 && x <= 230 && y >= 150 && y <= 230 && lasthit == START)
		{
			lasthit = LINE1;
		}
		if (x >= 0 && x <= 40 && y >= 200 && y <= 220 && lasthit == LINE1)
		{
			lasthit = LINE2;
		}
		// There is no upper y limit, so any y from 395 down, which covers the checkered strip
		// drawn by drawChecks(), counts as the finish.
		if (x >= 180 && x <= 260 && y >= 395 && lasthit == LINE2)
		{
			lasthit = START;
			lastLap = (millis() - startLap) / 1000f;
			// On the first lap, bestLap is null, so lastLap becomes the best time.
			if (bestLap == null || lastLap < bestLap)
				bestLap = lastLap;
			startLap = millis();
			
		}
	}

	public void drawChecks()
	{
		rectMode(CORNER);
		fill(255);
		noStroke();
		float dim = 20;
		// A grid of 5 rows by 4 columns of 20-pixel squares, from (180, 395) to (260, 495); odd
		// i+j gives black, so colors alternate.
		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				if ((i + j) % 2 == 1)
					fill(0);
				else
					fill(255);
				rect(180 + j * dim, 395+ i * dim, dim, dim);
			}
		}
		fill(random(128));

		fill(random(128));
	}
	class Bee extends PPCircle
	{

		Bee()
		{
			super(20);
			// The physics world is not asked to draw the body; Bee.draw() renders it instead.
			this.setDrawable(false);
		}
		float BEESIZE = 20.0f;
		
		float counter;
		public void draw()
		{
			// counter moves by 0.3 here and by speed/40 below, so a faster bee advances the phase
			// more per frame; flap swings the outlines by up to 5 pixels.
			float flap= sin(counter += 0.3f)*5;
			pushMatrix();
			translate(getX(), getY());
			rotate(getRotation());
			stroke(0);
			noFill();
			ellipse(-3, -3+flap, 15, 15);
			ellipse(3, -3+flap, 15, 15);
			
			fill(255,255,0);
			float wingspread = sin(counter += dist(0,0,this.getVelocityX(),this.getVelocityY())/40.f)*5;
			strokeWeight(3);
			line(0, 0, -BEESIZE/2, -BEESIZE/2);
			line(0, 0, BEESIZE/2, -BEESIZE/2);
			ellipse(0, 0, BEESIZE, BEESIZE);
			line(-BEESIZE/2,0,BEESIZE/2,0);
			line(-BEESIZE/2, BEESIZE/4, BEESIZE/2, BEESIZE/4);
			
			fill(0);
			stroke(0);

			ellipse(-4,-5,1,1);
			ellipse(4,-5,1,1);
			
			popMatrix();			
		}
		
	}
	public void resetGame()
	{
		startLap = millis();
		// With zero gravity, the bee moves only under the control force.
		world.setGravity(0, 0);
		world.setEdges(this, rockColor);
		rocket = new Bee();
		rocket.setFillColor(new Color(200,30,30));
		rocket.setStrokeColor(new Color(128,128,128));
		rocket.setPosition(250, 450);
		rocket.setRestitution(0.5f);
		rocket.setRotation(HALF_PI);
		world.add(rocket);
		// Each rock is given as centre x, centre y, width, height.
		addRock(213f, 311f, 104, 170);

		addRock(280.5f, 302.5f, 95, 89);
		addRock(424, 424, 82, 138);
		addRock(431, 165, 128, 138);
		addRock(263.5f, 78, 109, 148);
		addRock(376f, 71f, 170, 90);
		addRock(143.5f, 163.5f, 55, 131);
		addRock(80, 199, 84, 94);
		addRock(112, 326, 106, 76);
		addRock(41f, 459.5f, 70, 77);
	}
	float controlX = 440;
	float controlY = 180;
	float controlSize = 80;
	public void drawControl()
	{
		stroke(0);
		fill(200);
		strokeWeight(2);
		ellipse(controlX, controlY, controlSize, controlSize);
		fill(255,255,0);
		float angle = atan2(mouseY - controlY, mouseX - controlX);
		float dist = dist(mouseX,mouseY,controlX,controlY);
		// The knob offset is capped at 30 pixels. With the mouse at (540, 180), angle is 0 and
		// dist drops from 100 to 30, so the force is (15000, 0).
		if (dist >= 30)dist = 30;
		pushMatrix();
		translate(controlX,controlY);
		ellipse(cos(angle)*dist,sin(angle)*dist,20,20);
		popMatrix();
		if (rocket != null)
		{
			// Adding HALF_PI aligns the drawn bee with the push direction.
			rocket.setRotation(angle + HALF_PI);
			float multiple = 500f;
			rocket.addForce(multiple*dist*cos(angle), multiple*dist*sin(angle));
			particles.add(new Particle(0));
		}
	}
	Color rockColor = new Color(50, 200, 50);
	float startX, startY;

	public void mousePressed()
	{
		startX = mouseX;
		startY = mouseY;
	}

	public void mouseDragged()
	{
		rectMode(CENTER);
		stroke(255);
		noFill();
		// The outline is centred between the press and current points. Pressing at (100, 100) and
		// dragging to (160, 140) gives centre (130, 120) and size 60 by 40.
		rect((mouseX + startX) / 2, (mouseY + startY) / 2, abs(mouseX - startX), abs(mouseY - startY));
	}

	public void mouseReleased()
	{
		addRock((mouseX + startX) / 2, (mouseY + startY) / 2, abs(mouseX - startX), abs(mouseY - startY));
	}

	public void addRock(float x, float y, float w, float h)
	{
		PPBox r1 = new PPBox(w, h);
		r1.setPosition(x, y);
		r1.setFillColor(rockColor);
		// A static body stays fixed when the bee hits it.
		r1.setStaticBody(true);
		r1.setRestitution(0.5f);
		world.add(r1);
	}
	float ROT = 0.2f;
	float MAXROT = 3;
	class Particle
	{
		float x;
		float y;
		float xs;
		float ys;
		int health;
		Particle(int dir)
		{
			x = rocket.getX();
			y = rocket.getY();
			// Each move() takes one from health, so isDead() becomes true after 501 moves.
			health = 500;
			float rot = rocket.getRotation() + HALF_PI;
			// The particle takes a unit step along rotation plus HALF_PI, plus one hundredth of
			// the bee's velocity.
			ys = sin(rot) + rocket.getVelocityY()/100F;
			xs = cos(rot) + rocket.getVelocityX()/100F;
		}
		
		public void move()
		{
			health--;
			x += xs;
			y += ys;
		}
		
		public void draw()
		{
			noStroke();
			stroke(random(128,255),0,0);
			rect(x,y,1,1);
		}
		
		public boolean isDead()
		{
			if (health < 0)
				return true;
			else
				return false;
		}
	}
	
	public void drawPregame()
	{
		rectMode(CORNER);
		fill(255);
		textAlign(CENTER);
		text("BEE TIME TRIALS\n\n"
				+ "how fast can you go\n around the track?\n\n"
				+ "use your special spin control\n\n" 
				+ "click to start\n\n",
				50,100,400,350);
	}
	

	public void drawPostgame()
	{
		
	}
	
	HashSet keysDown = new HashSet();
	public void keyPressed()
	{
		// keysDown holds the codes of keys currently pressed, so isKeyDown() can test them at any
		// time.
		keysDown.add(keyEvent.getKeyCode());
	}
	public void keyReleased()
	{
		keysDown.remove(keyEvent.getKeyCode());
	}

	public boolean isKeyDown(int keyCode)
	{
		if (keysDown.contains(keyCode))
			return true;
		else
			return false;
	}
	
	public static void main(String[] argv)
	{
		// Starts the sketch by its class name, with a window background colour.
		PApplet.main(new String[]
		{
				"--bgcolor=#F0F0F0", "beetimetrials"
		});
	}
}
