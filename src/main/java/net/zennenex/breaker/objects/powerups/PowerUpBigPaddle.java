/*
 * Pickup whose effect, run by PowerUp.update on a paddle hit, calls the paddle's big_paddle() and
 * shows a "Big Paddle" alert.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.R;

public class PowerUpBigPaddle extends PowerUp {

    public PowerUpBigPaddle(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_big_paddle;
    }

    public void apply_special() {
        breakerRegistry.paddle.big_paddle();
        breakerRegistry.alert.alert("Big Paddle");
    }
}
