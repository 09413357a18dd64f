/*
 * Robolectric tests of the verse popup menu (SMS, snapshot, bookmark), of the bookmarks screen
 * with its read and delete actions, and of the database copy made by ExternalDbOpenHelper. Each
 * test checks results where they land: the queue of started intents, the saved PNG file, or the
 * bookmark table read back through a new database handle.
 */
package xplore.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xplore.quran.QuranTest.open;
import static xplore.quran.QuranTest.row;
import static xplore.quran.QuranTest.text;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** Taps the list row shown for position and picks item from the popup it opens. */
	static void pick(android.app.Activity activity, int position, int item) {
		ListView list = QuranTest.list(activity);
		// setSelection scrolls the row into view, and idling the main looper lets layout run so
		// that getChildAt can return it.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Child views count from the first visible row, so for example position 254 with first
		// visible position 250 is child 4.
		list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(popup).isShowing());
		// Calls the popup's listener directly with the found item, as a tap on that menu entry
		// would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	static SQLiteDatabase db(Application app) {
		// Each call opens a new handle on the same copied file, so rows written through one handle
		// are read by the next.
		return new ExternalDbOpenHelper(app, "quranAE.sqlite").openDataBase();
	}

	@Test
	public void verseRowOffersSmsSnapshotAndBookmark() throws Exception {
		printsuraverse activity = open(printsuraverse.class, "112 1");
		pick(activity, 0, R.id.sms);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body ends with the verse's translation, a line break and a [sura:verse] tag.
		assertTrue(sms.getStringExtra("sms_body").endsWith("\nSay, \"He is Allah, [who is] One\n[112:1]"));

		// Each pick uses the next row: rows 0, 1 and 2 are verses 1, 2 and 3 of sura 112, which is
		// why the snapshot is 112_2.png and the bookmark is 112:3.
		pick(activity, 1, R.id.Snapshot);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		File png = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Xplore Quran/Snapshots/112_2.png"), png);
		byte[] magic = new byte[4];
		try (FileInputStream in = new FileInputStream(png)) {
			in.read(magic);
		}
		// The first four bytes are the PNG signature; ISO-8859-1 maps each byte, including 0x89,
		// to exactly one char.
		assertEquals("\u0089PNG", new String(magic, "ISO-8859-1"));

		pick(activity, 2, R.id.bookmark);
		Cursor saved = db(app).rawQuery("select suraid, verseid from bookmark", null);
		assertTrue(saved.moveToFirst());
		assertEquals("112:3", saved.getString(0) + ":" + saved.getString(1));
		// Exactly one row: the SMS and snapshot picks saved no bookmark.
		assertFalse(saved.moveToNext());
	}

	@Test
	public void bookmarksListNewestFirstAndOfferReadAndDelete() throws Exception {
		printsuraverse activity = open(printsuraverse.class, "2 255");
		pick(activity, 254, R.id.bookmark);
		// The pause gives the two bookmarks different save times, so newest-first order is fixed.
		Thread.sleep(5);
		// Position 4 is verse 5 and is saved second, so it is the newest and is listed first.
		pick(activity, 4, R.id.bookmark);

		my_bookmarks list = Robolectric.buildActivity(my_bookmarks.class).setup().get();
		assertEquals(2, QuranTest.list(list).getAdapter().getCount());
		View newest = row(list, 0);
		assertEquals("البقرة", text(newest, R.id.suraname));
		assertEquals("Verse : 5", text(newest, R.id.verseno));
		// postdate shows a month name, a one- or two-digit day, a comma and a four-digit year.
		assertTrue(Pattern.matches("[A-Z][a-z]+ \\d{1,2},\\d{4}", text(newest, R.id.postdate)));
		assertEquals("Verse : 255", text(row(list, 1), R.id.verseno));

		pick(list, 1, R.id.read);
		Intent read = shadowOf(app).getNextStartedActivity();
		assertEquals(printsuraverse.class.getName(), read.getComponent().getClassName());
		// Read reopens the verse screen with a "sura verse" message, here for the older bookmark
		// in row 1.
		assertEquals("2 255", read.getStringExtra(printsuraverse.EXTRA_MESSAGE));

		pick(list, 0, R.id.Delete);
		// Delete restarts the tab host; a fresh bookmarks screen is built to see the table after
		// the delete.
		assertEquals(TabHostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		my_bookmarks after = Robolectric.buildActivity(my_bookmarks.class).setup().get();
		assertEquals(1, QuranTest.list(after).getAdapter().getCount());
		assertEquals("Verse : 255", text(row(after, 0), R.id.verseno));
	}

	@Test
	public void databaseIsCopiedOnceAndKeepsWhatIsWrittenToIt() {
		File copy = app.getDatabasePath("quranAE.sqlite");
		// Robolectric gives each test an empty data folder, so the copy must not exist until
		// openDataBase runs.
		assertFalse(copy.exists());
		SQLiteDatabase first = db(app);
		assertTrue(copy.exists());
		first.execSQL("insert into bookmark (suraid, verseid) values (?, ?)", new Object[] { 36, 1 });

		Cursor again = db(app).rawQuery("select suraid from bookmark", null);
		assertTrue(again.moveToFirst());
		assertEquals(36, again.getInt(0));
		Cursor verses = db(app).rawQuery("select count(*) from quran", null);
		verses.moveToFirst();
		// The copied file holds the full verse table of 6236 rows alongside the bookmark just
		// written.
		assertEquals(6236, verses.getInt(0));
	}
}
