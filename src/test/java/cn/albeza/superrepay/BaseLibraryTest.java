/*
 * Checks the base-library behaviour that the screens depend on, each test with its own fixtures
 * rather than the app's server. The HTTP client runs against a local mock web server and RSA
 * output is checked against a fresh key pair. The pay-password grid is driven through its inner
 * text box, and a list item and a toolbar container are inflated on a started main activity.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmemex.android.adapter.ViewHolder;
import com.ralmemex.android.crypto.Base64Utils;
import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.PreferenceUtils;
import com.ralmemex.android.view.ToolbarContainer;
import com.ralvotra.GridPasswordView;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import cn.albeza.superrepay.oem.dididaihuan.R;

/** The base library's rules that the jobs rest on: HTTP client, RSA, the one preference store, the pay-password input, list items, the toolbar container. */
public class BaseLibraryTest extends AppTest {

    /** Records what a request hands back to the screen. */
    private static class Recorder extends HttpClient2.ResponseCallback {
        /**
         * Written from network callbacks and polled by waitFor on the test thread; a body and an
         * error both land here in arrival order and are told apart by type.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public void onResponse(Object response) {
            results.add(response);
        }

        @Override
        public void onError(Request request, Exception e) {
            results.add(e);
        }
    }

    @Test
    public void httpClientSendsFormAndFileToSavedAddressAndReportsFailuresButNotCancelled() throws Exception {
        MockWebServer web = new MockWebServer();
        web.start();
        // The saved address overrides the request URL's host: the calls below name host.invalid
        // yet reach this server, as the recorded paths show.
        PreferenceUtils.putString(HttpClient2.SERVER_ADDRESS_KEY, "http://" + web.getHostName() + ":" + web.getPort());
        web.enqueue(new MockResponse().setBody("form ok"));
        Recorder form = new Recorder();
        HttpClient2.post("http://host.invalid/user/login", Collections.singletonMap("mobile_no", "138 0013"), form, "form");
        waitFor(() -> !form.results.isEmpty());
        assertEquals("form ok", form.results.get(0));
        RecordedRequest request = web.takeRequest();
        assertEquals("/user/login", request.getPath());
        // A space is percent-encoded rather than sent as a plus: "138 0013" arrives as 138%200013.
        assertEquals("mobile_no=138%200013", request.getBody().readUtf8());

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes());
        // A 500 reply must reach onError as an Exception instead of handing the body to
        // onResponse.
        web.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        Recorder upload = new Recorder();
        HttpClient2.postFile("http://host.invalid/upload", photo, "file", Collections.singletonMap("merchant_no", "M1"), upload, "up");
        waitFor(() -> !upload.results.isEmpty());
        assertTrue(upload.results.get(0) instanceof Exception);
        String body = web.takeRequest().getBody().readUtf8();
        // The multipart body carries the extra field, plus a part named file that holds the temp
        // file's name and bytes.
        assertTrue(body, body.contains("name=\"merchant_no\"") && body.contains("M1"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + photo.getName() + "\"") && body.contains("JPEGDATA"));

        // From here each reply echoes its request's path, so a recorded result shows which call
        // produced it.
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                return new MockResponse().setBody(recorded.getPath());
            }
        });
        Recorder cancelled = new Recorder();
        Recorder kept = new Recorder();
        HttpClient2.post("http://host.invalid/a", Collections.<String, String>emptyMap(), cancelled, "page");
        // Cancelling by tag drops that request's callback. The sleep gives the request time to
        // arrive had it not been cancelled, and the call under another tag shows that delivery
        // still works.
        HttpClient2.cancel("page");
        Thread.sleep(600);
        HttpClient2.post("http://host.invalid/b", Collections.<String, String>emptyMap(), kept, "other");
        waitFor(() -> !kept.results.isEmpty());
        assertEquals("/b", kept.results.get(0));
        assertTrue(cancelled.results.isEmpty());
        web.shutdown();
    }

    @Test
    public void rsaOutputDecryptsWithTheKeyPairAcrossBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte blocks of 256 hex characters each; PKCS#1 padding leaves
        // at most 117 input bytes per block.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder text = new StringBuilder("密码");
        // The text ends at 156 characters, 2 CJK characters plus 22 appends of 7. That is 6 + 154
        // = 160 UTF-8 bytes, more than one block holds, so the output spans two blocks.
        while (text.length() < 150) {
            text.append("a123456");
        }
        String hex = RsaUtils.encrypt(text.toString(), Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        assertEquals(hex.toUpperCase(), hex);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 256-character slice is parsed back into 128 bytes and decrypted alone; the joined
        // plain parts must equal the input.
        for (int i = 0; i < hex.length(); i += 256) {
            byte[] block = new byte[128];
            for (int j = 0; j < 128; j++) {
                block[j] = (byte) Integer.parseInt(hex.substring(i + 2 * j, i + 2 * j + 2), 16);
            }
            plain.write(cipher.doFinal(block));
        }
        assertEquals(text.toString(), plain.toString("UTF-8"));
        // a padded key read from a file ends with a line break
        assertEquals("ab", new String(Base64Utils.decode("YWI=\r\n"), "UTF-8"));
    }

    @Test
    public void gridPasswordReportsEachChangeAndFinishedSixDigits() {
        Activity activity = start(MainActivity.class);
        GridPasswordView view = new GridPasswordView(activity, null);
        List<String> changed = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                changed.add(psw);
            }

            @Override
            public void onInputFinish(String psw) {
                finished.add(psw);
            }
        });
        // The grid's second child is the text box that takes typing; its first child holds the
        // digit cells.
        EditText input = (EditText) view.getChildAt(1);
        // Seven digits are typed, but finish fires only once, with the first six; the fifth change
        // reports 12345.
        for (char digit : "1234567".toCharArray()) {
            input.append(String.valueOf(digit));
        }
        assertEquals(Collections.singletonList("123456"), finished);
        assertEquals("12345", changed.get(4));
        TextView cell = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        assertEquals('●', cell.getTransformationMethod().getTransformation(cell.getText(), cell).subSequence(0, 1).charAt(0));
        // Deleting one character reports the shorter text without a second finish; clearing then
        // reports an empty string.
        input.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        assertEquals("12345", changed.get(changed.size() - 1));
        assertEquals(1, finished.size());
        view.clearPassword();
        assertEquals("", changed.get(changed.size() - 1));
    }

    @Test
    public void listItemViewsTakeClicksAndToolbarContentStartsBelowTheBar() {
        Activity activity = start(MainActivity.class);
        ViewHolder holder = ViewHolder.get(activity, null, new FrameLayout(activity), R.layout.item_notice, 0);
        List<View> clicked = new ArrayList<>();
        holder.setOnClickListener(R.id.tv_notice_content, clicked::add);
        holder.findView(R.id.tv_notice_content).performClick();
        assertEquals(1, clicked.size());

        // The container is measured and laid out at 480x800 so that its content's top can be
        // compared with the toolbar's bottom.
        ToolbarContainer container = new ToolbarContainer(activity, R.layout.item_notice);
        FrameLayout frame = container.getContainer();
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        assertEquals(container.getToolbar().getBottom(), frame.getChildAt(0).getTop());
    }
}
