/*
 * Checks engine rules against expected traces: broadcast delivery order while listeners change,
 * save and load of a running game, Blender and Throbber timing, and CollisionWorld queries. The
 * broadcast, blender and collision tests build their objects directly. The save test runs the full
 * game through SurfaceHost. There it edits game state only inside locked, then waits outside the
 * lock so the game loop can run.
 */
package net.zennenex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.BreakerRegistry;
import net.zennenex.breaker.SurfaceHost;
import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.objects.GameStartDelay;
import net.zennenex.lib.blender.Blender;
import net.zennenex.lib.blender.Throbber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	@Test
	public void broadcastReachesTheListenersOfItsStartInOrderWhileTheyChange() {
		BroadcastManager manager = new BroadcastManager();
		List<String> heard = new ArrayList<String>();
		BroadcastManager.BroadcastEventListener late = e -> heard.add("late" + e.getType());
		BroadcastManager.BroadcastEventListener leaver = new BroadcastManager.BroadcastEventListener() {
			public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {
				heard.add("leaver" + e.getType());
				manager.removeEventListener(this);
			}
		};
		BroadcastManager.BroadcastEventListener adder = e -> {
			heard.add("adder" + e.getType());
			if (e.getType() == 1)
				manager.addEventListener(late);
		};
		BroadcastManager.BroadcastEventListener last = e -> heard.add("last" + e.getType());
		manager.addEventListener(leaver);
		manager.addEventListener(adder);
		manager.addEventListener(last);

		manager.broadcast(1);
		assertEquals(Arrays.asList("leaver1", "adder1", "last1"), heard);

		heard.clear();
		manager.broadcast(2);
		assertEquals(Arrays.asList("adder2", "last2", "late2"), heard);

		heard.clear();
		manager.removeEventListener(last);
		manager.broadcast(3);
		assertEquals(Arrays.asList("adder3", "late3"), heard);

		heard.clear();
		manager.clearEventListeners();
		manager.broadcast(4);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void savedGameResumesWithItsRegistryAndBroadcasts() {
		// State edits and the broadcast run inside locked so the game loop cannot touch the
		// registry midway. The wait for the fade stays outside, because the fade only advances
		// while the loop runs.
		SurfaceHost host = new SurfaceHost();
		try {
			host.locked(() -> {
				host.game.setup_game(GameStartDelay.ACTION_NEW, 3);
				BreakerGameObject.breakerRegistry.randomStats.change_score(42);
				// One lost life is expected to leave 2, so the saved lives differ from those of
				// the level 0 game set up before loading.
				BreakerGameObject.breakerRegistry.randomStats.lose_life();
				int blocks = BreakerGameObject.breakerRegistry.blockManager.getPlayableBlocks();
				host.game.save_game();

				// play on elsewhere, then resume the save
				host.game.setup_game(GameStartDelay.ACTION_NEW, 0);
				host.game.load_game();

				BreakerRegistry loaded = BreakerGameObject.breakerRegistry;
				assertSame(loaded, BaseObject.registry);
				assertEquals(42, loaded.randomStats.get_score());
				assertEquals(2, loaded.randomStats.get_lives());
				assertEquals(3, loaded.randomStats.get_level());
				assertEquals(16, blocks);
				assertEquals(blocks, loaded.blockManager.getPlayableBlocks());

				// the loaded blocks still hear broadcasts: a reset fades them out of their manager
				BaseObject.registry.broadcastManager.broadcast(BreakerBroadcasts.NUKE_RESET);
			});
			assertTrue("loaded blocks faded out", host.waitFor(() -> playable(host) == 0, 5000));
		} finally {
			host.stop();
		}
	}

	/**
	 * Reads the block count under the loop lock. The one-slot array lets the lambda hand back a
	 * value, since it cannot assign a captured local.
	 */
	private static int playable(SurfaceHost host) {
		int[] n = new int[1];
		host.locked(() -> n[0] = BreakerGameObject.breakerRegistry.blockManager.getPlayableBlocks());
		return n[0];
	}

	@Test
	public void blenderWaitsOutItsDelaysAndBlendsLinearly() {
		// Expected trace: nothing moves for the first 20 ms. The value then rises 8 per 100 ms, so
		// it is 2 after 25 ms (at 45) and 4 at 70, and reaches 8 at 120. It holds 30 ms more and
		// reports done from 150.
		Blender blender = new Blender(0, 8, 100, 20, 30);
		long[] at = { 0, 20, 45, 70, 120, 149, 150 };
		double[] value = { 0, 0, 2, 4, 8, 8, 8 };
		long time = 0;
		for (int i = 0; i < at.length; i++) {
			blender.update(at[i] - time);
			time = at[i];
			assertEquals("blend at " + time, value[i], blender.get_blend(), 1e-9);
			assertEquals("done at " + time, time >= 150, blender.done());
		}

		// out 10 -> 50 over 100, hold 50, back in 50 -> 20 over 100
		Throbber throbber = new Throbber(10, 50, 20, 100, 50);
		// Each 50 ms step: 30 halfway out, 50 at the peak, 50 while held, 35 halfway back (50
		// toward 20), 20 at the end, and only then done.
		int[] size = { 30, 50, 50, 35, 20 };
		for (int i = 0; i < size.length; i++) {
			throbber.update(50);
			assertEquals("size at " + (i + 1) * 50, size[i], throbber.get_size());
			assertEquals("done at " + (i + 1) * 50, i == size.length - 1, throbber.done());
		}
	}

	@Test
	public void collisionWorldFindsEdgeTouchesSkipsTheRequestorAndReusesItsList() {
		CollisionWorld world = new CollisionWorld();
		Box me = new Box(0, 0, 10, 10);
		Box right = new Box(10, 0, 10, 10);
		Box below = new Box(0, 10, 10, 10);
		world.add(me);
		world.add(right);
		world.add(new Box(10.5, 0, 10, 10));
		world.add(new Box(0, 10.5, 10, 10));
		world.add(below);

		ArrayList<CollisionWorld.CollisionObject> first = world.find_collisions(me, 0, 0, 10, 10);
		// The 10.5 boxes leave a gap and are missed. Boxes sharing only an edge count, in the
		// order added. me matches its own query, so the world must skip the requestor.
		assertEquals(Arrays.asList(right, below), first);

		ArrayList<CollisionWorld.CollisionObject> second = world.find_collisions(me, 100, 100, 1, 1);
		// The same list comes back emptied, so a caller must copy results it keeps past the next
		// query.
		assertSame(first, second);
		assertTrue(second.isEmpty());
	}

	/**
	 * Test body with a fixed rectangle. It reports itself for any query rectangle that
	 * CollisionWorld.testCollision finds overlapping or touching, without checking the requestor.
	 */
	private static class Box extends BaseObject implements CollisionWorld.CollisionObject {
		private final double x, y, w, h;

		Box(double x, double y, double w, double h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		public void testCollision(ArrayList<CollisionWorld.CollisionObject> collisions, BaseObject requestor,
				double t_xPos, double t_yPos, double t_width, double t_height) {
			if (CollisionWorld.testCollision(t_xPos, t_yPos, t_width, t_height, x, y, w, h))
				collisions.add(this);
		}
	}
}
