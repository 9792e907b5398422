/*
 * Static helpers shared by the test classes, all acting on the single Robolectric application.
 * Several run the main looper before reading, so posted work such as a snackbar has appeared.
 * started() consumes each started intent, so two calls in a row see two different launches, and it
 * returns null when nothing was started.
 */
package com.zalneno.viewintamil;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: go offline, read snackbars and started intents, pick stars. */
class Ui {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        // With no active network info, ConnectionDetector.isConnectingToInternet returns false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String string(int id) {
        return app().getString(id);
    }

    /** The text of the snackbar shown in view's window, or null. */
    static String snackbar(View view) {
        idle();
        // Looked up from the root view, so any view in the same window finds the snackbar's text.
        TextView text = view.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The next started activity's intent; for a chooser, the intent it offers. */
    static Intent started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Chooser intents are unwrapped so tests can check the share or email they carry.
        return intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /** Picks the stars in the latest rating dialog and taps Rate Now; returns the dialog. */
    static AlertDialog rate(int stars) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.btn_rate_now).performClick();
        return dialog;
    }

    /** Taps a button of the latest dialog. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Running the looper lets the button's handler and its posted work finish before the
        // caller checks.
        idle();
    }
}
