/*
 * Shows an idle label until start() runs a countdown of coldTime seconds, then redraws each second
 * with the remaining whole seconds, the unit and a fixed suffix in the counting color, and
 * restores the idle label and color when the countdown ends. The inner timer owns the isCounting
 * flag: its constructor sets it and its onFinish clears it. start() reads that flag to refuse a
 * second, overlapping countdown. Detaching from the window cancels the timer and runs onFinish
 * directly to force the idle state.
 */
package com.beltalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.beltalio.R;

public class ColdDownTextView extends AppCompatTextView {

    private static final String TAG = "ColdDownTextView";
    private CountingDownTimer countingDownTimer;
    boolean isCounting = false;
    String idleText;
    @ColorInt
    int idleTextColor;
    @ColorInt
    int coldingTextColor;
    int coldTime;
    String unit;

    public ColdDownTextView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the ColdDownTextView attributes; when they are absent, coldTime
     * defaults to 60 seconds and the counting color to -1.
     */
    public ColdDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColdDownTextView);
        idleText = ta.getString(R.styleable.ColdDownTextView_cdIdleText);
        idleTextColor = ta.getColor(R.styleable.ColdDownTextView_cdIdleTextColor, 0);
        coldingTextColor = ta.getColor(R.styleable.ColdDownTextView_cdColdingTextColor, -1);
        coldTime = ta.getInt(R.styleable.ColdDownTextView_cdColdTime, 60);
        unit = ta.getString(R.styleable.ColdDownTextView_cdUnit);

        setText(idleText);
        setTextColor(idleTextColor);
        ta.recycle();

    }

    public ColdDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if(!isCounting) {
            Log.i(TAG, "onClick: start!");
            // coldTime is in seconds and both arguments are milliseconds, so 60 gives 60000 ms
            // ticking every 1000 ms; building the timer sets isCounting before it starts.
            countingDownTimer = new CountingDownTimer(coldTime * 1000, 1000);
            countingDownTimer.start();
            setTextColor(coldingTextColor);
        }
    }

    public boolean isCounting(){
        return isCounting;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further ticks so the text is not updated after the view leaves the window, and
        // returns to the idle state so a later start() counts again.
        if (countingDownTimer != null) {
            countingDownTimer.cancel();
            countingDownTimer.onFinish();
        }
    }

    private class CountingDownTimer extends CountDownTimer {

        public CountingDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isCounting = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i(TAG, "onTick: ");
            // Integer division floors the remaining time: with 59400 ms left it shows 59 followed
            // by the unit and the suffix.
            setText(millisUntilFinished / 1000 + unit + "后重发");
        }

        @Override
        public void onFinish() {
            // Clearing the flag here lets start() begin a new countdown after a natural finish or
            // a detach.
            isCounting = false;
            setTextColor(idleTextColor);

            setText(idleText);
        }
    }


}
