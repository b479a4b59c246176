package net.zennenex.breaker.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.powerups.PowerUp;

/**
 * Breakable while its countdown runs, then permanently unbreakable. A countdown of 0 or less makes
 * it unbreakable from the start.
 */
public class BlockUnbreakable extends Block {
	private long countdown_total;

	private long timer;

	private boolean countdown_over;

	public BlockUnbreakable(final int hits, final double xPos, final double yPos, final int width, final int height,
			final PowerUp.PowerUpType powerup, final int countdown) {
		// Always one hit, so a single hit during the countdown destroys it.
		super(1, xPos, yPos, width, height, powerup, R.drawable.block_unbreakable, 0);
		countdown_total = countdown;
		timer = 0;
		if (countdown > 0) { // to countdown, the countdown hasn't been over
			countdown_over = false;
			// Looks like a plain block until the countdown ends.
			image_id = R.drawable.block;
			image = null;
		} else { // countdown <= 0
			countdown_over = true;
		}
	}

	/**
	 * Once the countdown is over, this will permanently be unbreakable.
	 */
	public void hit(final boolean destroy) {
		if (!countdown_over) {
			// The destroy flag is ignored. Any hit during the countdown counts as a single hit.
			super.hit(false);
		} else {
			// if the timer's already over, throb so people know we didn't get hit
			throb(false);
		}
	}

	public void update(final long frame_time) {
		super.update(frame_time);
		if (StateManager.game_state == StateManager.GAME_RUNNING) {
			if (!countdown_over) {
				timer += frame_time;
				// Strictly greater: a 3000 countdown ends on the first frame past 3000.
				if (timer > countdown_total) {
					countdown_over = true;
					image_id = R.drawable.block_unbreakable;
					image = null;
					// THROB SO PEOPLE KNOW THE COUNTDOWN'S OVER
					throb(false);
				}
			}
		}
	}

	// RENDER //
	public void render(final Canvas canvas) {
		super.render(canvas);
		// Then if we need to draw the timer...
		if (!countdown_over) { // means we want to draw the countdown
			if (trans_width == null) {
				final Paint textPaint = new Paint();
				textPaint.setARGB(255, 255, 255, 255);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setTextSize((float) (height * .5));
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setAntiAlias(true);
				// Integer seconds, truncated: 2999 remaining shows 2.
				canvas.drawText(String.valueOf((countdown_total - timer) / 1000),
						(float) xPos + width / 2, (float) yPos + height / 2 + textPaint.getTextSize() / 2, textPaint);
			}
		}
	}
}
