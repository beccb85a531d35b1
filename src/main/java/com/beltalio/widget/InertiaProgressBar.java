/*
 * Draws a circular progress ring that fills clockwise from the top over period seconds, then
 * empties, pauses and notifies an OnCompleteListener. The animation drives itself from onDraw:
 * while continuing is true, each frame adds 50 to time, recomputes progress and schedules the next
 * frame 50 ms later. The counter therefore advances per drawn frame rather than by measured clock
 * time. pause(), cancel(), start() and restore() only change continuing (restore also zeroes time)
 * and request a redraw, which starts or stops that loop. continuing starts true, so the ring
 * begins filling on its first draw.
 */
package com.beltalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.beltalio.R;

public class InertiaProgressBar extends View {

    private static final String TAG = "InertiaProgressBar";
    private int progressBarcolor;

    private int barRadius;

    private int barThickness;

    private Paint paint;

    private RectF rectf;

    private float progress = 0;

    private boolean continuing = true;

    private Runnable ContinuingTask = new Runnable() {
        @Override
        public void run() {
            continuing = false;
            invalidate();
        }
    };
    /**
     * Nominal elapsed milliseconds, advanced by 50 per frame and reset to 0 on completion or by
     * restore().
     */
    int time = 0;
    private int barLayerColor;
    private Paint layerPaint;
    private int progressbarPadding;
    private Paint bgPaint;

    private OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onComplete();
    }

    public InertiaProgressBar(Context context) {
        this(context, null);
    }

    public InertiaProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InertiaProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttr(context, attrs);
        initPaint();
    }

    /**
     * Cycle length in seconds; onDraw compares it, times 1000, with time.
     */
    public int period;

    private void loadAttr(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InertiaProgressBar);
        progressBarcolor = ta.getColor(R.styleable.InertiaProgressBar_ipbFillColor, Color.parseColor("#6945CD"));
        barLayerColor = ta.getColor(R.styleable.InertiaProgressBar_ipbLayerColor, Color.parseColor("#F1F8FF"));
        // These defaults are raw pixels, returned as given when the attribute is absent.
        barRadius = ta.getDimensionPixelSize(R.styleable.InertiaProgressBar_ipbRadius, 55);
        barThickness = ta.getDimensionPixelSize(R.styleable.InertiaProgressBar_ipbThickness, 12);
        progressbarPadding = ta.getDimensionPixelSize(R.styleable.InertiaProgressBar_ipbPadding, 30);
        period = ta.getInteger(R.styleable.InertiaProgressBar_ipbCycle, 180);

        ta.recycle();
    }

    private void initPaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(barThickness);
        paint.setColor(progressBarcolor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        // Copies stroke width, cap and style from paint, so the track ring matches the progress
        // arc in everything but color.
        layerPaint = new Paint(paint);
        layerPaint.setColor(barLayerColor);

        bgPaint = new Paint(paint);

        bgPaint.setColor(0xffffffff);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(0.1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored and the view is a square that fits ring and padding: with
        // the defaults, 2*(55+12+30) = 194 px.
        int size = barRadius * 2 + barThickness * 2 + progressbarPadding * 2;
        setMeasuredDimension(size, size);

        if (rectf == null) {
            // Insetting by half the thickness centres the stroke so its inner edge sits at
            // barRadius: with the defaults the rect spans 36 to 158, giving stroke radius 61
            // around centre 97 and inner edge 55. The rect is built only on the first measure.
            int padding = progressbarPadding + barThickness / 2;
            rectf = new RectF(padding, padding, size - padding, size - padding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (continuing) {
            // Completes when the next step would reach the period: with period 180, the frame that
            // sets time to 179950 draws a full circle, and the next one resets to 0, pauses and
            // calls the listener; a period of 0 completes on the first frame.
            if (time + 50 >= period * 1000) {
                progress = 0;
                time = 0;
                pause();  //执行完毕后暂停

                //回调完成方法
                if (onCompleteListener != null)
                    onCompleteListener.onComplete();

            } else {
                time += 50;
                // Progress runs one step ahead of time, so the first frame already shows
                // 100/180000 of the circle with period 180.
                progress = (time + (float) 50) / (period * 1000);
            }
        }

        float sweepAngle = progress * 360;

        //绘制背景
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, getMeasuredWidth() / 2, bgPaint);
        //绘制底层
        canvas.drawArc(rectf, 0, 360, false, layerPaint);
        //绘制弧线
        canvas.drawArc(rectf, -90, sweepAngle, false, paint);

        // Only a running bar schedules another frame; in the completion branch, pause() has
        // already cleared continuing, which ends the loop.
        if (continuing)
            postInvalidateDelayed(50);
    }

    public void pause() {
        continuing = false;
        postInvalidate();
    }

    /**
     * Acts like pause() but does nothing when the bar is already stopped; neither resets time, so
     * start() resumes from the same point.
     */
    public void cancel() {
        if (!continuing)
            return;
        else {
            continuing = false;
            postInvalidate();
        }
    }

    public void start() {
        if (continuing) return;
        else {
            continuing = true;
            postInvalidate();
        }
    }

    /**
     * Restarts from an empty ring, and does nothing while the bar is running.
     */
    public void restore() {
        if (!continuing) {
            continuing = true;
            this.time = 0;
            postInvalidate();
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }
}
