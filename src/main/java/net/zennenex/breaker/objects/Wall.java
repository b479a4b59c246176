package net.zennenex.breaker.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.ImageLoader;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.Renderer;

/**
 * The Wall object, has 3 values: left, right and top
 */
public class Wall extends BreakerGameObject implements
  Renderer.RendererObject,
  CollisionWorld.CollisionObject {

  // what type of wall is this
  public static final int WALL_LEFT = 1;
  public static final int WALL_RIGHT = 2;
  public static final int WALL_TOP = 3;
  
  // define the type of wall
  private int type;

  // cache the bitmap
  private transient Bitmap image;
  
  /**
   * Creates correct type wall
   */
  public static Wall newWall(int type) {
	  // An unknown type returns null.
	  Wall ret = null;
	  int width = Defaults.game.getWidth();
	  int height = Defaults.game.getHeight();
	  int depth = Defaults.wall_thickness();
	  
	  switch (type) {
	  case WALL_LEFT: {
		  ret = new Wall(0, 0, depth, height, WALL_LEFT);
		  break;
	  }
	  case WALL_RIGHT: {
		  // Placed flush with the right edge of the game.
		  ret = new Wall(width-depth, 0, depth, height, WALL_RIGHT);
          break;
	  }
	  case WALL_TOP: {
		  ret = new Wall(0, 0, width, depth, WALL_TOP);
          break;
	  }
	  }
	  
	  return ret;
  }

  /**
   * Init wall
   */
  public Wall(double xPos, double yPos, int width, int height, int type) {
    super(xPos, yPos, width, height);
    
    // set the type
    this.type = type;
  }

  /**
   * All walls are in level 1
   */
  public int get_renderer_level() {
    return 1;
  }
  
  /**
   * Walls can't be updated
   */
  public void update(long timeFrame) {}
  
  /**
   * Render the wall
   */
  public void render(Canvas canvas) {
    // create the bitmap if needed accordingly
    if (image == null) {
      // Built once on first render, at the size fixed at construction. Being transient, it is
      // rebuilt after deserialization.
      switch (type) {
      case WALL_LEFT:
        image = Bitmap.createScaledBitmap(ImageLoader.wallLeft, Math.max(width,1), Math.max(height,1), true);
        break;
        
      case WALL_RIGHT:
        image = Bitmap.createScaledBitmap(ImageLoader.wallRight, Math.max(width,1), Math.max(height,1), true);
        break;
        
      case WALL_TOP:
        image = Bitmap.createScaledBitmap(ImageLoader.wallTop, Math.max(width,1), Math.max(height,1), true);
        break;
        
      // Unknown types reuse the top wall image.
      default:
        image = Bitmap.createScaledBitmap(ImageLoader.wallTop, Math.max(width,1), Math.max(height,1), true);
        break;
      }
    }
    canvas.drawBitmap(image, (int)xPos, (int)yPos, null);
  }
  
  /**
   * Define collision for each side
   */
  public void testCollision(ArrayList<CollisionWorld.CollisionObject> collisions, BaseObject requestor, double t_xPos, double t_yPos, double t_width, double t_height) {
    // each wall only tests the side facing the playing field
    if (type == WALL_LEFT) {
      // Each test is a half-plane: anything left of this inner edge collides whatever its y. A
      // thickness of 16 means any t_xPos under 16 hits.
      if (t_xPos < (xPos+width)) collisions.add(this);
    } else if (type == WALL_RIGHT) {
      if (t_xPos+t_width > xPos) collisions.add(this);
    } else if (type == WALL_TOP) {
      if (t_yPos < (yPos+height)) collisions.add(this);
    }
  }
}
