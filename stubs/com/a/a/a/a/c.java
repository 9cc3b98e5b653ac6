/*
 * Stand-in for the billing library that the app was built with (its package shrunk to
 * com.a.a.a.a): the client that buys, checks and consumes products. There is no store here, so
 * every product answers unpaid and a purchase that is started stays pending; only a test's own
 * call to completePendingPurchase completes it. Owned products are kept in the app's private
 * preferences, as the library caches them.
 */
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class c {
    /** Told when a purchase completes. */
    public interface a {
        void onProductPurchased(String productId, i details);
    }

    private static c pendingClient;
    private static String pendingProductId;

    private final SharedPreferences owned;
    private final a handler;

    public c(Context context, a handler) {
        this.owned = context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
        this.handler = handler;
    }

    /** Starts the store's purchase flow; with no store the purchase stays pending and unpaid. */
    public boolean purchase(Activity activity, String productId) {
        pendingClient = this;
        pendingProductId = productId;
        return true;
    }

    public boolean isPurchased(String productId) {
        return owned.getBoolean(productId, false);
    }

    public boolean consumePurchase(String productId) {
        boolean wasOwned = isPurchased(productId);
        owned.edit().remove(productId).commit();
        return wasOwned;
    }

    /** For tests only: completes the purchase started last, as a paying store would. */
    public static boolean completePendingPurchase() {
        if (pendingClient == null) {
            return false;
        }
        c client = pendingClient;
        String productId = pendingProductId;
        pendingClient = null;
        pendingProductId = null;
        client.owned.edit().putBoolean(productId, true).commit();
        client.handler.onProductPurchased(productId, new i(productId));
        return true;
    }
}
