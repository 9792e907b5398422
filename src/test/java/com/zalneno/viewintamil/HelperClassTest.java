/*
 * Robolectric tests of HelperClass's static helpers: the connectivity check, the bug-report email
 * and the thank-you rating dialog. Ui.offline switches the network off, Ui.started reads back the
 * intent that was launched, and Ui.rate picks stars and taps Rate Now in the latest dialog.
 */
package com.zalneno.viewintamil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zalneno.viewintamil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperClassTest {

    @Test
    public void checkInternetFollowsTheNetwork() {
        // Robolectric starts with a connected active network, so the check is true until offline()
        // clears it.
        assertTrue(HelperClass.check_internet(app()));
        offline();
        assertFalse(HelperClass.check_internet(app()));
    }

    @Test
    public void reportBugOffersAnEmailOrSaysThereIsNoEmailApp() {
        // The body is expected to start with the feedback text and then the rating printed as a
        // float, so 3 becomes "Rating :3.0".
        HelperClass.reportBug(app(), "a@apps.example", "subject", "text", 3);
        Intent email = started();
        assertArrayEquals(new String[]{"a@apps.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Feedback/Suggestion : text\nRating :3.0"));

        // With activity checking on, an intent that no installed app resolves cannot start, which
        // sends the helper to its no-email-client dialog. An activity is passed here because a
        // dialog needs one.
        shadowOf(app()).checkActivities(true);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        HelperClass.reportBug(screen, "a@apps.example", "subject", "text", 3);
        assertEquals(string(R.string.email_no_client), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void sayThanksDialogRecordsTheRatingThenSplitsStars() {
        MenuSettingsApp screen = Robolectric.buildActivity(MenuSettingsApp.class).setup().get();
        HelperClass.showSayThanksDialog(screen, "Title", "Message", 0, 0);
        // Zero stars keeps the dialog open and shows a hint snackbar on the rating bar instead of
        // leaving.
        assertTrue(rate(0).isShowing());
        assertEquals(string(R.string.rate_app_zero_star), snackbar(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rating_bar)));
        // Even the zero-star tap records state under "rate": an int 1 in the default preferences
        // and the string "true" in the "My App" file.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(screen).getInt("rate", 0));
        assertEquals("true", screen.getSharedPreferences("My App", Context.MODE_PRIVATE).getString("rate", null));
        assertNull(started());

        // One star closes the dialog and starts the feedback email, with the rating printed as
        // 1.0.
        assertFalse(rate(1).isShowing());
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("Rating :1.0"));
        HelperClass.showSayThanksDialog(screen, "Title", "Message", 0, 0);
        // Five stars open the store listing and set rated; once rated is set, the dialog is not
        // shown again and the call returns false.
        rate(5);
        assertEquals(Uri.parse("market://details?id=com.zalneno.viewintamil"), started().getData());
        assertTrue(HelperClass.rated);
        assertFalse(HelperClass.showSayThanksDialog(screen, "Title", "Message", 0, 0));
    }
}
