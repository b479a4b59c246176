/*
 * Checks high scores and settings against the app and the Scoreloop client: naming and saving a
 * new high score, the local and global boards, settings and the profile, and the rules of
 * LocalScoreList, ScoreManager, the ordinal suffix and Settings. Before each test the score store
 * is replaced by an empty one and ScoreManager reloads it. Hosts a test starts are kept in hosts
 * and stopped after it. The test's own global requests share one observer that sets answered,
 * which await waits on and resets, so such requests are awaited one at a time.
 */
package net.zennenex.breaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.views.NewHighScoreView;
import net.zennenex.breaker.views.SettingsListItem;
import net.zennenex.lib.highscore.LocalScore;
import net.zennenex.lib.highscore.LocalScoreList;
import net.zennenex.lib.highscore.ScoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** New high score, high scores, settings and profile, and the score rules under them */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobsTest {
	/**
	 * A private file holding, in order, the local score table, a second object and the pending
	 * global score, as emptyStore writes it and pending reads it.
	 */
	private static final String STORE = "highscores_file";
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final List<SurfaceHost> hosts = new ArrayList<SurfaceHost>();
	/**
	 * A one-element array so the anonymous observer can set it. Only a response sets it; a failure
	 * leaves it false and await times out.
	 */
	private final boolean[] answered = { false };
	private final RequestControllerObserver observer = new RequestControllerObserver() {
		public void requestControllerDidFail(RequestController c, Exception e) {
		}

		public void requestControllerDidReceiveResponse(RequestController c) {
			answered[0] = true;
		}
	};

	@Before
	public void emptyStore() throws Exception {
		// ScoreManager.init keeps its statics when no store exists: each test writes an empty one
		try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(STORE, 0))) {
			out.writeObject(new Hashtable<Integer, LocalScoreList>());
			// The two nulls fill the second slot and the pending score, so nothing is pending.
			out.writeObject(null);
			out.writeObject(null);
		}
		ScoreManager.init(ctx, 1);
	}

	@After
	public void stopHosts() {
		for (SurfaceHost host : hosts)
			host.stop();
	}

	@Test
	public void newHighScoreIsNamedSavedAndRankedGlobally() throws Exception {
		SurfaceHost host = start();
		gameOver(host, 4321);
		// The score is shown with a thousands separator, ranks first locally, and shows the three
		// levels gameOver set.
		assertEquals("4,321", text(host, R.id.score_area));
		assertEquals("1st", text(host, R.id.local_rank));
		assertEquals("3", text(host, R.id.stats_levels_completed));
		EditText name = host.app.findViewById(R.id.name_box);
		assertEquals(InputType.TYPE_CLASS_TEXT, name.getInputType() & InputType.TYPE_MASK_CLASS);
		name.setText("Ann");
		// Enter down and up submit the name, which saves Ann's score in mode 0's local table.
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		List<LocalScore> local = ScoreManager.get_scores(0).get_scores();
		assertEquals(1, local.size());
		assertEquals("Ann 4321", local.get(0).get_name() + " " + local.get(0).get_value());

		assertTrue(host.waitFor(() -> !text(host, R.id.global_text).equals("Loading..."), 2000));
		List<Score> board = board(host);
		// Expected global rank: 1 plus every other user's score above 4321 on the board.
		int rank = 1;
		for (Score s : board)
			if (!s.getUser().equals(me()) && s.getResult() > 4321)
				rank++;
		assertEquals(rank + NewHighScoreView.getOrdinalFor(rank), text(host, R.id.global_text));
		// The board holds 4321 as this user's best; it was uploaded with the toast and nothing is
		// left pending.
		assertEquals(4321, myBest(board));
		assertEquals("Uploaded global score", ShadowToast.getTextOfLatestToast());
		assertFalse(ScoreManager.has_score_to_sync_global());

		// With global scores off the second score ranks only locally. The global area is gone and
		// the score waits in the store as mode 0, value 1000.
		Settings.update(Settings.GLOBAL, false);
		gameOver(host, 1000);
		assertEquals("2nd", text(host, R.id.local_rank));
		assertEquals(View.GONE, host.app.findViewById(R.id.global_area).getVisibility());
		assertEquals("0:1000", pending());
	}

	@Test
	public void highScoresShowLocalTopFiveAndTheGlobalBoard() {
		for (int v : new int[] { 300, 600, 100, 500, 200, 400 })
			ScoreManager.add_score(0, v, "P" + v, "");
		SurfaceHost host = start();
		// Gives this user a global score of 2500, so the board has a row of theirs to find; await
		// blocks until it is answered.
		new ScoreController(observer).submitScore(new Score(2500.0, null));
		await(host);
		host.app.findViewById(R.id.button_high).performClick();
		ListView list = host.app.findViewById(R.id.list_view);
		List<String> top5 = Arrays.asList("1. P600 600", "2. P500 500", "3. P400 400", "4. P300 300", "5. P200 200");
		assertEquals(top5, rows(list));

		ViewGroup segments = host.app.findViewById(R.id.search_list_segments);
		// Tapping the Global segment loads the global board into the same list.
		segments.getChildAt(1).performClick();
		String loading = host.app.getString(R.string.sl_loading);
		assertTrue(host.waitFor(() -> !rows(list).contains(loading), 2000));
		List<String> expected = new ArrayList<String>();
		String mine = null;
		for (Score s : board(host)) {
			// Expected rows: rank, login and the score with thousands separators.
			expected.add(s.getRank() + ". " + s.getUser().getLogin() + " " + String.format("%,d", s.getResult().intValue()));
			if (s.getUser().equals(me()))
				mine = expected.get(expected.size() - 1);
		}
		List<String> shown = rows(list);
		// Rows that do not begin with a number and a dot are dropped before comparing.
		shown.removeIf(r -> !r.matches("\\d+\\. .*"));
		assertTrue(shown + " lacks " + mine, shown.contains(mine));
		int first = expected.indexOf(shown.get(0));
		// The shown rows must be a contiguous run of the board that includes this user's row.
		assertEquals(expected.subList(first, first + shown.size()), shown);

		segments.getChildAt(0).performClick();
		assertEquals(top5, rows(list));
	}

	@Test
	public void settingsAreStoredAndAct() {
		SurfaceHost host = start();
		host.app.findViewById(R.id.button_settings).performClick();
		clickSetting(host, R.string.settings_vibrate);
		clickSetting(host, R.string.settings_smpaddle);
		assertTrue(Settings.vibrate && Settings.sm_paddle);

		ScoreManager.add_score(0, 500, "Bob", "");
		// Clearing asks first. The table keeps its score until the dialog's positive button is
		// clicked and the main looper has run.
		clickSetting(host, R.string.settings_clearscore);
		assertEquals(1, ScoreManager.get_scores(0).get_scores().size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ScoreManager.get_scores(0).get_scores().isEmpty());

		ScoreManager.add_to_sync_global(900, 0);
		// The sync row uploads the pending 900; its message turns to alldone and the board then
		// shows 900.
		TextView message = clickSetting(host, R.string.settings_syncglobal);
		assertTrue(host.waitFor(() -> !ScoreManager.has_score_to_sync_global(), 2000));
		assertEquals(host.app.getString(R.string.settings_syncglobal_msg_alldone), message.getText().toString());
		assertEquals(900, myBest(board(host)));

		clickSetting(host, R.string.settings_global);
		assertFalse(Settings.global_enabled);
		assertEquals("profile and sync rows hidden", 4, ((ListView) host.app.findViewById(R.id.settings_list)).getCount());
		stop(host);

		SurfaceHost again = start(); // reads them back from BREAKER_PREFS
		assertTrue(Settings.vibrate && Settings.sm_paddle && !Settings.global_enabled);
		again.startGame(0);
		again.locked(() -> {
			double low = BreakerGameObject.breakerRegistry.paddle.get_yPos();
			Settings.update(Settings.SM_PADDLE, false);
			// Turning SM_PADDLE off makes paddle_top smaller than the paddle's y read while it was
			// on.
			assertTrue(Defaults.paddle_top() < low);
		});
	}

	@Test
	public void profileUpdatesAndRefusesBadEmailOrTakenName() {
		SurfaceHost host = start();
		// The session's current login, which the profile's login field must show.
		String firstLogin = me().getLogin();
		openProfile(host);
		EditText login = host.app.findViewById(R.id.login_edit), email = host.app.findViewById(R.id.email_edit);
		assertEquals(firstLogin, login.getText().toString());
		String alice = "Alice" + firstLogin;
		update(host, alice, "alice@example.com");
		// A valid update shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		update(host, alice, "alice@broken");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid Email"));
		// The refused update leaves the fields at the last accepted values.
		assertEquals(alice + " alice@example.com", login.getText() + " " + email.getText());
		stop(host);

		SurfaceHost other = start();
		// The second host's user is expected to have another login, so claiming alice is refused
		// and the field goes back.
		String secondLogin = me().getLogin();
		openProfile(other);
		update(other, alice, "");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Username Already Taken"));
		assertEquals(secondLogin, text(other, R.id.login_edit));
	}

	@Test
	public void localTableKeepsTopFiveTiesBelowAndRanksEdges() {
		LocalScoreList list = new LocalScoreList(5);
		// An empty table ranks 1 first, while 0 and -5 are not high and 0 ranks -1.
		assertEquals(1, list.get_rank(1));
		assertFalse(list.is_high(0) || list.is_high(-5));
		assertEquals(-1, list.get_rank(0));
		for (String a : "300a 100b 500c 300tie 200d 50low 400e".split(" "))
			list.add_score(new LocalScore(0, 0, Integer.parseInt(a.replaceAll("\\D", "")), a.replaceAll("\\d", ""), ""));
		String kept = "";
		for (LocalScore s : list.get_scores())
			kept += s.get_value() + s.get_name() + " ";
		// Only five are kept, best first; the later 300 sits below the earlier one, and 100 and 50
		// drop out.
		assertEquals("500c 400e 300a 300tie 200d ", kept);
		// The new 400 ranks below the stored 400, so third.
		assertEquals("a tie ranks below", 3, list.get_rank(400));
		assertEquals(1, list.get_rank(501));
		// On a full table a score must beat the last, 200, to rank; 201 ranks 5th.
		assertFalse("equal to the last of a full table", list.is_high(200));
		assertEquals(-1, list.get_rank(200));
		assertTrue(list.is_high(201));
		assertEquals(5, list.get_rank(201));
		// Level 7 has no table: 10 ranks 1st, but 0 is still not high.
		assertEquals("a level without a table", 1, ScoreManager.get_rank(7, 10));
		assertFalse(ScoreManager.is_high(7, 0));
	}

	@Test
	public void onlyOnePendingGlobalScoreKeptByModeAndHeight() throws Exception {
		assertFalse(ScoreManager.has_score_to_sync_global());
		ScoreManager.add_to_sync_global(500, 0);
		// Only one pending score is kept. A lower mode 0 score and a mode 1 score leave 0:500, and
		// a higher mode 0 score replaces it.
		ScoreManager.add_to_sync_global(400, 0);
		ScoreManager.add_to_sync_global(900, 1);
		assertEquals("0:500", pending());
		ScoreManager.add_to_sync_global(600, 0);
		assertEquals("0:600", pending());
		// Reloading the store keeps the score pending.
		ScoreManager.init(ctx, 1);
		assertTrue(ScoreManager.has_score_to_sync_global());
	}

	@Test
	public void ordinalSuffixes() {
		for (String o : "1st 2nd 3rd 4th 11th 12th 13th 21st 22nd 101st 111th 112th".split(" ")) {
			int n = Integer.parseInt(o.replaceAll("\\D", ""));
			assertEquals(o, n + NewHighScoreView.getOrdinalFor(n));
		}
	}

	@Test
	public void settingsDefaultsAndEachKeyItsOwnFlag() {
		Settings.init(ctx);
		// By default SILENT and GLOBAL are on, while VIBRATE, SM_PADDLE and an unknown key are
		// off.
		assertTrue(Settings.get_bool(Settings.SILENT) && Settings.get_bool(Settings.GLOBAL));
		assertFalse(Settings.get_bool(Settings.VIBRATE) || Settings.get_bool(Settings.SM_PADDLE) || Settings.get_bool("x"));
		Settings.update(Settings.SM_PADDLE, true);
		// Each update changes only its own key.
		Settings.update(Settings.SILENT, false);
		assertTrue(Settings.get_bool(Settings.SM_PADDLE) && Settings.get_bool(Settings.GLOBAL));
		assertFalse(Settings.get_bool(Settings.SILENT) || Settings.get_bool(Settings.VIBRATE));
	}

	private SurfaceHost start() {
		SurfaceHost host = new SurfaceHost();
		hosts.add(host);
		return host;
	}

	private void stop(SurfaceHost host) {
		// Removed from hosts first, so stopHosts does not stop it a second time.
		hosts.remove(host);
		host.stop();
	}

	/** Ends a game with the score as StateManager.game_done does, the demo held meanwhile */
	private static void gameOver(SurfaceHost host, int score) {
		host.locked(() -> {
			RandomStats stats = BreakerGameObject.breakerRegistry.randomStats;
			// Stats are reset, so only the given score and three completed levels reach the high
			// score screen that the handler message opens.
			stats.reset_random_stats();
			stats.change_score(score);
			stats.no_levels_completed = 3;
			Application.app_handler.sendEmptyMessage(Application.ApplicationHandler.APP_HNDLR_HIGHSCORE);
			// Idling the main looper runs the handler message before the lock is released.
			shadowOf(Looper.getMainLooper()).idle();
		});
	}

	private static String text(SurfaceHost host, int id) {
		return text(host.app.getWindow().getDecorView(), id);
	}
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static User me() {
		return Session.getCurrentSession().getUser();
	}

	/** Rows as the adapter draws them: rank, name, score */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds every row, including rows not on screen.
			View v = list.getAdapter().getView(i, null, list);
			// The three fields are joined and trimmed, so rows with empty fields compare without
			// extra spaces.
			rows.add((text(v, R.id.text0) + " " + text(v, R.id.text1) + " " + text(v, R.id.text2)).trim());
		}
		return rows;
	}

	/** Clicks the settings row with that heading, scrolled into view, and returns its message */
	private static TextView clickSetting(SurfaceHost host, int heading) {
		ListView list = host.app.findViewById(R.id.settings_list);
		for (int pos = 0; pos < list.getCount(); pos++) {
			if (((SettingsListItem) list.getItemAtPosition(pos)).get_heading() != heading)
				continue;
			// setSelection scrolls the row into view. The wait lets layout finish and the row's
			// child exist before it is clicked.
			list.setSelection(pos);
			int at = pos;
			assertTrue(host.waitFor(() -> !list.isLayoutRequested() && list.getChildAt(at - list.getFirstVisiblePosition()) != null, 2000));
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			assertEquals(host.app.getString(heading), text(row, R.id.text_main));
			row.findViewById(R.id.settings_item).performClick();
			return row.findViewById(R.id.text_sub);
		}
		// Fails the test when no row has the heading.
		throw new AssertionError("no settings row " + host.app.getString(heading));
	}

	private static void openProfile(SurfaceHost host) {
		host.app.findViewById(R.id.button_settings).performClick();
		clickSetting(host, R.string.settings_slprofile);
		// The profile fields are used only once login_edit is enabled.
		assertTrue(host.waitFor(() -> host.app.findViewById(R.id.login_edit).isEnabled(), 2000));
	}

	private static void update(SurfaceHost host, String login, String email) {
		EditText loginEdit = host.app.findViewById(R.id.login_edit);
		loginEdit.setText(login);
		((EditText) host.app.findViewById(R.id.email_edit)).setText(email);
		host.app.findViewById(R.id.button_update).performClick();
		// Waits for the login field to be enabled again once the request ends.
		assertTrue(host.waitFor(loginEdit::isEnabled, 2000));
	}

	private void await(SurfaceHost host) {
		assertTrue(host.waitFor(() -> answered[0], 2000));
		// Reset, so the next await waits for a new response.
		answered[0] = false;
	}

	/** The whole global board of mode 0, best first */
	private List<Score> board(SurfaceHost host) {
		ScoresController scores = new ScoresController(observer);
		// A range length of 100000 from rank 1 loads the whole board in one request.
		scores.setRangeLength(100000);
		scores.loadRangeAtRank(1);
		await(host);
		return scores.getScores();
	}

	private static int myBest(List<Score> board) {
		for (Score s : board)
			if (s.getUser().equals(me()))
				return s.getResult().intValue();
		// Returns -1 when this user has no score on the board.
		return -1;
	}

	/** The pending global score as the store holds it, "mode:value" */
	private String pending() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(STORE))) {
			// Skips the local table and the second object to reach the pending score.
			in.readObject();
			in.readObject();
			LocalScore s = (LocalScore) in.readObject();
			return s == null ? null : s.get_mode() + ":" + s.get_value();
		}
	}
}
