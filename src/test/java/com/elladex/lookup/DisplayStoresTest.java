/*
 * Tests the store screen, which shows a search term's results from a chosen store in web views
 * inside a flipper. A store loaded for the first time gets the next web view and is shown.
 * Choosing an already loaded store only flips back to its view, while refresh loads the current
 * store again into a new view. The tests also cover the progress bar, the search and copy buttons,
 * the toggle that sends links to the browser, and leaving the screen with two back presses.
 */
package com.elladex.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowToast;

/** The store screen, started as the product dialog's Search starts it, on the seeded database. */
@RunWith(LookupTestRunner.class)
@Config(shadows = DisplayStoresTest.PostedSelectionShadow.class)
public class DisplayStoresTest {

	/**
	 * Leaves the spinner's own code in place of Robolectric's shadow, which calls the listener
	 * inside setSelection: as on a device, the selection is told after the next layout.
	 */
	@Implements(AbsSpinner.class)
	public static class PostedSelectionShadow extends ShadowAdapterView<SpinnerAdapter> {
	}

	/**
	 * The expected first page: the first store's search, with the term's space written as a plus.
	 */
	static final String AMAZON = "http://www.amazon.com/s/ref=nb_sb_noss_1?url=search-alias%3Daps&field-keywords=red+shoe";

	DisplayStores activity;

	@Before
	public void openStoreScreen() {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), DisplayStores.class)
				.putExtra("cat", 0).putExtra("search", "red shoe");
		activity = Robolectric.buildActivity(DisplayStores.class, search).setup().get();
		// Runs work the screen posts while it opens, including the first load.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void choose(String store) {
		Spinner stores = activity.findViewById(R.id.stores_spinner);
		for (int i = 0; i < stores.getCount(); i++) {
			if (store.equals(stores.getItemAtPosition(i))) {
				// With PostedSelectionShadow the listener is not called here but after layout.
				stores.setSelection(i);
			}
		}
		// Lets the posted selection reach the screen's listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	WebView webView(int index) {
		return (WebView) ((ViewFlipper) activity.findViewById(R.id.flipper)).getChildAt(index);
	}

	int shownIndex() {
		return ((ViewFlipper) activity.findViewById(R.id.flipper)).getDisplayedChild();
	}

	String address() {
		// The label shows the store's domain, not the full address.
		return ((TextView) activity.findViewById(R.id.strore_url)).getText().toString();
	}

	WebViewClient client(int index) {
		return shadowOf(webView(index)).getWebViewClient();
	}

	@Test
	public void opensOnAmazonWithTheTermInTheFirstWebView() {
		assertEquals(AMAZON, shadowOf(webView(0)).getLastLoadedUrl());
		// Parsing decodes the plus back to a space, which shows the term was passed in the query.
		assertEquals("red shoe", Uri.parse(shadowOf(webView(0)).getLastLoadedUrl()).getQueryParameter("field-keywords"));
		assertEquals("amazon.com", address());
		assertEquals(0, shownIndex());
		// The second web view stays unused until another store is chosen.
		assertNull(shadowOf(webView(1)).getLastLoadedUrl());
	}

	@Test
	public void storesLoadTheirUrlsInTurnAndLoadedOnesAreOnlyFlippedTo() {
		// A store without a term-aware search address loads its home page into the next view, web
		// view 1, and tells the user to search by hand.
		choose("Walmart");
		assertEquals("http://www.walmart.com", shadowOf(webView(1)).getLastLoadedUrl());
		assertEquals("walmart.com", address());
		assertEquals("Search manually!", ShadowToast.getTextOfLatestToast());
		choose("Sierra Trading Post");
		// This store puts the term in the path, with spaces turned into dashes; it is the third
		// store loaded, so it goes to web view 2 and is shown.
		assertEquals("http://www.sierratradingpost.com/s~red-shoe/?perPage=24", shadowOf(webView(2)).getLastLoadedUrl());
		assertEquals(2, shownIndex());

		// Going back to an already loaded store flips to view 0 without loading anything.
		choose("Amazon");
		assertEquals(0, shownIndex());
		assertNull(shadowOf(webView(3)).getLastLoadedUrl());

		// Refresh loads the current store again into the next free view, 3, and shows it.
		activity.findViewById(R.id.refresh).performClick();
		assertEquals(AMAZON, shadowOf(webView(3)).getLastLoadedUrl());
		assertEquals(3, shownIndex());
	}

	@Test
	public void progressBarHidesWhenThePageFinishesAndShowsWhenOneStarts() {
		View progress = activity.findViewById(R.id.pBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The screen's own client hides the bar when a page finishes and shows it when any page
		// starts.
		client(0).onPageFinished(webView(0), AMAZON);
		assertEquals(View.GONE, progress.getVisibility());
		client(0).onPageStarted(webView(0), AMAZON + "&page=2", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
	}

	@Test
	public void searchButtonRestartsWithANewTermAndCopyCopiesTheTerm() {
		EditText term = activity.findViewById(R.id.search_term1);
		// An empty term only raises a toast, and the screen stays open.
		term.setText("");
		activity.findViewById(R.id.search11).performClick();
		assertEquals("Enter search keyword!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Copy takes the term the screen was opened with, not the cleared field.
		activity.findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("red shoe", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		term.setText("blue hat");
		// A new term finishes this screen and starts a fresh one with the same category and the
		// new term.
		activity.findViewById(R.id.search11).performClick();
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(DisplayStores.class.getName(), restart.getComponent().getClassName());
		assertEquals("blue hat", restart.getStringExtra("search"));
		assertEquals(0, restart.getIntExtra("cat", -1));
	}

	@Test
	public void newTermWithADollarSignLoadsOnTheDashStore() {
		((EditText) activity.findViewById(R.id.search_term1)).setText("shoes $20");
		activity.findViewById(R.id.search11).performClick();
		// Opens the restarted screen from the intent that carries the new term.
		activity = Robolectric.buildActivity(DisplayStores.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// This is the first store chosen on the new screen, so it loads into web view 1.
		choose("Sierra Trading Post");
		// The dollar sign is percent-encoded as %24, while the space still becomes a dash.
		assertEquals("http://www.sierratradingpost.com/s~shoes-%2420/?perPage=24", shadowOf(webView(1)).getLastLoadedUrl());
	}

	@Test
	public void greenToggleSendsLinksToTheBrowserAndRedKeepsThemInTheWebView() {
		choose("Walmart");
		// One press of the toggle turns on sending links out: the client claims the load and
		// starts a view intent instead.
		activity.findViewById(R.id.btn_greenred).performClick();
		assertTrue(client(1).shouldOverrideUrlLoading(webView(1), "http://www.walmart.com/ip/1"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.walmart.com/ip/1", browser.getDataString());

		// A second press switches back: the link loads in the same web view, no activity starts,
		// and the bar shows.
		activity.findViewById(R.id.btn_greenred).performClick();
		client(1).shouldOverrideUrlLoading(webView(1), "http://www.walmart.com/ip/2");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("http://www.walmart.com/ip/2", shadowOf(webView(1)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pBar).getVisibility());
	}

	@Test
	public void amazonLinksOpenInTheBrowserWithTheTagBeforeAnyFragment() {
		// A link from the first store goes to the browser with a tag parameter added, after a
		// question mark when the link has no query.
		client(0).shouldOverrideUrlLoading(webView(0), "http://www.amazon.com/dp/B00X");
		assertEquals("http://www.amazon.com/dp/B00X?tag=YOUR_ASSOCIATE_TAG",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// With a query, the tag is joined with an ampersand and placed before the fragment.
		client(0).shouldOverrideUrlLoading(webView(0), "http://www.amazon.com/s?k=shoe#reviews");
		assertEquals("http://www.amazon.com/s?k=shoe&tag=YOUR_ASSOCIATE_TAG#reviews",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backTwiceClosesTheScreen() {
		// The first press only warns; the second finishes the screen.
		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
