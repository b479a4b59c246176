package net.zennenex.breaker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.zennenex.lib.GameLoop;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the start under Robolectric: it opens the Activity, hands the game surface a
 * holder that draws into a Bitmap, keeps the main Looper running beside the game loop thread and
 * captures the screen.
 */
public class SurfaceHost implements SurfaceHolder {
	public final ActivityController<Application> controller;
	public final Application app;
	public final Game game;
	private final Bitmap frame;
	private final List<SurfaceHolder.Callback> callbacks;

	public SurfaceHost() {
		controller = Robolectric.buildActivity(Application.class).setup();
		app = controller.get();
		pump(100);
		game = (Game) app.findViewById(R.id.game);
		frame = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		// The game's surface first: the Activity's callback sizes the menu from the game.
		callbacks = new ArrayList<SurfaceHolder.Callback>(shadowOf(game).getFakeSurfaceHolder().getCallbacks());
		callbacks.remove(game);
		callbacks.add(0, game);
		for (SurfaceHolder.Callback c : callbacks) {
			c.surfaceCreated(this);
			c.surfaceChanged(this, PixelFormat.RGBA_8888, game.getWidth(), game.getHeight());
		}
	}

	/** Runs the main Looper beside the game loop for about ms milliseconds */
	public void pump(long ms) {
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Pumps until the condition holds or the timeout passes; returns the condition */
	public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		for (long t = 0; t < timeoutMs && !condition.getAsBoolean(); t += 100) {
			pump(100);
		}
		return condition.getAsBoolean();
	}

	/** Starts a new game as a player does: New, then the level's thumbnail; waits for play */
	public void startGame(int level) {
		View button_new = app.findViewById(R.id.button_new);
		if (button_new != null)
			button_new.performClick();
		pump(100);
		AdapterView<?> gallery = (AdapterView<?>) app.findViewById(R.id.gallery);
		gallery.performItemClick(null, level, level);
		if (!waitFor(() -> !StateManager.demo_game && StateManager.game_state == StateManager.GAME_RUNNING, 10000))
			throw new AssertionError("level " + level + " did not start");
	}

	/** The screen the menu shows: its buttons or a sub-screen */
	public View menuScreen() {
		return ((ViewGroup) app.findViewById(R.id.menu_area)).getChildAt(0);
	}

	/** Runs an action on the game state while the game loop is held */
	public void locked(Runnable action) {
		synchronized (GameLoop.gameLoopLock) {
			action.run();
		}
	}

	/** The last game frame with the window's views drawn over it */
	public Bitmap screen() {
		View root = app.findViewById(R.id.wrapper);
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		int[] at = new int[2];
		game.getLocationInWindow(at);
		synchronized (GameLoop.gameLoopLock) {
			canvas.drawBitmap(frame, at[0], at[1], null);
		}
		root.draw(canvas);
		return screen;
	}

	public void saveScreen(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the surface, which stops the game loop */
	public void stop() {
		for (SurfaceHolder.Callback c : callbacks) {
			c.surfaceDestroyed(this);
		}
	}

	public Canvas lockCanvas() {
		return new Canvas(frame);
	}

	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	public void unlockCanvasAndPost(Canvas canvas) {
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, frame.getWidth(), frame.getHeight());
	}

	public Surface getSurface() {
		return null;
	}

	public boolean isCreating() {
		return false;
	}

	public void addCallback(SurfaceHolder.Callback callback) {
	}

	public void removeCallback(SurfaceHolder.Callback callback) {
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}
}
