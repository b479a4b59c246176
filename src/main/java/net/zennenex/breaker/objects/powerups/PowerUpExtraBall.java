/*
 * On a paddle hit, adds one ball at the pickup's x position and at Defaults.ball_top() height,
 * then shows an "Extra Ball" alert.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.R;
import net.zennenex.breaker.objects.Ball;

public class PowerUpExtraBall extends PowerUp {

    public PowerUpExtraBall(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_extra_ball;
    }

    public void apply_special() {
        new Ball(xPos, Defaults.ball_top());
        breakerRegistry.alert.alert("Extra Ball");
    }
}
