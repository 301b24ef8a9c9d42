package cn.albeza.superrepay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.PreferenceUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.LoginAct;
import server.StandInServer;

/**
 * Base of the job tests: a fresh stand-in server per test on a free port, the app's server address
 * setting pointing at it, storage and camera permissions granted, and helpers that drive the real screens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    /** An activated account of the stand-in's seed data (stubs/server/accounts.json). */
    protected static final String PHONE = "13800138000";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start(0);
        PreferenceUtils.putString(HttpClient2.SERVER_ADDRESS_KEY, server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** Waits until the screen shows no loading dialog: what it asked the server for has come and is shown. */
    protected static void loaded(Activity activity) {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog
                && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity));
    }

    /** How many live threads are running code of the given class. */
    protected static long threadsIn(Class<?> type) {
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(type.getName()))).count();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the activity starts another screen, and builds that screen from the intent. */
    protected static Activity next(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return build(started[0]);
    }

    /** Waits until the activity starts a screen for a result, and builds it. */
    protected static Activity nextForResult(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            return r != null && (started[0] = r.intent) != null;
        });
        return build(started[0]);
    }

    /** Forgets the screens started so far, so that the next one waited for is a new one. */
    protected static void clearStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null || shadowOf(activity).getNextStartedActivityForResult() != null) {
            continue;
        }
    }

    @SuppressWarnings("unchecked")
    protected static Activity build(Intent intent) {
        assertNotNull(intent.getComponent());
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for an SMS code that the server refuses: its reason shows and the link works again. */
    protected static void smsCodeRefused(Activity activity, int phoneField, int link, String phone, String reason) {
        type(activity, phoneField, phone);
        click(activity, link);
        waitFor(() -> reason.equals(toast()) && activity.findViewById(link).isEnabled());
    }

    /** Points the app at a closed port, where every request fails as with no network, or back at the stand-in. */
    protected void offline(boolean off) {
        PreferenceUtils.putString(HttpClient2.SERVER_ADDRESS_KEY, off ? "http://127.0.0.1:1" : server.url());
    }

    /** Posts a form to the stand-in server, as another client of the same account would. */
    protected String post(String path, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/" + path).post(form.build()).build())
                    .execute().body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen as a user would, and returns the screen that follows. */
    protected Activity login(String phone) {
        LoginAct login = start(LoginAct.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "a123456");
        click(login, R.id.btn_login);
        return next(login);
    }
}
