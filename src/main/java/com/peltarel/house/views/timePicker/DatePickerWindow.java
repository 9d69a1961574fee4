/*
 * Shows a full-screen popup with three NumberSelectWheel columns for year, month and day, and
 * reports the chosen date through OnDatePickerListener. The constructor builds the layout and
 * popup once in initView. show then fills the day wheel for the given year and month, positions
 * all three wheels and opens the popup at the bottom of the view's window. The year and month
 * wheel listeners keep mSelYear and mSelMonth current and refresh the day list, whose length
 * depends on both. The confirm button reads those two fields plus the day wheel's value, calls the
 * listener and dismisses.
 */
package com.peltarel.house.views.timePicker;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peltarel.house.R;
import com.peltarel.house.base.BasePopwindow;
import com.peltarel.house.databinding.ViewDatePickerBinding;

public class DatePickerWindow extends BasePopwindow {
    private NumberSelectWheel mVGYear;
    private NumberSelectWheel mVGMonth;
    private NumberSelectWheel mVGDay;
    private ViewDatePickerBinding binding;
    /**
     * Selected month as a 1-based number: the month wheel index plus one.
     */
    private int mSelMonth;
    private int mSelYear;
    /**
     * View handed to show and passed back to the listener on confirm.
     */
    View mViewText;

    private OnDatePickerListener mSureListener;

    public interface OnDatePickerListener {
        void onClick(View v, int year, int month, int day);
    }

    public void setOnSureListener(OnDatePickerListener listener) {
        mSureListener = listener;
    }


    public DatePickerWindow(Context context) {
        // mContext and mPopwindow are inherited; initView needs mContext set before it inflates.
        mContext = context;
        initView();
    }

    public int getSelYear() {
        return mSelYear;
    }

    /**
     * @param view
     * @param txtView
     * @param year        2016
     * @param indexMonth  8,0 based
     * @param indexDay    1,0 based
     */
    public void show(View view, View txtView, int year, int indexMonth, int indexDay) {
        // Does nothing if the popup is already showing, so a second call while open keeps the
        // first txtView and date.
        if (mPopwindow != null && !mPopwindow.isShowing()) {
            mViewText = txtView;
            mSelYear = year;
            mSelMonth = indexMonth + 1;//1,base
            // Setting the day list first clamps the old day index to this month's length;
            // setCurrentItem then clamps indexDay to the same list.
            mVGDay.setDatas(BaseDataHelper.dayRangeWithArgs(year, mSelMonth));
            // The year wheel index is the offset from BaseDataHelper.YEAR_BEGIN, which the year
            // listener reverses.
            mVGYear.setCurrentItem(year - BaseDataHelper.YEAR_BEGIN);
            mVGMonth.setCurrentItem(indexMonth);//index base
            mVGDay.setCurrentItem(indexDay);
            mPopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initView() {
        // mPopwindow is null only before the first build, so the layout and listeners are set up
        // once.
        if (mPopwindow == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                    R.layout.view_date_picker, null, false);
            mVGYear = binding.NSVYear;
            mVGMonth = binding.NSVMonth;
            mVGDay = binding.NSVDay;

            // The day wheel gets no data here; show fills it from the chosen year and month.
            mVGDay.setDataType(NumberSelectWheel.TYPE_DAY);
            mVGYear.setDatas(BaseDataHelper.yearRange());
            mVGYear.setDataType(NumberSelectWheel.TYPE_YEAR);
            mVGYear.setOnSelectItemListener(new NumberSelectWheel.OnSelectItemListener() {
                @Override
                public void onSelectView(int select, String value) {
                    // Inverse of year - 2015 in show. The day list is refreshed because its length
                    // depends on year and month.
                    mSelYear = BaseDataHelper.YEAR_BEGIN + select;
                    mVGDay.setDatas(BaseDataHelper.dayRangeWithArgs(mSelYear, mSelMonth));
                }
            });

            mVGMonth.setDatas(BaseDataHelper.monthRange());
            mVGMonth.setDataType(NumberSelectWheel.TYPE_MONTH);
            mVGMonth.setOnSelectItemListener(new NumberSelectWheel.OnSelectItemListener() {
                @Override
                public void onSelectView(int select, String value) {
                    // Turns the month index into a 1-based month, matching indexMonth + 1 in show.
                    mSelMonth = select + 1;
                    mVGDay.setDatas(BaseDataHelper.dayRangeWithArgs(mSelYear, mSelMonth));
                }
            });

            // The popup fills the window and is focusable, since the last argument is true.
            mPopwindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Black at alpha 0x30 out of 0xFF, so the screen behind the picker is dimmed, not
            // hidden.
            ColorDrawable dw = new ColorDrawable(0x30000000);
            mPopwindow.setBackgroundDrawable(dw);
            mPopwindow.setAnimationStyle(R.style.my_pop_anim_style);

            //bind button click
            binding.btnCancelPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopwindow.dismiss();
                }
            });
            binding.btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = mSelYear;
                    int month = mSelMonth;
                    // getRealData is the day wheel index plus one, not the text shown in the list.
                    int day = mVGDay.getRealData();
                    if (mSureListener != null) {
                        // Passes the view given to show, not the clicked button.
                        mSureListener.onClick(mViewText, year, month, day);
                    }
                    mPopwindow.dismiss();
                }
            });
        }
    }
}
