/*
 * Shows every verse tagged with one topic in an expandable list, with the topic name from the
 * "topicname" intent extra. onCreate opens the database, runs fill to build groupItem (group
 * titles) and childItem (one verse list per group), closes the database, then hands both lists to
 * displaysearchadapter. The first group is expanded. Tapping a verse opens printsuraverse with
 * "suraid verseid", read from the same childItem lists.
 */
package xplore.quran;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;

public class topiclist extends ExpandableListActivity implements ExpandableListView.OnChildClickListener 
{

	
	private SQLiteDatabase database;
	private ListView listView;
     
    private ArrayList<String> suranames;
    private ArrayList<quran> searchayahs ;
    public String searchtxt;
    public String suraid;
    public String mytype;
    
   
     private static final String DB_NAME = "quranAE.sqlite";
     private static final String TABLE_NAME = "quran";
 	 private  static final String verseid = "verseid";

    /**
     * The topic name, used as the only bound argument of the join query.
     */
    String message;
    
    ArrayList<String> groupItem = new ArrayList<String>();
    /**
     * Parallel to groupItem: the list at index i holds the verses of the group titled
     * groupItem.get(i).
     */
    ArrayList<ArrayList<quran>> childItem = new ArrayList<ArrayList<quran>>();
    
     Cursor cursor = null;
     
     @Override
     public void onCreate(Bundle savedInstanceState)
     {
    	 super.onCreate(savedInstanceState);
    	 Intent intent = getIntent();
    	 message = intent.getStringExtra("topicname");
              
    	 ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
         database = dbOpenHelper.openDataBase();
         
         ExpandableListView expandbleLis = getExpandableListView();
         
         expandbleLis.setDividerHeight(2);
         
         expandbleLis.setGroupIndicator(null);
         
         expandbleLis.setClickable(true);
         
         // Must run before database.close and before the adapter is built, since the adapter
         // receives the lists fill produces.
         fill();
         database.close();
         
         displaysearchadapter mNewAdapter = new displaysearchadapter(groupItem, childItem);
         
         mNewAdapter.setInflater((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE), this);
         
         getExpandableListView().setAdapter(mNewAdapter);
         
         expandbleLis.setOnChildClickListener(this);
         
         // fill always adds at least one group, so group 0 exists when the query returned rows.
         expandbleLis.expandGroup(0);
    	 }
     
     
     // Groups the verses of the queried topic by topic name
     private void fill() 
	    {
	       suranames = new ArrayList<String>();
	       searchayahs = new ArrayList<quran>();
	       childItem =new ArrayList<ArrayList<quran>>();
	       
	       // The join pairs each topic row with its verse by sura and verse id; column 3, the
	       // verse's sahiheng text, is stored in the arabic field.
	       cursor = database.rawQuery("select topic.name,topic.suraid,topic.verseid,quran.sahiheng from topic, quran" +
	       		" where quran.suraid=topic.suraid and quran.verseid=topic.verseid and topic.name=?",new String[]{message});
		     
	       cursor.moveToFirst();
	       // The first row is read before the emptiness check, so the query must return at least
	       // one row.
	       String topicname = cursor.getString(0);
	       groupItem.add(cursor.getString(0));
	        if (!cursor.isAfterLast())
	        {
	        	do 
	            {
	        		// Rows whose name contains the current title stay in the current group;
	        		// another name closes it and starts a new one. Since the query filters on one
	        		// exact name, three matching rows give groupItem ["X"] and one child list of
	        		// three verses.
	        		if(cursor.getString(0).contains(topicname))
	        		{
	        			quran obj= new quran();
	            	
                	obj.suraid = cursor.getString(1);
                	obj.arabic = cursor.getString(3);
                	obj.Verseid = cursor.getString(2);
                	

                	
	        			searchayahs.add(obj);	
	        		}
	                	
	        		else
	        		{
	        			childItem.add(searchayahs);
	        			searchayahs = new ArrayList<quran>();
	        			
	        			topicname = cursor.getString(0);
	        			groupItem.add(cursor.getString(0));
	                	quran obj= new quran();
	                	
	                	obj.suraid = cursor.getString(1);
	                	obj.arabic = cursor.getString(3);
	                	obj.Verseid = cursor.getString(2);
	                                	
	                	searchayahs.add(obj);
	        		}
	            } while (cursor.moveToNext());
	           
	        }
	        
	        // Adds the group still open when the loop ends, which the else branch never stores.
	        childItem.add(searchayahs);
	        cursor.close();
	 }
	 
	 private void setUpList()
	 {
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	             @Override
	             public void onItemClick(AdapterView<?> parent, View view, int position,
	                                     long id) 
	             {
	            	
	            	cursor.moveToPosition(position);
	            	String s = cursor.getString(1);
	            	String t = cursor.getString(2);
	            	 
	            	 final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
	            	 Context context = view.getContext();
	            	  Intent i = new Intent(context, printsuraverse.class);
	            	  i.putExtra(EXTRA_MESSAGE, s+" "+t);
	            	  context.startActivity(i);
	            	            	 

	             }
	 
	        });

	 }

	 /**
	  * Opens the tapped verse in printsuraverse with "suraid verseid", as displaysearchtext does.
	  */
	 @Override
	 public boolean onChildClick(ExpandableListView parent, View v,
			 int groupPosition, int childPosition, long id)
	 {
		 // groupPosition and childPosition index childItem directly because the adapter was built
		 // from the same lists.
		 quran verse = childItem.get(groupPosition).get(childPosition);
		 Intent i = new Intent(this, printsuraverse.class);
		 i.putExtra(printsuraverse.EXTRA_MESSAGE, verse.suraid + " " + verse.Verseid);
		 startActivity(i);
		 // Returning false leaves the click not marked as handled.
		 return false;
	 }
	 
}
