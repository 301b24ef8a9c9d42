// Replacement of the Android-PickerView library (not served): one column, or three linked columns, of options.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * 条件选择器。三列时后两列随前一列联动：第二列为 options2.get(第一列)，第三列为 options3.get(第一列).get(第二列)。
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
    }

    public void setPicker(List<T> options) {
        setPicker(options, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        if (wheel1 == null) {
            wheel1 = addWheel();
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateLinked(true);
                }
            });
        }
        if (options2 != null && wheel2 == null) {
            wheel2 = addWheel();
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateLinked(false);
                }
            });
        }
        if (options3 != null && wheel3 == null) {
            wheel3 = addWheel();
        }
        fill(wheel1, options1, 0);
        updateLinked(true);
    }

    /** 第一列变了刷新第二、三列；第二列变了只刷新第三列 */
    private void updateLinked(boolean fromFirst) {
        int first = wheel1.getValue();
        if (wheel2 != null && fromFirst) {
            fill(wheel2, at(options2, first), 0);
        }
        if (wheel3 != null) {
            List<List<T>> thirdLists = at(options3, first);
            fill(wheel3, at(thirdLists, wheel2 == null ? 0 : wheel2.getValue()), 0);
        }
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists == null || index >= lists.size() ? null : lists.get(index);
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1 == null ? 0 : wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue(), v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
