/*
 * On a paddle hit, constructs a new Gun without keeping a reference to it and shows a "Fire
 * Paddle" alert.
 */
package net.zennenex.breaker.objects.powerups;

import net.zennenex.breaker.R;
import net.zennenex.breaker.objects.Gun;

public class PowerUpFirePaddle extends PowerUp {

    public PowerUpFirePaddle(double t_xPos, double t_yPos) {
        super(t_xPos, t_yPos);
    }

    public int get_image_ref() {
        return R.drawable.powerup_fire_paddle;
    }

    public void apply_special() {
        new Gun();
        breakerRegistry.alert.alert("Fire Paddle");
    }
}
