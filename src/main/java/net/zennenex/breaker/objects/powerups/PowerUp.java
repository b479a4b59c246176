/*
 * Pickups fall while the state is GAME_RUNNING and, once their bottom edge reaches the paddle's
 * top, ask the collision world for overlaps. Touching a Paddle runs the subclass's apply_special
 * and counts the pickup as used; touching a Goal counts it as missed; either way it stops and
 * shrinks. Subclasses only supply a drawable and apply_special. PowerUpType maps each type to its
 * subclass and picks types for demo play.
 */
package net.zennenex.breaker.objects.powerups;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.Game;
import net.zennenex.breaker.ImageLoader;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.objects.Goal;
import net.zennenex.breaker.objects.Paddle;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.Renderer;
import net.zennenex.lib.blender.Blender;

/**
 * A falling pickup. It registers with powerUpManager and the broadcast listeners when constructed.
 * Hitting the paddle or the goal shrinks it to zero over THROB_TIME, and then it removes itself.
 */
abstract public class PowerUp extends BreakerGameObject
        implements Renderer.RendererObject, CollisionWorld.CollisionObject, BroadcastManager.BroadcastEventListener {

    /**
     * Length of every shrink Blender, in the same units as update's time_frame.
     */
    public static final int THROB_TIME = 100;

    /**
     * Cached scaled bitmap, rebuilt by render whenever the drawn width changes or the bitmap is
     * null.
     */
    private transient Bitmap image;
    private int widthLastRendered;
    private boolean dead = false;
    private double speed = Defaults.powerup_speed();
    /**
     * Field initializers run after the superclass constructor, so width is the size that
     * constructor left. Blending from width to width holds full size until a hit swaps in a
     * shrinking Blender.
     */
    private Blender size_changer = new Blender(width, width, THROB_TIME);

    public PowerUp(double t_xPos, double t_yPos) {
        // Half the size is subtracted so the given point becomes the pickup's center: with size
        // 40, x 100 gives xPos 80.
        super(t_xPos - Defaults.powerup_size() / 2, t_yPos - Defaults.powerup_size() / 2, Defaults.powerup_size(), Defaults.powerup_size());
        breakerRegistry.powerUpManager.add(this);
        registry.broadcastManager.addEventListener(this);
    }

    public abstract int get_image_ref();

    public abstract void apply_special();

    public void update(long time_frame) {
        size_changer.update(time_frame);
        // Once dead, the pickup stops moving and colliding but stays registered and drawn until
        // the shrink Blender finishes.
        if (dead) {
            if(size_changer.done()) {
                breakerRegistry.powerUpManager.remove(this);
            }
            return;
        }
        // It moves only while the game is running. Since -cos(180°) is 1, the step is time_frame *
        // speed / 1000; a frame of 16 at speed 300 moves it down 4.8.
        if (StateManager.game_state == StateManager.GAME_RUNNING) {
            // move the powerup down the screen
            yPos -= Math.cos(Math.toRadians(180)) / 1000 * time_frame * speed;

            // The find_collisions query is skipped until the pickup's bottom edge reaches
            // Defaults.paddle_top().
            if (yPos + height < Defaults.paddle_top()) return;

            ArrayList<CollisionWorld.CollisionObject> vert = registry.collisionWorld.find_collisions(this, xPos, yPos, width, height);

            int size = vert.size();
            for (int i = 0; i < size; i++) {
                CollisionWorld.CollisionObject obj = vert.get(i);

                if (obj instanceof Paddle) {
                    apply_special();
                    dead = true;
                    // Starting from the current blended size means the shrink does not jump back
                    // to full size first.
                    size_changer = new Blender(size_changer.get_blend(), 0, THROB_TIME);

                    breakerRegistry.randomStats.no_powerups_used += 1;
                } else if (obj instanceof Goal) {
                    dead = true;
                    size_changer = new Blender(size_changer.get_blend(), 0, THROB_TIME);

                    breakerRegistry.randomStats.no_powerups_missed += 1;
                }
            }
        }
    }

    @Override
    public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {
        // SOFT_RESET and SCORE_BALLS shrink it away without applying or counting it. NUKE_RESET,
        // which MessageNextLevel sends, removes it at once with no animation.
        switch (e.getType()) {
            case BreakerBroadcasts.SOFT_RESET:
            case BreakerBroadcasts.SCORE_BALLS:
                dead = true;
                size_changer = new Blender(size_changer.get_blend(), 0, THROB_TIME);
                break;
            case BreakerBroadcasts.NUKE_RESET:
                breakerRegistry.powerUpManager.remove(this);
                break;
        }
    }

    @Override
    public void render(Canvas canvas) {
        int width = (int)size_changer.get_blend();
        int height = width;
        // These offsets center the smaller square in the pickup's box: a box of 40 drawn at 20 is
        // shifted 10 right and 10 down.
        int xPos = (int)(this.xPos + (this.width - width)/2);
        int yPos = (int)(this.yPos + (this.height - height)/2);

        // The bitmap is rescaled only when the integer width changes, so a falling pickup reuses
        // one bitmap while a shrinking one rescales most frames.
        if(width != widthLastRendered || image == null) {
            image = ImageLoader.getImage(get_image_ref());
            // createScaledBitmap rejects a zero size, so the end of the shrink draws a 1×1 bitmap
            // instead.
            image = Bitmap.createScaledBitmap(image, Math.max(width, 1), Math.max(height, 1), true);
            widthLastRendered = width;
        }

        canvas.drawBitmap(image, xPos, yPos, null);
    }

    public void testCollision(ArrayList<CollisionWorld.CollisionObject> collisions, BaseObject requestor,
                              double t_xPos, double t_yPos, double t_width, double t_height) {
        // Only the paddle's queries report the pickup, so every other requestor passes through it.
        if (!(requestor instanceof Paddle)) return;

        if (CollisionWorld.testCollision(t_xPos, t_yPos, t_width, t_height, this.xPos, this.yPos, this.width, this.height)) {
            collisions.add(this);
        }
    }

    public int get_renderer_level() {
        return 0;
    }

    public boolean get_dead() {
        return dead;
    }

    public enum PowerUpType {
        NONE, BIG_PADDLE, SMALL_PADDLE, EXTRA_BALL, FIRE_PADDLE,
        POWER_BALL, MULTI_BALL, SWITCH_PADDLE, FAST_BALL, EXPLODE_BALL;

        /**
         * The PowerUp constructor registers every pickup, so callers need not keep the result.
         * NONE matches no case and yields null.
         */
        public static PowerUp addNewPowerUp(PowerUpType type, double xPos, double yPos) {
            PowerUp powerUp = null;
            switch (type) {
                case BIG_PADDLE:
                    powerUp = new PowerUpBigPaddle(xPos, yPos);
                    break;
                case SMALL_PADDLE:
                    powerUp = new PowerUpSmallPaddle(xPos, yPos);
                    break;
                case EXTRA_BALL:
                    powerUp = new PowerUpExtraBall(xPos, yPos);
                    break;
                case FIRE_PADDLE:
                    powerUp = new PowerUpFirePaddle(xPos, yPos);
                    break;
                case POWER_BALL:
                    powerUp = new PowerUpPowerBall(xPos, yPos);
                    break;
                case MULTI_BALL:
                    powerUp = new PowerUpMultiBall(xPos, yPos);
                    break;
                case SWITCH_PADDLE:
                    powerUp = new PowerUpSwitchPaddle(xPos, yPos);
                    break;
                case FAST_BALL:
                    powerUp = new PowerUpFastBall(xPos, yPos);
                    break;
                case EXPLODE_BALL:
                    powerUp = new PowerUpExplode(xPos, yPos);
                    break;
            }

            return powerUp;
        }

        /**
         * SWITCH_PADDLE becomes BIG_PADDLE, and SMALL_PADDLE, POWER_BALL and EXPLODE_BALL become
         * MULTI_BALL. Of the ten values, MULTI_BALL therefore covers 4 and BIG_PADDLE 2, while
         * NONE, EXTRA_BALL, FIRE_PADDLE and FAST_BALL keep 1 each.
         */
        public static PowerUpType getRandomDemoPowerUp() {
            PowerUpType[] powerUps = values();

            int rand = Game.rand.nextInt(powerUps.length);
            PowerUpType powerUp = powerUps[rand];

            switch (powerUp) {
                case SWITCH_PADDLE:
                    powerUp = BIG_PADDLE;
                    break;
                case SMALL_PADDLE:
                case POWER_BALL:
                case EXPLODE_BALL:
                    powerUp = MULTI_BALL;
                    break;
            }

            return powerUp;
        }
    }
}
