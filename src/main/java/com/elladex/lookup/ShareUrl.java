/*
 * Main screen: the user types a barcode or receives one shared as text, and a valid digit string
 * starts a GetProductDetails lookup. The scanner image opens the Belritra activity instead.
 * onCreate loads a banner ad at once, and five seconds later creates the interstitial on the UI
 * thread. onBackPressed shows that interstitial if it has finished loading.
 */
package com.elladex.lookup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ShareUrl extends Activity 
{
	/**
	 * When checkConnection returns false, the click handler itself shows no message.
	 */
	CheckNetwork cn;
	
	EditText etBarcode;
	/**
	 * Stays null for the first five seconds after onCreate, until the timer task creates it.
	 */
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		setContentView(R.layout.activity_main);
		cn=new CheckNetwork(this);
		
		etBarcode=(EditText)findViewById(R.id.etUrl);
		
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
	    Timer timer = new Timer();
		// TimerTask runs on the Timer's own thread, so creating and loading the ad is posted to
		// the UI thread.
		timer.schedule( new TimerTask(){
			@Override
			public void run()
			{
				runOnUiThread(new Runnable(){
					public void run()
					{
					// Create the interstitial.
				    interstitial = new InterstitialAd(ShareUrl.this);
				    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
				    AdRequest adRequest1 = new AdRequest.Builder().build();
				    interstitial.loadAd(adRequest1);
						
					}	
				});
			}
		},5000);
		
		
		// When the activity is opened as a share target, the shared text is put into the input box
		// for the user to submit.
		if(getIntent().getAction().equals("android.intent.action.SEND"))
		{
			String temp = getIntent().getStringExtra(Intent.EXTRA_TEXT);
			etBarcode.setText(temp);
		}
		
		Button btnConvert = (Button)findViewById(R.id.btnConvert);
		
		btnConvert.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String barcode=etBarcode.getText().toString();
				
				barcode.replaceAll(" ", "");
				// Only digits are accepted. "0123456789012" passes, while "12 34", "12a" and an
				// empty field all get the toast.
				if(barcode.trim().length()==0 || !barcode.matches("[0-9]+"))
					Toast.makeText(getApplicationContext(),"Enter valid barcode text!", Toast.LENGTH_LONG).show();	
				else if(cn.checkConnection())
				{
					
				// Inputs longer than 15 digits get the same toast as non-numeric text.
				if(!barcode.contains(" ") && barcode.length()<=15)
				{
				// Each click creates a fresh instance with its own progress dialog.
				// setMainActDetails leaves rescanning off, so closing the result dialog does not
				// reopen the scanner.
				GetProductDetails gpt=new GetProductDetails(ShareUrl.this);
				gpt.setMainActDetails(ShareUrl.this);
				
				gpt.getProductInfo(barcode);
				
				}
				else
					Toast.makeText(getApplicationContext(),"Enter valid barcode text!", Toast.LENGTH_LONG).show();		
				
					
				}
			}
		});
		
		ImageView imgScanner = (ImageView)findViewById(R.id.imgScanner);
		
		imgScanner.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				startScanning();	
			}	
		});
		
		
	}

	@SuppressLint("NewApi")
	private String getDeviceId_2() {
	    final TelephonyManager tm = (TelephonyManager) getBaseContext()
	            .getSystemService(Context.TELEPHONY_SERVICE);

	    final String tmDevice, tmSerial, androidId;
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = ""
	                + Settings.Secure.getString(getContentResolver(),
	                        Settings.Secure.ANDROID_ID);

	    UUID deviceUuid = new UUID(androidId.hashCode(),
	            ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    String deviceId = deviceUuid.toString();
	            return deviceId;
	}


	
	
	
	public void showHelp()
	{
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		ad.setTitle("Help");
		LinearLayout layout=new LinearLayout(this);
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 0, 10, 0);
		ScrollView myScrollView = new ScrollView(this);
			
		// This text is rendered by Html.fromHtml, which collapses the "\n" characters into spaces,
		// so only the br tags produce line breaks.
		String data="Thank you for downloading UPCLookup app. Please give 5 star rating at App Store if you like my app."
					+ "\n"
					+"You can use UPCLookup to get product details of barcode. Enter barcode into search box,"
					+ " share barcode to the app or use barcode scanner to search product information<br><br>"
					+ "\n"
					+"Search product at different sites online simultaneosuly to view product prices, description and reviews at different sites"
					+"<br /><br><br><b>Author:</b>"
					+" Jane Doe<b><br><br>Email:</b> jane.doe@mail.example ";

		TextView helpText = new TextView(this);
			helpText.setText(Html.fromHtml(data)); 
			
			myScrollView.addView(helpText);
			layout.addView(myScrollView);
			ad.setView(layout);
				    
		ad.show();
	}
	
	/**
	 * Opens the scanner activity with no extras.
	 */
	public void startScanning()
	{
		Intent i=new Intent(this,Belritra.class);
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  
	         // Only the help item is handled here; every other item goes to the superclass.
	         switch (item.getItemId()) {
	         case R.id.menu_help:
	        	 showHelp();
	        	 return true;	     
	         default:
	             return super.onOptionsItemSelected(item);
	         }
		 }
	
	public void UpdateMyList(int uiid) 
	{
	}

	@Override
	public void onResume() {
	super.onResume();
	}
	@Override
	public void onPause() {
	super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// the interstitial is only created five seconds after start
		if (interstitial != null && interstitial.isLoaded()) {
		    interstitial.show();
		  }
		super.onBackPressed();
	}
}
