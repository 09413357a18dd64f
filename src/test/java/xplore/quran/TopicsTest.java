/*
 * Covers the topic screens, the daily topic notification and the Arabic reshaper. MainActivity
 * lists topic groups. myservice schedules an alarm whose firing posts a notification that opens
 * topiclist for a named topic, and tapping a verse there starts printsuraverse with its sura and
 * verse. A connectivity broadcast posts a developer-note notification only when online. The tap
 * and opens helpers stand in for a user tapping a list row or a notification.
 */
package xplore.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	/**
	 * Robolectric gives each test instance a fresh application, so notifications from one test
	 * don't reach the next.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Taps the child at (group, child) of an expandable list, as a user does. */
	static void tap(ExpandableListView list, int group, int child) {
		list.expandGroup(group);
		// The packed position must be turned into a flat row index, which exists only once the
		// group is expanded.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, true, null, list), flat, 0);
	}

	/** The intent a notification's tap starts last. */
	static Intent opens(Notification notification) {
		// A notification's PendingIntent may hold several intents; the last one is the activity
		// left on top.
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	@Test
	public void topicGroupsExpandToTheirSubTopics() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = activity.getExpandableListView();
		ExpandableListAdapter topics = list.getExpandableListAdapter();
		assertEquals(14, topics.getGroupCount());
		TextView faith = (TextView) topics.getGroupView(0, false, null, list).findViewById(R.id.textView1);
		// The group label carries its child count: FAITH has 18 sub-topics, matching
		// getChildrenCount(0).
		assertEquals("FAITH   (18)", faith.getText().toString());
		assertEquals(18, topics.getChildrenCount(0));
		assertEquals(5, topics.getChildrenCount(13));
		TextView child = (TextView) topics.getChildView(1, 0, false, null, list).findViewById(R.id.textView1);
		assertEquals("Adam A.S", child.getText().toString());

		tap(list, 1, 0);
		// Tapping a sub-topic here only shows a toast.
		assertEquals("Clicked On Child", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dailyAlarmSuggestsATopicWhoseVersesOpen() {
		new myservice().startservice(app);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Firing the alarm delivers its PendingIntent, and idling the main looper lets the posted
		// work finish before the notification is read under id 1.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf(notifications).getNotification(1);
		// The topic name captured from the text must equal the topicname extra, and later the
		// first group header of topiclist.
		Matcher text = Pattern.compile("Tap to Read about '(.+)'")
				.matcher(shadowOf(notification).getContentText());
		assertTrue(text.matches());
		Intent open = opens(notification);
		assertEquals(topiclist.class.getName(), open.getComponent().getClassName());
		assertEquals(text.group(1), open.getStringExtra("topicname"));

		topiclist verses = Robolectric.buildActivity(topiclist.class, open).setup().get();
		ExpandableListView list = verses.getExpandableListView();
		assertEquals(text.group(1), list.getExpandableListAdapter().getGroup(0));
		assertTrue(list.getExpandableListAdapter().getChildrenCount(0) > 0);
		quran first = (quran) list.getExpandableListAdapter().getChild(0, 0);
		tap(list, 0, 0);
		Intent read = shadowOf(verses).getNextStartedActivity();
		assertEquals(printsuraverse.class.getName(), read.getComponent().getClassName());
		// The verse screen gets sura and verse separated by a space, taken from the first child
		// tapped.
		assertEquals(first.suraid + " " + first.Verseid, read.getStringExtra(printsuraverse.EXTRA_MESSAGE));
	}

	@Test
	public void connectivityChangeNotifiesOnlyWhenConnected() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The default Robolectric network is connected, so the broadcast posts notification 1,
		// which opens the launcher.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertNotNull(notification);
		assertEquals("Read developers note", shadowOf(notification).getContentText());
		assertEquals(TabHostActivity.class.getName(), opens(notification).getComponent().getClassName());

		// Clearing first means the null check below proves that the offline broadcast posted
		// nothing.
		notifications.cancelAll();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void reshaperJoinsLettersMakesLamAlefAndReordersLatinRuns() {
		// A lam followed by an alef folds into a single ligature code point.
		assertEquals("\uFEFB", reshaper.Convert("\u0644\u0627"));
		String salam = "\u0633\u0644\u0627\u0645";
		assertEquals("\uFEB3\uFEFC\uFEE1", reshaper.Convert(salam));
		// A trailing Latin run moves before the reshaped Arabic, and the separating space ends up
		// last.
		assertEquals("abc" + "\uFEB3\uFEFC\uFEE1 ", reshaper.Convert(salam + " abc"));
		// ConvertBackToRealFarsi undoes Convert for this word.
		assertEquals(salam, reshaper.ConvertBackToRealFarsi(reshaper.Convert(salam)));
		// Vowel marks between letters leave the letters joined: bi-s-mi.
		assertEquals("\uFE91\u0650\uFEB4\u0652\uFEE2\u0650", reshaper.Convert("\u0628\u0650\u0633\u0652\u0645\u0650"));
		// The font is loaded through the application context.
		assertNotNull(reshaper.GetFarsiFont(RuntimeEnvironment.getApplication()));
	}
}
