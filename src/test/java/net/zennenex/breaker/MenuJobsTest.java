/*
 * Checks the main menu on a live SurfaceHost: its buttons and the self-playing demo at start, the
 * About help, BACK and MENU navigation, exit, and the ad banner's visibility. Each test gets a
 * fresh host, started before and stopped after it, and drives the app through clicks and key
 * events.
 */
package net.zennenex.breaker;

import static net.zennenex.breaker.objects.BreakerGameObject.breakerRegistry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;

import net.zennenex.breaker.views.AboutView;
import net.zennenex.breaker.views.LevelSelect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, About, leaving and the ad banner */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	private SurfaceHost host;

	@Before
	public void start() {
		host = new SurfaceHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	private View view(int id) {
		return host.app.findViewById(id);
	}

	private AdView ad() {
		ViewGroup wrapper = (ViewGroup) view(R.id.wrapper);
		// The banner is taken to be the last child of the wrapper view.
		return (AdView) wrapper.getChildAt(wrapper.getChildCount() - 1);
	}

	private void key(int code) {
		// Only the down event is sent, and the tests expect it alone to act.
		host.app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void startShowsTheMenuOverTheSelfPlayingDemo() {
		assertEquals(View.VISIBLE, view(R.id.menu_wrapper).getVisibility());
		for (int id : new int[] { R.id.button_new, R.id.button_high, R.id.button_settings, R.id.button_about, R.id.button_exit })
			assertEquals(View.VISIBLE, view(id).getVisibility());
		assertEquals(View.GONE, view(R.id.button_resume).getVisibility());
		assertTrue(StateManager.demo_game);
		// The demo level holds 32 playable blocks, and the count is the same after power-ups begin
		// to fall.
		assertEquals(32, breakerRegistry.blockManager.getPlayableBlocks());
		// the demo AI steers the paddle and the demo blocks drop power-ups
		double paddle = breakerRegistry.paddle.get_xPos();
		// The demo paddle must move within 10 s; power-ups get up to 30 s to appear.
		assertTrue(host.waitFor(() -> breakerRegistry.paddle.get_xPos() != paddle, 10000));
		assertTrue(host.waitFor(() -> breakerRegistry.powerUpManager.getNoPowerUps() > 0, 30000));
		assertEquals(32, breakerRegistry.blockManager.getPlayableBlocks());
	}

	@Test
	public void aboutShowsTheHelpText() {
		view(R.id.button_about).performClick();
		assertTrue(host.menuScreen() instanceof AboutView);
		assertEquals(View.VISIBLE, view(R.id.help_area).getVisibility());
		assertEquals(View.GONE, view(R.id.about_area).getVisibility());
		String help = host.app.getString(R.string.help_aim);
		assertTrue(contains(view(R.id.help_area), help));
	}

	private boolean contains(View v, String text) {
		// Searches the view tree depth first for a TextView that holds the text.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().contains(text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (contains(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void backOrMenuOnASubScreenReturnsAndBackOnTheMenuLeaves() {
		view(R.id.button_new).performClick();
		assertTrue(host.menuScreen() instanceof LevelSelect);
		// MENU on the level select returns to the button list, as BACK does on Settings. On the
		// list itself MENU does nothing and BACK finishes the activity.
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(R.id.buttons, host.menuScreen().getId());
		view(R.id.button_settings).performClick();
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(R.id.buttons, host.menuScreen().getId());
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(host.app.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.app.isFinishing());
	}

	@Test
	public void exitClosesTheApp() {
		view(R.id.button_exit).performClick();
		assertTrue(host.app.isFinishing());
	}

	@Test
	public void theBannerShowsWithTheMenuAndHidesInPlay() {
		assertEquals(View.VISIBLE, ad().getVisibility());
		host.startGame(0);
		// The banner hides within 2 s of play starting and shows again as soon as BACK returns to
		// the menu.
		assertTrue(host.waitFor(() -> ad().getVisibility() == View.INVISIBLE, 2000));
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, ad().getVisibility());
	}
}
