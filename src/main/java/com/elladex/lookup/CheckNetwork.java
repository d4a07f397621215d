/*
 * Checks whether the device has a connected active network and, when it does not, shows a
 * dismissible dialog built from a custom layout asking the user to check their connection.
 * checkConnection reads the connectivity service through the stored context and calls notifyUser
 * only on failure, so both methods depend on the context given to the constructor.
 */
package com.elladex.lookup;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CheckNetwork {
	
	Context context;
	
	public CheckNetwork(Context con) {
		context = con;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; otherwise it
	 * shows the dialog before returning false, so callers need not notify the user themselves.
	 */
	public boolean checkConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		} else {
			notifyUser();
			return false;
		}
	}
	
	public void notifyUser() {
		
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.custom_dialog, null);
 
		TextView customDialogTitle = (TextView) promptsView.findViewById(R.id.txtCustomDialogTitle);
        TextView customDialogText = (TextView) promptsView.findViewById(R.id.txtCustomDialogText);
 
        customDialogTitle.setText("Network unavailable");
        customDialogText.setText("Please check your internet connection!");
 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
 
		// set custom_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setCancelable(true);
 
		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
 
		// show it
		alertDialog.show();
        // The OK button comes from the same inflated view passed to the builder, and its listener
        // only dismisses the dialog.
        final Button btnOk = (Button) promptsView.findViewById(R.id.btnCustomDialogOk);
        btnOk.setText("Ok");
        btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog
				.dismiss();
				
			}
		});
		
	}	
	
}
