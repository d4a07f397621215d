/*
 * Tests the main screen's Convert button, whose lookup runs off the main thread and reports
 * through dialogs, against a local lookup server. awaitDialog ties the two threads together: it
 * keeps running the main looper until a new result dialog appears. convert and productName build
 * on it, and BelritraTest uses awaitDialog too.
 */
package com.elladex.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import lookupserver.LookupServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Convert on the main screen, answered by the replacement lookup server from stubs/products.tsv. */
@RunWith(LookupTestRunner.class)
public class GetProductDetailsTest {

	@BeforeClass
	public static void startLookupServer() throws Exception {
		// Started once for the class, so each lookup in these tests is answered by it.
		LookupServer.start();
	}

	/** Waits for the lookup's thread until a dialog other than the last one and the progress shows. */
	static Dialog awaitDialog(Dialog last) throws InterruptedException {
		// 400 tries of 25 ms give the lookup about ten seconds.
		for (int i = 0; i < 400; i++) {
			// Runs what the lookup thread has posted to the main thread, such as showing its
			// dialog.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A progress dialog may show first, and the previous result stays the latest dialog
			// until a new one appears, so both are skipped.
			if (dialog != null && dialog != last && !(dialog instanceof ProgressDialog)) {
				return dialog;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog came");
	}

	static Dialog convert(ShareUrl activity, String text) throws InterruptedException {
		// Remembered before the click, so the previous result is not mistaken for the new one.
		Dialog last = ShadowDialog.getLatestDialog();
		((EditText) activity.findViewById(R.id.etUrl)).setText(text);
		activity.findViewById(R.id.btnConvert).performClick();
		return awaitDialog(last);
	}

	static String productName(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString();
	}

	@Test
	public void convertShowsTheResultOfTheFirstServiceThatKnowsTheCode() throws Exception {
		ShareUrl activity = ShareUrlTest.launch();
		// For this code the test reads the dialog's web view and finds the product name as a
		// heading in the loaded HTML.
		WebView page = convert(activity, "012000161155").findViewById(R.id.webView1);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>Cola 12 fl oz can</h3>"));
		assertEquals("Lemon-Lime Soda 2 L", productName(convert(activity, "049000028911")));
		assertEquals("Energy Drink 16 fl oz", productName(convert(activity, "070847811169")));
		assertEquals("Chicken Noodle Soup 10.75 oz", productName(convert(activity, "041196910759")));
		assertEquals("Potato Chips Original", productName(convert(activity, "028400090858")));
		// A code the server does not know ends in a not-found alert.
		AlertDialog notFound = (AlertDialog) convert(activity, "036000291452");
		assertEquals("Product Not Found", shadowOf(notFound).getTitle());
	}

	@Test
	public void emptyTextOrTextWithSpaceIsNotLookedUp() {
		ShareUrl activity = ShareUrlTest.launch();
		// Empty text and text with a space are both rejected with the same toast, before any
		// lookup.
		for (String text : new String[] {"", "0120 00161155"}) {
			ShadowToast.reset();
			((EditText) activity.findViewById(R.id.etUrl)).setText(text);
			activity.findViewById(R.id.btnConvert).performClick();
			assertEquals("Enter valid barcode text!", ShadowToast.getTextOfLatestToast());
		}
		// Neither attempt opened a dialog, not even the progress one.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void withoutNetworkTheNetworkDialogOpensAndItsOkClosesIt() {
		ShareUrl activity = ShareUrlTest.launch();
		// Without an active network the check fails at once, before any lookup starts.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		((EditText) activity.findViewById(R.id.etUrl)).setText("012000161155");
		activity.findViewById(R.id.btnConvert).performClick();
		// The network dialog shows on the click itself, so no waiting is needed, and it is the
		// only dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("Network unavailable", ((TextView) dialog.findViewById(R.id.txtCustomDialogTitle)).getText());
		// The dialog's own OK button dismisses it.
		dialog.findViewById(R.id.btnCustomDialogOk).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sharedTextFillsTheFieldAndIsLookedUp() throws Exception {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "049000028911");
		// A plain-text share fills the field as the screen opens.
		ShareUrl activity = Robolectric.buildActivity(ShareUrl.class, share).setup().get();
		assertEquals("049000028911", ((EditText) activity.findViewById(R.id.etUrl)).getText().toString());
		Dialog last = ShadowDialog.getLatestDialog();
		// The shared code still needs the Convert click to be looked up.
		activity.findViewById(R.id.btnConvert).performClick();
		assertEquals("Lemon-Lime Soda 2 L", productName(awaitDialog(last)));
	}

	@Test
	public void productDialogSearchesSharesAndCopiesTheName() throws Exception {
		ShareUrl activity = ShareUrlTest.launch();
		Dialog dialog = convert(activity, "049000028911");

		// Search opens the store screen on category 0, with the product name as the term.
		dialog.findViewById(R.id.btnSearch).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(DisplayStores.class.getName(), search.getComponent().getClassName());
		assertEquals(0, search.getIntExtra("cat", -1));
		assertEquals("Lemon-Lime Soda 2 L", search.getStringExtra("search"));

		// Share wraps a plain-text send of the name in a chooser titled Share.
		dialog.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("text/plain", shared.getType());
		assertEquals("Lemon-Lime Soda 2 L", shared.getStringExtra(Intent.EXTRA_TEXT));

		// Copy puts the name on the clipboard and confirms with a toast.
		dialog.findViewById(R.id.btnCopy).performClick();
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("Lemon-Lime Soda 2 L", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text copied to Clipboard!", ShadowToast.getTextOfLatestToast());
	}
}
