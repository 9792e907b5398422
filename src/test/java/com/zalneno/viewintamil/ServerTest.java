/*
 * Robolectric tests of how MainActivity handles the JSON it fetches: the banner list, the upgrade
 * prompt and the transfer prompt. A local server process serves target/served/data.json for the
 * whole class. Each test rewrites that file with data() and then calls fetch(), which resumes the
 * activity and waits for the banner container to be rebuilt. Rows are read by position: the text
 * view is second from last and the close control is last.
 */
package com.zalneno.viewintamil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import static com.zalneno.viewintamil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Banners, upgrade and transfer prompts, fetched from the data stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * The folder the server is started on; icon.png is copied into it before serving.
     */
    static final File FOLDER = new File("target/served");
    static Process server;
    /**
     * controller and main last across fetch() calls within one test, so repeated fetches resume
     * the same activity. JUnit makes a new instance for each test, so every test starts with none.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @BeforeClass
    public static void serve() throws Exception {
        FOLDER.mkdirs();
        Files.copy(Paths.get("example/icon.png"), new File(FOLDER, "icon.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Started once for the class. The data file left by one test stays in place, so each test
        // writes its own before its first fetch.
        server = Start.serve(new File(FOLDER, "data.json").getPath());
    }

    @AfterClass
    public static void stop() throws Exception {
        // waitFor makes sure the process has ended before the class finishes.
        server.destroy();
        server.waitFor();
    }

    /**
     * Builds one banner object in which every value, multi_enable included, is a string. date
     * becomes last_modified_date, which decides whether a closed banner stays hidden.
     */
    static String banner(String type, String enable, String image, String color, String date) {
        return "{\"id\": 1, \"multi_enable\": \"" + enable + "\", \"type\": \"" + type + "\", \"banner_text\": \"" + type
                + " banner\", \"image_url\": \"" + image + "\", \"link\": \"https://apps.example/" + type + "\", \"redirection\": \"\","
                + " \"is_clickable\": \"1\", \"banner_color\": \"" + color + "\", \"text_color\": \"#FFFFFF\", \"last_modified_date\": \"" + date + "\"}";
    }

    static String update(String versionCode, String type) {
        return "{\"version_code\": \"" + versionCode + "\", \"update_type\": \"" + type + "\", \"update_title\": \"New version\", \"update_text\": \"Get it\"}";
    }

    static String transfer(String enable) {
        return "{\"enable\": \"" + enable + "\", \"transfer_title\": \"Moved\", \"transfer_text\": \"Install the new app\", \"link\": \"https://apps.example/new\"}";
    }

    /**
     * A version_code of 1 is never offered as an upgrade, and enable 0 shows no transfer prompt.
     */
    static final String NO_UPDATE = update("1", "1"), NO_TRANSFER = transfer("0");

    /** Writes the served file; a null array is left out. */
    static void data(String data, String update, String transfer) throws Exception {
        // transfer is always written. Passing "" gives an empty array, while a null data or update
        // drops that key. For example, data(x, null, NO_TRANSFER) writes {"status": "success",
        // "data": [x], "transfer": [...]}.
        String json = "{\"status\": \"success\"" + (data == null ? "" : ", \"data\": [" + data + "]")
                + (update == null ? "" : ", \"update\": [" + update + "]") + ", \"transfer\": [" + transfer + "]}";
        Files.write(new File(FOLDER, "data.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts (or resumes) the main screen and waits until the fetched data is shown. */
    boolean fetch(long millis) throws Exception {
        if (controller == null) {
            // The first call only creates the activity; start, resume and visible below complete
            // the launch.
            controller = Robolectric.buildActivity(MainActivity.class).create();
            main = controller.get();
        } else {
            // Later calls pause first, so resume runs again and triggers another fetch.
            controller.pause();
        }
        // A marker view is added to the container. The marker losing its parent is taken as the
        // sign that the fetched banners replaced the container's contents.
        final View mark = new View(main);
        main.bannerContainer.addView(mark);
        controller.start().resume().visible();
        Start.idleUntil(millis, new Callable<Boolean>() {
            public Boolean call() {
                return mark.getParent() == null;
            }
        });
        // False means nothing was rebuilt within millis; tests use this with a short wait to show
        // that a fetch was skipped or ignored.
        return mark.getParent() == null;
    }

    void fetch() throws Exception {
        assertTrue("fetched", fetch(10000));
    }

    TextView row(int i) {
        ViewGroup row = (ViewGroup) main.bannerContainer.getChildAt(i);
        // A row ends with its text and then the close control, so the text is second from last
        // whether or not an icon leads the row.
        return (TextView) row.getChildAt(row.getChildCount() - 2);
    }

    @Test
    public void enabledBannersShowWithTheirColoursTextAndIcon() throws Exception {
        // The share banner has multi_enable "0", so only two rows are expected.
        data(banner("message", "1", "https://apps.example/icon.png", "#1565C0", "d1") + ","
                + banner("link", "1", "", "#FFF59D", "d1") + "," + banner("share", "0", "", "#000000", "d1"), NO_UPDATE, NO_TRANSFER);
        fetch();
        assertEquals(2, main.bannerContainer.getChildCount());
        assertEquals("message banner", row(0).getText().toString());
        // banner_color becomes the row background with full alpha: #1565C0 is read as 0xFF1565C0.
        assertEquals(0xFF1565C0, ((ColorDrawable) main.bannerContainer.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, row(0).getCurrentTextColor());
        assertEquals("link banner", row(1).getText().toString());
        final ImageView icon = (ImageView) ((ViewGroup) main.bannerContainer.getChildAt(0)).getChildAt(0);
        // The icon arrives asynchronously, so the looper runs until the view has a drawable.
        Start.idleUntil(10000, new Callable<Boolean>() {
            public Boolean call() {
                return icon.getDrawable() != null;
            }
        });
        assertNotNull(icon.getDrawable());
        // A banner with an empty image_url has just two children and no icon view.
        assertEquals(2, ((ViewGroup) main.bannerContainer.getChildAt(1)).getChildCount());
        // The no-op update and transfer arrays produce no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerTapsActByType() throws Exception {
        data(banner("message", "1", "", "#1565C0", "d1") + "," + banner("link", "1", "", "#1565C0", "d1") + ","
                + banner("share", "1", "", "#1565C0", "d1") + "," + banner("inapp", "1", "", "#1565C0", "d1") + ","
                + banner("rate", "1", "", "#1565C0", "d1"), NO_UPDATE, NO_TRANSFER);
        fetch();
        // The message type shows its banner text in a dialog.
        row(0).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("message banner", ((TextView) message.findViewById(android.R.id.message)).getText().toString());

        row(1).performClick();
        assertEquals(Uri.parse("https://apps.example/link"), started().getData());
        // The share text is the app name, a space, a blank line, share_text, a blank line, then
        // share_link.
        row(2).performClick();
        assertEquals(string(R.string.app_name) + " \n\n" + string(R.string.share_text) + "\n\n" + string(R.string.share_link),
                started().getStringExtra(Intent.EXTRA_TEXT));
        row(3).performClick();
        // The inapp type starts nothing.
        assertNull(started());

        // The rate banner opens the rating dialog, and four stars send the feedback email.
        row(4).performClick();
        rate(4);
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("Rating :4.0"));
        // Once rated, the rate banner is left out of the next fetch, leaving four rows.
        fetch();
        assertEquals(4, main.bannerContainer.getChildCount());
    }

    @Test
    public void aClosedBannerStaysHiddenUntilItsDateChanges() throws Exception {
        data(banner("link", "1", "", "#1565C0", "d1"), NO_UPDATE, NO_TRANSFER);
        fetch();
        ViewGroup row = (ViewGroup) main.bannerContainer.getChildAt(0);
        // Tapping the last child, the close control, asks for confirmation; here the negative
        // button is the one that hides the banner.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(string(R.string.alert_multi_header_dialoge_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, main.bannerContainer.getChildCount());

        // The hide holds across fetches while last_modified_date stays "d1".
        fetch();
        assertEquals(0, main.bannerContainer.getChildCount());
        // Changing the date to "d2" shows the banner again.
        data(banner("link", "1", "", "#1565C0", "d2"), NO_UPDATE, NO_TRANSFER);
        fetch();
        assertEquals(1, main.bannerContainer.getChildCount());
    }

    @Test
    public void aResponseMissingAnArrayOrWithABadColourLeavesWhatItCan() throws Exception {
        data(banner("link", "1", "", "#1565C0", "d1"), NO_UPDATE, NO_TRANSFER);
        fetch();
        // A response without an update array is not acted on: fetch times out and the earlier link
        // banner remains.
        data(banner("share", "1", "", "#1565C0", "d1"), null, NO_TRANSFER);
        assertFalse(fetch(2000));
        assertEquals("link banner", row(0).getText().toString());

        // A banner whose colour does not parse is left out, while the other banners in the same
        // response still show.
        data(banner("share", "1", "", "#1565C0", "d1") + "," + banner("message", "1", "", "not a colour", "d1"), NO_UPDATE, NO_TRANSFER);
        fetch();
        assertEquals(1, main.bannerContainer.getChildCount());
        assertEquals("share banner", row(0).getText().toString());
    }

    @Test
    public void fetchRunsOnResumeOnlyWhenOnlineAndTheFieldIsEmpty() throws Exception {
        data(banner("link", "1", "", "#1565C0", "d1"), NO_UPDATE, NO_TRANSFER);
        fetch();
        // With text in the field, resuming does not fetch.
        main.inputText.setText("text");
        assertFalse(fetch(2000));
        main.inputText.setText("");
        // An empty field but no network also skips the fetch.
        offline();
        assertFalse(fetch(2000));
    }

    @Test
    public void upgradeOffersTheStoreOrExitForNewerVersionsOnly() throws Exception {
        // version_code 2 is newer than the installed version, so an upgrade dialog appears.
        // update_type "1" gives a negative button labelled no_c.
        data(banner("link", "1", "", "#1565C0", "d1"), update("2", "1"), NO_TRANSFER);
        fetch();
        AlertDialog dialog = main.upgradeDialog;
        assertEquals("New version", shadowOf(dialog).getTitle());
        assertEquals("Get it", shadowOf(dialog).getMessage());
        assertEquals(string(R.string.no_c), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the store listing.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.zalneno.viewintamil"), started().getData());

        // update_type "2" builds a new dialog whose negative button, Upper_Exit, moves the task to
        // the back.
        data(banner("link", "1", "", "#1565C0", "d1"), update("2", "2"), NO_TRANSFER);
        fetch();
        assertNotSame(dialog, main.upgradeDialog);
        assertEquals(string(R.string.Upper_Exit), main.upgradeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(main).isTaskMovedToBack());

        // update_type "3", and a version_code of 1 with type "2", both leave the previous dialog
        // in place.
        dialog = main.upgradeDialog;
        data(banner("link", "1", "", "#1565C0", "d1"), update("2", "3"), NO_TRANSFER);
        fetch();
        data(banner("link", "1", "", "#1565C0", "d1"), update("1", "2"), NO_TRANSFER);
        fetch();
        assertSame(dialog, main.upgradeDialog);
        // An empty update array also leaves the dialog alone, while the transfer in the same
        // response is still shown.
        data(banner("link", "1", "", "#1565C0", "d1"), "", transfer("1"));
        fetch();
        assertSame(dialog, main.upgradeDialog);
        assertEquals("Moved", shadowOf(main.transferDialog).getTitle());
    }

    @Test
    public void transferOffersItsLinkOrExitWhenEnabled() throws Exception {
        data(banner("link", "1", "", "#1565C0", "d1"), NO_UPDATE, NO_TRANSFER);
        fetch();
        // Transfer enable "0" builds no dialog.
        assertNull(main.transferDialog);
        // An empty transfer array builds no dialog either.
        data(banner("link", "1", "", "#1565C0", "d1"), NO_UPDATE, "");
        fetch();
        assertNull(main.transferDialog);

        data(banner("link", "1", "", "#1565C0", "d1"), NO_UPDATE, transfer("1"));
        fetch();
        assertEquals("Moved", shadowOf(main.transferDialog).getTitle());
        // Positive opens the transfer link.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://apps.example/new"), started().getData());
        // The transfer prompt shows again on the next fetch, and its negative button moves the
        // task to the back.
        fetch();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
