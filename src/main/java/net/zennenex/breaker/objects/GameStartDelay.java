/*
 * Waits a short time before starting a game. start() records the action and level, creates a timer
 * lasting Defaults.TIME_START and adds itself to the object root. Each update advances the timer.
 * When the timer is done, it clears the timer and calls setup_game or load_game on the Game. After
 * deserialization the timer is cancelled, so a restored instance never fires.
 */
package net.zennenex.breaker.objects;

import java.io.IOException;
import java.io.ObjectInputStream;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.Game;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.GameObject;
import net.zennenex.lib.blender.Blender;

/**
 * Represents a blender object (delay) in menu transitions.
*/
public class GameStartDelay extends GameObject {

	public static final int ACTION_DEMO = 1;
	public static final int ACTION_NEW = 2;
	public static final int ACTION_LOAD = 3;
	
	private int action;
	private int level;
	private transient Game game;
	private Blender timer;
	
	public GameStartDelay(Game game){
		super(0, 0, 0, 0);
		this.game = game;
	}

	public void start(int action, int level) {
		// Dropping any earlier timer means the newest request replaces a pending one.
		cancel();

		this.action = action;
		this.level = level;
		timer = new Blender(0, 100, Defaults.TIME_START());
		BaseObject.registry.objectRoot.add(this);
	}

	public void cancel() {
		timer = null;
	}

	public void update(long timeFrame) {
		if(timer != null) {
			timer.update(timeFrame);

			if(timer.done()) {
				cancel();

				//finished
				switch(action) {
					case ACTION_DEMO:
						// A demo game has no chosen level, so it passes -1.
						game.setup_game(ACTION_DEMO, -1);
						break; 
					case ACTION_NEW:
						game.setup_game(ACTION_NEW, level);
						break;
					case ACTION_LOAD:
						game.load_game();
						break;
				}
			}
		}
	}
	
	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		// The game field is transient and is not restored, so the pending action is dropped.
		cancel();
	}
}
