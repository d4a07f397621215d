/*
 * Looks up a barcode against up to four remote sources, one after another on a background thread,
 * and stops at the first source that recognises it. getProductInfo shows the shared progress
 * dialog and queries sources through connectPost and connectGet, which return a parsed JSONObject
 * or null. Each success branch posts to the UI thread, where it dismisses the progress dialog and
 * calls showAmazonData or showCustomData; if no source matches, it calls productNotFound instead.
 * An activity must be supplied through one of the set...ActDetails methods before a lookup starts.
 * Only setBelritraActDetails makes the dialogs call listener.scanningStart() when the user leaves
 * them.
 */
package com.elladex.lookup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductDetails {
	/**
	 * Used by the worker thread to post results back to the UI thread, so it must be set by a
	 * setter before getProductInfo runs, or runOnUiThread throws NullPointerException.
	 */
	Activity act;
	Context context;
	/**
	 * Only setBelritraActDetails assigns this, and that same setter sets startScanningAgain, so
	 * the listener is dereferenced only after it has been set.
	 */
	Belritra listener;
	/**
	 * One dialog for each instance: shown when a lookup starts and dismissed by whichever branch
	 * ends that lookup.
	 */
	ProgressDialog progress;
	boolean startScanningAgain=false;
	
	
	/**
	 * Both POST endpoints receive the same form fields, auth and text, built in getProductInfo.
	 */
	String getInfoAmazonUrl="http://www.lookup-service.example/m/upc/myupc.php";
	String getInfoUPCProductsDataUrl="http://www.lookup-service.example/m/upc/getfromupcproductdata.php";
	

	/**
	 * The context must be able to host windows, because the progress dialog and every later
	 * AlertDialog are built on it. The progress dialog is not cancelable, so the user cannot
	 * dismiss it while the worker thread is still running.
	 */
	public GetProductDetails(Context con)
	{
		context=con;
		progress = new ProgressDialog(con);
		progress.setCancelable(false);
		progress.setMessage("Please wait...");
	}
	
	
	public void setBelritraActDetails(Activity act, Belritra listener)
	{
		this.act=act;
		this.listener=listener;
		startScanningAgain=true;
	}
	
	/**
	 * Unlike setBelritraActDetails, this leaves startScanningAgain false, so closing the result
	 * dialogs triggers no callback.
	 */
	public void setMainActDetails(Activity act)
	{
		this.act=act;
	}
	
	public void setShareUrlActDetails(Activity act)
	{
		this.act=act;
	}
	
	
	
/**
 * Returns at once; the lookup runs on a new thread, and all dialog work is posted back through
 * act.runOnUiThread.
 */
public void getProductInfo(final String barcode)
{
	progress.show();
	
	final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
    nameValuePairs.add(new BasicNameValuePair("auth", "YOUR_AUTH_KEY"));
    nameValuePairs.add(new BasicNameValuePair("text",barcode));

    // Try each source in turn until one of them knows the product
    new Thread(new Runnable() {
	public void run(){
	// Each later source is queried only while every earlier flag is still false, so at most one
	// dialog is ever posted. The not-found dialog appears only when all four flags stay false.
	boolean availableAtAmazon=false,availableAtBelritra=false,availableAtUPCDB=false,availableAtUPCProductData=false;

	// A null result covers a non-200 status, a network error and an unparsable body alike, and
	// simply lets the lookup fall through to the next source.
	final JSONObject jsonResponse = connectPost(getInfoAmazonUrl,nameValuePairs);
	
		Log.v("response " , jsonResponse+"");
		
		if(jsonResponse!=null)
		{	
		try{
		// The value is discarded, but getString throws when the key is absent, which skips to the
		// catch with the flag still false. A reply without response_msg is therefore treated as
		// unavailable, even if available is "yes".
		jsonResponse.getString("response_msg");
		String available = jsonResponse.getString("available");
			
			if(available.equals("yes"))
			{
				availableAtAmazon=true;
				
				act.runOnUiThread(new Runnable(){
				public void run(){
					progress.dismiss();	
				
					String html=null;
					try {
						// If html is missing, the exception is only printed, and showAmazonData
						// receives null.
						html = jsonResponse.getString("html");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					showAmazonData(html);
				}});
		
			}
			
			
		}catch(JSONException e1){e1.printStackTrace();}
		
		}
		
		if(!availableAtAmazon)
		{
		
		
		// Uri.encode keeps the barcode from breaking the path; for example, "12 34" becomes
		// "12%2034".
		String urlBelritra="https://api.belritra.com/v2/products/"+Uri.encode(barcode)+"?key=YOUR_BELRITRA_API_KEY";
		
		final JSONObject belritraResponse = connectGet(urlBelritra);
		if(belritraResponse!=null)
		{
			try {
				Log.v("tag", " temp start");
				// The reply must hold an object "basic" with a "name" field; if either is missing,
				// a JSONException is thrown and the lookup moves on to the next source.
				JSONObject basic = belritraResponse.getJSONObject("basic");
				String temp = basic.getString("name");
				if(temp!=null)
				{
					final String ptitle = temp;
					availableAtBelritra=true;
					act.runOnUiThread(new Runnable(){
					public void run(){
						progress.dismiss();	
						showCustomData(ptitle);
						
					}});
					
				}
				Log.v("tag", " temp null");
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			
		}
		
		}
		
		
		if(!availableAtAmazon && !availableAtBelritra)
		{
		
		
		String urlUPCDt="http://api.upcdatabase.org/json/YOUR_UPCDATABASE_API_KEY/"+Uri.encode(barcode);
		
		JSONObject upcdtbResponse = connectGet(urlUPCDt);
		if(upcdtbResponse!=null)
		{
			try {
				Log.v("tag", " temp start");
				// Android's getString coerces values, so both a JSON boolean true and the string
				// "true" pass this check.
				if((upcdtbResponse.getString("valid")).equals("true"))
				{
					String itemname = upcdtbResponse.getString("itemname");
					String desc = upcdtbResponse.getString("description");
					// The title prefers itemname and falls back to description. For example,
					// itemname "" with description "Soda 12oz" gives "Soda 12oz"; if both are
					// empty, the flag stays false and the next source is tried.
					String pname="";
					if(!itemname.equals(""))
						pname=itemname;
					else if(!desc.equals("")) 
						pname=desc;
					
					if(!pname.equals(""))
					{
						availableAtUPCDB=true;
						final String fprname=pname;
						
					act.runOnUiThread(new Runnable(){
					public void run(){
						progress.dismiss();	
						showCustomData(fprname);
						
					}});
				
   					
					}
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			
		}
		}
		
		
		
		
		if(!availableAtUPCDB && !availableAtAmazon && !availableAtBelritra)
		{
		
		// This reuses the same form pairs as the first POST, so the second endpoint receives the
		// same auth and text values.
		final JSONObject jsonResponse1 = connectPost(getInfoUPCProductsDataUrl,nameValuePairs);
		
		Log.v("response " , jsonResponse1+"");
		
		if(jsonResponse1 != null)
		try {
			jsonResponse1.getString("response_msg");
			String available = jsonResponse1.getString("available");
			
				if(available.equals("yes"))
				{
					availableAtUPCProductData=true;
					
					act.runOnUiThread(new Runnable(){
					public void run(){
						progress.dismiss();	
					
						try {
							String fprname = jsonResponse1.getString("pname"); 
							
							showCustomData(fprname);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}						
						
					}});
			
				}
			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		
		
		}
		
		
		
		// Reached only when no source posted a result, so exactly one dialog still ends the
		// lookup.
		if(!availableAtUPCProductData && !availableAtUPCDB && !availableAtAmazon && !availableAtBelritra)
		{
			
			act.runOnUiThread(new Runnable(){
				public void run(){
					progress.dismiss();	
				
					productNotFound();
					
				}});
		
		
		
		
			
		}
	}}).start();
	
	
}

 /**
  * Builds its dialog on the context, so it must be called on the UI thread, as getProductInfo
  * does.
  */
 public void productNotFound()
 {
		 AlertDialog alertDialog = new AlertDialog.Builder(context)
	         .setTitle("Product Not Found")
	         
	         .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	if(startScanningAgain)
	        			listener.scanningStart();    
	            }
	      
	            })
	      .setIcon(android.R.drawable.ic_dialog_alert)
	      .show();
	 
 }
 

	

/**
 * Shows the returned HTML in a WebView inside a dialog. JavaScript is enabled so that scripts in
 * that HTML can run.
 */
public void showAmazonData(String html){
	

	Log.v("tag",html);
	
	
LayoutInflater li = LayoutInflater.from(context);
	View promptsView = li.inflate(R.layout.amazon_view, null);
	WebView webview = (WebView)promptsView.findViewById(R.id.webView1);
	WebSettings webSettings = webview.getSettings();
	webSettings.setJavaScriptEnabled(true);
	
	webview.loadDataWithBaseURL("",html, "text/html", "UTF-8", "");
	
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		
	alertDialogBuilder.setView(promptsView);
	 
			
	// Back or an outside touch cancels the dialog, which fires the cancel listener set below.
	alertDialogBuilder.setCancelable(true);
		
	 
	AlertDialog alertDialog = alertDialogBuilder.create();
	
	alertDialog.show();
	
	// Setting the listener after show() is enough, because a cancel can only come from a later
	// user action.
	alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
		public void onCancel(DialogInterface d) {
			
			if(startScanningAgain)
			listener.scanningStart();    
		}
	});
	
}




/**
 * Shows a product title with three actions: search, share and copy. Cancelling the dialog restarts
 * scanning when startScanningAgain is true.
 */
public void showCustomData(final String title)
{	

	Log.v("tag",title);
	
	LayoutInflater li = LayoutInflater.from(context);
	View promptsView = li.inflate(R.layout.product_view, null);
	
	TextView txtTitle = (TextView)promptsView.findViewById(R.id.txtTitle);
	txtTitle.setText(title);
	
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		
	alertDialogBuilder.setView(promptsView);
	 
			
	alertDialogBuilder.setCancelable(true);
		
	 
	AlertDialog alertDialog = alertDialogBuilder.create();
	
	alertDialog.show();
	
	Button btnSearch=(Button)promptsView.findViewById(R.id.btnSearch);
	Button btnShare=(Button)promptsView.findViewById(R.id.btnShare); 
	Button btnCopy=(Button)promptsView.findViewById(R.id.btnCopy); 
	
	
	
	btnSearch.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
			// Hands the title to DisplayStores as the "search" extra, with "cat" fixed at 0.
			Intent i=new Intent(context,DisplayStores.class);
			i.putExtra("cat", 0);
			i.putExtra("search", title);
			context.startActivity(i);
		}
	});
	
		
	
	btnShare.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
			
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Product Info");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,title);
			context.startActivity(Intent.createChooser(sharingIntent, "Share")); //using intent to display activities for sharing
			
		}
	});	

	btnCopy.setOnClickListener(new View.OnClickListener(){

		@SuppressLint("NewApi")
		public void onClick(View v) {
			// Below API 11, only android.text.ClipboardManager exists. From API 11 on, the
			// ClipData API is used; the NewApi lint warning is suppressed because this branch is
			// reached only on 11+.
			if (getPlatformVersion() < 11) {
				ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(title);	
			} else {
				android.content.ClipboardManager clipboard=(android.content.ClipboardManager)context
		            .getSystemService(Context.CLIPBOARD_SERVICE); 
		        ClipData clip = ClipData.newPlainText("text label", title);
		        clipboard.setPrimaryClip(clip);
			}
			Toast.makeText(context,"Text copied to Clipboard!", Toast.LENGTH_LONG).show();
			
		}
	});
	
	
alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
	public void onCancel(DialogInterface d) {
		
		if(startScanningAgain)
		listener.scanningStart();    
	}
});


	
}


	/**
	 * Reads Build.VERSION.SDK_INT by reflection and returns 1 if that fails, which sends callers
	 * to the pre-11 branch.
	 */
	public static int getPlatformVersion() 
	{
	    int i = 1;
	    try {
	      Field localField = Class.forName("android.os.Build$VERSION")
	        .getField("SDK_INT");
	      // SDK_INT is static, so the object passed to getInt is ignored.
	      i = localField.getInt(localField);
	    } catch (Exception e) {
	      ;
	    }
	    return i;
	}

	/**
	 * Returns parsed JSON only for HTTP 200 with a non-null body that parses. Any other status, a
	 * null entity, a bad URI, I/O errors and JSON errors all yield null.
	 */
	private JSONObject connectGet(String url)
    {
		  
          try {
              HttpClient httpClient = new DefaultHttpClient();
              HttpGet httpGet = new HttpGet();
              httpGet.setURI(new URI(url));
              HttpResponse response = httpClient.execute(httpGet);
       
              if (response.getStatusLine().getStatusCode() == 200) { // 200 -> success
                  HttpEntity entity = response.getEntity();
                  Log.v("scn", "listing4");
                  if (entity != null) { Log.v("scn", "listing5");
                  // A Simple JSON Response Read
                      InputStream instream;
                      try {
                          instream = entity.getContent();
                          JSONObject json=new JSONObject(convertStreamToString(instream));
                          return json;
                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  }
              }
       
          }catch (URISyntaxException e){
              e.printStackTrace();
          }catch (ClientProtocolException e){
              e.printStackTrace();
          } catch (IOException e) {
              e.printStackTrace();
      }    
      return null;
  }
	

	
	
	
	
	/**
	 * The pairs are sent form-encoded, for example auth=...&text=0123456789012. As with
	 * connectGet, anything other than a 200 response with a parsable body yields null.
	 */
	private JSONObject connectPost(String url,List<? extends NameValuePair> nameValuePairs)
	{
		JSONObject json = null;
		Log.v("scn", "listin1");
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httpPost);
			Log.v("scn", "listin2");
			if (response.getStatusLine().getStatusCode() == 200) // 200 -> success
		    {
		   HttpEntity entity = response.getEntity();
		   Log.v("scn", "listing4");
		   if (entity != null) 
		   { Log.v("scn", "listing5");
		    InputStream instream = entity.getContent();
		Log.v("scn", "listing6 ");
					try {
				json= new JSONObject(convertStreamToString(instream));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		   }
		  }
		 } catch (ClientProtocolException e)
		 {
			 e.printStackTrace();
		 } catch (IOException e)
		 {
			 e.printStackTrace();
		 }			
 return json;
	}
	
	
	/**
	 * Rebuilds the body line by line with "\n" after each line, so a body of "a\r\nb" becomes
	 * "a\nb\n". The stream is always closed in the finally block. A read error returns whatever
	 * text was read before it.
	 */
	private static String convertStreamToString(InputStream inputStream) 
    {
      Log.v("scn", "convert");
  BufferedReader bufferedReader = new BufferedReader( new
  InputStreamReader(inputStream));
  StringBuilder stringBuilder = new StringBuilder();
  String line = null;
  try {
      while ((line = bufferedReader.readLine()) != null) {
          stringBuilder.append(line + "\n");
      }
  } catch (IOException e) {
	  e.printStackTrace();
  } finally
  {
      try {
          inputStream.close();
      } catch (IOException e) {
    	  e.printStackTrace();
      }
  }
  Log.v("scn", "listing7");
          return stringBuilder.toString();
    }
	
}
