/*
 * On a paddle hit, calls the ball manager's fast_ball() and shows a "Fast Ball" alert.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.R;

public class PowerUpFastBall extends PowerUp {

    public PowerUpFastBall(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_fast_ball;
    }

    public void apply_special() {
        breakerRegistry.ballManager.fast_ball();

        breakerRegistry.alert.alert("Fast Ball");
    }
}
