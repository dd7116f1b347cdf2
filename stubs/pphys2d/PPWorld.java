// Stand-in for the PPhys2D library: hands the physics to JBox2D.
package pphys2d;

import java.awt.Color;
import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import pphys2d.bodies.PPBody;
import pphys2d.bodies.PPBox;

import processing.core.PApplet;

public class PPWorld
{
	World world = new World(new Vec2());
	ArrayList<PPBody> bodies = new ArrayList<PPBody>();

	public void setGravity(float x, float y)
	{
		world.setGravity(new Vec2(x / PPBody.SCALE, y / PPBody.SCALE));
	}

	public void add(PPBody b)
	{
		b.attach(world);
		bodies.add(b);
	}

	// four static walls, 5 px thick, along the border of the sketch's window
	public void setEdges(PApplet p, Color c)
	{
		float w = p.width, h = p.height;
		edge(w / 2, 2.5f, w, 5, c);
		edge(w / 2, h - 2.5f, w, 5, c);
		edge(2.5f, h / 2, 5, h, c);
		edge(w - 2.5f, h / 2, 5, h, c);
	}

	void edge(float x, float y, float w, float h, Color c)
	{
		PPBox e = new PPBox(w, h);
		e.setPosition(x, y);
		e.setStaticBody(true);
		e.setFillColor(c);
		add(e);
	}

	// one step of one frame, then each drawable body
	public void draw(PApplet p)
	{
		world.step(1 / 60f, 8, 3);
		for (PPBody b : bodies)
			b.paint(p);
	}
}
