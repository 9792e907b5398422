/*
 * Shows text in a scrollable view and lets the user clear it, paste it from the clipboard or share
 * it onward; the text comes from an ACTION_SEND intent, the clipboard, or what onPause saved. When
 * onResume finds the view empty and a connection up, loadServerData fetches JSON through one
 * Volley queue, refills multiHeaderList, has multiHeader draw dismissible colored banner rows, and
 * may raise an upgrade or transfer dialog. Separate preference stores keep the rate-banner state,
 * the saved text and the dismissed server banners across launches. Banner and interstitial ads are
 * requested in onCreate.
 */
package com.zalneno.viewintamil;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the clear, paste and share rows registered in onCreate; every other view gets
 * its own anonymous listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static Boolean isFromOpetionmenu = false;
    TextView rateText, cancelText, shareText, appNameText;
    TextView inputText;
    RelativeLayout clearLayout, shareLayout, readLayout, mainLayout, settingsButton, closeLayout, pasteLayout;
    Typeface typeface;
    AdView adView;
    RelativeLayout bannerLayout;
    SharedPreferences preferences;
    /**
     * Holds the result of the most recent check_internet call, which overwrites it each time.
     */
    boolean connected;
    /**
     * Kept so that a new upgrade or transfer dialog first dismisses the previous one, because each
     * successful fetch can build a fresh one.
     */
    AlertDialog upgradeDialog, transferDialog;
    LinearLayout bannerContainer;
    /**
     * Server banners in response order. Row click handlers capture an index into this list, so its
     * order must match the rows on screen.
     */
    ArrayList<MultiHeaderData> multiHeaderList = new ArrayList<>();
    /**
     * Editor on the default shared preferences, created once in onCreate; showSayThanksDialog
     * commits the "rate" flag through it.
     */
    SharedPreferences.Editor prefsEditor;
    String targetPackage = "com.example.fullmarathi";
    /**
     * Time in milliseconds of the previous back press; starting at 0 means the first press can
     * never exit.
     */
    long lastBackPressTime = 0;
    /**
     * Null until requestInterstitialAd runs, which onCreate does before anything can show it.
     */
    private InterstitialAd mInterstitial;
    /**
     * Created on the first fetch and reused by later fetches.
     */
    private RequestQueue requestQueue;

    /**
     * Returns false when the application context is null, without calling check_internet;
     * otherwise returns check_internet's result, which also updates connected.
     */
    private boolean checkInternet() {
        if (getApplicationContext() != null && check_internet(getApplicationContext())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Carries out the tap on a server banner according to its type tag: "share" opens the share
     * chooser, "rate" opens the rating dialog when online or shows the offline snackbar, "message"
     * shows the banner text in a dialog, and "link" opens the banner's link. "inapp" and any other
     * type do nothing. A null type throws inside the switch and, like every other exception here,
     * is swallowed.
     */
    private void customNotification(View view, String type, MultiHeaderData multiHeaderData) {
        try {
            switch (type) {
                case "share":
                    shareApp(MainActivity.this, getResources().getString(R.string.app_name));
                    break;
                case "rate":
                    if (checkInternet()) {
                        showSayThanksDialog();
                    } else {
                        show_mes();
                    }
                    break;
                case "message":
                    android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(MainActivity.this).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage(multiHeaderData.getBanner_text());
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();
                    break;
                case "link":
                    // The link comes straight from the server; if no installed app can open it,
                    // startActivity throws and the outer catch absorbs it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(multiHeaderData.getLink()));
                    startActivity(i);
                    break;
                case "inapp":
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Asks before hiding one banner row. The dialog can't be cancelled by tapping outside, so the
     * user must pick one of the two buttons.
     */
    private void hideMultiHeaderBannerDialog(final LinearLayout linearLayout, final int pos) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(getResources().getString(R.string.alert_multi_header_dialoge_msg))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.yes_c), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Removes this row at once, then stores the banner's
                            // last_modified_date under offer_date plus its type and sets the
                            // type's flag. Both keys depend only on the type, so banners sharing a
                            // type share one hidden state. multiHeader reads these keys on the
                            // next fetch.
                            bannerContainer.removeView(linearLayout);
                            final String type = multiHeaderList.get(pos).getType();

                            SharedPreferenceClass.setString(MainActivity.this, getResources().getString(R.string.offer_date) + type, multiHeaderList.get(pos).getLast_modified_date());
                            SharedPreferenceClass.setBoolean(MainActivity.this, type, true);
                        }
                    });
            builder.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Fetches banners, update info and transfer info in one GET. Only a JSON body whose status is
     * "success" is used; any other status, a network error or a parse error leaves the current
     * banners and dialogs untouched.
     */
    private void loadServerData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://apps.example/apps/viewin/api/1.0/viewin_telugu_data.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("success")) {
                                // All three arrays are read before the list is cleared, so a
                                // response lacking any of them throws here and keeps the previous
                                // banners.
                                JSONArray dataArray = obj.getJSONArray("data");
                                JSONArray updateArray = obj.getJSONArray("update");
                                JSONArray transferArray = obj.getJSONArray("transfer");
                                // Clears before refilling, so the rows multiHeader builds match
                                // only this response.
                                multiHeaderList.clear();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject bannerObject = dataArray.getJSONObject(i);
                                    int id = bannerObject.getInt("id");
                                    String multi_enable = bannerObject.getString("multi_enable");
                                    String type = bannerObject.getString("type");
                                    String banner_text = bannerObject.getString("banner_text");
                                    String image_url = bannerObject.getString("image_url");
                                    String link = bannerObject.getString("link");
                                    String redirection = bannerObject.getString("redirection");
                                    String is_clickable = bannerObject.getString("is_clickable");
                                    String banner_color = bannerObject.getString("banner_color");
                                    String text_color = bannerObject.getString("text_color");
                                    // Each of these keys is required. A missing key throws, skips
                                    // multiHeader and both dialogs, and leaves the list holding
                                    // only the entries parsed before it.
                                    String last_modified_date = bannerObject.getString("last_modified_date");

                                    multiHeaderList.add(new MultiHeaderData(multi_enable, type, image_url, link, redirection, banner_text, banner_color, text_color, last_modified_date));
                                }

                                // Rows are rebuilt before the dialogs below, so they are already
                                // on screen when a dialog opens over them.
                                multiHeader();

                                String version_code = null, update_type = null, update_title = null, update_text = null;
                                // Each pass overwrites the four values, so only the last update
                                // entry counts.
                                for (int i = 0; i < updateArray.length(); i++) {
                                    JSONObject updateObject = updateArray.getJSONObject(i);
                                    version_code = updateObject.getString("version_code");
                                    update_type = updateObject.getString("update_type");
                                    update_title = updateObject.getString("update_title");
                                    update_text = updateObject.getString("update_text");
                                }
                                try {
                                    // Reads the installed build's integer versionCode from the
                                    // package manager for the comparison below.
                                    PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                                    int verCode = pInfo.versionCode;

                                    // The server's version_code is compared as an integer with
                                    // this build's versionCode. Example: installed 12 and server
                                    // "13" show the dialog, while server "12" does not. An empty
                                    // update array leaves version_code null and shows nothing.
                                    if (version_code != null && verCode < Integer.parseInt(version_code)) {
                                        showUpgradeDialog(update_type, update_title, update_text);
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }


                                // enable starts as "0" and is replaced by the last transfer
                                // entry's value. Only "1" shows the transfer dialog.
                                String enable = "0", transfer_title = null, transfer_text = null, link = null;
                                // As with the update array, later transfer entries overwrite
                                // earlier ones.
                                for (int i = 0; i < transferArray.length(); i++) {
                                    JSONObject transferObject = transferArray.getJSONObject(i);
                                    enable = transferObject.getString("enable");
                                    transfer_title = transferObject.getString("transfer_title");
                                    transfer_text = transferObject.getString("transfer_text");
                                    link = transferObject.getString("link");
                                }

                                Log.e("::::::", "" + enable);
                                Log.e("::::::", "" + transfer_title);
                                Log.e("::::::", "" + link);

                                if (enable.equals("1")) {
                                    showTransferDialog(enable, transfer_title, transfer_text, link);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // One queue serves every fetch of this activity and is stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MainActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a feedback email to one recipient with the given subject. The body holds the message,
     * the rating, the app name, the version name, the device maker and model, the API level, the
     * Android release and the network country's display name. Example: a rating of 3 appears as
     * "Rating :3.0", since it is a float. With no app to take the intent, a dialog shows
     * email_no_client.
     */
    public static void reportBug(Context context, String recipient, String subject, String message, float ratingValue) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        String details = Build.MANUFACTURER + " " + Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        int apiVersion = Build.VERSION.SDK_INT;

        String country = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception in this lookup, such as an unavailable telephony service, leaves
            // country at its initial value.
            String countryCodeValue = tm.getNetworkCountryIso();
            Locale loc = new Locale("", countryCodeValue);


            country = loc.getDisplayCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Boolean> reportBugPermissions = new HashMap<String, Boolean>();


        String[] TO = {recipient};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String bodyText = "";

        for (Map.Entry<String, Boolean> entry : reportBugPermissions.entrySet()) {
            if (entry.getKey().trim().length() > 0)
                bodyText += entry.getKey() + " : " + (entry.getValue() ? "YES" : "NO") + "\n";

        }

        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "Feedback/Suggestion : " + message +
                        "\nRating :" + ratingValue +
                        "\n\nDevice Information :" +
                        "\n" + context.getResources().getString(R.string.app_name) +
                        "\nVersion : " + versionName +
                        "\nDevice Name : " + details +
                        "\nAndroid API : " + apiVersion +
                        "\nAndroid Version : " + androidVersion +
                        "\nCountry : " + country + "");
        try {
            // Wrapping in a chooser asks the user to pick the email client each time.
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_choose_from_client)));
        } catch (android.content.ActivityNotFoundException ex) {
            showDialog(context, "", context.getResources().getString(R.string.email_no_client));
        }
    }

    /**
     * Shares the given app name followed by share_text and share_link, with blank lines between
     * them. If no app can take the intent, the exception is swallowed.
     */
    public static void shareApp(Context context, String app_name) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, app_name + " \n\n" + context.getResources().getString(R.string.share_text) + "\n\n" + context.getResources().getString(R.string.share_link));
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Select an action"));
        } catch (ActivityNotFoundException anfe) {

        }
    }

    /**
     * Shows a message with one OK button that cancels the dialog. reportBug uses it with an empty
     * title.
     */
    private static void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens the app's store listing through a market: URI; when no app handles that scheme, it
     * retries with the https listing page. If that also has no handler, the exception goes to the
     * caller.
     */
    private static void showRateDialog(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            Intent rateApp = new Intent(Intent.ACTION_VIEW);
            rateApp.setData(Uri.parse("market://details?id=" + appPackageName));
            context.startActivity(rateApp);
        } catch (ActivityNotFoundException anfe) {
            Intent rateAppWeb = new Intent(Intent.ACTION_VIEW);
            rateAppWeb.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            context.startActivity(rateAppWeb);
        }
    }

    /**
     * Shares the current text with share_link appended. onClick calls it only when the text is not
     * empty.
     */
    public void ActionShare() {

        Intent Sharingintent = new Intent(Intent.ACTION_SEND, null);
        Sharingintent.setType("text/plain");

        Sharingintent.putExtra(android.content.Intent.EXTRA_TEXT, inputText.getText().toString() + "\n\n" + getResources().getString(R.string.share_link));
        startActivity(Intent.createChooser(Sharingintent, "Share"));
    }

    /**
     * Rating dialog opened from the rate banner's text when online. A rating of 1 to 4 sends a
     * feedback email through reportBug, 5 opens the store listing, and 0 shows a snackbar and
     * keeps the dialog open. Both non-zero paths store false under "text" in Banner_Status and
     * hide bannerLayout, so onCreate keeps the banner hidden on later launches. "Later" only
     * closes the dialog.
     */
    public void Rate_Dialog_Box() {

        View view = View.inflate(MainActivity.this, R.layout.dialog_say_thanks, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this)
                .setView(view)
                .setCancelable(false)
                .create();

        final TextView dialogTitleTextView;
        Button dialogRateButton, dialogCancelRateButton;
        TextView txtmessage, rating_text;

        dialogTitleTextView = view.findViewById(R.id.txt_rate_title);
        dialogRateButton = view.findViewById(R.id.btn_rate_now);
        dialogCancelRateButton = view.findViewById(R.id.btn_later);

        txtmessage = view.findViewById(R.id.txt_rate_message);
        rating_text = view.findViewById(R.id.textview_rate_app_value);

        final RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        // A step of 1 keeps ratings whole, which the exact == tests below depend on.
        ratingBar.setStepSize(1);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each whole star count picks its own caption; 0 matches no branch and leaves the
                // caption as it was.
                if (ratingBar.getRating() == 1) {
                    rating_text.setText(getResources().getString(R.string.rate_app_one_star));
                } else if (ratingBar.getRating() == 2) {
                    rating_text.setText(getResources().getString(R.string.rate_app_two_star));
                } else if (ratingBar.getRating() == 3) {
                    rating_text.setText(getResources().getString(R.string.rate_app_three_star));
                } else if (ratingBar.getRating() == 4) {
                    rating_text.setText(getResources().getString(R.string.rate_app_four_star));
                } else if (ratingBar.getRating() == 5) {
                    rating_text.setText(getResources().getString(R.string.rate_app_five_star));
                }
            }
        });

        // Tints layer 2 of the bar's layered progress drawable, the layer RatingBar draws for
        // filled stars, with the accent color; SRC_ATOP keeps each star's shape.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

        txtmessage.setText(getString(R.string.rate_app_desc));
        dialogTitleTextView.setText(getString(R.string.rate_app_title));

        dialogRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 3 stars falls in 1 to 4 and sends feedback; 5 stars reaches the last
                // branch and opens the store.
                if (ratingBar.getRating() >= 1 && ratingBar.getRating() < 5) {
                    reportBug(MainActivity.this, getString(R.string.app_recipient), getString(R.string.rate_app_feedback), " ", ratingBar.getRating());


                    SharedPreferences pref = getSharedPreferences("Banner_Status", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("text", false);
                    editor.apply();
                    dialog.dismiss();
                    bannerLayout.setVisibility(View.GONE);
                } else if (ratingBar.getRating() == 0) {
                    // The snackbar is anchored to the dialog's own view so it shows inside the
                    // dialog.
                    Snackbar.make(view, getString(R.string.rate_app_zero_star), Snackbar.LENGTH_SHORT).show();
                } else {

                    SharedPreferences pref = getSharedPreferences("Banner_Status", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("text", false);
                    editor.apply();


                    showRateDialog(MainActivity.this);
                    bannerLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        });
        dialogCancelRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Opens the URL only when check_internet reports a connection; otherwise shows the offline
     * snackbar on the main layout.
     */
    void openUrl(String url) {
        if (check_internet(MainActivity.this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Snackbar.make(mainLayout, getResources().getString(R.string.offline_message), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing once the activity is finishing, and nothing for update types other than "1" and
     * "2". Type "1" offers upgrade or no_c, and the second button just closes. Type "2" offers
     * upgrade or Upper_Exit, and the second button sends the task to the background. The dialog
     * can't be cancelled, so the user must press one of the two buttons.
     */
    void showUpgradeDialog(final String update_type, String update_title, String update_text) {
        if (!isFinishing()) {
            if (update_type.equals("1") || update_type.equals("2")) {
                String positive = "", negative = "";
                if (update_type.equals("1")) {
                    positive = getResources().getString(R.string.upgrade_app);
                    negative = getResources().getString(R.string.no_c);
                } else {
                    positive = getResources().getString(R.string.upgrade_app);
                    negative = getResources().getString(R.string.Upper_Exit);
                }
                // Drops the dialog from an earlier fetch so repeated onResume fetches don't stack
                // dialogs.
                if (upgradeDialog != null) {
                    upgradeDialog.dismiss();
                }

                upgradeDialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(update_title)
                        .setMessage(update_text)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses openUrl, so the store opens only when online; otherwise the
                                // offline snackbar shows.
                                openUrl("market://details?id=" + getPackageName());
                            }
                        })
                        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (update_type.equals("1")) {
                                    dialog.dismiss();
                                } else {
                                    // moveTaskToBack(true) sends the whole task to the background
                                    // without finishing this activity.
                                    MainActivity.this.moveTaskToBack(true);
                                }
                                dialog.dismiss();
                            }
                        }).create();
                upgradeDialog.show();
            }
        }
    }

    /**
     * Shows a non-cancelable dialog whose first button opens the server's link through openUrl and
     * whose second sends the task to the background. A value of "0" or a finishing activity shows
     * nothing; loadServerData already calls it only for "1".
     */
    void showTransferDialog(String transfer_enable, final String transfer_title, String transfer_text, final String link) {
        if (!transfer_enable.equals("0")) {
            if (!isFinishing()) {
                // Same dismiss-before-replace step as upgradeDialog, so repeated fetches keep only
                // one transfer dialog.
                if (transferDialog != null) {
                    transferDialog.dismiss();
                }

                transferDialog = new AlertDialog.Builder(MainActivity.this)
                        .setCancelable(false)
                        .setTitle(transfer_title)
                        .setMessage(transfer_text)
                        .setPositiveButton(getResources().getString(R.string.no_install), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                openUrl(link);

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.app_update_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.moveTaskToBack(true);
                                dialog.dismiss();
                            }
                        })
                        .create();
                transferDialog.show();
            }
        }

    }

    /**
     * Builds a new ConnectionDetector on each call, stores its isConnectingToInternet result in
     * connected and returns it boxed.
     */
    public Boolean check_internet(Context cnx) {
        ConnectionDetector cd = new ConnectionDetector(cnx);
        connected = cd.isConnectingToInternet();
        return connected;

    }

    /**
     * Loads fonts/in.ttf from the app's assets, creating a new Typeface on every call.
     */
    public Typeface getTypeface() {
        return Typeface.createFromAsset(getAssets(), "fonts/in.ttf");
    }

    /**
     * mInterstitial must have been created by requestInterstitialAd first, which onCreate does. An
     * ad that has not finished loading is not shown.
     */
    public void showInterstitialAd() {
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }

    /**
     * Creates a new interstitial, replacing any earlier one, and starts an asynchronous load with
     * the unit id from resources. Until that load finishes, showInterstitialAd does nothing.
     */
    public void requestInterstitialAd() {
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.add_interstitial_id));
        mInterstitial.loadAd(new AdRequest.Builder().build());

    }

    /**
     * First reconciles each banner's enable flag with what the user dismissed, then rebuilds every
     * row in bannerContainer. Everything runs in one try, so an exception such as a bad color
     * string stops the build and leaves only the rows added before it.
     */
    public void multiHeader() {
        try {
            for (int i = 0; i < multiHeaderList.size(); i++) {
                String last_modified_date = multiHeaderList.get(i).getLast_modified_date();
                // Example: a banner of type "share" was hidden while its date was D1, so
                // offer_date+"share" holds D1 and the "share" flag is true. If the server still
                // sends D1, the dates match and the banner stays off. If it now sends D2, they
                // differ, so the banner is enabled again and the flag is cleared.
                String dismissedDate = SharedPreferenceClass.getString(MainActivity.this, getResources().getString(R.string.offer_date) + multiHeaderList.get(i).getType(), last_modified_date);
                // A type that was never dismissed has its flag false, so neither branch changes
                // its server-given multi_enable.
                if (dismissedDate.equals(last_modified_date)) {
                    if (SharedPreferenceClass.getBoolean(MainActivity.this, multiHeaderList.get(i).getType(), false)) {
                        multiHeaderList.get(i).setMulti_enable("0");
                    }
                } else {
                    if (SharedPreferenceClass.getBoolean(MainActivity.this, multiHeaderList.get(i).getType(), false)) {
                        multiHeaderList.get(i).setMulti_enable("1");
                        SharedPreferenceClass.setBoolean(MainActivity.this, multiHeaderList.get(i).getType(), false);
                    }
                }
            }

            // Weight 1 lets the text take the width left between the icon and the close button.
            LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvLayoutParams.weight = 1;

            // getDimension returns pixels as a float; the cast truncates it for the square icon
            // size.
            LinearLayout.LayoutParams imgIconLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.icon_size), (int) getResources().getDimension(R.dimen.icon_size));
            imgIconLayoutParams.gravity = Gravity.START;
            imgIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            final LinearLayout.LayoutParams imgCloseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgCloseLayoutParams.gravity = Gravity.END;

            // container
            bannerContainer.removeAllViews();

            // One pixel spacing value is reused below for the icon, text and close-button padding.
            final float space = getResources().getDimension(R.dimen.space);
            Log.e("::MG::::", "size" + multiHeaderList.size());
            for (int i = 0; i < multiHeaderList.size(); i++) {

                if (SharedPreferenceClass.getString(MainActivity.this, "rate", "false").equals("true") && multiHeaderList.get(i).getType().equals("rate")) {
                    // the rate banner stays hidden once the app has been rated
                } else {
                    // pos is captured per row, and both click handlers index multiHeaderList with
                    // it. The list must keep this order until the rows are rebuilt. loadServerData
                    // clears and refills the list only right before calling this method.
                    final int pos = i;
                    // Each row is horizontal: an optional icon, then the text, then the close
                    // button.
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Color.parseColor throws on a string it can't parse, which ends the build
                    // through the outer catch.
                    linearLayout.setBackgroundColor(Color.parseColor(multiHeaderList.get(i).getBanner_color()));

                    ImageView imgIcon = new ImageView(this);
                    // validateString rejects null, empty and the literal "null"; without a URL the
                    // icon is never added to the row.
                    if (validateString(multiHeaderList.get(i).getImage_url())) {
                        // Glide loads the image asynchronously, so the icon fills in after the row
                        // is already shown.
                        Glide.with(this).load(multiHeaderList.get(i).getImage_url()).into(imgIcon);

                        imgIcon.setPadding((int) space, 0, 0, 0);
                        imgIcon.setLayoutParams(imgIconLayoutParams);
                        linearLayout.addView(imgIcon);
                    } else {
                        imgIcon.setVisibility(View.GONE);
                    }

                    TextView tvText = new TextView(this);
                    // The tag holds the banner type, which the click handler passes to
                    // customNotification as the action.
                    tvText.setTag(multiHeaderList.get(i).getType());
                    tvText.setText(multiHeaderList.get(i).getBanner_text());
                    tvText.setPadding((int) space, (int) space, (int) space, (int) space);
                    tvText.setLayoutParams(tvLayoutParams);
                    // A bare size in setTextSize is taken in sp.
                    tvText.setTextSize(14);
                    tvText.setTextColor(Color.parseColor(multiHeaderList.get(i).getText_color()));

                    tvText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String action = view.getTag().toString();
                            // pos is this row's index into multiHeaderList, so the handler sees
                            // the banner the row was built from.
                            customNotification(view, action, multiHeaderList.get(pos));
                        }
                    });
                    linearLayout.addView(tvText);

                    ImageView close = new ImageView(this);
                    Drawable closeIcon = ContextCompat.getDrawable(this,
                            R.drawable.ic_img_home_hide_banner);
                    // With a null drawable the close view has no image but still takes clicks.
                    if (closeIcon != null) {
                        close.setImageDrawable(closeIcon);
                    }

                    close.setPadding((int) space, (int) space, (int) space, 0);
                    close.setLayoutParams(imgCloseLayoutParams);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes this row's own layout so the dialog removes exactly this row
                            // from bannerContainer.
                            hideMultiHeaderBannerDialog(linearLayout, pos);
                        }
                    });
                    linearLayout.addView(close);

                    // Every row is built, but only banners whose multi_enable is "1", ignoring
                    // case, are added; the rest are discarded.
                    if (multiHeaderList.get(i).getMulti_enable().equalsIgnoreCase("1")) {
                        Log.e("::MG::::", "addView: OK");
                        bannerContainer.addView(linearLayout);
                    } else {
                        Log.e("::MG::::", "addView: else");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("catch", "multiHeader: " + e.getMessage());
        }
    }

    /**
     * Exits only on a second press within 3000 ms. Example: a press at 10000 ms stores 10000; a
     * press at 12000 ms exits because 13000 > 12000; a press at 14000 ms instead shows the
     * snackbar again.
     */
    @Override
    public void onBackPressed() {
        if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(mainLayout, getResources().getString(R.string.txt_press_again_to_exit), Snackbar.LENGTH_SHORT).show();
        }

        // Updated after every press, so each snackbar press opens a new 3-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Clear empties the text and shows readLayout again. Paste copies clipboard text and hides
     * readLayout. Share refuses empty text with a snackbar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_clear:
                readLayout.setVisibility(View.VISIBLE);
                inputText.setText("");
                break;
            case R.id.paste_rel:
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                try {
                    // When the clipboard holds no text, getText returns null, toString throws, and
                    // the catch shows a toast.
                    String text = clip.getText().toString();
                    inputText.setText(text);
                    readLayout.setVisibility(View.GONE);

                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Please copy text.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_share:
                if (inputText.getText().toString().isEmpty()) {
                    Snackbar.make(mainLayout, getResources().getString(R.string.txt_empty_data), Snackbar.LENGTH_SHORT).show();
                } else {
                    ActionShare();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View mView = getWindow().getDecorView();
        // A light status bar draws its icons dark; this flag replaces any other system UI flags
        // set on the decor view.
        mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.layout_file);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();

        // The ad SDK is set up with the app id before any interstitial or banner request is made.
        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.add_app_id));
        //*********************intrestial add**********
        requestInterstitialAd();
        bannerContainer = findViewById(R.id.banner_data);
        mainLayout = findViewById(R.id.main_layout);
        clearLayout = findViewById(R.id.rel_clear);
        clearLayout.setOnClickListener(this);
        pasteLayout = findViewById(R.id.paste_rel);
        pasteLayout.setOnClickListener(this);
        shareLayout = findViewById(R.id.rel_share);
        shareLayout.setOnClickListener(this);
        readLayout = findViewById(R.id.read_rel);
        appNameText = findViewById(R.id.app_name_txt);
        cancelText = findViewById(R.id.cancle_txt);
        shareText = findViewById(R.id.share_txt);
        settingsButton = findViewById(R.id.setting_img);
        inputText = findViewById(R.id.EditText01);
        bannerLayout = findViewById(R.id.banner_rel);
        closeLayout = findViewById(R.id.close_rel);
        rateText = findViewById(R.id.rate_txxt);
        // The rate banner stays hidden once it was rated or closed (see Rate_Dialog_Box).
        if (!getSharedPreferences("Banner_Status", MODE_PRIVATE).getBoolean("text", true)) {
            bannerLayout.setVisibility(View.GONE);
        }


        // Confirms before hiding the rate banner. "yes" hides it and stores false under "text" in
        // Banner_Status, the same key the check above and Rate_Dialog_Box use; "No" only closes
        // the dialog.
        closeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                adb.setCancelable(false);
                adb.setMessage("Are you sure want to remove it?");
                adb.setPositiveButton("yes", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("Remove", "Ok");
                        bannerLayout.setVisibility(View.GONE);
                        SharedPreferences pref = getSharedPreferences("Banner_Status", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("text", false);
                        editor.apply();
                    }
                });
                adb.setNegativeButton("No", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                adb.create().show();
            }
        });

        // The rating dialog opens only when online; otherwise the offline snackbar shows.
        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternet()) {
                    Rate_Dialog_Box();
                } else {
                    Snackbar.make(mainLayout, getResources().getString(R.string.offline_message), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // ***************banner add********//
        adView = findViewById(R.id.adView);
        // The banner ad is requested only if online when the activity is created; it becomes
        // visible once it loads, and failures leave it as the layout set it.
        if (checkInternet()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }

        set_custome_fonts();
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I = new Intent(MainActivity.this, MenuSettingsApp.class);
                startActivity(I);
            }
        });

        typeface = getTypeface();
        // Lets the text view scroll when the text is longer than its height.
        inputText.setMovementMethod(new ScrollingMovementMethod());

        Intent intent = getIntent();
        String action = intent.getAction();

        // Text shared into the app is shown only if it is longer than one character; for example
        // "a" is ignored. Text set here also makes onResume return early, so the saved text and
        // the server fetch are skipped.
        if (Intent.ACTION_SEND.equals(action)) {
            String str = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (str != null && str.length() > 1) {
                inputText.setText(str);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens MenuSettingsApp for the settings item and always returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_setting) {
            startActivity(new Intent(getBaseContext(), MenuSettingsApp.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the current text under "text" in this activity's own preferences; commit writes
     * synchronously before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences uiState = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = uiState.edit();
        editor.putString("text", inputText.getText().toString());
        editor.commit();
    }

    /**
     * Stops the shared request queue's dispatching when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Runs only while the text view is empty. Example: after a share sets text in onCreate, it
     * returns at once, with no restore and no server fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (inputText.length() != 0) return;
        SharedPreferences uiState = getPreferences(MODE_PRIVATE);
        String text = uiState.getString("text", null);

        if (text != null) {
            // A non-empty saved text hides readLayout, while a saved empty string shows it, the
            // same states clear and paste set.
            if (text.length() > 0) {
                readLayout.setVisibility(View.GONE);
            } else {
                readLayout.setVisibility(View.VISIBLE);
            }
            inputText.setText(text);
        }
        // Banners and dialogs are fetched again on each resume that reaches this point with a
        // connection.
        if (check_internet(MainActivity.this)) {
            loadServerData();
        }
    }

    /**
     * Applies bold Roboto to the app name, medium to the cancel and share labels, and regular to
     * the text view, each loaded from assets.
     */
    public void set_custome_fonts() {
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        appNameText.setTypeface(typeface1);
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        cancelText.setTypeface(typeface2);
        shareText.setTypeface(typeface2);
        Typeface typeface3 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        inputText.setTypeface(typeface3);
    }

    /**
     * Shows a message titled "Message" with an OK button whose listener is empty; the button still
     * closes the dialog.
     */
    public void showAlertDialogMessage(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setTitle("Message");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

    /**
     * Rating dialog opened from a "rate" server banner, using the same layout as Rate_Dialog_Box.
     * Ratings 1 to 4 send feedback through HelperClass.reportBug and 5 opens the store; both
     * commit "rate" as "true" to the default preferences, while 0 shows a snackbar and keeps the
     * dialog open. Any exception while building it is swallowed, so no dialog appears.
     */
    public void showSayThanksDialog() {
        try {
            View view = View.inflate(MainActivity.this, R.layout.dialog_say_thanks, null);
            final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .setView(view)
                    .setCancelable(false)
                    .create();

            final TextView dialogTitleTextView;
            // The buttons are used only as TextViews here, so only their click listeners matter.
            TextView dialogRateButton, dialogCancelRateButton;
            TextView txtmessage, rating_text;

            dialogTitleTextView = view.findViewById(R.id.txt_rate_title);
            dialogRateButton = view.findViewById(R.id.btn_rate_now);
            dialogCancelRateButton = view.findViewById(R.id.btn_later);

            txtmessage = view.findViewById(R.id.txt_rate_message);
            rating_text = view.findViewById(R.id.textview_rate_app_value);

            final RatingBar ratingBar = view.findViewById(R.id.rating_bar);
            ratingBar.setStepSize(1);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (ratingBar.getRating() == 1) {
                        rating_text.setText(getResources().getString(R.string.rate_app_one_star));
                    } else if (ratingBar.getRating() == 2) {
                        rating_text.setText(getResources().getString(R.string.rate_app_two_star));
                    } else if (ratingBar.getRating() == 3) {
                        rating_text.setText(getResources().getString(R.string.rate_app_three_star));
                    } else if (ratingBar.getRating() == 4) {
                        rating_text.setText(getResources().getString(R.string.rate_app_four_star));
                    } else if (ratingBar.getRating() == 5) {
                        rating_text.setText(getResources().getString(R.string.rate_app_five_star));
                    }
                }
            });

            dialogRateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ratingBar.getRating() >= 1 && ratingBar.getRating() < 5) {
                        HelperClass.reportBug(getApplicationContext(), getString(R.string.app_recipient), getString(R.string.rate_app_feedback), " ", ratingBar.getRating());
                        dialog.dismiss();
                        // commit writes synchronously, so the value is stored before this handler
                        // returns.
                        prefsEditor.putString("rate", "true").commit();
                    } else if (ratingBar.getRating() == 0) {
                        Snackbar.make(view, getString(R.string.rate_app_zero_star), Snackbar.LENGTH_SHORT).show();
                    } else {
                        prefsEditor.putString("rate", "true").commit();
                        showRateDialog(MainActivity.this);
                        dialog.dismiss();
                    }
                }
            });
            dialogCancelRateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows the internet_off message for a long duration, with the snackbar's text view colored
     * white.
     */
    public void show_mes() {
        Snackbar snackbar = Snackbar.make(mainLayout, getResources().getString(R.string.internet_off), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Example: null, "" and "null" give false; any other non-empty string, such as an image URL,
     * gives true.
     */
    public boolean validateString(String str) {
        return (str != null && !str.isEmpty() && str.length() > 0 && !str.equals("null"));
    }
}
