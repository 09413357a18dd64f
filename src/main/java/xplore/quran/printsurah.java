/*
 * Shows one surah's verses in a list and plays or downloads its recitation one ayah per mp3 file.
 * onCreate sizes the header controls from the full screen size, reads the surah name passed in the
 * intent, opens the bundled SQLite database, fills a reciter chooser in the action bar, then
 * starts Loaddata. Loaddata runs fillsura on a worker thread, which reads rows from the database
 * (Verse by Verse) or from a bundled JSON asset (Word by Word), then runs setUpList on the UI
 * thread. Play builds per-ayah file names into suralist and either hands them to playfile, which
 * chains ayahs through completion callbacks and highlights the current row, or offers to queue
 * them with DownloadManager. The fields i, totalayahs, path, player, length, suraid and myrecitor
 * carry state between these steps; previous and next restart the activity for the neighbouring
 * surah.
 */
package xplore.quran;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class printsurah extends ListActivity {
	private String[] items;
	
	private Button startBtn;
	ListView lv;
    /**
     * Intent extra key that carries the surah name; onCreate reads it, and previous and next write
     * it.
     */
    public final static String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    String message;
    /**
     * Ayah count of the current surah, taken from a count query by Play and startdownload; it
     * stays null until one of them runs.
     */
    Integer totalayahs;
    MediaPlayer mp;
    Integer count;
    /**
     * Index into suralist of the ayah being played, which is also the highlighted list row; 0 is
     * the first ayah.
     */
    int i;
    /**
     * Reset by Play and incremented after each completed ayah.
     */
    int audioindex;
    boolean isplaying;
    /**
     * The one MediaPlayer in use; playfile replaces it, the last ayah's completion nulls it, and
     * onDestroy releases it.
     */
    MediaPlayer player;
    /**
     * Screen size in pixels, including system bars where the API level allows it.
     */
    int heightPixels; 
    int widthPixels; 
    /**
     * Id returned by the most recent enqueue, overwritten for every ayah queued.
     */
    private long downloadReference;
    private DownloadManager downloadManager;
    
    private static final String TABLE_NAME = "quran";
    private static final String DB_NAME = "quranAE.sqlite";
    /**
     * Column that holds the Arabic text in Verse by Verse mode.
     */
    private static final String ayahtext="ayahtext1";
    private SQLiteDatabase database;
    /**
     * Number of the shown surah as a string, set from the query rows in fillsura and used to build
     * audio folder and file names.
     */
    private String suraid;
    /**
     * Rows handed to LocationsAdapter, one quran object per ayah in verse order.
     */
    private ArrayList<quran> suranames;
    private ListView listView;
    /**
     * Parsed JSON entries for the Word by Word view, each a map with surah, ayah and verse keys.
     */
    ArrayList<HashMap<String, String>> verselist;
    private int position;
    LocationsAdapter la = null;
	private ProgressDialog progressDialog;
	String finalFilename = "";
	MenuItem pausebtn;
	MenuItem playbtn;
	/**
	 * Folder of the current surah's audio files: external storage, then the app folder, then the
	 * reciter label, then the surah number.
	 */
	String path; 
	// Progress Dialog
    private ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private MenuItem refreshMenuItem;
    Button t4;
    String dwnload_file_path;
    String filename;
    /**
     * One-element array holding the surah number as an int while startdownload builds names.
     */
    final int[] message1 = new int[1];
    /**
     * Sized totalayahs+1 so that the index equals the ayah number; index 0 is left empty.
     */
    String[] files=null;
    /**
     * Playback position in milliseconds saved on pause; 0 means nothing is paused, and choosing a
     * reciter also resets it.
     */
    int length=0;
	/**
	 * Reciter label chosen in the action bar, used both as a local folder name and as a path
	 * segment of the download address.
	 */
	String myrecitor;
	private ActionBar actionBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.printsurah);
		registerForContextMenu(getListView());
		 // getMetrics excludes system decorations, so the two blocks below replace the size with
		 // the full display size by reflection; any exception keeps the getMetrics values.
		 WindowManager w = getWindowManager();
	     Display d = w.getDefaultDisplay();
	     DisplayMetrics metrics = new DisplayMetrics();
	     d.getMetrics(metrics);
	     widthPixels=metrics.widthPixels;
	     heightPixels=metrics.heightPixels; 

	    // includes window decorations (statusbar bar/menu bar)
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
	        try {
	            // Used on API 14 to 16 only.
	            widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
	            heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
	        } catch (Exception ignored) {
	        }

	    // includes window decorations (statusbar bar/menu bar)
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	        try {
	            // Used from API 17 onward, where getRealSize fills the Point with the full display
	            // size.
	            Point realSize = new Point();
	            Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
	            widthPixels = realSize.x;
	            heightPixels = realSize.y;
	        } catch (Exception ignored) {
	        }
	    
		TextView header=(TextView)findViewById(R.id.header);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        final float scale = this.getResources().getDisplayMetrics().density;
	     	// The header takes 49% of the full width, so 1080 px gives (int)(529.2) = 529 px.
	     	lp.width = (int) (widthPixels*.49);
	        // dp to px with rounding: 23 dp at density 2.0 gives (int)(46 + 0.5) = 46 px.
	        lp.topMargin = (int) (23.0f*scale + 0.5f);
	        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        header.setLayoutParams(lp);
	        header.setGravity(Gravity.CENTER_HORIZONTAL);
	        
	        Button surano = (Button)findViewById(R.id.suranumber);

	        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        // Surah number button: 25 by 32 dp, pinned with margins at the top left.
	        lp2.leftMargin = (int) (15.0f*scale + 0.5f);
	        lp2.topMargin = (int) (12.0f*scale + 0.5f);
	        lp2.width = (int) (25.0f*scale + 0.5f);
	        lp2.height = (int) (32.0f*scale + 0.5f);
	        surano.setLayoutParams(lp2);
	        surano.requestLayout();
	        
	        Button totalayahs = (Button)findViewById(R.id.totalayahs);

	        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        // Ayah count button mirrors the surah button on the right edge.
	        lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        lp3.width = (int) (25.0f*scale + 0.5f);
	        lp3.height = (int) (32.0f*scale + 0.5f);
	        lp3.rightMargin = (int) (15.0f*scale + 0.5f);
	        lp3.topMargin = (int) (12.0f*scale + 0.5f);
	        totalayahs.setLayoutParams(lp3);
	        totalayahs.requestLayout();
	       
		Intent intent = getIntent();
		// The name is Arabic or English depending on the arabicchapter preference, and fillsura
		// matches it against the column of that language.
		message= intent.getStringExtra(EXTRA_MESSAGE);
		// The database stays open for the life of the activity and is shared by every query below.
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this,DB_NAME);
        database= dbOpenHelper.openDataBase();
        
        actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        
       
        
        // Each label is also a folder name and a path segment, so the list position maps straight
        // to a storage location.
        final String[] actions = new String[]{
                 "Ahmad-Al-ajmi",
                 "Mishary-Alafasay",
                 "Mahir-Al-Muaiqly",
                 "Saud-Shuraim",
                 "Mohsin-Al-Qasim",
                 "Minshawy-Mujawwad",
                 "Eng-Translation",
                 "Farhat-Hashmi(word-by-word)",
                 "Urdu-Translation",
         };
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                       android.R.layout.simple_spinner_dropdown_item, actions);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        
        ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {
              @Override
              public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            	  // Clearing length keeps a pause under one reciter from being resumed as another
            	  // reciter's audio.
            	  length=0;
            	  myrecitor=actions[itemPosition];
                    return false;
              }
        };
        getActionBar().setListNavigationCallbacks(adapter, navigationListener);

        // Title visibility false
        actionBar.setDisplayShowTitleEnabled(false);
        // Show action bar
        actionBar.show();
		i=0;
	
	// The argument is ignored; Loaddata loads the verses off the UI thread and builds the list
	// when it finishes.
	Loaddata work=new Loaddata();
	work.execute("a");
		
}
       
	/**
	 * Leaving the screen, or moving to another sura, which restarts it, stops the recitation.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// player may already be null after the last ayah finished, because that completion
		// releases and clears it.
		if (player!=null)
			player.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.printsurah, menu);
		// Kept so the completion callback in playfile can re-enable Play.
		playbtn= menu.findItem(R.id.play);
		return super.onCreateOptionsMenu(menu);
		
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After the loop below this local holds the last ayah's name, so the existence check tests
		// that file: surah 2 with 286 ayahs checks 2_286.mp3.
		String filename = null;
	    switch (item.getItemId()) {
			case R.id.Forward:
				// The guard keeps i below the last ayah index; playfile then releases the stopped
				// player and creates one for the new file.
				if (player!=null && i < totalayahs-1) {
					player.stop();
					i++;
				    finalFilename = suralist.get(i);
					playfile(finalFilename,path);
					
				}
				return true;
			case R.id.backword:
				// Mirror of Forward, stopping at the first ayah.
				if (player!=null && i>0){
					player.stop();
					i--;
				    finalFilename = suralist.get(i);
					playfile(finalFilename,path);
					
				}
				return true;
			case R.id.play:
				
				String mcount = "";
				// The aggregate returns a single row; the loop just keeps its value as a string.
				Cursor cursor = database.rawQuery(
						"select count(verseid) from quran where suraid=?",
						new String[]{String.valueOf(suraid)}
						);
				cursor.moveToFirst();		
				if (!cursor.isAfterLast()) {
					do {
						
						mcount = cursor.getString(0);
					} while (cursor.moveToNext());
				}
				cursor.close();
				totalayahs=Integer.parseInt(mcount);
				audioindex=0;
				files=new String[totalayahs+1];
				// This loop variable shadows the field i, so the current-ayah index is left as it
				// was.
				for(int i=1;i<=totalayahs;i++){
					if (i<10){
							// Surah 3 ayah 7 gives local name 3_7.mp3 and files[7] = 003007.mp3.
							filename=suraid+"_"+i+".mp3";
							files[i]="00"+suraid+"00"+i+".mp3";
							suralist.add(suraid+"_"+i+".mp3");
						}
					else{
							filename=suraid+"_"+i+".mp3";
							// Surah 3 ayah 12 gives 3_12.mp3 and files[12] = 003012.mp3, since
							// only one 0 pads two-digit ayahs.
							files[i]="00"+suraid+"0"+i+".mp3";
							suralist.add(suraid+"_"+i+".mp3");
						}
					
				}
				// Must match the folder startdownload writes to, or Play never finds the
				// downloaded files.
				path = Environment.getExternalStorageDirectory()+"/Xplore Quran/"+myrecitor+"/"+suraid;
				
				File f=new File(path+"/"+filename);
				if(f.exists()){
					try {
						// Uses the field i, so Play resumes at the ayah index left by Forward,
						// backward or the last completion.
						finalFilename = suralist.get(i);
						// A player is created here only when starting from the first ayah with
						// nothing playing or paused, and the one it replaces is released. For later
						// ayahs, playfile is relied on to create it.
						if(i==0 && length==0 && (player==null || !player.isPlaying()))
						{
							if(player!=null) player.release();
							player=MediaPlayer.create(this, Uri.parse(path+"/"+finalFilename));	
						}
						// A pause keeps the position in length, and the next Play resumes the same
						// player there. A missing first file leaves player null, and playfile moves
						// on to the next ayah.
						if(player!=null && player.isPlaying())
						{
							// The same player is kept, so a later Play resumes at this position.
							length=player.getCurrentPosition();
							player.pause();
						}
						else if(length>0){
							player.start();
							length=0;
						}
						else{
								// Fresh start: playfile releases any player, creates one for this
								// ayah and chains the rest.
								playfile(finalFilename, path);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				else{
					
					// Shown when the files are not on the device, letting the user queue every
					// ayah of the surah.
					final Dialog dialog = new Dialog(this);
					dialog.setContentView(R.layout.mydialog);
					dialog.setTitle("Download File");
			 
					// set the custom dialog components - text, image and button
					TextView text = (TextView) dialog.findViewById(R.id.text);
					text.setText("Connect your Wifi and Press Download to Download Selected File");
					ImageView image = (ImageView) dialog.findViewById(R.id.image);
					image.setImageResource(R.drawable.ic_launcher);
			 
					Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
					// close the dialog and start downloading the surah
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							// Uses the surah loaded by fillsura and the reciter chosen at the time
							// of the click.
							startdownload(suraid);
						}
					});
					Button dialogButton1 = (Button) dialog.findViewById(R.id.cancel);
					// if button is clicked, close the custom dialog
					dialogButton1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
			 
					dialog.show();
				}
				 return true;

		    default:
					return super.onOptionsItemSelected(item);
		    }
	}
	
	

	 /**
	  * Queues one DownloadManager request per ayah of surah surano for the current reciter, saving
	  * each as surah_ayah.mp3 in the folder Play reads from.
	  */
	 public void startdownload(String surano) {
		 String mcount = "";
			Cursor cursor = database.rawQuery(
					"select count(verseid) from quran where suraid=?",
					new String[]{String.valueOf(surano)}
					);
			cursor.moveToFirst();		
			if (!cursor.isAfterLast()) {
				do {
					
					mcount = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
			message1[0]=Integer.parseInt(surano);
			// totalayahs is shared with playback, so a download also updates the count Forward and
			// completion use.
			totalayahs=Integer.parseInt(mcount);
			
				
				// Runs from 0 to totalayahs inclusive, so a 7-ayah surah queues 8 requests, the
				// first with ayah part 000.
				for(int i=0;i<=totalayahs;i++)
				{
			// remote file names are the surah and ayah numbers, each zero-padded to three digits
			if (i < 10) {
				if (message1[0]<10){
					// Surah 2 ayah 5 gives remote name 002005.mp3 and local name 2_5.mp3.
					dwnload_file_path = "http://audio-host.example/"+myrecitor+"/00"+message1[0]+"00"+i+".mp3";
					filename=message1[0]+"_"+i+".mp3";
				}
				if (message1[0]>=10 && message1[0]<100){
					// Surah 36 ayah 5 gives 036005.mp3.
					dwnload_file_path = "http://audio-host.example/"+myrecitor+"/0"+message1[0]+"00"+i+".mp3";
					filename=message1[0]+"_"+i+".mp3";
				}
				if (message1[0]>=100){
					dwnload_file_path = "http://audio-host.example/"+myrecitor+"/"+message1[0]+"00"+i+".mp3";
					filename=message1[0]+"_"+i+".mp3";
				}
				
				
			} else {
				if (i >= 10 && i < 100){
					if (message1[0]<10){
						dwnload_file_path = "http://audio-host.example/"+myrecitor+"/00"+message1[0]+"0"+i+".mp3";
						filename=message1[0]+"_"+i+".mp3";
					}
					if (message1[0]>=10 && message1[0]<100){
						// Surah 36 ayah 45 gives 036045.mp3.
						dwnload_file_path = "http://audio-host.example/"+myrecitor+"/0"+message1[0]+"0"+i+".mp3";
						filename=message1[0]+"_"+i+".mp3";
					}
					if (message1[0]>=100){
						dwnload_file_path = "http://audio-host.example/"+myrecitor+"/"+message1[0]+"0"+i+".mp3";
						filename=message1[0]+"_"+i+".mp3";
					}
				}
				else{
					if (i>=100){
						if (message1[0]<10){
							dwnload_file_path = "http://audio-host.example/"+myrecitor+"/00"+message1[0]+i+".mp3";
							filename=message1[0]+"_"+i+".mp3";
						}
						if (message1[0]>=10 && message1[0]<100){
							dwnload_file_path = "http://audio-host.example/"+myrecitor+"/0"+message1[0]+i+".mp3";
							filename=message1[0]+"_"+i+".mp3";
						}
						if (message1[0]>=100){
							// Surah 2 ayah 255 with message1[0] below 10 takes the branch above
							// instead, giving 002255.mp3; this one covers surahs 100 and up.
							dwnload_file_path = "http://audio-host.example/"+myrecitor+"/"+message1[0]+i+".mp3";
							filename=message1[0]+"_"+i+".mp3";
						}
					}
				}
			}
			// mkdir creates only the last level, so each folder is created in turn; its result is
			// not checked.
			File direct = new File(Environment.getExternalStorageDirectory()+ "/Xplore Quran");

			    if(!direct.exists())
			    {
			    	direct.mkdir();
			    }
			    
			    File direct2 = new File(Environment.getExternalStorageDirectory()+ "/Xplore Quran/"+myrecitor);

			    if(!direct2.exists())
			    {
			    	direct2.mkdir();
			    }
			    
			    File direct21 = new File(Environment.getExternalStorageDirectory()+ "/Xplore Quran/"+myrecitor+"/"+message1[0]);

			    if(!direct21.exists())
			    {
			    	direct21.mkdir();
			    }
			downloadManager=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);
			  
			   Uri Download_Uri = Uri.parse(dwnload_file_path);
			   DownloadManager.Request request1 = new DownloadManager.Request(Download_Uri);
			   
			   //Restrict the types of networks over which the download may proceed.
			   request1.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			   //Set whether this download may proceed over a roaming connection.
			   request1.setAllowedOverRoaming(false);
			   //Set the title of this download, to be displayed in notifications (if enabled).
			   request1.setTitle("Xplore Quran Downloading Please Wait");
			   //Set a description of this download, to be displayed in notifications (if enabled)
			   request1.setDescription(surano+" by"+myrecitor);
			   
			   //Set the local destination for the downloaded file to a path within the public external storage directory
			  request1.setDestinationInExternalPublicDir("/Xplore Quran/"+myrecitor+"/"+message1[0], filename);
			  
			  //Enqueue a new download and save the referenceId
			  downloadReference = downloadManager.enqueue(request1);
			   
				}
			}
	 
	 /**
	  * Local file names in ayah order, appended by Play and indexed by i during playback.
	  */
	 ArrayList<String> suralist = new ArrayList<String>();
ArrayList<String> downloadlist = new ArrayList<String>();
    /**
     * Plays filenamee from path and highlights row i; the completion callback calls it again for
     * the next ayah, so one call plays through to the end of the surah.
     */
    public void playfile(String filenamee, String path)
    {
    	
    	// selectedItem is static on LocationsAdapter; notifying redraws the highlight and
    	// setSelection scrolls to the row.
    	LocationsAdapter.selectedItem = i;
		la.notifyDataSetChanged();
		lv.setSelection(i);
    	// A new player replaces the current one, which is released, only when one already exists.
    	// When none exists, the else branch below advances i and calls again.
    	if (player!=null){
    		player.release();
    		player=MediaPlayer.create(this, Uri.parse(path+"/"+filenamee));
    	}
    	// Clears any pause position so a later Play does not resume a finished or replaced track.
    	length=0;
    	 
        if (player!=null){
                	// Playback starts from the prepared callback rather than right after creation.
                	player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            			
            			@Override
            		   	public void onPrepared(MediaPlayer mp) {
            				mp.start();
            		     }
            
            		});
                	// On completion, either move to the next ayah or, after the last, tear down
                	// and reset.
                	player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer arg0) {
							playbtn.setEnabled(true);
							LocationsAdapter.selectedItem = i;
							la.notifyDataSetChanged();
							lv.setSelection(i);
							// With totalayahs 7, i runs 0 to 6; when the ayah at index 6 finishes,
							// the else branch runs.
							if(i<totalayahs-1){
								i++;
								if (suralist.get(i) != ""){
									 playfile(suralist.get(i),path); //new track is playing NOW
									
								 }else{
									 i++;
									 playfile(suralist.get(i),path);
								 }
							}
							else{
				         		// Releasing and clearing the player, removing the highlight and
				         		// setting i back to 0 makes the next Play start from the first
				         		// ayah.
				         		player.release(); 
				         		player=null;
				         		LocationsAdapter.selectedItem = -1;
								la.notifyDataSetChanged();
								 i=0;
								 lv.setSelection(-1);
							}
							audioindex++;
							
						}
					});
            }
		else{
				// A null player means the file could not be opened, so the next ayah is tried;
				// repeated misses walk forward until i reaches totalayahs-1.
				if(i<totalayahs-1 && player==null) {
					i++;
				    finalFilename = suralist.get(i);
				    player=MediaPlayer.create(this, Uri.parse(path+"/"+finalFilename));
					playfile(finalFilename,path);
					
				}
            } 
    }
    public void previous(View view){
    	
    	// The surah number comes from the button text fillsura set, so this needs loading to have
    	// finished.
    	String new_suraid = String.valueOf(t4.getText());
		int sid=Integer.valueOf(new_suraid);
		
		// Only surah 2 and up have a previous surah.
		if(--sid>0){
		// The activity is restarted for the neighbouring surah with CLEAR_TOP. The name from its
		// first row, in the column the arabicchapter preference picks, is passed as the new message.
		String namecolumn = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("arabicchapter", "on").contains("on") ? "suraname" : "engsuranames";
		// Every ayah row of the surah matches, so only the first row's name is read.
		Cursor cursor = database.query("quran", new String[]{ namecolumn,"suraid" },
				"suraid=?", new String[]{ String.valueOf(sid) }, null, null, null);
		cursor.moveToFirst();		
			{
				
				String suran = cursor.getString(0);
				cursor.close();
				
				Intent intent = new Intent().setClass(getApplication(), printsurah.class);
				intent.putExtra(EXTRA_MESSAGE, suran);
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
			}
		}
    	
    }
    public void next(View view){
    	
    	String new_suraid = String.valueOf(t4.getText());
		int sid=Integer.valueOf(new_suraid);
		
		// Only surahs up to 113 have a next one, since 115 is the bound.
		if(++sid<115){
		String namecolumn = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("arabicchapter", "on").contains("on") ? "suraname" : "engsuranames";
		Cursor cursor = database.query("quran", new String[]{ namecolumn,"suraid" },
				"suraid=?", new String[]{ String.valueOf(sid) }, null, null, null);
		cursor.moveToFirst();		
			{
				String suran = cursor.getString(0);
				cursor.close();
				
				Intent intent = new Intent().setClass(getApplication(), printsurah.class);
				intent.putExtra(EXTRA_MESSAGE, suran);
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
		}
		}
    }
	
	/**
	 * Runs on the Loaddata worker thread and fills suranames with one quran per ayah; buttons are
	 * updated through runOnUiThread because views may only be changed on the UI thread.
	 */
	private void fillsura(String suraname) {
		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		// Chooses the translation column: Urdu and English map to fixed columns, and any other
		// value is used as the column name itself.
		String translationtype1 = sharedpreferences.getString("translationtype", "English");

		suranames = new ArrayList<quran>();
		sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		// on means suraname holds the Arabic name column; anything else matches engsuranames.
		String achapter = sharedpreferences.getString("arabicchapter", "on");
		SharedPreferences sharedpreferences1 = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		 String trans_type = sharedpreferences1.getString("transtype", "Verse by Verse");
		 
		 
		if (trans_type.contains("Verse by Verse")){
				Cursor cursor;
				if(translationtype1.contains("Urdu"))
				
	                {
					if (achapter.contains("on")){
						cursor=database.query("quran", new String[]{ayahtext,"ayahtexturdu","verseid","suraid" },
							"suraname=?", new String[] {suraname}, null, null, null);
					cursor.moveToFirst();
					}
						else{
							cursor=database.query("quran", new String[]{ayahtext,"ayahtexturdu","verseid","suraid" },
									"engsuranames=?", new String[] {suraname}, null, null, null);
							cursor.moveToFirst();
						}
	                }
	                else if (translationtype1.contains("English"))
	                {
	                	if (achapter.contains("on")){
	                			cursor=database.query("quran", new String[]{ayahtext,"sahiheng","verseid","suraid" },
							"suraname=?", new String[] {suraname}, null, null, null);
					cursor.moveToFirst();}
					else{
						cursor=database.query("quran", new String[]{ayahtext,"sahiheng","verseid","suraid" },
	               				"engsuranames=?", new String[] {suraname}, null, null, null);
				        	cursor.moveToFirst();

									}
	                }
	                else
	                {
					// This branch always matches against suraname, whatever achapter says.
					cursor=database.query("quran", new String[]{ayahtext,translationtype1,"verseid","suraid" },
						"suraname=?", new String[] {suraname}, null, null, null);
				cursor.moveToFirst();
	                }
		
			t4 = (Button) findViewById(R.id.suranumber);

	// Each row yields Arabic text, translation, verse id and surah id; suraid ends as the last
	// row's value, which is the same on every row of a surah.
	if (!cursor.isAfterLast()) {
		do {
			quran q=new quran();
			q.arabic=cursor.getString(0);
			q.trans=cursor.getString(1);
			q.Verseid=cursor.getString(2);
			q.suraid=cursor.getString(3);
			suraid=cursor.getString(3);
			suranames.add(q);
			
			// Each posted Runnable reads the field suraid when it runs, not when it is posted.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					t4.setText(suraid);
				}
			});
			
		} while (cursor.moveToNext());
	}
	cursor.close();
			
	// Counts the same rows the query above returned, to show the ayah total.
	if (achapter.contains("on")){
		cursor = database.rawQuery(
			"select count(verseid) from quran where suraname=?",
			new String[]{suraname});}
	else{
		cursor = database.rawQuery(
				"select count(verseid) from quran where engsuranames=?",
				new String[]{suraname});
	}
	cursor.moveToFirst();		
	// Declared final so the Runnable below can capture it.
	final String total_ayahs = cursor.getString(0);

	runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			Button t5 = (Button) findViewById(R.id.totalayahs);
			t5.setText(total_ayahs);
		}
	});	
	
	
	cursor.close();
	}
else if (trans_type.contains("Word by Word")){
	// The name column follows the arabicchapter preference, as in Verse by Verse.
	String namecolumn = achapter.contains("on") ? "suraname" : "engsuranames";
	Cursor cursor = database.rawQuery(
			"select count(verseid) from quran where "+namecolumn+"=?",
			new String[]{suraname});
			cursor.moveToFirst();	
			final String ayahs = cursor.getString(0);
			cursor.close();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Button t5 = (Button) findViewById(R.id.totalayahs);
					t5.setText(ayahs);
				}
			});	
			// IDs are global row numbers; the first and last rows give the key range of this surah
			// in the JSON asset.
			cursor = database.query("quran", new String[]{"ID","SuraID"},
					namecolumn+"=?",
					new String[]{suraname}, null, null, null);
			cursor.moveToFirst();	
			String suranumber = cursor.getString(1);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					t4 = (Button) findViewById(R.id.suranumber);
					t4.setText(suranumber);
				}
			});	
			final String start1 = cursor.getString(0);
			cursor.moveToLast();	
			// With IDs 8 to 293, start is 8 and end is 293, which is 286 verses.
			final String end1 = cursor.getString(0);	
			cursor.close();
			int start=Integer.parseInt(start1);
			int end=Integer.parseInt(end1);
						
						
						// Null when the asset cannot be read, in which case verselist stays empty.
						String jsonStr = loadJSONFromAsset();
						verselist = new ArrayList<HashMap<String, String>>();
 
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Entries are keyed by the global ID as a string, and each has surah, ayah and
                    // verse fields.
                    JSONObject verses = jsonObj.getJSONObject("quran-kids");
 
                    // looping through all verses of the surah
                    for (int i = start; i <= end; i++) {
                        JSONObject c = verses.getJSONObject(String.valueOf(i));
 
                        String sura = c.getString("surah");
                        String ayah = c.getString("ayah");
                        String verse =c.getString("verse");
                        
                        HashMap<String, String> versemap = new HashMap<String, String>();
 
                        // adding each child node to HashMap key => value
                        versemap.put("surah", sura);
                        versemap.put("ayah", ayah);
                        versemap.put("verse", verse);
 
                        verselist.add(versemap);
                    }
                } catch (final JSONException e) {
                   // Entries parsed before the failure stay in verselist.
                   e.printStackTrace();
                }
            
            }
           
            // One pass per verse in the range; Verseid j+1 numbers the verses from 1.
            for(int j=0;j<(end-start+1);j++) {
            	String str=verselist.get(j).get("verse");
            	
            	String words="";
            	String translation="";
            	// words are separated by '$', each word's arabic and translation by '|'; colors cycle red, green, blue
            	String str_array[]=str.split("\\$");
            	// The three flags cycle through three states, so for a|x$b|y$c|z$d|w the words
            	// come out a red, b green, c blue, d red.
            	int frsttime,secondtime,thirdtime;
            	frsttime=1;secondtime=0;thirdtime=0;
            	for (int i=0;i<str_array.length;i++ ){
            		// Each $-separated piece must contain a |, or reading sep_words[1] throws.
            		String[] sep_words=str_array[i].split("\\|");
            		if(frsttime==1 && secondtime==0 && thirdtime==0){
            			// Replacing the whole string with its wrapped form just wraps the word in
            			// a font tag.
            			sep_words[0] = sep_words[0].replace(sep_words[0], "<font color='red'>"+sep_words[0]+"</font>");
            			sep_words[1] = sep_words[1].replace(sep_words[1], "<font color='red'>"+sep_words[1]+"</font>");
	                	words=words+" "+sep_words[0];
	                	translation=translation+" "+sep_words[1];
	                	frsttime=1;secondtime=1;thirdtime=0;
            		}
            		else if(frsttime==1 && secondtime==1 && thirdtime==0){
            			sep_words[0] = sep_words[0].replace(sep_words[0], "<font color='green'>"+sep_words[0]+"</font>");
            			sep_words[1] = sep_words[1].replace(sep_words[1], "<font color='green'>"+sep_words[1]+"</font>");
	                	words=words+" "+sep_words[0];
	                	translation=translation+" "+sep_words[1];
	                	frsttime=1;secondtime=1;thirdtime=1;
            		}
            		else if(frsttime==1 && secondtime==1 && thirdtime==1){
            			sep_words[0] = sep_words[0].replace(sep_words[0], "<font color='blue'>"+sep_words[0]+"</font>");
            			sep_words[1] = sep_words[1].replace(sep_words[1], "<font color='blue'>"+sep_words[1]+"</font>");
	                	words=words+" "+sep_words[0];
	                	translation=translation+" "+sep_words[1];
	                	frsttime=1;secondtime=0;thirdtime=0;
            		}
                	
            	}
            	quran q=new quran();
            	q.arabic=words;
            	q.trans=translation;
				q.Verseid=String.valueOf(j+1);
				q.suraid=suranumber;
				suraid=suranumber;
				suranames.add(q);
            }
	}
	}
	

	/**
	 * Runs on the UI thread after fillsura; playfile uses lv and la, which are only set here.
	 */
	private void setUpList() {
		
		lv = (ListView) findViewById(android.R.id.list);
		la=new LocationsAdapter(getApplicationContext(),suranames);
		lv.setAdapter(la);
		TextView t3 = (TextView) findViewById(R.id.header);
		t3.setText(message);
		// Applies a bundled Arabic font to the surah name in the header.
		Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
	            "fonts/al-quranalkareem.ttf");
		t3.setTypeface(face);
	}
	    

	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        getMenuInflater().inflate(R.menu.menu, menu);
	    }

	    @Override
	    public boolean onContextItemSelected(MenuItem item) {
	        boolean returnValue;
	        switch (item.getItemId()) {
	            case R.id.bookmark:

	                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	               // info.id is the adapter's id for the pressed row; it is stored and shown in a
	               // toast.
	               position = (int) info.id;
	                Toast.makeText(this, String.valueOf(position), Toast.LENGTH_SHORT).show();

	                returnValue = true;
	                break;
	            default:
	                returnValue = super.onContextItemSelected(item);
	                break;
	        }
	        return returnValue;
	    }
	    
	    /**
	     * Reads the whole asset into one UTF-8 string, or returns null on an IO error.
	     */
	    public String loadJSONFromAsset() {
	        String json = null;
	        try {
	 
	            InputStream is = getAssets().open("quran-kids.json");
	 
	            // available() is taken as the asset size, and one read fills the buffer.
	            int size = is.available();
	 
	            byte[] buffer = new byte[size];
	 
	            is.read(buffer);
	 
	            is.close();
	 
	            json = new String(buffer, "UTF-8");
	 
	 
	        } catch (IOException ex) {
	            ex.printStackTrace();
	            return null;
	        }
	        return json;
	 
	    }
	 
	 /**
	  * Shows a progress dialog, loads the surah off the UI thread, then builds the list and
	  * dismisses the dialog.
	  */
	 class Loaddata extends AsyncTask<String, Void, String> {
		    
		    @Override
			protected void onPreExecute() {
		    	// onPreExecute already runs on the UI thread, where runOnUiThread runs the action
		    	// at once.
		    	runOnUiThread(new Runnable() {
					public void run() {
			    	progressDialog = new ProgressDialog(printsurah.this);
					progressDialog.setTitle("Loading please wait");
					progressDialog.setIcon(R.drawable.ic_launcher);
					progressDialog.show();
					}});
				
		    }
		     
		    @Override
		    protected String doInBackground(String... urls) {
		    	// message is the surah name from the intent; the result is unused.
		    	fillsura(message);
		    	return null;
		     }
		     
		     @Override
			protected void onPostExecute(String result) {
		       // update the screen after loading
		    	setUpList();
		     	// Dismissed only after the adapter is set, so the dialog covers the whole load.
		     	progressDialog.dismiss();
		    }
		     
		   }
	 
}
