/*
 * Works like the game-complete message but shows "Game Over". Building it pauses the game, and its
 * fades and hold split TIME_NEXT_LEVEL_MSG() into equal fades around a hold.
 */
package net.zennenex.breaker.objects.messages;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.StateManager;

public class MessageGameOver extends Message {
    private boolean next_level_started, last_level_nuked;

    public MessageGameOver() {
        super("Game Over", Defaults.game_center_x(), Defaults.message_next_level_y());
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

        // Guarded by its flag, StateManager.game_done() runs at most once, when duration first
        // exceeds TIME_NEXT_LEVEL_MSG_CREATE_LEVEL().
        if(!next_level_started && duration > Defaults.TIME_NEXT_LEVEL_MSG_CREATE_LEVEL()) {
            next_level_started = true;
            StateManager.game_done();
        }

    }
}
