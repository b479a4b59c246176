/*
 * Main menu screen: a logo above a content area whose first child is treated as the panel on
 * screen, either the button column or one of the sub-panels (level select, high scores, about,
 * settings, new high score, online profile). init must run first: it configures each sub-panel,
 * removes it from the layout and keeps a reference, so show_sub can later slide it in while
 * sliding the current panel out. resize sizes the logo, the six menu buttons and the level-select
 * arrows from the game dimensions and ad height, so it needs init and a laid-out content area.
 * show and hide slide the whole menu horizontally and drive the ad banner with it.
 */
package net.zennenex.breaker.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.zennenex.breaker.Application;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.LevelCreator;
import net.zennenex.breaker.R;
import net.zennenex.lib.highscore.HighScoreDisplay;
import net.zennenex.lib.highscore.ScoreloopProfileView;

public class MenuView extends RelativeLayout {
  /**
   * Direction flags for show_sub: SHOW_SUB brings the new panel in from the right, RESET_TO_MAIN
   * from the left.
   */
  public static final int     SHOW_SUB              = 1;
  public static final int     RESET_TO_MAIN         = 2;
  private Application         app;
  private HighScoreDisplay    high_score;
  private LevelSelect         level_selector;
  private AboutView           about;
  private SettingsView        settings;
  private ScoreloopProfileView scoreloop_profile;
  private RelativeLayout      menu_area;
  private LinearLayout        buttons;
  private Button              button_new;
  private Button              button_resume;
  private Button              button_high;
  private Button              button_settings;
  private Button              button_about;
  private Button              button_exit;
  private ImageView           logo;
  private NewHighScoreView    new_highscore;

  public MenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void init(Application app) {
    this.app  = app;
    // Inflate all the various areas
    menu_area = (RelativeLayout) findViewById(R.id.menu_area);
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // level selector
    level_selector = (LevelSelect) menu_area.findViewById(R.id.level_select);
    // Gallery position is passed straight through as the level index to start.
    level_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView parent, View v, int position, long id) {
        app.new_game(position);
      }
    });
    // Each sub-panel is configured while still attached, then detached; the content area ends up
    // holding only the button column added below.
    menu_area.removeView(level_selector);

    high_score = (HighScoreDisplay) menu_area.findViewById(R.id.high_score_view);
    high_score.setup(LevelCreator.NO_MODES);
    menu_area.removeView(high_score);

    about = (AboutView) menu_area.findViewById(R.id.about_view);
    about.setup(app);
    menu_area.removeView(about);

    settings = (SettingsView) menu_area.findViewById(R.id.settings_view);
    settings.setup(app);
    menu_area.removeView(settings);

    new_highscore = (NewHighScoreView) menu_area
        .findViewById(R.id.new_highscore_view);
    new_highscore.setup(app);
    menu_area.removeView(new_highscore);

    scoreloop_profile = (ScoreloopProfileView) menu_area
        .findViewById(R.id.sl_profile);
    scoreloop_profile.init();
    menu_area.removeView(scoreloop_profile);

    // buttons
    buttons = (LinearLayout) inflater.inflate(R.layout.buttons, null);
    menu_area.addView(buttons);

    button_new = (Button) buttons.findViewById(R.id.button_new);
    button_new.setOnClickListener(new OnClickListener() {
      public void onClick(View arg0) {
        show_sub(level_selector,SHOW_SUB);
      }
    });

    button_resume = (Button) buttons.findViewById(R.id.button_resume);
    button_resume.setOnClickListener(new OnClickListener() {
      public void onClick(View arg0) {
        app.resume_game();
      }
    });

    button_high = (Button) buttons.findViewById(R.id.button_high);
    button_high.setOnClickListener(new OnClickListener() {
      public void onClick(View arg0) {
        show_sub(high_score,SHOW_SUB);
      }
    });

    button_settings = (Button) buttons.findViewById(R.id.button_settings);
    button_settings.setOnClickListener(new OnClickListener() {
      public void onClick(View arg0) {
        show_sub(settings,SHOW_SUB);
      }
    });

    button_about = (Button) buttons.findViewById(R.id.button_about);
    button_about.setOnClickListener(new OnClickListener() {
      public void onClick(View arg0) {
        show_sub(about,SHOW_SUB);
      }
    });

    button_exit = (Button) buttons.findViewById(R.id.button_exit);
    button_exit.setOnClickListener(new OnClickListener() {
      public void onClick(View arg0) {
        app.finish();
      }
    });

    logo = (ImageView) findViewById(R.id.menu_top_image);
  }

  public void resize() {
    // Logo width is game width less four wall thicknesses, height keeps the drawable's aspect
    // ratio with integer division; e.g. width 480, wall 10 and a 200x100 image give 440x220.
    int logo_width = Defaults.game.getWidth() - Defaults.wall_thickness() * 4;
    int logo_height = logo_width * logo.getDrawable().getIntrinsicHeight()
        / logo.getDrawable().getIntrinsicWidth();
    // Read before the new params apply; the difference between old and new logo bottoms adjusts
    // the content area's stale height to estimate the space left once the logo changes size.
    int old_logo_bottom = logo.getBottom();
    RelativeLayout.LayoutParams params = new LayoutParams(logo_width,
        logo_height);
    params.topMargin = (int) (Defaults.blocks_top() + Defaults.block_height(6));
    params.bottomMargin = Defaults.block_height(6);
    params.leftMargin = Defaults.wall_thickness() * 2;
    params.rightMargin = Defaults.wall_thickness() * 2;
    logo.setLayoutParams(params);
    int logo_bottom = params.topMargin + logo_height + params.bottomMargin;

    // Bottom padding reserves the ad banner's height plus one wall thickness.
    menu_area.setPadding(Defaults.wall_thickness() * 2, 0,
        Defaults.wall_thickness() * 2, (int) AdvertView.adHeight
            + Defaults.wall_thickness());

    Drawable menu_image = getResources().getDrawable(R.drawable.menu_new);
    // All six buttons share one size: game width less seven walls, height from the menu_new
    // image's aspect ratio.
    int web = Defaults.game.getWidth() - Defaults.wall_thickness() * 7;
    int wih = web * menu_image.getIntrinsicHeight()
        / menu_image.getIntrinsicWidth();
    int ah = menu_area.getHeight() - menu_area.getPaddingBottom()
        - menu_area.getPaddingTop() + (old_logo_bottom - logo_bottom);
    // If six stacked buttons exceed the available height, height becomes a sixth of it and width
    // is rescaled; e.g. ah 600 and wih 120 give 720 > 600, so wih 100 and, for a 400x100 image,
    // web 400.
    if ((wih * 6) > ah) {
      wih = ah / 6;
      web = wih * menu_image.getIntrinsicWidth()
          / menu_image.getIntrinsicHeight();
    }
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(web,wih);
    button_new.setLayoutParams(params2);
    button_resume.setLayoutParams(params2);
    button_high.setLayoutParams(params2);
    button_settings.setLayoutParams(params2);
    button_about.setLayoutParams(params2);
    button_exit.setLayoutParams(params2);

    Drawable back_button = getResources().getDrawable(R.drawable.button_left);
    // Arrow buttons are two walls wide, height from the button_left image, centred vertically
    // against the level selector's left and right edges.
    web = Defaults.wall_thickness() * 2;
    wih = web * back_button.getIntrinsicHeight()
        / back_button.getIntrinsicWidth();
    params = new RelativeLayout.LayoutParams(web, wih);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    Button back_button_view = (Button) level_selector
        .findViewById(R.id.gallery_left);
    back_button_view.setLayoutParams(params);

    params = new RelativeLayout.LayoutParams(web, wih);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    Button forward_button_view = (Button) level_selector
        .findViewById(R.id.gallery_right);
    forward_button_view.setLayoutParams(params);
  }

  public void show_sub(View show, int mode) {
    // remove existing view
    int w = getContext().getResources().getDisplayMetrics().widthPixels;
    View hide = menu_area.getChildAt(0);
    if (hide != null) {
      AnimationSet as = new AnimationSet(true);
      TranslateAnimation ta;
      // With SHOW_SUB the outgoing panel leaves to the left; otherwise it leaves to the right,
      // matching the opposite entry below.
      if (mode == SHOW_SUB) {
        ta = new TranslateAnimation(0, -w, 0, 0);
      } else {
        ta = new TranslateAnimation(0, w, 0, 0);
      }
      ta.setDuration(500);
      as.addAnimation(ta);
      hide.startAnimation(as);
      // Removed right after the animation starts, so the content area is free for the incoming
      // panel.
      menu_area.removeView(hide);

      // Leaving the new-high-score panel reloads local scores with true and refreshes settings;
      // leaving settings reloads them with false.
      if (hide instanceof NewHighScoreView) {
        high_score.load_local_scores(true);
        settings.refresh();
      } else if (hide instanceof SettingsView) {
        high_score.load_local_scores(false);
      }
    }
    // add sub-view
    if (show.getParent() == null) {
      AnimationSet as = new AnimationSet(true);
      TranslateAnimation ta;
      if (mode == SHOW_SUB) {
        ta = new TranslateAnimation(w, 0, 0, 0);
      } else {
        ta = new TranslateAnimation(-w, 0, 0, 0);
      }
      ta.setDuration(500);
      as.addAnimation(ta);
      menu_area.addView(show);
      show.startAnimation(as);
    }
    // Runs after every panel switch, so the banner is on screen whenever a panel changes.
    AdvertView.show_ads();
  }

  public void show_buttons() {
    show_sub(buttons,RESET_TO_MAIN);
  }

  public boolean sub_showing() {
    // True whenever the button column is not in the content area, i.e. some sub-panel is showing.
    return buttons.getParent() != menu_area;
  }

  /**
   * Slides the whole menu off to the left; it becomes GONE and the ads hide only when the slide
   * ends, so both stay drawn meanwhile.
   */
  public void hide() {
    AnimationSet as = new AnimationSet(true);
    TranslateAnimation ta = new TranslateAnimation(0, -app.getWindowManager()
        .getDefaultDisplay().getWidth(), 0, 0);
    ta.setDuration(500);
    as.addAnimation(ta);
    as.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(Animation arg0) {
        setVisibility(GONE);
        AdvertView.hide_ads();
      }

      public void onAnimationRepeat(Animation arg0) {
      }

      public void onAnimationStart(Animation arg0) {
      }
    });
    startAnimation(as);
  }

  public void show(boolean can_resume) {
    AnimationSet as = new AnimationSet(true);
    TranslateAnimation ta = new TranslateAnimation(-app.getWindowManager()
        .getDefaultDisplay().getWidth(), 0, 0, 0);
    ta.setDuration(500);
    as.addAnimation(ta);
    // Resume visibility is set before the menu appears, so the button column shows the right set
    // at once.
    set_resume(can_resume);
    setVisibility(View.VISIBLE);
    startAnimation(as);
    // Keeps the menu above the game view it slides over; ads then go back on screen.
    bringToFront();
    AdvertView.show_ads();
  }

  public void show_scoreloop_profile() {
    // Data download is requested before the profile panel slides in.
    scoreloop_profile.download_current_data();
    show_sub(scoreloop_profile, SHOW_SUB);
  }

  public void show_new_highscore(int score) {
    // Swaps the panel directly, without animation and without the score reload or settings refresh
    // show_sub does on removal.
    View hide = menu_area.getChildAt(0);
    if (hide != null) {
      menu_area.removeView(hide);
    }
    new_highscore.refresh(score);
    menu_area.addView(new_highscore);
    // Resume is hidden while a new high score is being entered.
    show(false);
  }

  public boolean new_highscore_showing() {
    // True only when the first child of the content area is the new-high-score panel.
    return menu_area.getChildAt(0) instanceof NewHighScoreView;
  }

  public void set_resume(boolean can_resume) {
    if (can_resume) {
      button_resume.setVisibility(View.VISIBLE);
    } else {
      button_resume.setVisibility(View.GONE);
    }
  }
}
