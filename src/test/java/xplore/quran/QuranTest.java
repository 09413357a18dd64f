/*
 * Robolectric tests of the sura list, the sura and verse screens, word-by-word colouring, verse
 * audio playback and download requests. The static helpers open a screen with an EXTRA_MESSAGE and
 * wait for its list adapter, read text from rows built straight from the adapter, write
 * preferences and reach the DownloadManager shadow; BookmarkTest and HomeTest import several of
 * them. Playback tests create empty files that the media player shadow is told last one second,
 * then advance the main looper clock to drive completions. LegacyStorageRequest is installed for
 * every test, so download destinations in any folder under external storage are accepted.
 */
package xplore.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.Normalizer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class QuranTest {

	/** Runs the main looper until the screen's background work has posted what it loaded. */
	static void settle(BooleanSupplier done) throws InterruptedException {
		// Polls up to 3000 times, 10 ms apart (about 30 s): the sleep gives background threads
		// time to finish, and idle runs whatever they posted to the main thread. On timeout it
		// returns quietly and leaves the caller's asserts to fail.
		for (int n = 0; n < 3000 && !done.getAsBoolean(); n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static <T extends Activity> T open(Class<T> screen, String message) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen,
				new Intent().putExtra(printsurah.EXTRA_MESSAGE, message)).setup().get();
		settle(() -> list(activity).getAdapter() != null);
		return activity;
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	static View row(Activity activity, int position) {
		ListView list = list(activity);
		// Builds a fresh row from the adapter with no recycled view; it is not attached to the
		// list, so use shown for what is drawn on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String nfc(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFC);
	}

	/** The background colour of the list row now drawn for position. */
	static int shown(Activity activity, int position) {
		ListView list = list(activity);
		// Only rows on screen are children, so the index is offset by the first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Expects the row background to be a plain ColorDrawable; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	static void prefs(Object... pairs) {
		android.content.SharedPreferences.Editor editor = TabHostActivityTest.prefs().edit();
		// Arguments alternate key and value. An Integer value is stored with putInt and any other
		// value is cast to String, so prefs("translationtype", "Urdu", "arabicfont", 30) writes
		// one string and one int.
		for (int n = 0; n < pairs.length; n += 2) {
			if (pairs[n + 1] instanceof Integer)
				editor.putInt((String) pairs[n], (Integer) pairs[n + 1]);
			else
				editor.putString((String) pairs[n], (String) pairs[n + 1]);
		}
		// commit writes synchronously, so a screen built next reads the new values.
		editor.commit();
	}

	static ShadowDownloadManager downloads(Activity activity) {
		return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	static ShadowDownloadManager.ShadowRequest request(ShadowDownloadManager downloads, int id) {
		// The tests below treat id n as the n-th request enqueued in the test, counting from 1.
		return shadowOf(downloads.getRequest(id));
	}

	@Test
	public void suraListShowsAll114InOrderAndOpensTheTappedSura() throws Exception {
		qurancontent activity = Robolectric.buildActivity(qurancontent.class).setup().get();
		settle(() -> list(activity).getAdapter() != null);
		assertEquals(114, list(activity).getAdapter().getCount());
		assertEquals("1", text(row(activity, 0), R.id.surano));
		assertEquals("الفاتحة", text(row(activity, 0), R.id.suraname));
		assertEquals("114", text(row(activity, 113), R.id.surano));

		// Tapping row 1 passes that sura's displayed name as the message; readsura(2) then passes
		// the name at index 2, the third sura.
		row(activity, 1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(printsurah.class.getName(), intent.getComponent().getClassName());
		assertEquals("البقرة", intent.getStringExtra(printsurah.EXTRA_MESSAGE));
		activity.readsura(2);
		assertEquals("آل عمران", shadowOf(activity).getNextStartedActivity().getStringExtra(printsurah.EXTRA_MESSAGE));

		// With arabicchapter off, the list shows the transliterated name instead of the Arabic
		// one.
		prefs("arabicchapter", "off");
		qurancontent english = Robolectric.buildActivity(qurancontent.class).setup().get();
		settle(() -> list(english).getAdapter() != null);
		assertEquals("Al-Fatihah", text(row(english, 0), R.id.suraname));
	}

	@Test
	public void suraShowsItsVersesInTheChosenTranslationAndSize() throws Exception {
		// arabicfont is stored as an int and applied as sp, so the text size in pixels is 30 ×
		// scaledDensity.
		prefs("translationtype", "Urdu", "arabicfont", 30);
		printsurah activity = open(printsurah.class, "الإخلاص");
		assertEquals("الإخلاص", text(activity.getWindow().getDecorView(), R.id.header));
		assertEquals("112", ((Button) activity.findViewById(R.id.suranumber)).getText().toString());
		assertEquals("4", ((Button) activity.findViewById(R.id.totalayahs)).getText().toString());
		assertEquals(4, list(activity).getAdapter().getCount());
		View first = row(activity, 0);
		assertEquals("1", text(first, R.id.surano));
		// Both sides are NFC-normalised, so the same Arabic text compares equal even if its
		// combining marks are stored in a different order.
		assertEquals(nfc("قُلۡ هُوَ ٱللَّهُ أَحَدٌ"), nfc(text(first, R.id.arabic)));
		assertEquals("کہو، وہ اللہ ہے، یکتا", text(first, R.id.trans));
		TextView arabic = (TextView) first.findViewById(R.id.arabic);
		assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, arabic.getTextSize(), 0.01);

		prefs("translationtype", "English");
		printsurah english = open(printsurah.class, "الإخلاص");
		assertEquals("Say, \"He is Allah, [who is] One", text(row(english, 0), R.id.trans));
	}

	@Test
	public void wordByWordColoursEachWordPairRedGreenBlueInTurn() throws Exception {
		// transtype set to Word by Word colours each word; the seventh verse of the first sura is
		// the one checked.
		prefs("transtype", "Word by Word");
		printsurah activity = open(printsurah.class, "الفاتحة");
		assertEquals(7, list(activity).getAdapter().getCount());
		View last = row(activity, 6);
		assertEquals("7", text(last, R.id.surano));
		// The colours run red, green, blue and then repeat, so the fourth span is red again; nine
		// spans are expected in both the Arabic and the meaning text.
		int[] cycle = { Color.RED, Color.GREEN, Color.BLUE, Color.RED };
		for (int id : new int[] { R.id.arabic, R.id.trans }) {
			Spanned words = (Spanned) ((TextView) last.findViewById(id)).getText();
			ForegroundColorSpan[] spans = words.getSpans(0, words.length(), ForegroundColorSpan.class);
			assertEquals(9, spans.length);
			for (int n = 0; n < cycle.length; n++)
				assertEquals(cycle[n], spans[n].getForegroundColor());
		}
		Spanned meaning = (Spanned) ((TextView) last.findViewById(R.id.trans)).getText();
		assertTrue(meaning.toString().trim().startsWith("(The) path (of) those"));

		prefs("arabicchapter", "off");
		// With arabicchapter off, a sura is opened by its transliterated name, and next passes the
		// following sura's name in the same form.
		printsurah english = open(printsurah.class, "Al-Falaq");
		assertEquals("5", ((Button) english.findViewById(R.id.totalayahs)).getText().toString());
		assertEquals(5, list(english).getAdapter().getCount());
		english.next(null);
		assertEquals("An-Nas", shadowOf(english).getNextStartedActivity().getStringExtra(printsurah.EXTRA_MESSAGE));
	}

	@Test
	public void previousAndNextOpenTheNeighbouringSuraAndStopAtTheEnds() throws Exception {
		printsurah first = open(printsurah.class, "الفاتحة");
		// At the first sura previous starts nothing, and at the last sura next starts nothing.
		first.previous(null);
		assertNull(shadowOf(first).getNextStartedActivity());
		first.next(null);
		assertEquals("البقرة", shadowOf(first).getNextStartedActivity().getStringExtra(printsurah.EXTRA_MESSAGE));

		printsurah last = open(printsurah.class, "الناس");
		last.next(null);
		assertNull(shadowOf(last).getNextStartedActivity());
		last.previous(null);
		assertEquals("الفلق", shadowOf(last).getNextStartedActivity().getStringExtra(printsurah.EXTRA_MESSAGE));
	}

	/**
	 * Puts one-second recordings of these verses of sura 112 under the reciter's folder. Players
	 * then act as on a device: a call in a wrong state, such as stop after release, throws.
	 */
	static File recordings(String reciter, int... verses) throws Exception {
		// Files go to Xplore Quran/<reciter>/112/112_<verse>.mp3, the layout the screens read
		// from.
		File dir = new File(Environment.getExternalStorageDirectory(), "Xplore Quran/" + reciter + "/112");
		dir.mkdirs();
		for (int verse : verses) {
			File file = new File(dir, "112_" + verse + ".mp3");
			// An empty file is enough: only its existence counts, and the shadow supplies the
			// media info.
			new FileOutputStream(file).close();
			// Registers a 1000 ms duration with no preparation delay, so each verse completes one
			// second after it starts.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		return dir;
	}

	static void press(Activity activity, int item, long millisAfter) {
		activity.onOptionsItemSelected(new RoboMenuItem(item));
		// Runs every task due within millisAfter on the main looper clock, which is what moves
		// playback forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisAfter));
	}

	@Test
	public void playPlaysTheRecitersVerseFilesInTurnHighlightingEach() throws Exception {
		File dir = recordings("Mishary-Alafasay", 1, 2, 3, 4);
		printsurah activity = open(printsurah.class, "الإخلاص");
		// Action-bar navigation has nine entries; index 1 selects the reciter whose folder dir is.
		assertEquals(9, activity.getActionBar().getNavigationItemCount());
		activity.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		// Forward is pressed before play, yet playback still starts at verse 1, as the data-source
		// check below shows.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.Forward));
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.play));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.player.isPlaying());
		assertEquals(verse(dir, "112_1.mp3"), shadowOf(activity.player).getDataSource());
		// The playing row gets the highlight colour and the other rows stay white.
		assertEquals(0xFFEEE8AA, shown(activity, 0));
		assertEquals(Color.WHITE, shown(activity, 1));

		// After one second verse 1 completes and a player for index 1 starts on 112_2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, activity.i);
		assertEquals(verse(dir, "112_2.mp3"), shadowOf(activity.player).getDataSource());
		assertTrue(activity.player.isPlaying());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.Forward));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(verse(dir, "112_3.mp3"), shadowOf(activity.player).getDataSource());
		// backword steps from index 2 back to 1, and the highlight moves with it while playback
		// continues.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.backword));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.i);
		assertEquals(0xFFEEE8AA, shown(activity, 1));
		assertTrue(activity.player.isPlaying());
	}

	static DataSource verse(File dir, String name) {
		return DataSource.toDataSource(new File(dir, name).getPath());
	}

	@Test
	public void playSkipsAMissingVerseReleasesEachPlayerAndStopsWithTheScreen() throws Exception {
		File dir = recordings("Saud-Shuraim", 1, 3, 4);
		ActivityController<printsurah> screen = Robolectric.buildActivity(printsurah.class,
				new Intent().putExtra(printsurah.EXTRA_MESSAGE, "الإخلاص")).setup();
		printsurah activity = screen.get();
		settle(() -> list(activity).getAdapter() != null);
		activity.getActionBar().setSelectedNavigationItem(3);
		// One second after play, verse 1 has ended; verse 2 has no file and is skipped, so i is 2
		// and 112_3 is playing.
		press(activity, R.id.play, 1000);
		assertEquals(2, activity.i);
		assertEquals(verse(dir, "112_3.mp3"), shadowOf(activity.player).getDataSource());
		MediaPlayer third = activity.player;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// One more second ends verse 3, and its player is released into the END state.
		assertEquals(State.END, shadowOf(third).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		press(activity, R.id.Forward, 0);

		// Play starts again on a new player, and destroying the screen releases that player too.
		press(activity, R.id.play, 0);
		MediaPlayer first = activity.player;
		assertTrue(first.isPlaying());
		screen.destroy();
		assertEquals(State.END, shadowOf(first).getState());
	}

	@Test
	public void verseScreenPlayPausesAndResumesTheSamePlayer() throws Exception {
		File dir = recordings("Ahmad-Al-ajmi", 1, 3, 4);
		printsuraverse activity = open(printsuraverse.class, "112 1");
		// Playing for 300 ms and pressing play again pauses; the same player is kept and resumes
		// from 300 ms.
		press(activity, R.id.play, 300);
		MediaPlayer first = activity.player;
		press(activity, R.id.play, 0);
		assertFalse(first.isPlaying());
		assertEquals(first, activity.player);
		press(activity, R.id.play, 0);
		assertTrue(first.isPlaying());
		assertEquals(300, first.getCurrentPosition());

		// The remaining 700 ms finish verse 1; verse 2 has no file, so i moves to 2 on 112_3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(2, activity.i);
		MediaPlayer third = activity.player;
		assertEquals(verse(dir, "112_3.mp3"), shadowOf(third).getDataSource());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// Pause and resume after 400 ms keep the third player and its position.
		press(activity, R.id.play, 0);
		press(activity, R.id.play, 0);
		assertEquals(third, activity.player);
		assertEquals(400, third.getCurrentPosition());

		// Once verses 3 and 4 have played out, Forward leaves i at 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		press(activity, R.id.Forward, 0);
		assertEquals(0, activity.i);
	}

	@Test
	public void playWithoutTheFilesOffersToDownloadEachVerse() throws Exception {
		printsurah activity = open(printsurah.class, "الناس");
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.play));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Download File", shadowOf(dialog).getTitle().toString());
		// OK enqueues one request per verse of sura 114, ids 1 to 6 in verse order, each saved in
		// the reciter's 114 folder as 114_<verse>.mp3.
		dialog.findViewById(R.id.dialogButtonOK).performClick();

		ShadowDownloadManager downloads = downloads(activity);
		String folder = new File(Environment.getExternalStorageDirectory(), "Xplore Quran/Ahmad-Al-ajmi/114").getPath();
		for (int verse = 1; verse <= 6; verse++) {
			ShadowDownloadManager.ShadowRequest request = request(downloads, verse);
			assertEquals("http://audio-host.example/Ahmad-Al-ajmi/11400" + verse + ".mp3", request.getUri().toString());
			assertEquals(folder + "/114_" + verse + ".mp3", request.getDestination().getPath());
		}
	}

	@Test
	public void remoteNamesPadSuraAndVerseToThreeDigits() throws Exception {
		printsurah activity = open(printsurah.class, "الناس");
		// Both remote names pad the sura and the verse to three digits: sura 2 verse 5 gives
		// 002005, and sura 18 verse 110 gives 018110.
		activity.startdownload("2");
		activity.startdownload("18");
		ShadowDownloadManager downloads = downloads(activity);
		assertTrue(request(downloads, 5).getUri().toString().endsWith("/002005.mp3"));
		assertTrue(request(downloads, 287 + 110).getUri().toString().endsWith("/018110.mp3"));
	}

	@Test
	public void verseScreenOpensAtTheVerseAndMovesBetweenSuras() throws Exception {
		printsuraverse activity = open(printsuraverse.class, "2 255");
		shadowOf(Looper.getMainLooper()).idle();
		// The whole sura is listed and scrolled to the requested verse, so row 254 holds verse
		// 255.
		assertEquals(286, list(activity).getAdapter().getCount());
		assertEquals(254, list(activity).getFirstVisiblePosition());
		assertEquals("255", text(row(activity, 254), R.id.surano));
		assertEquals("البقرة", text(activity.getWindow().getDecorView(), R.id.header));
		assertEquals("2", ((Button) activity.findViewById(R.id.suranumber)).getText().toString());
		assertEquals("286", ((Button) activity.findViewById(R.id.totalayahs)).getText().toString());

		// next and previous open verse 1 of the neighbouring sura; at the last sura next starts
		// nothing.
		activity.next(null);
		assertEquals("3 1", shadowOf(activity).getNextStartedActivity().getStringExtra(printsuraverse.EXTRA_MESSAGE));
		activity.previous(null);
		assertEquals("1 1", shadowOf(activity).getNextStartedActivity().getStringExtra(printsuraverse.EXTRA_MESSAGE));
		printsuraverse last = open(printsuraverse.class, "114 2");
		last.next(null);
		assertNull(shadowOf(last).getNextStartedActivity());

		// Play with no files offers the download dialog; request 2 is verse 2 of sura 114, named
		// 114002.
		last.onOptionsItemSelected(new RoboMenuItem(R.id.play));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("http://quran-audio.example/Ahmad-Al-ajmi/114002.mp3",
				request(downloads(last), 2).getUri().toString());
	}
}
