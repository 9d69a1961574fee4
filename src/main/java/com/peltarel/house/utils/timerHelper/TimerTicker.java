/*
 * Wraps Android's CountDownTimer with a running flag and the last reported time left, turning
 * ticks into whole seconds for subclasses. startTick and stopTick do nothing on a repeated start
 * or stop. onTick records the time left before calling onTimeGo, and onFinish clears the state
 * before onTimeArrived.
 */
package com.peltarel.house.utils.timerHelper;

import android.os.CountDownTimer;

public abstract class TimerTicker extends CountDownTimer {

    private long millisLeft = 0;
    private boolean isRun = false;

    public TimerTicker(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Before the first tick, getLeftSec reports the full duration.
        millisLeft = millisInFuture;
    }

    public void startTick() {
        if (!isRun) {
            isRun = true;
            start();
        }
    }

    public void stopTick() {
        if (isRun) {
            cancel();
            millisLeft = 0;
            isRun = false;
        }
    }


    public boolean isRunning() {
        return isRun;
    }

    public int getLeftSec() {
        return mill2Sec(millisLeft);
    }

    public abstract void onTimeGo(int sec);

    public abstract void onTimeArrived();

    @Override
    public void onTick(long millisUntilFinished) {
        millisLeft = millisUntilFinished;
        onTimeGo(mill2Sec(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        millisLeft = 0;
        isRun = false;
        onTimeArrived();
    }

    private int mill2Sec(long mills) {
        // Integer division truncates, so 59999 ms reports 59 seconds.
        return (int) (mills / 1000);
    }

}
