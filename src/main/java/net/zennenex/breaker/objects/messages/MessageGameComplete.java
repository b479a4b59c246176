/*
 * Shows "Game Complete" at the center of the next-level message line and pauses the game as soon
 * as it is built. The fades each take TIME_NEXT_LEVEL_MSG_FADE() and the hold fills the rest, so
 * the three phases add up to TIME_NEXT_LEVEL_MSG().
 */
package net.zennenex.breaker.objects.messages;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.StateManager;

public class MessageGameComplete extends Message {
    private boolean next_level_started, last_level_nuked;

    public MessageGameComplete() {
        super("Game Complete", Defaults.game_center_x(), Defaults.message_next_level_y());
        TIME_FADE_IN = Defaults.TIME_NEXT_LEVEL_MSG_FADE();
        TIME_HOLD = Defaults.TIME_NEXT_LEVEL_MSG() - (2 * Defaults.TIME_NEXT_LEVEL_MSG_FADE());
        TIME_FADE_OUT = Defaults.TIME_NEXT_LEVEL_MSG_FADE();
        TIME_TOTAL = Defaults.TIME_NEXT_LEVEL_MSG();

        last_level_nuked = false;
        next_level_started = false;

        StateManager.pause_game();
    }

    public void update(long time_frame) {
        super.update(time_frame);

        if(!last_level_nuked && duration > Defaults.TIME_NEXT_LEVEL_MSG_KILL_OLD_LEVEL()) {
            last_level_nuked = true;
        }

        // The flag makes game_done() run at most once, in the first frame after duration passes
        // the create-level time. super.update runs first, so this still happens in the frame the
        // message removes itself.
        if(!next_level_started && duration > Defaults.TIME_NEXT_LEVEL_MSG_CREATE_LEVEL()) {
            next_level_started = true;
            StateManager.game_done();
        }
    }
}
