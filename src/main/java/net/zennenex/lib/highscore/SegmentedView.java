package net.zennenex.lib.highscore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennenex.lib.R;

/**
 * A row of segments (Local, Global) of which one is selected. A tap on a segment selects it and
 * then fires this view's own OnClickListener, which reads getSelectedSegment().
 */
public class SegmentedView extends LinearLayout {
	private int selected_segment;

	public SegmentedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		add_segment(R.string.sl_local);
		add_segment(R.string.sl_global);
		switchToSegment(0);
	}

	private void add_segment(int label) {
		final int segment = getChildCount();
		TextView view = new TextView(getContext());
		view.setText(label);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 10, 0, 10);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchToSegment(segment);
				performClick();
			}
		});
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public int getSelectedSegment() {
		return selected_segment;
	}

	/**
	 * Selects a segment without firing the click listener
	 */
	public void switchToSegment(int segment) {
		selected_segment = segment;
		for (int i = 0; i < getChildCount(); i++) {
			TextView view = (TextView) getChildAt(i);
			view.setSelected(i == segment);
			view.setBackgroundColor(i == segment ? Color.rgb(0x33, 0x66, 0xAA) : Color.LTGRAY);
			view.setTextColor(i == segment ? Color.WHITE : Color.BLACK);
		}
	}
}
