package com.elladex.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(LookupTestRunner.class)
public class ShareUrlTest {

	static ShareUrl launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.elladex.lookup");
		return Robolectric.buildActivity(ShareUrl.class, intent).setup().get();
	}

	/** All the texts that a view and its children show, one after another. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void launcherOpensMainScreenWithItsViews() {
		ShareUrl activity = launch();
		assertTrue(activity.findViewById(R.id.etUrl).isShown());
		assertEquals("Convert", ((Button) activity.findViewById(R.id.btnConvert)).getText());
		assertTrue(activity.findViewById(R.id.imgScanner).isShown());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void helpMenuItemOpensHelpDialog() {
		ShareUrl activity = launch();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_help));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Help", shadowOf(dialog).getTitle());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("get product details of barcode"));
	}

	@Test
	public void backFinishesMainScreen() {
		ShareUrl activity = launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scannerImageStartsScanningScreen() {
		ShareUrl activity = launch();
		activity.findViewById(R.id.imgScanner).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Belritra.class.getName(), started.getComponent().getClassName());
	}
}
