/*
 * Watches connectivity broadcasts and shows a blocking warning dialog while neither the mobile nor
 * the Wi‑Fi network is connected, hiding it again once either one connects. The dialog is built on
 * the first broadcast with that broadcast's context and reused for every later broadcast to this
 * receiver instance.
 */
package fenrolix.com.taxilibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import fenrolix.com.taxilibrary.R;

// 网络状态监视
public class ConnectionChangeReceiver extends BroadcastReceiver {
	private AlertDialog mDialog;

	public ConnectionChangeReceiver() {
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Built only once per receiver, so the title, texts and settings action all use the
		// context of the first broadcast received.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(context)
					.setTitle(context.getResources().getString(R.string.text_warning))
					.setMessage(context.getResources().getString(R.string.text_warning_net))
					.setPositiveButton(context.getResources().getString(R.string.text_now_start), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Starts the data roaming settings screen through the same context the
							// dialog was built with.
							context.startActivity(new Intent(
									android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
						}
					})
					.setNegativeButton(context.getResources().getString(R.string.text_warning_cancel), null)
					.create();
			// Not cancelable, so back or an outside tap cannot close it; only the two buttons or a
			// later connected broadcast hide it.
			mDialog.setCancelable(false);
		}


		if ((mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
			if (mDialog != null) {
				// Any exception from dismiss or show is printed rather than passed to the
				// broadcast framework.
				try {
					mDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				// The isShowing check keeps repeated disconnected broadcasts from showing the same
				// dialog again.
				if (!mDialog.isShowing()){
					mDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
