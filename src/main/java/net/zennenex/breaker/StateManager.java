/*
 * Keeps the run state in static fields and handles the two end points of play: finishing the game
 * deletes the resume file, asks the application handler for the high-score screen and starts a
 * demo game, while completing a level awards the time bonus and queues either the next level or
 * the game-complete message.
 */
package net.zennenex.breaker;

import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.objects.GameStartDelay;
import net.zennenex.breaker.objects.messages.MessageGameComplete;
import net.zennenex.breaker.objects.messages.MessageNextLevel;
import net.zennenex.breaker.objects.messages.MessageScoreLevel;
import net.zennenex.lib.BaseObject;

abstract public class StateManager {

	static public boolean demo_game = false;
	static public int game_state;
	static public final int GAME_RUNNING = 1;
	static public final int GAME_PAUSED  = 2;
	static public final int GAME_DONE	 = 3;
	
	static public void pause_game(){
		game_state = GAME_PAUSED;
	}
	
	static public void resume_game(){
		game_state = GAME_RUNNING;
	}
	
	static public void game_done(){
		game_state = GAME_DONE;
		Defaults.game.delete_resume_file();
		Application.app_handler.sendEmptyMessage( Application.ApplicationHandler.APP_HNDLR_HIGHSCORE );
		// New game
		Defaults.game.start_game( GameStartDelay.ACTION_DEMO, -1 );
	}
	
	static public void level_complete(){
		BaseObject.registry.broadcastManager.broadcast( BreakerBroadcasts.SCORE_BALLS );
		
		// Calculate bonus
		int bonus = (int) BreakerGameObject.breakerRegistry.randomStats.get_level_bonus();
		
		// Send a score bonus
		BaseObject.registry.objectRoot.add( new MessageScoreLevel(bonus) );
		
		// Count the completed level
		BreakerGameObject.breakerRegistry.randomStats.no_levels_completed++;
		
		// Levels count from 0, so with 10 levels, level 8 gives 9 < 10 and continues, while level
		// 9 gives 10 < 10 and ends the game.
		if( BreakerGameObject.breakerRegistry.randomStats.get_level() + 1 < LevelCreator.no_levels() ){
			// Send object to load next level
			BaseObject.registry.objectRoot.add( new MessageNextLevel() );
		} else {
			BaseObject.registry.objectRoot.add( new MessageGameComplete() );
		}
	}
	
	
	
}
