package com.valnono.origami;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import example.config.ConfigServer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a person opens it, with Robolectric as the device and the config stand-in
 * serving config.example, and prints what the launcher's screen shows. The README's start
 * command runs it; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		HttpServer config = ConfigServer.serveFiles();
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			System.out.println(main.getTitle());
			ListView list = main.getListView();
			for (int i = 0; i < list.getAdapter().getCount(); ++i) {
				View row = list.getAdapter().getView(i, null, list);
				System.out.println("  " + ((TextView) row.findViewById(R.id.item_name)).getText()
						+ " - " + ((TextView) row.findViewById(R.id.item_description)).getText());
			}
			// The banner settings arrive in the background; wait for them before printing.
			background.shutdown();
			background.awaitTermination(10, TimeUnit.SECONDS);
			System.out.println("banner: chance " + Main.bannerChance + ", delay " + Main.bannerDelay
					+ " s, refresh " + Main.bannerRefresh + " s");
		} finally {
			config.stop(0);
		}
	}
}
