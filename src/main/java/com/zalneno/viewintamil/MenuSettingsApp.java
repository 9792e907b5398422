/*
 * Settings screen that shows a banner ad when online, the installed version name, and rows for the
 * privacy policy, sharing, rating and going back. onCreate sets the layout and requests the ad. It
 * then calls init to look up the views and apply fonts before wiring the row listeners, which rely
 * on those fields. The rating row opens Rate_Dialog_Box, whose Rate Now button sends one to four
 * stars to reportBug's email chooser and five stars to showRateDialog's store page; these static
 * helpers match those in HelperClass. Connectivity sits in internetConnected, set at creation and
 * refreshed by each checkInternet call.
 */
package com.zalneno.viewintamil;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MenuSettingsApp extends AppCompatActivity {

    /**
     * View fields filled by init; they stay null until init runs after setContentView.
     */
    RelativeLayout backLayout, settingsLayout, rateAppLayout, versionAppLayout, shareAppLayout, privacyAppLayout;
    TextView headerText, aboutAppText, helpSupportText, shareText, versionText, rateText, privacyText, versionNoText;
    /**
     * This connectivity flag is read by the rate row. onCreate sets it, and every checkInternet
     * call overwrites it through check_internet. So it holds the latest check, not the state at
     * the moment of a tap.
     */
    Boolean internetConnected = false;
    ConnectionDetector connectionDetector;
    /**
     * Stays null if the package lookup fails, in which case the version label is set to empty
     * text.
     */
    String versionName;
    AdView adView;

    /**
     * Uses the application context and returns false when it is null; otherwise the answer comes
     * from check_internet, which also refreshes internetConnected.
     */
    private boolean checkInternet() {
        Context context = getApplicationContext();
        if (context != null && check_internet(context)) {
            return true;
        }
        return false;
    }

    /**
     * Same email flow as HelperClass.reportBug: a message/rfc822 ACTION_SEND intent that carries
     * the feedback text, the rating and device details, opened through a chooser. It is static, so
     * the rating dialog's listener calls it with MenuSettingsApp.this as the context.
     */
    public static void reportBug(Context context, String recepient, String emailSubject, String strOtherIssueText, float strOtherIssueRatingValue) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

        String mAndroidVersion = Build.VERSION.RELEASE;
        int sdk = Build.VERSION.SDK_INT;

        String country = "";
        try {
            final String simCountry = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkCountryIso();
            // A network ISO code such as "fr" becomes its display name in the default locale; any
            // exception leaves the country blank.
            country = new Locale("", simCountry).getDisplayCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Boolean> reportBugPermissions = new HashMap<>();

        String[] recipients = {recepient};

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        String bodyText = "";

        for (Map.Entry<String, Boolean> entry : reportBugPermissions.entrySet()) {
            if (entry.getKey().trim().length() > 0) {
                bodyText = bodyText + entry.getKey() + " : " + (entry.getValue() ? "YES" : "NO") + "\n";
            }
        }
        // Two stars appear as "Rating :2.0" because the float is concatenated directly.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback/Suggestion : " + strOtherIssueText + "\nRating :"
                + strOtherIssueRatingValue + "\n\nDevice Information :\n" + context.getResources().getString(R.string.app_name) + "\nVersion : " + version + "\nDevice Name : " + deviceName + "\nAndroid API : " + sdk
                + "\nAndroid Version : " + mAndroidVersion + "\nCountry : " + country);
        // When no activity can take the chooser, ActivityNotFoundException is caught and the user
        // sees a message dialog with an empty title.
        try {
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_choose_from_client)));
        } catch (ActivityNotFoundException ex) {
            showDialog(context, "", context.getResources().getString(R.string.email_no_client));
        }
    }

    private static void showDialog(Context context, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        // The OK button only cancels the dialog; nothing else happens when it closes.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Tries the market: scheme so an installed store app opens the listing; if nothing handles it,
     * the web listing for the same package id is opened instead.
     */
    private static void showRateDialog(Context context) {
        final String appName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appName));
            context.startActivity(intent);

        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
            context.startActivity(intent);
        }
    }

    /**
     * Unlike HelperClass.showSayThanksDialog, no "rated" preference is written.
     */
    public void Rate_Dialog_Box() {
        // Inflated with no parent; the dialog hosts it and, being non-cancelable, closes only
        // through its two buttons.
        final View mView = View.inflate(this, R.layout.dialog_say_thanks, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(mView)
                .setCancelable(false)
                .create();
        TextView mTextViewRateTitle = mView.findViewById(R.id.txt_rate_title);
        Button mButtonRateNow = mView.findViewById(R.id.btn_rate_now);
        Button mButtonLater = mView.findViewById(R.id.btn_later);
        TextView mTextViewRateMessage = mView.findViewById(R.id.txt_rate_message);
        final TextView mTextViewRatingValue = mView.findViewById(R.id.textview_rate_app_value);

        final RatingBar rating_bar = mView.findViewById(R.id.rating_bar);
        // Whole-star steps keep getRating at exactly 0 to 5, so the == checks in the listener
        // match; at 0 the label keeps its previous text.
        rating_bar.setStepSize(1);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (rating_bar.getRating() == 1) {
                    mTextViewRatingValue.setText(getResources().getString(R.string.rate_app_one_star));
                } else if (rating_bar.getRating() == 2) {
                    mTextViewRatingValue.setText(getResources().getString(R.string.rate_app_two_star));
                } else if (rating_bar.getRating() == 3) {
                    mTextViewRatingValue.setText(getResources().getString(R.string.rate_app_three_star));
                } else if (rating_bar.getRating() == 4) {
                    mTextViewRatingValue.setText(getResources().getString(R.string.rate_app_four_star));
                } else if (rating_bar.getRating() == 5) {
                    mTextViewRatingValue.setText(getResources().getString(R.string.rate_app_five_star));
                }
            }
        });
        // Layer 2 of the RatingBar's progress layer-list holds the filled stars, tinted with the
        // accent colour.
        LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        // Title and message come from fixed resources here, whereas HelperClass takes them as
        // parameters.
        mTextViewRateMessage.setText(getString(R.string.rate_app_desc));
        mTextViewRateTitle.setText(getString(R.string.rate_app_title));

        mButtonRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 1 to 4 stars, the feedback email opens. At 0 a hint is shown and the
                // handler returns, so the dialog stays open. At 5 the store listing opens. For
                // example, 4 stars calls reportBug with 4.0 and a blank feedback text.
                if (rating_bar.getRating() >= 1.0 && rating_bar.getRating() < 5.0) {
                    reportBug(MenuSettingsApp.this, getString(R.string.app_recipient), getString(R.string.rate_app_feedback), " ", rating_bar.getRating());
                } else if (rating_bar.getRating() == 0) {
                    Snackbar.make(mView, getString(R.string.rate_app_zero_star), Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    showRateDialog(MenuSettingsApp.this);
                }
                // Dismissal is reached only after the email or store route has been started.
                dialog.dismiss();
            }
        });

        mButtonLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Instance counterpart of HelperClass.check_internet; it writes this activity's
     * internetConnected field, not the static one.
     */
    public Boolean check_internet(Context context) {
        ConnectionDetector cd = new ConnectionDetector(context);
        internetConnected = cd.isConnectingToInternet();
        return internetConnected;
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; the font
     * call comes last because it needs the text views found here.
     */
    public void init() {
        settingsLayout = findViewById(R.id.setting_ly_main);
        backLayout = findViewById(R.id.back_rel);
        headerText = findViewById(R.id.header_txt);
        aboutAppText = findViewById(R.id.about_app_txt);
        helpSupportText = findViewById(R.id.help_support_txt);
        shareAppLayout = findViewById(R.id.share_app);
        shareText = findViewById(R.id.share_txt);
        rateAppLayout = findViewById(R.id.rate_app);
        rateText = findViewById(R.id.rate_txt);
        versionAppLayout = findViewById(R.id.version_app);
        versionText = findViewById(R.id.version_txt);
        versionNoText = findViewById(R.id.version_no_txt);
        privacyAppLayout = findViewById(R.id.privancy_app);
        privacyText = findViewById(R.id.privancy_txt);
        //Call for custom fonts
        set_custome_fonts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Dark status bar icons.
        // The light status bar flag only takes effect from API 23. Setting it this way replaces
        // any other system UI flags on the decor view.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.setting);

        // Connectivity as it stands at creation; the rate row uses it until a later checkInternet
        // call refreshes it.
        connectionDetector = new ConnectionDetector(getApplicationContext());
        internetConnected = connectionDetector.isConnectingToInternet();

        adView = findViewById(R.id.adView);
        // The ad is requested only when online. The view is made visible only in onAdLoaded, so a
        // failed or skipped load leaves it as the layout set it.
        if (checkInternet()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {

                }
            });
        }
        // Runs before the version text and the listeners below, all of which use fields that init
        // assigns.
        init();
        PackageInfo pInfo = null;

        try {
            // versionName comes from the installed package info; a failed lookup is only logged.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionNoText.setText(versionName);

        /**
         * Opens the privacy policy screen when online
         */
        privacyAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked afresh on each tap; when offline, a Snackbar anchored to
                // the main layout is shown and nothing opens.
                if (checkInternet()) {
                    Intent i = new Intent(MenuSettingsApp.this, Privacy_Police_Activity.class);
                    startActivity(i);
                } else {
                    Snackbar.make(settingsLayout, getResources().getString(R.string.offline_message), Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(MenuSettingsApp.this, getResources().getString(R.string.app_name));
            }
        });

        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the privacy row, this reads the stored flag, so it reflects the onCreate
                // value or the last checkInternet result.
                if(internetConnected){
                    Rate_Dialog_Box();
                }
                else {
                    Snackbar.make(settingsLayout, getResources().getString(R.string.offline_message), Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity returns to the previous screen on the back stack.
                finish();
            }
        });
    }

    //Function for custom fonts type setup
    public void set_custome_fonts() {
        //Apply medium font
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        // createFromAsset throws a RuntimeException when the named font is not in assets, so both
        // font paths must exist.
        aboutAppText.setTypeface(tf);
        helpSupportText.setTypeface(tf);
        headerText.setTypeface(tf);
        //Apply regular font
        Typeface tf1 = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        shareText.setTypeface(tf1);
        versionText.setTypeface(tf1);
        privacyText.setTypeface(tf1);
        versionNoText.setTypeface(tf1);
    }

    /**
     * Shares, as plain text, the share_text resource, a blank line and the share_link resource
     * through a chooser; if no app can take it, the exception is swallowed and nothing is shown.
     */
    public void shareApp(Context context, String app_name) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n\n" + context.getResources().getString(R.string.share_link));
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Select an action"));
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }
}
