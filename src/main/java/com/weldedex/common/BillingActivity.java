/*
 * Gives the selling screens one place to buy, check and consume products. onCreate makes the
 * analytics and the c object, and purchase, isPurchased and consumePurchase only forward to that
 * object, so none of them may be called before onCreate. onProductPurchased, the c.a callback this
 * class implements, logs each bought product as a purchased action.
 */
package com.weldedex.common;

import android.app.Activity;
import android.os.Bundle;

import com.a.a.a.a.c;
import com.a.a.a.a.i;

/**
 * Base of the screens that sell products: buys, checks and consumes them through the billing
 * library, and gives its subclasses the analytics.
 */
public class BillingActivity extends Activity implements c.a {
    private static final String DISABLE_ADS_PRODUCT_ID = "disable_ads";

    private c billing;
    private Analytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = new Analytics(this);
        billing = new c(this, this);
    }

    protected Analytics getAnalytics() {
        return analytics;
    }

    protected String getDisableAdsProductId() {
        return DISABLE_ADS_PRODUCT_ID;
    }

    protected void purchase(String productId) {
        billing.purchase(this, productId);
    }

    protected boolean isPurchased(String productId) {
        return billing.isPurchased(productId);
    }

    protected void consumePurchase(String productId) {
        billing.consumePurchase(productId);
    }

    @Override
    public void onProductPurchased(String productId, i details) {
        analytics.logActionEvent("purchased", productId);
    }
}
