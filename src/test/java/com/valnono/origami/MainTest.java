package com.valnono.origami;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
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
}
