/*
 * Shared helpers for connectivity checks, feedback email and an in-app rating prompt.
 * showSayThanksDialog shows a star picker. Its Rate Now button records that the user rated in two
 * preference stores. It then sends one to four stars to reportBug, which builds a feedback email
 * with device details and opens a mail chooser. Five stars go to showRateDialog, which opens the
 * store listing. reportBug falls back to showDialog when no app can take the email, and
 * check_internet asks ConnectionDetector and caches the answer in a static field.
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
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by several screens. The preferences and the rated flag sit in static
 * fields, so each call replaces whatever the previous call stored.
 */
public class HelperClass {
    public static String deviceConnectiontype = "Mobile";
    /**
     * Holds the last answer from check_internet. It is static, so every caller in the process sees
     * it until the next check overwrites it.
     */
    static Boolean internetConnected = false;
    static SharedPreferences sharedPreferences;
    static boolean rated = false;


    /**
     * Builds a fresh ConnectionDetector on each call, so the answer reflects the network at call
     * time; the result is both stored in internetConnected and returned.
     */
    public static Boolean check_internet(Context context) {
        ConnectionDetector cd = new ConnectionDetector(context);
        internetConnected = cd.isConnectingToInternet();
        return internetConnected;
    }

    /**
     * Composes a feedback email that puts the free text and the rating first, then the app name,
     * version name, manufacturer and model, API level, release string and network country, and
     * hands it to a system chooser.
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
            // The network's ISO country code becomes a display name through a Locale with an empty
            // language; for example "de" gives "Germany" under an English default locale. Any
            // exception here leaves country as the empty string.
            final String simCountry = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkCountryIso();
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
        // The rating float is appended as is, so three stars shows as "Rating :3.0".
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback/Suggestion : " + strOtherIssueText + "\nRating :"
                + strOtherIssueRatingValue + "\n\nDevice Information :\n" + context.getResources().getString(R.string.app_name) + "\nVersion : " + version + "\nDevice Name : " + deviceName + "\nAndroid API : " + sdk
                + "\nAndroid Version : " + mAndroidVersion + "\nCountry : " + country);
        try {
            // If no activity can take the chooser, ActivityNotFoundException is caught and a plain
            // message dialog is shown instead.
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_choose_from_client)));
        } catch (ActivityNotFoundException ex) {
            showDialog(context, "", context.getResources().getString(R.string.email_no_client));
        }
    }

    /**
     * Builds an alert with a single OK button that only cancels it; reportBug passes an empty
     * title, so the title is blank.
     */
    private static void showDialog(Context context, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Tries the market: scheme first so an installed store app opens the listing; if nothing
     * handles it, the same package id is opened as a web URL instead.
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

    // To Show Rate Dialog Box
    public static boolean showSayThanksDialog(final Context context, String title, String message, int currentCount, int maxCount) {
        // Kept in the static field so the Rate Now listener, which runs after this method returns,
        // can reach it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // rated tells whether the user rated in this dialog, so each dialog starts it cleared and
        // Rate Now sets it. The dialog is still open when this method returns.
        rated = false;
        final View mView = View.inflate(context, R.layout.dialog_say_thanks, null);
        // The dialog is not cancelable, so back presses and outside taps leave it open; only the
        // two buttons dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(mView)
                .setCancelable(false)
                .create();
        TextView mTextViewRateTitle = mView.findViewById(R.id.txt_rate_title);
        Button mButtonRateNow = mView.findViewById(R.id.btn_rate_now);
        Button mButtonLater = mView.findViewById(R.id.btn_later);
        TextView mTextViewRateMessage = mView.findViewById(R.id.txt_rate_message);
        final TextView mTextViewRatingValue = mView.findViewById(R.id.textview_rate_app_value);

        final RatingBar rating_bar = mView.findViewById(R.id.rating_bar);
        // A step of 1 keeps ratings whole, which lets the listener below match 1 to 5 with ==; a
        // rating of 0 matches none of them and leaves the label unchanged.
        rating_bar.setStepSize(1);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (rating_bar.getRating() == 1) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_one_star));
                } else if (rating_bar.getRating() == 2) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_two_star));
                } else if (rating_bar.getRating() == 3) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_three_star));
                } else if (rating_bar.getRating() == 4) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_four_star));
                } else if (rating_bar.getRating() == 5) {
                    mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_five_star));
                }
            }
        });
        // Layer 2 of a RatingBar's layer-list is the filled-star progress layer, tinted here with
        // the accent colour; the cast assumes a layer-list progress drawable.
        LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        mTextViewRateMessage.setText(message);
        mTextViewRateTitle.setText(title);

        mButtonRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These writes run before the rating is checked, so they also happen when zero
                // stars are chosen and the dialog stays open.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("rate", 1);
                editor.apply();
                rated = true;

                // commit() writes synchronously, while apply() above writes in the background.
                SharedPreferences sharedPreferences2 = context.getSharedPreferences("My App", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor2.putString("rate", "true");
                editor2.commit();
                // From 1 to 4 stars, the rating goes out in the feedback email. At 0 a hint is
                // shown and the handler returns without dismissing, so the user can still pick. At
                // 5 the store page opens. For example, 3 stars calls reportBug with 3.0 and a
                // blank feedback text.
                if(rating_bar.getRating() >= 1.0 && rating_bar.getRating() < 5.0){
                    reportBug(context, context.getString(R.string.app_recipient), context.getString(R.string.rate_app_feedback), " ", rating_bar.getRating());
                } else if (rating_bar.getRating() == 0){
                    Snackbar.make(mView, context.getString(R.string.rate_app_zero_star), Snackbar.LENGTH_SHORT).show();
                    return;
                }else {
                    showRateDialog(context);
                }

                dialog.dismiss();
            }
        });

        mButtonLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rated = false;
                dialog.dismiss();
            }
        });
        dialog.show();
        // rated was cleared above and the buttons can only run after this returns, so the value
        // returned here is false; the user's choice shows up later only in the rated field and the
        // stored preferences.
        return rated;
    }


}
