package net.zennenex.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Abstract GameView that serves as the main view/controller for all games
 *
 */
public abstract class BaseGame extends SurfaceView implements SurfaceHolder.Callback {
	/** Holder of the GameView SurfaceView object */
	public static SurfaceHolder holder;
	/** Activity context for the view */
	public static Context context;

	/** Runnable that runs the game loop */
	private GameLoop gameLoop;
	/** GameLoop thread object */
	private Thread gameThread;

	/**
	 * Public constructor for the GameView. Creates a callback to itself so that it can handle the SurfaceHolder
	 * callback messages
	 *
	 * @param context android Context that this view is running in
	 * @param attrs android AttributeSet for the view
	 */
	public BaseGame(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}

	/**
	 * Clears all of the Renderer and GameRegistry data
	 */
	public void clear_game_objects() {
		// Clear the objectRoot, Renderer, collision world and broadcast listeners
		BaseObject.registry.objectRoot.clear();
		BaseObject.registry.renderer.clear();
		BaseObject.registry.collisionWorld.clear();
		BaseObject.registry.broadcastManager.clearEventListeners();
	}

	/**
	 * Called when the SurfaceView is initially created
	 *
	 * @param holder SurfaceHolder that created the view
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// The subclass supplies the registry, but its four top-level objects are then replaced
		// with new empty ones. These must exist before the thread starts, because every frame
		// reads objectRoot and renderer.
		BaseObject.registry = getRegistry();
		setRegistry(BaseObject.registry);
		BaseGame.holder = holder;
		context = getContext();

		// Create all of the top level game objects
		BaseObject.registry.objectRoot = new BaseObjectGroup();
		BaseObject.registry.renderer = new Renderer();
		BaseObject.registry.collisionWorld = new CollisionWorld();
		BaseObject.registry.broadcastManager = new BroadcastManager();

		// Assign a background to the renderer
		BaseObject.registry.renderer.setBackground(getGameBackground());

		// Create the GameLoop and start the thread
		gameLoop = new GameLoop();
		// The GameLoop constructor replaces the static gameLoopLock, so it must run before the
		// synchronized block below. The thread is already running when init() is called. Holding
		// the lock keeps it from updating or rendering until init() has finished.
		gameThread = new Thread(gameLoop);
		gameThread.setName("GameLoop");
		gameThread.start();

		// Call the init() function
		synchronized (GameLoop.gameLoopLock) {
			init();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Called when the SurfaceView is being torn down
	 *
	 * @param holder SurfaceHolder that created the view
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Tell the game loop to stop and wait for it
		gameLoop.stop();
		try {
			// This waits for run() to notice the stop flag, which happens after the current frame
			// and its sleep. If this thread is interrupted while waiting, the game thread is
			// interrupted and the method returns without waiting further.
			gameThread.join();
		}
		catch (InterruptedException ex) {
			gameThread.interrupt();
		}
	}

	/**
	 * Checks whether a save file exists that a game can be resumed from
	 */
	public boolean can_resume() {
		boolean can = false;
		try {
			// Only checks that the file can be opened; its contents are not read.
			getContext().openFileInput("save_file").close();
			can = true;
		}
		catch (IOException ex) {}

		return can;
	}

	/**
	 * Deletes the resume file for a game
	 */
	public void delete_resume_file() {
		// Returns without error if no save file exists.
		getContext().deleteFile("save_file");
	}

	/**
	 * This is an inner class, so each instance needs an enclosing BaseGame.
	 */
	public class LoadException extends Exception {
		public LoadException(String m) {
			super(m);
		}
	}

	/**
	 * Loads a previous game state so that the game can be resumed
	 */
	protected void load_game() throws LoadException {
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			// Open the save file
			fis = getContext().openFileInput("save_file");
			in = new ObjectInputStream(fis);

			// Load all the game object data
			synchronized (GameLoop.gameLoopLock) {
				// The whole registry is replaced, including objectRoot, renderer and collision
				// world. The lock keeps the loop from running a frame while the swap is half done.
				BaseObject.registry = (GameRegistry) in.readObject();
				setRegistry(BaseObject.registry);

				// Setup the background
				BaseObject.registry.renderer.setBackground(getGameBackground());
			}
		}
		catch (Exception ex) {
			// Any failure, such as a missing file, a cast failure or a class mismatch, comes out
			// as a LoadException carrying only the message.
			throw new LoadException(ex.getMessage());
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (fis != null) {
					fis.close();
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public class SaveException extends Exception {
		public SaveException(String m) {
			super(m);
		}
	}

	/**
	 * Saves the current game state so that it can be resumed when the application exits
	 */
	public void save_game() throws SaveException {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			// Open the save file for writing
			fos = getContext().openFileOutput("save_file", Context.MODE_PRIVATE);
			out = new ObjectOutputStream(fos);

			// Serializing under the lock keeps the loop from changing the object graph while it is
			// being written.
			synchronized (GameLoop.gameLoopLock) {
				// Write its object reference
				out.writeObject(BaseObject.registry);
			}

			// Flushing before close makes sure buffered object data reaches the file.
			out.flush();
		}
		catch (Exception ex) {
			throw new SaveException(ex.getMessage());
		}
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (fos != null) {
					fos.close();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sets up the initial play field using game specific information. This function needs to be implemented by
	 * the game. It is called while holding the game loop lock, after the top level game objects have been created.
	 */
	protected abstract void init();

	/**
	 * Sets the GameRegistry reference to be used by this game.
	 *
	 * @param registry Input game registry to be used
	 */
	protected abstract void setRegistry(GameRegistry registry);

	/**
	 * Gets the GameRegistry reference to be used by this game.
	 */
	protected abstract GameRegistry getRegistry();

	/**
	 * Gets the background to be used by the Renderer for this game
	 *
	 * @return The Drawable background to be used for this game
	 */
	protected abstract Drawable getGameBackground();
}
