/*
 * Runs the beetimetrials sketch with PApplet.runSketch, then steps it by hand. start waits until
 * the first frame calls post, which stops the draw loop. After that each test posts mouse or key
 * events and calls draw itself through frames. The checks read game mode, rocket position, lap
 * times, pixel colours and particles straight from the sketch's fields.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class BeeTimeTrialsTest
{
	beetimetrials sketch = new beetimetrials();
	CountDownLatch stopped = new CountDownLatch(1);

	// called on the sketch's thread after its first frame: from then on each test draws the frames itself
	public void post()
	{
		sketch.noLoop();
		sketch.paused = true;
		stopped.countDown();
	}

	@Before
	public void start() throws InterruptedException
	{
		// Registered before runSketch so the very first frame's post reaches this test; await
		// fails the test if no frame completes within 20 seconds.
		sketch.registerMethod("post", this);
		PApplet.runSketch(new String[] { "beetimetrials" }, sketch);
		assertTrue(stopped.await(20, TimeUnit.SECONDS));
	}

	void frames(int n)
	{
		// Draws on the test thread; once post has called noLoop nothing else advances the sketch,
		// so n is exactly the number of frames a test gets.
		for (int i = 0; i < n; i++)
			sketch.draw();
	}

	void mouse(int action, int x, int y)
	{
		sketch.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, 1));
	}

	// a click on the spin control's centre, which pushes nowhere
	void race()
	{
		mouse(MouseEvent.PRESS, 440, 180);
		frames(1);
		mouse(MouseEvent.RELEASE, 440, 180);
	}

	void at(float x, float y)
	{
		sketch.rocket.setPosition(x, y);
		frames(1);
	}

	void lap(long ms) throws InterruptedException
	{
		// A lap counts only after the rocket visits (220,190) and then (20,210) before reaching
		// (220,420); the sleep makes lap(200) slower than lap(100).
		at(220, 190);
		at(20, 210);
		Thread.sleep(ms);
		at(220, 420);
	}

	boolean green(int x, int y)
	{
		return sketch.get(x, y) == sketch.rockColor.getRGB();
	}

	@Test
	public void waitsOnTitle()
	{
		frames(1);
		assertEquals(sketch.PREGAME, sketch.gamemode);
		assertNull(sketch.rocket);
	}

	@Test
	public void clickStartsRace()
	{
		race();
		assertEquals(sketch.GAME, sketch.gamemode);
		assertEquals(250, sketch.rocket.getX(), 0.01);
		assertEquals(450, sketch.rocket.getY(), 0.01);
		// The race clock must have been reset at the click, within 50 ms of now.
		assertEquals(sketch.millis(), sketch.startLap, 50);
		frames(1);
		// The last four points lie one or two pixels in from each side of the window, checking the
		// border walls as well as the scattered rocks.
		int[][] rocks = { { 213, 311 }, { 280, 302 }, { 424, 424 }, { 380, 110 }, { 263, 78 },
				{ 376, 71 }, { 143, 163 }, { 80, 199 }, { 112, 326 }, { 41, 459 },
				{ 250, 1 }, { 250, 498 }, { 1, 250 }, { 498, 250 } };
		for (int[] r : rocks)
			assertTrue(r[0] + "," + r[1], green(r[0], r[1]));
	}

	@Test
	public void spinControlTurnsAndPushes()
	{
		race();
		mouse(MouseEvent.MOVE, 440, 150);
		// With the mouse 30 px above the control's centre, the rocket keeps rotation 0 and rises
		// from y 450 to about 406 in 120 frames; moving 30 px right of centre turns it to HALF_PI
		// and drives it right.
		frames(120);
		assertEquals(0, sketch.rocket.getRotation(), 1e-4);
		assertEquals(250, sketch.rocket.getX(), 1);
		assertEquals(406, sketch.rocket.getY(), 1);
		mouse(MouseEvent.MOVE, 470, 180);
		frames(20);
		assertEquals(PApplet.HALF_PI, sketch.rocket.getRotation(), 1e-4);
		assertTrue(sketch.rocket.getX() > 260);
	}

	@Test
	public void lapsCountInOrder() throws InterruptedException
	{
		race();
		at(20, 210);
		at(220, 420);
		// Only the last two checkpoints were visited, so no lap is recorded yet.
		assertNull(sketch.lastLap);
		lap(100);
		float best = sketch.lastLap;
		assertEquals(best, sketch.bestLap, 0);
		assertEquals(sketch.millis(), sketch.startLap, 50);
		at(220, 420);
		assertEquals(best, sketch.lastLap, 0);
		lap(200);
		assertTrue(sketch.lastLap > best);
		assertEquals(best, sketch.bestLap, 0);
	}

	@Test
	public void dragAddsStaticRock()
	{
		race();
		mouse(MouseEvent.PRESS, 200, 420);
		frames(1);
		mouse(MouseEvent.DRAG, 300, 430);
		frames(1);
		mouse(MouseEvent.RELEASE, 300, 430);
		mouse(MouseEvent.MOVE, 440, 150);
		frames(60);
		// The rock dragged from (200,420) to (300,430) holds the rocket near y 440; green just
		// inside its corners and none just outside show its drawn extent.
		assertEquals(440, sketch.rocket.getY(), 1);
		assertTrue(green(201, 421) && green(299, 429));
		assertFalse(green(199, 425) || green(250, 418));
	}

	@Test
	public void keysAreTracked()
	{
		sketch.postEvent(new processing.event.KeyEvent(null, 0, processing.event.KeyEvent.PRESS, 0, ' ', KeyEvent.VK_SPACE));
		assertTrue(sketch.isKeyDown(KeyEvent.VK_SPACE));
		sketch.postEvent(new processing.event.KeyEvent(null, 0, processing.event.KeyEvent.RELEASE, 0, ' ', KeyEvent.VK_SPACE));
		assertFalse(sketch.isKeyDown(KeyEvent.VK_SPACE));
	}

	@Test
	public void exhaustLastsFiveHundredFrames()
	{
		race();
		assertEquals(1, sketch.particles.size());
		frames(600);
		// One particle after the starting frame and 501 after 600 more frames.
		assertEquals(501, sketch.particles.size());
	}
}
