package com.prinedor.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of starting the app (README "Start"): starts the server stand-in from stubs/,
 * points the app's hosts at it, lets Robolectric create the manifest's application class and
 * launch an activity (HomeActivity unless -Dstart.activity names another, with string extras from
 * -Dstart.extras=key=value;key=value), runs the main looper until the screen settles, prints the
 * texts on screen and writes a PNG screenshot to target/screenshots/. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = startServer(System.out);
        // the user allows the permissions the app asks for (storage, phone, microphone…)
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        try {
            String name = System.getProperty("start.activity", "com.prinedor.ui.activity.HomeActivity");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
            for (String pair : System.getProperty("start.extras", "").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Activity activity = launch(intent);
            // the host starts what the screen asks for (a splash handing over to the main screen)
            for (int hop = 0; hop < 3; hop++) {
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                activity = launch(next);
                name = next.getComponent().getClassName();
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("=== " + name + " ===");
            printTexts(screen);
            File dir = new File("target/screenshots");
            dir.mkdirs();
            String simple = name.substring(name.lastIndexOf('.') + 1);
            screenshot(screen, new File(dir, simple + ".png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog on top ===");
                printTexts(dialog.getWindow().getDecorView());
                screenshot(dialog.getWindow().getDecorView(), new File(dir, simple + "-dialog.png"));
            }
        } finally {
            server.stop();
        }
    }

    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** The server stand-in on a free local port, its console (the SMS codes) into the stream, the hosts pointed at it. */
    public static StubServer startServer(OutputStream console) throws IOException {
        StubServer server = new StubServer(new File("stubs/server-data"));
        server.console = new PrintStream(console, true, "UTF-8");
        pointHostsAt("http://127.0.0.1:" + server.start(0));
        return server;
    }

    /** Each host the code names reads a setting; all of them go to the server stand-in. */
    public static void pointHostsAt(String base) {
        System.setProperty("prinedor.api.url", base + "/service/phone.htm?");
        System.setProperty("prinedor.log.url", base + "/l/addLog.htm?");
        System.setProperty("prinedor.portal.url", base + "/app/mobile-proxy-3,00000600811.html?a1=");
        System.setProperty("prinedor.old.api", base + "/ringsetclientv3/phone.htm?");
        System.setProperty("prinedor.old.api-um", base + "/ringsetclientv3/phone.htm?");
        for (String host : new String[]{"app", "sample-app", "tonepay", "ringtone", "tonestore", "tones", "vendor", "media-service"}) {
            System.setProperty("prinedor.host." + host, base);
        }
    }

    /** Runs the main looper while background work posts results, until nothing changes for a while. */
    static void settle(Activity activity) throws InterruptedException {
        String last = "";
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            String now = texts.toString();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    static void printTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println(text);
        }
    }

    static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    static void screenshot(View view, File file) throws Exception {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
