package com.elladex.lookup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher does, draws the main screen into target/main-screen.png and
 * prints the texts that it shows. Run with: mvn -B test -Dtest=Start
 * With -Dbarcode=CODE it also types the code, presses Convert and prints what the lookup shows.
 */
@RunWith(LookupTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ShareUrl activity = ShareUrlTest.launch();
		Dialog result = null;
		if (System.getProperty("barcode") != null) {
			result = GetProductDetailsTest.convert(activity, System.getProperty("barcode"));
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen drawn into " + png.getAbsolutePath());
		System.out.print(ShareUrlTest.texts(decor));
		if (result != null) {
			WebView page = result.findViewById(R.id.webView1);
			System.out.println("Lookup shows:");
			System.out.print(page != null ? shadowOf(page).getLastLoadDataWithBaseURL().data + "\n"
					: ShareUrlTest.texts(result.getWindow().getDecorView()));
		}
	}
}
