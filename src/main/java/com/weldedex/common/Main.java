/*
 * Runs the app's main screen: it records whether this is the first launch, fetches and activates
 * remote config, and loads ad settings from a server on a background thread into static fields on
 * Settings. When started with a "news" type extra it shows a news dialog built from the intent's
 * title, message and url extras. The options menu drives purchases, settings, rating and debug
 * actions. The interstitial is loaded when an instruction is chosen (onInstructionSelected) and
 * may be shown on the next onResume, gated by purchase state and the server-supplied priority and
 * fill rate.
 */
package com.weldedex.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.a.a.a.a.i;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class Main extends BillingActivity implements ListEventListener {
    public static final String START_NEWS = "news";

    private InterstitialAd interstitialAd;
    private FirebaseRemoteConfig remoteConfig;
    private MenuItem disableAdsItem;
    private MenuItem developModeItem;
    /**
     * Static, so every caller of isFirstLaunch sees the value read in the latest onCreate; it
     * stays true for the whole first run because it is read before the stored flag is cleared.
     */
    private static boolean firstLaunch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With readAgain false, the XML defaults are written only if they were never applied
        // before, so user changes are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.common_preferences, false);
        // getPreferences returns this activity's private store, not the default shared preferences
        // used by the preference screen. A later onCreate in the same process, such as after
        // recreation, reads false.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        firstLaunch = prefs.getBoolean(Settings.FIRST_LAUNCH, true);
        if (firstLaunch){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Settings.FIRST_LAUNCH, false);
            editor.apply();
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Fetched values are reused for up to 3600 seconds. Until a fetch succeeds and is
        // activated, getters return the defaults from remote_config_defaults.
        long cacheExpiration = 3600; // 1 hour in seconds.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Activation makes the fetched values visible to readers such as
                            // Step's free-step limit and hint settings.
                            remoteConfig.activateFetched();
                        }
                    }
                });
        setContentView(R.layout.main);

        Log.i(this, "FCM_Token: " + FirebaseInstanceId.getInstance().getToken());

        try {
            // The HTTP request must not run on the main thread, where Android throws
            // NetworkOnMainThreadException. Settings fields keep their defaults until the
            // background load finishes.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    loadAdConfig();
                    return null;
                }
            }.execute();
        } catch (Throwable t) {
        }

        // Only created here; the ad is requested in onInstructionSelected and shown from
        // showInterstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Comparing type.equals(START_NEWS) after the null check avoids a NullPointerException
        // when the activity starts without a "type" extra.
        if (type != null && type.equals(START_NEWS)){
                showNewsDialog(intent.getStringExtra("title"), intent.getStringExtra("message"), intent.getStringExtra("url"));
        }
    }

    /**
     * Base listener that only cancels the dialog; the news buttons subclass it, do their own work,
     * then call super.onClick to close.
     */
    private class DismissListener implements View.OnClickListener {
        private final AlertDialog dialog;
        DismissListener(AlertDialog dialog) {
            this.dialog = dialog;
        }
        public void onClick(View v) {
            dialog.cancel();
        }
    }

    private void showNewsDialog(final String title, String message, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(title);
        builder.setMessage(message);
        View newsView = getLayoutInflater().inflate(R.layout.news_dialog, null);
        Button get = (Button) newsView.findViewById(R.id.get);
        Button decline = (Button) newsView.findViewById(R.id.decline);
        builder.setView(newsView);
        final AlertDialog dialog = builder.create();
        get.setOnClickListener(new DismissListener(dialog) {
            @Override
            public void onClick(View v) {
                // With an empty or missing url this button does nothing and the dialog stays open.
                if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        Main.this.startActivity(intent);
                    } catch (Exception e) {
                        // A failed start, for example when nothing can open the url, is only
                        // logged; the analytics event and dismissal still run.
                        Log.e(Main.this, e.getMessage());
                    }
                    getAnalytics().logActionEvent("click_news_url", url);
                    super.onClick(v);
                }
            }
        });
        decline.setOnClickListener(new DismissListener(dialog) {
            @Override
            public void onClick(View v) {
                getAnalytics().logActionEvent("click_decline_news", url);
                super.onClick(v);
            }
        });
        // The screen event is logged before show, so it is recorded even if showing throws.
        getAnalytics().logScreenEvent(getString(R.string.screen_news), title);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Consuming the disable-ads product lets it be bought again; the menu item is shown again to
     * allow that. It relies on onCreateOptionsMenu having set disableAdsItem.
     */
    protected void deleteAllPurchases(){
        consumePurchase(getDisableAdsProductId());
        disableAdsItem.setVisible(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        disableAdsItem = menu.findItem(R.id.disable_ads);
        // Hidden once the disable-ads product is owned.
        disableAdsItem.setVisible(!isPurchased(getDisableAdsProductId()));
        developModeItem = menu.findItem(R.id.develop_mode);
        return true;
    }

    /**
     * Subclasses can override this to open a different settings activity from the menu.
     */
    protected Class<?> getSettingsClass(){
        return Settings.class;
    }

    /**
     * The first four items return true once handled. The three debug items act and then fall
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.disable_ads){
            getAnalytics().logActionEvent(getString(R.string.action_disable_ads_main_menu));
            purchase(getDisableAdsProductId());
            return true;
        } else if (item.getItemId() == R.id.more_our_app){
            getAnalytics().logActionEvent("click_more_our_apps");
            new Url(this, getAnalytics(),
                    R.string.play_market_company_url,
                    R.string.google_play_company_url).open();
            return true;
        } else if (item.getItemId() == R.id.settings){
            getAnalytics().logActionEvent("click_settings");
            startActivity(new Intent(this, getSettingsClass()));
            return true;
        } else if (item.getItemId() == R.id.rate_this){
            getAnalytics().logActionEvent("click_rate_this");
            RateDialog.show(this, getAnalytics());
            return true;
        } else if (item.getItemId() == R.id.make_test_error){
            getAnalytics().logActionEvent("make_test_error");
            FirebaseCrash.report(new Exception("Test Android non-fatal error"));
        } else if (item.getItemId() == R.id.delete_all_purchases){
            getAnalytics().logActionEvent("delete_all_purchases");
            deleteAllPurchases();
        } else if (item.getItemId() == R.id.disable_test_ads){
            getAnalytics().logActionEvent("disable_test_ads");
            ((App)getApplication()).disableTestAds();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * All three gates must pass: no disable-ads purchase, a nonzero interstitial priority, and a
     * random draw under the fill rate. With fill rate 50 the ad shows on about half of resumes,
     * and only if it has finished loading.
     */
    protected void showInterstitial(){
        if (!isPurchased(getDisableAdsProductId()) && Settings.adMobInterstitialPriority != 0 &&
                shouldShowInterstitial(Settings.adMobInterstitialFillrate)) {
            if (interstitialAd != null && interstitialAd.isLoaded())
                interstitialAd.show();
        }
    }

    /**
     * Builds the URL from the ads_url string plus the app's versionCode, so versionCode 42 appends
     * "42". The response is parsed as UTF-8 XML with a SAX handler, and any exception ends the
     * load with the current Settings values kept.
     */
    private void loadAdConfig(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String url = getString(R.string.ads_url) + info.versionCode;
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                Xml.parse(in, Xml.Encoding.UTF_8, new ContentHandler() {
                    @Override
                    public void setDocumentLocator(Locator locator) {

                    }

                    @Override
                    public void startDocument() throws SAXException {

                    }

                    @Override
                    public void endDocument() throws SAXException {

                    }

                    @Override
                    public void startPrefixMapping(String prefix, String uri) throws SAXException {

                    }

                    @Override
                    public void endPrefixMapping(String prefix) throws SAXException {

                    }

                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
                        // Each <ad> element must carry net, priority and fillrate. A missing or
                        // non-numeric number makes parseInt throw, which stops parsing; values
                        // from earlier elements stay set.
                        if (localName.equals("ad")) {
                            String net = atts.getValue("net");
                            int priority = Integer.parseInt(atts.getValue("priority"));
                            int fillrate = Integer.parseInt(atts.getValue("fillrate"));
                            // "admob" sets only the banner priority (its fillrate is ignored),
                            // "admob-interstitial" sets both interstitial values, and any other
                            // net value is skipped.
                            if (net.compareTo("admob") == 0)
                                Settings.adMobPriority = priority;
                            else if (net.compareTo("admob-interstitial") == 0) {
                                Settings.adMobInterstitialPriority = priority;
                                Settings.adMobInterstitialFillrate = fillrate;
                            }
                        }
                    }

                    @Override
                    public void endElement(String uri, String localName, String qName) throws SAXException {

                    }

                    @Override
                    public void characters(char[] ch, int start, int length) throws SAXException {

                    }

                    @Override
                    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {

                    }

                    @Override
                    public void processingInstruction(String target, String data) throws SAXException {

                    }

                    @Override
                    public void skippedEntity(String name) throws SAXException {

                    }
                });
            }
            finally {
                // In finally, so the connection is released even when reading or parsing throws.
                urlConnection.disconnect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Math.random() * 100 truncated gives 0 to 99, so the result is true with chance percent/100.
     * Percent 0 never passes and 100 or more always does; for example percent 30 passes on draws 0
     * to 29.
     */
    private boolean shouldShowInterstitial(int percent){
        int value = (int)(Math.random() * 100);
        return value < percent;
    }

    public static boolean isFirstLaunch(){
        return firstLaunch;
    }

    /**
     * Requests the interstitial when an instruction is picked, so it can be loaded by the time
     * this activity resumes and showInterstitial runs.
     */
    @Override
    public void onInstructionSelected(){
        if (!isPurchased(getDisableAdsProductId()) && Settings.adMobInterstitialPriority != 0) {
            interstitialAd.loadAd(((App) getApplication()).getAdRequestBuilder().build());
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        getAnalytics().logScreenEvent(getString(R.string.screen_app), "Main");
        showInterstitial();
        // The null check covers onResume running before onCreateOptionsMenu has set
        // disableAdsItem.
        if (isPurchased(getDisableAdsProductId()) && disableAdsItem != null)
            disableAdsItem.setVisible(false);
        // Shows the develop-mode item once Settings has turned developMode on, for example after
        // returning from the settings screen.
        if (developModeItem != null){
            developModeItem.setVisible(Settings.developMode);
        }
    }

    @Override
    public void onProductPurchased(String productId, i details) {
        super.onProductPurchased(productId, details);
        // Unlike onResume, this assumes the menu has already been created.
        if (productId.equals(getDisableAdsProductId())) {
            disableAdsItem.setVisible(false);
        }
    }
}
