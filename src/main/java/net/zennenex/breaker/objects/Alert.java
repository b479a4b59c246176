/*
 * Draws a line of text centred near the top wall and slides it out and back in whenever the text
 * changes. Changing the text starts a hide blend from the current offset to text_bottom. When that
 * finishes, update swaps in the new text and runs an appear blend back to 0. Once a message has
 * been fully shown for more than 3000 units of frame time, it falls back to the default title. A
 * nuke reset hides the text, and demo games never draw it.
 */
package net.zennenex.breaker.objects;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.StateManager;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.Renderer;
import net.zennenex.lib.blender.Blender;

public class Alert extends BreakerGameObject implements Renderer.RendererObject, BroadcastManager.BroadcastEventListener {
	private String alert_text = "";
	private String alert_text_next = "";
	private Blender appear, hide;
	
	private boolean hidden = false;
	
	private long time_move = 150;
	private long duration;
	private final static long ALERT_DURATION = 3000; // 3 secs
	
	/**
	 * Offset that lifts the baseline from wall * 3 / 4 + 1 up to 1, moving the text out of view.
	 */
	private int text_bottom = Defaults.wall_thickness() * 3 / 4;
	
	public Alert() {
		super(Defaults.game.getWidth() / 2, Defaults.wall_thickness() * 3 / 4 + 1, 0, 0);
		registry.broadcastManager.addEventListener(this);
		revert_to_level_text();
	}

	private void revert_to_level_text() {
		alert_text_next = default_alert();
		change_alert_text();
	}
	
	public String default_alert() {
		return "Brick Breaker";
	}

	public void alert(String text) {
		alert_text_next = text;
		change_alert_text();
	}
	
	public void hide() {
		alert_text_next = "";
		change_alert_text();
	}

	/**
	 * The hide starts from whichever blend is in progress, so a change made mid-slide carries on
	 * from the current offset instead of jumping.
	 */
	private void change_alert_text() {
		double cur_blend = 0;
		if(hide != null)
			cur_blend = hide.get_blend();
		else if(appear != null)
			cur_blend = appear.get_blend();
		
		hide = new Blender(cur_blend, text_bottom, time_move);
	}
	
	@Override
	public void update(long timeFrame) {
		// Each phase end returns early, so at most one change of phase happens per frame;
		// finishing the appear resets duration so the 3000 timer counts from full view.
		if(appear != null) {
			appear.update(timeFrame);
			if(appear.done()) {
				appear = null;
				duration = 0;
				return;
			}
		}
		
		if(hide != null) {
			hide.update(timeFrame);
			if(hide.done()) {
				// The text is swapped only at the fully lifted point, and an empty text sets
				// hidden so render draws nothing.
				alert_text = alert_text_next;
				appear = new Blender(hide.get_blend(), 0, time_move);
				hide = null;
				if(alert_text.equals(""))
					hidden = true;
				else hidden = false;
				return;
			}
		}
		
		// The default title never times out; any other text, including the empty text from hide(),
		// reverts to it after more than 3000 once no blend is running.
		duration += timeFrame;
		if(duration > ALERT_DURATION && 
			!alert_text.equals(default_alert()) && 
			hide == null && 
			appear == null)
		{
			revert_to_level_text();
		}
	}

	public void render(Canvas canvas) {
		if(StateManager.demo_game)
			return;
		
		if(hidden)
			return;
		
		float yPos = (float)this.yPos;
		if(hide != null)
			yPos -= hide.get_blend();
		else if(appear != null)
			yPos -= appear.get_blend();
		
		Paint paint = new Paint();
		paint.setARGB(255, 255, 255, 255);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		// The text size is tied to the wall thickness, two less than it.
		paint.setTextSize(Defaults.wall_thickness() - 2);
		canvas.drawText(alert_text, (float)this.xPos, yPos, paint);
	}

	public int get_renderer_level() {
		return 5;
	}

	@Override
	public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {
		switch(e.getType()){
		case BreakerBroadcasts.NUKE_RESET:
			hide();
			break;
		}
	}
}
