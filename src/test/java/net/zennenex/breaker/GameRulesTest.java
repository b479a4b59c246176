/*
 * Checks game rules on live game objects inside a Robolectric SurfaceHost: block hits, scores and
 * images, unbreakable, throbbing and teleport blocks, level layouts, the level bonus and power-up
 * effects. Most tests go through inLevel, which starts a host, sets up a running level with play
 * and runs the body with the game loop held, so objects move only on the test's own update calls.
 * Results are read back the way the game sees them. found asks an object what it reports in a 1 by
 * 1 px probe, shown renders a block and samples one pixel, and score, balls and powerUps read the
 * shared registry.
 */
package net.zennenex.breaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static net.zennenex.breaker.objects.powerups.PowerUp.PowerUpType.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.zennenex.breaker.managers.BlockManager;
import net.zennenex.breaker.objects.Ball;
import net.zennenex.breaker.objects.Block;
import net.zennenex.breaker.objects.BlockMoving;
import net.zennenex.breaker.objects.BlockTeleport;
import net.zennenex.breaker.objects.BlockUnbreakable;
import net.zennenex.breaker.objects.BlockUnbreakableThrob;
import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.objects.GameStartDelay;
import net.zennenex.breaker.objects.Paddle;
import net.zennenex.breaker.objects.powerups.PowerUp;
import net.zennenex.breaker.objects.powerups.PowerUp.PowerUpType;
import net.zennenex.lib.CollisionWorld.CollisionObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Set by inLevel or by a test itself; stopHost stops it after every test that created one.
	 */
	private SurfaceHost host;

	@After
	public void stopHost() {
		if (host != null)
			host.stop();
	}

	@Test
	public void blockManagerBoxAndLevelComplete() {
		inLevel(0, () -> {
			// Blocks are a twelfth of the screen wide and a twenty-fourth high, so on a 480 px
			// screen they are 40 by 20.
			int W = host.game.getWidth(), w = W / 12, h = W / 24;
			BlockManager bm = new BlockManager();
			reg().blockManager = bm;
			Block far = settled(new Block(1, 0.7 * W, 400, w, h, NONE, R.drawable.block, 0));
			Block near = settled(new Block(1, 0.2 * W, 200, w, h, NONE, R.drawable.block, 0));
			BlockMoving mover = new BlockMoving(1, BlockMoving.Dir.RIGHT, 0.6 * W, 300, w, h);
			for (Block b : new Block[] { far, near, mover })
				bm.add(b);
			bm.update(0);

			// the box grew to the far block and to the near one added after it
			assertEquals(Arrays.asList(far), found(bm, far));
			assertEquals(Arrays.asList(near), found(bm, near));
			// a block that moved out of the box is no longer asked
			mover.update((long) (1000 * 0.3 * W / (Defaults.powerup_speed() / 3)));
			assertTrue(mover.get_xPos() > far.get_xPos() + w);
			assertEquals(1, found(mover, mover).size());
			// The mover still reports itself at its new place, but the manager, whose box was set
			// at its last update, no longer returns it.
			assertTrue(found(bm, mover).isEmpty());

			// only the last playable block removed by a ball completes the level
			int done = reg().randomStats.no_levels_completed;
			// Removals with false leave the completed count unchanged, even though they empty the
			// manager.
			bm.remove(mover, false);
			bm.remove(far, false);
			bm.remove(near, false);
			assertEquals(done, reg().randomStats.no_levels_completed);
			Block last = settled(new Block(1, 0.2 * W, 200, w, h, NONE, R.drawable.block, 0));
			bm.add(last);
			last.hit(false);
			// The completion is checked only after a 300 ms update that follows the hit.
			last.update(300);
			assertEquals(done + 1, reg().randomStats.no_levels_completed);
		});
	}

	@Test
	public void blocksLoseHitsScoreAndShowTheirImage() {
		inLevel(0, () -> {
			int s = score();
			Block three = block(3, NONE, 0);
			assertEquals(image(R.drawable.block_3), shown(three));
			for (int next : new int[] { R.drawable.block_2, R.drawable.block }) {
				// Each plain hit scores one, and after the 300 ms update the image steps down from
				// block_3 to block_2 to block; the third hit removes the block at once, so s rises
				// by 3.
				three.hit(false);
				three.update(300);
				assertEquals(image(next), shown(three));
			}
			assertEquals(s + 2, score());
			assertFalse(found(three, three).isEmpty());
			three.hit(false);
			assertEquals(s + 3, score());
			assertTrue(found(three, three).isEmpty());

			Block five = block(5, NONE, 0);
			assertEquals(image(R.drawable.block_5), shown(five));
			// hit(true) takes all five hits at once and scores each, giving s + 3 + 5 = s + 8, and
			// the block is gone.
			five.hit(true);
			assertEquals(s + 8, score());
			assertTrue(found(five, five).isEmpty());

			// A block holding a power-up shows block_green whatever its hits left, and drops one
			// power-up on its last hit.
			Block green = block(2, BIG_PADDLE, 0);
			assertEquals(image(R.drawable.block_green), shown(green));
			green.hit(false);
			green.update(300);
			assertEquals(image(R.drawable.block_green), shown(green));
			int ups = powerUps();
			green.hit(false);
			assertEquals(ups + 1, powerUps());

			// A block worth 50 points shows its hit image until one hit is left, then
			// block_yellow.
			Block points = block(2, NONE, 50);
			assertEquals(image(R.drawable.block_2), shown(points));
			points.hit(false);
			points.update(300);
			assertEquals(image(R.drawable.block_yellow), shown(points));
		});
	}

	@Test
	public void unbreakableBlockBreaksOnlyWhileCountingDown() {
		inLevel(0, () -> {
			int s = score();
			// With the 3000 ms countdown still running, one hit scores one and removes the block.
			BlockUnbreakable counting = settled(new BlockUnbreakable(1, 50, 300, 60, 30, NONE, 3000));
			assertEquals(image(R.drawable.block), shown(counting));
			counting.hit(false);
			assertEquals(s + 1, score());
			assertTrue(found(counting, counting).isEmpty());

			BlockUnbreakable over = settled(new BlockUnbreakable(1, 50, 300, 60, 30, NONE, 3000));
			// settled already spent 1100 ms, so these 2000 ms bring the countdown to 3100 of 3000.
			// The 300 ms step redraws it as block_unbreakable, and hits then score nothing and
			// leave it standing.
			over.update(2000);
			over.update(300);
			assertEquals(image(R.drawable.block_unbreakable), shown(over));
			over.hit(true);
			over.hit(false);
			assertEquals(s + 1, score());
			assertFalse(found(over, over).isEmpty());
		});
	}

	@Test
	public void throbbingBlockStaysHiddenForItsWholeHideTime() {
		inLevel(0, () -> {
			BlockUnbreakableThrob throb = settled(new BlockUnbreakableThrob(50, 300, 60, 30));
			// Counting settled's 1100 ms, the block has run 8200 ms when it is expected gone and
			// 9200 ms when it is back.
			throb.update(4000);
			throb.update(1000);
			throb.update(2000);
			throb.update(100);
			assertTrue(found(throb, throb).isEmpty());
			throb.update(1000);
			throb.update(0);
			assertFalse(found(throb, throb).isEmpty());
		});
	}

	@Test
	public void preAnimatorFramesRunFromTheSmallestFraction() {
		inLevel(0, () -> {
			// Widths follow 40 times the fraction: 0.5 gives 20, 0.75 gives 30 and 1 gives 40.
			ImagePreAnimator frames = new ImagePreAnimator(R.drawable.block, 10, 40, 20, 0.5, 1.5);
			assertEquals(20, frames.getImage(0.5).getWidth());
			assertEquals(30, frames.getImage(0.75).getWidth());
			assertEquals(40, frames.getImage(1).getWidth());
		});
	}

	@Test
	public void teleportSendsToAnotherTeleportOutOfCooldown() {
		inLevel(0, () -> {
			// A hit with no ball returns the destination teleport, or null when none is free.
			BlockTeleport a = teleport(0.1, 5000), b = teleport(0.8, 5000);
			assertSame(b, a.hit((Ball) null));
			// b cools down and a never picks itself
			assertNull(a.hit((Ball) null));
			assertSame(a, b.hit((Ball) null));
			// 5000 ms of update ends b's cooldown, so a can send to it again.
			b.update(5000);
			assertSame(b, a.hit((Ball) null));
		});
		// Runs on the same host after a new play(0), with a zero timer: after one send, neither
		// teleport is reported any more.
		host.locked(() -> {
			play(0);
			BlockTeleport a = teleport(0.1, 0), b = teleport(0.8, 0);
			assertSame(b, a.hit((Ball) null));
			assertTrue(found(a, a).isEmpty());
			assertTrue(found(b, b).isEmpty());
		});
	}

	@Test
	public void levelsBuildTheBlocksTheirCellsName() {
		host = new SurfaceHost();
		host.locked(() -> {
			// Before any play the host runs the demo, whose blocks must match the demo file.
			assertEquals(cells("demo"), built());
			assertEquals(30, LevelCreator.no_levels());
			for (int level = 0; level < LevelCreator.no_levels(); level++) {
				play(level);
				Map<String, String> cells = cells("l" + level);
				assertEquals("level " + level, cells, built());
				// Only cells lettered b or m count as playable, so u, t, r, p and i blocks are
				// left out of the count.
				long playable = cells.values().stream().filter("bm"::contains).count();
				assertEquals("level " + level, playable, reg().blockManager.getPlayableBlocks());
			}
		});
	}

	@Test
	public void levelBonusFallsWithWholeSecondsOverTarget() {
		RandomStats stats = new RandomStats();
		stats.level = 3; // target 110 s
		// Under 110000 ms the bonus is 1000, and each whole second over takes it down a step. So
		// 110000 to 110999 give 999, 30 s over gives sqrt(1000) - 1, and 60 s over or more gives
		// 0.
		long[] ms = { 109999, 110000, 110999, 140000, 140999, 170000, 171000 };
		double[] bonus = { 1000, 999, 999, Math.sqrt(1000) - 1, Math.sqrt(1000) - 1, 0, 0 };
		for (int i = 0; i < ms.length; i++) {
			stats.level_duration = ms[i];
			assertEquals(ms[i] + " ms", bonus[i], stats.get_level_bonus(), 1e-9);
		}
	}

	@Test
	public void caughtPowerUpsTakeEffect() {
		inLevel(0, () -> {
			int s = score();
			// Bullets from the fire paddle get up to 300 frames of 20 ms, 6 s in all, to score on
			// a block.
			caught(FIRE_PADDLE);
			for (int i = 0; i < 300 && score() == s; i++)
				reg().objectRoot.update(20);
			assertTrue("bullets hit blocks", score() > s);

			Paddle paddle = reg().paddle;
			int w = paddle.get_width(), W = host.game.getWidth();
			// paddleSpans probes a point dx right of the paddle's x. A hit at 0.9 w after
			// BIG_PADDLE, and none before, shows the paddle reaches further.
			assertFalse(paddleSpans(0.9 * w));
			caught(BIG_PADDLE);
			paddle.update(500);
			assertTrue(paddleSpans(0.9 * w));
			caught(SMALL_PADDLE);
			paddle.update(500);
			// After SMALL_PADDLE the paddle reaches past 0.2 w but not 0.3 w of its old width.
			assertFalse(paddleSpans(0.3 * w));
			assertTrue(paddleSpans(0.2 * w));

			touch(0.3 * W);
			assertEquals(0.3 * W, paddle.get_xPos(), 1);
			caught(SWITCH_PADDLE);
			touch(0.3 * W);
			// After SWITCH_PADDLE the same touch at 0.3 W sends the paddle to the mirrored 0.7 W.
			assertEquals(0.7 * W, paddle.get_xPos(), 1);

			assertFalse(reg().ballManager.is_power_ball() || reg().ballManager.is_fast_ball());
			caught(POWER_BALL);
			assertTrue(reg().ballManager.is_power_ball());
			caught(FAST_BALL);
			assertTrue(reg().ballManager.is_fast_ball());

			int balls = balls();
			caught(EXTRA_BALL);
			assertEquals(balls + 1, balls());
			caught(MULTI_BALL);
			assertEquals(balls + 4, balls());
			int ups = powerUps();
			addNewPowerUp(EXPLODE_BALL, 0.5 * W, 100);
			// MULTI_BALL adds three to the one from EXTRA_BALL. EXPLODE_BALL, placed at 0.5 W, 100
			// rather than caught, adds three more and leaves no power-up behind.
			assertEquals(balls + 7, balls());
			assertEquals(ups, powerUps());
			// Eight power-ups went through caught(); the directly added EXPLODE_BALL leaves the
			// count at eight.
			assertEquals(8, reg().randomStats.no_powerups_used);
		});
	}

	@Test
	public void powerUpReachingTheGoalIsMissed() {
		inLevel(0, () -> {
			// Placed at paddle_top, 0.9 W across, it gets up to 500 frames of 20 ms to die, and
			// must count as missed with no ball added.
			PowerUp up = addNewPowerUp(EXTRA_BALL, 0.9 * host.game.getWidth(), Defaults.paddle_top());
			for (int i = 0; i < 500 && !up.get_dead(); i++)
				up.update(20);
			assertTrue(up.get_dead());
			assertEquals(1, reg().randomStats.no_powerups_missed);
			assertEquals(0, reg().randomStats.no_powerups_used);
			assertEquals(0, balls());
		});
	}

	// helpers, all run with the game loop held

	private void inLevel(int level, Runnable body) {
		host = new SurfaceHost();
		host.locked(() -> {
			play(level);
			body.run();
		});
	}

	/** A running real game at the level, without the launch countdown's ball */
	private void play(int level) {
		// A fresh game at the level; the state is forced to GAME_RUNNING so updates act, and one
		// zero-length frame of the object tree runs after the countdown is cancelled.
		host.game.setup_game(GameStartDelay.ACTION_NEW, level);
		StateManager.game_state = StateManager.GAME_RUNNING;
		reg().countdown.cancel();
		reg().objectRoot.update(0);
	}

	private static BreakerRegistry reg() {
		return BreakerGameObject.breakerRegistry;
	}

	private static int score() {
		return reg().randomStats.get_score();
	}

	private static int balls() {
		// Each count comes after a zero-length update of its manager, as powerUps also does.
		reg().ballManager.update(0);
		return reg().ballManager.getNoBalls();
	}

	private static int powerUps() {
		reg().powerUpManager.update(0);
		return reg().powerUpManager.getNoPowerUps();
	}

	/** Past the appear transition */
	private static <T extends Block> T settled(T b) {
		b.update(1100);
		return b;
	}

	private static Block block(int hits, PowerUpType power, int points) {
		return settled(new Block(hits, 50, 300, 60, 30, power, R.drawable.block, points));
	}

	private BlockTeleport teleport(double x, long timer) {
		BlockTeleport t = new BlockTeleport(x * host.game.getWidth(), 300, 60, 30, timer);
		reg().blockManager.add(t);
		reg().blockManager.update(0);
		return t;
	}

	/** What the object reports at the block's top-left corner */
	private static ArrayList<CollisionObject> found(CollisionObject in, Block at) {
		// The probe sits 1 px inside the corner, so it falls within the block itself.
		return found(in, at.get_xPos() + 1, at.get_yPos() + 1);
	}

	private static ArrayList<CollisionObject> found(CollisionObject in, double x, double y) {
		var list = new ArrayList<CollisionObject>();
		// null stands for the asking object; the 1 by 1 probe gathers whatever in reports at x, y.
		in.testCollision(list, null, x, y, 1, 1);
		return list;
	}

	/** The colour the block draws at its top-left corner */
	private int shown(Block b) {
		// A full-screen bitmap lets the block draw at its real position. The sampled pixel is
		// compared with image's top-left pixel of the drawable.
		Bitmap frame = Bitmap.createBitmap(host.game.getWidth(), host.game.getHeight(), Bitmap.Config.ARGB_8888);
		b.render(new Canvas(frame));
		return frame.getPixel((int) b.get_xPos() + 1, (int) b.get_yPos() + 1);
	}

	private static int image(int drawable) {
		return ImageLoader.getImage(drawable).getPixel(0, 0);
	}

	private void caught(PowerUpType type) {
		Paddle paddle = reg().paddle;
		PowerUp up = addNewPowerUp(type, paddle.get_xPos(), paddle.get_yPos());
		up.update(20);
		// A power-up placed on the paddle must be dead after one 20 ms update, which is taken as
		// caught.
		assertTrue(type + " caught", up.get_dead());
	}

	private static boolean paddleSpans(double dx) {
		return !found(reg().paddle, reg().paddle.get_xPos() + dx, reg().paddle.get_yPos()).isEmpty();
	}

	private void touch(double x) {
		// A touch at paddle height, then 1000 ms of update for the paddle to reach x.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) x, (float) reg().paddle.get_yPos(), 0);
		host.game.dispatchTouchEvent(e);
		e.recycle();
		reg().paddle.update(1000);
	}

	/** "row,col" -> type letter of each block cell in the raw level file */
	private Map<String, String> cells(String name) {
		int id = host.app.getResources().getIdentifier(name, "raw", host.app.getPackageName());
		// The \A delimiter reads the whole file as one token. Rows are split on newline, cells on
		// comma, and fields on #.
		String[] rows = new Scanner(host.app.getResources().openRawResource(id)).useDelimiter("\\A").next().split("\n");
		Map<String, String> cells = new HashMap<>();
		for (int r = 0; r < rows.length; r++) {
			String[] row = rows[r].split(",");
			for (int c = 0; c < row.length; c++) {
				String[] f = row[c].split("#");
				// Cells with fewer than four fields hold no block. A first field among u, t, r, m,
				// p and i names the type, and anything else is a plain block b.
				if (f.length >= 4)
					cells.put(r + "," + c, "utrmpi".contains(f[0]) ? f[0] : "b");
			}
		}
		return cells;
	}

	/** "row,col" -> type letter of each block the manager holds, placed by its position */
	private Map<String, String> built() {
		var all = new ArrayList<CollisionObject>();
		reg().blockManager.update(0);
		// A probe over the whole screen gathers every block the manager holds.
		reg().blockManager.testCollision(all, null, 0, 0, host.game.getWidth(), host.game.getHeight());
		Map<String, String> blocks = new HashMap<>();
		for (CollisionObject o : all) {
			Block b = (Block) o;
			// Class names map to the letters cells uses. BlockUnbreakable is i when
			// invisible_block is set, and any other class maps to null, which fails the
			// comparison.
			String type = Map.of("Block", "b", "BlockMoving", "m", "BlockTeleport", "t", "BlockUnbreakableRespawn", "r",
					"BlockUnbreakableThrob", "p", "BlockUnbreakable", b.invisible_block ? "i" : "u")
					.get(b.getClass().getSimpleName());
			// Blocks sit on a grid with a pitch of width + 2 and height + 2, starting 1 px past
			// blocks_left and blocks_top; for example x = blocks_left + 1 + 3(w + 2) gives column
			// 3.
			int c = (int) Math.round((b.get_xPos() - Defaults.blocks_left() - 1) / (b.get_width() + 2));
			int r = (int) Math.round((b.get_yPos() - Defaults.blocks_top() - 1) / (b.get_height() + 2));
			// Fails if two blocks land on one cell.
			assertNull(blocks.put(r + "," + c, type));
		}
		return blocks;
	}
}
