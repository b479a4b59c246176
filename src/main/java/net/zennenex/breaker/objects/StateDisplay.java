package net.zennenex.breaker.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.lib.BaseGame;
import net.zennenex.lib.Renderer;

/**
 * This object renders the current lives and score
 */
public class StateDisplay extends BreakerGameObject implements Renderer.RendererObject {
  // how big are the images
  private float size = Defaults.wall_thickness()-2;
  
  // precalculate some stuff hoping to save some time during render()
  private float textY = Defaults.wall_thickness()*3/4+1;
  /**
   * With a wall thickness of 16: icons are 14 px, text baseline y is 13, and lives start at x 20.
   * The score is right-aligned 20 px from the right edge.
   */
  private float livesX = Defaults.wall_thickness()*5/4;
  private float scoreX = Defaults.game.getWidth()-Defaults.wall_thickness()*5/4;
  
  // need to be settable after deserialization
  private transient Paint paint;
  /**
   * Rebuilt lazily in render because deserialization leaves these null.
   */
  private transient Drawable lifeImage;

  /**
   * Init display, set position
   */
  public StateDisplay() {
    // Zero bounds; everything is drawn at the precomputed fixed positions.
    super(0,0,0,0);
  }

  /**
   * Render the display
   */
  @Override
  public void render(Canvas canvas) {
    // don't display when we are in demo mode
    if (!StateManager.demo_game) {
      // first display the extra lives
      if (lifeImage == null) lifeImage = BaseGame.context.getResources().getDrawable(R.drawable.life);
      // One icon per remaining life, packed with no gap; zero lives draws none.
      for (int i=0; i<breakerRegistry.randomStats.get_lives(); i++) {
        int left = (int) (livesX + (size * i));
        lifeImage.setBounds(left, 1, (int)(left+size), (int)(1+size));
        lifeImage.draw(canvas);
      }
      
      // then draw the score
      if (paint == null) {
        paint = new Paint();
        paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.RIGHT);
      }
      
      // %,d adds the default locale's digit grouping.
      canvas.drawText(String.format("%,d", breakerRegistry.randomStats.get_score()), scoreX, textY, paint);
    }
  }

  /**
   * This objects renders on the top most layer
   */
  @Override
  public int get_renderer_level() {
    // Drawn above the paddle and walls at layer 1.
    return 5;
  }
}
