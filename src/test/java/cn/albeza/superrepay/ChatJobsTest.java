/*
 * Robolectric tests of the customer-service chat, which opens from the home screen's title button.
 * Each test drives the chat screen and then checks two things: the requests the chat server logged
 * for CUST (getcache2, init, sendmessage2), and the rows the list shows. Before each test, setup
 * clears the message database, registers MediaScanner under the media store authority and drops
 * the app-local broadcast manager. After each test, teardown ends the session. openChat logs in
 * once per test and reuses that home screen; settle is the polling wait that every check goes
 * through.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.activity.PreViewActivitiy;
import chat.icloudsoft.userwebchatlib.activity.SessionDetailsActivity;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.file.activity.FileActivity;
import chat.icloudsoft.userwebchatlib.request.Request;
import chat.icloudsoft.userwebchatlib.utils.Constant;

/** The customer-service chat from the home screen's chat button, against the stand-in chat server. */
@Config(qualifiers = "h1000dp")
public class ChatJobsTest extends AppTest {
    /** The merchant number of PHONE: the chat's customer id. */
    private static final String CUST = "861100000000103";

    /**
     * The logged-in home screen. It is null in each new test instance, is set by the first
     * openChat and is then reused, so a second openChat in the same test does not log in again.
     */
    private Activity home;

    /** The device's media scanner: the platform asks it to turn the camera's file Uri into its own. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The history is kept in one database for the process, which outlives each test's app; so is the
     * app-local broadcast manager, holding the receivers of earlier tests' chat screens (never destroyed).
     */
    @Before
    public void clearHistory() {
        // With the history emptied, the stored sequence starts at zero, so the first connect in a
        // test asks for "getcache2 0" and list positions start at 0.
        DbMessTransUtils.RemoveAllMessage();
        // Registers MediaScanner under MediaStore.AUTHORITY so calls the platform makes to the
        // media store reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // With the static instance nulled, the next getInstance builds a fresh manager, so
        // receivers registered by earlier tests' chat screens no longer get this test's
        // broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The session is kept for the process too: end it as leaving the chat does. */
    @After
    public void endSession() {
        Request.exitLogin();
    }

    /** Opens the chat from the home screen and waits until the server has its cache request and init. */
    private Activity openChat() {
        if (home == null) {
            home = login(PHONE);
        }
        // Counts the log entries before the click because opening the chat adds two, the cache
        // request and init. For example, the second open in the first test starts at 2 and waits
        // for 4.
        int sent = server.chatLog(CUST).size();
        click(home, com.ralmemex.android.R.id.base_title_right_second);
        Activity chat = next(home);
        assertTrue(chat instanceof SessionDetailsActivity);
        settle(() -> server.chatLog(CUST).size() == sent + 2);
        return chat;
    }

    /** waitFor, letting the clock run too: the chat's posts wait behind the screen's layout passes. */
    private static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            // Runs the clock for 20 before every check, so posts that are delayed behind layout
            // get to run before the condition is read.
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    /** The rows on screen: the text, "图片" or the file name; mine marked with "> ". */
    private static List<String> rows(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.session_detail_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An image row shows "图片"; otherwise a visible file block gives its file name;
            // otherwise the row's text view is used.
            String shown = row.findViewById(R.id.type_session_img_content).isShown() ? "图片"
                    : row.findViewById(R.id.type_session_file_content).isShown()
                    ? ((TextView) row.findViewById(R.id.type_session_detail_file_name_tv)).getText().toString()
                    : ((TextView) row.findViewById(R.id.type_session_text_gif_desc)).getText().toString();
            // View type 2 is the customer's own message, which gets the "> " prefix.
            rows.add((list.getChildViewHolder(row).getItemViewType() == 2 ? "> " : "") + shown);
        }
        return rows;
    }

    private static View row(Activity chat, int index) {
        // Index counts laid-out child views, not adapter positions; the tall h1000dp screen keeps
        // every row of these short chats laid out.
        return ((RecyclerView) chat.findViewById(R.id.session_detail_list_view)).getChildAt(index);
    }

    /** Whether the row at index shows no sending or failed mark. */
    private static boolean sent(Activity chat, int index, int progressId) {
        // The progress view id differs by row kind: text, image or file. Hidden means neither
        // sending nor failed is shown.
        return !row(chat, index).findViewById(progressId).isShown();
    }

    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 JPEG, so the app's image handling gets a real decodable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void connectAsksForCacheSinceStoredSequenceAndShowsHistory() {
        // Pushed before the chat opens, so it arrives through the cache request as history rather
        // than live.
        server.pushChatMessage(CUST, "您好");
        Activity chat = openChat();
        assertEquals(Arrays.asList("getcache2 0", "init " + PHONE), server.chatLog(CUST));
        settle(() -> rows(chat).equals(Arrays.asList("您好")));

        click(chat, R.id.session_detail_return_tv);
        Activity again = openChat();
        // The one stored message moves the requested sequence to 1. subList(2, 4) skips the first
        // visit's two entries.
        assertEquals(Arrays.asList("getcache2 1", "init " + PHONE), server.chatLog(CUST).subList(2, 4));
        settle(() -> rows(again).equals(Arrays.asList("您好")));
    }

    @Test
    public void sendTextWithEmojiShowsItSentAfterTheAck() {
        Activity chat = openChat();
        click(chat, R.id.session_detail_emoji_iv);
        assertTrue(chat.findViewById(R.id.session_detail_emoji_fl).isShown());
        GridView firstPage = (GridView) ((ViewPager) chat.findViewById(R.id.session_detail_emoji_viewpager)).getChildAt(0);
        // Clicks the second emoji of the first page. It enters the input as the text "[撇嘴]" and is
        // later rendered as one ImageSpan.
        firstPage.performItemClick(null, 1, 1);
        ((EditText) chat.findViewById(R.id.session_detail_input_et)).append("好的");
        assertEquals("[撇嘴]好的", text(chat, R.id.session_detail_input_et));
        click(chat, R.id.session_detail_send_btn);

        // Waits first for the server to receive the text, then for the row to appear with its
        // progress mark gone, which follows the ack.
        settle(() -> server.chatLog(CUST).contains("sendmessage2 [撇嘴]好的"));
        settle(() -> rows(chat).equals(Arrays.asList("> [撇嘴]好的")) && sent(chat, 0, R.id.type_session_text_item_custom_progress));
        Spanned shown = (Spanned) ((TextView) row(chat, 0).findViewById(R.id.type_session_text_gif_desc)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals("", text(chat, R.id.session_detail_input_et));
        // Runs past the ack timeout to show that an acknowledged message is not turned failed. Its
        // stored sendStatus is "1".
        idleFor(31000);
        assertTrue("an acknowledged text stays sent", sent(chat, 0, R.id.type_session_text_item_custom_progress));
        assertEquals("1", DbMessTransUtils.QueryCustIdData(CUST).get(0).getImcc().getRequest().getsendStatus());
    }

    @Test
    public void messageWithoutAckTurnsFailedAfterTheTimeout() throws Exception {
        Activity chat = openChat();
        // With the server down nothing is acknowledged: sendStatus stays null until the timeout
        // and then becomes "2", and the failed mark stays visible.
        server.shutdown();
        type(chat, R.id.session_detail_input_et, "有人吗");
        click(chat, R.id.session_detail_send_btn);
        settle(() -> rows(chat).equals(Arrays.asList("> 有人吗")));
        assertNull(DbMessTransUtils.QueryCustIdData(CUST).get(0).getImcc().getRequest().getsendStatus());
        idleFor(31000);
        assertEquals("2", DbMessTransUtils.QueryCustIdData(CUST).get(0).getImcc().getRequest().getsendStatus());
        assertFalse(sent(chat, 0, R.id.type_session_text_item_custom_progress));
    }

    @Test
    public void sendPicturesAndAFileUploadsThenSendsThem() throws Exception {
        // Mounted external storage is needed for the album file and the camera output path below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity chat = openChat();
        click(chat, R.id.session_detail_attachment_iv);
        assertTrue(chat.findViewById(R.id.session_detail_attachment_fl).isShown());
        ShadowActivity shadow = shadowOf(chat);

        click(chat, R.id.session_detail_attache_gallery_tv);
        Intent pick = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File album = picture(new File(Environment.getExternalStorageDirectory(), "DCIM"), "a.jpg");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        // The picked picture is uploaded and then sent, as the third log entry after cache and
        // init. The image id in the message must be word characters only.
        settle(() -> server.chatLog(CUST).size() == 3);
        assertTrue(server.chatLog(CUST).get(2).matches("sendmessage2 <weixin><img>\\w+</img></weixin>"));

        click(chat, R.id.session_detail_attache_pic_tv);
        Intent camera = shadow.peekNextStartedActivityForResult().intent;
        // The camera intent carries its own output Uri. The test writes the picture there itself
        // and returns null data, as a camera app would after saving to EXTRA_OUTPUT.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(output.getPath());
        assertTrue("the camera app can write there", shot.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        picture(shot.getParentFile(), shot.getName());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        settle(() -> server.chatLog(CUST).size() == 4);
        settle(() -> rows(chat).equals(Arrays.asList("> 图片", "> 图片")) && sent(chat, 1, R.id.type_session_img_custom_progress));

        // The file is put at the storage root so the file picker lists it by name.
        File doc = new File(Environment.getExternalStorageDirectory(), "合同.pdf");
        java.nio.file.Files.write(doc.toPath(), "%PDF-1.4".getBytes());
        click(chat, R.id.session_detail_attache_file_tv);
        Activity files = next(chat);
        assertTrue(files instanceof FileActivity);
        // The picker's list is the content view's first child. The search starts at item 1 and
        // fails with an index error if the name is absent.
        ListView list = (ListView) ((android.view.ViewGroup) files.findViewById(android.R.id.content)).getChildAt(0);
        int index = 1;
        while (!list.getAdapter().getItem(index).equals("合同.pdf")) {
            index++;
        }
        shadowOf(list).performItemClick(index);
        assertTrue(files.isFinishing());
        settle(() -> server.chatLog(CUST).size() == 5);
        String sentFile = server.chatLog(CUST).get(4);
        // A sent file carries its download URL and original name.
        assertTrue(sentFile, sentFile.matches("sendmessage2 <weixin>< file>https://u.im-cc.com:18400/download/\\w+< /file><name>合同.pdf</name></weixin>"));
        settle(() -> rows(chat).equals(Arrays.asList("> 图片", "> 图片", "> 合同.pdf")) && sent(chat, 2, R.id.type_session_file_custom_progress));
        // A file path broadcast from outside the app's picker must not add a message; the stored
        // count stays at the three sent above.
        chat.sendBroadcast(new Intent("BROADCAST_RECEIVER_FILE_ACTION_KEY").putExtra(Constant.BROADCAST_RECEIVER_File_Path, doc.getPath()));
        idleFor(20);
        assertEquals("only the app's own file picker hands on files", 3, DbMessTransUtils.QueryCustIdData(CUST).size());
        // Pulls the id out of the download URL and fetches it from the server, to prove the upload
        // kept the file's bytes.
        String id = sentFile.replaceAll(".*/download/(\\w+)<.*", "$1");
        okhttp3.Response download = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + "/download/" + id).build()).execute();
        assertEquals("%PDF-1.4", download.body().string());

        // Tapping an image row opens the preview screen, while tapping a file row opens the local
        // file with ACTION_VIEW.
        row(chat, 0).findViewById(R.id.type_session_detail_iV).performClick();
        assertEquals(PreViewActivitiy.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        row(chat, 2).findViewById(R.id.type_session_detail_file_vv).performClick();
        Intent open = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(doc.getPath(), open.getData().getPath());
    }

    @Test
    public void failedConnectionClosesTheLoadingDialogAndSaysSo() throws Exception {
        // Login happens before shutdown so that only the chat connect fails. The loading dialog
        // must close and the toast must report the failure.
        home = login(PHONE);
        server.shutdown();
        click(home, com.ralmemex.android.R.id.base_title_right_second);
        Activity chat = next(home);
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("连接失败，请稍后重试", toast());
    }

    @Test
    public void pushedMessageShowsOnTheLeft() {
        Activity chat = openChat();
        server.pushChatMessage(CUST, "请问有什么可以帮您");
        // A message from the other side has no "> " prefix, which means it is not shown as the
        // customer's own.
        settle(() -> rows(chat).equals(Arrays.asList("请问有什么可以帮您")));
    }

    @Test
    public void clearHistoryReconnectAndLeave() {
        server.pushChatMessage(CUST, "您好");
        Activity chat = openChat();
        settle(() -> rows(chat).size() == 1);
        // The settings button asks for confirmation, and the positive button deletes the local
        // history.
        click(chat, R.id.session_detail_setting_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", toast());
        settle(() -> rows(chat).isEmpty());

        ConnectivityManager network = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the connectivity broadcast shows "请检查网络". Restoring the network
        // reconnects, which sends another getcache2 and init. Deleting the rows left the requested
        // sequence at 1.
        shadowOf(network).setActiveNetworkInfo(null);
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(20);
        assertEquals("请检查网络", toast());
        shadowOf(network).setActiveNetworkInfo(connected);
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(() -> server.chatLog(CUST).equals(Arrays.asList("getcache2 0", "init " + PHONE, "getcache2 1", "init " + PHONE)));

        // The back key finishes the screen and ends the chat, after which the server no longer
        // counts CUST as online.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chat.isFinishing());
        settle(() -> !server.chatOnline(CUST));
    }
}
