/*
 * A bottom popup that lets the user pick a year and month, and optionally a day and an hour, on up
 * to four text wheels. All the wheels write into one shared Calendar. The adapters are built each
 * time show() runs and chain together: a year change asks the month adapter to re-select, and a
 * month change makes the day adapter rebuild its list for the new month length. Pressing done
 * dismisses the popup and passes the calendar's current time to the listener.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.popup;

import android.content.Context;
import android.view.View;

import com.renbetia.dongshenghuo.dongdong.R;
import com.renbetia.dongshenghuo.dongdong.view.view.wheel.TextWheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description 底部日期时间选择工具
 * <p/>
 * 使用方法：首先确定日期选择类型，建立如下两个控件
 * 1、   private BottomPopupDatePicker datePicker;
 * 2、   private OnDateSelectedListener onDateSelectedListener;
 * 再实例化 datePicker = new BottomPopupDatePicker(activity, Type.Y_M_D_H, onDateSelectedListener);
 * 如果onDateSelectedListener没有定义则可以 datePicker = new BottomPopupDatePicker(activity, Type.Y_M_D_H);
 * 再为onDateSelectedListener定义实例即可。
 * 选择时使用datePicker.show()触发PopupWindow
 */
public class BottomPopupDatePicker extends BottomPopupWindow {
    private static final String TAG = "BottomPopupDatePicker";
    private Calendar calendar;
    private TextWheel wheel1;
    private TextWheel wheel2;
    private TextWheel wheel3;
    private TextWheel wheel4;
    private Type type;
    private OnDateSelectedListener listener;

    private MonthWheelAdapter monthAdapter;
    private DayWheelAdapter dayAdapter;
    private YearWheelAdapter yearAdapter;
    private HourWheelAdapter hourAdapter;

    public BottomPopupDatePicker(Context context) {
        this(context, Type.Y_M_D, null);
    }

    public BottomPopupDatePicker(Context context, Type type) {
        this(context, type, null);
    }

    /**
     * The inflated picker is wrapped by the base class, so the wheels are found through that
     * wrapper. Adapters are not created here but in show().
     */
    public BottomPopupDatePicker(Context context, Type type, OnDateSelectedListener listener) {
        super(View.inflate(context, R.layout.date_picker, null));
        this.type = type;
        this.listener = listener;
        calendar = Calendar.getInstance();
        wheel1 = (TextWheel) getContentView().findViewById(R.id.date_picker_wheel_1);
        wheel2 = (TextWheel) getContentView().findViewById(R.id.date_picker_wheel_2);
        wheel3 = (TextWheel) getContentView().findViewById(R.id.date_picker_wheel_3);
        wheel4 = (TextWheel) getContentView().findViewById(R.id.date_picker_wheel_4);
        // hide the wheels the type does not use; cases fall through
        switch (type) {
            // For example, Y_M hides both the day and hour wheels, Y_M_D hides only the hour
            // wheel, and Y_M_D_H hides none.
            case Y_M:
                wheel3.setVisibility(View.GONE);
            case Y_M_D:
                //  hide
                wheel4.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * The adapters are created again on each show. Their constructors read the shared calendar, so
     * reopening the picker starts from the last picked values rather than from today.
     */
    private void initDate() {
        // cases fall through so every coarser field gets its adapter too
        switch (type) {
            case Y_M_D_H:
                hourAdapter = new HourWheelAdapter(wheel4);
            case Y_M_D:
                dayAdapter = new DayWheelAdapter(wheel3);
            case Y_M:
                // The day adapter is created before this one, so for Y_M_D and Y_M_D_H it exists
                // when the month changes; for Y_M, dayAdapter is null and the day is left cleared.
                monthAdapter = new MonthWheelAdapter(wheel2) {
                    @Override
                    void onMonthChanged() {
                        if (dayAdapter != null) {
                            dayAdapter.setDay();
                        }
                    }
                };
                yearAdapter = new YearWheelAdapter(wheel1) {
                    @Override
                    void onYearChanged() {
                        if (monthAdapter != null) {
                            monthAdapter.setMonth();
                        }
                    }
                };
                break;
        }
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The adapters are set up only after the window is showing.
        initDate();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (listener != null) {
            // Fields that no wheel sets, such as minutes and seconds, keep the values they had
            // when the picker was constructed.
            listener.onDateSelected(calendar.getTime());
        }
    }

    /**
     * The offset is applied to all four wheels, including hidden ones.
     */
    public void setOffset(int offset) {
        wheel1.setOffset(offset);
        wheel2.setOffset(offset);
        wheel3.setOffset(offset);
        wheel4.setOffset(offset);
    }

    public enum Type {
        Y_M_D_H, Y_M_D, Y_M
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    abstract class YearWheelAdapter implements TextWheel.OnSelectedListener {

        /**
         * This gives 130 entries, from 1970 through 2099 inclusive, and the wheel index is the
         * year minus MIN_YEAR.
         */
        private final int MIN_YEAR = 1970;
        private final int MAX_YEAR = 2099;

        public YearWheelAdapter(TextWheel wheel) {
            wheel.setOnSelectedListener(this);
            wheel.setItems(createYears());
            // For example, the year 2024 selects index 54.
            wheel.setSelection(calendar.get(Calendar.YEAR) - MIN_YEAR);
        }

        @Override
        public void onSelected(int i, String selected) {
            calendar.set(Calendar.YEAR, i + MIN_YEAR);
            // Clearing the month stops an old month value from carrying over while the month
            // adapter re-selects its stored index.
            calendar.clear(Calendar.MONTH);
            onYearChanged();
        }

        abstract void onYearChanged();

        private List<String> createYears() {
            List<String> years = new ArrayList<>();
            for (int i = MIN_YEAR; i <= MAX_YEAR; i++) {
                years.add(format(i));
            }
            return years;
        }
    }

    abstract class MonthWheelAdapter implements TextWheel.OnSelectedListener {

        private final int MIN_MONTH = 1;
        private final int MAX_MONTH = 12;
        private TextWheel monthWheel;
        private int selectedIndex;

        public MonthWheelAdapter(TextWheel wheel) {
            this.monthWheel = wheel;
            wheel.setOnSelectedListener(this);
            wheel.setItems(createMonths());
            // Calendar.MONTH is zero-based, so index 2 is March and shows as "03"; index and field
            // value are the same.
            wheel.setSelection(calendar.get(Calendar.MONTH));
        }

        public void setMonth() {
            // selectedIndex stays 0 until onSelected has run at least once.
            monthWheel.setSelection(selectedIndex);
        }

        @Override
        public void onSelected(int i, String selected) {
            selectedIndex = i;
            calendar.set(Calendar.MONTH, i);
            calendar.clear(Calendar.DAY_OF_MONTH);
            onMonthChanged();
        }

        abstract void onMonthChanged();

        private List<String> createMonths() {
            List<String> months = new ArrayList<>();
            for (int i = MIN_MONTH; i <= MAX_MONTH; i++) {
                months.add(format(i));
            }
            return months;
        }


    }

    class DayWheelAdapter implements TextWheel.OnSelectedListener {
        private TextWheel dayWheel;
        private int selectedIndex;
        private int maxDay;

        public DayWheelAdapter(TextWheel dayWheel) {
            this.dayWheel = dayWheel;
            // The wheel has no items until setDay runs, which happens through onMonthChanged.
            selectedIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            dayWheel.setOnSelectedListener(this);
        }

        public void setDay() {
            // maxDay holds the last index, not the day count; for example, a 30-day month gives
            // 29. Because maxDay starts at 0 and a month has at least 28 days, the first call
            // always rebuilds the list.
            int actualMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
            if (maxDay != actualMaxDay) {
                maxDay = actualMaxDay;
                dayWheel.setItems(createDays());
                // The old day is clamped to the new month. For example, index 30 (the 31st) in a
                // 30-day month becomes index 29.
                dayWheel.setSelection(selectedIndex > maxDay ? maxDay : selectedIndex);

            } else {
                // Same length: the wheel keeps its day, so the day the month change cleared is set again.
                calendar.set(Calendar.DAY_OF_MONTH, selectedIndex + 1);
            }
        }

        @Override
        public void onSelected(int i, String selected) {
            selectedIndex = i;
            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
        }

        private List<String> createDays() {
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= maxDay + 1; i++) {
                days.add(format(i));
            }
            return days;
        }


    }

    class HourWheelAdapter implements TextWheel.OnSelectedListener {
        /**
         * Field initializers run before the constructor body, so the wheel opens on the calendar's
         * current hour.
         */
        private int selectedIndex = calendar.get(Calendar.HOUR_OF_DAY);

        public HourWheelAdapter(TextWheel hourWheel) {
            hourWheel.setItems(createHours());
            hourWheel.setSelection(selectedIndex);
            hourWheel.setOnSelectedListener(this);
        }

        @Override
        public void onSelected(int i, String selected) {
            selectedIndex = i;
            calendar.set(Calendar.HOUR_OF_DAY, i);
        }

        private List<String> createHours() {
            List<String> hours = new ArrayList<>();
            // The 24 entries are "00" to "23", and the index equals HOUR_OF_DAY.
            for (int i = 0; i < 24; i++) {
                hours.add(format(i));
            }
            return hours;
        }
    }

    private String format(int i) {
        // Pads single digits to two characters, so 7 becomes "07" while 12 and 1970 are unchanged.
        return (i < 10 ? "0" : "") + i;
    }
}
