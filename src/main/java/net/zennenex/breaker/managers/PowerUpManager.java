/*
 * Keeps the power-up objects in a group and updates each one every frame after merging pending
 * additions and removals.
 */
package net.zennenex.breaker.managers;

import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.powerups.PowerUp;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BaseObjectGroup;

public class PowerUpManager extends BaseObjectGroup {
	@Override
	public void update(long frameTime) {
		applyChanges();
		
		int size = members.size();
		for(int i = 0; i < size; i++) {
			PowerUp power = (PowerUp) members.get(i);
			power.update(frameTime);
		}
	}
	
	public void add(BaseObject obj) {
		// Anything that is not a PowerUp is ignored; the demo-game flag is passed as add's second
		// argument.
		if(obj instanceof PowerUp)
			super.add(obj, StateManager.demo_game);
	}
	
	/**
	 * Counts settled members only, not queued additions.
	 */
	public int getNoPowerUps() {
		return members.size();
	}

	public String toString() {
		return "\n\t\tPowerManager (M: " 
				+ members.size() 
				+ ", A: " 
				+ additions.size() 
				+ ", D: " 
				+ deletions.size() + ")";
	}
}
