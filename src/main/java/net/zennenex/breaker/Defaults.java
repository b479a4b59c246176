/*
 * Computes each on-screen size and speed from the game surface's width and height, plus fixed
 * timing values. init must run before any other call, since every method reads either the stored
 * game or the cached size. Some methods read the live view width while others use the width cached
 * in init, so the two can differ after a resize.
 */
package net.zennenex.breaker;

public abstract class Defaults {
	public static Game game;

	/**
	 * Cached by init. Methods using these fields keep the size from the last init even if the view
	 * later changes size.
	 */
	private static int width, height;

	public static void init(Game g) {
		game = g;
		width = game.getWidth();
		height = game.getHeight();
	}

	/****************************************************************
	 * BASIC
	 ***************************************************************/

	public static int game_center_x() {
		return game.getWidth() / 2;
	}

	/****************************************************************
	 * BLOCKS
	 ***************************************************************/

	public static double blocks_left() {
		// Margin of one and a half wall thicknesses. With width 480, wall_thickness is 24, so
		// blocks start at 36.0.
		return (Defaults.wall_thickness()*1.5);
	}
	public static double blocks_top() {
		return blocks_left();
	}
	/**
	 * Splits the width left after both margins across no_blocks. Width 480 and 10 blocks give (480
	 * - 72) / 10 = 40.8, truncated to 40, so the block height is 20.
	 */
	public static int block_width(int no_blocks) {
		return (int)((width - (2*blocks_left()))/no_blocks);
	}
	public static int block_height(int no_blocks) {
		return (Defaults.block_width(no_blocks)/2);
	}

	/****************************************************************
	 * BALL
	 ***************************************************************/

	public static int ball_top() {
		// Places the ball one and a half diameters above the paddle. Width 480 gives a diameter of
		// 32, so the ball sits 48 above the paddle.
		return (Defaults.paddle_top() - (int)(Defaults.ball_diam()*1.5));
	}
	public static int ball_diam() {
		return game.getWidth()/15;
	}
	public static double ball_speed() {
		return (0.75 * width);
	}
	public static int ball_points() {
		return 10;
	}

	/****************************************************************
	 * WALL
	 ***************************************************************/

	public static int wall_thickness() {
		return (int)(0.05 * width);
	}

	/****************************************************************
	 * BULLET
	 ***************************************************************/

	public static double bullet_speed() {
		return (game.getWidth()/1.5);
	}
	public static int bullet_diam() {
		return game.getWidth()/40;
	}

	/****************************************************************
	 * GOAL
	 ***************************************************************/

	public static int goal_height() {
		return 0;
	}

	/****************************************************************
	 * PADDLE
	 ***************************************************************/

	public static int paddle_top() {
		// The paddle sits two wall thicknesses above the bottom for the small-paddle setting or
		// the demo, and four otherwise. With width 480 and height 800, paddle_height is 18, giving
		// 800 - 48 - 27 = 725 or 800 - 96 - 27 = 677.
		if (Settings.sm_paddle || StateManager.demo_game) {
			return height - 2*wall_thickness() - (int)(Defaults.paddle_height()*1.5);
		} else {
			return height - 4*wall_thickness() - (int)(Defaults.paddle_height()*1.5);
		}
	}
	public static int paddle_height() {
		return 3*wall_thickness()/4;
	}
	public static int paddle_width() {
		return 4*wall_thickness();
	}


	/****************************************************************
	 * MESSAGES
	 ***************************************************************/

	public static int message_size() {
		return 2*wall_thickness();
	}
	public static int message_next_level_y() {
		return game.getHeight() * 6 / 10;
	}
	public static int message_countdown_y() {
		return Defaults.message_next_level_y() + Defaults.message_size();
	}

	/****************************************************************
	 * POWERUPS
	 ***************************************************************/

	public static int powerup_size() {
		return (game.getWidth()/13);
	}
	public static double powerup_speed() {
		return (0.50 * game.getWidth());
	}

	/****************************************************************
	 * TIMES
	 ***************************************************************/

	/* DELAY TIME AFTER DEATH BEFORE NEW THROB ACTIVATION */
	public static int DIE_MIN_WAIT() { return 700; }
	public static int DIE_MAX_WAIT() { return 300; }

	public static int THROB_TIME() { return 150; }
	public static int THROB_APPEAR_TIME() { return 200; }

	public static long TIME_START() { return 2000; }

	public static int TIME_SCORE_BALL_WAIT_MIN() { return 500; }
	public static int TIME_SCORE_BALL_WAIT_MAX() { return 1000; }
	public static int TIME_SCORE_BALL_MSG() { return 1400; }
	public static int TIME_SCORE_BALL_MSG_FADE() { return 200; }

	/**
	 * Chained timings: KILL_OLD_LEVEL is 1400 + 1000 = 2400, CREATE_LEVEL is 3400 and
	 * NEXT_LEVEL_MSG is 4600.
	 */
	public static int TIME_NEXT_LEVEL_MSG() { return TIME_NEXT_LEVEL_MSG_CREATE_LEVEL()+1200; }
	public static int TIME_NEXT_LEVEL_MSG_FADE() { return 400; }
	public static int TIME_NEXT_LEVEL_MSG_KILL_OLD_LEVEL() { return TIME_SCORE_BALL_MSG() + TIME_SCORE_BALL_WAIT_MAX(); }
	public static int TIME_NEXT_LEVEL_MSG_CREATE_LEVEL() { return TIME_NEXT_LEVEL_MSG_KILL_OLD_LEVEL()+1000; }
}
