/*
 * Game surface that owns the breaker registry and rebuilds the playfield for demo, new and loaded
 * games. start_game pauses play, broadcasts NUKE_RESET and hands the request to a GameStartDelay.
 * setup_game clears all objects, installs fresh managers and builds a level.
 * StateManager.demo_game decides whether state is saved when the surface is lost, and load_game
 * falls back to a new level 0 when loading fails.
 */
package net.zennenex.breaker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.bugsense.trace.BugSenseHandler;

import java.util.Random;

import net.zennenex.breaker.managers.BallManager;
import net.zennenex.breaker.managers.BlockManager;
import net.zennenex.breaker.managers.PowerUpManager;
import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.objects.GameStartDelay;
import net.zennenex.breaker.objects.LaunchCountdown;
import net.zennenex.lib.BaseGame;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.GameLoop;
import net.zennenex.lib.GameRegistry;

/**
 * The game surface. It builds the BreakerRegistry and sets up levels. The start types are
 * GameStartDelay's ACTION_DEMO, ACTION_NEW and ACTION_LOAD.
 */
public class Game extends BaseGame {

	/**
	 * Static, so a new Random replaces it each time a Game view is built.
	 */
	public static Random rand;

	private GameStartDelay game_start_delay;

	///////////////////////////////////////////////////////////////////////////////
	// SETUP GAME
	///////////////////////////////////////////////////////////////////////////////

	public Game(Context c, AttributeSet a) {
		super(c, a);

		rand = new Random();
	}

	@Override
	protected GameRegistry getRegistry() {
		return new BreakerRegistry();
	}

	@Override
	protected void setRegistry(GameRegistry registry) {
		// The cast holds for the BreakerRegistry made by getRegistry.
		BreakerGameObject.breakerRegistry = (BreakerRegistry) registry;
	}

	@Override
	protected Drawable getGameBackground() {
		return BaseGame.context.getResources().getDrawable(R.drawable.breaker_background);
	}

	@Override
	protected void init() {
		// Defaults caches the surface size here, before the delay object and the first demo level
		// are created.
		Defaults.init(this);

		game_start_delay = new GameStartDelay(this);

		setup_game(GameStartDelay.ACTION_DEMO, -1);
	}

	///////////////////////////////////////////////////////////////////////////////
	// GAME INITIALIZATION
	///////////////////////////////////////////////////////////////////////////////


	public void start_game(int type, int level) {
		// Switching from a real game into the demo saves the real game first. The flag is set
		// before save_game, so a second demo start does not save again.
		if (!StateManager.demo_game && type == GameStartDelay.ACTION_DEMO) {
			StateManager.demo_game = true;
			save_game();
		}

		StateManager.pause_game();

		BaseObject.registry.broadcastManager.broadcast(BreakerBroadcasts.NUKE_RESET);

		game_start_delay.start(type, level);
	}

	public void setup_game(int type, int level) {
		// ACTION_LOAD leaves the demo flag as it was.
		if (type == GameStartDelay.ACTION_DEMO) {
			StateManager.demo_game = true;
		} else if (type == GameStartDelay.ACTION_NEW) {
			StateManager.demo_game = false;
		}

		BreakerGameObject.breakerRegistry.randomStats.reset_random_stats();

		clear_game_objects();

		BreakerGameObject.breakerRegistry.blockManager = new BlockManager();
		BaseObject.registry.objectRoot.add(BreakerGameObject.breakerRegistry.blockManager);
		BreakerGameObject.breakerRegistry.powerUpManager = new PowerUpManager();
		BaseObject.registry.objectRoot.add(BreakerGameObject.breakerRegistry.powerUpManager);
		BreakerGameObject.breakerRegistry.ballManager = new BallManager();
		BaseObject.registry.objectRoot.add(BreakerGameObject.breakerRegistry.ballManager);

		LevelCreator.add_default_objects();

		// Demo games always build level -1, whatever level was passed.
		if (StateManager.demo_game)
			level = -1;

		BreakerGameObject.breakerRegistry.randomStats.level = level;
		LevelCreator.create_level(getContext(), level);
	}

	@Override
	public void load_game() {
		try {
			super.load_game();
		} catch (LoadException e) {
			BugSenseHandler.log("LOAD", e);

			// A failed load is logged and replaced by a fresh level 0, built under the loop lock.
			synchronized (GameLoop.gameLoopLock) {
				setup_game(GameStartDelay.ACTION_NEW, 0);
			}
		}

		synchronized (GameLoop.gameLoopLock) {
			// Both a loaded game and the fallback game are real games, so the demo flag is cleared
			// and the paddle takes touch input.
			StateManager.demo_game = false;
			setOnTouchListener(BreakerGameObject.breakerRegistry.paddle);

			// The countdown is reset when the registry already has one; otherwise a new one is
			// constructed and its reference is not kept here.
			if (BreakerGameObject.breakerRegistry.countdown == null)
			{
				/* no countdown yet, create a new one */
				new LaunchCountdown(false);
			}
			else
			{
				BreakerGameObject.breakerRegistry.countdown.reset();
			}
		}
	}

	@Override
	public void save_game() {
		// Saving is skipped once the game is done. Otherwise the game is paused first. Save errors
		// are only logged.
		if (StateManager.game_state != StateManager.GAME_DONE) {
			StateManager.pause_game();
			try {
				super.save_game();
			} catch (SaveException e) {
				BugSenseHandler.log("SAVE", e);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder sh) {
		// Only real games are saved when the surface goes away; demo state is dropped.
		if (!StateManager.demo_game) {
			save_game();
		}
		super.surfaceDestroyed(sh);
	}
}
