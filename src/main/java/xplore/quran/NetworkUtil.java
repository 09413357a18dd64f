package xplore.quran;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the active network as text. The text contains "Not" exactly when there is no
 * connection, which is what NetworkChangeReceiver checks.
 */
public class NetworkUtil {

	public static String getConnectivityStatusString(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected())
			return "Connected to " + activeNetwork.getTypeName();
		return "Not connected to Internet";
	}
}
