package net.zennenex.lib;

/**
 * GameLoop a basic thread loop that updates all objects at a desired frequency
 *
 */
public class GameLoop implements Runnable {
	/** The game loop is running */
	public final static int GAME_LOOP_RUNNING = 1;
	/** The game loop has been asked to stop */
	public final static int GAME_LOOP_ENDING = 2;
	/** The game loop has ended */
	public final static int GAME_LOOP_END = 3;

	/** Master sync lock for the game loop. The CollisionWold and GameObjectGroup should only be accessed under
	 * this lock */
	public static Object gameLoopLock;
	/** Member variable that tracks the current status of the game loop */
	private volatile int app_loop;

	/**
	 * Constructor that creates the game loop lock
	 */
	public GameLoop() {
		// Every new GameLoop replaces the shared lock. Code still holding the old object does not
		// exclude the new loop.
		gameLoopLock = new Object();
	}

	/**
	 * Loop that updates the renderer objects and sleeps until the next desired update time
	 */
	public void run() {
		// Setup the loop
		app_loop = GameLoop.GAME_LOOP_RUNNING;
		long time_frame;
		long time_before;
		long time_current;

		// Get the time that the update loop starts at
		time_before = System.currentTimeMillis();

		// Loop until our end condition is (externally) set
		while (app_loop == GAME_LOOP_RUNNING) {
			// Determine how long the last frame took
			time_current = System.currentTimeMillis();
			// The elapsed time is capped at 80 ms, four 20 ms ticks. For example, a 300 ms stall
			// is reported as 80.
			time_frame = time_current - time_before;

			// Track the last timestamp for the next update
			time_before = time_current;

			// Do not allow the frame time to exceed 4 "ticks"
			time_frame = Math.min(time_frame, 4 * 20);

			// We have entered a "frame", lock the renderer and objects for
			// modification
			synchronized (gameLoopLock) {
				// Call update on all of the game objects
				BaseObject.registry.objectRoot.update(time_frame);
				// Render the screen
				BaseObject.registry.renderer.render();
			}

			// Sleep until the next update
			try {
				// The sleep is a fixed 20 ms that does not subtract the work time, so a real frame
				// lasts 20 ms plus update and render time.
				Thread.sleep(20);
			}
			catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

		app_loop = GAME_LOOP_END;
	}

	/**
	 * Tell the game loop thread to stop running
	 */
	public void stop() {
		// The flag is checked once per iteration, so the loop ends only after the current frame
		// and its sleep.
		app_loop = GameLoop.GAME_LOOP_ENDING;
	}
}
