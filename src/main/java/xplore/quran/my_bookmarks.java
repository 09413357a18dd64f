/*
 * Lists the saved bookmarks, newest first by dateadded. onCreate reads every row of the bookmark
 * table into quran objects by column position (1 sura id, 2 verse id, 3 translation, 4 Arabic
 * text, 5 reciter). It then looks up each bookmark's sura name in the quran table and hands the
 * list to bookmarkadapter for the list view.
 */
package xplore.quran;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class my_bookmarks  extends Activity{
	private SQLiteDatabase database;
	private static final String DB_NAME = "quranAE.sqlite";
	private ArrayList<quran> suranames;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mybookmarks);
	        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
	        database = dbOpenHelper.openDataBase();
    		Cursor cursor = database.rawQuery(
				 "select * from bookmark order by dateadded desc ",null);

		        suranames = new ArrayList<quran>();
		        cursor.moveToFirst();

		        if (!cursor.isAfterLast()) {
		            do {
		            	
		            	 quran q =new quran();
		            	q.Verseid = cursor.getString(2) ;
		            	q.suraid = cursor.getString(1)  ;
		            	q.trans =    cursor.getString(3);
		            	q.arabic =   cursor.getString(4) ;
		            	q.recitor =    cursor.getString(5);
		            	
		            	suranames.add(q);
		                
		     		// look up the sura name for the bookmarked sura
		     		Cursor fc = database.rawQuery(
					 "select distinct suraname from quran where suraid=? ",new String[]{q.suraid});

		     			           fc.moveToFirst();
		     			          q.Suraname = fc.getString(0) ;
		     			          fc.close();
		     			           
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		        
		        ListView lv = (ListView) findViewById(android.R.id.list);
	        	 bookmarkadapter la = new bookmarkadapter(getApplicationContext(),
			                suranames);
                lv.setAdapter(la);

	 }
		 
}
