/*
 * On a paddle hit, calls the paddle's switch_paddle() and shows a "Switch Paddle" alert.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.R;

public class PowerUpSwitchPaddle extends PowerUp {

    public PowerUpSwitchPaddle(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_switch_paddle;
    }

    public void apply_special() {
        breakerRegistry.paddle.switch_paddle();

        breakerRegistry.alert.alert("Switch Paddle");
    }
}
