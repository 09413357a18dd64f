/*
 * Broadcast receiver that checks connectivity with NetworkUtil and posts a status-bar notification
 * whenever the returned status string does not contain "Not". Tapping the notification opens
 * TabHostActivity on top of a back stack built from its declared parent activities.
 */
package xplore.quran;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {

		String status = NetworkUtil.getConnectivityStatusString(context);
		// Notify only when the device is connected
		if(!status.contains("Not"))
		{
			 NotificationCompat.Builder mBuilder =
					    new NotificationCompat.Builder(context);
					mBuilder.setSmallIcon(R.drawable.notes);
					mBuilder.setContentTitle("Xplore Quran");
					mBuilder.setContentText("Read developers note");
					NotificationManager mNotificationManager =
					    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Intent resultIntent = new Intent(context, TabHostActivity.class);
					// TaskStackBuilder gives the opened TabHostActivity a back stack, so pressing
					// Back moves through its parent activities instead of leaving the app.
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
					stackBuilder.addParentStack(TabHostActivity.class);
					stackBuilder.addNextIntent(resultIntent);
					PendingIntent resultPendingIntent =
					        stackBuilder.getPendingIntent(
					            0,
					            PendingIntent.FLAG_UPDATE_CURRENT
					        );
					mBuilder.setContentIntent(resultPendingIntent);
					// The fixed id 1 makes each later broadcast replace the existing notification
					// rather than stacking new ones.
					mNotificationManager.notify(1, mBuilder.build());
		}
	}
}
