package net.zennenex.breaker.objects.messages;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.LevelCreator;
import net.zennenex.breaker.StateManager;

/**
 * This pauses the game. After the create-level time it advances the level and builds it; after the
 * kill-old-level time it broadcasts NUKE_RESET.
 */
public class MessageNextLevel extends Message {
    private boolean next_level_started, last_level_nuked;

    public MessageNextLevel() {
        super("Next Level", Defaults.game_center_x(), Defaults.message_next_level_y());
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

        // Creation is checked before the broadcast, so if both thresholds pass in one frame the
        // new level is built before NUKE_RESET goes out.
        if(!next_level_started && duration > Defaults.TIME_NEXT_LEVEL_MSG_CREATE_LEVEL()) {
            next_level_started = true;
            // The counter must advance before create_level so that get_level returns the new
            // number.
            breakerRegistry.randomStats.next_level();
            LevelCreator.create_level(Defaults.game.getContext(), breakerRegistry.randomStats.get_level());
        }

        if(!last_level_nuked && duration > Defaults.TIME_NEXT_LEVEL_MSG_KILL_OLD_LEVEL()) {
            last_level_nuked = true;
            // PowerUp removes itself as soon as it receives NUKE_RESET.
            registry.broadcastManager.broadcast(BreakerBroadcasts.NUKE_RESET);
        }
    }
}
