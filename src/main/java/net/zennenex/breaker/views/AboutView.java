/*
 * Switches between two scrollable panes inside this layout, about and help, by toggling their
 * visibility; setup must run after the layout is inflated so the id lookups find both panes, and
 * it leaves help showing.
 */
package net.zennenex.breaker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.zennenex.breaker.Application;
import net.zennenex.breaker.R;

public class AboutView extends LinearLayout {
	private ScrollView about;
	private ScrollView help;

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setup(Application app) {
		// Find the about and help views
		about = (ScrollView) findViewById(R.id.about_area);
		help = (ScrollView) findViewById(R.id.help_area);
		
		// start with help view
		show_help();
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden pane takes no layout space and the visible one
	 * fills the area.
	 */
	private void show_help() {
		about.setVisibility(GONE);
		help.setVisibility(VISIBLE);
	}
	
	@SuppressWarnings("unused")
	private void show_about() {
		help.setVisibility(GONE);
		about.setVisibility(VISIBLE);
	}
}
