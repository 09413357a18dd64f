/*
 * Shows the verses that match a text search as an expandable list, with one group per sura name
 * and the matching verses as that group's children. onCreate splits the incoming message into
 * sura, search text and search type, then setChildGroupData queries the quran table and fills the
 * parallel lists groupItem and childItem: group n's name sits at groupItem index n and its verses
 * at childItem index n. The cursor and database are closed before the adapter is built, so the
 * list shows only these in-memory copies. Tapping a verse passes its sura and verse ids on to
 * printsuraverse.
 */
package xplore.quran;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class displaysearchtext extends ExpandableListActivity implements ExpandableListView.OnChildClickListener{
	private SQLiteDatabase database;
	private static final String DB_NAME = "quranAE.sqlite";
	private static final String TABLE_NAME = "quran";
	private static final String suraname="suraname";
    private static final String verseid="verseid";
	private ListView listView;
	 public final static String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
	 public String suraid;
	 public String searchtxt;
	 public String mytype;
	 /**
	  * Sura names, one per group, kept index-aligned with childItem, which holds the matched
	  * verses of each group.
	  */
	 ArrayList<String> groupItem = new ArrayList<String>();
	  ArrayList<ArrayList<quran>> childItem = new ArrayList<ArrayList<quran>>();
		/**
		 * Shared by setChildGroupData, which stores each query result here, and onCreate, which
		 * closes it once the lists are built.
		 */
		Cursor cursor = null;
		/**
		 * Verse list of the group being filled; in the whole-text search a new one replaces it
		 * each time the sura changes.
		 */
		private ArrayList<quran> searchayahs;
	 
       
       
       
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
	        database = dbOpenHelper.openDataBase();
	        Intent intent = getIntent();
			String message = intent.getStringExtra(EXTRA_MESSAGE);
	        // message format: "<suraid> <searchtext> <type>"
	        String prefix[] = message.split(" ");
	        // The first field is the sura and the last the type; the search text between them may
	        // hold several words. For example, "2 mercy of sura" gives suraid "2", searchtxt
	        // "mercy of" and mytype "sura".
	        suraid = prefix[0];
	        searchtxt = message.substring(prefix[0].length() + 1, message.lastIndexOf(" "));
	        mytype = prefix[prefix.length - 1];
	        
	        ExpandableListView expandbleLis = getExpandableListView();
	        expandbleLis.setDividerHeight(2);
	        expandbleLis.setGroupIndicator(null);
	        expandbleLis.setClickable(true);

	        // setGroupData has no body, so groupItem is filled only by setChildGroupData.
	        setGroupData();
	        setChildGroupData();
	        // The lists now hold copies of every row needed, so the cursor and database can be
	        // closed before anything is displayed.
	        if (cursor != null)
	        	cursor.close();
	        database.close();

	        displaysearchadapter mNewAdapter = new displaysearchadapter(groupItem, childItem);
	        // An empty groupItem means no row was read. On an empty result, getString fails inside
	        // setChildGroupData's try, the catch leaves the lists empty, and no adapter is set.
	        if (groupItem.isEmpty())
	        {
	        	    Toast.makeText(this, "No result found", Toast.LENGTH_SHORT).show();
	        }
	        else{
	        mNewAdapter
	                .setInflater(
	                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),this);
	        getExpandableListView().setAdapter(mNewAdapter);
	        expandbleLis.setOnChildClickListener(this);
	        }
}

	public void setGroupData() {

	}
	
	/**
	 * Runs one of two searches chosen by mytype: "sura" matches only within the sura given by
	 * suraid, and "quran" matches across the whole table. The column searched and shown comes from
	 * the "searchoption" preference, which defaults to English. Each match is a LIKE with the text
	 * wrapped in %, so it can appear anywhere in the verse; for searchtxt "light" the argument is
	 * "%light%".
	 */
	public void setChildGroupData() {
	
searchayahs = new ArrayList<quran>();

		 // Replaces the field's initial list, so earlier results are dropped before filling.
		 childItem = new ArrayList<ArrayList<quran>>();
		 
		 SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		    String searchoption=sharedpreferences.getString("searchoption", "English");
   
		    // The test is contains after trim, so a type string holding "sura" takes this branch
		    // even if it also holds "quran".
		    if ( mytype.trim().contains("sura"))
		    {
			
                  try {
                  
                  if (searchoption.contains("English"))
                  {
				      // English matches on and returns sahiheng. Whatever the language, column 3
				      // of each query is the text stored in the verse's arabic field.
				      cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid","sahiheng" }, "suraid=?"+ " and "+"sahiheng"+" like? ", new String[] { suraid,"%"+searchtxt+"%" }, null, null,null);
                  }
                  else  if (searchoption.contains("Arabic"))
                      {
        				      // For Arabic, the match runs on simplequran while the shown text
        				      // comes from Ayahtext1.
        				      cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid","Ayahtext1" }, "suraid=?"+ " and "+"simplequran"+" like? ", new String[] { suraid,"%"+searchtxt+"%" }, null, null,null);
                  }
                  else  if (searchoption.contains("Urdu"))
                  {
    				      cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid","Ayahtexturdu" }, "suraid=?"+ " and "+"ayahtexturdu"+" like? ", new String[] { suraid,"%"+searchtxt+"%" }, null, null,null);
              }
                  else
                  {
                      // Any other option is used directly as the column to match and show, so the
                      // stored preference must equal an existing column of the quran table.
                      cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid",searchoption }, "suraid=?"+ " and "+searchoption+" like? ", new String[] { suraid,"%"+searchtxt+"%" }, null, null,null);

                  }
                  cursor.moveToFirst();
                  // All rows here share one sura, so a single group is added, named from the first
                  // row.
                  groupItem.add(cursor.getString(1));
                
                      while (!cursor.isAfterLast()) {
                    	  quran objquran=new quran();
                    	  objquran.suraid=(cursor.getString(0));
                    	  objquran.arabic =  cursor.getString(3);
                    	  objquran.Verseid = cursor.getString(2);
                        	
                    	  searchayahs.add(objquran);
                    	  cursor.moveToNext();
                   
                   }
               
                    // The single group's verse list goes in at index 0, matching the one group
                    // name.
                    childItem.add(searchayahs);
                  } catch (Exception e) {
				
			}
		    }
		    
		    
		    else if ( mytype.trim().contains("quran"))
		    {
		    
		    try {
		    	
             
		    	if (searchoption.contains("English"))
		    	{
		    	
		     cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid","sahiheng" }, " "+"sahiheng"+" like? ", new String[] {"%"+searchtxt+"%" }, null, null,null);

		    	}
		    	else if (searchoption.contains("Arabic"))
		    	{
		    		 cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid","ayahtext1" }, " "+"simplequran"+" like? ", new String[] {"%"+searchtxt+"%" }, null, null,null);
		    	}
		    	
		    	else if (searchoption.contains("Urdu"))
		    	{
		    		 cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid","ayahtexturdu" }, " "+"ayahtexturdu"+" like? ", new String[] {"%"+searchtxt+"%" }, null, null,null);
		    	}
		    
		    	else
		    	{
		    		 cursor = database.query(TABLE_NAME, new String[] { "suraid","suraname","verseid",searchoption }, " "+searchoption+" like? ", new String[] {"%"+searchtxt+"%" }, null, null,null);
				
		    	}
		    		
		    	cursor.moveToFirst();
		 
		     // nowsura tracks the current group's sura name; the first row opens the first group.
		     String nowsura = cursor.getString(1);
		     groupItem.add(cursor.getString(1));

		        // group the matching verses by sura, starting a new group when the sura changes
		        while (!cursor.isAfterLast()) {
		      
		        		String checksura = cursor.getString(1);

		        		// A row stays in the current group while its sura name equals the
		        		// current group's name.
		        		if (checksura.equals(nowsura))
		        		{
		        			 quran objquran=new quran();
		                     objquran.suraid=(cursor.getString(0));
		                     objquran.arabic =  cursor.getString(3);
		                     objquran.Verseid = cursor.getString(2);
		                     	
		                     searchayahs.add(objquran);
		            		
		        		}
		        		else
		        		{
		        			// On a sura change, the finished list is stored, a new list and group
		        			// name are started, and this row becomes the new group's first verse.
		        			// Grouping relies on rows of one sura arriving next to each other:
		        			// rows for suras A, A, B, A give three groups, named A, B and A again.
		        			childItem.add(searchayahs);

		                    searchayahs = new ArrayList<quran>();

		                    nowsura = cursor.getString(1);
			        		groupItem.add(cursor.getString(1));

		                     quran objquran2=new quran();
		                     objquran2.suraid=(cursor.getString(0));
		                     objquran2.arabic =  cursor.getString(3);
		                     objquran2.Verseid = cursor.getString(2);
		                     	
		                     searchayahs.add(objquran2);
		        		}

		                    cursor.moveToNext();
		            
		        }
		        
		        // The last group's list is added after the loop, because inside it a list is
		        // stored only on a sura change; this keeps childItem as long as groupItem.
		        childItem.add(searchayahs);
		   	 	 
		        }
		        catch (Exception e) {
		        
				}		
		      
		    }
		    
	}

	private void setUpList() {
		 final int[] message = new int[1];
		      
		        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	message[0] = position ;

		                cursor.moveToPosition(position);
				        String suraid = cursor.getString(0);
				        String verse = cursor.getString(2) ;

				        printsuraverse(suraid,verse);
		            }
		        });
		    }
		    

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		  // groupPosition and childPosition index the same lists the adapter was built from, so
		  // they pick the tapped verse directly.
		  String suraid = childItem.get(groupPosition).get(childPosition).suraid;
          String verse = childItem.get(groupPosition).get(childPosition).Verseid ;
        
	        printsuraverse(suraid,verse);
		
		// Returning false tells the list view that the click was not consumed.
		return false;
	}
	
	/**
	 * Opens printsuraverse with the sura and verse ids joined by a space under EXTRA_MESSAGE; sura
	 * 2, verse 255 sends "2 255".
	 */
	public void  printsuraverse(String suraid,String ayahid)
	{
		 Intent intent = new Intent(this, printsuraverse.class);
		    String myfinaltext= suraid+" "+ayahid;
		    intent.putExtra(EXTRA_MESSAGE, myfinaltext);
		    startActivity(intent);
		
	}

}
