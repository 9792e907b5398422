/*
 * Robolectric tests that drive MainActivity as a user would: clicking its layouts, receiving
 * shared text, pressing back and rating. They then check views, snackbars, toasts and started
 * intents. Each test builds a fresh activity with setup(), which runs create, start and resume.
 * Preferences written by one activity are read by the next one built in the same test, which is
 * how persistence is checked.
 */
package com.zalneno.viewintamil;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalneno.viewintamil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds the activity from an ACTION_SEND plain-text intent, the same way another app shares
     * text into it.
     */
    static MainActivity receive(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(MainActivity.class, send).setup().get();
    }

    @Test
    public void startShowsTheMainScreenWithAdsThatNeverFill() {
        MainActivity main = start();
        // Runs posted work first so the ad view has settled; with no ad filled, the view is
        // expected to stay hidden.
        idle();
        assertEquals(View.VISIBLE, main.readLayout.getVisibility());
        assertEquals(View.VISIBLE, main.bannerLayout.getVisibility());
        assertEquals("", main.inputText.getText().toString());
        assertEquals(View.GONE, main.adView.getVisibility());
        // Nothing is asserted here; the call must simply not throw when no interstitial is ready.
        main.showInterstitialAd();
    }

    @Test
    public void pasteFillsTheFieldAndClearEmptiesIt() {
        MainActivity main = start();
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "வணக்கம்"));
        // Pasting fills the field and hides readLayout, the empty-state view.
        main.pasteLayout.performClick();
        assertEquals("வணக்கம்", main.inputText.getText().toString());
        assertEquals(View.GONE, main.readLayout.getVisibility());

        // Clear empties the field and brings the empty-state view back.
        main.clearLayout.performClick();
        assertEquals("", main.inputText.getText().toString());
        assertEquals(View.VISIBLE, main.readLayout.getVisibility());
    }

    @Test
    public void pasteWithAnEmptyClipboardAsksForText() {
        start().pasteLayout.performClick();
        assertEquals("Please copy text.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheTextWithTheLinkButNotAnEmptyField() {
        MainActivity main = start();
        main.shareLayout.performClick();
        // An empty field gives a snackbar and starts no share intent.
        assertEquals(string(R.string.txt_empty_data), snackbar(main.mainLayout));
        assertNull(started());

        main.inputText.setText("படி");
        main.shareLayout.performClick();
        Intent share = started();
        assertEquals("text/plain", share.getType());
        // The shared text is the field's content, a blank line, then the share_link string.
        assertEquals("படி\n\n" + string(R.string.share_link), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedTextFillsTheFieldWhenLongerThanOneCharacter() {
        assertEquals("அம்மா", receive("அம்மா").inputText.getText().toString());
        // A one-character share is ignored and the field stays empty; the text must be longer than
        // one character to be used.
        assertEquals("", receive("a").inputText.getText().toString());
    }

    @Test
    public void textIsKeptWhenLeavingAndRestoredOnReturn() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().inputText.setText("கதை");
        // Pausing, stopping and destroying keeps the text. The next activity reads it back and,
        // because the field is not empty, keeps the empty-state view hidden.
        first.pause().stop().destroy();

        MainActivity again = start();
        assertEquals("கதை", again.inputText.getText().toString());
        assertEquals(View.GONE, again.readLayout.getVisibility());
    }

    @Test
    public void rateBannerOfflineShowsTheOfflineMessage() {
        // The network goes off before the activity is built, so it starts offline.
        offline();
        MainActivity main = start();
        main.rateText.performClick();
        assertEquals(string(R.string.offline_message), snackbar(main.mainLayout));
        // When offline, no rating dialog is built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateBannerStarsSplitBetweenHintEmailAndStoreAndHideTheBannerForGood() {
        MainActivity main = start();
        main.rateText.performClick();
        // Zero stars only shows the hint; the dialog stays open and nothing starts.
        AlertDialog dialog = rate(0);
        assertEquals(string(R.string.rate_app_zero_star), snackbar(dialog.findViewById(R.id.rating_bar)));
        assertTrue(dialog.isShowing());
        assertNull(started());

        // Three stars fall in the feedback range, since the tests send an email for 1 to 4 stars
        // and open the store for 5. The dialog closes and an email starts with the recipient,
        // subject and a body that carries device details.
        dialog = rate(3);
        assertFalse(dialog.isShowing());
        Intent email = started();
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{string(R.string.app_recipient)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(string(R.string.rate_app_feedback), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // Passing body as the failure message prints the whole body when any part is missing.
        assertTrue(body, body.contains("Rating :3.0") && body.contains("Version : 1.0") && body.contains("Device Name : ") && body.contains("Country : "));
        // Rating once hides the rate banner, both here and in a freshly started activity, because
        // the hidden flag is stored.
        assertEquals(View.GONE, main.bannerLayout.getVisibility());
        assertEquals(View.GONE, start().bannerLayout.getVisibility());

        // The dialog can still be opened directly after the banner is gone, and five stars open
        // the market URI.
        main.Rate_Dialog_Box();
        rate(5);
        assertEquals(Uri.parse("market://details?id=com.zalneno.viewintamil"), started().getData());
    }

    @Test
    public void storeFallsBackToTheWebListingWhenNoStoreAppIsThere() {
        // Only the https listing is registered as resolvable. With activity checks on, the market
        // URI therefore fails to start, and the code must fall back to the web URL.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalneno.viewintamil"));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(app()).checkActivities(true);
        start().Rate_Dialog_Box();
        rate(5);
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void closingTheRateBannerAsksAndKeepsItHidden() {
        MainActivity main = start();
        main.closeLayout.performClick();
        // Declining the confirmation keeps the banner visible.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, main.bannerLayout.getVisibility());

        // Confirming hides the banner, and the choice outlives the activity.
        main.closeLayout.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, main.bannerLayout.getVisibility());
        assertEquals(View.GONE, start().bannerLayout.getVisibility());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinThreeSeconds() {
        MainActivity main = start();
        main.onBackPressed();
        assertEquals(string(R.string.txt_press_again_to_exit), snackbar(main.mainLayout));
        assertFalse(main.isFinishing());
        // Moving the last press 4000 ms into the past puts it outside the three-second window, so
        // the next press counts as a first press again.
        main.lastBackPressTime -= 4000;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes straight after the previous one, within the window, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsOpenFromTheButtonAndTheMenu() {
        MainActivity main = start();
        main.settingsButton.performClick();
        assertEquals(MenuSettingsApp.class.getName(), started().getComponent().getClassName());
        // The options menu item opens the same settings screen as the button.
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        assertEquals(MenuSettingsApp.class.getName(), started().getComponent().getClassName());
    }
}
