// Stand-in for the welvarex bank-card scanner SDK (a camera device, not rebuilt): the card number is typed in place of scanning.
package com.welvarex.bankcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvarex.ocr.bankcard.BankCard;
import com.welvarex.utils.LFIntentTransportData;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 银行卡扫描界面的替身：没有摄像头，用户输入卡号。确定后以结果码 1 返回，
 * 结果放在 LFIntentTransportData：com.welvarex.card.scanResult 为 BankCard（卡号的 ASCII 数字），
 * 要求 rectifiedImage 时 com.welvarex.card.rectifiedImage 为画有卡号的 JPEG。返回键或“取消”不带结果退出。
 */
public class BankCardActivity extends Activity {
    public static final int RESULT_SCAN_OK = 1;
    private EditText etCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        String titleText = getIntent().getStringExtra("com.welvarex.card.title");
        title.setText(TextUtils.isEmpty(titleText) ? "请扫描银行卡" : titleText);
        title.setTextSize(18);
        root.addView(title);

        TextView tips = new TextView(this);
        tips.setText("没有摄像头，请输入银行卡号");
        root.addView(tips);

        etCardNo = new EditText(this);
        etCardNo.setHint("银行卡号");
        etCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(etCardNo);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        root.addView(confirm);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private void onConfirm() {
        String cardNo = etCardNo.getText().toString().replaceAll("\\D", "");
        if (TextUtils.isEmpty(cardNo)) {
            etCardNo.setError("请输入银行卡号");
            return;
        }
        LFIntentTransportData transport = LFIntentTransportData.getInstance();
        transport.putData("com.welvarex.card.scanResult", new BankCard(cardNo.getBytes(StandardCharsets.US_ASCII)));
        if (getIntent().getBooleanExtra("com.welvarex.card.rectifiedImage", false)) {
            transport.putData("com.welvarex.card.rectifiedImage", drawCard(cardNo));
        }
        setResult(RESULT_SCAN_OK);
        finish();
    }

    /** 画一张写着卡号的卡片，返回 JPEG 数据 */
    private static byte[] drawCard(String cardNo) {
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#2E5C9A"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(56);
        canvas.drawText(cardNo.replaceAll("(\\d{4})(?=\\d)", "$1 "), 60, 320, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
