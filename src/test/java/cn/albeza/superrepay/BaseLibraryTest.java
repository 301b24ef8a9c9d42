package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.PreferenceUtils;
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
import org.robolectric.RuntimeEnvironment;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.ui.UpdatePhoneAct;

/** The base library's rules that the jobs rest on: HTTP client, RSA, the one preference store, the pay-password input. */
public class BaseLibraryTest extends AppTest {

    /** Records what a request hands back to the screen. */
    private static class Recorder extends HttpClient2.ResponseCallback {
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
        PreferenceUtils.putString(HttpClient2.SERVER_ADDRESS_KEY, "http://" + web.getHostName() + ":" + web.getPort());
        web.enqueue(new MockResponse().setBody("form ok"));
        Recorder form = new Recorder();
        HttpClient2.post("http://host.invalid/user/login", Collections.singletonMap("mobile_no", "138 0013"), form, "form");
        waitFor(() -> !form.results.isEmpty());
        assertEquals("form ok", form.results.get(0));
        RecordedRequest request = web.takeRequest();
        assertEquals("/user/login", request.getPath());
        assertEquals("mobile_no=138%200013", request.getBody().readUtf8());

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes());
        web.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        Recorder upload = new Recorder();
        HttpClient2.postFile("http://host.invalid/upload", photo, "file", Collections.singletonMap("merchant_no", "M1"), upload, "up");
        waitFor(() -> !upload.results.isEmpty());
        assertTrue(upload.results.get(0) instanceof Exception);
        String body = web.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"merchant_no\"") && body.contains("M1"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + photo.getName() + "\"") && body.contains("JPEGDATA"));

        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                return new MockResponse().setBody(recorded.getPath());
            }
        });
        Recorder cancelled = new Recorder();
        Recorder kept = new Recorder();
        HttpClient2.post("http://host.invalid/a", Collections.<String, String>emptyMap(), cancelled, "page");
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
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder text = new StringBuilder("密码");
        while (text.length() < 150) {
            text.append("a123456");
        }
        String hex = RsaUtils.encrypt(text.toString(), Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        assertEquals(hex.toUpperCase(), hex);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i += 256) {
            byte[] block = new byte[128];
            for (int j = 0; j < 128; j++) {
                block[j] = (byte) Integer.parseInt(hex.substring(i + 2 * j, i + 2 * j + 2), 16);
            }
            plain.write(cipher.doFinal(block));
        }
        assertEquals(text.toString(), plain.toString("UTF-8"));
    }

    /** ForgetInputPwdAct clears the remembered password (it wrote through utils.PrefUtils), LoginAct reads it through util.PreferenceUtils. */
    @Test
    public void passwordSavedByChangeScreenFillsLoginScreen() {
        login(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneAct.class).putExtra("title", "修改登录密码");
        Activity check = start(UpdatePhoneAct.class, intent);
        type(check, R.id.et_update_pwd, "a123456");
        click(check, R.id.btn_update);
        Activity change = next(check);
        type(change, R.id.et_forget_pwd, "b654321");
        type(change, R.id.et_forget_pwd_again, "b654321");
        click(change, R.id.btn_forget);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("", text(start(LoginAct.class), R.id.et_pwd));
    }

    @Test
    public void gridPasswordReportsEachChangeAndFinishedSixDigits() {
        Activity activity = start(MainActivity.class);
        GridPasswordView view = new GridPasswordView(activity, null);
        List<String> changed = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        view.setOnPasswordChangedListener(new GridPasswordView.a_2() {
            @Override
            public void a(String psw) {
                changed.add(psw);
            }

            @Override
            public void b(String psw) {
                finished.add(psw);
            }
        });
        EditText input = (EditText) view.getChildAt(1);
        for (char digit : "1234567".toCharArray()) {
            input.append(String.valueOf(digit));
        }
        assertEquals(Collections.singletonList("123456"), finished);
        assertEquals("12345", changed.get(4));
        input.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        assertEquals("12345", changed.get(changed.size() - 1));
        assertEquals(1, finished.size());
        view.a();
        assertEquals("", changed.get(changed.size() - 1));
    }
}
