/*
 * On a paddle hit, adds three full-size balls at one point, the pickup's x and
 * Defaults.ball_top(), then alerts "Multi-ball". Unlike PowerUpExplode, it does not pass a
 * diameter.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.R;
import net.zennenex.breaker.objects.Ball;

public class PowerUpMultiBall extends PowerUp {

    public PowerUpMultiBall(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_multi_ball;
    }

    public void apply_special() {
        new Ball(xPos, Defaults.ball_top());
        new Ball(xPos, Defaults.ball_top());
        new Ball(xPos, Defaults.ball_top());

        breakerRegistry.alert.alert("Multi-ball");
    }
}
