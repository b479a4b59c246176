/*
 * On a paddle hit, calls the paddle's small_paddle() and shows a "Small Paddle" alert.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.R;

public class PowerUpSmallPaddle extends PowerUp {

    public PowerUpSmallPaddle(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_small_paddle;
    }

    public void apply_special() {
        breakerRegistry.paddle.small_paddle();
        breakerRegistry.alert.alert("Small Paddle");
    }
}
