/*
 * Lists the sura names from the bundled database, in Arabic or English depending on the
 * "arabicchapter" preference, and shows a progress dialog while loading. onCreate opens the
 * database and reads the preference. A background thread then posts the load, the database close
 * and the list setup to the UI thread, and dismisses the dialog. readsura opens printsurah for the
 * tapped item.
 */
package xplore.quran;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class qurancontent extends ListActivity  {
  private SQLiteDatabase database;
    private static final String DB_NAME="quranAE.sqlite";
    private static final String TABLE_NAME="quran";
    private   ArrayList<quran> suranames;
    public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
  /**
   * Used as a column expression, so the query returns distinct name and id pairs, one per sura
   * when all of its rows share a name.
   */
  private static final String suraname="distinct suraname";
    private   ListView listView;

public static final String MyPREFERENCES = "MyPrefs" ;
String achapter;
private ProgressDialog progressDialog;
    public void onCreate(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading please wait");
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.show();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_content);
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        database = dbOpenHelper.openDataBase();
        SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // Any value containing "on" selects the Arabic names; the default is "on".
        achapter=settings.getString("arabicchapter", "on");
        new Thread() {
            public void run() {
                try {
                         runOnUiThread(new Runnable() {
                        public void run() {
                            fillsuranames();
                            // The database is closed right after its only query, so fillsuranames
                            // must run before this line.
                            database.close();
                            setUpList();

                        }
                    });
                } catch (Exception e) { }
                progressDialog.dismiss();
            }
        }.start();
    }
    private void fillsuranames() {
        suranames=new ArrayList<quran>();
        Cursor cursor;
        if(achapter.contains("on"))
            cursor=database.query(TABLE_NAME, new String[]{suraname,"suraid"}, null, null, null, null, "suraid");
        else {
            cursor=database.query(TABLE_NAME, new String[]{"distinct engsuranames","suraid"}, null, null, null, null, "suraid");

        }
            cursor.moveToFirst();
        if(!cursor.isAfterLast())
        {
            do{
                quran q=new quran();
                q.suraid=cursor.getString(1);
                q.Suraname=cursor.getString(0);
                suranames.add(q);
            }while (cursor.moveToNext());
        }
        cursor.close();
    }
    private void  setUpList() {
        ListView lv = (ListView) findViewById(android.R.id.list);
        suralistadapter la= new suralistadapter(getApplicationContext(), suranames);
        lv.setItemsCanFocus(false);
    setListAdapter(la);
    }
    /**
     * Opens printsurah with the name of the adapter item at pos as the message.
     */
    public void readsura(int pos){
    	Intent intent = new Intent().setClass(this, printsurah.class);
    	// The message is the sura name alone, taken from the adapter item at pos.
    	intent.putExtra(EXTRA_MESSAGE, ((quran) getListAdapter().getItem(pos)).Suraname);
    	startActivity(intent);
    	
    }
    }
