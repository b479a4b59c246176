/*
 * Android entry activity that locks the screen to portrait fullscreen, loads images, settings and
 * score services, then wires the inflated game surface to the menu overlay. Key presses and menu
 * actions end in new_game, resume_game or demo_game. Each of these restarts the game under
 * GameLoop.gameLoopLock and then hides or shows the menu. A handler created here lets other code
 * request the new-highscore view on the UI thread.
 */
package net.zennenex.breaker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bugsense.trace.BugSenseHandler;
import com.scoreloop.client.android.core.model.Client;

import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.objects.GameStartDelay;
import net.zennenex.breaker.views.AdvertView;
import net.zennenex.breaker.views.MenuView;
import net.zennenex.lib.GameLoop;
import net.zennenex.lib.highscore.ScoreManager;

public class Application extends Activity implements SurfaceHolder.Callback
{
	public static final boolean ALLOW_CHEAT = false;
	public static final boolean SHOW_ADS = true;
	public static final boolean TEST_ADS = false;

	/**
	 * Static and set in onCreate, so it stays null until an activity instance has been created.
	 */
	public static Client client;

	public static ApplicationHandler app_handler;

	private Game game;
	private RelativeLayout game_wrapper;

	private MenuView menu;

	private String SCORELOOP_GAME_ID = "YOUR_SCORELOOP_GAME_ID";
	private String SCORELOOP_GAME_SECRET = "YOUR_SCORELOOP_GAME_SECRET";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window feature and flags are requested before setContentView, which Android requires for
		// requestWindowFeature.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		// Levels and bitmaps are prepared before the layout holding the game view is inflated.
		LevelCreator.init();
		ImageLoader.loadImages(getResources());
		setContentView(R.layout.main);

        BugSenseHandler.setup(this, "YOUR_BUGSENSE_API_KEY");

		client = new Client(
				getApplicationContext(),
				SCORELOOP_GAME_ID,
				SCORELOOP_GAME_SECRET,
				null
		);

		// The handler is created on the UI thread, so its messages are handled there.
		app_handler = new ApplicationHandler();

		Settings.init(this);

		ScoreManager.init(this, 1);

		game_wrapper = (RelativeLayout)findViewById(R.id.game_wrapper);
		game = (Game)findViewById(R.id.game);
		menu = (MenuView)findViewById(R.id.menu_wrapper);

		// The surface callback lets surfaceCreated size the menu once the game surface exists.
		game.getHolder().addCallback(this);
		menu.init(this);
		menu.set_resume(game.can_resume());
		// Keeps the menu drawn above the game surface.
		menu.bringToFront();
		if (Application.SHOW_ADS)
			AdvertView.init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back and menu keys are always consumed. With the menu open and a sub view showing,
		// either key returns to the main buttons. With no sub view, back closes the activity and
		// menu does nothing. With the menu hidden, either key switches to the demo game, which
		// reopens the menu.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))
		{
			if (menu.getVisibility() == View.VISIBLE) {
				if (menu.sub_showing()) {
					menu.show_buttons();
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
			} else {
				demo_game();
			}

			handled = true;
		}
		else if (game != null)
		{
			if (game_wrapper.getParent() != null)
			{
			}

		}
		// Other keys return false and go on to default handling.
		return handled;
	}

	public void new_game(int level) {
		menu.show_buttons();
		// start_game runs under the game loop lock so the loop thread never steps objects while
		// they are being reset.
		synchronized (GameLoop.gameLoopLock) {
			game.start_game(GameStartDelay.ACTION_NEW, level);
		}
		menu.hide();
	}

	public void resume_game() {
		synchronized (GameLoop.gameLoopLock) {
			// Loading resumes the saved game. The level is ignored, so it is -1.
			game.start_game(GameStartDelay.ACTION_LOAD, -1);
		}
		menu.hide();
	}

	public void demo_game() {
		synchronized (GameLoop.gameLoopLock) {
			// The demo runs behind the menu. Resume is offered only if the game reports a
			// resumable save.
			game.start_game(GameStartDelay.ACTION_DEMO, -1);
		}
		menu.show(game.can_resume());
	}

	public void show_scoreloop_profile() {
		menu.show_scoreloop_profile();
	}

	public void show_new_highscore(int score) {
		menu.show_new_highscore(score);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The activity finishes whenever it stops, so each launch runs onCreate again.
		finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		menu.resize();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//     EVENT OBSERVERS
	////////////////////////////////////////////////////////////////////////////////////////////////

	public class ApplicationHandler extends Handler {
		public static final int APP_HNDLR_HIGHSCORE = 1;

		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case APP_HNDLR_HIGHSCORE:
				// The score is read from the registry when the message is handled; the message
				// itself carries none.
				show_new_highscore(BreakerGameObject.breakerRegistry.randomStats.get_score());
				break;
			}
		}
	}
}
