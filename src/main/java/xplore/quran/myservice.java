/*
 * Posts a daily notification that suggests a random topic to read about. startservice schedules an
 * inexact repeating alarm that broadcasts to this receiver about once a day, starting from now.
 * Each broadcast runs onReceive, which picks a topic name from the topic table and builds a
 * notification whose tap opens topiclist with that name. Both methods work only from the context
 * they are handed.
 */
package xplore.quran;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public class myservice extends BroadcastReceiver {

	private SQLiteDatabase database;
	private static final String DB_NAME = "quranAE.sqlite";
	private static final String TABLE_NAME = "topic";
	private static final String suraname="distinct suraname";
	private ArrayList<quran> suranames;


	 public static final String MyPREFERENCES = "MyPrefs" ;
	Calendar now = Calendar.getInstance();
	AlarmManager alarmManager;

	Context mycont;

	@Override
	public void onReceive(Context context, Intent intent) {
	
		{
		
	        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(context, DB_NAME);
	        database = dbOpenHelper.openDataBase();
	        
	        suranames = new ArrayList<quran>();
	        
	        Cursor cursor = database.rawQuery(
				 "select distinct name from topic",null);

	        cursor.moveToFirst();

            // pick a random topic to suggest
            int num=new Random().nextInt(150);
           cursor.moveToPosition(num);
           String topicname= cursor.getString(0);
           
	        cursor.close();

 			   //build the notification
 				NotificationCompat.Builder mBuilder =
 				        new NotificationCompat.Builder(context);
 				mBuilder.setSmallIcon(R.drawable.quranicon);
 				mBuilder.setContentTitle("Xplore Quran");
 				mBuilder.setContentText("Tap to Read about '" +topicname+"'");
 			
        	    NotificationManager mNotificationManager =
        	        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        	    
        	    //click on notification
        	    Intent resultIntent = new Intent(context, topiclist.class);
        	    // topiclist receives the chosen topic in the "topicname" extra.
        	    resultIntent.putExtra("topicname",topicname);
        	
        	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        	    // addParentStack adds the parent activities declared for qurancontent in the
        	    // manifest, so Back from topiclist returns through them.
        	    stackBuilder.addParentStack(qurancontent.class);
        	 
        	    stackBuilder.addNextIntent(resultIntent);
        	    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent,
        	    // so a tap carries the newest topic.
        	    PendingIntent resultPendingIntent =
        	            stackBuilder.getPendingIntent(
        	                0,
        	                PendingIntent.FLAG_UPDATE_CURRENT
        	            );
        	    mBuilder.setContentIntent(resultPendingIntent);
        	    // The fixed id 1 makes each new notification replace the previous one instead of
        	    // stacking.
        	    mNotificationManager.notify(1, mBuilder.build());

		}	
		
	}

	public void startservice(Context cont)
	{
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		Intent intent = new Intent(cont,myservice.class);
		// The fixed request code and FLAG_UPDATE_CURRENT yield the same PendingIntent on every
		// call, so a repeat call replaces the earlier alarm rather than adding another.
		PendingIntent sender = PendingIntent.getBroadcast(cont, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		this.mycont = cont;
		// RTC_WAKEUP wakes the device, and the first trigger is the current time, so the first
		// notification comes soon after scheduling and then roughly once a day.
		AlarmManager am = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
		// Schedule the alarm!
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);		
		
	}
	
}
