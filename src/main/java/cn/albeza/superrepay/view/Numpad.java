/*
 * Turns taps on a keypad inflated from view_numpad into an amount string and shows it in a
 * TextView that the caller supplies. Each key view carries a numeric tag, which bindKeys turns
 * into its id. onClick maps ids to actions: 1 to 9 and 10 are digits, 13 is "00", 11 is the dot,
 * 12 deletes, 14 clears and 15 passes the click to the pay listener. appendKey grows the input
 * while keeping at most eight integer digits and two decimals, and updateDisplay shows the result
 * after each change.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.util.AmountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘
 *
 */
public class Numpad extends LinearLayout implements View.OnClickListener {

    private TextView display;
    Button payButton;
    View.OnClickListener payCardListener;

    /**
     * The typed amount; it stays null until the first key press or clear, and both appendKey and
     * clear create it.
     */
    StringBuffer input;

    List<Float> history = new ArrayList<Float>();

    public Numpad(Context context) {
        this(context, null);
        // Made in code, the keypad gets no onFinishInflate, so its keys are bound here.
        bindKeys(this);
    }

    public Numpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the keypad layout to this view; the keys inside get their ids and listeners
        // from bindKeys.
        LayoutInflater.from(context).inflate(R.layout.view_numpad, this, true);
    }

    @Override
    protected void onFinishInflate() {
        bindKeys(this);

        super.onFinishInflate();
    }

    /**
     * Recurses into nested LinearLayouts. Every Button or RelativeLayout found must carry a tag
     * that parses as an integer, or parseInt throws. onClick switches on the id set from that tag,
     * and the view tagged 15 must be a Button for the cast.
     */
    private void bindKeys(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof LinearLayout) {
                bindKeys((ViewGroup) child);
            } else if (child instanceof Button || child instanceof RelativeLayout) {
                int key = Integer.parseInt(child.getTag().toString());
                child.setId(key);
                child.setOnClickListener(this);
                if (key == 15) {
                    payButton = (Button) child;
                }
            }
        }
    }

    public void setTextView(TextView display) {
        this.display = display;
    }

    public void setPayCardListener(OnClickListener listener) {
        payCardListener = listener;
    }

    /**
     * Shows 0.00 and empties input, so the next key starts a new amount.
     */
    public void clear() {
        if (display != null) display.setText("0.00");
        input = new StringBuffer();
        input.append("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case 14:
                clear();
                break;
            case 1:
                appendKey("1");
                break;
            case 2:
                appendKey("2");
                break;
            case 3:
                appendKey("3");
                break;
            case 4:
                appendKey("4");
                break;
            case 5:
                appendKey("5");
                break;
            case 6:
                appendKey("6");
                break;
            case 7:
                appendKey("7");
                break;
            case 8:
                appendKey("8");
                break;
            case 9:
                appendKey("9");
                break;
            case 10:
                appendKey("0");
                break;
            case 13:
                appendKey("00");
                break;
            case 11:
                appendKey(".");
                break;
            case 12: // delete
                if (input != null) {
                    String inputVal = input.toString();
                    // Nothing happens on an empty amount; deleting the dot brings back the
                    // formatted display.
                    if (!"".equals(inputVal)) {
                        input.deleteCharAt(inputVal.length() - 1);
                        updateDisplay();
                    }

                }
                break;
            case 15:
                if (payCardListener != null) {
                    payCardListener.onClick(v);
                }
                break;
        }
    }


    private void appendKey(String key) {
        if (input == null) {
            input = new StringBuffer();
            input.append("");
        }
        String inputVal = input.toString();
        // From an empty amount, "." becomes "0." and "00" adds a single "0", so an amount never
        // starts with two zeros.
        if ("".equals(inputVal)) {
            if (key.equals(".")) {
                input.append("0");
                input.append(key);
                updateDisplay();
            } else if (key.equals("0")) {
                input.append(key);
                updateDisplay();
            } else if (key.equals("00")) {
                input.append("0");
                updateDisplay();
            } else {
                input.append(key);
                updateDisplay();
            }

        } else if (inputVal.contains(".")) {
            if (key.equals(".")) {
                // 有 "." 了，又按了.
            } else {
                // inputVal.length() minus the dot's index is 1 when the dot is last, 2 with one
                // decimal and 3 with two. With one decimal, "00" adds only one "0", so "5.1" gives
                // "5.10"; with the dot last, "00" fits whole, so "5." gives "5.00".
                if (inputVal.length() - inputVal.indexOf(".") == 3) {
                    // 最多两位小数
                } else {
                    if (inputVal.length() - inputVal.indexOf(".") == 2) {
                        if ("00".equals(key)) {
                            input.append("0");
                            updateDisplay();
                        } else {
                            input.append(key);
                            updateDisplay();
                        }
                    } else {
                        input.append(key);
                        updateDisplay();
                    }

                }
            }
        } else {
            // Without a dot, eight integer digits is the limit, after which only the dot is
            // accepted; at seven digits "00" adds a single "0" to reach eight.
            if (inputVal.length() == 8) {
                if (key.equals(".")) {
                    input.append(key);
                    updateDisplay();
                }
            } else if (inputVal.length() == 7) {
                if ("00".equals(key)) {
                    input.append("0");
                    updateDisplay();
                } else {
                    input.append(key);
                    updateDisplay();
                }
            } else {
                boolean replace = false;
                // A lone "0" is replaced rather than extended: "0" then "5" gives "5", and "0"
                // then "00" stays "0". A dot keeps the zero, giving "0.".
                if ("0".equals(input.toString()) && !".".equals(key)) {
                    input = new StringBuffer();
                    input.append("");
                    replace = true;
                }
                if (replace) {
                    if ("00".equals(key)) {
                        input.append("0");
                    } else {
                        input.append(key);
                    }
                } else {
                    input.append(key);
                }
                updateDisplay();
            }

        }
    }

    /**
     * Does nothing until bindKeys has found the key tagged 15.
     */
    public void setPayBtnText(String text){
        if(payButton != null){
            payButton.setText(text);
        }
    }

    /**
     * setTextView must have been called before any key is pressed. Text without a dot goes through
     * AmountUtils.formatAmount, while text with a dot is shown as typed, so "3." stays visible.
     */
    private void updateDisplay(){
        if (input.toString().contains(".")) {
            display.setText(input.toString());
        } else {
            display.setText(AmountUtils.formatAmount(input.toString()));
        }
    }
}
