/*
 * Shows saved bookmarks as list rows and acts on the one the user taps. getView fills each row
 * with the sura name in the Arabic font chosen under fontname, the verse number and a formatted
 * date. Its click listener shows a popup from bookmarkmenu and copies that row's sura, verse,
 * arabic and recitor values into adapter fields. onMenuItemClick then uses those fields: read
 * stores two values and opens printsuraverse, while Delete removes the bookmark from the database
 * and starts TabHostActivity again.
 */
package xplore.quran;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class bookmarkadapter extends ArrayAdapter<quran> implements
		MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {

	private final Context context;
	private final List<quran> values;
	// int variables
	final int CONTEXT_MENU_DELETE_ITEM = 1;
	final int CONTEXT_MENU_UPDATE = 2;
	private SQLiteDatabase database;
	private static final String DB_NAME = "quranAE.sqlite";
	/**
	 * Values of the row last tapped, shared by the click listener and onMenuItemClick; one set
	 * serves the whole adapter, so the latest tap wins.
	 */
	String suraid;
	String verseid;
	String length;
	String recitor;
	LayoutInflater inflater;
	/**
	 * Extra key for the text sura id, a space and verse id, for example 2 and 255 give 2 255.
	 */
	public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";

	public bookmarkadapter(Context ctx, List<quran> bookmarks) {
		super(ctx, R.layout.bookmark_layout, bookmarks);

		this.context = ctx;
		this.values = bookmarks;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// handling the read and delete options
	public boolean onMenuItemClick(MenuItem item) {
		boolean eventHandled = false;
		switch (item.getItemId()) {
		case R.id.read:

			SharedPreferences bookmarklength = getContext().getSharedPreferences(
					"", Context.MODE_PRIVATE);
			SharedPreferences.Editor l = bookmarklength.edit();
			l.putString("bookmarklength", length);
			l.commit();

			SharedPreferences bookmarkrecitor = getContext().getSharedPreferences(
					"", Context.MODE_PRIVATE);
			SharedPreferences.Editor r = bookmarkrecitor.edit();
			r.putString("bookmarkrecitor", recitor);
			r.commit();

			Intent intent = new Intent(context, printsuraverse.class);
			intent.putExtra(bookmarkadapter.EXTRA_MESSAGE, suraid + " "
					+ verseid);
			// The context passed in need not be an Activity, and starting an activity from a
			// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);

			eventHandled = true;

			break;
		case R.id.Delete:
			ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(
					context, DB_NAME);
			database = dbOpenHelper.openDataBase();
			// Bind arguments carry the ids; every bookmark row with this sura and verse is
			// removed, so duplicates go together.
			database.execSQL("delete from bookmark where suraid=? and verseid=?",
					new String[] { suraid, verseid });
			database.close();

			// values is not changed here, so the removed row disappears from view only because
			// TabHostActivity is started again.
			Intent intent1 = new Intent(context, TabHostActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent1);

			eventHandled = true;
			break;
		}
		return eventHandled;

	}

	// changing the type of the date by function
	public String StringDateToDate(String StrDate) throws ParseException {
		// Parses ISO-8601 text, prints and reparses it in the full ISO dateTime form, then formats
		// it as the full month name, day, a comma and the year.
		DateTime date = new DateTime(StrDate);
		DateTimeFormatter dtfOut = ISODateTimeFormat.dateTime();
		String dateString = dtfOut.print(date);
		System.out.println("dateString=" + dateString);
		DateTime output = dtfOut.parseDateTime(dateString);
		String formeddate = output.toString("MMMM d,yyy");
		

		return formeddate;
	}

	// inflate the menu again for each click
	public View getView(final int _position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given; recycled rows reuse the holder
		// kept in their tag.
		if (v == null) {

			v = inflater.inflate(R.layout.bookmark_layout, parent, false);

			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		SharedPreferences sharedpreferences = v.getContext()
				.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		String font = sharedpreferences.getString("fontname", "Quran-1");

		Typeface arabicfont;
		// Any stored name containing Quran-1, or no stored name at all, selects al-quranalkareemb;
		// another name such as Amiri-Regular selects AdobeArabic.
		if (font.contains("Quran-1")) {
			arabicfont = Typeface.createFromAsset(
					context.getAssets(), "fonts/al-quranalkareemb.ttf");
		} else {
			arabicfont = Typeface.createFromAsset(
					context.getAssets(), "fonts/AdobeArabic-Regular.otf");
		}

		TextView surano = (TextView) v.findViewById(R.id.suraname);
		surano.setText(values.get(_position).Suraname);
		surano.setTypeface(arabicfont);

		TextView t2 = (TextView) v.findViewById(R.id.verseno);
		t2.setText("Verse : " + values.get(_position).Verseid);
		TextView t3 = (TextView) v.findViewById(R.id.postdate);
		try {
			t3.setText(StringDateToDate(values.get(_position).trans));
		} catch (ParseException e) {
			// On ParseException the raw trans text is shown unchanged.
			t3.setText(values.get(_position).trans);
		}

		// value maping with the suttable view
		holder.position = _position;

		// popup menu for reading or deleting the bookmark
		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				PopupMenu popupMenu = new PopupMenu(context, v);
				popupMenu.setOnMenuItemClickListener(bookmarkadapter.this);
				popupMenu.inflate(R.menu.bookmarkmenu);
				popupMenu.show();
				// show does not wait for a choice, and the fields are set in the same click before
				// any menu item can be picked, so onMenuItemClick sees this row.
				suraid = values.get(_position).suraid;
				verseid = values.get(_position).Verseid;
				length = values.get(_position).arabic;
				recitor = values.get(_position).recitor;

			}

		});
		return v;
	}

	static class ViewHolder {
		int position;
		LinearLayout ll_background;

		public ViewHolder(View v) {
		}
	}

}
