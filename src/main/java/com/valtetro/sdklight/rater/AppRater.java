/*
 * Shows a five-star rating dialog over an activity and routes the chosen rating either to the
 * app's store page or to a feedback dialog. showAppRater inflates the layout, keeps the star views
 * and the callback in fields, and registers this object as the stars' click listener, so onClick
 * depends on showAppRater having run first. openPlayStore marks the app as rated in DataContainer
 * and closes the rating dialog. The feedback dialog closes both dialogs from its button and
 * reports its own dismissal to the callback.
 */
package com.valtetro.sdklight.rater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valtetro.sdklight.R;
import com.valtetro.sdklight.utils.DataContainer;

public class AppRater implements View.OnClickListener {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Kept so that openPlayStore and the feedback button can close the rating dialog after a
     * choice.
     */
    private Dialog raterDialog;
    private Activity activity;
    /**
     * May be null; each use checks it before calling.
     */
    private AppRaterCallback appRaterCallback;

    public AppRater(Activity activity){
        this.activity = activity;
    }

    public void showAppRater(final AppRaterCallback callback, final String appRaterTitle, final String appRaterBodyText){
        // A finishing activity can't host a new dialog, so the method returns without setting the
        // callback or showing anything.
        if (activity.isFinishing())
            return;

        this.appRaterCallback = callback;

        AlertDialog.Builder builder;
        // API 21 and up use the platform Material alert theme; older versions fall back to the
        // builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container; the lint
        // warning about that is suppressed.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.app_rater_layout, null);

        TextView appRaterTitleTextView = view.findViewById(R.id.app_rater_title);
        TextView appRaterBodyTextView = view.findViewById(R.id.app_rater_text);

        appRaterTitleTextView.setText(appRaterTitle);
        appRaterBodyTextView.setText(appRaterBodyText);


        star1 = view.findViewById(R.id.app_rater_star_1);
        star2 = view.findViewById(R.id.app_rater_star_2);
        star3 = view.findViewById(R.id.app_rater_star_3);
        star4 = view.findViewById(R.id.app_rater_star_4);
        star5 = view.findViewById(R.id.app_rater_star_5);

        // All five stars share this listener, and onClick tells them apart by view id.
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        raterDialog = builder.setView(view).create();
        // Window features must be requested before the content is added, so this comes before
        // show.
        raterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        raterDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Four or five stars lead to the store, fewer ask for feedback
        boolean isHighRating = false;

        // Stars are filled from the first up to the tapped one: tapping star 3 fills stars 1 to 3
        // and leaves 4 and 5 as they were.
        int id = view.getId();
        if (id == R.id.app_rater_star_5) {
            star5.setImageResource(R.drawable.star_full);
            star4.setImageResource(R.drawable.star_full);
            star3.setImageResource(R.drawable.star_full);
            star2.setImageResource(R.drawable.star_full);
            star1.setImageResource(R.drawable.star_full);
            isHighRating = true;
        } else if (id == R.id.app_rater_star_4) {
            star4.setImageResource(R.drawable.star_full);
            star3.setImageResource(R.drawable.star_full);
            star2.setImageResource(R.drawable.star_full);
            star1.setImageResource(R.drawable.star_full);
            isHighRating = true;
        } else if (id == R.id.app_rater_star_3) {
            star3.setImageResource(R.drawable.star_full);
            star2.setImageResource(R.drawable.star_full);
            star1.setImageResource(R.drawable.star_full);
        } else if (id == R.id.app_rater_star_2) {
            star2.setImageResource(R.drawable.star_full);
            star1.setImageResource(R.drawable.star_full);
        } else if (id == R.id.app_rater_star_1) {
            star1.setImageResource(R.drawable.star_full);
        }

        // An unmatched id also leaves isHighRating false and so shows the feedback dialog.
        if (isHighRating) {
            openPlayStore();
        } else {
            showImproveDialog();
        }
    }

    private void showImproveDialog(){
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.app_rater_improve_layout, null);

        builder.setView(view);

        final Dialog dialog = builder.create();
        View sendFeedbackButton = view.findViewById(R.id.app_rater_improve_send_button);
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating dialog closes first, then this one, whose dismiss listener reports to
                // the callback.
                raterDialog.dismiss();
                dialog.dismiss();
            }
        });
        // Any dismissal of this dialog, whatever causes it, reaches the callback here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialoginterface) {
                if (appRaterCallback != null)
                    appRaterCallback.onRaterDialogDismissed();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back dismisses, and the dismiss listener then calls the callback once. Other keys
                // go on to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void openPlayStore(){
        // The callback hears of the visit before the store opens.
        if (appRaterCallback != null)
            appRaterCallback.playStoreVisited();

        // Saved before launching, so the flag stays set even if neither store link can be opened.
        DataContainer.setAppRated(activity, true);

        // The market URI targets the store app for this package; the catch falls back to the web
        // page when no app handles it.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // NO_HISTORY keeps the store out of the back stack once the user leaves it, and
            // MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task; NEW_DOCUMENT needs API 21.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The web fallback carries none of the flags set above.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }

        // The rating dialog closes only after the store launch is attempted.
        raterDialog.dismiss();
    }
}
