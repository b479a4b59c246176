/*
 * Caches four boolean preferences in static fields, backed by a private SharedPreferences file;
 * init must run first to supply the Context, update writes one value and refreshes the cache, and
 * get_bool reads only from the cache.
 */
package net.zennenex.breaker;

import android.content.Context;
import android.content.SharedPreferences;

abstract public class Settings {
	static private Context context;
	static final public String prefs_name = "BREAKER_PREFS";
	
	static final public String SILENT = "silent_mode";
	static final public String VIBRATE = "vibrate_mode";
	static final public String GLOBAL = "global_enabled";
	static final public String SM_PADDLE = "sm_paddle";

	static public boolean silent;
	static public boolean vibrate;
	static public boolean global_enabled;
	static public boolean sm_paddle;
	
	static public void init( Context context ){
		Settings.context = context;
		load();
	}
	
	static public void update(String setting, boolean value){
		SharedPreferences settings = context.getSharedPreferences( prefs_name, Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(setting, value);
		// commit writes synchronously, so the load that follows sees the new value.
		editor.commit();
		load();
	}
	
	static public boolean get_bool(String setting){
		if( setting.equals( SILENT ) )
			return silent;
		else if( setting.equals( VIBRATE ) )
			return vibrate;
		else if( setting.equals( GLOBAL ) )
			return global_enabled;
		else if( setting.equals( SM_PADDLE ) )
			return sm_paddle;
		// Any other key reads as false, even one stored through update, because only the four
		// cached fields are checked.
		return false;
	}

	static private void load(){
		SharedPreferences settings = context.getSharedPreferences( prefs_name, Context.MODE_PRIVATE );
		// With nothing stored yet, sound starts silent and the global flag starts enabled.
		silent = settings.getBoolean( SILENT, true );
		vibrate = settings.getBoolean( VIBRATE, false );
		global_enabled = settings.getBoolean( GLOBAL, true );
		sm_paddle = settings.getBoolean( SM_PADDLE, false );
	}
	
}
