/*
 * Lists every sura as "suraid - name" from the bundled SQLite database and, when the search button
 * is pressed, opens printsuraverse with the chosen sura number and the typed verse number.
 * onCreate opens the database, fills suranames, closes the database and only then binds the list,
 * so the list works from the copied strings. A row tap only records its 0-based position in the
 * one-element array message. searchbtn_click later reads that position and turns it into a 1-based
 * sura number.
 */
package xplore.quran;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class searchverse extends ListActivity 
{
	private SQLiteDatabase database;
	private ListView listView;
     
    private ArrayList<String> suranames;
    public static final String EXTRA_MESSAGE ="com.example.myfirstapp.MESSAGE";
    
    /**
     * Holds the position the row listener writes, as a one-element array so the anonymous listener
     * can change it; it stays 0 until a row is tapped, so sura 1 is sent by default.
     */
    final  int[] message = new int[1];
    private static final String DB_NAME = "quranAE.sqlite";
     private static final String TABLE_NAME = "quran";
 	 /**
 	  * Passed as a column expression, so the query becomes SELECT distinct suraname, suraid and
 	  * drops repeated (name, id) pairs that come from one row per verse.
 	  */
 	 private static final String sura = "distinct suraname";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
	     database = dbOpenHelper.openDataBase();
		
		this.setContentView(R.layout.search_verse);
		
		fillsuranames();
		// Safe to close here because fillsuranames has already copied every row into suranames and
		// closed its cursor.
		database.close();
		setUpList();
	}
	
	 private void fillsuranames() 
	 {
	       suranames = new ArrayList<String>();
		     Cursor cursor = database.query(TABLE_NAME, new String[] { sura,"suraid" }, 
		    	     null, null, null, null, "suraid" );
		  
	        cursor.moveToFirst();
		 
	        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
	        // skipped and the list stays empty.
	        if (!cursor.isAfterLast()) 
	        {
	            do 
	            {
	            	// Column 1 is suraid and column 0 is suraname, so sura 2 named "Al-Baqarah"
	            	// becomes "2 - Al-Baqarah".
	            	String name = cursor.getString(1)+" - "+cursor.getString(0);
	                suranames.add(name);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	 }
	    
	 private void setUpList() 
	 {
	        setListAdapter( new ArrayAdapter<String>(this,
	                android.R.layout.simple_list_item_1, suranames));
	        
	        listView = getListView();
	         
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	             @Override
	             public void onItemClick(AdapterView<?> parent, View view, int position,
	                                     long id) 
	             {
	            	 // Only the position is stored; nothing is opened until the search button is
	            	 // pressed.
	            	 message[0] = position;
	             }

	        });
	 }
	 	
	public void searchbtn_click(View view)
	{
		EditText txt1 = (EditText)findViewById(R.id.inputayah);
		
		// An empty verse field shows a toast instead of starting the next screen.
		if(txt1.getText().length()>0)
		{
		Intent intent = new Intent(this, printsuraverse.class);
	    
		// Builds "sura verse" from the tapped position plus one: tapping the third row (position
		// 2) and typing 5 sends "3 5".
		String show = (message[0]+1)+" "+txt1.getText();
	    intent.putExtra(EXTRA_MESSAGE, show);
	    
	    startActivity(intent);
		}
		else
			Toast.makeText(this, "Please enter AYAH no", Toast.LENGTH_SHORT).show();
	}
}
