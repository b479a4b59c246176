package net.zennenex.breaker.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.ImagePreAnimator;
import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.messages.MessageScore;
import net.zennenex.breaker.objects.powerups.PowerUp;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.Renderer;
import net.zennenex.lib.blender.Throbber;

/**
 * A block that takes a number of hits, throbs on each hit, and removes itself once its hits reach
 * zero and the shrinking throb has finished. Fade-in and fade-out come from the FadeObject
 * transitions.
 */
public class Block extends FadeObject implements Renderer.RendererObject, CollisionWorld.CollisionObject,
		BroadcastManager.BroadcastEventListener {
	/**
	 * Takes care of pre-generating images at different sizes
	 */
	public class BlockAnimator {
		public BlockAnimator(final int steps, final int width, final int height, final double fraction_small,
				final double fraction_large) {
			// All nine animators share 50 steps and a scale range of 0 to 4/3. The 4/3 top matches
			// maxThrob, which grows a side by a third (60 -> 80), so the largest throb frame is
			// covered.
			block = new ImagePreAnimator(R.drawable.block, 50, width, height, 0.0,
					4.0 / 3);
			block2 = new ImagePreAnimator(R.drawable.block_2, 50, width, height, 0.0,
					4.0 / 3);
			block3 = new ImagePreAnimator(R.drawable.block_3, 50, width, height, 0.0,
					4.0 / 3);
			block4 = new ImagePreAnimator(R.drawable.block_4, 50, width, height, 0.0,
					4.0 / 3);
			block5 = new ImagePreAnimator(R.drawable.block_5, 50, width, height, 0.0,
					4.0 / 3);
			blockGreen = new ImagePreAnimator(R.drawable.block_green, 50, width, height,
					0.0, 4.0 / 3);
			blockYellow = new ImagePreAnimator(R.drawable.block_yellow, 50, width,
					height, 0.0, 4.0 / 3);
			blockUnbreakable = new ImagePreAnimator(R.drawable.block_unbreakable, 50, width, height,
					0.0, 4.0 / 3);
			blockTeleport = new ImagePreAnimator(R.drawable.block_teleport, 50, width, height, 0.0,
					4.0 / 3);
		}

		/**
		 * fraction is the current width over the full width. Ids without their own animator fall
		 * back to the unbreakable image.
		 */
		public Bitmap getImage(final int image_id, final double fraction) {
			Bitmap image;
			switch (image_id) {
			case R.drawable.block:
				image = block.getImage(fraction);
				break;
			case R.drawable.block_2:
				image = block2.getImage(fraction);
				break;
			case R.drawable.block_3:
				image = block3.getImage(fraction);
				break;
			case R.drawable.block_4:
				image = block4.getImage(fraction);
				break;
			case R.drawable.block_5:
				image = block5.getImage(fraction);
				break;
			case R.drawable.block_green:
				image = blockGreen.getImage(fraction);
				break;
			case R.drawable.block_teleport:
				image = blockTeleport.getImage(fraction);
				break;
			case R.drawable.block_unbreakable:
				image = blockUnbreakable.getImage(fraction);
				break;
			case R.drawable.block_yellow:
				image = blockYellow.getImage(fraction);
				break;
			default:
				image = blockUnbreakable.getImage(fraction);
				break;
			}
			return image;
		}

		ImagePreAnimator block;
		ImagePreAnimator block2;
		ImagePreAnimator block3;
		ImagePreAnimator block4;
		ImagePreAnimator block5;
		ImagePreAnimator blockGreen;
		ImagePreAnimator blockYellow;
		ImagePreAnimator blockUnbreakable;
		ImagePreAnimator blockTeleport;
	}

	/**
	 * This is how many times a block needs to be *hit* so that it be completely invisible and not fade back in. MUST be
	 * positive.
	 */
	private static final int MAX_VIS_HITS = 5;
	/**
	 * Keep the score displayed for only a certain amount of time
	 */
	private static final long POINT_MAX_DURATION = 4000;
	/**
	 * This animates the blocks. If the blocks become no longer valid, it needs to get remade.
	 */
	private static BlockAnimator animator;

	// FOR FADING OUT
	/**
	 * Counts throbs up to MAX_VIS_HITS + 1, and in doing so determines the visibility of the block
	 */
	private int visibility_hits;

	protected transient Bitmap image;
	protected int lastWidthRendered;

	// STATS
	public boolean invisible_block;

	/**
	 * The number of times this block must be hit for it to be destroyed. If <= 0, the block is gone.
	 */
	protected int hits;

	/**
	 * Will contain the power up if the player is lucky
	 */
	private PowerUp.PowerUpType powerup;
	/**
	 * The amount of points this block is worth - only displayed on screen when one hit is left
	 */
	private int points;

	private long point_duration;

	protected int image_id;

	private transient Paint paint;

	/**
	 * For throbs
	 */
	protected Throbber width_changer;
	protected Throbber height_changer;
	/**
	 * for fading blocks after destroying
	 */
	private Throbber visibility_changer;

	public Block(final int hits, final double xPos, final double yPos, final int width, final int height,
			final PowerUp.PowerUpType powerup, final int image_id, final int points) {
		super(xPos, yPos, width, height);
		image = null;
		lastWidthRendered = 0;

		// VISIBILITY INFO
		visibility_hits = 0;
		invisible_block = false;

		visibility_changer = new Throbber(0, 0, 0, 0, 0);
		// STAT VALUES
		this.hits = hits;

		// POWERUP DATA
		this.powerup = powerup;
		this.points = points;
		point_duration = 0;

		// IMAGES AND ANIMATIONS
		// Get default image corresponding to # of hits
		int final_image = image_id;
		// A power-up forces the green image, and a hit count of 2 or more picks a darker image.
		// The image_id argument is kept only for blocks with at most one hit and no power-up.
		if (powerup != PowerUp.PowerUpType.NONE) {
			final_image = R.drawable.block_green;
		} else if (hits == 2) {
			final_image = R.drawable.block_2;
		} else if (hits == 3) {
			final_image = R.drawable.block_3;
		} else if (hits == 4) {
			final_image = R.drawable.block_4;
		} else if (hits >= 5) {
			// If we have blocks with more than 5 hits, use the darkest
			final_image = R.drawable.block_5;
		}
		this.image_id = final_image;

		paint = new Paint();
		width_changer = new Throbber(width, width, width, 0, 0);
		height_changer = new Throbber(height, height, height, 0, 0);

		// IMAGE ANIMATOR - if we haven't ever created one, or the one we have isn't valid
		if (animator == null || !animator.block.validAnimator(width, height)) {
			// MAKE SURE THIS MATCHES FADE-IN OF LONGER TIMES!!!
			animator = new BlockAnimator(50, width, height, 0.0, 4.0 / 3);
		}

		// LISTEN FOR BROADCASTS
		registry.broadcastManager.addEventListener(this);

		// Every new block starts with an appear transition from its current throb size.
		trans_appear(width_changer.get_size(), height_changer.get_size());
	}

	/*
	 * Draw from top left
	 */
	@Override
	public void render(final Canvas canvas) {
		int current_width = width;
		int current_height = height;

		// Do throb information
		if (!width_changer.done()) {
			current_width = width_changer.get_size();
			current_height = height_changer.get_size();
		}

		// use visibility information
		if (invisible_block) {
			paint.setAlpha(visibility_changer.get_size());
		}

		// If we're transitioning, we need to split the difference in width and height between the start and end blocks
		if (trans_width != null && trans_height != null) {
			// A transition size overrides the throb size.
			current_width = trans_width.get_size();
			current_height = trans_height.get_size();
		}

		// Centres the resized image over the block's box, with int division. With width 60 and
		// current width 75, the image shifts by -7.
		final int shifted_xPos = (int) (xPos + (width - current_width) / 2);
		final int shifted_yPos = (int) (yPos + (height - current_height) / 2);

		// only update image based on rounded width
		if (lastWidthRendered != current_width || image == null) {
			// The bitmap is refetched only when the width changes or image is null. So any change
			// to image_id must also set image to null, or the old picture stays.
			image = animator.getImage(image_id, (double) current_width / (double) width);
			lastWidthRendered = current_width;
		}
		// A throb that shrinks to nothing ends at zero size. Nothing is drawn then.
		if (current_width != 0 && current_height != 0) {
			canvas.drawBitmap(image, shifted_xPos, shifted_yPos, paint);
		}

		if (points > 0 && hits == 1) {
			// do NOT show the points while transitioning
			if (trans_width == null) {
				final Paint textPaint = new Paint();
				textPaint.setARGB(255, 0, 0, 0);
				textPaint.setTextAlign(Paint.Align.CENTER);
				// Text is half the current block height.
				textPaint.setTextSize((float) (current_height * .5));
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setAntiAlias(true);

				// The baseline is pushed down by half the text size so the number sits about
				// mid-block.
				canvas.drawText(String.valueOf(points), shifted_xPos + current_width / 2,
						shifted_yPos + current_height / 2 + textPaint.getTextSize() / 2, textPaint);
			}
		}
	}

	@Override
	public void disapear_done() {
		// Runs when the fade-out transition finishes.
		breakerRegistry.blockManager.remove(this, false);
	}

	@Override
	public void update(final long frameTime) {
		super.update(frameTime);
		if (StateManager.game_state == StateManager.GAME_RUNNING) {
			// Update throbs
			if (!width_changer.done()) {
				// width_changer is the clock here. Height and visibility only advance while the
				// width throb is still running.
				width_changer.update(frameTime);
				height_changer.update(frameTime);
				visibility_changer.update(frameTime);
			}

			// Check point duration!
			if (hits == 1 && points > 0) {
				// point_duration only accumulates while one hit is left. Once it passes
				// POINT_MAX_DURATION the label goes, the image reverts to the plain block, and a
				// throb marks the change.
				point_duration += frameTime;
				if (point_duration > POINT_MAX_DURATION) {
					points = 0;
					image_id = R.drawable.block;
					image = null;
					throb(false);
				}
			}

			// If the block's no longer any good and done throbbing, remove it
			if (hits < 1 && width_changer.done()) {
				// Removal waits until the shrinking throb has reached zero.
				BreakerGameObject.breakerRegistry.blockManager.remove(this, true);
			}
		}
	}

	/**
	 * When the ball actually calls for this to be destroyed, or a split... update the number of hits left.
	 * 
	 * @param destroy_whole_block
	 *            - If true, always destroy the block. If false, just do 1 hit.
	 */
	public void hit(final boolean destroy_whole_block) {
		// A block with no hits left changes nothing and only logs.
		if (hits < 1) {
			// I hope this will only happen during demo
			Log.i("Breaker", "testCollision did not stop us from being hit");
		} else {
			// Demo games never lower hits. Each hit spawns a random power-up instead, and only
			// while there are fewer than 3 balls and fewer than 3 power-ups.
			if (!StateManager.demo_game) {
				// For normal games
				if (destroy_whole_block) {
					// Destroying the whole block scores every remaining hit: 3 hits left gives +3.
					breakerRegistry.randomStats.change_score(hits);
					hits = 0;
				} else {
					breakerRegistry.randomStats.change_score(1);
					hits--;
				}
			} else {
				// For demo games - add powerup
				if (breakerRegistry.ballManager.getNoBalls() < 3 && breakerRegistry.powerUpManager.getNoPowerUps() < 3) {
					PowerUp.PowerUpType.addNewPowerUp(PowerUp.PowerUpType.getRandomDemoPowerUp(), xPos + width / 2,
							yPos + height / 2);
				}
			}
			if (hits < 1) {
				// Shrink to nothing. update() removes the block once the throb is done.
				throb(true);
				breakerRegistry.randomStats.no_blocks_destroyed++;
				// Add powerup
				PowerUp.PowerUpType.addNewPowerUp(powerup, xPos + width / 2, yPos + height / 2);
				if (points > 0) {
					BaseObject.registry.objectRoot.add(new MessageScore(xPos + width, yPos, points, ""));
				}
			} else {
				throb(false);
				// Power-up blocks keep the green image through every hit.
				if (powerup == PowerUp.PowerUpType.NONE) {
					if (hits == 3) {
						image_id = R.drawable.block_3;
						image = null;
					} else if (hits == 2) {
						image_id = R.drawable.block_2;
						image = null;
					} else if (hits == 1) {
						image_id = R.drawable.block;
						image = null;
					}
				}
				// A last-hit block worth points turns yellow, even over green.
				if (hits == 1 && points > 0) {
					image_id = R.drawable.block_yellow;
					image = null;
				}
			}
		}
	}

	/**
	 * paint and image are transient, and the animator is static, so neither travels with the
	 * object. They are rebuilt here and the appear transition restarts. render() reloads image
	 * because it comes back null.
	 */
	private void readObject(final ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		paint = new Paint();
		// Manage ImageAnimator resources
		if (animator == null || !animator.block.validAnimator(width, height)) {
			// MAKE SURE THIS MATCHES FADE-IN OF LONGER TIMES!!!
			animator = new BlockAnimator(50, width, height, 0.0, 4.0 / 3);
		}
		trans_appear(width_changer.get_size(), height_changer.get_size());
	}

	/**
	 * Grows by a third with int division: 60 -> 80, 50 -> 66.
	 */
	protected int maxThrob(final int current_size) {
		return current_size / 3 + current_size;
	}

	protected int throbTime() {
		return Defaults.THROB_TIME();
	}

	/**
	 * Starts a throb of the block size and updates the fade.
	 * 
	 * @param destroy
	 *            - If true, throb larger and then shrink to nothing. If false, throb larger and return to full size.
	 */
	protected void throb(final boolean destroy) {
		// Starts from the current size, so a hit during a throb carries on from where it is.
		width_changer.reset(width_changer.get_size(), maxThrob(width), destroy ? 0 : width, throbTime(), 0);
		height_changer.reset(height_changer.get_size(), maxThrob(height), destroy ? 0 : height, throbTime(), 0);

		// Fade
		visibility_hits++;
		// Capped at MAX_VIS_HITS + 1 = 6, the last case below.
		if (visibility_hits > MAX_VIS_HITS + 1) {
			// Don't keep going and going, so we don't overflow
			visibility_hits = MAX_VIS_HITS + 1;
		}
		int current_vis = 0;
		// The first three hits keep a target of 0, then 30, 60 and 100. Visibility blends from 100
		// down to that target and is applied as alpha only for invisible_block.
		switch (visibility_hits) {
		case 1:
			current_vis = 0;
			break;
		case 2:
			current_vis = 0;
			break;
		case 3:
			current_vis = 0;
			break;
		case 4:
			current_vis = 30;
			break;
		case 5:
			current_vis = 60;
			break;
		case 6:
			current_vis = 100;
			break;
		}
		visibility_changer.reset(visibility_changer.get_size(), 100, current_vis, Defaults.THROB_TIME(), 0);
	}

	@Override
	public void testCollision(final ArrayList<CollisionWorld.CollisionObject> collisions, final BaseObject requestor,
			final double t_xPos, final double t_yPos, final double t_width, final double t_height) {
		// Blocks with no hits left stop colliding while they throb out.
		if (hits >= 1) {
			if (CollisionWorld.testCollision(t_xPos, t_yPos, t_width, t_height, xPos, yPos, width, height)) {
				collisions.add(this);
			}
		}
	}

	@Override
	public int get_renderer_level() {
		return 0;
	}

	// BROADCAST! //

	public void handleBroadcastEvent(final BroadcastManager.BroadcastEvent e) {
		// NUKE_RESET starts the fade-out. Other types are ignored.
		switch (e.getType()) {
		case BreakerBroadcasts.NUKE_RESET:
			trans_disappear(width_changer.get_size(), height_changer.get_size());
			break;
		}
	}
}
