/*
 * Level picker: a gallery of level thumbnails with left and right buttons and a "Level n of total"
 * caption. onFinishInflate wires the child views once the layout is inflated; each button click
 * moves the gallery selection one step within bounds, then updates which buttons are enabled and
 * the caption. Item clicks on the gallery go to the listener the owner installs through
 * setOnItemClickListener. The nested adapter supplies one image per level, looked up by drawable
 * name with a generic fallback.
 */
package net.zennenex.breaker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennenex.breaker.LevelCreator;
import net.zennenex.breaker.R;

public class LevelSelect extends LinearLayout implements View.OnClickListener {
  private BreakerGallery gallery;
  private Button left;
  private Button right;
  private TextView text;
  private int totalItems;

  public LevelSelect(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    gallery = (BreakerGallery) findViewById(R.id.gallery);
    gallery.setAdapter(new ImageAdapter(getContext()));

    left = (Button) findViewById(R.id.gallery_left);
    left.setOnClickListener(this);
    right = (Button) findViewById(R.id.gallery_right);
    right.setOnClickListener(this);

    text = (TextView) findViewById(R.id.gallery_text);

    // Number of levels, cached once; onClick and buttonVisibility bound the selection against it.
    totalItems = gallery.getCount();
    text.setText("Level 1 of " + totalItems);

    buttonVisibility(0);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
    gallery.setOnItemClickListener(l);
  }

  public void onClick(View v) {
    // Position before the move; at either end the index stays put but the caption is still
    // rewritten, e.g. at 0 pressing left keeps "Level 1 of N".
    int i = gallery.getSelectedItemPosition();
    switch (v.getId()) {
      case R.id.gallery_left:
        if (i > 0) {
          i--;
          gallery.setSelection(i,true);
        }
        break;
      case R.id.gallery_right:
        if (i < totalItems - 1) {
          i++;
          gallery.setSelection(i, true);
        }
        break;
    }
    buttonVisibility(i);

    // Caption is 1-based while gallery positions are 0-based.
    text.setText("Level " + (i + 1) + " of " + totalItems);
  }

  /**
   * Left is enabled only above position 0 and right only below the last; with one level (or none)
   * both stay disabled.
   */
  private void buttonVisibility(int i) {
    if (i <= 0) {
      left.setEnabled(false);
    } else {
      left.setEnabled(true);
    }
    if (i >= totalItems - 1) {
      right.setEnabled(false);
    } else {
      right.setEnabled(true);
    }
  }

  public class ImageAdapter extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;

    /**
     * One drawable resource id per level, indexed by level number.
     */
    private Integer[] mImageIds;

    public ImageAdapter(Context c) {
      mContext = c;
      int no_levels = LevelCreator.no_levels();
      mImageIds = new Integer[no_levels];
      for (int i = 0; i < mImageIds.length; i++) {
        try {
          // Reads the static field named ls_ plus the index from R.drawable, so level 3 uses ls_3;
          // any failure, such as no such field, falls back to ls_unknown.
          mImageIds[i] = R.drawable.class.getField("ls_" + i).getInt(null);
        } catch (Exception e) {
          mImageIds[i] = R.drawable.ls_unknown;
        }
      }
    }

    public int getCount() {
      return mImageIds.length;
    }

    /**
     * Item and id are just the position, so the click listener's position is the level index.
     */
    public Object getItem(int position) {
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      ImageView i = new ImageView(mContext);

      i.setImageResource(mImageIds[position]);
      i.setLayoutParams(new Gallery.LayoutParams(
          LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
      // Fills the gallery cell; FIT_CENTER keeps the thumbnail's aspect ratio.
      i.setScaleType(ImageView.ScaleType.FIT_CENTER);
      return i;
    }
  }
}
