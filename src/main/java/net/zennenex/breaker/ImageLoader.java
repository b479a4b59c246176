/*
 * Decodes each game bitmap once from app resources into static fields and maps drawable ids back
 * to those shared bitmaps. loadImages has to run before getImage or any field read, or those
 * values are null. Application.onCreate calls it before inflating its layout. getImage lets code
 * such as ImagePreAnimator fetch a loaded bitmap by resource id without decoding it again.
 */
package net.zennenex.breaker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class ImageLoader {
	/**
	 * Five block variants: index 0 is R.drawable.block, and indexes 1 to 4 hold block_2 to
	 * block_5.
	 */
	public static Bitmap[] block;
	public static Bitmap blockGreen;
	public static Bitmap blockYellow;
	public static Bitmap blockUnbreakable;
	public static Bitmap blockTeleport;
	public static Bitmap blockOutline;

	public static Bitmap wallLeft;
	public static Bitmap wallRight;
	public static Bitmap wallTop;

	public static Bitmap ball;
	public static Bitmap ballPower;

	public static Bitmap paddle;
	public static Bitmap paddleLeft;
	public static Bitmap paddleRight;

	/**
	 * Eight power-up bitmaps in the order big paddle, extra ball, fast ball, fire paddle, multi
	 * ball, power ball, small paddle and switch paddle. getImage depends on this order.
	 */
	public static Bitmap powerUp[];

	public static void loadImages(Resources r) {

		// Each call decodes fresh bitmaps and replaces the earlier arrays and fields.
		block = new Bitmap[5];
		block[0] = BitmapFactory.decodeResource(r, R.drawable.block);
		block[1] = BitmapFactory.decodeResource(r, R.drawable.block_2);
		block[2] = BitmapFactory.decodeResource(r, R.drawable.block_3);
		block[3] = BitmapFactory.decodeResource(r, R.drawable.block_4);
		block[4] = BitmapFactory.decodeResource(r, R.drawable.block_5);

		blockGreen = BitmapFactory.decodeResource(r, R.drawable.block_green);
		blockYellow = BitmapFactory.decodeResource(r, R.drawable.block_yellow);
		blockUnbreakable = BitmapFactory.decodeResource(r, R.drawable.block_unbreakable);
		blockTeleport = BitmapFactory.decodeResource(r, R.drawable.block_teleport);
		blockOutline = BitmapFactory.decodeResource(r, R.drawable.block_outline);

		wallLeft = BitmapFactory.decodeResource(r, R.drawable.wall_left);
		wallRight = BitmapFactory.decodeResource(r, R.drawable.wall_right);
		wallTop = BitmapFactory.decodeResource(r, R.drawable.wall_top);

		ball = BitmapFactory.decodeResource(r, R.drawable.ball);
		ballPower = BitmapFactory.decodeResource(r, R.drawable.ball_power);

		powerUp = new Bitmap[8];
		powerUp[0] = BitmapFactory.decodeResource(r, R.drawable.powerup_big_paddle);
		powerUp[1] = BitmapFactory.decodeResource(r, R.drawable.powerup_extra_ball);
		powerUp[2] = BitmapFactory.decodeResource(r, R.drawable.powerup_fast_ball);
		powerUp[3] = BitmapFactory.decodeResource(r, R.drawable.powerup_fire_paddle);
		powerUp[4] = BitmapFactory.decodeResource(r, R.drawable.powerup_multi_ball);
		powerUp[5] = BitmapFactory.decodeResource(r, R.drawable.powerup_power_ball);
		powerUp[6] = BitmapFactory.decodeResource(r, R.drawable.powerup_small_paddle);
		powerUp[7] = BitmapFactory.decodeResource(r, R.drawable.powerup_switch_paddle);

		paddle = BitmapFactory.decodeResource(r, R.drawable.paddle);
		paddleLeft = BitmapFactory.decodeResource(r, R.drawable.paddle_edge_left);
		paddleRight = BitmapFactory.decodeResource(r, R.drawable.paddle_edge_right);
	}

	/**
	 * Returns the loaded bitmap for a drawable id. For example, R.drawable.block_3 gives block[2],
	 * and every listed id returns null until loadImages has run.
	 */
	public static Bitmap getImage(int id) {
		switch (id) {
		case R.drawable.ball:
			return ball;
		case R.drawable.ball_power:
			return ballPower;
		case R.drawable.block:
			return block[0];
		case R.drawable.block_2:
			return block[1];
		case R.drawable.block_3:
			return block[2];
		case R.drawable.block_4:
			return block[3];
		case R.drawable.block_5:
			return block[4];
		case R.drawable.block_green:
			return blockGreen;
		case R.drawable.block_outline:
			return blockOutline;
		case R.drawable.block_teleport:
			return blockTeleport;
		case R.drawable.block_unbreakable:
			return blockUnbreakable;
		case R.drawable.block_yellow:
			return blockYellow;
		case R.drawable.paddle:
			return paddle;
		case R.drawable.paddle_edge_left:
			return paddleLeft;
		case R.drawable.paddle_edge_right:
			return paddleRight;
		case R.drawable.powerup_big_paddle:
			return powerUp[0];
		case R.drawable.powerup_extra_ball:
			return powerUp[1];
		case R.drawable.powerup_fast_ball:
			return powerUp[2];
		case R.drawable.powerup_fire_paddle:
			return powerUp[3];
		case R.drawable.powerup_multi_ball:
			return powerUp[4];
		case R.drawable.powerup_power_ball:
			return powerUp[5];
		case R.drawable.powerup_small_paddle:
			return powerUp[6];
		case R.drawable.powerup_switch_paddle:
			return powerUp[7];
		case R.drawable.wall_left:
			return wallLeft;
		case R.drawable.wall_right:
			return wallRight;
		case R.drawable.wall_top:
			return wallTop;
		// Any id not listed falls back to the unbreakable block bitmap rather than null.
		default:
			return blockUnbreakable;
		}

	}

}
