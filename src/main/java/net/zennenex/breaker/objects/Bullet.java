/*
 * A bullet that climbs the screen while the game is running. Each update moves it up by a distance
 * based on elapsed time and speed, then checks it against the collision world. If it touches a
 * Block, it calls hit(false) on that block and removes itself. If it touches a Wall, it just
 * removes itself. It is also removed on reset and score broadcasts.
 */
package net.zennenex.breaker.objects;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.lib.BaseGame;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.GameObject;
import net.zennenex.lib.Renderer;

public class Bullet
	extends BreakerGameObject
		implements Renderer.RendererObject, BroadcastManager.BroadcastEventListener {

	private transient Drawable image;
	private double speed = Defaults.bullet_speed();

	public Bullet(double xPos, double yPos) {
		// Centers the bullet on the given x; with a diameter of 10 and xPos 100, the left edge is
		// at 95.
		super(xPos-Defaults.bullet_diam()/2, yPos, Defaults.bullet_diam(), Defaults.bullet_diam());

		// Registers for broadcasts so that any of the three BreakerBroadcasts removes the bullet.
		BaseObject.registry.broadcastManager.addEventListener(this);
	}

	public int get_renderer_level() {
		return 0;
	}

	public void update(long time_frame) {
		//only move while the game is running
		if(StateManager.game_state != StateManager.GAME_RUNNING)
			return;

		//bullets always travel straight up
		double direction = 0;

		//degrees to radians
		direction = Math.toRadians(direction);

		// cos(0) is 1, so dy is speed per second scaled by the frame; speed 300 over a 20 ms frame
		// gives 6.
		double dy = (Math.cos(direction)/1000*time_frame)*speed;

		// Canvas y grows downward, so subtracting moves the bullet up.
		yPos -= dy;

		//find collisions
		ArrayList<CollisionWorld.CollisionObject> vert = BaseObject.registry.collisionWorld.find_collisions(this, xPos, yPos, width, height);
		int size = vert.size();
		// The loop keeps going after a removal, so every block overlapped in this step gets hit.
		for(int i=0; i<size; i++) {
			CollisionWorld.CollisionObject obj = vert.get(i);

			if(obj instanceof Block) {
				((Block) obj).hit(false);
				BaseObject.registry.objectRoot.remove(this);
			} else if(obj instanceof Wall) {
				BaseObject.registry.objectRoot.remove(this);
			}
		}
	}

	public boolean can_be_hit_by_a(GameObject obj) {
		// Other objects never treat a bullet as something they can hit.
		return false;
	}
	
	public void render(Canvas canvas) {
		// The drawable is transient, so after deserialization it is null and gets loaded again
		// here.
		if(image==null) {
			image = BaseGame.context.getResources().getDrawable(R.drawable.bullet);
		}

		image.setBounds((int)xPos, (int)yPos, (int)(xPos+width), (int)(yPos+height));
		image.draw(canvas);
	}

	public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {

		//remove the object as interested in all these events
		switch(e.getType()) {
			case BreakerBroadcasts.SOFT_RESET:
			case BreakerBroadcasts.NUKE_RESET:
			case BreakerBroadcasts.SCORE_BALLS:
				BaseObject.registry.objectRoot.remove(this);
				break;
		}
	}
}
