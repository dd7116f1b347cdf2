// Stand-in for the PPhys2D library: hands the physics to JBox2D.
package pphys2d.bodies;

import org.jbox2d.collision.shapes.CircleShape;

import processing.core.PApplet;

public class PPCircle extends PPBody
{
	float d;

	public PPCircle(float d)
	{
		this.d = d;
		fix.shape = new CircleShape();
		fix.shape.m_radius = d / 2 / SCALE;
	}

	void shape(PApplet p)
	{
		p.ellipse(0, 0, d, d);
	}
}
