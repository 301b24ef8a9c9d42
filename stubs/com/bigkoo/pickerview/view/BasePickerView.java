// Replacement of the Android-PickerView library (not served): the bottom dialog with cancel/confirm and wheel columns, built in code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 底部弹出的选择框：上方“取消”“确定”，下方若干滚轮（NumberPicker）。同一实例重复 show 时保留上次的选择。
 */
public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout wheels;

    protected BasePickerView(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm(v);
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 点击“确定”，v 为确定按钮 */
    protected abstract void onConfirm(View v);

    /**
     * The wheels are plain Android NumberPicker columns in this stub, unlike Android-PickerView,
     * which draws its own WheelView.
     */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** 用 items 的文字填充滚轮（IPickerViewData 取 getPickerViewText，其余取 toString），选中第 selected 项 */
    protected static void fill(NumberPicker wheel, List<?> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(selected, texts.length - 1));
    }

    public void show() {
        dialog.show();
    }

    /**
     * dismiss is private in this stub, so only the cancel and confirm buttons close the dialog,
     * unlike the library's BasePickerView, whose dismiss() is public.
     */
    private void dismiss() {
        dialog.dismiss();
    }
}
