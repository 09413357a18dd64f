/*
 * Checks the launcher, TabHostActivity, under Robolectric: its four tabs and their target screens,
 * the loading dialog, and the daily alarm aimed at myservice. It also covers the settings drawer,
 * which writes to MyPrefs and is read back on the next start, and the about, like and rate
 * actions. Other tests share start and prefs. Use start instead of a plain build, because the tabs
 * appear only after background work posts. prefs reads the same file the activity writes, so
 * values persist across two starts within one test, while Robolectric resets them between tests.
 */
package xplore.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest {

	/** Starts the launcher and waits for the tab-building thread to post its work. */
	static TabHostActivity start() throws InterruptedException {
		TabHostActivity activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		ShadowTabHost host = Shadow.extract(activity.getTabHost());
		QuranTest.settle(() -> host.getSpecByTag("Topics") != null);
		return activity;
	}

	static SharedPreferences prefs() {
		// Opens the MyPrefs file that the activity's saved settings are checked against;
		// SearchTest reads it too.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	@Test
	public void launcherShowsFourTabsTheDialogAndSchedulesTheDailyTopic() throws Exception {
		TabHostActivity activity = start();
		ShadowTabHost host = Shadow.extract(activity.getTabHost());
		// Each row holds the tag, the label shown on the tab, and the simple class name of the
		// activity the tab starts.
		String[][] tabs = { { "home", "Home", "HOME" }, { "Quran", "Quran", "qurancontent" },
				{ "Search", "Search", "searchmenu" }, { "Topics", "Topics", "MainActivity" } };
		for (String[] tab : tabs) {
			TabHost.TabSpec spec = host.getSpecByTag(tab[0]);
			ShadowTabHost.ShadowTabSpec shadowSpec = Shadow.extract(spec);
			TextView label = (TextView) shadowSpec.getIndicatorAsView().findViewById(R.id.tabsText);
			assertEquals(tab[1], label.getText().toString());
			assertEquals("xplore.quran." + tab[2], shadowSpec.getContentAsIntent().getComponent().getClassName());
		}
		// The first tab, home, is current after start.
		assertEquals(0, activity.getTabHost().getCurrentTab());

		// The cast fails if the most recent dialog is not a ProgressDialog.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading please wait", shadowOf(dialog).getTitle().toString());

		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The next scheduled alarm repeats daily, and its PendingIntent wraps an intent for
		// myservice.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(myservice.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void settingsDrawerSavesAtOnceAndOnSaveAndTheNextStartRestoresThem() throws Exception {
		TabHostActivity activity = start();
		((SeekBar) activity.findViewById(R.id.arabicfontbar)).setProgress(33);
		((SeekBar) activity.findViewById(R.id.translationbar)).setProgress(14);
		// Moving a bar saves at once, before any Save press, and the labels show the value with a
		// px suffix, so 33 becomes 33px.
		assertEquals(33, prefs().getInt("arabicfont", 0));
		assertEquals(14, prefs().getInt("transationfont", 0));
		assertEquals("33px", ((TextView) activity.findViewById(R.id.arabicfont1)).getText().toString());
		assertEquals("14px", ((TextView) activity.findViewById(R.id.translationsize)).getText().toString());

		ToggleButton chapter = (ToggleButton) activity.findViewById(R.id.arabicchapter);
		// With no saved value the toggle starts on, and one click writes off right away.
		assertTrue(chapter.isChecked());
		chapter.performClick();
		assertEquals("off", prefs().getString("arabicchapter", null));

		((Spinner) activity.findViewById(R.id.transpinner)).setSelection(1);
		((Spinner) activity.findViewById(R.id.transtype)).setSelection(1);
		((Spinner) activity.findViewById(R.id.fontspinner)).setSelection(3);
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slidingDrawer);
		drawer.open();
		// Spinner choices are written only by updatesettings: index 1 saves Urdu, index 1 of the
		// view list saves Word by Word, and index 3 of the fonts saves Thabit.
		activity.updatesettings(null);
		// Advancing the main looper by two seconds lets delayed work run; the drawer is seen as
		// closed only after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(drawer.isOpened());
		assertEquals("Urdu", prefs().getString("translationtype", null));
		assertEquals("Word by Word", prefs().getString("transtype", null));
		assertEquals("Thabit", prefs().getString("fontname", null));

		// A second start in the same test reads the preferences written above and sets each widget
		// from them.
		TabHostActivity again = start();
		assertEquals(33, ((SeekBar) again.findViewById(R.id.arabicfontbar)).getProgress());
		assertEquals("14px", ((TextView) again.findViewById(R.id.translationsize)).getText().toString());
		assertFalse(((ToggleButton) again.findViewById(R.id.arabicchapter)).isChecked());
		assertEquals("Urdu", ((Spinner) again.findViewById(R.id.transpinner)).getSelectedItem());
		assertEquals("Word by Word", ((Spinner) again.findViewById(R.id.transtype)).getSelectedItem());
		assertEquals("Thabit", ((Spinner) again.findViewById(R.id.fontspinner)).getSelectedItem());
	}

	@Test
	public void aboutUsLikeAndRateOpenTheirScreens() throws Exception {
		TabHostActivity activity = start();
		Application app = RuntimeEnvironment.getApplication();
		activity.aboutus(null);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(aboutus.class.getName(), about.getComponent().getClassName());
		aboutus screen = Robolectric.buildActivity(aboutus.class, about).setup().get();
		// The about text is the first child of the content frame, and only its being non-empty is
		// checked.
		TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().length() > 0);

		activity.likeonfb(null);
		Intent like = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		// Like opens a view intent on the fb scheme, and rate opens a market details link for this
		// package.
		assertEquals("fb", like.getData().getScheme());

		activity.rateapp(null);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

		// With activity checking on, Robolectric throws ActivityNotFoundException for intents that
		// nothing resolves, so both handlers must catch it and toast. Only the latest toast is
		// read, which comes from likeonfb.
		shadowOf(app).checkActivities(true);
		activity.rateapp(null);
		activity.likeonfb(null);
		assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void splashShowsItsLayout() {
		splash activity = Robolectric.buildActivity(splash.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The app name is the second child of the layout root inside the content frame.
		TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		assertEquals(activity.getString(R.string.app_name), name.getText().toString());
	}

	@Test
	public void networkStatusSaysNotOnlyWithoutAConnection() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric starts with an active network, so the status string lacks Not until the
		// active network is cleared.
		assertFalse(NetworkUtil.getConnectivityStatusString(app).contains("Not"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(NetworkUtil.getConnectivityStatusString(app).contains("Not"));
	}
}
