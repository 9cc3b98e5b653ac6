/*
 * An abstract activity that steps through a sequence of images in an ImageSwitcher, with product
 * id, names and image ids taken from intent extras. Subclasses supply addStep to put the image for
 * a given index into the switcher. PrevStep and NextStep then animate to it and remove the old
 * child. Once the free-step limit from remote config is reached, Next asks to buy the product
 * instead. A banner ad and a disable-ads control are shown or hidden according to the disable-ads
 * purchase and Settings.adMobPriority.
 */
package com.weldedex.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;

import com.a.a.a.a.i;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

abstract public class Step extends BillingActivity implements View.OnTouchListener {
    /**
     * Image resource ids from the intent; the array length is the step count used for bounds and
     * the title.
     */
    protected int[] images;
    /**
     * Zero-based; the title shows it plus one.
     */
    private int stepIndex;
    protected ImageSwitcher flipper;
    public static final String extraProductId = "ProductId";
    public static final String extraName = "Name";
    public static final String extraNameEN = "NameEN";
    public static final String extraImages = "Images";
    private String productId = "";
    private String name = "";
    protected String nameEN = "";
    private AdView adView = null;
    private MenuItem disableAdsItem;

    /**
     * Reads the shared instance, so values activated in Main apply here too.
     */
    final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();


    protected String getName(){
        return name;
    }

    private void updateTitle(){
        // For example, stepIndex 0 with 5 images gives the name followed by "   1 / 5".
        setTitle(getName() + "   " + Integer.toString(stepIndex + 1) + " / " + Integer.toString(images.length));
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step);
        Intent intent = getIntent();
        productId = intent.getStringExtra(extraProductId);
        name = intent.getStringExtra(extraName);
        nameEN = intent.getStringExtra(extraNameEN);
        // The extras must be present: a missing image array makes updateTitle throw on
        // images.length.
        images = intent.getIntArrayExtra(extraImages);
        flipper = (ImageSwitcher) findViewById(R.id.flipper);
        stepIndex = 0;
        updateTitle();
        findViewById(R.id.step_prev_image).setOnTouchListener(this);
        findViewById(R.id.step_next_image).setOnTouchListener(this);
        View disableAdsView = findViewById(R.id.disable_ads);
        disableAdsView.setOnTouchListener(this);
        findViewById(R.id.button_panel).setPadding(0, 0, 0, (int) (50 * getResources().getDisplayMetrics().density));
        adView = (AdView) findViewById(R.id.adMobBannerView);
        findViewById(R.id.button_panel).setPadding(0, 0, 0, 0);
        // Owned disable-ads hides both the banner and its close control; priority 0 hides only the
        // banner; otherwise a banner ad is requested.
        if (isPurchased(getDisableAdsProductId())){
            adView.setVisibility(View.GONE);
            disableAdsView.setVisibility(View.GONE);
        } else if (Settings.adMobPriority == 0){
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(((App)getApplication()).getAdRequestBuilder().build());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.instruction_menu, menu);
        disableAdsItem = menu.findItem(R.id.disable_ads);
        disableAdsItem.setVisible(!isPurchased(getDisableAdsProductId()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.disable_ads){
            getAnalytics().logActionEvent(getString(R.string.action_disable_ads_step_menu));
            purchase(getDisableAdsProductId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected int getCurrentStep(){
        return stepIndex;
    }

    /**
     * direction is 0 for back and 1 for forward; index is the image to add; isMoreImages tells
     * whether further steps lie beyond it in that direction.
     */
    protected abstract void addStep(int direction, int index, boolean isMoreImages);

    protected void PrevStep(){
        // Moving back always leaves a later step, so the next arrow is shown again.
        findViewById(R.id.step_next_image).setVisibility(View.VISIBLE);
        int currentStep = getCurrentStep();
        int nextStep = currentStep - 1;
        // Going back from the first step closes the activity.
        if (nextStep < 0){
            finish();
        } else {
            // From stepIndex 2 this calls addStep(0, 1, true); from stepIndex 1 it calls
            // addStep(0, 0, false).
            addStep(0, nextStep, nextStep > 0);
            flipper.removeViewAt(1); //remove next image
            flipper.showPrevious();
            stepIndex--;
            updateTitle();
        }
    }

    protected void NextStep(){
        // With free_steps_in_paid_content 3, stepIndex 3 is the last reachable without buying, so
        // indexes 0 to 3 (four images) are free and Next then starts the purchase.
        if (stepIndex >= remoteConfig.getLong("free_steps_in_paid_content") && !isPurchased(productId)){
            purchase(productId);
        } else {
            int nextStep = stepIndex + 1;
            // With 5 images and stepIndex 3, nextStep is 4 and isMoreImages is false, so the view
            // moves to the last image and the next arrow is hidden.
            boolean isMoreImages = nextStep < images.length - 1;
            // At the last step nothing advances; only the arrow visibility and hint code below
            // run.
            if (nextStep < images.length) {
                addStep(1, nextStep, isMoreImages);
                flipper.showNext();
                stepIndex++;
                updateTitle();
                // The old view is removed after showNext, so the switcher is back to a single
                // child before the next addStep.
                flipper.removeViewAt(0);
            }
            if (isMoreImages)
                findViewById(R.id.step_next_image).setVisibility(View.VISIBLE);
            else {
                findViewById(R.id.step_next_image).setVisibility(View.INVISIBLE);
                // At the last step, and only when the remote flag is on and disable-ads is not
                // owned, a hint is posted 1500 ms later. Its duration comes from remote config and
                // it is moved to the top of the screen.
                if (remoteConfig.getBoolean("disable_ads_hint_enabled") && !isPurchased(getDisableAdsProductId())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar snackbar = Snackbar
                                    .make(findViewById(R.id.step), getString(R.string.disable_ads_hint), (int) remoteConfig.getLong("disable_ads_hint_duration"))
                                    .setAction(getString(R.string.disable_ads), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getAnalytics().logActionEvent(getString(R.string.action_disable_ads_step_hint));
                                            purchase(getDisableAdsProductId());
                                        }
                                    });
                            View sbView = snackbar.getView();
                            // The cast assumes the snackbar view sits in a FrameLayout-based
                            // parent; its gravity is changed to TOP.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                            layoutParams.gravity = Gravity.TOP;
                            sbView.setLayoutParams(layoutParams);
                            snackbar.show();
                        }
                    }, 1500);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left, up and soft-left go back; right, down and soft-right go forward. Other keys go to
        // the superclass, and handled keys return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
                PrevStep();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                NextStep();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is handled, so a step changes once per touch; other events and unknown
        // views return false so they can be handled elsewhere.
        if (event.getAction() == MotionEvent.ACTION_DOWN && view != null){
            if (view.getId() == R.id.step_prev_image){
                PrevStep();
                return true;
            }
            if (view.getId() == R.id.step_next_image){
                NextStep();
                return true;
            }
            if (view.getId() == R.id.disable_ads){
                getAnalytics().logActionEvent(getString(R.string.action_disable_ads_step_close_button));
                purchase(getDisableAdsProductId());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pausing depends only on the priority, while resuming also checks for a purchase.
        if (Settings.adMobPriority != 0)
            adView.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        getAnalytics().logScreenEvent(getString(R.string.screen_instruction), nameEN);
        if (!isPurchased(getDisableAdsProductId()) && Settings.adMobPriority != 0)
            adView.resume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The banner is destroyed unconditionally, including when it was hidden and never loaded.
        adView.destroy();
    }

    @Override
    public void onProductPurchased(String productId, i details) {
        super.onProductPurchased(productId, details);
        // Hides the menu item, the close control and the banner at once, without waiting for a
        // resume; this assumes onCreateOptionsMenu has already set disableAdsItem.
        if (productId.equals(getDisableAdsProductId())) {
            disableAdsItem.setVisible(false);
            findViewById(R.id.disable_ads).setVisibility(View.GONE);
            adView.pause();
            adView.setVisibility(View.GONE);
        }
    }
}
