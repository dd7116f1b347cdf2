// Stand-in for the PPhys2D library: hands the physics to JBox2D.
package pphys2d.bodies;

import org.jbox2d.collision.shapes.PolygonShape;

import processing.core.PApplet;

public class PPBox extends PPBody
{
	float w, h;

	public PPBox(float w, float h)
	{
		this.w = w;
		this.h = h;
		PolygonShape s = new PolygonShape();
		s.setAsBox(w / 2 / SCALE, h / 2 / SCALE);
		fix.shape = s;
	}

	void shape(PApplet p)
	{
		p.rectMode(PApplet.CENTER);
		p.rect(0, 0, w, h);
	}
}
