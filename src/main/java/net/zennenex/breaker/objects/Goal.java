/*
 * A strip along the bottom of the game area. It reports a collision for any box whose bottom edge
 * goes past its top. hit() starts a throbber, and render raises the strip's top by the throbber's
 * current size while its bottom edge stays put.
 */
package net.zennenex.breaker.objects;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.R;
import net.zennenex.lib.BaseGame;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.Renderer;
import net.zennenex.lib.blender.Throbber;

public class Goal
	extends BreakerGameObject
		implements Renderer.RendererObject, CollisionWorld.CollisionObject {

	private transient Drawable image;
	/**
	 * A throbber with zero sizes gives no offset before the first hit.
	 */
	private Throbber hit_throbber = new Throbber(0, 0, 0, 0, 0);

	/**
	 * With a game height of 800 and a goal height of 40, the strip's top is at 760 and it spans
	 * the full width.
	 */
	public static Goal newGoal() {
		return new Goal(
			0,
			Defaults.game.getHeight()-Defaults.goal_height(),
			Defaults.game.getWidth(),
			Defaults.goal_height()
		);
	}

	public Goal(double xPos, double yPos, int width, int height) {
		super(xPos, yPos, width, height);
	}

	public int get_renderer_level() {
		return 0;
	}

	@Override
	public void render(Canvas canvas) {
		int change = hit_throbber.get_size();

		// Moving the top up and growing the height by the same amount keeps the bottom fixed. For
		// example, top 760, height 40 and change 10 draw from 750 with height 50.
		int yPos = (int) (this.yPos - change);
		int height = (int) (this.height + change);

		if(image==null) {
			image = BaseGame.context.getResources().getDrawable(R.drawable.goal);
		}
		image.setBounds((int)xPos, yPos, (int)(xPos+width), yPos+height);

		image.draw(canvas);
	}

	@Override
	public void update(long timeFrame) {
		hit_throbber.update(timeFrame);
	}

	public void hit() {
		// Each hit replaces the throbber, so a new hit restarts the effect, with its size taken
		// from wall_thickness.
		hit_throbber = new Throbber(0, Defaults.wall_thickness(), 0, 150, 50);
	}

	public void testCollision(
		ArrayList<CollisionWorld.CollisionObject> collisions, BaseObject requestor,
		double t_xPos, double t_yPos, double t_width, double t_height) {

		// Only vertical position is tested. A box at y 730 with height 40 reaches 770, which is
		// past 760, so it collides wherever it sits horizontally.
		if(t_yPos+t_height > yPos)
			collisions.add(this);
	}

}
