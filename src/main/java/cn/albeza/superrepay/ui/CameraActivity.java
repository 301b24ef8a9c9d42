/*
 * Takes one photo, shows it for review, and on confirmation writes it as a JPEG and returns its
 * path to the caller. Pressing the shutter disables the camera view. The picture callback decodes
 * the bytes into the shared picture bitmap, rotates it when portrait and shows the review layout.
 * Confirm saves picture under the launching intent's "photo_name" extra, recycles it and finishes.
 * Retake recycles it and restarts the preview. The isSaving flag and okButton's clickable state
 * keep a second confirm from saving again.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.BitmapRotator;
import cn.albeza.superrepay.view.CameraView;
import cn.albeza.superrepay.view.PinchImageView;

import com.ralmemex.android.ui.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CameraActivity extends BaseActivity {
    private CameraView cameraView;
    private ImageView takePictureButton;
    private ImageView okButton;
    private ImageView reTakeButton;
    private PinchImageView pictureView;
    private RelativeLayout pictureLayout;
    /**
     * Starts as the launching intent so "photo_name" can be read on confirm. It is replaced by a
     * new result intent just before finishing.
     */
    private Intent intent;
    /**
     * Set true by saveBitmap and reset only when a new picture arrives, so repeat saves of the
     * same capture are skipped.
     */
    private boolean isSaving = false;
    /**
     * Holds the decoded capture from the picture callback until confirm, retake or onDestroy
     * recycles it and sets it to null.
     */
    private Bitmap picture = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView() {
        cameraView = (CameraView) findView(R.id.cameraView);
        takePictureButton = (ImageView) findView(R.id.imageView_TakePicture);
        pictureView = (PinchImageView) findView(R.id.imageView_Picture);
        okButton = (ImageView) findView(R.id.imageView_Ok);
        reTakeButton = (ImageView) findView(R.id.imageView_ReTake);
        pictureLayout = (RelativeLayout) findView(R.id.relativeLayout_Picture);
    }

    @Override
    public void initData() {
        intent = getIntent();
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.capture();//拍照
                // The camera view stays unusable while the frame is under review. Confirm and
                // retake both turn it back on.
                cameraView.setCanUse(false);
            }
        });
        cameraView.setOnCameraTakePictureListener(new CameraView.PictureListener() {
            @Override
            public void onPictureTaken2(boolean success, byte[] data, boolean isPortrait, boolean previewKeptActive, boolean isFrontCamera) {
                if (data != null) {
                    // Integer division gives whole kilobytes, e.g. 250,000 bytes prints 244.
                    System.out.println("图片大小为---->" + data.length / 1024);
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // ARGB_8888 stores 4 bytes per pixel, so a 4000x3000 frame takes about 48 MB.
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmapOptions.inJustDecodeBounds = false;
                    bitmapOptions.inPurgeable = true;
                    bitmapOptions.inInputShareable = true;
                    picture = BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions);
                }


                // isPortrait means the captured frame needs a 90-degree rotation before it
                // is shown and saved.
                if (isPortrait) {
                    picture = BitmapRotator.rotate(90, picture);
                }
                pictureLayout.setVisibility(View.VISIBLE);
                pictureView.reset();
                pictureView.setImageBitmap(picture);
                okButton.setClickable(true);
                // A new capture re-enables saving, since saveBitmap leaves the flag set after the
                // previous picture.
                isSaving = false;
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSaving) {
                    okButton.setClickable(false);
                    cameraView.setCanUse(true);
                    // The file is named by the photo_name extra plus ".jpg" inside a fixed folder
                    // under external storage, e.g. "front" gives front.jpg there. A missing extra
                    // concatenates as "null".
                    String albumRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "albeza" + File.separator + "SuperRepay";
                    File fileName = new File(albumRoot + File.separator + intent.getStringExtra("photo_name") + ".jpg");
                    // mkdirs creates every missing folder in the chain. If that fails, opening the
                    // stream in saveBitmap throws and the save reports false.
                    if (!fileName.getParentFile().exists()) {
                        fileName.getParentFile().mkdirs();
                    }
                    boolean saved = saveBitmap(picture, fileName.getAbsolutePath());
                    // The bitmap is recycled whether or not the save worked, since the activity
                    // finishes next either way.
                    if (picture != null && !picture.isRecycled()) {
                        picture.recycle();
                        picture = null;
                    }
                    // A fresh Intent replaces the launching one, so only "filePath" is returned.
                    // A photo that could not be written comes back as cancelled.
                    if (!saved) {
                        showToast("保存失败");
                    }
                    intent = new Intent();
                    intent.putExtra("filePath", fileName.getPath());
                    setResult(saved ? RESULT_OK : RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
        reTakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picture != null && !picture.isRecycled()) {
                    picture.recycle();
                    picture = null;
                }
                pictureView.setImageDrawable(null);
                pictureLayout.setVisibility(View.GONE);
                cameraView.setCanUse(true);
                cameraView.startPreview();
            }
        });
    }

    /**
     * Writes bitmap to name as a JPEG at quality 80. Returns true only when compress and flush
     * finish without an exception. Returns false without writing when isSaving is already set, and
     * leaves the flag true afterwards.
     */
    private boolean saveBitmap(Bitmap bitmap, String name) {
        boolean flag = false;
        if (!this.isSaving) {
            this.isSaving = true;
            try {
                // Both streams are closed on every path, failures included.
                try (FileOutputStream fileOutputStream = new FileOutputStream(name);
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream);
                    bufferedOutputStream.flush();
                }
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                System.gc();
            }
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView.releaseResources();
            cameraView = null;
        }
        if (picture != null) {
            picture.recycle();
            picture = null;
        }
        pictureView.setImageDrawable(null);
        pictureView = null;
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initData, so the preview comes back
        // when the activity returns from the background.
        cameraView.restartPreview();
    }

}
