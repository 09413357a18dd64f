/*
 * Lists developer entries, each row showing its title, description and date in the suraname,
 * verseno and postdate views of the developer layout. Rows are recycled through a ViewHolder kept
 * in the view tag. Tapping a row builds a popup menu wired to this adapter, and onMenuItemClick
 * reports read and Delete as handled without acting on them.
 */
package xplore.quran;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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

public class developeradapter extends ArrayAdapter<developer> implements
		MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {

	private final Context context;
	private final List<developer> values;
	// int variables
	final int CONTEXT_MENU_DELETE_ITEM = 1;
	final int CONTEXT_MENU_UPDATE = 2;
	private SQLiteDatabase database;
	private static final String DB_NAME = "quranAE.sqlite";
	String suraid;
	String verseid;
	String length;
	String recitor;
	LayoutInflater inflater;
	public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";

	public developeradapter(Context ctx, List<developer> notes) {
		super(ctx, R.layout.developer, notes);

		this.context = ctx;
		this.values = notes;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// the read and delete options are accepted but do nothing
	public boolean onMenuItemClick(MenuItem item) {
		boolean eventHandled = false;
		switch (item.getItemId()) {
		case R.id.read:
		case R.id.Delete:

			eventHandled = true;

			break;
		}
		return eventHandled;

	}

	// changing the type of the date by function
	public String StringDateToDate(String StrDate) throws ParseException {
		// Same conversion as in bookmarkadapter: ISO text in, full month name, day, comma and year
		// out.
		DateTime date = new DateTime(StrDate);
		DateTimeFormatter dtfOut = ISODateTimeFormat.dateTime();
		String dateString = dtfOut.print(date);
		System.out.println("dateString=" + dateString);
		DateTime output = dtfOut.parseDateTime(dateString);
		String formeddate = output.toString("MMMM d,yyy");
		

		return formeddate;
	}

	public View getView(final int _position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is passed in.
		if (v == null) {

			v = inflater.inflate(R.layout.developer, parent, false);

			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		
		TextView surano = (TextView) v.findViewById(R.id.suraname);
		// The view ids carry the same names bookmarkadapter uses, here holding title and
		// description.
		surano.setText(values.get(_position).title);

		TextView t2 = (TextView) v.findViewById(R.id.verseno);
		t2.setText( values.get(_position).desc);
		TextView t3 = (TextView) v.findViewById(R.id.postdate);
		// date must be non-null, since toString is called on it directly.
		t3.setText(values.get(_position).date.toString());

		// value maping with the suttable view
		holder.position = _position;

		// a popup menu is created on click but never shown
		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				PopupMenu popupMenu = new PopupMenu(context, v);
				popupMenu.setOnMenuItemClickListener(developeradapter.this);

			}

		});
		return v;
	}

	/**
	 * Holds only the position of the row last bound to the view.
	 */
	static class ViewHolder {
		int position;
		LinearLayout ll_background;

		public ViewHolder(View v) {
		}
	}

}
