/*
 * Builds the settings list in setup by adding a fixed set of rows to an ArrayAdapter. The
 * Scoreloop profile and sync rows stay in the list only while global scores are enabled. A row
 * either toggles a stored boolean through its checkbox or runs an action when tapped. Toggling
 * calls refresh, which decides again which rows appear, so setup must run before refresh uses the
 * adapter.
 */
package net.zennenex.breaker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zennenex.breaker.Application;
import net.zennenex.breaker.R;
import net.zennenex.breaker.Settings;
import net.zennenex.lib.highscore.ScoreManager;

public class SettingsView extends LinearLayout {
	private SettingsListItem sound, vibrate, sm_paddle, clearscore, slprofile, global, 
		syncglobal;
	private SettingsAdapter adapter;
	private Application app;
	
	public SettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setup(Application app) {
		this.app = app;
		
		sound = new SettingsListItem(R.string.settings_sound, R.string.settings_sound_msg, 
			Settings.SILENT);
		vibrate = new SettingsListItem(R.string.settings_vibrate, R.string.settings_vibrate_msg, 
			Settings.VIBRATE);
		sm_paddle = new SettingsListItem(R.string.settings_smpaddle, R.string.settings_smpaddle_msg,
			Settings.SM_PADDLE);
		clearscore = new SettingsListItem(R.string.settings_clearscore, R.string.settings_clearscore_msg, 
			"");
		global = new SettingsListItem(R.string.settings_global, R.string.settings_global_msg,
			Settings.GLOBAL);
		slprofile = new SettingsListItem(R.string.settings_slprofile, R.string.settings_slprofile_msg, 
			"");
		syncglobal = new SettingsListItem(R.string.settings_syncglobal, R.string.settings_syncglobal_msg, 
			"");
		
		ListView list = (ListView) findViewById(R.id.settings_list);
		adapter = new SettingsAdapter(getContext(), R.layout.settings_view_list_item, 
			new ArrayList<SettingsListItem>());
		list.setAdapter(adapter);
		adapter.add(vibrate);
		adapter.add(sm_paddle);
		adapter.add(clearscore);
		adapter.add(global);
		adapter.add(slprofile);
		// refresh below removes these last two rows and appends them again, so they always stay at
		// the end of the list.
		adapter.add(syncglobal);
		refresh();
	}
	
	public void refresh() {
		// Removing first keeps repeated refresh calls from adding duplicates; removing a row that
		// is not in the list does nothing.
		adapter.remove(slprofile);
		adapter.remove(syncglobal);
		if (Settings.global_enabled) {
			adapter.add(slprofile);
			adapter.add(syncglobal);
		}
		// This redraws every row even when the row set is unchanged, so messages such as the sync
		// state are read again through get_message.
		adapter.notifyDataSetChanged();
	}
	
	private class SettingsAdapter extends ArrayAdapter<SettingsListItem> {
		public SettingsAdapter(Context context, int textViewResourceId,
			ArrayList<SettingsListItem> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on each call instead of reusing convertView, so every row
			// gets new listeners bound to its current item.
			View v = vi.inflate(R.layout.settings_view_list_item, null);
			final SettingsListItem item = getItem(position);
			final LinearLayout item_view = (LinearLayout) v.findViewById(R.id.settings_item);
			final TextView heading = (TextView) v.findViewById(R.id.text_main), 
				message = (TextView) v.findViewById(R.id.text_sub);
			final CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
			
			heading.setText(item.get_heading());
			message.setText(item.get_message());
			if (!item.has_setting()) {
				checkbox.setVisibility(GONE);
			} else {
				checkbox.setVisibility(View.VISIBLE);
				checkbox.setChecked(Settings.get_bool(item.get_setting()));
				// The message is rewritten to match the checkbox, so it only changes when the
				// resource text contains "turned on" or "turned off".
				String m = (String) message.getText(); 
				if (checkbox.isChecked())
					m = m.replace("turned off", "turned on");
				else
					m = m.replace("turned on", "turned off");
				message.setText(m);
				// The listener is attached after setChecked, so setting the initial state does not
				// write the setting back.
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Settings.update(item.get_setting(), isChecked);
						// refresh runs after every toggle because the global setting decides
						// whether the profile and sync rows are shown.
						refresh();
					}
				});
			}
			
			item_view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Action rows are told apart by identity against the fields created in setup.
					if (item == slprofile) {
						app.show_scoreloop_profile();
					} else if (item == clearscore) {
						ScoreManager.clear_scores();
					} else if (item == syncglobal) {
						ScoreManager.sync_global(message);
					}
					// A tap anywhere on a setting row clicks its checkbox, which fires
					// onCheckedChanged and stores the new value.
					if (item.has_setting()) {
						checkbox.performClick();
					}
				}
			});
			
			return v;
		}
	}

}
