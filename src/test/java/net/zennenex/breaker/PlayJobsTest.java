/*
 * Plays the game end to end on a live SurfaceHost: choosing a level and starting, moving the
 * paddle by touch, losing balls and lives, clearing levels, leaving and resuming a game, and
 * recovering from a corrupt save. Tests act through views and events, change game state only
 * inside host.locked, and poll conditions with host.waitFor while the game loop runs on its own.
 */
package net.zennenex.breaker;

import static net.zennenex.breaker.objects.BreakerGameObject.breakerRegistry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.zennenex.breaker.objects.Block;
import net.zennenex.breaker.views.NewHighScoreView;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.CollisionWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** New game, play, losing the ball, level complete, pause and resume, error reports */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
	private SurfaceHost host;

	@Before
	public void start() {
		host = new SurfaceHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	/** The blocks still standing, found as the game finds them */
	private List<Block> blocks() {
		List<Block> blocks = new ArrayList<Block>();
		// Asks the collision world over the whole screen, so only blocks it still holds are
		// returned.
		for (CollisionWorld.CollisionObject o : BaseObject.registry.collisionWorld.find_collisions(null, 0, 0,
				host.game.getWidth(), host.game.getHeight()))
			if (o instanceof Block)
				blocks.add((Block) o);
		return blocks;
	}

	private void clearLevel() {
		host.locked(() -> {
			// hit(true) takes every remaining hit of each block, all under one lock so no frame
			// runs between them.
			for (Block b : blocks())
				b.hit(true);
		});
	}

	@Test
	public void newGameAtChosenLevel() {
		host.app.findViewById(R.id.button_new).performClick();
		host.pump(100);
		TextView text = (TextView) host.app.findViewById(R.id.gallery_text);
		// The gallery counts from 1, so level index 0 shows as Level 1 and startGame(1) below is
		// Level 2.
		assertEquals("Level 1 of 30", text.getText().toString());
		host.app.findViewById(R.id.gallery_right).performClick();
		assertEquals("Level 2 of 30", text.getText().toString());

		host.startGame(1);
		assertEquals(1, breakerRegistry.randomStats.get_level());
		assertEquals(19, breakerRegistry.blockManager.getPlayableBlocks());
		assertEquals(1, breakerRegistry.ballManager.getNoBalls());
		assertTrue(host.waitFor(() -> host.app.findViewById(R.id.menu_wrapper).getVisibility() == View.GONE, 2000));
	}

	@Test
	public void touchesMoveThePaddleAndTheBallScores() {
		host.startGame(0);
		float y = (float) breakerRegistry.paddle.get_yPos();
		host.game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, y, 0));
		// Waits until the paddle reaches exactly the touch x of 60.
		assertTrue(host.waitFor(() -> breakerRegistry.paddle.get_xPos() == 60, 2000));
		assertTrue(host.waitFor(() -> breakerRegistry.randomStats.get_score() > 0, 20000));
		assertTrue(breakerRegistry.randomStats.no_blocks_destroyed > 0);
	}

	@Test
	public void losingTheLastBallCostsALifeThenTheGame() {
		host.startGame(0);
		// With the paddle out of the collision world the ball is expected to get past it and cost
		// a life, leaving 2.
		host.locked(() -> BaseObject.registry.collisionWorld.remove(breakerRegistry.paddle));
		assertTrue(host.waitFor(() -> breakerRegistry.randomStats.get_lives() == 2, 20000));
		assertTrue(breakerRegistry.countdown != null);
		assertTrue(host.waitFor(() -> StateManager.game_state == StateManager.GAME_RUNNING, 10000));

		// One more life is taken directly. The test then expects game over to open the high score
		// screen and bring the demo back.
		host.locked(() -> breakerRegistry.randomStats.lose_life());
		assertTrue(host.waitFor(() -> host.menuScreen() instanceof NewHighScoreView, 30000));
		assertEquals(View.VISIBLE, host.app.findViewById(R.id.menu_wrapper).getVisibility());
		assertTrue(StateManager.demo_game);
	}

	@Test
	public void clearingALevelGivesTheBonusAndTheNextLevel() {
		host.startGame(0);
		clearLevel();
		assertTrue(host.waitFor(() -> breakerRegistry.randomStats.get_level() == 1, 10000));
		assertEquals(1, breakerRegistry.randomStats.no_levels_completed);
		// Level 1 has 19 playable blocks, against 18 for level 0.
		assertTrue(host.waitFor(() -> breakerRegistry.blockManager.getPlayableBlocks() == 19, 5000));
		// 18 one-hit blocks and at least the bonus of a level finished on time
		assertTrue(host.waitFor(() -> breakerRegistry.randomStats.get_score() >= 18 + 999, 5000));
	}

	@Test
	public void clearingTheLastLevelCompletesTheGame() {
		// Index 29 is the last of the 30 levels, so clearing it ends the game instead of moving
		// on.
		host.startGame(29);
		clearLevel();
		assertTrue(host.waitFor(() -> host.menuScreen() instanceof NewHighScoreView, 15000));
		assertEquals(1, breakerRegistry.randomStats.no_levels_completed);
	}

	@Test
	public void backDuringPlaySavesAndResumeGoesOn() {
		host.startGame(2);
		host.locked(() -> breakerRegistry.randomStats.change_score(123));
		int blocks = breakerRegistry.blockManager.getPlayableBlocks();
		// BACK in play leaves a game to resume. While the demo runs behind the menu, the registry
		// shows the demo's score of 0.
		host.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.game.can_resume());
		assertTrue(host.waitFor(() -> host.app.findViewById(R.id.menu_wrapper).getVisibility() == View.VISIBLE, 1000));
		assertEquals(View.VISIBLE, host.app.findViewById(R.id.button_resume).getVisibility());
		assertTrue(host.waitFor(() -> breakerRegistry.randomStats.get_score() == 0, 5000));

		host.app.findViewById(R.id.button_resume).performClick();
		// Resume must bring back the saved level, score and block count.
		assertTrue(host.waitFor(() -> !StateManager.demo_game && StateManager.game_state == StateManager.GAME_RUNNING, 10000));
		assertEquals(2, breakerRegistry.randomStats.get_level());
		assertEquals(123, breakerRegistry.randomStats.get_score());
		assertEquals(blocks, breakerRegistry.blockManager.getPlayableBlocks());
	}

	@Test
	public void aFailedLoadIsReportedAndANewGameStarts() throws Exception {
		// A save file that does not hold a serialized game, opened with mode 0.
		try (FileOutputStream out = host.app.openFileOutput("save_file", 0)) {
			out.write("not a game".getBytes());
		}
		host.app.resume_game();
		assertTrue(host.waitFor(() -> !StateManager.demo_game && StateManager.game_state == StateManager.GAME_RUNNING, 10000));
		// The failed load is logged under the LOAD tag, and a new game begins at level 0 with its
		// 18 playable blocks.
		assertFalse(ShadowLog.getLogsForTag("LOAD").isEmpty());
		assertEquals(0, breakerRegistry.randomStats.get_level());
		assertEquals(18, breakerRegistry.blockManager.getPlayableBlocks());
	}
}
