package net.zennenex.breaker.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.Game;
import net.zennenex.breaker.ImageLoader;
import net.zennenex.breaker.LevelCreator;
import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.powerups.PowerUp;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.Renderer;
import net.zennenex.lib.blender.Throbber;

/**
 * The Paddle
 */
public class Paddle extends FadeObject implements
  View.OnTouchListener,
  Renderer.RendererObject,
  CollisionWorld.CollisionObject,
  BroadcastManager.BroadcastEventListener {
  
  /**
   * Passed to Throbber as the last argument by small_paddle and big_paddle; reset_powerups passes
   * 0 there instead.
   */
  public static final int HOLD_TIME = 10000;
  public static final int THROB_TIME = 500;
  
  // minimum die wait plus the throb appear time
  public static final int RESET_DELAY = Defaults.DIE_MIN_WAIT() + Defaults.THROB_APPEAR_TIME();

  // cached scaled paddle images
  private transient Bitmap image_paddle, image_paddle_edge_left, image_paddle_edge_right;

  // how wide was the paddle during the last render
  // if the width havn't changed we don't need to cache the scaled bitmaps
  private int widthLastRendered;
  
  // speed of the paddle
  private static double PADDLE_SPEED;

  // next x position to go to
  private double last_touch_xPos;
  
  // used for demo mode target
  private double demo_hit_offset_ball = 0;
  private double demo_hit_offset_powerup = 0;
  private Ball demo_track_ball = null;
  private PowerUp demo_track_powerup = null;

  // should the controls be swaped?
  private boolean switch_paddle_direction ;

  // used to change the width of the paddel with time
  private Throbber width_changer;

  /**
   * Inits the Paddle Object
   */
  public Paddle() {
    // The position is the paddle's center, not its top-left corner; render and testCollision
    // subtract half the size.
    super(
      Defaults.game.getWidth() / 2, Defaults.paddle_top(),
      Defaults.paddle_width(), Defaults.paddle_height()
    );
    
    // set the onTouchListener
    Defaults.game.setOnTouchListener(this);
    
    // set the speed of the paddle
    PADDLE_SPEED = Defaults.game.getWidth() * 3;
    
    // set last_touch to the current position
    last_touch_xPos = Defaults.game_center_x();
    
    // init powerup attributes
    reset_powerups(width);
    // reset_powerups must run here because update, render, onTouch and testCollision all read
    // width_changer. It starts at the base width, so no resize animation plays.
    trans_appear(width, height);

    // add for event broadcasts
    registry.broadcastManager.addEventListener(this);
  }


  /**
   * Main Update Loop for this object
   */
  public void update(long timeFrame) {
    // doing fading
    super.update(timeFrame);
    
    // update position
    if (StateManager.demo_game) {
      // do Demo mode movement
      update_paddle_position_demo(timeFrame);
    }
    // normal game mode movement
    update_paddle_position(timeFrame);
    
    // do once per frame when playing the game
    if (StateManager.game_state == StateManager.GAME_RUNNING) {
      // count the time spent in the level
      breakerRegistry.randomStats.level_duration += timeFrame;

      // update the paddel width
      width_changer.update(timeFrame);
    }
  }
  
  /**
   * Try to intercept all falling balls and powerups for fun (if we can)
   */
  private void update_paddle_position_demo(long timeFrame) {
    // check if we need to invalidate the ball
    if (demo_track_ball != null && demo_track_ball.get_direction().equals("up")) {
      // A ball moving up needs no intercept, so drop it and pick a new target below.
      demo_track_ball = null;
    }
    // check if we need to invalidate the powerup
    if (demo_track_powerup != null && (demo_track_powerup.get_yPos() > yPos || demo_track_powerup.get_dead())) {
      // A powerup below the paddle's center line, or already dead, can no longer be caught.
      demo_track_powerup = null;
    }

    // check for balls and powerups
    if (demo_track_ball == null || demo_track_powerup == null) {
      PowerUp min_powerup_y = null;
      Ball min_ball_y = null;
      
      // track the falling object with the lowest yPos
      ArrayList<CollisionWorld.CollisionObject> col = registry.collisionWorld.find_collisions(
        this, 0, 0, Defaults.game.getWidth(), Defaults.game.getHeight()
      );
      // Y grows downward, so the greatest yPos is the falling object closest to the paddle.
      int size = col.size();
      for (int i=0; i<size; i++) {
        CollisionWorld.CollisionObject obj = col.get(i);
        if (demo_track_ball == null && obj instanceof Ball) {
          Ball ball = (Ball) obj;
          if (ball.get_direction().equals("down") && (min_ball_y == null || ball.get_yPos() > min_ball_y.get_yPos())) {
            min_ball_y = ball;
          }
        } else if (demo_track_powerup == null && obj instanceof PowerUp) {
          PowerUp power = (PowerUp) obj;
          if (min_powerup_y == null || power.get_yPos() > min_powerup_y.get_yPos()) {
            min_powerup_y = power;
          }
        }
      }
            
      // target a random place along the paddle scanning profile
      int offset_max = width / 6;
      if (min_ball_y != null) {
        demo_track_ball = min_ball_y;
        // offset_max is width/6. With width 120 that is 20, so the offset falls in [-10, 9].
        // nextInt throws if width is under 6.
        demo_hit_offset_ball = Game.rand.nextInt(offset_max)-(offset_max/2);
      }
      if (min_powerup_y != null) {
        demo_track_powerup = min_powerup_y;
        demo_hit_offset_powerup = Game.rand.nextInt(offset_max)-(offset_max/2);
      }
    }
    
    // get the position for the balls and powerups
    double ball_y = 0;
    double power_y = 0;
    // An untracked target keeps y 0, so the comparison below picks whichever tracked object's
    // bottom edge is lower. A tie goes to the powerup.
    if (demo_track_ball != null) {
      ball_y = demo_track_ball.get_yPos()+demo_track_ball.get_height();
    }
    if (demo_track_powerup != null) {
      power_y = demo_track_powerup.get_yPos()+demo_track_powerup.get_height();
    }
    
    // move to the object that is going to interfere with user controls the soonest
    if (demo_track_ball != null && ball_y > power_y) {
      last_touch_xPos = demo_track_ball.get_xPos()+(demo_track_ball.get_width()/2)+demo_hit_offset_ball;
    } else if (demo_track_powerup != null) {
      last_touch_xPos = demo_track_powerup.get_xPos()+(demo_track_powerup.get_width()/2)+demo_hit_offset_powerup;
    } else {
      // default to center of the game
      last_touch_xPos = Defaults.game_center_x();
    }
  }

  /**
   * Update the position of the paddle at normal speed
   */
  private void update_paddle_position(long timeFrame) {
    // distance the paddle can move in this frame
    double movement_speed;
    // sin(90°) is 1, so this is PADDLE_SPEED px/s times the frame time. With a 480 px game (1440
    // px/s) and a 16 ms frame that gives 23.04 px.
    movement_speed = Math.sin(Math.toRadians(90.0)) / 1000 * timeFrame * PADDLE_SPEED;
    
    // in demo mode and not chasing anything move at a really slow speed
    if (StateManager.demo_game && demo_track_ball == null && demo_track_powerup == null) {
      // An idle demo paddle drifts at 1/10 speed, and a chasing one moves at 1/5.
      movement_speed /= 10;
    } else if (StateManager.demo_game) {
    	movement_speed /= 5;
    }

    // move in the correct direction in the correct speed
    double nxPos;
    // The step is clamped to the target so the paddle never overshoots and jitters. When it
    // already sits on the target, the else branch clamps it back to the same spot.
    if (last_touch_xPos > xPos) {
      // add movement_speed to xPos
      nxPos = xPos + movement_speed;
      // check if we moved to far
      if (nxPos > last_touch_xPos) {
        nxPos = last_touch_xPos;
      }
    } else {
      // subtract movement_speed to xPos
      nxPos = xPos - movement_speed;
      // check if we moved to far
      if (nxPos < last_touch_xPos) {
        nxPos = last_touch_xPos;
      }
    }
    
    // we are there
    xPos = nxPos;
  }
  
  /**
   * Get the distence (+right, -left) from the center of the paddle
   */
  public double get_dist_from_center(double obj_xPos) {
    // Only correct because xPos is the paddle's center.
    return obj_xPos - xPos;
  }

  /**
   * Reset powerups
   */
  private void reset_powerups(int cur_width) {
    // Animates from the current size back to the base width and clears the control swap.
    width_changer = new Throbber(cur_width, width, width, THROB_TIME, 0);
    switch_paddle_direction = false;
  }

  /**
   * Make the paddle small
   */
  public void small_paddle() {
    // Starts from the current animated size, so swapping powerups mid-animation doesn't jump. The
    // target is half the base width.
    width_changer = new Throbber(width_changer.get_size(), (int)(width*.5), width, THROB_TIME, HOLD_TIME);
  }

  /**
   * Make the paddle big
   */
  public void big_paddle() {
    width_changer = new Throbber(width_changer.get_size(), width*2, width, THROB_TIME, HOLD_TIME);
  }

  /**
   * Switch the direction of the paddle
   */
  public void switch_paddle() {
    // Stays on until reset_powerups runs, on any of the three BreakerBroadcasts.
    switch_paddle_direction = true;
  }

  /**
   * This draws the paddle at the correct size
   */
  public void render(Canvas canvas) {
    // get the width and height to draw at
    int width = width_changer.get_size();
    // While fading, the transition sizes override the powerup width.
    int height = this.height;
    if (trans_width != null && trans_height != null) {
      width = trans_width.get_size();
      height = trans_height.get_size();
    }
    // Converts center coordinates to the top-left corner for drawing.
    int xPos = (int)(this.xPos - (width/2));
    int yPos = (int)(this.yPos - (height/2));
    
    // this is the width of the edges of the paddle
    int edge_w = Defaults.paddle_width()/5;
    // edge_w comes from the default paddle width, so the edges keep a fixed size as the paddle
    // resizes. A paddle narrower than two edges draws nothing.
    if (width >= edge_w*2) {
      // create the scaled bitmaps if the width has chagned since last render
      if (width != widthLastRendered || image_paddle_edge_left == null || image_paddle_edge_right == null || image_paddle == null) {
        // Rebuilt only when the width changes or after deserialization nulled the transient
        // bitmaps. createScaledBitmap rejects sizes under 1, hence Math.max.
        image_paddle_edge_left = Bitmap.createScaledBitmap(ImageLoader.getImage(R.drawable.paddle_edge_left), Math.max(edge_w,1), Math.max(height,1), true);
        image_paddle_edge_right = Bitmap.createScaledBitmap(ImageLoader.getImage(R.drawable.paddle_edge_right), Math.max(edge_w,1), Math.max(height,1), true);
        image_paddle = Bitmap.createScaledBitmap(ImageLoader.getImage(R.drawable.paddle), Math.max(width-(edge_w*2),1), Math.max(height,1), true);
        widthLastRendered = width;
      }
      
      // draw the edges and the center of the paddle
      canvas.drawBitmap(image_paddle_edge_left, xPos, yPos, null);
      // The right edge sits flush with the right side, and the center fills the gap between the
      // two edges.
      canvas.drawBitmap(image_paddle_edge_right, xPos+width-edge_w, yPos, null);
      canvas.drawBitmap(image_paddle, xPos+edge_w, yPos, null);
    }
  }


  /**
   * Renders the score to the canvas
   */
  public void render_score(Canvas canvas) {
    // calculate score bonus
    double max_points = 1000;
    // Bonus decays exponentially from 999 at the minimum time to 0 after 60 s. At 30 s over it is
    // sqrt(1000)-1, about 30.6. Finishing under the minimum time gives 1000.
    double bonus_period = 60;
    double exp_param = Math.log(max_points);
    double time_div = bonus_period / exp_param;
    double duration = breakerRegistry.randomStats.level_duration / 1000;
    double min_time = LevelCreator.level_bonus(breakerRegistry.randomStats.get_level()) / 1000;
    double bonus_time = duration - min_time;
    double bonus;
    if (bonus_time < 0) {
      bonus = max_points;
    } else if (bonus_time > bonus_period) {
      bonus = 0;
    } else {
      bonus = Math.exp((bonus_period-bonus_time)/time_div) - 1;
    }
    
    // setup the paint to draw with
    Paint paint = new Paint();
    paint.setARGB(255, 0, 0, 0);

    Game game = Defaults.game;
    // draw the score on the canvas
    canvas.drawText(String.valueOf(bonus), game.getWidth()/2, game.getHeight()/2, paint);
    canvas.drawText(String.valueOf(duration), game.getWidth()/2, game.getHeight()/2 + paint.getTextSize() * 2, paint);
  }
  
  /**
   * Lisen to touch events
   */
  public boolean onTouch(View view, MotionEvent event) {
    // allow touch to be interpreted
    if (!StateManager.demo_game &&
      // ignore touches too far above the paddle
      !(event.getY() < (yPos - (height*3)))) {
      // set next pos to the x of any event
      last_touch_xPos = event.getX();
      
      // if we are swaping the paddle
      if (switch_paddle_direction) {
        // what is the center of the screen
        double mid = Defaults.game_center_x();
        
        // measure the point from the center of the screen
        if (last_touch_xPos < mid) {
          // subtract the distence from the rightt size with the left side (add)
          last_touch_xPos = (mid+(mid-last_touch_xPos));
        } else {
          // subtract the distence from the left side with the right (subtract)
          last_touch_xPos = (mid-(last_touch_xPos-mid));
        }
      }
      
      // make sure we don't go out of bounds
      int cur_width = width_changer.get_size();
      // Runs after the mirroring so a swapped target is bounded too. With a 480 px game and a 100
      // px paddle the target stays in [50, 430].
      if ((last_touch_xPos - (cur_width/2)) < 0) {
        last_touch_xPos = (cur_width/2);
      } else if ((last_touch_xPos + (cur_width/2)) > Defaults.game.getWidth()) {
        last_touch_xPos = Defaults.game.getWidth()-(cur_width/2);
      }
      
      // we did use it
      return true;
    }
    
    // we did not use it
    return false;
  }

  /**
   * Test Collision for the paddle
   */
  public void testCollision(ArrayList<CollisionWorld.CollisionObject> collisions, BaseObject requestor, double t_xPos, double t_yPos, double t_width, double t_height) {
    // get dimentions of the paddle
    int width = width_changer.get_size();
    // Uses the animated width but the base height, both measured from the center.
    double xPos = this.xPos - (width/2);
    double yPos = this.yPos - (height/2);
  
    // not moving so don't use deltas
    if (CollisionWorld.testCollision(
      // definition of the tested object
      t_xPos, t_yPos, t_width, t_height,
      
      // defn of paddle
      xPos, yPos, width, height
    )) {
      // Deltas are ignored, so a fast object can pass through between frames.
      collisions.add(this);
    }
    
  }

  /**
   * Get's the paddle's layer
   */
  public int get_renderer_level() {
    // Same layer as the walls.
    return 1;
  }

  /**
   * Transient bitmaps come back null and are rebuilt on the next render. This restarts the fade-in
   * at the restored width, which needs width_changer to have been serialized.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    // call the default method
    aInputStream.defaultReadObject();
    
    // cause a reset of the paddle rendering
    trans_appear(width_changer.get_size(), height);
  }

  
  /**
   * Called once the fade-out finishes, so the paddle leaves the scene only after it has vanished.
   */
  public void disapear_done() {
    breakerRegistry.objectRoot.remove(this);
  }

  /**
   * BroadcastEventListener for the Paddle
   */
  public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {
    switch (e.getType()) {
    // Falls through on purpose, so NUKE_RESET also resets the powerups. The fade-out is started
    // first, while the current animated width is still in place.
    case BreakerBroadcasts.NUKE_RESET:
      // fade out, then also reset the powerups
      trans_disappear(width_changer.get_size(), height);
    case BreakerBroadcasts.SOFT_RESET:
    case BreakerBroadcasts.SCORE_BALLS:
      reset_powerups(width_changer.get_size());
      break;
    }
  }
}
