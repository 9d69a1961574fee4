/*
 * Draws a vertical wheel of text items, with the selected item in the middle and its wrapping
 * neighbours above and below, and lets the user drag it. A drag shifts a pixel offset and steps
 * the selected index whenever the offset passes half a row. Lifting the finger starts a Timer task
 * that posts to a Handler every 10 ms; the Handler eases the offset back to zero and then reports
 * the selection. setDatas and setCurrentItem clamp the index to the list, and setDataType picks
 * the suffix and text alignment. onMeasure splits the height into three rows, which both the
 * drawing and the background lines use.
 */
package com.peltarel.house.views.timePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NumberSelectWheel extends View {
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;

    /**
     * X where item text is anchored, set in onMeasure: a third of the width for years, half
     * otherwise.
     */
    private float mViewCenterX;
    private float mViewCenterY;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * One third of the measured height; each of the three visible rows is this tall.
     */
    private int mItemViewHeight;

    private int dataType;
    private List<String> mListItem;
    private int mListCount;
    private Paint mNormalPaint;
    private Paint mSelectPaint;
    private Paint mHLinePaint;
    private Paint mBgPaint;

    /**
     * Extra horizontal shift, in pixels, applied only to the top and bottom neighbours.
     */
    private float offsetX = 20;
    /**
     * False until the first onMeasure, so onDraw draws nothing before sizes exist.
     */
    private boolean mbInit = false;
    /**
     * Current drag or rebound offset in pixels, added to every row's Y; a positive value moves
     * text down.
     */
    private float mRelateMoveLen = 0;
    private int mSelectIndex = 0;
    /**
     * Y of the previous touch event, so each move adds only the change since the last event.
     */
    private float mLastDownY;
    private OnSelectItemListener mSelectItemListener;

    /**
     * Suffix appended to every drawn item, chosen by setDataType.
     */
    private String strExtend;

    public NumberSelectWheel(Context context) {
        super(context);
        initView();
    }

    public NumberSelectWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public int getRealData() {
        // Index plus one, not the item text; for example, index 4 returns 5.
        return mSelectIndex + 1;
    }

    /**
     * Clamps the index into 0 to mListCount - 1; with an empty list the second test leaves it at
     * -1.
     */
    private void checkSelIndexValid() {
        if (mSelectIndex < 0)
            mSelectIndex = 0;
        if (mSelectIndex >= mListCount)
            mSelectIndex = mListCount - 1;
        invalidate();
    }


    public void setOnSelectItemListener(OnSelectItemListener listener) {
        mSelectItemListener = listener;
    }

    public void setDatas(List<String> itemList) {
        mListItem = itemList;
        if (itemList != null) {
            // A shorter list pulls the index to its last item; for example, index 30 with a
            // 29-entry list becomes 28.
            mListCount = mListItem.size();
            checkSelIndexValid();
        }
    }

    public void setDataType(int type) {
        dataType = type;
        // Any other type leaves strExtend unchanged, and a null suffix would be concatenated as
        // the text "null".
        switch (dataType) {
            case TYPE_YEAR:
                strExtend = "年";
                break;
            case TYPE_MONTH:
                strExtend = "月";
                break;
            case TYPE_DAY:
                strExtend = "日";
                break;
        }
        // The text paints take the alignment of the new type.
        initPaint(mNormalPaint, R.color.number_default_text_color, 16);
        initPaint(mSelectPaint, R.color.number_select_text_color, 20);
    }

    public void setCurrentItem(int index) {
        // Fires no listener; only the end of a rebound calls onSelectView.
        mSelectIndex = index;
        checkSelIndexValid();
    }

    private void initView() {
        mAnimTimer = new Timer();
        mListItem = new ArrayList<>();
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Runs from the constructor before setDataType, so dataType is still 0 and every paint
        // gets LEFT alignment until setDataType sets the text paints again.
        initPaint(mBgPaint, R.color.white, 0);
        initPaint(mNormalPaint, R.color.number_default_text_color, 16);
        initPaint(mSelectPaint, R.color.number_select_text_color, 20);
        initPaint(mHLinePaint, R.color.black, 0);
        // Passing null still installs the row background, because setBackground is overridden
        // below.
        setBackground(null);
    }

    private void initPaint(Paint p, @ColorRes int id, float size) {
        p.setStyle(Paint.Style.FILL);
        switch (dataType) {
            case TYPE_YEAR:
                p.setTextAlign(Paint.Align.LEFT);
                break;
            case TYPE_MONTH:
                p.setTextAlign(Paint.Align.CENTER);
                break;
            case TYPE_DAY:
                p.setTextAlign(Paint.Align.RIGHT);
                break;
        }
        p.setColor(getResources().getColor(id));
        // A size of 0 keeps the current text size; the background and line paints use it.
        if (size > 0) {
            p.setTextSize(CommonUtils.sp2px(size));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (dataType) {
            case TYPE_YEAR:
                // Years are LEFT aligned and start at one third. Months are CENTER aligned at the
                // middle, and days are RIGHT aligned so they end there.
                mViewCenterX = (float) (getMeasuredWidth() / 3.0);
                break;
            default:
                mViewCenterX = (float) (getMeasuredWidth() / 2.0);
                break;
        }
        mViewCenterY = (float) (getMeasuredHeight() / 2.0);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        // Integer division; a 301 px view gives 100 px rows.
        mItemViewHeight = mViewHeight / 3;
        mbInit = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mbInit) {
            drawData(canvas);
        }
    }

    private void drawData(Canvas canvas) {
        if (!mListItem.isEmpty()) {
            drawCenterText(canvas);
            drawTopText(canvas);
            drawBottomText(canvas);
        }
    }


    private void drawCenterText(Canvas canvas) {
        float centerTextY = mViewCenterY + mRelateMoveLen;
        Paint.FontMetricsInt fmi = mSelectPaint.getFontMetricsInt();
        // Centers the text on centerTextY, since top is negative and bottom positive; top -20 and
        // bottom 6 give baseline centerTextY + 7.
        float baseLine = (float) (centerTextY - (fmi.bottom + fmi.top) / 2.0);
        String txt = mListItem.get(mSelectIndex) + strExtend;
        canvas.drawText(txt, mViewCenterX, baseLine, mSelectPaint);
    }

    private void drawTopText(Canvas canvas) {
        int index = mSelectIndex - 1;
        // Wraps to the last item when the first is selected; index 0 of 12 shows item 11 above.
        if (index < 0)
            index = mListCount + index;

        float txtY = mViewCenterY - mItemViewHeight + mRelateMoveLen;
        Paint.FontMetricsInt fmi = mNormalPaint.getFontMetricsInt();
        float baseLine = (float) (txtY - (fmi.bottom + fmi.top) / 2.0);
        String txt = mListItem.get(index) + strExtend;
        canvas.drawText(txt, offsetX + mViewCenterX, baseLine, mNormalPaint);
    }

    private void drawBottomText(Canvas canvas) {
        int index = mSelectIndex + 1;
        if (index >= mListCount)
            index = index - mListCount;

        float txtY = mViewCenterY + mItemViewHeight + mRelateMoveLen;
        Paint.FontMetricsInt fmi = mNormalPaint.getFontMetricsInt();
        float baseLine = (float) (txtY - (fmi.bottom + fmi.top) / 2.0);
        String txt = mListItem.get(index) + strExtend;
        canvas.drawText(txt, offsetX + mViewCenterX, baseLine, mNormalPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUp();
                break;

        }
        // Returning true for every event keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }


    private Timer mAnimTimer;
    private AnimTask task;

    /**
     * Pixels the offset moves toward zero on each 10 ms tick.
     */
    public final static float AUTO_REBOUND_SPEED = 1.5f;
    /**
     * Built without a Looper, so it runs on the thread that created the view, not on the Timer
     * thread.
     */
    Handler uiUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Within one step of zero the offset snaps to 0 and the timer stops; 1.2 snaps, while
            // 3.0 steps to 1.5.
            if (Math.abs(mRelateMoveLen) < AUTO_REBOUND_SPEED) {
                mRelateMoveLen = 0;
                if (mAnimTimer != null) {
                    mAnimTimer.cancel();
                    mAnimTimer.purge();
                    mAnimTimer = null;
                }
                // Nulling task here keeps ticks that are already queued from firing the listener a
                // second time.
                if (task != null) {
                    task.cancel();
                    task = null;
                    // The listener fires once, when settling ends, not during the drag, and not
                    // while the list is empty.
                    if (mSelectItemListener != null && !mListItem.isEmpty()) {
                        mSelectItemListener.onSelectView(mSelectIndex, mListItem.get(mSelectIndex));
                    }
                }
            } else {
                // Moves toward zero by AUTO_REBOUND_SPEED and keeps the sign; -4.0 becomes -2.5.
                mRelateMoveLen = (float) (mRelateMoveLen - mRelateMoveLen / Math.abs(mRelateMoveLen) * AUTO_REBOUND_SPEED);
            }
            invalidate();
        }
    };

    /**
     * Runs on the Timer thread and only posts a message, so view state is changed on the handler's
     * thread.
     */
    private class AnimTask extends TimerTask {
        Handler handler;

        AnimTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    private void actionDown(MotionEvent event) {
        // Stops a running rebound so the new drag continues from the current offset.
        if (task != null) {
            task.cancel();
            task = null;
        }
        mLastDownY = event.getY();
    }

    private void actionMove(MotionEvent event) {
        mRelateMoveLen += (event.getY() - mLastDownY);
        // Past half a row, the selection steps and the offset shifts by a full row so the text
        // stays in place. With 100 px rows, an offset of 55 becomes -45 and the previous item is
        // selected.
        if (mRelateMoveLen > mItemViewHeight / 2) {
            mRelateMoveLen -= mItemViewHeight;
            mSelectIndex--;
            if (mSelectIndex < 0) {
                mSelectIndex = mListCount - 1;
            }
        } else if (mRelateMoveLen < -mItemViewHeight / 2) {
            mRelateMoveLen += mItemViewHeight;
            mSelectIndex++;
            if (mSelectIndex >= mListCount) {
                mSelectIndex = 0;
            }
        }
        // Resets the reference point so the next move adds only its own change.
        mLastDownY = event.getY();
        invalidate();
    }

    private void actionUp() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mAnimTimer == null)
            mAnimTimer = new Timer();
        task = new AnimTask(uiUpdateHandler);
        // The first tick runs at once, then one every 10 ms until the handler stops it.
        mAnimTimer.schedule(task, 0, 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer's thread ends with the view; actionUp makes a new one when needed.
        if (mAnimTimer != null) {
            mAnimTimer.cancel();
            mAnimTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setBackground(Drawable background) {
        Drawable wheelBackground = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // Fills the view and draws the two lines between the three rows, at one and two
                // row heights.
                Rect rect = new Rect(0, 0, mViewWidth, mViewHeight);
                canvas.drawRect(rect, mBgPaint);
                canvas.drawLine(0, mItemViewHeight, mViewWidth, mItemViewHeight, mHLinePaint);
                canvas.drawLine(0, mItemViewHeight * 2, mViewWidth, mItemViewHeight * 2, mHLinePaint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        super.setBackground(wheelBackground);
    }

    /**
     * Called with the settled index and its item text.
     */
    public interface OnSelectItemListener {
        void onSelectView(int select, String value);
    }
}
