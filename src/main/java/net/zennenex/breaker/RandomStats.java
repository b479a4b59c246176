/*
 * Tracks one game's score, lives, level and play counters in a serializable object; the
 * constructor resets everything, next_level clears the level timer, and get_level_bonus turns time
 * spent past a level's target into a score bonus.
 */
package net.zennenex.breaker;

import java.io.Serializable;

public class RandomStats implements Serializable {
	private int score;
	private int lives;
	public int level;
	public int no_levels_completed;
	public int no_balls_lost;
	public int no_blocks_destroyed;
	public int no_powerups_used;
	public int no_powerups_missed;
	public int max_concurrent_balls;
	public int dist_paddle_move;
	public long level_duration;
	public int total_playtime;
	public int total_elapsedtime;
	public long avg_ball_life;
	public int no_balls_dead;
	
	public RandomStats(){
		reset_random_stats();
	}
	
	public void reset_random_stats(){
		score = 0;
		// A fresh game starts with three lives at level index 0.
		lives = 3;
		level = 0;
		no_levels_completed = 0;
		no_balls_lost = 0;
		no_blocks_destroyed = 0;
		no_powerups_used = 0;
		no_powerups_missed = 0;
		max_concurrent_balls = 0;
		dist_paddle_move = 0;
		total_playtime = 0;
		total_elapsedtime = 0;
		avg_ball_life = 0;
		no_balls_dead = 0;
		level_duration = 0;
	}
	
	public void change_score(int amount){
		score += amount;
	}
	
	public void lose_life(){
		lives--;
	}
	
	public void next_level(){
		level_duration = 0;
		level++;
	}
	
	public int get_level(){ return level; }
	public int get_score(){ return score; }
	public int get_lives(){ return lives; }
	
	public double get_level_bonus(){
		// The bonus drops off exponentially with the time spent beyond the level's target time
		double max_bonus = 1000;
		double time_drop_off = 60;
		// Chosen so that exp(time_drop_off / power) equals max_bonus: power is 60 / ln(1000),
		// about 8.69, so the curve falls from 999 at zero extra time to 0 at 60, e.g. about 30.6
		// at 30.
		double power = time_drop_off / Math.log(max_bonus);
		double bonus;
		// level_duration / 1000 is integer division on a long, so the fractional part is dropped
		// before the target is subtracted.
		double extra_time = (level_duration / 1000) - (LevelCreator.level_bonus(get_level()) / 1000);

		if( extra_time < 0 )
			bonus = max_bonus;
		else if( extra_time > time_drop_off )
			bonus = 0;
		else
			bonus = Math.exp( (time_drop_off - extra_time) / power) - 1;
		
		return bonus;
	}
	
}
