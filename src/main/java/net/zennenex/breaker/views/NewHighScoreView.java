/*
 * Shows the end-of-game screen: the final score, its local rank, an optional name entry that saves
 * the score locally, a global rank from Scoreloop, and a block of game statistics. setup binds the
 * child views and attaches the listeners. It must run once before refresh, which reads those view
 * fields. refresh is then called with each finished score and stores it in a field that the save
 * button reads later. Global submission and the rank lookup run asynchronously and update the
 * screen through observer callbacks. When global scores are off, the score is queued for later
 * sync instead.
 */
package net.zennenex.breaker.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;

import net.zennenex.breaker.Application;
import net.zennenex.breaker.R;
import net.zennenex.breaker.Settings;
import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.lib.highscore.ScoreManager;

public class NewHighScoreView extends LinearLayout {
	private EditText name_box;
	private LinearLayout name_box_area;
	private Button button_save;
	private TextView score_area, local_rank, global_text;
	/**
	 * Set by refresh and read by the save listener, so a save before any refresh would store 0.
	 */
	private int score;
	
	public NewHighScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	public void setup(final Application app) {
		score_area = (TextView) findViewById(R.id.score_area);
		local_rank = (TextView) findViewById(R.id.local_rank);
		name_box_area = (LinearLayout) findViewById(R.id.name_box_area);
		name_box = (EditText) findViewById(R.id.name_box);
		button_save = (Button) findViewById(R.id.button_save);
		global_text = (TextView) findViewById(R.id.global_text);
		
		// Only the key-down of Enter triggers a save; the matching key-up returns false and is
		// left to the default handling.
		name_box.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View view, int key_code, KeyEvent event) {
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && key_code == KeyEvent.KEYCODE_ENTER)
				{
					button_save.performClick();
					handled = true;
				}
				return handled;
			}
		});
		
		button_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Disabled first so repeated taps on the button do not add the same score again;
				// refresh re-enables it for the next high score.
				button_save.setEnabled(false);
				String name = name_box.getText().toString();
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is hidden before the name area collapses, so it does not stay
				// over the screen once the field is gone.
				imm.hideSoftInputFromWindow(name_box.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				ScoreManager.add_score(0, score, name, "");
				AnimationSet set = new AnimationSet(false);
				// Width stays at 1 while height scales from 1 to 0, so the area shrinks vertically
				// around the default top-left pivot. It waits 500 ms and then runs for 500 ms, so
				// the collapse ends about a second after the tap.
				ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0);
				scale.setDuration(500);
				scale.setStartOffset(500);
				set.addAnimation(scale);
				// The animation only changes drawing, so the area is set to GONE at the end to let
				// the layout reclaim its space.
				set.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						name_box_area.setVisibility(GONE);
					}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationStart(Animation animation) {}
				});
				name_box_area.setAnimation(set);
			}
		});
	}

	public void refresh(int score) {
		this.score = score;
		// The rank is looked up only for a qualifying score; otherwise the name entry is hidden
		// and the save button stays disabled.
		boolean is_high = ScoreManager.is_high(0, score);
		score_area.setText(String.format("%,d", score));
		if (is_high) {
			int rank = ScoreManager.get_rank(0, score);
			// For example, rank 3 shows "3rd" and rank 1234 shows "1,234th".
			local_rank.setText(String.format("%,d", rank) + getOrdinalFor(rank));
			button_save.setEnabled(true);
			name_box_area.setVisibility(VISIBLE);
			name_box.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			// Prefilled with the last name used, so a repeat player can press Enter straight away.
			name_box.setText(ScoreManager.get_last_name());
		} else {
			local_rank.setText("Unranked");
			button_save.setEnabled(false);
			name_box_area.setVisibility(GONE);
		}
		
		global_text.setText("Loading...");
		// The same Score object is used for both the upload and the rank lookup, and its result is
		// turned back into an int if it has to be queued for sync.
		final Score g_score = new Score(Double.valueOf(score), null);
		// Created on every refresh, but it only sends a request in the global-enabled branch
		// below; its callbacks replace the "Loading..." text.
		final RankingController ranking_controller = new RankingController(new RequestControllerObserver() {
			public void requestControllerDidFail(RequestController requestController, Exception exception) {
				global_text.setText("Unknown");
			}

			public void requestControllerDidReceiveResponse(RequestController requestController) {
				RankingController ranking_controller = (RankingController) requestController;
				Ranking ranking_gamemode = ranking_controller.getRanking();
				int rank = ranking_gamemode.getRank();
				global_text.setText(String.format("%,d", rank) + getOrdinalFor(rank));
			}
		});
		
		// On failure the score is queued with add_to_sync_global, so it can be sent again from the
		// sync row in Settings, as the toast says.
		ScoreController score_controller = new ScoreController(new RequestControllerObserver() {
			public void requestControllerDidFail(RequestController requestController, Exception exception) {
				exception.printStackTrace();
				ScoreManager.add_to_sync_global(g_score.getResult().intValue(), 0);
				Toast.makeText(getContext(), "Failed to upload global score, try again from Settings", Toast.LENGTH_LONG).show();
			}

			public void requestControllerDidReceiveResponse(RequestController requestController) {
				Toast.makeText(getContext(), "Uploaded global score", Toast.LENGTH_SHORT).show();
			}
		});
		
		if (Settings.global_enabled) {
			findViewById(R.id.global_area).setVisibility(VISIBLE);
			score_controller.submitScore(g_score);
			ranking_controller.loadRankingForScore(g_score);
		} else {
			// With global scores off, the score is queued the same way a failed upload is, and the
			// global area is hidden.
			ScoreManager.add_to_sync_global(g_score.getResult().intValue(), 0);
			findViewById(R.id.global_area).setVisibility(GONE);
		}
		
		((TextView) findViewById(R.id.stats_levels_completed)).setText(BreakerGameObject.breakerRegistry.randomStats.no_levels_completed+"");
		((TextView) findViewById(R.id.stats_no_balls_lost)).setText(BreakerGameObject.breakerRegistry.randomStats.no_balls_lost+"");
		((TextView) findViewById(R.id.stats_max_concurrent_balls)).setText(BreakerGameObject.breakerRegistry.randomStats.max_concurrent_balls+"");
		((TextView) findViewById(R.id.stats_no_blocks_destroyed)).setText(BreakerGameObject.breakerRegistry.randomStats.no_blocks_destroyed+"");
		
		((TextView) findViewById(R.id.stats_no_powerups_used)).setText(BreakerGameObject.breakerRegistry.randomStats.no_powerups_used+"");
		((TextView) findViewById(R.id.stats_no_powerups_missed)).setText(BreakerGameObject.breakerRegistry.randomStats.no_powerups_missed+"");
		
		// This guards the division below against zero, but it writes 1 back into the shared stats
		// object, so the stored count changes as well.
		if (BreakerGameObject.breakerRegistry.randomStats.no_balls_dead == 0)
			BreakerGameObject.breakerRegistry.randomStats.no_balls_dead = 1;
		// Dividing by 1000 and then splitting into minutes and seconds treats the result as whole
		// seconds. For example, a total of 250000 over 2 dead balls gives 125, which shows as "2m
		// 5s".
		int dead_avg = (int) (BreakerGameObject.breakerRegistry.randomStats.avg_ball_life / BreakerGameObject.breakerRegistry.randomStats.no_balls_dead / 1000);
		String final_life = "";
		int minutes = dead_avg / 60;
		if (minutes > 0) {
			final_life += minutes + "m ";
			dead_avg -= minutes * 60;
			if (dead_avg < 0)
				dead_avg = 0;
		}
		// Under a minute, only seconds are shown, e.g. 45 gives "45s".
		final_life += dead_avg + "s";
		((TextView) findViewById(R.id.stats_avg_ball_life)).setText(final_life);
	}
	
	/**
	 * A difference of exactly 10 between the last two digits and the last digit means the tens
	 * digit is 1, so 11 to 13 get "th". For example, 112 gives 12 - 2 = 10 and returns "th", while
	 * 21 gives 20 and falls through to "st". Negative values have negative remainders and so end
	 * in the default "th".
	 */
	public static String getOrdinalFor(int value) {
		final String ordinal;

        int hundredRemainder = value % 100;
        int tenRemainder = value % 10;
        if (hundredRemainder - tenRemainder == 10) {
            ordinal = "th";
        } else {
            switch(tenRemainder) {
                case 1:
                    ordinal = "st";
                    break;

                case 2:
                    ordinal = "nd";
                    break;

                case 3:
                    ordinal = "rd";
                    break;

                default:
                    ordinal = "th";
            }
        }
        return ordinal;
    }

}
