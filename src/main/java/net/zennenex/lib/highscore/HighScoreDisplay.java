/*
 * A LinearLayout that shows either the local high score list or pages of the global Scoreloop
 * leaderboard in one ListView, plus a separate row holding the current user's own global entry.
 * setup() must be called once the child views exist, because every part is found with
 * findViewById; it wires the list, segment and my-score click handlers and then shows local
 * scores. Each global request goes through the single ScoresController, whose observer fills the
 * list or the my-score row when the response arrives. The shared loadingType field records which
 * request is pending; it is set when a request starts and set back to NONE by the observer, and
 * while it is not NONE the click handlers start no new request.
 */
package net.zennenex.lib.highscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

import net.zennenex.lib.R;

public class HighScoreDisplay extends LinearLayout {

	/**
	 * Entries requested per leaderboard page; the background lookup of the user's own entry asks
	 * for 3 instead.
	 */
	private static final int RANGE_LENGTH = 20;
	private static final int RANK_TOP = 1;
	/**
	 * Tags carried by label rows so a click can be routed through loadRangeFor; ListItem(String)
	 * leaves its tag at 0, so a plain label row behaves as TAG_TOP when clicked.
	 */
	private static final int TAG_TOP = 0;
	private static final int TAG_PREV = 1;
	private static final int TAG_NEXT = 2;
	private static final int TAG_RETRY = 3;
	private Context context;

	private ListItemAdapter adapter;
	private ListView scoresListView;
	private FrameLayout modeView;
	/**
	 * Kind of request now pending, or NONE when idle; the response handler reads it to decide
	 * whether to fill only the my-score row or to rebuild the list.
	 */
	private LoadingType loadingType = LoadingType.NONE;
	private View dividerView;
	private LinearLayout myScoreView;
	private ScoresController scoresController;
	private SegmentedView segmentedView;

	public HighScoreDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
    this.context = context;
	}

	/**
	 * The click listeners refer to myScoreView and scoresController, which are assigned further
	 * down; this works because the listeners only run after setup has finished. no_modes of 0 or 1
	 * hides the mode selector.
	 */
	public void setup(final int no_modes) {

		scoresListView = (ListView) findViewById(R.id.list_view);

		adapter = new ListItemAdapter(context, R.layout.high_score_view,
																	new ArrayList<ListItem>());
    scoresListView.setAdapter(adapter);

		modeView = (FrameLayout) findViewById(R.id.layout_mode);
		if (no_modes <= 1) modeView.setVisibility(View.GONE);

		scoresListView
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> adapterView,
                                  View view, int position, long id) {
            ListItem listItem = (ListItem) adapterView
              .getItemAtPosition(position);
            // Only label rows (no score, user, local score or game) act as buttons, and only while
            // no request is pending.
            if (!is_loading() && listItem.isSpecialItem()) {
              loadRangeFor(listItem.getTag());
            }
          }
        });
		
		// Setup segmented view
		segmentedView = (SegmentedView) findViewById(R.id.search_list_segments);
		// Segment 0 is the local list and segment 1 the global leaderboard; choosing local while a
		// request is pending forces the selection back to global, so the list stays in step with
		// that request.
		segmentedView
			.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					int seg = segmentedView.getSelectedSegment();
					if (seg == 0) {
						if (is_loading()) {
							segmentedView.switchToSegment(1);
						} else {
							showScoreloop(false);
							load_local_scores(false);
						}
					} else if (seg == 1) {
						showScoreloop(true);
             // An empty rank text means the user's own entry has not been found yet, so load the
             // page around the user; otherwise start from rank 1.
             if (((TextView) myScoreView.findViewById(R.id.text0))
                 .getText().toString().equals(""))
               loadRangeForMe();
             else
               loadRangeFor(TAG_TOP);
					}
				}
			});	

		// Setup all the shared stuff
		scoresController = new ScoresController(
																new GlobalLeaderboardScoresControllerObserver());
		dividerView = findViewById(R.id.divider);
		myScoreView = (LinearLayout) findViewById(R.id.myscore_view);
		
		// Tapping the my-score row switches to the global view and loads the page around the user,
		// with their row selected when it arrives.
		myScoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
      {
        if (!is_loading()) {
          segmentedView.switchToSegment(1);
          showScoreloop(true);
          loadRangeForMe();
        }
			}
		});

		// Both stay hidden until a lookup fills in the my-score row.
		dividerView.setVisibility(View.GONE);
		myScoreView.setVisibility(View.GONE);
		
		// Rotating indicator
		ImageView imageView = (ImageView) findViewById(R.id.progress_indicator);
		// The frame animation is started only if the indicator exists and is visible at this
		// point; showProgressIndicator afterwards changes only its visibility.
		if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
			AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
			frameAnimation.start();
		}
		showProgressIndicator(false);
		
		// Scoreloop Branding
		showScoreloop(false);
		
		load_local_scores(false);
	}

	public boolean is_loading() {
		return !loadingType.equals(LoadingType.NONE);
	}
	
	/**
	 * Rebuilds the list from ScoreManager.get_scores(0) and selects segment 0. With
	 * force_global_refresh false, an already filled my-score row is simply shown again; otherwise
	 * the row is hidden and fetched again. The fetch only runs when the global_enabled preference
	 * is true, which it is when unset.
	 */
	public void load_local_scores(boolean force_global_refresh) {
		adapter.clear();
		segmentedView.switchToSegment(0);
		LocalScoreList scores = ScoreManager.get_scores(0);
		for (LocalScore local_score : scores.get_scores()) {
			adapter.add(new ListItem(local_score));
		}
		// Set focus on first item
		scoresListView.requestFocusFromTouch();
		scoresListView.setSelection(0);
		
		// See if we need to hide the myScore.
		if (force_global_refresh) {
			myScoreView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		
		// Show the known entry of the current user, otherwise fetch it
		if (!((TextView) myScoreView.findViewById(R.id.text0)).getText().toString().equals("")
	       && force_global_refresh == false) {
			myScoreView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		} else {
		  SharedPreferences prefs = context.getSharedPreferences(
																	"BREAKER_PREFS", Context.MODE_PRIVATE);
		  if (prefs.getBoolean("global_enabled", true)){
		    loadMyScore();
		  }
		}

	}

	/**
	 * Background lookup of the user's rank with a 3-entry range; JUST_ME makes the response fill
	 * only the my-score row and leave the list untouched.
	 */
	private void loadMyScore() {
		showProgressIndicator(true);
		loadingType = LoadingType.JUST_ME;
		scoresController.setRangeLength(3);
		scoresController.loadRangeForUser(Session.getCurrentSession()
																							.getUser());
	}
	
	/**
	 * Replaces the list with a single loading row and asks for a 20-entry page containing the
	 * current user; ME makes the response select the user's row.
	 */
	private void loadRangeForMe() {
		showProgressIndicator(true);
		adapter.clear();
		adapter.add(new ListItem(
															context.getResources().getString(R.string.sl_loading)));
		scoresController.setRangeLength(RANGE_LENGTH);
		scoresController.loadRangeForUser(Session.getCurrentSession()
																							.getUser());
		loadingType = LoadingType.ME;
	}


	/**
	 * type is one of the TAG_ values; previous and next pages are relative to the range the
	 * controller last loaded.
	 */
	private void loadRangeFor(int type) {
		showProgressIndicator(true);
		adapter.clear();
		adapter.add(new ListItem(
															context.getResources().getString(R.string.sl_loading)));
		scoresController.setRangeLength(RANGE_LENGTH);
		switch (type) {
			case TAG_TOP:
				scoresController.loadRangeAtRank(RANK_TOP);
				break;
			case TAG_PREV:
				scoresController.loadPreviousRange();
				break;
			case TAG_NEXT:
				scoresController.loadNextRange();
				break;
			// Retry repeats the choice made when the global segment is picked.
			case TAG_RETRY:
				if (((TextView) myScoreView.findViewById(R.id.text0)).getText().toString().equals(""))
					loadRangeForMe();
				else
					loadRangeFor(TAG_TOP);
				// Both calls above set their own loading type.
				return;
		}
		// Set only after a page request has been issued; TAG_RETRY returned earlier because the
		// nested call already set it.
		loadingType = LoadingType.OTHER;
	}

	private void showProgressIndicator(boolean visible) {
		ImageView imageView = (ImageView) findViewById(R.id.progress_indicator);
		if (imageView != null) {
			if (visible)
				imageView.setVisibility(View.VISIBLE);
			else
				imageView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The Scoreloop bar is shown only while the global leaderboard is on screen.
	 */
	private void showScoreloop(boolean visible) {
    LinearLayout slBar = 
    				(LinearLayout) findViewById(R.id.sl_bar);
		if (visible)
			slBar.setVisibility(View.VISIBLE);
		else
			slBar.setVisibility(View.GONE);
	}


	/**
	 * ME: page around the user, whose row gets selected; OTHER: top, previous or next page;
	 * JUST_ME: my-score lookup only, the list is left alone.
	 */
	enum LoadingType {
		NONE, ME, OTHER,JUST_ME, 
	}

	private class GlobalLeaderboardScoresControllerObserver 
	  implements RequestControllerObserver 
	{
		public void requestControllerDidFail(
																				 RequestController aRequestController, Exception anException) {
			showProgressIndicator(false);

			// A cancelled request fails silently. Any other failure shows a toast, and if the list
			// was waiting for a page, it is replaced by a retry row whose TAG_RETRY click starts
			// the load again.
			if (!(anException instanceof RequestCancelledException)) {
				Toast.makeText(context, context.getResources().getString(
																R.string.sl_error_message_network), Toast.LENGTH_SHORT).show();
				if (loadingType != LoadingType.JUST_ME
						&& loadingType != LoadingType.NONE) {
					adapter.clear();
					adapter.add(new ListItem(
																	context.getResources().getString(
																													R.string.sl_error_message_retry),
																	TAG_RETRY));
				}
			}
			// Reset in every case so the click handlers accept new requests.
			loadingType = LoadingType.NONE;
		}

		public void requestControllerDidReceiveResponse(
																								RequestController aRequestController) {
			showProgressIndicator(false);
			List<Score> scores = scoresController.getScores();
			Score myScore = null;
			User currentUser = Session.getCurrentSession().getUser();
			// idx ends as the position of the user's entry in scores; if the user is absent it
			// ends at scores.size() and myScore stays null.
			int idx = 0;
			for (Score score : scores) {
				// Search for the current users entry
				if (score != null && score.getUser().equals(currentUser)) {
					myScore = score;
					break;
				}
				idx = idx + 1;
			}
			// Fills the my-score row from the found entry, e.g. rank 42 and result 12345 become
			// "42." and "12,345". The row is shown only after the JUST_ME lookup; while browsing
			// pages it is hidden, since the entry is in the list itself.
			if (myScore != null) {
				((TextView) myScoreView.findViewById(R.id.text0)).setText(myScore
																																					.getRank()
																																	+ ".");
				((TextView) myScoreView.findViewById(R.id.text1)).setText(myScore
																																					.getUser()
																																					.getLogin());
				((TextView) myScoreView.findViewById(R.id.text2)).setText(
				String.format("%,d", myScore.getResult().intValue()));
				((TextView) myScoreView.findViewById(R.id.text2)).setTypeface(
																														Typeface.DEFAULT,
																														Typeface.BOLD);
				// Only show it at the start
				if (loadingType == LoadingType.JUST_ME) {
					myScoreView.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
				} else {
					myScoreView.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				}
			} else {
				// User not on this page: a row filled by an earlier lookup stays visible, a
				// never-filled row stays hidden.
				if (((TextView) myScoreView.findViewById(R.id.text0)).getText().toString().equals("")) {
					myScoreView.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				} else {
				  myScoreView.setVisibility(View.VISIBLE);
				  dividerView.setVisibility(View.VISIBLE);
				}
			}
			// The JUST_ME lookup ends here without touching the list.
			if (loadingType == LoadingType.JUST_ME) {
				loadingType = LoadingType.NONE;
			} else {
				adapter.clear();
				if (!scores.isEmpty()) {
					for (Score score : scores) {
						adapter.add(new ListItem(score));
					}
				} else {
					adapter.add(new ListItem(
																	context.getResources().getString(
																													R.string.sl_no_results_found)));
				}

				// offset counts the Top and Prev rows inserted at index 0 (Prev first, so Top ends
				// up above it); e.g. the user's entry at idx 5 with a previous range becomes list
				// row 7.
				int offset = 0;
				if (scoresController.hasPreviousRange()) {
					offset = 2;
					adapter.insert(new ListItem(
	                        context.getResources().getString(R.string.sl_prev),
	                        TAG_PREV), 0);
					adapter.insert(new ListItem(
	                        context.getResources().getString(R.string.sl_top),
	                        TAG_TOP), 0);
				}

				if (scoresController.hasNextRange()) {
					adapter.add(new ListItem(
																	context.getResources()
																					.getString(R.string.sl_next), TAG_NEXT));
				}
				// Set focus on my entry
				if (loadingType == LoadingType.ME) {
					if (myScore != null) {
						scoresListView.requestFocusFromTouch();
						scoresListView.setSelection(idx + offset);
					}
					else {
						Toast.makeText(context, context.getResources().getString(
										R.string.sl_not_on_highscore_list), Toast.LENGTH_SHORT).show();
					}
				}
				loadingType = LoadingType.NONE;
			}
		}
	}
}
