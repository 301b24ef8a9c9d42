/*
 * Offers three attachment actions for a chat screen: pick an image from the gallery, take a photo
 * with the camera, or open FileActivity to browse files. Before a pick or capture, init prepares a
 * fresh empty .jpg and stores it in the file field. The camera writes straight into that file,
 * while a gallery image is scaled and written into it afterwards. onActivityResult then shrinks
 * the image through ScaleBitmapUtil and hands the file to the matching listener, so the host must
 * register both listeners before results arrive. Each click replaces the file field, so only the
 * latest request's file is seen on return.
 */
package chat.icloudsoft.userwebchatlib.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.file.activity.FileActivity;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.ScaleBitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AttachmentOneFragment extends Fragment implements View.OnClickListener {
    TextView mTvGallery, mTvPic;
    private TextView mTvFile;
    /**
     * Target image for the current pick or capture; init replaces it on every gallery or camera
     * click and onActivityResult reads it back.
     */
    File file;
    private String savePath;
    private ChoosePictureListener mChoosePicListener;
    private TakePictureListener mTakePicListener;
    View rootView;
    private static final String TAG = "AttachmentOneFragment";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    protected static final int CHOOSE_PHOTO = 111111;
    protected static final int TAKE_PHOTO = 111110;
    /**
     * Holds the last scaled bitmap; it is only written and read inside onActivityResult.
     */
    private Bitmap photo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container does not apply the layout root's params.
        rootView = View.inflate(getActivity(), R.layout.attachment_one_view_pager_layout, null);
        mTvGallery = (TextView) rootView.findViewById(R.id.session_detail_attache_gallery_tv);
        mTvPic = (TextView) rootView.findViewById(R.id.session_detail_attache_pic_tv);
        mTvFile = (TextView) rootView.findViewById(R.id.session_detail_attache_file_tv);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has found the three views.
        initEvent();
    }

    /***
     * 生成图片保存的路径和文件
     */
    private void init() {
        // Every call makes a new UUID-named .jpg, so each pick or capture gets its own file and
        // earlier images are left alone.
        // Only external storage, emulated or not, is writable by the camera app.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            savePath = Environment.getExternalStorageDirectory() +
                    Constant.SaveImgPath;
        } else {
            savePath = getActivity().getFilesDir() + Constant.SaveImgPath;
        }
        File appDir = new File(savePath);
        if (!appDir.exists()) {
            // Creates the whole folder chain so the image file below can be made in it.
            appDir.mkdirs();
        }
        //设置文件名为UUID模式的随机文件名称
        file = new File(savePath, UUID.randomUUID().toString() + ".jpg");
        if (!file.exists()) {
            try {
                // Creating the empty file up front makes file.exists() true in onActivityResult;
                // an IOException is only printed, which leaves the file missing, so the result
                // handler then skips it.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 初始化事件
     */
    private void initEvent() {
        mTvGallery.setOnClickListener(this);
        mTvPic.setOnClickListener(this);
        mTvFile.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // A missing file, for example when init could not create it, ends handling with no
            // callback and no message.
            if (file != null && file.exists()) {
                if (requestCode == TAKE_PHOTO) {
                    photo = null;
                    photo = ScaleBitmapUtil.getSmallBitmap(file.getPath());
                    try {
                        String fileName = file.getName();
                        // Cuts the name off the absolute path and keeps the folder with its
                        // trailing separator, e.g. /x/abc.jpg gives /x/ and abc.jpg.
                        String filePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - fileName.length());
                        // The full-size capture is removed first so that saveFile can write the
                        // scaled bitmap to the same folder and name, which the listener then gets
                        // through the unchanged file object.
                        file.delete();
                        ScaleBitmapUtil.saveFile(photo, fileName, filePath);
                        // Only a saved photo reaches the listener. setOnTakePictureListener must
                        // be called before a capture result arrives.
                        mTakePicListener.PicSuccess(file);
                    } catch (Exception e) {
                        // An unreadable capture (photo null) fails the rewrite too.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == CHOOSE_PHOTO) {
                    try {
                        photo = null;
                        // data is the picker's result Intent, and its Uri points at the chosen
                        // image.
                        Uri uri = data.getData();
                        // The gallery returns a content Uri, which is turned into a path, scaled
                        // and written into the prepared file. Any exception, including an unset
                        // listener, skips the callback, removes the prepared file and tells the user.
                        photo = ScaleBitmapUtil.getSmallBitmap(ScaleBitmapUtil.getRealFilePath(getActivity(), uri));
                        ScaleBitmapUtil.saveFile(photo, file);
                        mChoosePicListener.PicSuccess(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but a view has a single id, so at most one branch
        // runs.
        if (v.getId() == (R.id.session_detail_attache_gallery_tv)) {
            // The gallery branch also prepares a target file, but it does not give that file to
            // the picker; onActivityResult fills it later.
            init();
            Intent photoIntent = new Intent();
            photoIntent.setAction(Intent.ACTION_PICK);
            photoIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoIntent, CHOOSE_PHOTO);
        }
        if (v.getId() == (R.id.session_detail_attache_pic_tv)) {
            init();
            LogUtil.showLogI(TAG, "路径：" + file.getAbsolutePath() + "文件是否存在" + file.exists());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write the full image into the prepared file rather
            // than return a thumbnail in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, TAKE_PHOTO);
        }
        if (v.getId() == (R.id.session_detail_attache_file_tv)) {
            // Started without a result, so nothing from FileActivity comes back to this fragment.
            Intent intent = new Intent(getActivity(), FileActivity.class);
            startActivity(intent);
        }
    }

    public void setOnTakePictureListener(TakePictureListener takePictureListener) {
        this.mTakePicListener = takePictureListener;
    }

    public void setOnChoosePictureListener(ChoosePictureListener choosePictureListener) {
        this.mChoosePicListener = choosePictureListener;
    }

    /**
     * 照相之后返回的图片
     */
    public interface TakePictureListener {
        /**
         * Called with the capture's file after the scaled image has been saved back under its
         * folder and name.
         */
        void PicSuccess(File file);
    }

    /**
     * 相册之后返回的图片
     */
    public interface ChoosePictureListener {
        /**
         * Called with the prepared file once the gallery image has been scaled and written into
         * it.
         */
        void PicSuccess(File file);
    }
}
