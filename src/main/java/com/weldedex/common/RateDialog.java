/*
 * Builds and shows a rating and sharing dialog with four image buttons, each of which logs its own
 * event, opens a store or social page through Url, then cancels the dialog. Any cancel, whether
 * from a button, back or an outside touch, shows a thank-you toast. Each call to show builds a new
 * dialog; nothing is kept between calls.
 */
package com.weldedex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

public class RateDialog {
    public static void show(final Activity activity, final Analytics analytics){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_message);
        View rateView = activity.getLayoutInflater().inflate(R.layout.rate_dialog, null);
        ImageButton market = (ImageButton) rateView.findViewById(R.id.market);
        ImageButton vk = (ImageButton) rateView.findViewById(R.id.vk);
        ImageButton fb = (ImageButton) rateView.findViewById(R.id.facebook);
        ImageButton twitter = (ImageButton) rateView.findViewById(R.id.twitter);
        builder.setView(rateView);
        final AlertDialog dialog = builder.create();
        // A local class so each listener can use the final analytics and dialog from the enclosing
        // method. Each instance carries its own event name and target Url.
        class UrlClickListener implements View.OnClickListener{
            private String eventName;
            private Url url;
            UrlClickListener(String eventName, Url url){
                this.eventName = eventName;
                this.url = url;
            }
            public void onClick(View v) {
                analytics.logActionEvent(eventName);
                url.open();
                dialog.cancel();
            }
        }
        // The market button is the only target built with a pair of store URLs plus utm_source and
        // the share campaign.
        market.setOnClickListener(new UrlClickListener("click_market",
                new Url(activity, analytics,
                        R.string.play_market_app_url,
                        R.string.google_play_app_url,
                        R.string.utm_source, R.string.utm_campaign_share)));
        // Only vk is guarded: findViewById returns null when the inflated layout has no such view.
        // The other three buttons must exist, or setOnClickListener throws.
        if (vk != null) {
            vk.setOnClickListener(new UrlClickListener("click_vk",
                    new Url(activity, analytics,
                            R.string.vk_app_url)));
        }
        fb.setOnClickListener(new UrlClickListener("click_fb",
                new Url(activity, analytics,
                        R.string.fb_app_url)));
        twitter.setOnClickListener(new UrlClickListener("click_twitter",
                new Url(activity, analytics,
                        R.string.twitter_app_url)));
        // Every button ends with dialog.cancel(), so the toast also appears after a button is
        // used, not only when the dialog is dismissed.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(activity.getApplicationContext(), R.string.thank_you, Toast.LENGTH_SHORT).show();
            }
        });
        analytics.logScreenEvent(activity.getString(R.string.screen_app), "Rate");
        dialog.show();
    }
}
