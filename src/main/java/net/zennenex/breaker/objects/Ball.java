/*
 * Moves a ball each frame along a direction in degrees, where 0 is straight up and positive angles
 * turn right. Its speed rises 1.3 times while fast ball is active. It asks the collision world for
 * objects at the proposed position, then tests an x-only and a y-only move against each object to
 * choose which axes bounce. It notifies blocks and the goal, and after that a paddle hit resets
 * the angle and a teleport may move it. setup registers the ball with ballManager. It leaves
 * through end_life, either on a goal hit or after its disappear transition ends.
 */
package net.zennenex.breaker.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.HapticFeedbackConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.Game;
import net.zennenex.breaker.ImageLoader;
import net.zennenex.breaker.LevelCreator;
import net.zennenex.breaker.R;
import net.zennenex.breaker.Settings;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.messages.MessageScore;
import net.zennenex.breaker.objects.powerups.PowerUp;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.Renderer;

public class Ball extends FadeObject implements Renderer.RendererObject, CollisionWorld.CollisionObject, BroadcastManager.BroadcastEventListener {
	/**
	 * Degrees: x moves by sin and y by minus cos, so 90 moves only right and 0 moves only up.
	 */
	private double direction;
	/**
	 * Displacement per frame is speed * time_frame / 1000.
	 */
	private double speed;

	/**
	 * Running time, added to the average-life stat when the ball ends.
	 */
	private long life_time;

	/**
	 * Set from the level at setup; makes the ball act as a power ball whatever the timer says.
	 */
	private boolean always_power;
	
	/**
	 * Scratch lists, cleared and reused for each per-object probe.
	 */
	private ArrayList<CollisionWorld.CollisionObject> vert_collisions;
	private ArrayList<CollisionWorld.CollisionObject> horz_collisions;

	private MessageScore message_score;
	
	/**
	 * Width the bitmaps were last scaled for; the transient bitmaps are null after
	 * deserialization, and render rebuilds them.
	 */
	private int lastWidthRendered;
	private transient Bitmap image_norm;
	private transient Bitmap image_power;

	private boolean points_on_death = false;
	
	public Ball(double xPos, double yPos) {
		super(	xPos - Defaults.ball_diam() / 2, 
				yPos - Defaults.ball_diam() / 2, 
				Defaults.ball_diam(),
				Defaults.ball_diam());
		
		setup();
	}
	
	public Ball(double xPos, double yPos, int diam) {
		// diam / 2 is integer division, e.g. diam 7 places the box 3 left of xPos.
		super(xPos - diam / 2, yPos - diam / 2, diam, diam);
		
		setup();
	}

	public void setup() {
		registry.broadcastManager.addEventListener(this);
		
		// nextInt(91) gives 0 to 90, so the start angle is -45 to 45 degrees from straight up.
		this.direction = Game.rand.nextInt(91) - 45;
		this.speed = Defaults.ball_speed();
		
		always_power = LevelCreator.always_special(PowerUp.PowerUpType.POWER_BALL);
		
		life_time = 0;
		
		message_score = new MessageScore(0,0, Defaults.ball_points(), "");
		
		vert_collisions = new ArrayList<CollisionWorld.CollisionObject>();
		horz_collisions = new ArrayList<CollisionWorld.CollisionObject>();
		
		// Building a Ball is enough to put it in play.
		breakerRegistry.ballManager.add(this);
	}
	
	@Override
	public void disapear_done() {
		// The score message is placed at the ball's right edge, and the flag is cleared so it is
		// added once.
		if(points_on_death) {
			message_score.setPos(xPos + width, yPos);
			registry.objectRoot.add(message_score);
			points_on_death = false;
		}
		
		end_life(false);
	}
	
	public void end_life(boolean hitGoal) {
		breakerRegistry.randomStats.avg_ball_life += life_time;
		breakerRegistry.ballManager.remove(this, hitGoal);
	}
	
	@Override
	public void update(long time_frame) {
		// super.update advances the fade transitions; while trans_delay is set the ball does not
		// move.
		super.update(time_frame);
		if(trans_delay != null)
			return;
		
		/*
		 * Do not update if we are paused!
		 */
		if(StateManager.game_state != StateManager.GAME_RUNNING)
			return;

		life_time+= time_frame;
		
		// A local copy keeps the 1.3 boost from building up on the field across frames, e.g. 300
		// becomes 390 for this frame only.
		double speed = this.speed; //base speed before powerups
			
		if(breakerRegistry.ballManager.is_fast_ball())
			speed *= 1.3;
			
		double rad = Math.toRadians(direction);
		// E.g. direction 0, speed 300 and a frame of 16 give nyPos = yPos - 4.8 with xPos
		// unchanged.
		double nxPos = xPos + Math.sin(rad)/1000.0*time_frame*speed;
		double nyPos = yPos - Math.cos(rad)/1000.0*time_frame*speed;
		
		vert_collisions.clear();
		horz_collisions.clear();
		
		boolean bounce_horz = false;
		boolean bounce_vert = false;
		boolean bounce_corn = false;
		
		Paddle paddle_bounce = null;
		BlockTeleport teleport = null;

		ArrayList<CollisionWorld.CollisionObject> collisions = 
			BaseObject.registry.collisionWorld.find_collisions(this,
					nxPos, nyPos, 
					width, height);

		int size = collisions.size();
		for(int i = 0; i < size; i++) {
			CollisionWorld.CollisionObject obj = collisions.get(i);
			
			/*
			 * Test for horz/vert bounce
			 */
			if((breakerRegistry.ballManager.is_power_ball() || always_power) && 
				(obj instanceof Block) && 
				!(obj instanceof BlockUnbreakable))
			{
				//nothing... ball goes through blocks
			} else if(!(obj instanceof BlockTeleport)) {
				// Two probes per object: the x move at the old y and the y move at the old x. If
				// the full diagonal move hit but neither probe did, the object was met at a
				// corner.
				vert_collisions.clear();
				horz_collisions.clear();
				obj.testCollision(horz_collisions, this, nxPos, yPos, width, height);
				obj.testCollision(vert_collisions, this, xPos, nyPos, width, height);
				
				int no_horz_collisions = horz_collisions.size();
				if(no_horz_collisions > 0)
					bounce_horz = true;
				
				int no_vert_collisions = vert_collisions.size();
				if(no_vert_collisions > 0)
					bounce_vert = true;
				
				if(horz_collisions.size() <= 0 && no_vert_collisions <= 0)
					bounce_corn = true;
			}
			
			/*
			 * Notify objects of collision
			 */
			if(obj instanceof BlockTeleport) {
				teleport = (BlockTeleport) obj;
				// check for vert/horz done after
			} else if(obj instanceof Block) {
				boolean hitPower = breakerRegistry.ballManager.is_power_ball() || always_power;
				((Block) obj).hit(hitPower);
			}else if(obj instanceof Goal) {
				((Goal) obj).hit();
				// Ending life here removes the ball through ballManager, but the rest of this
				// frame's collisions are still processed.
				breakerRegistry.randomStats.no_balls_dead++;
				end_life(true);
			}else if(obj instanceof Paddle) {
				paddle_bounce = (Paddle) obj;
				// check for vert/horz done after
			}
		}
		
		// A corner bounce is used only when no object gave an axis bounce, and it reverses both
		// axes.
		if(!bounce_horz && !bounce_vert && bounce_corn) {
			bounce_horz = true;
			bounce_vert = true;
		}
		
		//check for vert/horz just made
		if(bounce_vert) {
			// Mirrors the vertical motion, e.g. 30 becomes 150; with a horizontal bounce as well
			// it then becomes 210.
			direction = 180 - direction;
		} else {
			 /*
	    	  * Do not move if vertical collision
	    	  * occurred in order to prevent overlap
	    	  */
			 yPos = nyPos;
		}
    	  
		if(bounce_horz) {
			// Mirrors the horizontal motion, e.g. 30 becomes 330.
			direction = 360 - direction;
		} else {
			 /*
	    	  * Do not move if horizontal collision
	    	  * occurred in order to prevent overlap
	    	  */
			 xPos = nxPos;
		}
		
		/*
		 * Did we hit the paddle?
		 */
		if(paddle_bounce != null) {
			// A paddle hit replaces the direction with an angle from where the ball struck, e.g. a
			// paddle width of 100 and a ball width of 10 give a maximum offset of 55, so an offset
			// of 27.5 gives 35 degrees, clamped to 70 either way.
			final double MAX_BOUNCE_ANGLE = 70;
			
			double dist_from_centre = paddle_bounce.get_dist_from_center(xPos + width / 2);
			double max_dist_from_centre = Defaults.paddle_width() / 2 + width / 2;
			double angle = dist_from_centre / max_dist_from_centre * MAX_BOUNCE_ANGLE;
			
			if(angle > MAX_BOUNCE_ANGLE)
				direction = MAX_BOUNCE_ANGLE;
			else if(angle < -MAX_BOUNCE_ANGLE)
				direction = -MAX_BOUNCE_ANGLE;
			else direction = angle;
			
			//lets make sure the ball is on top of the paddle!
			if(bounce_vert){
				// The top is taken as the paddle's yPos minus half its height, and the ball's
				// bottom is pushed up to it.
				double pad_top = paddle_bounce.get_yPos() - paddle_bounce.get_height() / 2;
				if(pad_top < yPos + height)
					yPos = pad_top - height;
			}
		}
		
		/* 
		 * Did we hit the teleport?
		 */
		if(teleport != null) {
			// The ball jumps to the destination's position and keeps its direction.
			BlockTeleport dest = teleport.hit(this);
			if(dest != null) {
				xPos = dest.get_xPos();
				yPos = dest.get_yPos();
			}
		}
		
		/*
		 * Vibrate if collision occurred and vibrations are on.
		 * Do not vibrate if in demo mode!
		 */
		if(collisions.size() > 0 && Settings.vibrate && !StateManager.demo_game)
			Defaults.game.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
	}
	
	/**
	 * Render the ball
	 * @param canvas Canvas to draw on
	 */
	public void render(Canvas canvas) {
		// During a size transition the ball is drawn at its transitional size, centred on the full
		// box, e.g. width 20 drawn at 10 is shifted 5 right.
		int width = this.width;
		int height = this.height;
		
		if(trans_width != null && trans_height != null) {
			width = trans_width.get_size();
			height = trans_height.get_size();
		}
		
		int xPos = (int) (this.xPos + (this.width - width) / 2);
		int yPos = (int) (this.yPos + (this.height - height) / 2);
		
		// Bitmaps are rescaled only when the drawn width changes; Math.max keeps sizes at least 1,
		// since createScaledBitmap rejects sizes of 0 or less.
		if(lastWidthRendered != width || image_norm == null || image_power == null) {
			image_norm = Bitmap.createScaledBitmap(
					ImageLoader.getImage(R.drawable.ball),
					Math.max(width, 1), 
					Math.max(height, 1), 
					true);
			
			image_power = Bitmap.createScaledBitmap(
					ImageLoader.getImage(R.drawable.ball_power), 
					Math.max(width, 1), 
					Math.max(height, 1),
					true);
			
			lastWidthRendered = width;
		}
		
		if(breakerRegistry.ballManager.is_power_ball() || always_power)
			canvas.drawBitmap(image_power, xPos, yPos, null);
		else canvas.drawBitmap(image_norm, xPos, yPos, null);
	}

	public int get_renderer_level() {
		return 0;	
	}
	
	/**
	 * Centre this ball horizontally on xPos
	 * @param xPos Centre x-position to place the ball at.
	 */
	public void move(double xPos) {
		this.xPos = xPos - width / 2;
	}

	@Override
	public void testCollision(ArrayList<CollisionWorld.CollisionObject> collisions, BaseObject requestor, 
							double t_xPos, double t_yPos, double t_width, double t_height) {
		// Only paddles and blocks can detect a ball; other requestors, including balls, get no
		// hit.
		if(!(requestor instanceof Paddle) && !(requestor instanceof Block))
			return;
		
		if(CollisionWorld.testCollision(t_xPos, t_yPos, t_width, t_height, xPos, yPos, width, height))
			collisions.add(this);
	}

	/**
	 * @return 'up' unless ball is moving downwards
	 */
	public String get_direction() {
		// Java's % keeps the sign, so -30 becomes 330 and reads as up; exactly 90 or 270 also
		// reads as up.
		double norm_dir = direction % 360;
		if(norm_dir < 0)
			norm_dir += 360;
		return ((norm_dir > 90 && norm_dir < 270) ? "down" : "up");
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// A ball read from a stream replays its appear transition at its stored size.
		this.trans_appear(width, height);
	}

	@Override
	public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {
		switch(e.getType()){
		// SCORE_BALLS makes the ball show its points as it disappears.
		case BreakerBroadcasts.SCORE_BALLS:
			points_on_death = true;
			// fall through: also disappear
		case BreakerBroadcasts.NUKE_RESET:
			trans_disappear(width, height);
			break;
		}
	}
}
