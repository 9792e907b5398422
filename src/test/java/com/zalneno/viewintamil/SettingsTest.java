/*
 * Robolectric tests of MenuSettingsApp and Privacy_Police_Activity. They cover the version text,
 * sharing, back, how stars are split between hint, email and store, and that the privacy screen
 * opens only with a network. Each test builds its own settings activity with setup(). Calling
 * offline() switches the network off for everything that follows in that test.
 */
package com.zalneno.viewintamil;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zalneno.viewintamil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static MenuSettingsApp start() {
        return Robolectric.buildActivity(MenuSettingsApp.class).setup().get();
    }

    @Test
    public void settingsShowTheVersionShareTheAppAndGoBack() {
        MenuSettingsApp settings = start();
        idle();
        // The version shown is 1.0, and with no ad filled the ad view stays hidden.
        assertEquals("1.0", settings.versionNoText.getText().toString());
        assertEquals(View.GONE, settings.adView.getVisibility());

        settings.shareAppLayout.performClick();
        // Unlike the banner share, this text has no app name in front.
        assertEquals(string(R.string.share_text) + "\n\n" + string(R.string.share_link), started().getStringExtra(Intent.EXTRA_TEXT));
        settings.backLayout.performClick();
        // Back finishes the screen rather than starting another one.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateAppSplitsStarsBetweenHintEmailAndStore() {
        MenuSettingsApp settings = start();
        settings.rateAppLayout.performClick();
        // Zero stars show the hint and keep the dialog open.
        assertTrue(rate(0).isShowing());
        assertEquals(string(R.string.rate_app_zero_star), snackbar(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rating_bar)));
        // Two stars close the dialog and start a feedback email.
        assertFalse(rate(2).isShowing());
        Intent email = started();
        assertEquals("message/rfc822", email.getType());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Rating :2.0"));

        // Five stars open the store's market URI.
        settings.rateAppLayout.performClick();
        rate(5);
        assertEquals(Uri.parse("market://details?id=com.zalneno.viewintamil"), started().getData());
    }

    @Test
    public void privacyPolicyOpensOnlyOnline() {
        MenuSettingsApp settings = start();
        settings.privacyAppLayout.performClick();
        // Online, the privacy row starts the privacy activity.
        assertEquals(Privacy_Police_Activity.class.getName(), started().getComponent().getClassName());

        // Offline, the same tap shows the offline snackbar and starts nothing.
        offline();
        settings.privacyAppLayout.performClick();
        assertEquals(string(R.string.offline_message), snackbar(settings.settingsLayout));
        assertNull(started());
    }

    @Test
    public void rateAppOfflineShowsTheOfflineMessage() {
        offline();
        MenuSettingsApp settings = start();
        settings.rateAppLayout.performClick();
        assertEquals(string(R.string.offline_message), snackbar(settings.settingsLayout));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyScreenLoadsThePolicyPage() {
        Privacy_Police_Activity privacy = Robolectric.buildActivity(Privacy_Police_Activity.class).setup().get();
        WebView page = privacy.findViewById(R.id.privacy_web);
        // Checks only which URL the WebView was asked to load.
        assertEquals(string(R.string.privacy_url), shadowOf(page).getLastLoadedUrl());
    }
}
