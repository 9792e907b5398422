/*
 * Uses system properties to choose how the app is launched and what the server returns. With
 * "text" set it starts as a share of that text, otherwise as a launcher start. "json" names the
 * file served and defaults to example/banners.json. The output is printed for a reader, not
 * asserted. serve and idleUntil are also used by ServerTest.
 */
package com.zalneno.viewintamil;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its user does, under Robolectric, with the data stand-in serving a JSON file,
 * and prints what the main screen then shows. Kept out of the normal test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the data stand-in (stubs/dataserver) in a JVM of its own, serving the given file. */
    static Process serve(String json) throws Exception {
        // The child runs on the same Java installation as the tests, with target/classes as its
        // classpath, and is given the JSON path and a keystore path. Error output is merged into
        // standard output so one stream carries everything.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                "dataserver.DataServer", json, "target/server.jks").redirectErrorStream(true).start();
        // Blocks until the server prints its first line, which is echoed. A server that never
        // prints leaves the caller waiting here.
        System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        return server;
    }

    /** Runs the main looper, where Volley hands its response, until done or the time is up. */
    static void idleUntil(long millis, Callable<Boolean> done) throws Exception {
        // The condition is checked before each pass, so one that is already true costs no wait.
        // The 20 ms sleep gives worker threads time to deliver. With millis 10000 this is at most
        // about 500 passes.
        for (long end = System.currentTimeMillis() + millis; !done.call() && System.currentTimeMillis() < end; ) {
            Ui.idle();
            Thread.sleep(20);
        }
        // One last idle runs anything delivered during the final sleep, whether or not the
        // condition became true.
        Ui.idle();
    }

    static void print(String what, AlertDialog dialog) {
        // Only showing dialogs are printed; one that was built and then dismissed is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println(what + ": " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }

    @Test
    public void start() throws Exception {
        String text = System.getProperty("text");
        Intent intent = text == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // setClass makes the launch intent target MainActivity explicitly.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Process server = serve(System.getProperty("json", "example/banners.json"));
        try {
            final MainActivity app = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            idleUntil(10000, new Callable<Boolean>() {
                public Boolean call() {
                    // Stops at whichever comes first: a banner row, the upgrade dialog or the
                    // transfer dialog.
                    return app.bannerContainer.getChildCount() > 0 || app.upgradeDialog != null || app.transferDialog != null;
                }
            });
            Thread.sleep(500); // time for Glide to bring the banner icons
            Ui.idle();
            System.out.println("text: " + app.inputText.getText());
            System.out.println("empty-state view shown: " + (app.readLayout.getVisibility() == View.VISIBLE));
            System.out.println("rate banner shown: " + (app.bannerLayout.getVisibility() == View.VISIBLE));
            for (int i = 0; i < app.bannerContainer.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) app.bannerContainer.getChildAt(i);
                boolean icon = row.getChildAt(0) instanceof ImageView && ((ImageView) row.getChildAt(0)).getDrawable() != null;
                // The text is second from last in a row; its tag is printed beside it.
                TextView banner = (TextView) row.getChildAt(row.getChildCount() - 2);
                System.out.println("banner: " + banner.getText() + " (" + banner.getTag() + (icon ? ", with icon" : "") + ")");
            }
            print("upgrade dialog", app.upgradeDialog);
            print("transfer dialog", app.transferDialog);
        } finally {
            // The server is destroyed even when a step throws, so no process is left running.
            server.destroy();
        }
    }
}
