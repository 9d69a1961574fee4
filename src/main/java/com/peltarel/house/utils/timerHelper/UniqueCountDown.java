/*
 * Keeps at most one shared countdown: either a default 60-second timer ticking each second, or one
 * built by reset with chosen times. defInstance reuses the existing instance while it is the
 * default one, even if it is running, and otherwise replaces it. reset always cancels and replaces
 * it. Ticks and completion are logged, then forwarded to the CallbackAction set through setAction.
 */
package com.peltarel.house.utils.timerHelper;

import com.peltarel.house.utils.CommonUtils;

public class UniqueCountDown extends TimerTicker {

    public static UniqueCountDown countDown;
    /**
     * True while the shared instance came from defInstance; reset sets it false, so the next
     * defInstance discards that timer.
     */
    public static boolean isDefault = true;
    private CallbackAction action;

    public static final int DEF_REPEAT_TIME_LIMIT = 60 * 1000;
    public static final int DEF_Interval = 1000;

    public static UniqueCountDown defInstance() {
        // A custom timer is cancelled and detached from its callback before being dropped, so
        // getInstance below builds a fresh default one.
        if (countDown != null && !isDefault) {
            if (countDown.isRunning()) {
                countDown.cancel();
            }
            countDown.clearAction();
            countDown = null;
        }
        isDefault = true;

        return getInstance(DEF_REPEAT_TIME_LIMIT, DEF_Interval);
    }

    public static UniqueCountDown reset(long millisInFuture, long countDownInterval) {
        // 关闭现有的计时
        if (countDown != null) {
            if (countDown.isRunning()) {
                countDown.cancel();
            }
            countDown.clearAction();
            countDown = null;
        }
        isDefault = false;
        // getInstance always creates here, because countDown was just cleared.
        return getInstance(millisInFuture, countDownInterval);
    }

    private static UniqueCountDown getInstance(long millisInFuture, long countDownInterval) {
        // Creates only when no instance exists; otherwise the given times are ignored and the
        // current one is returned.
        if (countDown == null) {
            countDown = new UniqueCountDown(millisInFuture, countDownInterval);
        }
        return countDown;
    }

    public interface CallbackAction {
        void onTimeGo(int sec);

        void onTimeArrived();
    }

    public void clearAction() {
        this.setAction(null);
    }

    public void setAction(CallbackAction run) {
        this.action = run;
    }

    private UniqueCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTimeGo(int sec) {
        CommonUtils.debugLog("TAG", "run: " + sec);

        // With no action set, ticks are only logged.
        if (action != null) {
            action.onTimeGo(sec);
        }
    }

    @Override
    public void onTimeArrived() {
        CommonUtils.debugLog("TAG", "onTimeArrived ");

        if (action != null) {
            action.onTimeArrived();
        }
    }
}
