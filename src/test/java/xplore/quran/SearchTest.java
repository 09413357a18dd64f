/*
 * Drives the search screens in Robolectric. A query typed into searchtext is sent by Intent to
 * displaysearchtext, whose expandable list groups the matching verses under sura-name headers, and
 * tapping a verse starts printsuraverse. The static helpers chain these steps, so each test builds
 * a screen, calls search or started, and reads the adapter. Both started and search consume the
 * next recorded started activity, so calls must follow the order in which the screens fire
 * intents. searchverse is checked the same way for direct lookup by sura and verse.
 */
package xplore.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static xplore.quran.QuranTest.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Pops the next intent the activity started, checks that it targets screen, and returns its
	 * EXTRA_MESSAGE. If the activity started nothing, the getComponent call fails with a
	 * NullPointerException.
	 */
	static String started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(searchtext.EXTRA_MESSAGE);
	}

	/** Types word into the search screen, presses Search and opens the results it asks for. */
	static displaysearchtext search(searchtext screen, String word) {
		((EditText) screen.findViewById(R.id.searchtext)).setText(word);
		screen.search_click(null);
		// The intent is taken straight from the shadow, so the results activity is built with the
		// exact extras searchtext produced.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return Robolectric.buildActivity(displaysearchtext.class, intent).setup().get();
	}

	/**
	 * Renders a result child as sura:verse; for example, group 1, child 0 of the Elisha search
	 * gives 38:48.
	 */
	static String child(ExpandableListAdapter results, int group, int child) {
		quran verse = (quran) results.getChild(group, child);
		return verse.suraid + ":" + verse.Verseid;
	}

	@Test
	public void searchMenuOpensBothSearches() {
		searchmenu menu = Robolectric.buildActivity(searchmenu.class).setup().get();
		menu.searchtext_click(null);
		started(menu, searchtext.class);
		menu.searchverse_click(null);
		started(menu, searchverse.class);
	}

	@Test
	public void wholeQuranSearchGroupsMatchesBySuraAndOpensTheTappedVerse() {
		searchtext screen = Robolectric.buildActivity(searchtext.class).setup().get();
		((EditText) screen.findViewById(R.id.searchtext)).setText("Elisha");
		screen.search_click(null);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Pins the whole extra the results screen reads, not just the typed word.
		assertEquals("2 Elisha quran", intent.getStringExtra(searchtext.EXTRA_MESSAGE));

		displaysearchtext results = Robolectric.buildActivity(displaysearchtext.class, intent).setup().get();
		ExpandableListAdapter groups = results.getExpandableListView().getExpandableListAdapter();
		// Elisha matches in two suras, so there are two groups, with sura 6 before sura 38.
		assertEquals(2, groups.getGroupCount());
		assertEquals("الأنعام", groups.getGroup(0));
		assertEquals("ص", groups.getGroup(1));
		assertEquals("6:86", child(groups, 0, 0));
		assertEquals("38:48", child(groups, 1, 0));

		ExpandableListView list = results.getExpandableListView();
		// A child has a flat position only once its group is expanded; getFlatListPosition then
		// maps the packed (1, 0) to the row index performItemClick needs.
		list.expandGroup(1);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		list.performItemClick(groups.getChildView(1, 0, true, null, list), flat, 0);
		// The verse screen receives sura and verse separated by a space, unlike the colon form
		// that child builds.
		assertEquals("38 48", started(results, printsuraverse.class));

		// The same searchtext screen is reused, so the second query runs with the options the
		// screen already holds.
		groups = search(screen, "seat").getExpandableListView().getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals("القمر", groups.getGroup(1));
		assertEquals("54:55", child(groups, 1, 0));
	}

	@Test
	public void searchInAPickedSuraGivesOneGroup() {
		searchtext screen = Robolectric.buildActivity(searchtext.class).setup().get();
		screen.findViewById(R.id.insurah).performClick();
		ListView suras = screen.findViewById(android.R.id.list);
		// Row 37 is the 38th sura, and the single group that follows is ص, where 38:48 lies.
		suras.getAdapter().getView(37, null, suras).performClick();
		displaysearchtext results = search(screen, "Elisha");
		ExpandableListAdapter groups = results.getExpandableListView().getExpandableListAdapter();
		assertEquals(1, groups.getGroupCount());
		assertEquals("ص", groups.getGroup(0));
		assertEquals(1, groups.getChildrenCount(0));
	}

	@Test
	public void arabicSavedInTheDrawerSearchesTheTextWithoutDiacritics() {
		searchtext screen = Robolectric.buildActivity(searchtext.class).setup().get();
		SharedPreferences prefs = TabHostActivityTest.prefs();
		// Saving with nothing changed stores English; with English, Jonah is found in four suras.
		screen.findViewById(R.id.savebtn).performClick();
		assertEquals("English", prefs.getString("searchoption", null));
		assertEquals(4, search(screen, "Jonah").getExpandableListView().getExpandableListAdapter().getGroupCount());

		((RadioButton) screen.findViewById(R.id.arabic)).setChecked(true);
		screen.findViewById(R.id.savebtn).performClick();
		assertEquals("Arabic", prefs.getString("searchoption", null));

		// The Arabic query carries no vowel marks while the stored verse does, and both sides pass
		// through nfc so differing Unicode normal forms don't break the comparison.
		ExpandableListAdapter groups = search(screen, "الفيل").getExpandableListView().getExpandableListAdapter();
		assertEquals(1, groups.getGroupCount());
		assertEquals("الفيل", groups.getGroup(0));
		quran verse = (quran) groups.getChild(0, 0);
		assertEquals(nfc("أَلَمۡ تَرَ كَيۡفَ فَعَلَ رَبُّكَ بِأَصۡحَٰبِ ٱلۡفِيلِ"), nfc(verse.arabic));
	}

	@Test
	public void noMatchSaysSoAndEmptyTextStartsNothing() {
		searchtext screen = Robolectric.buildActivity(searchtext.class).setup().get();
		displaysearchtext results = search(screen, "zzqx");
		// No match leaves the list without an adapter and shows a toast instead.
		assertNull(results.getExpandableListView().getExpandableListAdapter());
		assertEquals("No result found", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.searchtext)).setText("");
		screen.search_click(null);
		// Empty text starts no activity at all.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void searchVerseOpensThePickedSuraAtTheTypedVerse() {
		searchverse screen = Robolectric.buildActivity(searchverse.class).setup().get();
		ListView suras = screen.getListView();
		// There is one row per sura, 114 in all; row 1 reads as number and name, so clicking it
		// picks sura 2.
		assertEquals(114, suras.getAdapter().getCount());
		assertEquals("2 - البقرة", suras.getAdapter().getItem(1));
		shadowOf(suras).performItemClick(1);
		((EditText) screen.findViewById(R.id.inputayah)).setText("5");
		screen.searchbtn_click(null);
		assertEquals("2 5", started(screen, printsuraverse.class));

		((EditText) screen.findViewById(R.id.inputayah)).setText("");
		screen.searchbtn_click(null);
		// A blank verse number starts nothing and asks for one by toast.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("Please enter AYAH no", ShadowToast.getTextOfLatestToast());
	}
}
