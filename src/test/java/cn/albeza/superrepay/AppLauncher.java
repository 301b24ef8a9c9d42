/*
 * Follows the app's startup chain under Robolectric and prints where it ends. start points the
 * server address at -Dserver when that is given, builds the launcher activity, then alternates
 * idling the main looper with building the activity the current one started. classOf resolves a
 * started intent to its class, and print dumps the final window's visible texts depth-first.
 */
package cn.albeza.superrepay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albeza.superrepay.ui.WelcomeAct;

/**
 * Starts the app as the host would (README: "Start the app"): the launcher activity under Robolectric,
 * the server address setting pointing at -Dserver, the main looper run; prints the screen reached and
 * its visible texts. Not a test: surefire runs it only when named with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // Without -Dserver the saved address setting is left as it is.
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            PreferenceUtils.putString(HttpClient2.SERVER_ADDRESS_KEY, server);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        // At most ten hops, each taken after two seconds of virtual time so that delayed redirects
        // fire; the loop ends early when nothing was started or the intent names no component.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        // Lets work that the final screen posted with a delay run before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A view that isn't VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint; if the hint is null or empty too, nothing prints.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
