/*
 * Holds the level's blocks, counts the breakable ones (anything not a BlockUnbreakable) to detect
 * level completion, and keeps a bounding box around every added block. The collision world calls
 * testCollision, which rejects a query outside that box before asking each block in turn. The box
 * only grows as blocks are added and is not shrunk on removal.
 */
package net.zennenex.breaker.managers;

import android.graphics.Canvas;

import java.util.ArrayList;

import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.Block;
import net.zennenex.breaker.objects.BlockUnbreakable;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BaseObjectGroup;
import net.zennenex.lib.CollisionWorld;

public class BlockManager extends BaseObjectGroup implements CollisionWorld.CollisionObject {
	/**
	 * Bounding box of all added blocks; the constructor starts it at x and y of Double.MAX_VALUE
	 * with zero size.
	 */
	private double x, y, w, h;
	private int noPlayableBlocks;
	
	public BlockManager() {
		recalculateCollisionArea();
	}
	
	@Override
	public void update(long frameTime) {
		applyChanges();
		
		int size = members.size();
		for(int i = 0; i < size; i++) {
			Block block = (Block) members.get(i);
			block.update(frameTime);
		}
	}

	public void render(Canvas canvas) {}
	public int get_renderer_level() { return 0; }

	public void add(BaseObject obj) {
		if(obj instanceof Block) {
			super.add(obj, false);
			extendCollisionArea((Block)obj);
			
			// Unbreakable blocks never count toward completing the level.
			if(!(obj instanceof BlockUnbreakable))
				noPlayableBlocks++;
		}
	}
	
	public int getPlayableBlocks() {
		return noPlayableBlocks;
	}
	
	/**
	 * The level completes only when the last breakable block goes because a ball hit it; removals
	 * with hitByBall false lower the count without completing.
	 */
	public void remove(BaseObject obj, boolean hitByBall) {
		super.remove(obj);
		
		if(obj instanceof Block)
			if(!(obj instanceof BlockUnbreakable)) {
				noPlayableBlocks--;
				
				if(noPlayableBlocks < 1 && hitByBall)
					StateManager.level_complete();
			}
	}
	
	/**
	 * Callers use remove(obj, hitByBall) so the breakable count stays right; this overload removes
	 * nothing.
	 */
	public void remove(BaseObject obj) {
		assert(false);  // call remove(obj, hitByBall)
	}

	/**
	 * Example: from the empty box, a block at (10, 20) sized 30 by 5 sets x to 10 with w still 0,
	 * then w to 30 and h to 5; a second block at (0, 20) sized 10 by 5 grows w by 10 to 40 and
	 * sets x to 0, leaving the right edge at 40.
	 */
	private void extendCollisionArea(Block block) {
		double bx = block.get_xPos();
		double by = block.get_yPos();
		double bw = block.get_width();
		double bh = block.get_height();
		
		// keep the far edges where they were when the near edge moves
		if(bx < x) {
			// The w > 0 test stops the first block from adding Double.MAX_VALUE - bx to an empty
			// box's width.
			if(w > 0) w += x - bx;
			x = bx;
		}
		if(by < y) {
			if(h > 0) h += y - by;
			y = by;
		}
		
		if(bx + bw > x + w)
			w = bx + bw - x;
		
		if(by + bh > y + h)
			h = by + bh - y;
	}
	
	private void recalculateCollisionArea() {
		x = Double.MAX_VALUE;
		y = Double.MAX_VALUE;
		w = 0;
		h = 0;
		
		int size = members.size();
		for(int i = 0; i < size; i++)
			extendCollisionArea((Block)members.get(i));
	}

	public void testCollision(ArrayList<CollisionWorld.CollisionObject> collisions, BaseObject requestor, double t_xPos, double t_yPos, double t_width, double t_height) {
		// Skips every block when the query box misses the overall bounding box.
		if(!CollisionWorld.testCollision(t_xPos, t_yPos, t_width, t_height, x, y, w, h))
			return;
		
		int size = members.size();
		for(int i = 0; i < size; i++) {
			// Members are cast to CollisionObject, so each block must implement it.
			CollisionWorld.CollisionObject obj = (CollisionWorld.CollisionObject) members.get(i);
			obj.testCollision(collisions, requestor, t_xPos, t_yPos, t_width, t_height);
		}
	}
	
	public String toString() {
		return "\n\t\tBlockManager (M: " 
				+ members.size() 
				+ ", A: " 
				+ additions.size() 
				+ ", D: " 
				+ deletions.size() + ")";
	}
}
