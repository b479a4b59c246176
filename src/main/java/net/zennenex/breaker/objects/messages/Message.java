/*
 * Floating text that fades in, holds and fades out in three phases timed by the public TIME_
 * fields, which subclasses overwrite in their constructors. update adds each frame's time to
 * duration and removes the object from the registry's objectRoot once all three phases are over.
 * render turns the current duration into the alpha of one centered, anti-aliased, bold-italic
 * line.
 */
package net.zennenex.breaker.objects.messages;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.Renderer;

public class Message extends BreakerGameObject implements Renderer.RendererObject {

    public long TIME_FADE_IN = 200;
    public long TIME_HOLD = 600;
    public long TIME_FADE_OUT = 400;
    public long TIME_TOTAL = 1200;

    protected long duration;
    protected String message;
    /**
     * Text color channels; they stay 0 (black) unless set_rgb is called.
     */
    private int red, green, blue;

    public Message(String t_message, double t_xPos, double t_yPos){
        super(t_xPos, t_yPos, 0, 0);
        message = t_message;
    }

    public void set_rgb(int t_red, int t_green, int t_blue) {
        red = t_red;
        green = t_green;
        blue = t_blue;
    }

    public int getTextSize() {
        return Defaults.message_size();
    }
    public void render(Canvas canvas) {
        int alpha;
        // With the defaults 200/600/400, a duration of 100 gives alpha 127 (255 × 0.5, truncated)
        // and 500 gives 255. A duration of 1000 is 200 into the fade-out, which also gives 127.
        if(duration < TIME_FADE_IN) {
            alpha = (int) (255 * ( (double) duration / TIME_FADE_IN));
        } else if(duration < (TIME_FADE_IN + TIME_HOLD)) {
            alpha = 255;
        } else {
            double fade_time = duration - (TIME_FADE_IN + TIME_HOLD);
            alpha = (int)(255 * (1.0 - (fade_time / TIME_FADE_OUT)));
        }

        Paint myPaint = new Paint();
        myPaint.setTextSize(getTextSize());
        myPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
        myPaint.setAntiAlias(true);
        // CENTER alignment makes xPos the horizontal middle of the text, and Canvas.drawText
        // treats yPos as the baseline.
        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setARGB(alpha, red, green, blue);

        canvas.drawText(message, (float) xPos, (float) yPos, myPaint);
    }

    public int get_renderer_level() {
        return 0;
    }

    public void update(long time_frame) {
        duration += time_frame;
        // Removal and done() test the same sum of the three phases, so done() turns true in the
        // same frame that the object leaves objectRoot.
        if(duration > (TIME_FADE_IN + TIME_HOLD + TIME_FADE_OUT)) {
            BaseObject.registry.objectRoot.remove(this);
        }
    }

    public boolean done(){
        return duration > (TIME_FADE_IN + TIME_HOLD + TIME_FADE_OUT);
    }
}
