/*
 * Checks the origami main screen under Robolectric: its 35-row guide list, a tap or the right key
 * opening a guide in Step, and the banner chance, delay and refresh read from the
 * /sys/config_ad.php reply. Replies come from the ConfigRule's map, and background tasks run on
 * the calling thread unless a test swaps the executor.
 */
package com.valnono.origami;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import example.config.ConfigRule;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Rule
	public final ConfigRule config = new ConfigRule();

	@Before
	public void resetSettings() {
		// Running each queued task at once makes the config fetch finish inside setup, so a test
		// can read the banner values straight after starting Main.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The banner values are static on Main and outlive each test; 0, 0 and 10 are the values
		// the reply tests expect to stay when parsing fails.
		Main.bannerChance = 0;
		Main.bannerDelay = 0;
		Main.bannerRefresh = 10;
	}

	private Main startWithBanner(String banner) {
		// The reply is wrapped in a config root element and served for the path Main fetches.
		config.replies.put("/sys/config_ad.php", ("<config>" + banner + "</config>").getBytes());
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void listsTheGuides() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.getListView();
		assertEquals(35, list.getAdapter().getCount());
		View row = list.getAdapter().getView(34, null, list);
		assertEquals("Christmas decorations", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		assertEquals("11 steps", ((TextView) row.findViewById(R.id.item_description)).getText().toString());
		assertEquals(R.drawable.p5034, shadowOf(((ImageView) row.findViewById(R.id.item_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aTapOpensTheGuideAndTracksThePageView() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main.getListView()).performItemClick(1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Step.class.getName(), intent.getComponent().getClassName());
		assertEquals("Whale", intent.getStringExtra(Step.extraName));
		assertArrayEquals(Content.whaleImages, intent.getIntArrayExtra(Step.extraImages));
		assertArrayEquals(main.getResources().getStringArray(R.array.whale_descriptions),
				intent.getStringArrayExtra(Step.extraDescriptions));
		// The page view reaches the GoogleAnalyticsTracker log with the guide's path, here /whale
		// for row 1.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(log -> log.msg.contains("/whale")));
	}

	@Test
	public void theRightKeyOpensTheSelectedGuideOnly() {
		// In touch mode the list has no selected row, so the right key is consumed yet starts
		// nothing.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right));
		assertNull(shadowOf(main).getNextStartedActivity());

		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		main = Robolectric.buildActivity(Main.class).setup().get();
		main.getListView().setSelection(2);
		// Idling lets the selection reach the list before the key; row 2 is Steamship, and the
		// soft right key code opens it too.
		shadowOf(Looper.getMainLooper()).idle();
		main.onKeyDown(KeyEvent.KEYCODE_SOFT_RIGHT, right);
		assertEquals("Steamship", shadowOf(main).getNextStartedActivity().getStringExtra(Step.extraName));
	}

	@Test
	public void readsTheBannerSettingsFromTheConfigServerOffTheMainThread() throws InterruptedException {
		ArrayList<Runnable> fetches = new ArrayList<Runnable>();
		// Queuing the fetch instead of running it shows the list is full and the chance still 0
		// before any parsing, which then runs on another thread.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		Main main = startWithBanner("<banner chance=\"30\" delay=\"5\" refresh=\"20\"/>");
		assertEquals(35, main.getListView().getAdapter().getCount());
		assertEquals(0, Main.bannerChance);
		Thread fetch = new Thread(fetches.get(0));
		fetch.start();
		fetch.join();
		assertEquals(30, Main.bannerChance);
		assertEquals(5, Main.bannerDelay);
		assertEquals(20, Main.bannerRefresh);
	}

	@Test
	public void aBadOrMissingReplyKeepsTheSettingsNotYetRead() {
		// Delay x is not a number: chance 40, read before it, is kept, while refresh 20, read
		// after it, is not, so parsing stops at the first bad attribute.
		startWithBanner("<banner chance=\"40\" delay=\"x\" refresh=\"20\"/>");
		assertEquals(40, Main.bannerChance);
		assertEquals(0, Main.bannerDelay);
		assertEquals(10, Main.bannerRefresh);

		// With no reply at all the values from the earlier start remain.
		config.replies.clear();
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(40, Main.bannerChance);
		assertEquals(10, Main.bannerRefresh);
	}
}
