/*
 * Small points popup that drifts upward by half the message size over its life and credits its
 * points to randomStats once, when the fade-in ends. It keeps Message's fade phases but uses the
 * score-ball timings. Its own render draws the text at half size, always black, and shifted up by
 * the drift.
 */
package net.zennenex.breaker.objects.messages;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import net.zennenex.breaker.Defaults;
import net.zennenex.lib.blender.Blender;

public class MessageScore extends Message {
    private int points;
    private Blender move;
    private boolean scores_added;

    public MessageScore(double t_xPos, double t_yPos, int t_points, String type) {
        // The label is type, then "+ ", then the points, so type "time bonus " with 50 reads "time
        // bonus + 50".
        super(type + "+ " + t_points, t_xPos, t_yPos);
        points = t_points;

        TIME_FADE_IN = Defaults.TIME_SCORE_BALL_MSG_FADE();
        TIME_HOLD = Defaults.TIME_SCORE_BALL_MSG() - (2 * Defaults.TIME_SCORE_BALL_MSG_FADE());
        TIME_FADE_OUT = Defaults.TIME_SCORE_BALL_MSG_FADE();
        TIME_TOTAL = Defaults.TIME_SCORE_BALL_MSG();

        // The Blender is built with the TIME_TOTAL set just above, so the rise spans the whole
        // score-ball message time.
        move = new Blender(0, Defaults.message_size()/2, TIME_TOTAL);

        scores_added = false;
    }

    public void setPos(double t_xPos, double t_yPos) {
        xPos = t_xPos;
        yPos = t_yPos;
    }

    public void update(long time_frame) {
        super.update(time_frame);
        move.update(time_frame);
        // Points are added in the first frame after the fade-in rather than at creation, and the
        // flag stops a second addition.
        if(!scores_added && duration > TIME_FADE_IN) {
            breakerRegistry.randomStats.change_score(points);
            scores_added = true;
        }
    }

    public int getTextSize() {
        return Defaults.message_size()/2;
    }

    public void render(Canvas canvas) {
        int alpha;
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
        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setARGB(alpha, 0, 0, 0);

        // Subtracting the blend moves the text up the screen as the Blender runs from 0 toward
        // message_size()/2.
        canvas.drawText(message, (float) xPos, (float) (yPos - move.get_blend()), myPaint);
    }
}
