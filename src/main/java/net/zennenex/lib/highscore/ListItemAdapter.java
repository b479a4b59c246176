/*
 * Binds ListItem rows to the high_score_list_item layout for the high score ListView. Label rows
 * show only their text; global entries show rank, login and result; local entries show their list
 * position as rank, plus name and value. Each row's text colour then marks whether it is the
 * current user's global entry.
 */
package net.zennenex.lib.highscore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;

import java.util.List;

import net.zennenex.lib.R;

public class ListItemAdapter extends ArrayAdapter<ListItem> {
  Context context;
  /**
   * These fields hold whatever row getView bound last; each call overwrites them, so they carry no
   * per-row state.
   */
  ListItem listItem;
  ImageView image;
  TextView text0;
  TextView text1;
  TextView text2;

  public ListItemAdapter(Context context, int resource,
      List<ListItem> objects) {
    super(context, resource, objects);
    this.context = context;
  }

  @Override
  public View getView(int position, View existing_view, ViewGroup parent) {

    // A recycled view keeps the visibility and text of the row it showed before, which is why
    // every branch below sets image and text2 visibility again.
    if (existing_view == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      existing_view = inflater.inflate(R.layout.high_score_list_item, null);
    }

    listItem = getItem(position);
    text0 = (TextView) existing_view.findViewById(R.id.text0);
    text1 = (TextView) existing_view.findViewById(R.id.text1);
    text2 = (TextView) existing_view.findViewById(R.id.text2);
    image = (ImageView) existing_view.findViewById(R.id.image);

    if (listItem.isSpecialItem()) {
      image.setVisibility(View.GONE);
      text0.setText("");
      text2.setVisibility(View.GONE);
      text1.setText(listItem.getLabel());
    } else if (listItem.is_global_score()) {
    	// Global entry
      image.setVisibility(View.VISIBLE);
      text0.setText(listItem.getScore().getRank() + ".");
      text1.setText(listItem.getScore().getUser().getLogin());
      text2.setVisibility(View.VISIBLE);
      text2.setText(String.format("%,d", listItem.getScore().getResult().intValue()));
      text2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    } else if (listItem.is_local_score()) {
    	// Local entry
      image.setVisibility(View.VISIBLE);
      // Local rank comes from the position, 0 giving "1."; this matches rank because
      // LocalScoreList keeps its entries highest first.
      text0.setText((position+1) + ".");
      text1.setText(listItem.getLocalScore().get_name());
      text2.setVisibility(View.VISIBLE);
      // Grouped digits, e.g. 1234567 becomes "1,234,567".
      text2.setText(String.format("%,d", listItem.getLocalScore().get_value()));
      text2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    // Mark current user in global list
    if (listItem.isSpecialItem() || listItem.is_local_score())
      highlightView(existing_view, false);
    else
    	highlightView(existing_view, listItem.getScore().getUser()
      .equals(Session.getCurrentSession().getUser()));

    return existing_view;

  }

	/**
	 * flg true gives the Scoreloop highlight colour, false the normal foreground; both cases are
	 * set, so a recycled view never keeps an earlier row's highlight.
	 */
	private void highlightView(View view, boolean flg) {

		int color;

		if (flg) {
			color = context.getResources().getColor(R.color.sl_color_sl);
		} else {
		  color = context.getResources().getColor(R.color.sl_color_foreground);
		}

		((TextView) view.findViewById(R.id.text0)).setTextColor(color);
		((TextView) view.findViewById(R.id.text1)).setTextColor(color);
		((TextView) view.findViewById(R.id.text2)).setTextColor(color);
	}

}
