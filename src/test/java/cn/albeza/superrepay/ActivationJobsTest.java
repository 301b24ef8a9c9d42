/*
 * Drives activation end to end: ZXing draws a QR code into a fake camera frame or a gallery
 * picture, the scanner decodes it, and its result is handed back by hand to the screen that opened
 * it. The camera, surface and media store come from Robolectric shadows, with reflection used to
 * reach the scanner's camera. The activation form is then filled, with days chosen through the
 * picker dialogs and views found by walking the view tree, and checked against the screen's own
 * rules and the server's answers.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.google.zxing.camera.CameraManager;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.ActivateAct;
import cn.albeza.superrepay.ui.ActivateBeforeAct;
import cn.albeza.superrepay.ui.CaptureActivity;
import cn.albeza.superrepay.ui.HomeSecondActivity;
import cn.albeza.superrepay.ui.ImageCropActivity;
import cn.albeza.superrepay.ui.SupporCardAct;

/** Issue 9: activation through a scanned QR code, the scanner itself, quick activation and adding a credit card. */
public class ActivationJobsTest extends AppTest {
    /** An account of the stand-in's seed data that still needs activation. */
    private static final String NEW_PHONE = "13900139000";
    /** Seeded in stubs/server/activation.json. */
    private static final String QR = "http://pay.test.cn/activate?activationCode=5f0c2a1e9b7d4c3a8e61";
    /**
     * A card number the form accepts; changing its last digit to 4 makes the form refuse it in the
     * field checks.
     */
    private static final String CARD = "6259078800001233";

    /** A QR code of text, size pixels square on white. */
    private static boolean[][] qr(String text, int size) throws Exception {
        // matrix.get takes x first, so the result is stored row-major as dark[y][x].
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        boolean[][] dark = new boolean[size][size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                dark[y][x] = matrix.get(x, y);
            }
        }
        return dark;
    }

    /** Opens the scanner from ActivateBeforeAct, with the surface made as the device would make it. */
    private static CaptureActivity openScanner(Activity before) {
        click(before, R.id.btn_activate);
        CaptureActivity capture = (CaptureActivity) nextForResult(before);
        // Clears the record of started activities so later lookups do not return the scanner's
        // start again.
        clearStarted(before);
        SurfaceView view = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        // The fake holder does not create a surface by itself, so each registered callback is told
        // directly, as a device would when the surface appears.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    /** The camera previews an NV21 frame (640x480, as the camera shadow's parameters say) with the QR in its middle. */
    private static void preview(String text) throws Exception {
        // NV21 holds 640*480 luma bytes followed by half as many chroma bytes, 460800 in all; 255
        // everywhere makes the frame white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        boolean[][] dark = qr(text, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Only the luma plane is written, centred with offsets (640-200)/2 = 220 and
                // (480-200)/2 = 140; QR pixel (0,0) lands at 140*640+220 = 89820.
                frame[(y + 140) * 640 + x + 220] = dark[y][x] ? 0 : (byte) 255;
            }
        }
        // The camera field is private, so reflection reaches it and the shadow feeds the frame to
        // the preview callback.
        Field camera = CameraManager.class.getDeclaredField("camera");
        camera.setAccessible(true);
        ((ShadowCamera) shadowOf((Camera) camera.get(CameraManager.getInstance()))).invokePreviewCallback(frame);
    }

    /** Hands the scanner's result back to the screen that opened it. */
    private static void returnResult(Activity from, Activity to) {
        // The result code and intent are read only after the scanner finishes, then delivered to
        // the opener as its activity result.
        waitFor(to::isFinishing);
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Logs in with the account that needs activation and scans the activation QR: the activation form. */
    private ActivateAct scanToActivate() throws Exception {
        Activity before = login(NEW_PHONE);
        assertTrue(before instanceof ActivateBeforeAct);
        CaptureActivity capture = openScanner(before);
        preview(QR);
        returnResult(before, capture);
        return (ActivateAct) next(before);
    }

    /** Picks the day (1-31) in the day picker that the view opens. */
    private static void pickDay(Activity activity, int id, int day) {
        click(activity, id);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(day - 1);
        find(root, Button.class, "确定").performClick();
    }

    /**
     * Depth-first search returning the first match; the text is compared only when given, and then
     * the type must be a TextView or subtype.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the activation or add-card form; name and ID only when given. */
    private void fill(Activity act, String name, String idCard, String phone, String card) {
        // Null skips the name and ID, as the add-card form has its name field disabled.
        if (name != null) {
            type(act, R.id.et_activate_realname, name);
            type(act, R.id.et_activate_idcard, idCard);
        }
        type(act, R.id.et_activate_bankcard, card);
        pickDay(act, R.id.et_activate_zdday, 5);
        pickDay(act, R.id.et_activate_hkday, 25);
        click(act, R.id.txt_activate_msgcode);
        // Waits for any code for that phone, not for a new one as smsCode in the account tests
        // does.
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(act, R.id.et_activate_msgcode, server.lastSmsCode(phone));
    }

    @Test
    public void scannedActivationCodeOpensActivationWithTheLoginDetails() throws Exception {
        ActivateAct act = scanToActivate();
        // The text extra carries only the code value from the QR address, and the login password
        // travels along.
        assertEquals("5f0c2a1e9b7d4c3a8e61", act.getIntent().getStringExtra("text"));
        assertEquals("a123456", act.getIntent().getStringExtra("login_pwd"));
        assertEquals(NEW_PHONE, text(act, R.id.et_activate_phone));
        assertEquals("确认激活", text(act, R.id.btn_activate));
    }

    @Test
    public void scannerReadsGalleryPicturesAndCropsThoseWithoutCode() throws Exception {
        Activity before = login(NEW_PHONE);
        CaptureActivity capture = openScanner(before);
        // A 300-pixel code drawn with a 50-pixel white margin in a 400-pixel bitmap.
        boolean[][] dark = qr(QR, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x + 50, y + 50, dark[y][x] ? 0xff000000 : 0xffffffff);
            }
        }
        pickPicture(capture, bitmap);
        returnResult(before, capture);
        assertTrue(next(before) instanceof ActivateAct);

        // A picture without a code goes to cropping, and the cropped part is decoded again.
        capture = openScanner(before);
        // Erasing leaves a white picture with no code, which the scanner sends to cropping.
        bitmap.eraseColor(0xffffffff);
        pickPicture(capture, bitmap);
        ImageCropActivity crop = (ImageCropActivity) nextForResult(capture);
        click(crop, R.id.btn_crop_ok);
        // The crop screen answers with result code 20 and the path of a non-empty file.
        assertEquals(20, shadowOf(crop).getResultCode());
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("path")).length() > 0);
        shadowOf(capture).receiveResult(crop.getIntent(), 20, shadowOf(crop).getResultIntent());
        waitFor(() -> "图片无法识别~！".equals(toast()));
        // The cropped part still has no code, so the scanner shows a toast and stays open.
        assertFalse(capture.isFinishing());

        // A gallery whose provider answers no cursor: the picture can't be read, and cropping says so.
        capture = openScanner(before);
        click(capture, R.id.tv_right);
        Intent chooser = shadowOf(capture).getNextStartedActivityForResult().intent;
        clearStarted(capture);
        // No provider answers this content address, so no cursor comes back and the crop screen
        // finishes at once.
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.such.provider/1")));
        assertTrue(nextForResult(capture).isFinishing());
    }

    /** The gallery hands back a picture that the media store holds. */
    private static void pickPicture(CaptureActivity capture, Bitmap bitmap) throws Exception {
        click(capture, R.id.tv_right);
        Intent chooser = shadowOf(capture).getNextStartedActivityForResult().intent;
        clearStarted(capture);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr.png");
        // The inserted row's DATA column names a file path; the picture is written there so
        // reading the returned address finds real bytes.
        Uri uri = capture.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = capture.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Implements(Camera.class)
    public static class BrokenCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BrokenCamera.class)
    public void cameraErrorShowsDialogThatClosesScanner() throws Exception {
        CaptureActivity capture = openScanner(login(NEW_PHONE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(capture.getString(R.string.msg_camera_framework_bug), shadowOf(dialog).getMessage().toString());
        // Confirming the error dialog closes the scanner.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(capture::isFinishing);
    }

    @Test
    public void quickActivationActivatesAndLogsInAgain() throws Exception {
        ActivateAct act = scanToActivate();
        click(act, R.id.ivew_activate_issue);
        Activity banks = next(act);
        assertTrue(banks instanceof SupporCardAct);
        // The supported-bank list is expected to hold seven entries.
        assertEquals(7, ((ListView) banks.findViewById(R.id.bankcard_listview)).getAdapter().getCount());

        fill(act, "李四", "110105199003071234", NEW_PHONE, CARD);
        click(act, R.id.btn_activate);
        // Exact class comparison, so a subclass of the home screen would fail.
        assertEquals(HomeSecondActivity.class, next(act).getClass());
        // The account is activated and holds the person: a new login goes home.
        assertTrue(login(NEW_PHONE) instanceof HomeSecondActivity);
        assertEquals("李四", UserInfo.getInstance().getUserName());
    }

    @Test
    public void addCardModeAddsCreditCardToTheList() throws Exception {
        Activity home = login(PHONE);
        GridView grid = home.findViewById(R.id.home_gv_my_shop);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The first home item opens the credit card list.
        grid.performItemClick(null, 0, 0);
        Activity cards = next(home);
        ListView list = cards.findViewById(R.id.lv_credit_card);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Tapping the fourth card view opens the form in add-card mode, where the name field is
        // disabled.
        list.getAdapter().getView(3, null, list).performClick();
        ActivateAct act = (ActivateAct) next(cards);
        assertFalse(act.findViewById(R.id.et_activate_realname).isEnabled());

        type(act, R.id.et_activate_phone, PHONE);
        fill(act, null, null, PHONE, "4367288800004566");
        click(act, R.id.btn_activate);
        waitFor(act::isFinishing);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the card list on the main thread makes it load again, so the added
        // card shows up.
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(cards);
            instrumentation.callActivityOnResume(cards);
        });
        waitFor(() -> list.getAdapter().getCount() == 5);
        // The new card is expected in position 3 with its bank name filled in.
        assertEquals("中国建设银行", ((CreditCardInfo) list.getAdapter().getItem(3)).getBank_name());
    }

    @Test
    public void scannedCodesAndActivationFieldsAreChecked() throws Exception {
        Activity before = login(NEW_PHONE);
        CaptureActivity capture = openScanner(before);
        // A bare code with no address around it is refused by the screen.
        preview("5f0c2a1e9b7d4c3a8e61");
        returnResult(before, capture);
        assertEquals(before.getString(R.string.please_input_right_activatecode), toast());
        capture = openScanner(before);
        // A well-formed address with an unknown code is refused by the server.
        preview("http://pay.test.cn/activate?activationCode=0000");
        returnResult(before, capture);
        waitFor(() -> "激活码无效".equals(toast()));

        ActivateAct act = scanToActivate();
        // Each row gives name, ID, card number and the name of the expected toast string: empty
        // name, a Latin name, an ID with different first two digits, and a card with a different
        // last digit.
        String[][] cases = {
                {"", "110105199003071234", CARD, "activate_realname"},
                {"Li Si", "110105199003071234", CARD, "activate_realname"},
                {"李四", "990105199003071234", CARD, "please_input_right_idcard"},
                {"李四", "110105199003071234", "6259078800001234", "please_input_right_bankno"},
        };
        for (String[] c : cases) {
            type(act, R.id.et_activate_realname, c[0]);
            type(act, R.id.et_activate_idcard, c[1]);
            type(act, R.id.et_activate_bankcard, c[2]);
            click(act, R.id.btn_activate);
            // The resource name is the assertion message, so a failure shows which row broke.
            assertEquals(c[3], string(act, c[3]), toast());
        }
        type(act, R.id.et_activate_bankcard, CARD);
        click(act, R.id.btn_activate);
        // With the fields valid, the missing bill day, repayment day and SMS code are refused in
        // that order.
        assertEquals(act.getString(R.string.activate_zdday), toast());
        pickDay(act, R.id.et_activate_zdday, 5);
        click(act, R.id.btn_activate);
        assertEquals(act.getString(R.string.activate_hkday), toast());
        pickDay(act, R.id.et_activate_hkday, 25);
        click(act, R.id.btn_activate);
        assertEquals(act.getString(R.string.activate_msg), toast());

        // The server refuses a wrong SMS code, and a card number whose bank it can't place.
        type(act, R.id.et_activate_msgcode, "000000");
        click(act, R.id.btn_activate);
        waitFor(() -> "验证码错误或已失效".equals(toast()));
        type(act, R.id.et_activate_bankcard, "6011000000000004");
        click(act, R.id.btn_activate);
        // The unknown bank is reported in a dialog, so the test waits until one with that text is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "无法识别该卡号所属银行") != null);
        // A 12-digit phone is refused when asking for a code.
        smsCodeRefused(act, R.id.et_activate_phone, R.id.txt_activate_msgcode, "139001390001", "手机号格式不正确");
    }

    private static String string(Activity activity, String name) {
        // getIdentifier finds the string by name at run time and returns 0 when none exists, in
        // which case getString throws.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}
