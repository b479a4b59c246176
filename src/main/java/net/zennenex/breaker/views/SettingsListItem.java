/*
 * Holds one settings row: string resource ids for its heading and message, and the key of a
 * boolean setting. An empty key marks an action row that has no checkbox.
 */
package net.zennenex.breaker.views;

import net.zennenex.breaker.R;
import net.zennenex.lib.highscore.ScoreManager;

public class SettingsListItem {
	private int heading, message;
	private String setting;
	
	public SettingsListItem(int heading, int message, String setting) {
		set_heading(heading);
		set_message(message);
		set_setting(setting);
	}
	
	public void set_heading(int heading) {
		this.heading = heading;
	}
	
	public int get_heading() {
		return heading;
	}
	
	public void set_message(int message) {
		this.message = message;
	}
	
	public int get_message() {
		int m = message;
		// The sync row ignores its stored message and asks ScoreManager on each call, so its text
		// changes once nothing is left to sync.
		if (heading == R.string.settings_syncglobal) {
			m = R.string.settings_syncglobal_msg;
			if (!ScoreManager.has_score_to_sync_global()) {
				m = R.string.settings_syncglobal_msg_alldone;
			}
		}
		return m;
	}
	
	private void set_setting(String setting) {
		this.setting = setting;
	}
	
	public String get_setting() {
		return setting;
	}
	
	public boolean has_setting() {
		return !setting.equals("");
	}

}
