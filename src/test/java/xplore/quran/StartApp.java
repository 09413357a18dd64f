/*
 * Launches the app as a device launcher would, then prints its tab wiring and settings drawer
 * values instead of asserting them. The output shows the state a fresh start leaves.
 */
package xplore.quran;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part of a start: resolves the launcher activity the manifest names, brings it to
 * resumed and prints what its screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The package manager resolves the manifest's launcher entry, and asSubclass throws
		// ClassCastException if that class is not an Activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName());
		// The cast assumes the launcher is TabHostActivity and fails at once otherwise.
		TabHost tabHost = ((TabHostActivity) activity).getTabHost();
		ShadowTabHost host = Shadow.extract(tabHost);
		// Tabs are registered after setup returns, so the loop below would find no spec until the
		// Topics tab exists.
		QuranTest.settle(() -> host.getSpecByTag("Topics") != null);
		for (String tag : new String[] { "home", "Quran", "Search", "Topics" }) {
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag(tag));
			TextView label = (TextView) spec.getIndicatorAsView().findViewById(R.id.tabsText);
			// Each line pairs the tab's label text with the short name of the activity its content
			// intent starts.
			System.out.println("Tab " + label.getText() + " opens "
					+ spec.getContentAsIntent().getComponent().getShortClassName());
		}
		System.out.println("Current tab: " + tabHost.getCurrentTab());
		// Each drawer widget is read directly, so the values reflect whatever the saved
		// preferences restored at startup.
		System.out.println("Settings: Arabic size "
				+ ((TextView) activity.findViewById(R.id.arabicfont1)).getText()
				+ " (bar " + ((SeekBar) activity.findViewById(R.id.arabicfontbar)).getProgress() + ")"
				+ ", translation size " + ((TextView) activity.findViewById(R.id.translationsize)).getText()
				+ ", view " + ((Spinner) activity.findViewById(R.id.transtype)).getSelectedItem()
				+ ", translation " + ((Spinner) activity.findViewById(R.id.transpinner)).getSelectedItem()
				+ ", font " + ((Spinner) activity.findViewById(R.id.fontspinner)).getSelectedItem()
				+ ", Arabic chapter names "
				+ (((ToggleButton) activity.findViewById(R.id.arabicchapter)).isChecked() ? "on" : "off"));
	}
}
