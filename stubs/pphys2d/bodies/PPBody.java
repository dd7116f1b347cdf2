// Stand-in for the PPhys2D library: hands the physics to JBox2D.
// What PPCircle and PPBox share: the settings kept before add(), the JBox2D body after it.
package pphys2d.bodies;

import java.awt.Color;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import processing.core.PApplet;

/**
 * Setters write the JBox2D body and fixture definitions and, once attach has created the body, the
 * live body as well; position getters read whichever exists, converting pixels to world units
 * through SCALE.
 */
public abstract class PPBody
{
	// pixels to one world unit; JBox2D moves a body at most 2 units a step
	public static final float SCALE = 10;

	BodyDef def = new BodyDef();
	FixtureDef fix = new FixtureDef();
	Body body;
	boolean drawable = true;
	Color fillColor, strokeColor;

	PPBody()
	{
		def.type = BodyType.DYNAMIC;
		fix.density = 10;
	}

	abstract void shape(PApplet p);

	public void attach(World w)
	{
		body = w.createBody(def);
		body.createFixture(fix);
	}

	public void paint(PApplet p)
	{
		if (!drawable)
			return;
		p.pushStyle();
		p.pushMatrix();
		p.translate(getX(), getY());
		p.rotate(getRotation());
		p.fill(fillColor.getRGB());
		if (strokeColor != null)
			p.stroke(strokeColor.getRGB());
		else
			p.noStroke();
		shape(p);
		p.popMatrix();
		p.popStyle();
	}

	public void setDrawable(boolean d)
	{
		drawable = d;
	}

	public void setFillColor(Color c)
	{
		fillColor = c;
	}

	public void setStrokeColor(Color c)
	{
		strokeColor = c;
	}

	public void setPosition(float x, float y)
	{
		def.position.set(x / SCALE, y / SCALE);
		if (body != null)
			body.setTransform(def.position, body.getAngle());
	}

	public void setRotation(float r)
	{
		def.angle = r;
		if (body != null)
			body.setTransform(body.getPosition(), r);
	}

	public void setRestitution(float r)
	{
		fix.restitution = r;
		if (body != null)
			body.getFixtureList().setRestitution(r);
	}

	public void setStaticBody(boolean s)
	{
		def.type = s ? BodyType.STATIC : BodyType.DYNAMIC;
		if (body != null)
			body.setType(def.type);
	}

	public float getX()
	{
		return (body != null ? body.getPosition() : def.position).x * SCALE;
	}

	public float getY()
	{
		return (body != null ? body.getPosition() : def.position).y * SCALE;
	}

	public float getRotation()
	{
		return body != null ? body.getAngle() : def.angle;
	}

	public float getVelocityX()
	{
		return body.getLinearVelocity().x * SCALE;
	}

	public float getVelocityY()
	{
		return body.getLinearVelocity().y * SCALE;
	}

	public void addForce(float fx, float fy)
	{
		body.applyForceToCenter(new Vec2(fx / SCALE, fy / SCALE));
	}
}
