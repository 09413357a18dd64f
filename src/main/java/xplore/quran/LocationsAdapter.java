/*
 * Binds a list of quran verse records to rows showing the verse number, the Arabic text and its
 * translation, with fonts and sizes read from the MyPrefs preferences. Tapping a row highlights
 * it, copies that verse's sura id, verse id, Arabic text and translation into adapter fields, and
 * opens a popup menu whose clicks come back to onMenuItemClick. That method reads those fields to
 * share the verse by SMS, to save and share a screenshot through saveBitmap, or to insert a
 * bookmark row into quranAE.sqlite. A row therefore has to be tapped before any menu action uses
 * them.
 */
package xplore.quran;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class LocationsAdapter extends ArrayAdapter<quran> implements
		MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
	private final Context context;

	private final List<quran> values;
	/**
	 * translation, suraid, verseid and text hold the verse of the last tapped row and stay null
	 * until the first tap.
	 */
	String translation;

	String suraid;
	String verseid;
	String text;

	RelativeLayout L1;
	/**
	 * The row view most recently returned by getView, which is not necessarily the tapped row;
	 * Snapshot only uses it to reach the window's root view.
	 */
	View myview;
	final int CONTEXT_MENU_DELETE_ITEM = 1;
	final int CONTEXT_MENU_UPDATE = 2;
	LayoutInflater inflater;

	public LocationsAdapter(Context context, List<quran> values) {
		super(context, R.layout.quranpage, values);
		this.context = context;
		this.values = values;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Static, so every adapter instance shares it. getView resets it to -1 after drawing any row,
	 * so a set position is highlighted only if that row is the next one drawn.
	 */
	public static int selectedItem = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quranpage, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches clear selectedItem, so the highlight lasts for one bind; every other bind
		// paints a recycled view white again.
		if (position == selectedItem) {
			convertView.setBackgroundColor(Color.parseColor("#EEE8AA"));
			selectedItem = -1;
		} else {
			convertView.setBackgroundColor(Color.WHITE);
			selectedItem = -1;
		}

		SharedPreferences prefs = convertView.getContext()
				.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// The Arabic size defaults to 25 and the translation size, under the key transationfont,
		// defaults to 10. setTextSize treats both as scaled pixels.
		int arabicfontsize = prefs.getInt("arabicfont", 25);

		myview = convertView;

		TextView arabic = ((TextView) convertView.findViewById(R.id.arabic));

		prefs = convertView.getContext().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		String fontname = prefs.getString("fontname", "Amiri-Regular");

		// Only a starting value: every branch of the chain below assigns arabicfont again.
		Typeface arabicfont = Typeface.createFromAsset(context.getAssets(),
				"fonts/me_quran.ttf");

		// Names are matched by substring in this order, and the first one that fontname contains
		// wins. For example, the default Amiri-Regular loads fonts/Amiri-Regular.ttf, and a name
		// matching none of them falls back to AdobeArabic-Bold.otf. A new Typeface is built from
		// assets on each bind.
		if (fontname.contains("Adobe Arabic bold"))

			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "AdobeArabic-Bold" + ".otf");
		else if (fontname.contains("me_quran"))

			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "me_quran-webfont" + ".ttf");

		else if (fontname.contains("pdms_saleem"))

			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "pdms_saleem-webfont" + ".otf");

		else if (fontname.contains("Thabit"))

			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "Thabit" + ".ttf");

		else if (fontname.contains("Amiri-Slanted"))

			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "Amiri-Slanted" + ".ttf");

		else if (fontname.contains("DroidNaskh"))

			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "DroidNaskh-Regular" + ".ttf");


		else if (fontname.contains("Amiri-Regular"))

			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "Amiri-Regular" + ".ttf");


		else if (fontname.contains("Adobe Arabic Regular"))


			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "AdobeArabic-Regular" + ".otf");
		else
			arabicfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + "AdobeArabic-Bold" + ".otf");

		TextView surano = (TextView) convertView.findViewById(R.id.surano);
		// Verseid goes to the number view, while the arabic and trans strings below are parsed as
		// HTML.
		surano.setText(values.get(position).Verseid);

		arabic.setText(Html.fromHtml(values.get(position).arabic));
		arabic.setTypeface(arabicfont);
		arabic.setTextSize(arabicfontsize);

		prefs = convertView.getContext().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		int translationfontsize = prefs.getInt("transationfont", 10);

		Typeface myFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/" + "AdobeArabic-Bold" + ".otf");

		TextView trans = ((TextView) convertView.findViewById(R.id.trans));

		trans.setText(Html.fromHtml(values.get(position).trans));
		trans.setTypeface(myFont);
		trans.setTextSize(translationfontsize);


		// Records which position this recycled view now shows.
		holder.position = position;


		final View finalConvertView = convertView;
		// Each bind installs a new listener that captures the current position, so a recycled view
		// reports the verse it shows now rather than an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			{

				// The highlight is set directly on the view and lasts until the row is next bound
				// and painted white.
				finalConvertView.setBackgroundColor(Color.parseColor("#EEE8AA"));
				PopupMenu popupMenu = new PopupMenu(context, v);
				popupMenu.setOnMenuItemClickListener(LocationsAdapter.this);
				popupMenu.inflate(R.menu.menu);
				popupMenu.show();
				// The fields are copied right after show(). Menu clicks are delivered later on the
				// same UI thread, so they always see this verse.
				suraid=values.get(position).suraid;
				verseid=values.get(position).Verseid;
				text=values.get(position).arabic;
				translation=values.get(position).trans;
			}

			}

		});

		return convertView;
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean toReturn = false;

		switch (item.getItemId()) {

			case R.id.sms:

			{

				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				// The body is the Arabic text, the translation and a [sura:verse] tag on separate
				// lines; sura 2, verse 255 ends with [2:255]. FLAG_ACTIVITY_NEW_TASK lets the
				// start work when context is not an Activity.
				sendIntent.putExtra("sms_body",text+"\n"+translation+"\n["+suraid+":"+verseid+"]" );
				sendIntent.setType("vnd.android-dir/mms-sms");
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sendIntent);

				toReturn = true;
			}
			break;
			case R.id.Snapshot:
			{


				// getRootView climbs from the last bound row to the window's top view, so the
				// capture covers the whole window content, not just the tapped row.
				L1 = (RelativeLayout) myview.findViewById(R.id.lauout1);
				View screen = L1.getRootView();
				screen.setDrawingCacheEnabled(true);
				Bitmap bitmap = screen.getDrawingCache();
				// When the write fails, saveBitmap has already shown a toast, so sharing is
				// skipped and true still marks the click as handled.
				if (!saveBitmap(bitmap))
					return true;

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				// Must match the path saveBitmap writes to; both are built from suraid and
				// verseid.
				Uri screenshotUri = Uri.fromFile(new File(  Environment.getExternalStorageDirectory()+"/Xplore Quran/Snapshots/" + suraid + "_" + verseid + ".png"));

				sharingIntent.putExtra(Intent.EXTRA_TEXT, "#XploreQuranPro");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "#XploreQuranPro");
				sharingIntent.putExtra(Intent.EXTRA_TITLE, "#XploreQuranPro");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				sharingIntent.setType("image/png" );
				sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sharingIntent);

				toReturn = true;
			}



			break;


			case R.id.bookmark: {
				ContentValues initialValues = new ContentValues();

				DateTime dt = new DateTime();
				DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
				String str = fmt.print(dt);
				// The stored dateadded is the ISO text, so my_bookmarks can sort on it.
				// bookmarkadapter shows it as month name, day and year.

				initialValues.put("suraid", suraid);
				initialValues.put("verseid", verseid);
				initialValues.put("dateadded", str);
				SharedPreferences pref = getContext().getSharedPreferences("",
						Context.MODE_PRIVATE);
				// length is reset to 0 after being read, so it is stored with one bookmark. The
				// reciter is read from the recitorname key, while a separate recitor key is the
				// one cleared.
				Integer length = pref.getInt("length", 0); // getting Integer
				initialValues.put("time", length);

				SharedPreferences pref2 = getContext().getSharedPreferences("",
						Context.MODE_PRIVATE);
				String recitorname = pref2.getString("recitorname", "Luhaiden"); // getting
				// String
				initialValues.put("recitor", recitorname);
				SharedPreferences pref3 = getContext().getSharedPreferences("",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = pref3.edit();
				editor2.putString("recitor", "");
				editor2.commit();

				SharedPreferences pref4 = getContext().getSharedPreferences("",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor4 = pref4.edit();
				editor4.putInt("length", 0);
				editor4.commit();

				// A helper is opened for each bookmark and the database is closed right after the
				// insert, so no connection is kept between clicks.
				ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(
						context, DB_NAME);
				database = dbOpenHelper.openDataBase();

				database.insert("bookmark", null, initialValues);
				database.close();

				toReturn = true;
			}
			break;
		}

		return toReturn;
	}

	private SQLiteDatabase database;

	private static final String DB_NAME = "quranAE.sqlite";

	/**
	 * Writes the bitmap as a PNG to Xplore Quran/Snapshots/<suraid>_<verseid>.png on external
	 * storage (sura 2, verse 255 gives 2_255.png), overwriting an earlier snapshot of the same
	 * verse. It returns whether the write finished.
	 */
	public boolean saveBitmap(Bitmap bitmap) {


		File outDir = new File(Environment.getExternalStorageDirectory()+"/Xplore Quran");
		// mkdir creates only one level, so the parent folder has to be made before Snapshots.
		if (!outDir.exists()) {
			outDir.mkdir();
		}

		File outDir1 = new File(Environment.getExternalStorageDirectory()+"/Xplore Quran/Snapshots");
		if (!outDir1.exists()) {
			outDir1.mkdir();
		}

		File imagePath = new File(Environment.getExternalStorageDirectory()+"/Xplore Quran/Snapshots/" + suraid + "_" + verseid + ".png");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// The toast appears only after the write succeeds. A failure has its own toast, and
			// false tells Snapshot to share nothing.
			Toast.makeText(getContext(),
					"ScreenShot saved in Xplore Quran folder", Toast.LENGTH_SHORT)
					.show();
			return true;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		Toast.makeText(getContext(), "ScreenShot could not be saved", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Kept in each row's tag so that a recycled row reuses its holder. The constructor binds
	 * nothing, and position is set in getView.
	 */
	class ViewHolder {
		LinearLayout ll_background;
		int position;

		public ViewHolder(View target) {

		}
	}


}
