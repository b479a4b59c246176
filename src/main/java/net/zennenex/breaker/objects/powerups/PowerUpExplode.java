/*
 * Pickup that never falls: its constructor runs the effect at once, spawning three smaller balls
 * at its top-left corner, and then takes itself back out of powerUpManager.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.R;
import net.zennenex.breaker.objects.Ball;

public class PowerUpExplode extends PowerUp {

    public PowerUpExplode(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);

        apply_special();

        breakerRegistry.powerUpManager.remove(this);
    }

    public int get_image_ref() {
        return R.drawable.powerup_multi_ball;
    }

    public void apply_special() {
        // Multiplying before dividing keeps integer precision, so a ball_diam of 20 gives 60 / 4 =
        // 15.
        int diam = Defaults.ball_diam() * 3/4;

        // Create 3 new balls
        new Ball(xPos, yPos, diam);
        new Ball(xPos, yPos, diam);
        new Ball(xPos, yPos, diam);

        breakerRegistry.alert.alert("Ball Explosion");
    }
}
