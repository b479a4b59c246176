/*
 * Runs the wait before a ball launches. It first waits Paddle.RESET_DELAY. If a new ball is
 * wanted, it then creates a Ball above the paddle. Next it shows the numbers 3, 2 and 1 as
 * messages, while the ball follows the paddle's x each frame. When the last message ends, it
 * resumes the game and removes itself. It registers itself as breakerRegistry.countdown, and both
 * cancel and countdown_done clear that entry. In demo games no numbers appear and it finishes as
 * soon as the delay ends.
 */
package net.zennenex.breaker.objects;

import android.graphics.Canvas;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.messages.Message;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.Renderer;
import net.zennenex.lib.blender.Blender;

public class LaunchCountdown extends BreakerGameObject implements Renderer.RendererObject, BroadcastManager.BroadcastEventListener {

	private Blender delay;
	private boolean newBall;
	private Ball launch_ball;
	private Message message;
	private int last_number_displayed;

	/**
	 * Always starts the countdown at 3
	 */
	private int countdown_start = 3;

	public LaunchCountdown(boolean newBall) {
		super(0,0,0,0);
		
		this.newBall = newBall;
		
		this.delay = new Blender(0, 100, Paddle.RESET_DELAY);

		registry.broadcastManager.addEventListener(this);
		BreakerGameObject.breakerRegistry.countdown = this;
		
		BaseObject.registry.objectRoot.add(this);
	}
	
	/**
	 * Clearing the message makes the next add_message start again at 3, and the new delay must run
	 * out before that happens.
	 */
	public void reset() {
		this.message = null;		
		this.delay = new Blender(0, 100, Paddle.RESET_DELAY);
	}
	
	public void cancel() {
		BaseObject.registry.objectRoot.remove(this);
		breakerRegistry.countdown = null;
	}

	public void add_message() {
		//start the countdown or go one below the previous number
		if(message==null) {
			// The first message shows countdown_start; each later one shows one less, giving 3,
			// then 2, then 1.
			last_number_displayed = countdown_start;
		} else {
			last_number_displayed--;
		}
			
		message = new Message(
			String.valueOf(last_number_displayed),
			Defaults.game_center_x(),
			Defaults.message_countdown_y()
		);
		
		// The three phase times add up to 750 for each number.
		message.TIME_FADE_IN = 50;
		message.TIME_HOLD = 500;
		message.TIME_FADE_OUT = 200;
	}

	public void render(Canvas canvas) {
		
		//no countdown message in a demo game
		if(!StateManager.demo_game) {
			if(message!=null)
				message.render(canvas);
		}
	}

	public int get_renderer_level() {
		return 0;
	}

	public void update(long frame_time) {
		if(delay!=null) {
			delay.update(frame_time);
			if(delay.done()) {				
				delay = null;
				// The null check stops a reset from creating a second ball.
				if(newBall && launch_ball==null)
					launch_ball = new Ball(
						BreakerGameObject.breakerRegistry.paddle.get_xPos(),
						Defaults.ball_top()
					);

				//automatically finish if demo game...
				if(StateManager.demo_game) {
					countdown_done();
					return;
				}

				add_message();
			}
		}

		if(launch_ball!=null)
			launch_ball.move(BreakerGameObject.breakerRegistry.paddle.get_xPos());

		if(message!=null) {
			message.update(frame_time);
			// A number's message ending at 1 finishes the countdown, and any higher number moves
			// on to the next.
			if(message.done())
				if(last_number_displayed<=1)
					countdown_done();
				else
					add_message();
		}
	}

	private void countdown_done() {
		// Dropping the ball reference stops the per-frame move calls that make it follow the
		// paddle.
		launch_ball=null;
		StateManager.resume_game();
		BaseObject.registry.objectRoot.remove(this);
		breakerRegistry.countdown = null;
	}

	public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {

		//remove only on this event type
		switch(e.getType()) {
			// Only NUKE_RESET removes the countdown; SOFT_RESET and SCORE_BALLS are ignored.
			case BreakerBroadcasts.NUKE_RESET:
				BaseObject.registry.objectRoot.remove(this);
				break;
		}
	}
}
