/*
 * Loads the picture named by the "path" extra, downsampled with 1080 as the size argument, into a
 * PinchImageView that the user pans and zooms under a fixed frame view. On OK, the frame's bounds
 * are mapped through the inverse of the image matrix into bitmap pixels and clipped to the bitmap.
 * That region is then cut out, written as JPEG into the cache directory, and its path handed back
 * to the caller.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import cn.albeza.superrepay.common.BitmapUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.PinchImageView;

import com.ralmemex.android.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：用户把二维码拖动、缩放到框内，确定后裁下框内部分，存成文件，以结果码 20 和 "path" 返回。
 */
public class ImageCropActivity extends BaseActivity implements View.OnClickListener {
    private PinchImageView cropImage;
    private View cropFrame;
    private Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.act_image_crop;
    }

    @Override
    public void initView() {
        cropImage = (PinchImageView) findViewById(R.id.iv_crop_image);
        cropFrame = findViewById(R.id.v_crop_frame);
        findViewById(R.id.btn_crop_ok).setOnClickListener(this);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
        // A null result shows a toast and finishes at once, before the image view gets anything to
        // show.
        bitmap = BitmapUtils.decodeSampledBitmap(getIntent().getStringExtra("path"), 1080);
        if (bitmap == null) {
            showToast("图片无法识别~！");
            finish();
            return;
        }
        cropImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_cancel) {
            finish();
            return;
        }
        // The frame's rectangle, taken from view coordinates back into the bitmap's.
        Matrix inverse = new Matrix();
        cropImage.getImageMatrix().invert(inverse);
        // The frame's edges are taken relative to the image view's left and top. Both views must
        // share one parent for this subtraction to give image-view coordinates.
        RectF frame = new RectF(cropFrame.getLeft() - cropImage.getLeft(), cropFrame.getTop() - cropImage.getTop(),
                cropFrame.getRight() - cropImage.getLeft(), cropFrame.getBottom() - cropImage.getTop());
        inverse.mapRect(frame);
        Rect area = new Rect();
        // round() snaps each edge to the nearest pixel, e.g. left 10.4 and right 250.6 become 10
        // and 251.
        frame.round(area);
        // intersect clips area in place and returns false when nothing overlaps. So a frame
        // hanging off the image keeps only the covered part, e.g. (-50,20,300,400) on a 200x300
        // bitmap becomes (0,20,200,300).
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            showToast("请把二维码放入框内");
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        // The file name is fixed, so each crop overwrites the previous one.
        File file = new File(getCacheDir(), "crop_qr.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片识别有误~！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        // CaptureActivity decodes the cropped picture on result code 20.
        setResult(20, intent);
        finish();
    }
}
