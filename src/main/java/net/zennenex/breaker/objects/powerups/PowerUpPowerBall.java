/*
 * On a paddle hit, calls the ball manager's power_ball() and shows a "Power Ball" alert.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.R;

public class PowerUpPowerBall extends PowerUp {

    public PowerUpPowerBall(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_power_ball;
    }

    public void apply_special() {
        breakerRegistry.ballManager.power_ball();

        breakerRegistry.alert.alert("Power Ball");
    }
}
