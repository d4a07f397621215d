/*
 * Shows a search term's results from several stores side by side, each store's page kept alive in
 * one of twenty WebViews inside a ViewFlipper. Stores with status 1 fill a spinner. Picking one
 * reads that store's category URL from the database, adds the search term and either flips back to
 * the slot already holding that store or loads it into the next slot in turn. The static lists
 * wvlist and pageLoadedlist are indexed by slot number: wvlist records which store each slot
 * holds, and pageLoadedlist holds the load flags that the WebViewClient sets and getProgressStatus
 * reads for the displayed slot. A green/red toggle decides whether link taps open outside the app
 * or inside the current WebView.
 */
package com.elladex.lookup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DisplayStores extends Activity {

	SQLiteDatabase myDatabase ;
	/**
	 * assign_wv loads slot i into the WebView numbered i+1 and then shows flipper child i.
	 */
	WebView wv1,wv2,wv3,wv4,wv5,wv6,wv7,wv8,wv9,wv10,wv11,wv12,wv13,wv14,wv15,wv16,wv17,wv18,wv19,wv20;
	static ArrayList<String> wvlist = new ArrayList<String>();//contains upto 20 store_ids of loaded webviews
	static ArrayList<String> pageLoadedlist = new ArrayList<String>();//contains upto 20 flags (yes/no) for Progress Bar
	static ArrayList<String> req_server = new ArrayList<String>();
	static ArrayList<String> req_server_sent = new ArrayList<String>();
	/**
	 * Stores listed here get their category URL loaded unchanged, with no search term added, and a
	 * "Search manually!" toast.
	 */
	static ArrayList<String> manual_search = new ArrayList<String>();
	/**
	 * Stores listed here carry the placeholder "janedoe" in their URL, which is replaced by the
	 * dashed search term.
	 */
	static ArrayList<String> dash_replace = new ArrayList<String>();
	ProgressBar pBar;
	ImageView btnGreenRed;
	String search_term = null;
	int selected_cat = 0;
	/**
	 * Next slot to fill; it goes from 0 to 19 and then wraps back to 0.
	 */
	int lastIndex = 0;
	/**
	 * Slot currently on screen; getProgressStatus reads its load flag.
	 */
	int displayedIndex = 0;
	ViewFlipper flipper;
	/**
	 * Set by assign_wv from the URL it builds. It is one flag shared by all twenty WebViews, and
	 * shouldOverrideUrlLoading may clear it.
	 */
	boolean isAmazonUrl = false;
	/**
	 * Toggled by btnGreenRed; while true, taps on non-".amazon" links open in an external viewer
	 * instead of the WebView.
	 */
	boolean isBtnGreen = false;
	boolean doubleBackToExitPressedOnce = false ;
	boolean wv1Loaded = false;
	boolean wv2Loaded = false;
	boolean wv3Loaded = false;
	boolean wv4Loaded = false;
	boolean wv5Loaded = false;
	boolean wv6Loaded = false;
	boolean wv7Loaded = false;
	boolean wv8Loaded = false;
	boolean wv9Loaded = false;
	boolean wv10Loaded = false;
	/**
	 * The first spinner callback, fired after the adapter is set, is steered to the store whose
	 * sid is "amz".
	 */
	boolean firstTimeLoad = true;

	/**
	 * Last store passed to assign_wv; the refresh button reloads it.
	 */
	String current_store_info_id = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stores_display);

		manual_search.add("sears");
		manual_search.add("walmart");
		manual_search.add("overstock");
		manual_search.add("kmart");
		manual_search.add("staples");
		manual_search.add("hpb");
		
		req_server_sent.clear();
		// the lists are static, so entries of a previous instance must not carry over
		wvlist.clear();
		pageLoadedlist.clear();
		// Twenty slots, one per WebView, all starting free ("none") and not loaded ("no").
		for ( int i = 0; i < 20 ; i ++)
		{
			wvlist.add("none");
			pageLoadedlist.add("no");
		}
		dash_replace.add("sierratradingpost");
				
		flipper=(ViewFlipper) findViewById(R.id.flipper);
		wv1 = (WebView)findViewById(R.id.wv1);
		wv2 = (WebView)findViewById(R.id.wv2);
		wv3 = (WebView)findViewById(R.id.wv3);
		wv4 = (WebView)findViewById(R.id.wv4);
		wv5 = (WebView)findViewById(R.id.wv5);
		wv6 = (WebView)findViewById(R.id.wv6);
		wv7 = (WebView)findViewById(R.id.wv7);
		wv8 = (WebView)findViewById(R.id.wv8);
		wv9 = (WebView)findViewById(R.id.wv9);
		wv10 = (WebView)findViewById(R.id.wv10);
		wv11 = (WebView)findViewById(R.id.wv11);
		wv12 = (WebView)findViewById(R.id.wv12);
		wv13 = (WebView)findViewById(R.id.wv13);
		wv14 = (WebView)findViewById(R.id.wv14);
		wv15 = (WebView)findViewById(R.id.wv15);
		wv16 = (WebView)findViewById(R.id.wv16);
		wv17 = (WebView)findViewById(R.id.wv17);
		wv18 = (WebView)findViewById(R.id.wv18);
		wv19 = (WebView)findViewById(R.id.wv19);
		wv20 = (WebView)findViewById(R.id.wv20);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		final Intent intent = getIntent();
		// May be null if the extra is missing; assign_wv then leaves the URL without a search
		// term.
		search_term = intent.getStringExtra("search");
		selected_cat = intent.getIntExtra("cat", 0);
		// Column index into the stores_info query, whose columns are _id, sid and uncat;
		// selected_cat 0 gives index 2, the uncat column.
		final int cat = selected_cat + 2;
		EditText sterm = (EditText)findViewById(R.id.search_term1);
		sterm.setText(search_term);
		
		btnGreenRed = (ImageView)findViewById(R.id.btn_greenred);
		
		DatabaseHelper myHelper = new DatabaseHelper (DisplayStores.this);
		try {
			// If a writable database cannot be opened, a read-only one is used, which is enough
			// for the queries below.
			myDatabase = myHelper.getWritableDatabase();
		}catch(SQLiteException sq){
			myDatabase = myHelper.getReadableDatabase();
		}
		
		final Cursor data =  myDatabase.query("stores", new String[]{"_id","sid","sname","surl"}, "sstatus=1",
		         null, null, null,"sname asc");
		// only the stores with status = 1 are shown in the spinner
		startManagingCursor(data);
		final ArrayList<String> myList = new ArrayList<String>();
		// The do/while reads the first row without checking moveToFirst, so at least one store
		// with sstatus=1 is expected.
		data.moveToFirst();
		do{
		     // List position i matches cursor row i, so the spinner position can be passed
		     // straight to moveToPosition.
		     myList.add(data.getString(2)); //display list of store names in spinner
		}while(data.moveToNext());
		final Spinner s = (Spinner) findViewById(R.id.stores_spinner);
		ArrayAdapter<String> myadapter = new ArrayAdapter<String>(this,R.layout.woodview,myList);
		s.setAdapter(myadapter);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				getProgressStatus();
				if ( firstTimeLoad == true)
	        	{
	        		// If the first row is not "amz", the scan leaves the cursor on the "amz" row
	        		// and this call loads that store. If the listener runs again for the new
	        		// selection, assign_wv finds the store already in wvlist and only flips to it.
	        		data.moveToFirst();
	        		if(!data.getString(1).equals("amz"))
	        		{
	        			while(data.moveToNext())
	        			{
	        				if(data.getString(1).equals("amz"))
	        				{
	        					s.setSelection(data.getPosition()); //On first load, set the spinner to Amazon
	        					break;
	        				}
	        			}
	        		}
	        		firstTimeLoad = false;
	        	}
	         	else
	        	{
	        			data.moveToPosition(arg2); //user has selected a store from spinner
	        	}
					
				// Column 3 is surl, shown as text; column 1 is sid, which keys both stores_info
				// and wvlist.
				String url_to_display = data.getString(3); //get store url from the cursor position
				String store_info_id = data.getString(1);
				String loadingUrl = getLoadingUrl(store_info_id,cat); //get category url for this store
				TextView st_url = (TextView) findViewById(R.id.strore_url);
				st_url.setText(url_to_display);
				// A null category URL still updates the shown store URL but loads nothing.
				if ( loadingUrl != null )
					assign_wv(loadingUrl,store_info_id);
				getProgressStatus();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		
		Log.v("loadurl", "u");
		pBar=(ProgressBar)findViewById(R.id.pBar);
				
		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marking the slot "none" makes assign_wv treat the store as new and load it again
				// into the slot at lastIndex, which need not be the slot it left.
				if(wvlist.contains(current_store_info_id)){ 
					int index = wvlist.indexOf(current_store_info_id);
					wvlist.set(index,"none"); // release the webview slot by setting it to "none"
				}
				
				// Otherwise the cursor stays on the row left by the last selection, and that row
				// is what gets reloaded.
				if (myList.contains(current_store_info_id)) {
					data.moveToPosition(myList.indexOf(current_store_info_id)); //get cursor to respective position for current_store_info_id
				}
				
				
				String url_to_display = data.getString(3); //get store url from the cursor position
				String store_info_id = data.getString(1);
				String loadingUrl = getLoadingUrl(store_info_id,cat); //get category url for this store
				TextView st_url = (TextView) findViewById(R.id.strore_url);
				st_url.setText(url_to_display);
				if ( loadingUrl != null )
					assign_wv(loadingUrl,store_info_id);
				getProgressStatus();
			}

		});

		ImageView copy = (ImageView) findViewById(R.id.copy);
		copy.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Below API 11 only the android.text clipboard exists; ClipData and setPrimaryClip
				// start at 11.
				if (getPlatformVersion() < 11)
				{
					ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
			        clipboard.setText(search_term);
				}
				else
				{
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					ClipData clip = ClipData.newPlainText("text label",search_term);
			        clipboard.setPrimaryClip(clip); 
				}
				Toast.makeText(DisplayStores.this, "Text copied to Clipboard!", Toast.LENGTH_LONG).show();
			}
		});
		
		btnGreenRed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isBtnGreen)
				{
					isBtnGreen = false;
				}
				else
					isBtnGreen = true;

				if(isBtnGreen == true)
					btnGreenRed.setImageResource(R.drawable.green_btn);
				else
					btnGreenRed.setImageResource(R.drawable.red_btn);
				
			}
		});
		
		Button go2 = (Button) findViewById(R.id.search11);
		go2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new search restarts this activity with the same category and the new term; the
				// new instance resets the static slot lists in onCreate.
				Intent intent = new Intent(DisplayStores.this,DisplayStores.class);	
	    		EditText mymsg = (EditText)findViewById(R.id.search_term1);
	    		String search_term = mymsg.getText().toString();
	    		if(search_term.equals(""))
	    		{
	    			Toast.makeText(DisplayStores.this, "Enter search keyword!", Toast.LENGTH_LONG).show();
	    		}
	    		else
	    		{
	    			intent.putExtra("cat", selected_cat);
		    		intent.putExtra("search",search_term);
		    		finish();
		    		startActivity(intent);
	    		}
	    		
			}
		});
		// Slot 0 starts flagged "no", so the progress bar starts visible.
		getProgressStatus();
	}
	
	/**
	 * Hides the bar only when the displayed slot is flagged "yes", so a page finishing in a slot
	 * off screen does not hide it.
	 */
	private void getProgressStatus()
	{
		// displayedIndex is always a slot number from 0 to 19, matching the 20 entries added to
		// pageLoadedlist in onCreate.
		if(pageLoadedlist.get(displayedIndex).equals("yes"))
		{
			pBar.setVisibility(View.GONE);
		}
		else
			pBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads Build.VERSION.SDK_INT by reflection and returns 1 if the lookup fails. The field is
	 * static, so the argument to getInt is ignored.
	 */
	public static int getPlatformVersion() {
	    int sdk = 1;
	    try {
	      Field verField = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
	      sdk = verField.getInt(verField);
	    } catch (Exception e) {
	      // do nothing
	    }
	    return sdk;
	  }
	
	/**
	 * Returns the column at index cat from the first stores_info row for sid. It expects such a
	 * row to exist, since moveToFirst's result is not checked.
	 */
	private String getLoadingUrl(String sid, int cat)
	{
		Cursor c = myDatabase.query("stores_info", new String[]{"_id","sid","uncat"}, "sid=?", new String[]{sid}, null, null, null);
		c.moveToFirst();
		String str = c.getString(cat);
		c.close();
		return str;
	}
	
	/**
	 * Builds the final URL for a store and shows it, reusing the store's slot if it has one and
	 * otherwise claiming the slot at lastIndex.
	 */
	private void assign_wv(String loadingUrl,String store_info_id)
	{
		current_store_info_id = store_info_id;
		Log.v("loadurl", loadingUrl);
		if((search_term != null) && (dash_replace.contains(store_info_id)))
		{
			// Spaces are kept through encoding and then turned into dashes: "red shoes & bags"
			// becomes "red-shoes-%26-bags", which replaces "janedoe".
			String str = Uri.encode(search_term, " ").replaceAll(" ", "-");
			loadingUrl = loadingUrl.replace("janedoe", str);
		}
		else if((search_term != null) && (!manual_search.contains(store_info_id)) )
    	{
    		// Same encoding, but spaces become plus signs and the result is appended: "red shoes"
    		// adds "red+shoes" to the end of the category URL.
    		loadingUrl = loadingUrl + Uri.encode(search_term, " ").replaceAll(" ", "+");
    	}
    	
    	if(loadingUrl.contains(".amazon"))
    	{
    		isAmazonUrl = true;
    	}
    	else
    	{
    		isAmazonUrl = false;
    	}
    	
		// A store already in a slot is only flipped to, not reloaded; the URL built above then
		// goes unused.
		if ( wvlist.contains(store_info_id))
		{
			
			displayedIndex = wvlist.indexOf(store_info_id);
			flipper.setDisplayedChild(displayedIndex);
			Log.v("flip view", "displayedIndex "+displayedIndex+" store_info_id " + store_info_id);
			getProgressStatus();
		}
		else
		{
			Log.v("set index first time", "lastIndex "+lastIndex+" store_info_id " + store_info_id);
			// Whatever store held this slot is dropped from wvlist, so after twenty distinct
			// stores the twenty-first reuses slot 0 and the evicted store loads fresh next time.
			wvlist.set(lastIndex, store_info_id); // lastIndex is the latest index at which webview has to be created

			displayedIndex = lastIndex;
			if ( lastIndex == 0)
			{
				wv1.clearView();
				setClient(wv1);
				wv1.loadUrl(loadingUrl);
				wv1.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 1)
			{
				wv2.clearView();
				setClient(wv2);
				wv2.loadUrl(loadingUrl);
				wv2.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 2)
			{
				wv3.clearView();
				setClient(wv3);
				wv3.loadUrl(loadingUrl);
				wv3.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 3)
			{
				wv4.clearView();
				setClient(wv4);
				wv4.loadUrl(loadingUrl);
				wv4.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 4)
			{
				wv5.clearView();
				setClient(wv5);
				wv5.loadUrl(loadingUrl);
				wv5.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 5)
			{
				wv6.clearView();
				setClient(wv6);
				wv6.loadUrl(loadingUrl);
				wv6.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 6)
			{
				wv7.clearView();
				setClient(wv7);
				wv7.loadUrl(loadingUrl);
				wv7.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 7)
			{
				wv8.clearView();
				setClient(wv8);
				wv8.loadUrl(loadingUrl);
				wv8.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 8)
			{
				wv9.clearView();
				setClient(wv9);
				wv9.loadUrl(loadingUrl);
				wv9.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 9)
			{
				wv10.clearView();
				setClient(wv10);
				wv10.loadUrl(loadingUrl);
				wv10.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 10)
			{
				wv11.clearView();
				setClient(wv11);
				wv11.loadUrl(loadingUrl);
				wv11.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 11)
			{
				wv12.clearView();
				setClient(wv12);
				wv12.loadUrl(loadingUrl);
				wv12.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 12)
			{
				wv13.clearView();
				setClient(wv13);
				wv13.loadUrl(loadingUrl);
				wv13.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 13)
			{
				wv14.clearView();
				setClient(wv14);
				wv14.loadUrl(loadingUrl);
				wv14.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 14)
			{
				wv15.clearView();
				setClient(wv15);
				wv15.loadUrl(loadingUrl);
				wv15.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 15)
			{
				wv16.clearView();
				setClient(wv16);
				wv16.loadUrl(loadingUrl);
				wv16.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 16)
			{
				wv17.clearView();
				setClient(wv17);
				wv17.loadUrl(loadingUrl);
				wv17.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 17)
			{
				wv18.clearView();
				setClient(wv18);
				wv18.loadUrl(loadingUrl);
				wv18.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 18)
			{
				wv19.clearView();
				setClient(wv19);
				wv19.loadUrl(loadingUrl);
				wv19.requestFocus(View.FOCUS_DOWN);
			}
			else if ( lastIndex == 19)
			{
				wv20.clearView();
				setClient(wv20);
				wv20.loadUrl(loadingUrl);
				wv20.requestFocus(View.FOCUS_DOWN);
			}
			if(manual_search.contains(store_info_id))
			{
				Toast.makeText(this, "Search manually!", Toast.LENGTH_LONG).show();
			}
			// Shows the slot just filled, then advances lastIndex; the check below wraps 20 back
			// to 0.
			flipper.setDisplayedChild(lastIndex++);
			if ( lastIndex == 20)
				lastIndex = 0 ;
		}
	}
	private void setClient(final WebView webview)
	{
		WebSettings settings = webview.getSettings();
		settings.setDomStorageEnabled(true);

		webview.setWebViewClient(new WebViewClient()
	    {
			
			// setClient runs before lastIndex is incremented in assign_wv, so this captures the
			// slot number of the WebView being set up.
			int loaded_wv = lastIndex;//set the webview index first to lastIndex and than increment when the flipper is incremented
			
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	        	webview.requestFocus(View.FOCUS_DOWN);
	        	
	        	// For ".amazon" pages, the fragment is split off, a tag parameter is appended with
	        	// "&" if the URL already has a query and "?" if not, and the fragment is put back.
	        	// For example "a/b?k=1#top" becomes "a/b?k=1&tag=…#top".
	        	if(isAmazonUrl == true)
	        	{
	        		boolean isHash = false;
	        		String myUrl = null;
	        		String hashStr = "";
	        		if(url.contains("#"))
	        		{
	        			String []myArr = url.split("#");
	        			url = myArr[0];
	        			isHash = true;
	        			hashStr = myArr[1];
	        		}
	        		if(url.contains("?"))
	            	{
	            		myUrl = url + "&tag=YOUR_ASSOCIATE_TAG";
	            	}
	            	else
	            	{
	            		myUrl = url + "?tag=YOUR_ASSOCIATE_TAG";
	            	}
	        		if(isHash)
	            	{
	            		myUrl = myUrl + "#" + hashStr;
	            	}
	            	// Links still on ".amazon" open in an external viewer. Any other link clears
	            	// the flag, so it falls through to the block below, and the flag stays cleared
	            	// for later taps in every WebView.
	            	if(url.contains(".amazon"))
	            	{
	            		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
	            		startActivity(browserIntent);
	            	}
	            	else
	            	{
	            		isAmazonUrl = false;
	            	}
	        	}
	        	
	        	if(isAmazonUrl == false)
	        	{
        			// Green sends the link to an external viewer. Red marks this slot as loading,
        			// shows the bar if the slot is displayed and loads the link in place.
        			if(isBtnGreen)
	            	{
	            		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            		startActivity(browserIntent);
	            	}
        			else
        			{
        				pageLoadedlist.set(loaded_wv,"no");
        				Log.v("setclient", "loaded_wv " + loaded_wv);
        				getProgressStatus();
        				view.loadUrl(url);
        			}
	        	}
	        	
	            Log.v("set client", url+"isAmazonUrl "+isAmazonUrl + " isBtnGreen " + isBtnGreen);
	            // Returning true stops the WebView from loading the URL itself; loading happens
	            // only through the view.loadUrl call above.
	            return true;
	        }
	    
	        
			// Every load that starts resets the flag, also one that the page starts by itself (a
			// form, a script, a redirect) without passing through shouldOverrideUrlLoading.
			@Override
			public void onPageStarted(WebView view , String url, Bitmap favicon) {
				pageLoadedlist.set(loaded_wv,"no");
				getProgressStatus();
			}
	        @Override
	        public void onPageFinished(WebView view , String url) {
	        	
	        	// Marks this WebView's own slot as loaded, not the displayed one, since several
	        	// slots can be loading at once.
	        	pageLoadedlist.set(loaded_wv,"yes");
				getProgressStatus();
	        }
	    });
	    // A plain WebChromeClient is set, and pages may run JavaScript and open windows on their
	    // own.
	    webview.setWebChromeClient(new WebChromeClient());
	    webview.getSettings().setJavaScriptEnabled(true);
	    webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	@Override
	public void onStop() {
		  
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The database opened in onCreate stays open for the cursor-driven spinner and is closed
		// only here.
		myDatabase.close();
	}
	
	@Override
    public void onBackPressed() {

       // A second back press within 2000 ms of the first exits; a single press only shows the
       // toast.
       if (this.doubleBackToExitPressedOnce) {
           super.onBackPressed();
           this.finish();
           return;
       }

       this.doubleBackToExitPressedOnce = true;
       Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

       // Clears the flag after two seconds, so a later single press asks again.
       new Handler().postDelayed(new Runnable() {

           @Override
           public void run() {
               doubleBackToExitPressedOnce=false;                       
           }
       }, 2000);
   }
}
