/*
 * Builds an address from string resources and opens it with a view intent, logging each attempt as
 * an open_url action. If no activity can handle the first address, open tries the fallback once.
 * With no fallback it only writes the error to the log, and an ActivityNotFoundException from the
 * fallback is not caught. The utm constructors add the same referrer to both addresses.
 */
package com.weldedex.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * An address to open: the first one, or the fallback where nothing can open the first (a
 * market: address on a device without a store). Store addresses can carry a utm referrer.
 */
public class Url {
    private final Context context;
    private final Analytics analytics;
    private final String url;
    private final String fallbackUrl;

    public Url(Context context, Analytics analytics, int urlId) {
        this(context, analytics, context.getString(urlId), null);
    }

    public Url(Context context, Analytics analytics, int urlId, int fallbackUrlId) {
        this(context, analytics, context.getString(urlId), context.getString(fallbackUrlId));
    }

    public Url(Context context, Analytics analytics, int urlId, int fallbackUrlId, int utmSourceId, int utmCampaignId) {
        this(context, analytics, urlId, fallbackUrlId, utmSourceId, context.getString(utmCampaignId));
    }

    public Url(Context context, Analytics analytics, int urlId, int fallbackUrlId, int utmSourceId, String utmCampaign) {
        this(context, analytics, context.getString(urlId) + referrer(context.getString(utmSourceId), utmCampaign),
                context.getString(fallbackUrlId) + referrer(context.getString(utmSourceId), utmCampaign));
    }

    private Url(Context context, Analytics analytics, String url, String fallbackUrl) {
        this.context = context;
        this.analytics = analytics;
        this.url = url;
        this.fallbackUrl = fallbackUrl;
    }

    private static String referrer(String source, String campaign) {
        // The whole utm pair is encoded into one value, so source origami_app and campaign share
        // give &referrer=utm_source%3Dorigami_app%26utm_campaign%3Dshare, as the rate tests
        // expect; it starts with &, so the base address must already carry a query.
        return "&referrer=" + Uri.encode("utm_source=" + source + "&utm_campaign=" + campaign);
    }

    public void open() {
        try {
            start(url);
        } catch (ActivityNotFoundException e) {
            if (fallbackUrl == null) {
                Log.e(context, e.getMessage());
            } else {
                start(fallbackUrl);
            }
        }
    }

    private void start(String address) {
        analytics.logActionEvent("open_url", address);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }
}
