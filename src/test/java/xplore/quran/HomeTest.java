/*
 * Robolectric tests of the home screen's notes list, its no-connection dialog and buttons, and of
 * the sura download screen. Network reads go to a separate JVM run from stubs/StandInServer.java,
 * given a notes file and a recordings folder to serve, and reached by setting Java's
 * http.proxyHost and http.proxyPort. stopStandIn runs after every test to end that process and
 * clear both properties, so later tests are not routed to a dead port. Download tests give no
 * callback to wait on, so they poll external storage until each verse file holds its expected
 * bytes.
 */
package xplore.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xplore.quran.QuranTest.list;
import static xplore.quran.QuranTest.row;
import static xplore.quran.QuranTest.settle;
import static xplore.quran.QuranTest.text;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Process launched by startStandIn; it stays null in tests that never start it, which
	 * stopStandIn checks.
	 */
	Process standIn;
	/**
	 * Folder whose reciter/name.mp3 files the process serves as recordings.
	 */
	File recordings;

	static int freePort() throws Exception {
		// Binding port 0 lets the OS pick a free port; try-with-resources closes the socket on
		// return so the child process can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Starts stubs/StandInServer.java with these notes and points Java's HTTP at it. */
	void startStandIn(String notes) throws Exception {
		int port = freePort();
		File notesFile = File.createTempFile("notes", ".txt");
		Files.write(notesFile.toPath(), notes.getBytes(StandardCharsets.UTF_8));
		recordings = Files.createTempDirectory("recordings").toFile();
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java",
				String.valueOf(port), notesFile.getPath(), recordings.getPath()).inheritIO().start();
		// Polls up to 600 times, 50 ms apart (about 30 s), until a connection succeeds; if none
		// ever does, the loop simply ends and the test goes on.
		for (int n = 0; n < 600; n++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException notYet) {
				Thread.sleep(50);
			}
		}
		proxy(port);
	}

	/** Puts one recording on the stand-in whose content is its own remote name. */
	void record(String reciter, String name) throws Exception {
		File file = new File(recordings, reciter + "/" + name + ".mp3");
		file.getParentFile().mkdirs();
		// The file's content is its own name, so a test can tell which remote file each saved
		// verse came from.
		Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void stopStandIn() {
		if (standIn != null)
			standIn.destroy();
		// Both properties are cleared even when no process ran, because
		// unreachableNotesServerLeavesTheListEmpty sets the proxy without starting one.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static void network(NetworkInfo info) {
		// Sets what getActiveNetworkInfo returns; null means no active network, which NetworkUtil
		// reports as not connected.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void connectedHomeListsTheDevelopersNotes() throws Exception {
		// Each note line holds a timestamp, a title and a body separated by |; the asserts expect
		// the row to show the title, the body and the date part reordered as month-day-year.
		startStandIn("2026-12-01 09:30:00|Welcome|Tap a verse to bookmark it.\n"
				+ "2027-01-15 18:05:00|Update|Word by word \"colours\".\n");
		HOME home = Robolectric.buildActivity(HOME.class).setup().get();
		// HOME loads the notes off the main thread, so the looper is run until an adapter has been
		// set.
		settle(() -> list(home).getAdapter() != null);
		assertEquals(2, list(home).getAdapter().getCount());
		assertEquals("Welcome", text(row(home, 0), R.id.suraname));
		assertEquals("Tap a verse to bookmark it.", text(row(home, 0), R.id.verseno));
		assertEquals("12-01-2026", text(row(home, 0), R.id.postdate));
		assertEquals("Word by word \"colours\".", text(row(home, 1), R.id.verseno));
		assertEquals("01-15-2027", text(row(home, 1), R.id.postdate));
	}

	@Test
	public void unreachableNotesServerLeavesTheListEmpty() throws Exception {
		// The proxy port has nothing listening, so the fetch fails and the screen still sets an
		// adapter, with no rows.
		proxy(freePort());
		HOME home = Robolectric.buildActivity(HOME.class).setup().get();
		settle(() -> list(home).getAdapter() != null);
		assertEquals(0, list(home).getAdapter().getCount());
	}

	@Test
	public void withoutAConnectionHomeOffersTheWifiPicker() {
		// A Wi-Fi network that exists but is disconnected counts as no connection, just as the
		// null network below does.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		HOME home = Robolectric.buildActivity(HOME.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Developer's Notes", shadowOf(dialog).getTitle().toString());
		assertEquals("Connect your Wifi to get Developer's notes",
				((TextView) dialog.findViewById(R.id.text)).getText().toString());
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// OK opens the system Wi-Fi picker and dismisses the dialog.
		assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(home).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());

		network(null);
		HOME again = Robolectric.buildActivity(HOME.class).setup().get();
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second.isShowing());
		second.findViewById(R.id.cancel).performClick();
		assertFalse(second.isShowing());
		// Cancel only dismisses; no activity is started.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void homeButtonsOpenBookmarksAndTheirPages() {
		network(null);
		HOME home = Robolectric.buildActivity(HOME.class).setup().get();
		home.view_bookmarks(null);
		assertEquals(my_bookmarks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.rateus(null);
		assertEquals("market://details?id=xplore.quran", shadowOf(home).getNextStartedActivity().getDataString());
		home.visitus(null);
		Intent visit = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http", visit.getData().getScheme());
	}

	/**
	 * Picks reciter and sura on the download screen, presses Download, does whilePending with the
	 * screen and waits for the files.
	 */
	static File[] download(int reciter, int sura, int verses, Consumer<download_sura> whilePending) throws Exception {
		// Builds a fresh download screen, selects the reciter by spinner index and taps row sura -
		// 1, since list rows count from zero.
		download_sura screen = Robolectric.buildActivity(download_sura.class).setup().get();
		Spinner reciters = screen.findViewById(R.id.recitorspinner);
		reciters.setSelection(reciter);
		shadowOf(screen.getListView()).performItemClick(sura - 1);
		screen.Download(null);
		whilePending.accept(screen);
		File folder = new File(Environment.getExternalStorageDirectory(),
				"Xplore Quran/" + reciters.getSelectedItem() + "/" + sura);
		// Slot 0 stays null so files[v] is verse v; savedAll starts at 1 for the same reason.
		File[] files = new File[verses + 1];
		for (int verse = 1; verse <= verses; verse++)
			files[verse] = new File(folder, sura + "_" + verse + ".mp3");
		// Waits up to 1200 × 50 ms (about 60 s) and then returns whatever is on disk; the callers'
		// content checks catch any verse not written.
		for (int n = 0; n < 1200 && !savedAll(files); n++)
			Thread.sleep(50);
		return files;
	}

	static boolean savedAll(File[] files) {
		for (int verse = 1; verse < files.length; verse++)
			if (files[verse].length() < 6)
				return false;
		return true;
	}

	static String content(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void downloadSavesEachVersesOwnRecordingUnderReciterAndSura() throws Exception {
		startStandIn("");
		// Remote names are the sura and verse, each padded to three digits: sura 2 verse 7 is
		// 002007.
		for (int verse = 1; verse <= 286; verse++)
			record("Saud-Shuraim", String.format("002%03d", verse));
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launchers = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo entry = null;
		// Finds the launcher entry for the download screen so its label can be checked.
		for (ResolveInfo each : packages.queryIntentActivities(launchers, 0))
			if (each.activityInfo.name.equals(download_sura.class.getName()))
				entry = each;
		assertEquals("Download suras", entry.loadLabel(packages).toString());

		// Spinner index 3 selects the reciter whose folder was filled above; sura 2 has 286 verses
		// and all are downloaded.
		File[] files = download(3, 2, 286, screen -> {});
		for (int verse = 1; verse <= 286; verse++)
			assertEquals(String.format("002%03d", verse), content(files[verse]));
	}

	@Test
	public void aSuraTappedDuringADownloadLeavesItsFilesInTheirOwnSurasFolder() throws Exception {
		startStandIn("");
		for (int verse = 1; verse <= 135; verse++)
			record("Eng-Translation", String.format("020%03d", verse));
		// Pausing the process makes each request hang, so the tap on another sura happens while
		// downloads are still pending.
		signal("STOP");
		File[] files = download(6, 20, 135, screen -> {
			// Row 104 is sura 105; its folder must never be created, and sura 20's files must
			// still land in sura 20's folder.
			shadowOf(screen.getListView()).performItemClick(104);
			signal("CONT");
		});
		for (int verse = 1; verse <= 135; verse++)
			assertEquals(String.format("020%03d", verse), content(files[verse]));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Xplore Quran/Eng-Translation/105").exists());
	}

	/** Pauses (STOP) or resumes (CONT) the stand-in this test started, standing for a slow host. */
	void signal(String name) {
		try {
			// Sends the named POSIX signal to the process through the kill command and waits for
			// kill to finish.
			new ProcessBuilder("kill", "-" + name, String.valueOf(standIn.pid())).start().waitFor();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void downloadAsksForThreeDigitSurasFirstVersesWithPadding() throws Exception {
		startStandIn("");
		for (int verse = 1; verse <= 6; verse++)
			record("Ahmad-Al-ajmi", "11400" + verse);
		// Spinner index 0 selects the reciter whose folder was filled above.
		File[] files = download(0, 114, 6, screen -> {});
		for (int verse = 1; verse <= 6; verse++)
			assertEquals("11400" + verse, content(files[verse]));
	}
}
