/*
 * Lets the user pick a sura from a list and download the audio of each of its verses for the
 * reciter chosen in a spinner. onCreate opens the database, loads the sura names and wires the
 * list, whose tap handler stores the chosen sura number in message[0]. Download, bound to a
 * button, reads that number, counts the sura's verses, builds a URL and a local file name for each
 * verse, and starts one thread per file. Each thread runs downloadFile, which creates the reciter
 * and sura folders under external storage and streams the response into the file.
 */
package xplore.quran;

import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class download_sura extends ListActivity {
	private SQLiteDatabase database;
	private static final String DB_NAME = "quranAE.sqlite";
	private static final String TABLE_NAME = "quran";
	/**
	 * Passed as a column, this puts DISTINCT at the front of the select list, so each sura name
	 * and id pair comes back once.
	 */
	private static final String sura="distinct suraname";
	private ArrayList<String> suranames;
	private ListView listView;
	RadioButton r1,r2;
	TextView cur_val;
	Dialog dialog;
	private Button btnsave;
	String dwnload_file_path;
	String filename;
	/**
	 * Byte count added to by every download thread; totalSize keeps the content length of
	 * whichever response was read last.
	 */
	int downloadedSize = 0;

	int totalSize = 0;
	ProgressBar pb;
	private RadioGroup radioGroup;
	private RadioButton radioButton;
	 /**
	  * A one-element array, so the anonymous click listener can write the chosen sura number; 0
	  * means none has been chosen yet.
	  */
	 final int[] message = new int[1];

	 public final static String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
	 public static final String MyPREFERENCES = "MyPrefs" ;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.downloadsura);
	        
	          ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
	          database = dbOpenHelper.openDataBase();
		        fillsuranames();
		        setUpList();

	    }
	    
	    /** Loads the sura names as "suraid - suraname". */
	  
	    private void fillsuranames() {
		        suranames = new ArrayList<String>();
		        // Rows are ordered by suraid, and the click handler maps list position to sura
		        // number on that order.
		        Cursor cursor = database.query(TABLE_NAME, new String[] {sura,"suraid" }, null, null, null, null,"suraid");
		        cursor.moveToFirst();
		        if (!cursor.isAfterLast()) {
		            do {
		            // Each entry reads "suraid - suraname", with the number first.
		            String name = cursor.getString(1) + " - "+ cursor.getString(0);
		                suranames.add(name);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		        
		    }  
	    
	    public void save(View v)
	    {
	    
	    }
	    
	    /** Shows the sura names and remembers the number of the chosen sura. */
	 
	    private void setUpList() {
		        setListAdapter(new ArrayAdapter<String>(this,
		                android.R.layout.simple_list_item_1, suranames));
		        listView = getListView();
		        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	// List positions start at 0 and sura numbers start at 1: position 0 means
		            	// sura 1. This relies on the list order matching the sura numbering.
		            	// Before any tap, message[0] stays 0 and Download asks for a sura.
		            	message[0] = position + 1;
		           
		            }
		        });
		    }
		    
	   
	
	public void Download(View v)
	{

		Spinner sp1 = (Spinner) findViewById(R.id.recitorspinner);
	    
		  // The spinner's text serves as the reciter's folder in both the remote URL and the local
		  // path.
		  String recitor =sp1.getSelectedItem().toString();
		  if (message[0]==0) {
			  showError("Please select a sura");
			  return;
		  }

		 String mcount="";
		 
		 // COUNT always yields exactly one row, so the loop below reads a single value into
		 // mcount.
		 Cursor cursor = database.rawQuery("select count(verseid) from quran where suraid=?",new String[]{String.valueOf(message[0])});

		 cursor.moveToFirst();
	        if (!cursor.isAfterLast()) {
	            do {
	            	 mcount= cursor.getString(0);
	            	
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        // The loop that follows runs i from 0 through count, which is count+1 values and one
	        // thread each.
	        Integer count=Integer.parseInt(mcount);
	        
        
        // file names on the server are the sura and verse numbers, each zero-padded to three digits
        for (int i=0;i<=count;i++)
        {
        	// The branches choose the padding by range. Sura 2, verse 7 gives 002007.mp3; sura 36,
        	// verse 12 gives 036012.mp3; sura 114, verse 100 gives 114100.mp3. The local name is
        	// not padded, so the first becomes 2_7.mp3.
        	if (i<10)
        	{
        			if (message[0]<10)
        		   {
        			  dwnload_file_path="http://recitations.example/"+recitor+"/00"+message[0]+"00"+i+".mp3";
        			  filename=message[0]+"_"+i+".mp3";
           		   }
        		
        			if (message[0]>=10 && message[0]<100)
             		   {
        				dwnload_file_path="http://recitations.example/"+recitor+"/0"+message[0]+"00"+i+".mp3";
               			 filename=message[0]+"_"+i+".mp3";
                		   }
             		

			if (message[0]>=100)
     		   {
				dwnload_file_path="http://recitations.example/"+recitor+"/"+message[0]+"00"+i+".mp3";
    			 filename=message[0]+"_"+i+".mp3";
        		   } 

        	}
			 else if (i>=10 && i<100)
	        	{
	        		
		        	  if (message[0]<10)
	        		   {
	        		  dwnload_file_path="http://recitations.example/"+recitor+"/00"+message[0]+"0"+i+".mp3";
	        			 filename=message[0]+"_"+i+".mp3";
	           		   }
		        	 	         		   
		        	  if (message[0]>=10 && message[0]<100)
	        		   {
	        		  dwnload_file_path="http://recitations.example/"+recitor+"/0"+message[0]+"0"+i+".mp3";
	        			 filename=message[0]+"_"+i+".mp3";
	           		   }
		        	  
		        	  if (message[0]>=100)
		        		   {
		        			  dwnload_file_path="http://recitations.example/"+recitor+"/"+message[0]+"0"+i+".mp3";
		        			 filename=message[0]+"_"+i+".mp3";
		        		   }
	        		
	        	}
			 else if (i>=100)
			 {
				 if (message[0]<10)
	        		   {
	        		  dwnload_file_path="http://recitations.example/"+recitor+"/00"+message[0]+i+".mp3";
	         			 filename=message[0]+"_"+i+".mp3";
	           		   }
		        	 	         		   
		        	  if (message[0]>=10 && message[0]<100)
	        		   {
	        		  dwnload_file_path="http://recitations.example/"+recitor+"/0"+message[0]+i+".mp3";
	        			 filename=message[0]+"_"+i+".mp3";
	           		   }
		        	  
		        	  if (message[0]>=100)
		        		   {
		        			  dwnload_file_path="http://recitations.example/"+recitor+"/"+message[0]+i+".mp3";
		            			 filename=message[0]+"_"+i+".mp3";
		        		   }
			 }
     
        	     // Each file downloads on its own thread, because Android does not allow network
        	     // access on the main thread. Each thread gets this verse's URL, file name and sura.
        	     final String url=dwnload_file_path;
        	     final String name=filename;
        	     final int sura=message[0];
        	     // The threads are started with no join, so Download returns at once while all
        	     // files load in parallel.
        	     new Thread(new Runnable() {
        	            public void run() {
        		downloadFile(recitor,name,url,sura);
        	            }
        	        }).start();
      }
		
	}
	    

	    
	    /**
	     * Saves the response body of file_path to
	     * <external storage>/Xplore Quran/<recitor>/<sura>/<mfilename>.
	     * Errors are only printed, and the loop in Download moves on.
	     */
	    void downloadFile(String recitor,String mfilename,String file_path,int sura){
	    	
	        FileOutputStream fileOutput;
			try {
				
				URL url = new URL(file_path);
				
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setRequestMethod("GET");
				// A request with output would go out as POST; the recording is fetched with GET.
				urlConnection.setDoOutput(false);
		        urlConnection.connect();
		        // Folders are made one level at a time (root, then reciter, then sura) because
		        // mkdir creates only the last part of a path.
		        File direct = new File(Environment.getExternalStorageDirectory() + "/Xplore Quran");

			    if(!direct.exists()) {
			        direct.mkdir();
			    }

		        File direct2 = new File(Environment.getExternalStorageDirectory() + "/Xplore Quran/"+recitor);

			    if(!direct2.exists()) {
			        direct2.mkdir();
			    }
			    
		        File direct21 = new File(Environment.getExternalStorageDirectory() + "/Xplore Quran/"+recitor+"/"+sura);

			    if(!direct21.exists()) {
			        direct21.mkdir();
			    }
			    
			    File SDCardRoot = Environment.getExternalStorageDirectory();

		        File file = new File(SDCardRoot,"/Xplore Quran/"+recitor+"/"+sura+"/"+mfilename);
		        
				// FileOutputStream creates the file or overwrites an existing one.
				fileOutput = new FileOutputStream(file);
				

				InputStream inputStream = urlConnection.getInputStream();

				// getContentLength returns -1 when the server sends no length.
				totalSize = urlConnection.getContentLength();

				byte[] buffer = new byte[1024];
				int bufferLength = 0;

				// read returns -1 at end of stream; each pass copies up to 1024 bytes.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;

				}
				// close the output stream when complete //
				fileOutput.close();
				inputStream.close();
				urlConnection.disconnect();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (final Exception e) {
			}
		
		}

	    
	    /**
	     * Posts the toast through runOnUiThread, so it can be called from the download threads as
	     * well as from the UI thread.
	     */
	    void showError(final String err){
			runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(download_sura.this, err, Toast.LENGTH_LONG).show();
                }
            });
		 
	    }
	    
	    
	    /**
	     * Builds a dialog from myprogressdialog with a text label, a status line and a progress
	     * bar reset to 0 and drawn with green_progress.
	     */
	    void showProgress(String file_path){
			
			dialog = new Dialog(download_sura.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.myprogressdialog);
			dialog.setTitle("Download Progress");

			dialog.cancel();

	        TextView text = (TextView) dialog.findViewById(R.id.tv1);
	        text.setText("Downloading file ");
	        cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
	        cur_val.setText("Starting download...");
	        dialog.show();

	        pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
	        pb.setProgress(0);
	        pb.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));

		}
	
}
