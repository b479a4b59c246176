/*
 * Time-bonus score popup centered 1.5 message sizes below the next-level message line.
 */
package net.zennenex.breaker.objects.messages;

import net.zennenex.breaker.Defaults;

public class MessageScoreLevel extends MessageScore {
    public MessageScoreLevel(int t_points) {
        super(Defaults.game_center_x(), Defaults.message_next_level_y() + 1.5 * Defaults.message_size(), t_points, "time bonus ");

        // The rise Blender was made in MessageScore's constructor, so it keeps the score-ball
        // length while the fades and the moment of scoring use these next-level timings.
        TIME_FADE_IN = Defaults.TIME_NEXT_LEVEL_MSG_FADE();
        TIME_HOLD = Defaults.TIME_NEXT_LEVEL_MSG() - (2 * Defaults.TIME_NEXT_LEVEL_MSG_FADE());
        TIME_FADE_OUT = Defaults.TIME_NEXT_LEVEL_MSG_FADE();
        TIME_TOTAL = Defaults.TIME_NEXT_LEVEL_MSG();
    }

}
