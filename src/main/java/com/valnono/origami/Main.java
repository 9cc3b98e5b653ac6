/*
 * Shows a scrolling list of guides, each row with an icon, a name and a description, and opens the
 * Step activity for the row the user taps or picks with a right key. Rows are built in onCreate
 * from Content.icons and two string-array resources matched by index. startGuideForItem uses the
 * row's icon resource id to choose which image array and description array go into the Intent.
 * onCreate also starts an analytics session and launches a background fetch that may overwrite the
 * static banner fields. A second analytics session follows onStart and onStop.
 */
package com.valnono.origami;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class Main extends ListActivity {
	/**
	 * Created in onCreate and used by startGuideForItem and onDestroy. It is null before onCreate
	 * has run.
	 */
	GoogleAnalyticsTracker tracker;
	
	/**
	 * Defaults stay in force until the background fetch parses a banner element. These fields are
	 * public static, so they can be read without an instance of this activity. The worker thread
	 * in onCreate writes them.
	 */
	public static int bannerChance = 0; 
	public static int bannerDelay = 0; 
	public static int bannerRefresh = 10; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = GoogleAnalyticsTracker.getInstance();
		// Starts the analytics session with this activity as context. onDestroy dispatches
		// anything still queued and then stops the session.
		tracker.startNewSession("UA-0000000-0", this);
		tracker.setReferrer("utm_campaign=android_market&utm_source=android_market&utm_medium=android_market");
		
		setContentView(R.layout.main);

		final String[] names = getResources().getStringArray(R.array.names);
		final String[] descriptions = getResources().getStringArray(R.array.descriptions);

		final ArrayList<ListItem> items = new ArrayList<ListItem>();
		// The loop is bounded by the icon count alone, so both string arrays need at least that
		// many entries. For example, with 3 icons and only 2 names, i = 2 throws
		// ArrayIndexOutOfBoundsException and onCreate fails.
		final int len = Content.icons.length; 
		for (int i = 0; i < len; ++i) {
			// Each row pairs the icon, name and description that share index i. The icon id stored
			// here is what startGuideForItem later switches on.
			items.add(new ListItem(Content.icons[i], names[i], descriptions[i])); 
		}

		// The adapter and the activity share the same list instance. A change to items is seen by
		// both.
		final ArrayAdapter<ListItem> adapter = new ListItemAdapter(this, R.layout.list_item, items); 
		setListAdapter(adapter);
		
		//try to rewrite banner config from remote file
		// The fetch does network I/O, so it runs off the main thread; the banner fields keep their
		// values until it ends.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				try {
					URL url = new URL("http://config.example/sys/config_ad.php?app=android_origami");
					// Any failure, whether network, XML or number parsing, is swallowed by the outer
					// catch. The list is still shown, and the banner fields keep whatever values they
					// held.
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					try {

						// The stream is read by the SAX parser below. It closes only when the
						// connection is disconnected in the finally block.
						InputStream in = new BufferedInputStream(urlConnection
								.getInputStream());

						// Only startElement does any work. The other callbacks are empty bodies
						// that the ContentHandler interface requires.
						Xml.parse(in, Xml.Encoding.UTF_8, new ContentHandler() {

							public void startDocument() throws SAXException {
							}

							public void startElement(String namespaceURI,
									String localName, String qName, Attributes atts)
									throws SAXException {
								// Each banner element overwrites all three fields, so with several
								// banner elements the last one wins. For example, chance 5 and
								// then chance 20 leaves bannerChance at 20. The attributes are
								// parsed in order. If "refresh" is missing, parseInt(null) throws
								// after chance and delay have already been set, and the outer
								// catch then ends the fetch.
								if (localName.equals("banner")) {
									bannerChance = Integer.parseInt(atts
											.getValue("chance"));
									bannerDelay = Integer.parseInt(atts
											.getValue("delay"));
									bannerRefresh = Integer.parseInt(atts
											.getValue("refresh"));
								}

							}

							public void endDocument() throws SAXException {
							}

							public void characters(char[] ch, int start, int length)
									throws SAXException {
							}

							public void endElement(String namespaceURI,
									String localName, String qName)
									throws SAXException {
							}

							public void endPrefixMapping(String prefix)
									throws SAXException {
							}

							public void ignorableWhitespace(char[] ch, int start,
									int length) throws SAXException {
							}

							public void processingInstruction(String target, String data)
									throws SAXException {
							}

							public void setDocumentLocator(Locator locator) {
							}

							public void skippedEntity(String name) throws SAXException {
							}

							public void startPrefixMapping(String prefix, String uri)
									throws SAXException {
							}

						});
					} finally {
						// The finally block releases the connection whether the parse ends
						// normally or throws.
						urlConnection.disconnect();
					}
				} catch (Exception e) {
				}
				// There is no onPostExecute, so the new banner values reach no view from here.
				// They only take effect where the static fields are read.
				return null;
			}
		}.execute();
	}
	
	@Override 
	public void onStart() {
	  super.onStart();
	  // Paired with onEndSession in onStop, so this session spans each visible period of the
	  // activity, not its whole life.
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	/**
	 * Builds the Intent for the Step activity. The Name extra is always set; the Images and
	 * Descriptions extras are set only when the icon matches a case. A null item does nothing,
	 * which covers the key path when no row is selected.
	 */
	private void startGuideForItem(ListItem item) {
		if (item != null) {
			Intent intent = new Intent(Main.this, Step.class);

			intent.putExtra("Name", item.getName());

			// The row's drawable id is the key. Each case pairs one Content image array with its
			// matching description array and records one page view. A new guide needs its own case
			// here, or it falls into the default.
			switch (item.getIcon()) {
			case R.drawable.p5000:
				intent.putExtra("Images", Content.tulipImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.tulip_descriptions));
				  tracker.trackPageView("/tulip");
				break;
			case R.drawable.p5001:
				intent.putExtra("Images", Content.whaleImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.whale_descriptions));
				tracker.trackPageView("/whale");
				break;
			case R.drawable.p5002:
				intent.putExtra("Images", Content.steamshipImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.steamship_descriptions));
				tracker.trackPageView("/steamship");
				break;
			case R.drawable.p5003:
				intent.putExtra("Images", Content.butterflyImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.butterfly_descriptions));
				tracker.trackPageView("/butterfly");
				break;
			case R.drawable.p5004:
				intent.putExtra("Images", Content.waterbombImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.waterbomb_descriptions));
				tracker.trackPageView("/waterbomb");
				break;
			case R.drawable.p5005:
				intent.putExtra("Images", Content.pigeonImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.pigeon_descriptions));
				tracker.trackPageView("/pigeon");
				break;
			case R.drawable.p5006:
				intent.putExtra("Images", Content.windmillImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.windmill_descriptions));
				tracker.trackPageView("/windmill");
				break;
			case R.drawable.p5007:
				intent.putExtra("Images", Content.craneImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.crane_descriptions));
				tracker.trackPageView("/crane");
				break;
			case R.drawable.p5008:
				intent.putExtra("Images", Content.boxImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.box_descriptions));
				tracker.trackPageView("/box");
				break;
			case R.drawable.p5009:
				intent.putExtra("Images", Content.boatImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.boat_descriptions));
				tracker.trackPageView("/boat");
				break;
			case R.drawable.p5010:
				intent.putExtra("Images", Content.dzunakoBoxImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.dzunakoBox_descriptions));
				tracker.trackPageView("/dzunakoBox");
				break;
			case R.drawable.p5011:
				intent.putExtra("Images", Content.vultureImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.vulture_descriptions));
				tracker.trackPageView("/vulture");
				break;
			case R.drawable.p5012:
				intent.putExtra("Images", Content.boat2Images);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.boat2_descriptions));
				tracker.trackPageView("/boat2");
				break;
			case R.drawable.p5013:
				intent.putExtra("Images", Content.frogImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.frog_descriptions));
				tracker.trackPageView("/frog");
				break;
			case R.drawable.p5014:
				intent.putExtra("Images", Content.sealImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.seal_descriptions));
				tracker.trackPageView("/seal");
				break;
			case R.drawable.p5015:
				intent.putExtra("Images", Content.cicadaImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.cicada_descriptions));
				tracker.trackPageView("/cicada");
				break;
			case R.drawable.p5016:
				intent.putExtra("Images", Content.samuraiHelmetImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.samuraiHelmet_descriptions));
				tracker.trackPageView("/samuraiHelmet");
				break;
			case R.drawable.p5017:
				intent.putExtra("Images", Content.sailingShipImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.sailingShip_descriptions));
				tracker.trackPageView("/sailingShip");
				break;
			case R.drawable.p5018:
				intent.putExtra("Images", Content.wreathImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.wreath_descriptions));
				tracker.trackPageView("/wreath");
				break;
			case R.drawable.p5019:
				intent.putExtra("Images", Content.colibriImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.colibri_descriptions));
				tracker.trackPageView("/colibri");
				break;
			case R.drawable.p5020:
				intent.putExtra("Images", Content.envelopeImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.envelope_descriptions));
				tracker.trackPageView("/envelope");
				break;
			case R.drawable.p5021:
				intent.putExtra("Images", Content.foxImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.fox_descriptions));
				tracker.trackPageView("/fox");
				break;
			case R.drawable.p5022:
				intent.putExtra("Images", Content.duckImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.duck_descriptions));
				tracker.trackPageView("/duck");
				break;
			case R.drawable.p5023:
				intent.putExtra("Images", Content.eagleImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.eagle_descriptions));
				tracker.trackPageView("/eagle");
				break;
			case R.drawable.p5024:
				intent.putExtra("Images", Content.wreath2Images);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.wreath2_descriptions));
				tracker.trackPageView("/wreath2");
				break;
			case R.drawable.p5025:
				intent.putExtra("Images", Content.angelImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.angel_descriptions));
				tracker.trackPageView("/angel");
				break;
			case R.drawable.p5026:
				intent.putExtra("Images", Content.christmasBellImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.christmasBell_descriptions));
				tracker.trackPageView("/christmasBell");
				break;
			case R.drawable.p5027:
				intent.putExtra("Images", Content.christmasTreeImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.christmasTree_descriptions));
				tracker.trackPageView("/christmasTree");
				break;
			case R.drawable.p5028:
				intent.putExtra("Images", Content.reindeerImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.reindeer_descriptions));
				tracker.trackPageView("/reindeer");
				break;
			case R.drawable.p5029:
				intent.putExtra("Images", Content.santaClausImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.santaClaus_descriptions));
				tracker.trackPageView("/santaClaus");
				break;
			case R.drawable.p5030:
				intent.putExtra("Images", Content.santasStockingImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.santasStocking_descriptions));
				tracker.trackPageView("/santasStocking");
				break;
			case R.drawable.p5031:
				intent.putExtra("Images", Content.santasSleighImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.santasSleigh_descriptions));
				tracker.trackPageView("/santasSleigh");
				break;
			case R.drawable.p5032:
				intent.putExtra("Images", Content.snowmanImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.snowman_descriptions));
				tracker.trackPageView("/snowman");
				break;
			case R.drawable.p5033:
				intent.putExtra("Images", Content.fourPointedStarImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.fourPointedStar_descriptions));
				tracker.trackPageView("/fourPointedStar");
				break;
			case R.drawable.p5034:
				intent.putExtra("Images", Content.christmasDecorationsImages);
				intent.putExtra("Descriptions", getResources()
						.getStringArray(R.array.christmasDecorations_descriptions));
				tracker.trackPageView("/christmasDecorations");
				break;
			// An unmatched icon still starts Step, but with only the Name extra and with no page
			// view recorded.
			default:
				break;
			}

			// Sends the queued page view now, before the activity is left, rather than waiting for
			// onDestroy.
			tracker.dispatch(); 
			startActivity(intent);
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Reads the row through the ListView, so the position maps to the same ListItem the
		// adapter built.
		ListItem item = (ListItem) l.getItemAtPosition(position);
		startGuideForItem(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			// getSelectedItem returns null when no row has selection focus, such as in touch mode.
			// startGuideForItem ignores null, and the key is still consumed by returning true.
			ListItem selectedItem = (ListItem) getListView().getSelectedItem(); 
			startGuideForItem(selectedItem);
			return true;
		default:
			// Any other key goes to the default handling, so Back and the other keys keep their
			// normal behavior.
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override 
	public void onStop() {
	  super.onStop();
	  // Ends the session begun in onStart.
	  FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Dispatch comes before stopSession, so page views queued since the last dispatch are sent
	    // before the session ends.
	    tracker.dispatch();
	    tracker.stopSession();
	}

	/**
	 * Binds each ListItem to a list_item row through a ViewHolder. It keeps its own reference to
	 * the list given to super, and getView indexes that list.
	 */
	private class ListItemAdapter extends ArrayAdapter<ListItem> {

		private ArrayList<ListItem> items;

		public ListItemAdapter(Context context, int textViewResourceId,
				ArrayList<ListItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call, and convertView is not read. The tag
			// read below is therefore null, and a holder is built for each row.
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = vi.inflate(R.layout.list_item, null);
			ListItem item = items.get(position);
			// A null entry leaves the inflated row with its layout defaults and no icon or text
			// set.
			if (item != null) {
				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder == null) {
					holder = new ViewHolder();
					holder.icon = (ImageView) v.findViewById(R.id.item_image);
					holder.name = (TextView) v.findViewById(R.id.item_name);
					holder.description = (TextView) v
							.findViewById(R.id.item_description);
					v.setTag(holder);
				}
				// Icon, name and description are set on every call, whether the holder is new or
				// reused. A view never shows data from a previous position.
				holder.icon.setImageResource(item.getIcon());
				holder.name.setText(item.getName());
				holder.description.setText(item.getDescription());
			}
			return v;
		}

		/**
		 * Holds the three child views looked up once by id. It is stored as the row's tag, so
		 * later binds on that view can skip findViewById.
		 */
		final private class ViewHolder {
			
			ImageView icon;
			
			TextView name;
			
			TextView description;
			
		}
	}
}
