/*
 * Draws a square, ring-shaped progress indicator behind the TextView's own text. reStart resets
 * progress and schedules progressChangeTask on a main-thread Handler. Each run moves progress one
 * step, notifies the listener, redraws, and reschedules itself until it reaches 0 or 100. onDraw
 * turns progress into an arc sweep from the top, and detaching from the window cancels the pending
 * step.
 */
package com.norrinex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round countdown button: a filled circle with an outline, an arc that follows the progress,
 * and the TextView's own text in the middle. Progress runs in 100 steps over the set time.
 */
public class CircleProgressbar extends TextView {

    /**
     * COUNT runs the progress from 0 up to 100, COUNT_BACK from 100 down to 0.
     */
    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    /**
     * Called on the main thread with the what given at registration, so one listener can tell
     * several views apart.
     */
    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private int outLineColor = Color.BLACK;
    private int outLineWidth = 2;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private ProgressType progressType = ProgressType.COUNT;
    /**
     * The full run time; each of the 100 steps waits timeMillis / 100, so the default 3000 gives
     * 30 ms per step.
     */
    private long timeMillis = 3000;
    /**
     * Ranges over 0 to 100 in steps of one; 0 until reStart is first called.
     */
    private int progress;

    private OnCountdownProgressListener listener;
    private int listenerWhat;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // COUNT goes 0, 1, … 100; COUNT_BACK goes 100, 99, … 0.
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
            invalidate();
            // Stops once an end is reached: in COUNT the step that reaches 100 is the last,
            // notified and drawn but not rescheduled.
            if (progress > 0 && progress < 100) {
                handler.postDelayed(this, timeMillis / 100);
            }
        }
    };

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    /**
     * Resets progress without cancelling a pending step, so a run already going continues from the
     * new start value.
     */
    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        resetProgress();
        invalidate();
    }

    /**
     * No redraw or reschedule; the new value applies from the next delay that is scheduled.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    /**
     * Starts the countdown again from its beginning.
     */
    public void reStart() {
        // Removes any pending step first so that two loops never run at once and double the speed.
        handler.removeCallbacks(progressChangeTask);
        resetProgress();
        // Integer division: a timeMillis under 100 gives a delay of 0, and the steps run back to
        // back.
        handler.postDelayed(progressChangeTask, timeMillis / 100);
    }

    private void resetProgress() {
        progress = progressType == ProgressType.COUNT ? 0 : 100;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop so that the handler does not keep the detached view alive.
        handler.removeCallbacks(progressChangeTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the larger side for both, so the view is always square and the text's own size is
        // never cut.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the full progress width, so the inner circle sits inside the arc's stroke.
        float outer = size / 2f - progressLineWidth;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, outer, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, outer, paint);

        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        // The arc's radius is inset by half the stroke, because strokes are centred on the path:
        // at size 100 and width 8, r is 46 and the stroke's outer edge is 50.
        float r = size / 2f - progressLineWidth / 2f;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 90 degrees.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);

        // Called last so that the text draws over the circle and arc.
        super.onDraw(canvas);
    }
}
