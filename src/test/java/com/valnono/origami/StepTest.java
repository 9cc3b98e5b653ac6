/*
 * Drives the Step screen under Robolectric through the windmill guide: stepping by arrows, keys,
 * touch and trackball flings, the next arrow at the last step, the banner chance and delay from
 * Main's static settings, the room left for the step page, and the rate dialog at the last step
 * once per preferences version. resetBanner puts the static banner values back after each test.
 */
package com.valnono.origami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StepTest {
	@After
	public void resetBanner() {
		Main.bannerChance = 0;
		Main.bannerDelay = 0;
	}

	/** Opens the windmill guide (7 images, steps 0 to 6) as Main does. */
	private Step open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Step.class)
				.putExtra(Step.extraName, "Windmill")
				.putExtra(Step.extraImages, Content.windmillImages)
				.putExtra(Step.extraDescriptions, RuntimeEnvironment.getApplication().getResources()
						.getStringArray(R.array.windmill_descriptions));
		return Robolectric.buildActivity(Step.class, intent).setup().get();
	}

	private static void press(View arrow) {
		// A down event alone is enough: stepsThroughTheGuide counts each press as one step.
		arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Sends a quick horizontal move to the screen's touch or trackball handler. */
	private static void fling(Predicate<MotionEvent> handler, float fromX, float toX) {
		// The three events share one down time and span 40 ms, so the move is quick, and y stays
		// at 100 so it is purely horizontal.
		long t = SystemClock.uptimeMillis();
		handler.test(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		handler.test(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		handler.test(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private static void key(Step step, int keyCode) {
		step.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private static String description(Step step) {
		return ((TextView) step.findViewById(R.id.step_description)).getText().toString();
	}

	private static int[] span(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new int[] {at[1], at[1] + view.getHeight()};
	}

	/**
	 * After layout, the shown step page has room above the arrows, and under them there is only
	 * the banner: no room while it is hidden, a 50dp strip at the bottom once it shows.
	 */
	private static void assertTheStepHasRoom(Step step, boolean bannerShown) {
		shadowOf(Looper.getMainLooper()).idle();
		View page = ((ViewFlipper) step.findViewById(R.id.flipper)).getCurrentView();
		int[] pageSpan = span(page), arrows = span(step.findViewById(R.id.button_panel));
		// The page must be shown, have height, and end at or above the arrow panel's top, and the
		// panel must have height of its own.
		assertTrue(page.isShown() && pageSpan[0] < pageSpan[1] && pageSpan[1] <= arrows[0] && arrows[0] < arrows[1]);
		View banner = step.findViewById(R.id.adAdmob);
		// Shown, the banner is 50dp high, so at density 1.5 that is round(75.0) = 75 pixels;
		// hidden it counts as 0 and the arrow panel must reach the window's bottom.
		int bannerHeight = bannerShown ? Math.round(50 * step.getResources().getDisplayMetrics().density) : 0;
		assertEquals(bannerHeight, banner.isShown() ? banner.getHeight() : 0);
		assertEquals(step.getWindow().getDecorView().getHeight() - bannerHeight, arrows[1]);
	}

	@Test
	public void stepsThroughTheGuide() {
		Step step = open();
		// The title shows the step and the last index: 7 images give steps 0 to 6.
		assertEquals("Windmill   0 / 6", step.getTitle().toString());
		assertEquals("Windmill: the finished model", description(step));
		assertEquals(Content.windmillImages[0],
				shadowOf(((ImageView) step.findViewById(R.id.step_image)).getDrawable()).getCreatedFromResId());

		View next = step.findViewById(R.id.step_next_image);
		press(next);
		key(step, KeyEvent.KEYCODE_DPAD_DOWN);
		fling(step::onTouchEvent, 400, 100);
		fling(step::onTrackballEvent, 400, 100);
		// An arrow press, the down key, a right-to-left touch fling and a trackball fling each
		// advance one step, from 0 to 4.
		assertEquals("Windmill   4 / 6", step.getTitle().toString());
		assertEquals("Step 4 of 6", description(step));
		assertTheStepHasRoom(step, true);

		press(step.findViewById(R.id.step_prev_image));
		key(step, KeyEvent.KEYCODE_SOFT_LEFT);
		fling(step::onTouchEvent, 100, 400);
		fling(step::onTrackballEvent, 100, 400);
		// The four mirrored inputs bring it back to 0, and left at step 0 then closes the screen.
		assertEquals("Windmill   0 / 6", step.getTitle().toString());
		assertFalse(step.isFinishing());
		key(step, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(step.isFinishing());
	}

	@Test
	public void flingsOutsideTheSwipeLimitsDoNotStep() {
		Step step = open();
		// A 50-pixel fling is too short, and the second one, though 300 pixels across, also drops
		// 300 pixels, so neither steps.
		fling(step::onTouchEvent, 400, 350);
		long t = SystemClock.uptimeMillis();
		step.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 0, 0));
		step.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 150, 0));
		step.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("Windmill   0 / 6", step.getTitle().toString());
	}

	@Test
	public void theNextArrowHidesOnTheLastStepAndShowsAfterAStepBack() {
		Step step = open();
		View next = step.findViewById(R.id.step_next_image);
		for (int i = 0; i < 6; ++i) {
			key(step, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals("Windmill   6 / 6", step.getTitle().toString());
		assertEquals(View.INVISIBLE, next.getVisibility());
		// Right at step 6 stays at 6; up, the opposite of the down key that advances, steps back
		// and brings the next arrow back.
		key(step, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("Windmill   6 / 6", step.getTitle().toString());
		key(step, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void theBannerLoadsAtOnceWhenTheDrawBeatsTheChance() {
		// With the chance at -1 the draw beats it, so the banner is visible as soon as setup ends
		// and the arrow panel keeps no bottom padding.
		Main.bannerChance = -1;
		Step step = open();
		View banner = step.findViewById(R.id.adAdmob);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(0, step.findViewById(R.id.button_panel).getPaddingBottom());
		assertTheStepHasRoom(step, true);
	}

	@Test
	public void otherwiseTheBannerShowsAfterTheDelay() {
		// Chance 100 holds the banner back, and the delay is in seconds: at 29 s it is still gone,
		// one more second shows it.
		Main.bannerChance = 100;
		Main.bannerDelay = 30;
		Step step = open();
		View banner = step.findViewById(R.id.adAdmob);
		assertEquals(View.GONE, banner.getVisibility());
		assertTheStepHasRoom(step, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(View.GONE, banner.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTheStepHasRoom(step, true);
	}

	private static Dialog rateAtTheLastStep(Step step) {
		// Clearing the dialog record makes getLatestDialog return null when no rate dialog opens.
		ShadowDialog.reset();
		for (int i = 0; i < 6; ++i) {
			key(step, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void offersToRateAtTheLastStepOncePerVersion() {
		Step step = open();
		Dialog rate = rateAtTheLastStep(step);
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.market).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The market button closes the dialog, opens the Play market address with the share
		// referrer and shows a thank-you toast.
		assertFalse(rate.isShowing());
		assertEquals(Uri.parse(step.getString(com.weldedex.common.R.string.play_market_app_url)
				+ "&referrer=utm_source%3Dorigami_app%26utm_campaign%3Dshare"),
				shadowOf(step).getNextStartedActivity().getData());
		assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());

		assertNull(rateAtTheLastStep(open()));

		// A different stored preferencesVersion makes the offer count as not yet made, so a new
		// Step shows the dialog again.
		step.getPreferences(0).edit().putInt("preferencesVersion", 10).commit();
		assertTrue(rateAtTheLastStep(open()).isShowing());
	}

	@Test
	public void theRateButtonsOpenTheirPagesAndTheMarketFallsBackToTheWeb() {
		Step step = open();
		Dialog rate = rateAtTheLastStep(step);
		rate.findViewById(R.id.twitter).performClick();
		assertEquals(Uri.parse(step.getString(com.weldedex.common.R.string.twitter_app_url)), shadowOf(step).getNextStartedActivity().getData());

		Uri web = Uri.parse(step.getString(com.weldedex.common.R.string.google_play_app_url)
				+ "&referrer=utm_source%3Dorigami_app%26utm_campaign%3Dshare");
		// With checking on, a start with no handler throws ActivityNotFoundException; only the web
		// address gets one, so the market start fails and Url falls back to the Google Play page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(step.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
		step.getPreferences(0).edit().clear().commit();
		rate = rateAtTheLastStep(open());
		rate.findViewById(R.id.market).performClick();
		assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
		assertFalse(rate.isShowing());
	}
}
