/*
 * Builds breaker levels from raw text resources. init maps the numbered raw resources to
 * zero-based level indices. create_level adds a paddle, a launch countdown and a level-name alert,
 * then reads the chosen resource as comma-separated rows of '#'-separated cell specs and turns
 * each cell into a block placed on a grid. The class also gives level names, a per-level bonus
 * table and the rule that forces the power ball on one level. init must run before create_level,
 * and add_default_objects must run before create_level because it sets the alert that create_level
 * uses.
 */
package net.zennenex.breaker;

import static net.zennenex.breaker.objects.BreakerGameObject.breakerRegistry;
import static net.zennenex.lib.BaseObject.registry;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.StringTokenizer;
import java.util.Vector;

import net.zennenex.breaker.objects.Alert;
import net.zennenex.breaker.objects.Block;
import net.zennenex.breaker.objects.BlockMoving;
import net.zennenex.breaker.objects.BlockTeleport;
import net.zennenex.breaker.objects.BlockUnbreakable;
import net.zennenex.breaker.objects.BlockUnbreakableRespawn;
import net.zennenex.breaker.objects.BlockUnbreakableThrob;
import net.zennenex.breaker.objects.Goal;
import net.zennenex.breaker.objects.LaunchCountdown;
import net.zennenex.breaker.objects.Paddle;
import net.zennenex.breaker.objects.StateDisplay;
import net.zennenex.breaker.objects.Wall;
import net.zennenex.breaker.objects.powerups.PowerUp.PowerUpType;

public abstract class LevelCreator {
	
	final public static int NO_MODES = 1;
	final private static int ALWAYS_POWER_BALL_LEVEL = 8;
	/**
	 * Resource ids of the level files, indexed by zero-based level number. The array is sized by
	 * every raw resource, the demo included, which is why no_levels subtracts one.
	 */
	static private int[] levels_ids;
	
	static public void init() {
		
		store_level_ids();
	}
	
	static private void store_level_ids() {
		
		levels_ids = new int[R.raw.class.getFields().length];
		
		for(Field f : R.raw.class.getFields()) {
			String name = f.getName();
			if(name.equals("demo")) continue; // skip the demo level
			// The level number is the field name after its first character, so a remainder of n
			// stores at index n. That number must be below the raw field count.
			int level = Integer.valueOf(name.substring(1));
			try {
				// getInt(null) reads the static resource id; if it fails, the slot stays 0.
				levels_ids[level] = f.getInt(null);
			} catch (Exception e) {}
		}
	}
	
	static public int no_levels() {
		
		return levels_ids.length - 1; // don't count the demo level
	}
	
	static public String get_level_name(int level) {
		
		// Levels are zero-based inside the code, so level 0 shows as "Level 1". A negative level,
		// such as the demo's -1, gets an empty name and so an empty alert.
		return (level < 0) ? "" : "Level "+(level+1);
	}
	
	static public boolean always_special(PowerUpType special) {
		
		// Only the power ball qualifies, and only when randomStats reports level 8; any other type
		// or level gives false.
		return special == PowerUpType.POWER_BALL &&
			breakerRegistry.randomStats.get_level() == ALWAYS_POWER_BALL_LEVEL;
	}
	
	static public int level_bonus(int level) {
	
		int bonus = 0;
		
		// Indices outside 0..29, the demo's -1 included, match no case and get a bonus of 0.
		switch(level) {
			
			case 0: // Level 1
				bonus = 25000;
				break;
				
			case 1: // Level 2
				bonus = 30000;
				break;
				
			case 2: // Level 3
				bonus = 10000;
				break;
				
			case 3: // Level 4
				bonus = 110000;
				break;
				
			case 4: // Level 5
				bonus = 35000;
				break;
				
			case 5: // Level 6
				bonus = 25000;
				break;
				
			case 6: // Level 7
				bonus = 130000;
				break;
				
			case 7: // Level 8
				bonus = 80000;
				break;
				
			case 8: // Level 9
				bonus = 30000;
				break;
				
			case 9: // Level 10
				bonus = 20000;
				break;
				
			case 10: // Level 11
				bonus = 15000;
				break;
				
			case 11: // Level 12
				bonus = 70000;
				break;
				
			case 12: // Level 13
				bonus = 30000;
				break;
				
			case 13: // Level 14
				bonus = 120000;
				break;
				
			case 14: // Level 15
				bonus = 65000;
				break;
				
			case 15: // Level 16
				bonus = 35000;
				break;
				
			case 16: // Level 17
				bonus = 40000;
				break;
				
			case 17: // Level 18
				bonus = 95000;
				break;
				
			case 18: // Level 19
				bonus = 140000;
				break;
				
			case 19: // Level 20
				bonus = 25000;
				break;
						
			case 20: // Level 21
				bonus = 25000;
				break;
				
			case 21: // Level 22
				bonus = 25000;
				break;
				
			case 22: // Level 23
				bonus = 50000;
				break;
				
			case 23: // Level 24
				bonus = 15000;
				break;
				
			case 24: // Level 25
				bonus = 82000;
				break;
				
			case 25: // Level 26
				bonus = 90000;
				break;
				
			case 26: // Level 27
				bonus = 60000;
				break;
				
			case 27: // Level 28
				bonus = 45000;
				break;
				
			case 28: // Level 29
				bonus = 35000;
				break;
				
			case 29: // Level 30
				bonus = 150000;
				break;
		}
		
		return bonus;
	}
	
	static public void add_default_objects() {
		
		// The alert is also kept in breakerRegistry because create_level calls it.
		registry.objectRoot.add(Wall.newWall(Wall.WALL_TOP));
		registry.objectRoot.add(Wall.newWall(Wall.WALL_LEFT));
		registry.objectRoot.add(Wall.newWall(Wall.WALL_RIGHT));
		registry.objectRoot.add(Goal.newGoal());
		breakerRegistry.alert = new Alert();
		registry.objectRoot.add(breakerRegistry.alert);
		registry.objectRoot.add(new StateDisplay());
	}
		
	static public void create_level(Context context, int level) {
		
		// Each call makes a fresh paddle and registers it both in breakerRegistry and in the
		// object tree.
		breakerRegistry.paddle = new Paddle();
		registry.objectRoot.add(breakerRegistry.paddle);
		
		// A countdown left from a previous level is cancelled before the new one is created.
		if(breakerRegistry.countdown != null)
			breakerRegistry.countdown.cancel();
		// creates and adds itself to object root
		new LaunchCountdown(true);
		
		breakerRegistry.alert.alert(get_level_name(level));
	
		// Level -1 selects the demo resource. Any other value indexes levels_ids and must be below
		// its length.
		int level_r_id = R.raw.demo;
		if(level != -1) level_r_id = levels_ids[level];
		
		try {
			Vector<String[]> spec = open_level(context, level_r_id);
			add_default_blocks(spec);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	static private void add_default_blocks(Vector<String[]> spec) {
		
		double sx = Defaults.blocks_left();
		double sy = Defaults.blocks_top();
		// gap insets each block by one unit on every side of its grid cell, so neighbours sit two
		// units apart.
		int gap = 1;
		
		for(int r=0; r<spec.size(); r++) {
			String[] row_spec = spec.elementAt(r);
			// Cell size depends on the row's column count. open_level gives every row the first
			// line's width, so all rows share one size.
			int sw = Defaults.block_width(row_spec.length);
			int sh = Defaults.block_height(row_spec.length);
			
			for(int c=0; c<row_spec.length; c++) {
				
				// Example: with sw 40, sx 10 and column 2, x is 40*2+10+1 = 91 and w is 40-2 = 38.
				double x = sw * c + sx + gap;
				double y = sh * r + sy + gap;
				int w = sw - 2*gap;
				int h = sh - 2*gap;
				
				// A cell reads type#power#lives#points with an optional fifth field, and a cell
				// with fewer than four fields stays empty. Lives and points must be integers in
				// every other cell, because they are parsed before the type is checked.
				String[] this_spec = row_spec[c].split("#");
				if(this_spec.length < 4) continue;
				
				String type = this_spec[0];
				PowerUpType power = spec_to_power(this_spec[1]);
				int lives = new Integer(this_spec[2]);
				int points = new Integer(this_spec[3]);
				
				String t_spec = "";
				if(this_spec.length > 4) t_spec = this_spec[4];
				
				Block block;
				
				if(type.equals("u")) {
					int countdown = 0;
					try {
						countdown = new Integer(t_spec);
					} catch (NumberFormatException e) {}
					// Unbreakable blocks ignore the spec's lives and power. Their fifth field
					// gives the countdown, which is 0 when the field is missing or non-numeric.
					block = new BlockUnbreakable(1, x, y, w, h, PowerUpType.NONE, countdown);
				}
				
				else if(type.equals("t")) {
					long countdown = BlockTeleport.DEFAULT_TIMER;
					try {
						// A missing or non-numeric fifth field keeps DEFAULT_TIMER.
						countdown = new Integer(t_spec);
					} catch (NumberFormatException e) {}
					block = new BlockTeleport(x, y, w, h, countdown);
				}
				
				else if(type.equals("r"))
					block = new BlockUnbreakableRespawn(x, y, w, h);
				
				else if(type.equals("m")) {
					// A moving block goes right unless its fifth field is exactly "l".
					BlockMoving.Dir dir = BlockMoving.Dir.RIGHT;
					if(t_spec.equals("l")) dir = BlockMoving.Dir.LEFT;
					block = new BlockMoving(lives, dir, x, y, w, h);
				}
				
				else if(type.equals("p"))
					block = new BlockUnbreakableThrob(x, y, w, h);
				
				else if(type.equals("i")) {
					// Built like a "u" block with countdown 0, but flagged invisible.
					block = new BlockUnbreakable(1, x, y, w, h, PowerUpType.NONE, 0);
					block.invisible_block = true;
				}
				
				else {
					// Any other type letter makes a regular block, the only kind that uses the
					// spec's power-up and points.
					block = new Block(lives, x, y, w, h, power, R.drawable.block, points);
				}
				
				breakerRegistry.blockManager.add(block);
			}
		}
	}
	
	static private PowerUpType spec_to_power(String spower) {
		
		// Any letter not listed below, including an empty one, maps to NONE.
		PowerUpType power = PowerUpType.NONE;
		
		if(spower.equals("s")) power = PowerUpType.SMALL_PADDLE;
		else if(spower.equals("m")) power = PowerUpType.MULTI_BALL;
		else if(spower.equals("b")) power = PowerUpType.BIG_PADDLE;
		else if(spower.equals("f")) power = PowerUpType.FIRE_PADDLE;
		else if(spower.equals("w")) power = PowerUpType.SWITCH_PADDLE;
		else if(spower.equals("e")) power = PowerUpType.EXTRA_BALL;
		else if(spower.equals("p")) power = PowerUpType.POWER_BALL;
		else if(spower.equals("q")) power = PowerUpType.FAST_BALL;
		else if(spower.equals("x")) power = PowerUpType.EXPLODE_BALL;
		
		return power;
	}
	
	static private Vector<String[]> open_level(Context context, int levelID) 
		throws IOException {
		
		InputStream rawRes = context.getResources().openRawResource(levelID);
		BufferedReader reader = new BufferedReader(new InputStreamReader(rawRes));
		
		Vector<String[]> spec = new Vector<String[]>();
	
		String line = reader.readLine();
		StringTokenizer tokenizer = new StringTokenizer(line, ",");
		// The first line fixes the column count for every row array.
		int cols = tokenizer.countTokens();
	
		while (line != null) {
			// StringTokenizer drops empty tokens, so consecutive commas make no empty cell. A line
			// may hold at most as many fields as the first, and shorter lines leave trailing null
			// entries.
			StringTokenizer row_tokenizer = new StringTokenizer(line, ",");
			
			String[] row_spec = new String[cols];
			int c = 0;
			
			while(row_tokenizer.hasMoreTokens()) {
				String token = row_tokenizer.nextToken();
				row_spec[c++] = token;
			}
			
			spec.add(row_spec);
			line = reader.readLine();
		}
		reader.close();
	
		return spec;
	}
}
