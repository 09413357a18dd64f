/*
 * Lets the user type a search term, choose whether to search one surah or the whole Quran, and
 * then opens displaysearchtext with a single message string built from those choices. The surah
 * list is read on demand from the quran table of an external SQLite file, which is opened in
 * onCreate and closed in onDestroy. A sliding drawer holds a radio group whose checked id and
 * label are saved to the MyPrefs preferences. The click handlers keep the two scope buttons r1 and
 * r2 from both staying checked, and search_click reads whichever one is checked.
 */
package xplore.quran;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import java.util.ArrayList;

public class searchtext extends ListActivity {

	private Button btnsave;
	private SQLiteDatabase database;
	private ListView listView;
	private ArrayList<quran> suranames;
	private RadioGroup radioGroup;
	private RadioButton radioButton;
	String achapter;

	private static final String TABLE_NAME = "quran";
	private static final String DB_NAME = "quranAE.sqlite";
	RadioButton r1, r2;
	public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
	public static final String MyPREFERENCES = "MyPrefs";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_text);
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this,
				DB_NAME);
		database = dbOpenHelper.openDataBase();

		r1 = (RadioButton) findViewById(R.id.insurah);
		r2 = (RadioButton) findViewById(R.id.radioButton);

		
		// This is only a starting state of the In Surah / In Quran row. The saved language id
		// checked below defaults to English, the language displaysearchtext reads by default.
		r2.setChecked(true);
		
		
		SharedPreferences sharedpreferences = getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		int searchoptionid = sharedpreferences.getInt("searchoptionid",
				R.id.english);
		radioGroup = (RadioGroup) findViewById(R.id.radiogrp);
		radioGroup.check(searchoptionid);

		btnsave = (Button) findViewById(R.id.savebtn);

		// The checked button is saved twice: its label under searchoption and its id under
		// searchoptionid. onCreate reads the id back on the next visit to restore the selection.
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get selected radio button from radioGroup
				int selectedId = radioGroup.getCheckedRadioButtonId();

				// find the radiobutton by returned id
				radioButton = (RadioButton) findViewById(selectedId);

				SharedPreferences sharedpreferences2 = getSharedPreferences(
						MyPREFERENCES, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sharedpreferences2.edit();

			    editor2.putString("searchoption",radioButton.getText().toString());
				editor2.commit();

				SharedPreferences sharedpreferences = getSharedPreferences(
						MyPREFERENCES, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();

				editor.putInt("searchoptionid", selectedId);
				editor.commit();

				SlidingDrawer mDrawerLayout = (SlidingDrawer) findViewById(R.id.slidingDrawer);
				mDrawerLayout.animateClose();

			}

		});

	}

	/**
	 * Fills the suranames array with surahs of Al quran.
	 */
	private void fillsuranames() {
		Cursor cursor;
		SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// Any stored value containing "on", including the default used when nothing was saved,
		// selects the suraname column; any other value uses engsuranames.
		achapter = sharedpreferences.getString("arabicchapter", "on");
		
		suranames = new ArrayList<quran>();
		String sura = "distinct suraname";
		if (achapter.contains("on")) {
			cursor = database.query(TABLE_NAME, new String[] { sura,
					"suraid" }, null, null, null, null, "suraid");
		} else {
			sura = "distinct engsuranames";
			
			cursor = database.query(TABLE_NAME, new String[] { sura,
					"suraid" }, null, null, null, null, "suraid");
		}
	
		// Column 0 is the distinct name and column 1 the suraid, matching the projection order
		// above. An empty result leaves suranames empty.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				quran q = new quran();

				q.suraid = cursor.getString(1);
				q.Suraname = cursor.getString(0);
				suranames.add(q);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

	public void save(View v) {

	}

	private void setUpList() {
		suralistdesign la = new suralistdesign(getApplicationContext(),
				suranames);
		listView = getListView();
		listView.setAdapter(la);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				Toast.makeText(getApplicationContext(),"asdasd",Toast.LENGTH_SHORT).show();
				// message is a one-element array so that this anonymous listener can write to it.
				// search_click later overwrites the slot with the saved suraname value before
				// building the intent.
				message[0] = position;
			}
		});
	}

	final int[] message = new int[1];

	public void surahselect_click(View view) {
		fillsuranames();
		setUpList();
		
		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setVisibility(View.VISIBLE);
		// Unchecking r2 keeps both scope buttons from staying checked; inquran_click does the same
		// for r1.
		if (r2.isChecked()) {
			r2.setChecked(false);
		}
	}

	public void inquran_click(View view) {
		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setVisibility(View.GONE);
		if (r1.isChecked()) {
			r1.setChecked(false);
		}
	}

	public void search_click(View view) {

		EditText txt1 = (EditText) findViewById(R.id.searchtext);
		// Nothing is started when the search box is empty or when neither scope button is checked.
		if (r1.isChecked() && txt1.getText().length() > 0) {
			SharedPreferences sharedpreferences = getSharedPreferences(
					MyPREFERENCES, Context.MODE_PRIVATE);
			int sura = sharedpreferences.getInt("suraname", 1);
			message[0] = sura;
			
			Intent intent = new Intent(this, displaysearchtext.class);
		
			// The message is "<number> <term> <scope>": with the default suraname of 1 and the
			// term x, it becomes "2 x sura".
			intent.putExtra(EXTRA_MESSAGE, (message[0] + 1) + " "
					+ txt1.getText().toString() + " sura");
			startActivity(intent);
		} else if (r2.isChecked() && txt1.getText().length() > 0) {

			Intent intent = new Intent(this, displaysearchtext.class);
			// A whole-Quran search always sends the number 2, followed by the term and the word
			// quran.
			intent.putExtra(EXTRA_MESSAGE, 2 + " "
					+ txt1.getText().toString() + " quran");
			startActivity(intent);

		}
	}

}
