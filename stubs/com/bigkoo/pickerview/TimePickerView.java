// Replacement of the Android-PickerView library (not served): a year / month / day picker.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器：年、月、日三列（setType 的前三项决定各列是否显示；时、分、秒列应用没有用到，不提供）。
 * 日的范围随年月变化。
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        year = addWheel();
        year.setMinValue(1900);
        year.setMaxValue(2100);
        month = addWheel();
        month.setMinValue(1);
        month.setMaxValue(12);
        day = addWheel();
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(updateDays);
        month.setOnValueChangedListener(updateDays);
        NumberPicker[] columns = {year, month, day};
        for (int i = 0; i < columns.length; i++) {
            columns[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        year.setValue(date.get(Calendar.YEAR));
        month.setValue(date.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime(), v);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 年、月、日、时、分、秒是否显示 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
