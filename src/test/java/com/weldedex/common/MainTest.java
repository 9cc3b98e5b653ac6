/*
 * Checks the shared Main screen under Robolectric: the news dialog from a START_NEWS intent, the
 * first-launch flag, the token log and the ad settings read from /sys/config_ads.php, the options
 * menu with its develop mode items, and the disable ads purchase. Settings' static values are
 * reset before each test and background tasks run on the calling thread, so the ad settings are
 * read during setup.
 */
package com.weldedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import com.a.a.a.a.c;
import com.android.internal.view.menu.MenuBuilder;

import example.config.ConfigRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final ConfigRule config = new ConfigRule();

    @Before
    public void resetSettings() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.developMode = false;
        Settings.adMobPriority = 1;
        Settings.adMobInterstitialPriority = 1;
        Settings.adMobInterstitialFillrate = 50;
    }

    private static Main start(Intent intent) {
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    private static Intent news(String url) {
        // news(null) leaves the url extra null, the case the missing-address test needs.
        return new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("type", Main.START_NEWS)
                .putExtra("title", "New guides").putExtra("message", "Ten new models").putExtra("url", url);
    }

    private static boolean logged(String text) {
        // Log entries may have a null message, so those are skipped before matching.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null && log.msg.contains(text));
    }

    /** The options menu, as the window makes it when the person opens it. */
    private static Menu menu(Main main) {
        // Filling a fresh MenuBuilder through onCreatePanelMenu gives the items the window would
        // show; tests keep this menu and read later visibility changes on it.
        Menu menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    @Test
    public void theNewsIntentShowsTheNewsAndGetOpensItsAddress() {
        Main main = start(news("https://news.example/guides"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://news.example/guides"), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(logged("click_news_url https://news.example/guides"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getWithAnEmptyOrMissingAddressKeepsTheNewsAndDeclineClosesIt() {
        // An empty address makes get do nothing: the dialog stays, no activity starts, and only
        // decline closes it.
        Main main = start(news(""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.findViewById(R.id.decline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(logged("click_decline_news"));

        main = start(news(null));
        ShadowDialog.getLatestDialog().findViewById(R.id.get).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowDialog.reset();
        // A type other than START_NEWS shows no dialog.
        start(new Intent().putExtra("type", "other"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startWorkReadsTheFirstLaunchLogsTheTokenAndLoadsTheAdSettings() {
        // The other net's entry changes none of the checked values, while admob sets priority 0
        // and admob-interstitial sets priority 2 and fillrate 30.
        config.replies.put("/sys/config_ads.php", ("<ads><ad net=\"admob\" priority=\"0\" fillrate=\"10\"/>"
                + "<ad net=\"other\" priority=\"7\" fillrate=\"7\"/>"
                + "<ad net=\"admob-interstitial\" priority=\"2\" fillrate=\"30\"/></ads>").getBytes());
        start(new Intent());
        assertTrue(Main.isFirstLaunch());
        assertTrue(logged("FCM_Token: "));
        assertEquals(0, Settings.adMobPriority);
        assertEquals(2, Settings.adMobInterstitialPriority);
        assertEquals(30, Settings.adMobInterstitialFillrate);

        // The second start in the same test is no longer the first launch, so the flag is kept
        // across starts.
        start(new Intent());
        assertFalse(Main.isFirstLaunch());
    }

    @Test
    public void theAdSettingsStopAtABadNumber() {
        // Admob priority 3 is applied, but interstitial priority 2, on the element whose fillrate
        // is x, is dropped too, so reading stops at the bad element and 1 and 50 stay.
        config.replies.put("/sys/config_ads.php", ("<ads><ad net=\"admob\" priority=\"3\" fillrate=\"10\"/>"
                + "<ad net=\"admob-interstitial\" priority=\"2\" fillrate=\"x\"/></ads>").getBytes());
        start(new Intent());
        assertEquals(3, Settings.adMobPriority);
        assertEquals(1, Settings.adMobInterstitialPriority);
        assertEquals(50, Settings.adMobInterstitialFillrate);
    }

    @Test
    public void theMenuOpensItsScreensAndAddresses() {
        Main main = start(new Intent());
        Menu menu = menu(main);
        assertFalse(menu.findItem(R.id.develop_mode).isVisible());

        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.settings)));
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onOptionsItemSelected(menu.findItem(R.id.more_our_app));
        // Robolectric does not check for a handler by default, so the first address, the market
        // one, is started.
        assertEquals(Uri.parse(main.getString(R.string.play_market_company_url)), shadowOf(main).getNextStartedActivity().getData());

        // Once only the web page has a handler, the market start fails and the fallback opens; the
        // started intent is then read from the application.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse(main.getString(R.string.google_play_company_url));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        main.onOptionsItemSelected(menu.findItem(R.id.more_our_app));
        assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        main.onOptionsItemSelected(menu.findItem(R.id.rate_this));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.market));
    }

    @Test
    public void developModeShowsItsItems() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, new Intent()).setup();
        Main main = controller.get();
        Menu menu = menu(main);
        // Develop mode is switched on after the menu exists; pausing and resuming makes Main show
        // the items on that same menu.
        Settings.developMode = true;
        controller.pause().resume();
        assertTrue(menu.findItem(R.id.develop_mode).isVisible());

        main.onOptionsItemSelected(menu.findItem(R.id.make_test_error));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").stream().anyMatch(log -> log.throwable != null));
        main.onOptionsItemSelected(menu.findItem(R.id.disable_test_ads));
        // The application's testAds flag is now false, so App no longer adds the emulator test
        // device to ad requests.
        assertFalse((Boolean) ReflectionHelpers.getField(main.getApplication(), "testAds"));
    }

    @Test
    public void aPurchaseStaysUnpaidUntilCompletedAndDeletingAllPurchasesUndoesIt() {
        Main main = start(new Intent());
        Menu menu = menu(main);
        // Choosing disable ads only starts the purchase: it is logged, yet the item stays and the
        // product is not owned.
        main.onOptionsItemSelected(menu.findItem(R.id.disable_ads));
        assertTrue(logged("click_disable_ads_main_menu"));
        assertTrue(menu.findItem(R.id.disable_ads).isVisible());
        assertFalse(main.isPurchased(main.getDisableAdsProductId()));

        // Once c.completePendingPurchase returns true, the item hides and the product counts as
        // bought.
        assertTrue(c.completePendingPurchase());
        assertFalse(menu.findItem(R.id.disable_ads).isVisible());
        assertTrue(main.isPurchased(main.getDisableAdsProductId()));

        main.onOptionsItemSelected(menu.findItem(R.id.delete_all_purchases));
        assertTrue(menu.findItem(R.id.disable_ads).isVisible());
        assertFalse(main.isPurchased(main.getDisableAdsProductId()));
    }
}
