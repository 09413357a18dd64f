/*
 * Shows one sura's verses with their translation in a list, scrolled to a requested verse, and
 * plays or downloads audio for each verse. onCreate splits the "sura verse" message and opens the
 * bundled SQLite database. It sizes the header widgets from the screen metrics, then fillsura
 * loads the rows and header texts and setUpList binds them to LocationsAdapter. The action bar
 * list sets myrecitor, the folder name that both playback and download use. Play builds suralist
 * and either toggles the current MediaPlayer or calls playfile, which chains verses through
 * completion callbacks using the shared index i. When the chosen verse's file is absent, a dialog
 * offers startdownload, which queues one DownloadManager request per verse.
 */
package xplore.quran;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class printsuraverse extends ListActivity  {
	private ActionBar actionBar;
	private   ListView listView;
	Cursor cursor = null;
     public String suraid;
     public String verseid;
	private static final String DB_NAME="quranAE.sqlite";
	private static final String TABLE_NAME="quran";
    private   ArrayList<quran> suranames;
   private SQLiteDatabase database;
   public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
   MediaPlayer player;
   MenuItem playbtn;
   MenuItem pausebtn;
   /**
    * Verse count of the current sura, set in onCreate and again by startdownload; Forward and
    * playfile use it as the upper bound for i.
    */
   Integer totalayahs;
   /**
    * Verse count set by Play; the completion callback uses it to decide whether another verse
    * follows.
    */
   Integer count;
   /**
    * Index into suralist of the verse being played or highlighted; it is 0 when nothing has played
    * yet.
    */
   int i;
   /**
    * Position in milliseconds saved by a pause; 0 means the next Play starts a fresh player
    * instead of resuming.
    */
   int length = 0;
	LocationsAdapter la;
	ListView  lv;
    Button t4;
    Menu m;
    private DownloadManager downloadManager;
	 private long downloadReference;
	 String dwnload_file_path;
	 String filename;
	 /**
	  * Single slot holding the sura number parsed in startdownload, read by the URL and folder
	  * building in the same loop.
	  */
	 final int message1 [] = new int[1];
	 ArrayList<String> downloadlist=new  ArrayList<String>();
	 String finalFilename;
	 public void onCreate(Bundle savedInstanceState) {
         final WindowManager w = getWindowManager();
         final Display d = w.getDefaultDisplay();
         final DisplayMetrics metrics = new DisplayMetrics();
         d.getMetrics( metrics);
         int width = metrics.widthPixels;
         int height = metrics.heightPixels;
         // On API 14–16 the hidden raw-size getters are called by reflection so that width
         // includes system bars; if the call fails, the metrics values remain.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
             try {
                 width = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                 height = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
             } catch (Exception ignored) {
             }
         }
         // From API 17, getRealSize fills the point with the full display size; only width is used
         // later, for the header.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
             try {
                 final Point realSize = new Point();
                 Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                 width = realSize.x;
                 height = realSize.y;
             } catch (Exception ignored) {
             }
         }
	  super.onCreate(savedInstanceState);
  setContentView(R.layout.print_suraverse);
  TextView header=(TextView)findViewById(R.id.header);
 
  RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  float density = getResources().getDisplayMetrics().density;
  float pad = 23f; //Header top margin in dips
  // Converts dips to pixels with rounding: at density 2.0, 23 dp gives (int)(46 + 0.5) = 46 px.
  int padding = (int) (pad * density + 0.5f);
  // The header takes just under half the screen width, e.g. 1080 px gives (int)(529.2) = 529.
  int curWidth = (int) (width*0.49);
  layoutParams.width = curWidth;
  layoutParams.topMargin=padding;
  layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
  header.setLayoutParams(layoutParams);
  header.setGravity(Gravity.CENTER_HORIZONTAL);
  Button surano=(Button)findViewById(R.id.suranumber);
  RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  float float_padding=15f;
  padding=(int) (float_padding * density + 0.5f);
  layoutParams2.leftMargin=padding;
  float_padding=12f;
  padding=(int) (float_padding * density + 0.5f);
  layoutParams2.topMargin=padding;
  float_padding=25f;
  padding=(int) (float_padding * density + 0.5f);
  // The sura-number button is 25 dp wide and 32 dp tall, 15 dp from the left and 12 dp from the
  // top; the verse-count button mirrors it on the right.
  layoutParams2.width=padding;
  float_padding=32f;
  padding=(int) (float_padding * density + 0.5f);
  layoutParams2.height=padding;
  surano.setLayoutParams(layoutParams2);
  surano.requestLayout();
  Button totalayahs1=(Button)findViewById(R.id.totalayahs);
  RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
   layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
  float_padding=25f;
  padding=(int) (float_padding * density + 0.5f);
  layoutParams3.width=padding;
  float_padding=32f;
  padding=(int) (float_padding * density + 0.5f);
  layoutParams3.height=padding;
  float_padding=15f;
  padding=(int) (float_padding * density + 0.5f);
  layoutParams3.rightMargin=padding;
  float_padding=12f;
  padding=(int) (float_padding * density + 0.5f);
  layoutParams3.topMargin=padding;
  totalayahs1.setLayoutParams(layoutParams3);
  totalayahs1.requestLayout();
  Intent intent = getIntent();

  String message = intent.getStringExtra(EXTRA_MESSAGE);
  ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
  database = dbOpenHelper.openDataBase();
  // The message must hold a sura and a verse separated by a space, e.g. "2 255" gives suraid "2"
  // and verseid "255"; without a space spl[1] throws.
  String spl[]=message.split(" ");
  suraid=spl[0];
  verseid=spl[1];
  player=MediaPlayer.create(this, Uri.parse("/mnt/sdcard/Xplore Quran/Ahmad-Al-ajmi/4/4_2.mp3"));
  // Called from onCreate on the UI thread, so the Runnable runs at once and the list exists before
  // the action bar is set up.
  this.runOnUiThread(new Runnable() {
      public void run() {
          String mcount=""; 
        	  // count() always yields exactly one row, so the loop stores a single value and a
        	  // sura with no rows gives "0".
        	  cursor=database.rawQuery("select count(verseid) from quran where suraid=?", new String[] {String.valueOf(suraid)});
          	   cursor.moveToFirst();
          	   if(!cursor.isAfterLast())
               {
               	   do{
               		 mcount=cursor.getString(0);
               	
               	   }while (cursor.moveToNext());}
          	   cursor.close();
          	    totalayahs=Integer.parseInt(mcount);	
        	  fillsura();
        	  setUpList();
           }
      });
  
  actionBar = getActionBar();
  actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
   final String actions[] = {"Ahmad-Al-ajmi", "Mishary-Alafasay","Mahir-Al-Muaiqly","Saud-Shuraim","Mohsin-Al-Qasim","Minshawy-Mujawwad","Eng-Translation","Farhat-Hashmi(word-by-word)","Urdu-Translation"};
  ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
          android.R.layout.simple_spinner_dropdown_item, actions);
  getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
  ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {
      @Override
      public boolean onNavigationItemSelected(int itemPosition, long itemId) {
     
		  // A pending recitor value is applied once and cleared. Otherwise a new choice drops any
		  // saved pause position, so the next Play starts fresh in the new reciter's folder.
		  if(recitor!=null)
		  {
			  myrecitor=recitor;
			  recitor=null;
		  }
		  else
		  {
			  length=0;
			  myrecitor=actions[itemPosition];
		  }
          return false;
      }
  };
  getActionBar().setListNavigationCallbacks(adapter, navigationListener);
  actionBar.setDisplayShowTitleEnabled(false);
  actionBar.show();  
    
  
 }
 String path;
  public void previous(View view)
{
	  // t4 holds the current sura number, which fillsura sets, so this only works after the list
	  // has loaded.
	  String new_suraid=String.valueOf(t4.getText());
	  int sid=Integer.valueOf(new_suraid);
	  sid=sid-1;
	  // Sura 1 has no previous sura, so a press there does nothing.
	  if(sid>0){
	 cursor=database.query(TABLE_NAME, new String[]{"suraname","suraid"}, "suraid=?", new String[]{String.valueOf(sid)}, null, null, null);
   	   cursor.moveToFirst();
   	 String suran=cursor.getString(1);
   	 cursor.close();
   	 Intent intent = new Intent().setClass(getApplication(),printsuraverse.class);
   	// Column 1 is suraid, so the new screen opens at verse 1 of the neighbouring sura, e.g. "4 1"
   	// from sura 5.
   	intent.putExtra(EXTRA_MESSAGE, suran+" "+1);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	  }
} 
public void next(View view)
{
	  String new_suraid=String.valueOf(t4.getText());
	  int sid=Integer.valueOf(new_suraid);
	  sid=sid+1;
	  // Numbers run up to 114; from sura 114 the computed 115 fails this test and nothing happens.
	  if(sid<115){
	 cursor=database.query(TABLE_NAME, new String[]{"suraname","suraid"}, "suraid=?", new String[]{String.valueOf(sid)}, null, null, null);
     cursor.moveToFirst();
   	 String suran=cursor.getString(1);
   	 cursor.close();
   	 Intent intent = new Intent().setClass(getApplication(),printsuraverse.class);
   	intent.putExtra(EXTRA_MESSAGE, suran+" "+1);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	  }
	
} 
 /**
  * Fills suranames with one quran object per row of the current sura, then writes the verse count,
  * the sura number and the sura name into the header widgets.
  */
 private void fillsura() {
	 suranames=new ArrayList<quran>();
	 SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
	 // The "translationtype" preference picks the translation column: values containing "Urdu" map
	 // to ayahtexturdu, and values containing "English" map to sahiheng. Any other value is used
	 // directly as a column name.
	 String translationtype1=settings.getString("translationtype", "English");

	 if(translationtype1.contains("Urdu")){
		 cursor=database.query(TABLE_NAME, new String[]{"ayahtext1","ayahtexturdu","verseid","suraid"}, "suraid=? ", new String[]{String.valueOf(suraid)}, null, null, null);
	 	 cursor.moveToFirst();
	 } 
	 else if(translationtype1.contains("English")) {
		 
		 cursor=database.query(TABLE_NAME, new String[]{"ayahtext1","sahiheng","verseid","suraid"}, "suraid=?", new String[]{String.valueOf(suraid)}, null, null, null);
		 cursor.moveToFirst();
	 }
	 else {
		 cursor=database.query(TABLE_NAME, new String[]{"ayahtext1",translationtype1,"verseid","suraid"}, "suraid=?", new String[]{String.valueOf(suraid)}, null, null, null);
		 cursor.moveToFirst();
	 }
	 	 if(!cursor.isAfterLast())
	 
   {
   	   do{
   		    
   		 quran q=new quran();
   		 // Column order in all three queries is Arabic text, translation, verse id, sura id,
   		 // matching the indexes read here.
   		 q.arabic=cursor.getString(0);
   		 q.trans=cursor.getString(1);
   		 q.Verseid=cursor.getString(2);
   		 q.suraid=cursor.getString(3);
		 suranames.add(q);
   	   }while (cursor.moveToNext());}
	
	 cursor.close();
	 cursor=database.rawQuery("select count(verseid) from quran where suraid=?", new String[] {String.valueOf(suraid)});
  	   cursor.moveToFirst();
    if(!cursor.isAfterLast())
    {
    	   do{
      
      
      Button t5=(Button)findViewById(R.id.totalayahs);
	         t5.setText(cursor.getString(0));

      	   }while (cursor.moveToNext());}
       cursor.close();
       // t4 is kept as a field because previous and next read the sura number back from it.
       t4=(Button)findViewById(R.id.suranumber);
       t4.setText(suraid);
       cursor=database.rawQuery("select distinct suraname  from quran where suraid=?", new String[] {suraid});
   	   cursor.moveToFirst();
     if(!cursor.isAfterLast())
     {
     	   do{
     		  TextView t=(TextView)findViewById(R.id.header);
     		 // The header shows the sura name in the Arabic font shipped in assets.
     		 Typeface t2 = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/al-quranalkareem.ttf");  
     		 t.setTypeface(t2);
     		   t.setText(cursor.getString(0));
       	   }while (cursor.moveToNext());}
        cursor.close();
}
  private void  setUpList() {
	  lv = (ListView) findViewById(android.R.id.list);
    la= new LocationsAdapter(getApplicationContext(), suranames);
    lv.setAdapter(la);
    // List positions are zero-based, so verse "1" scrolls to row 0 and verse "255" to row 254.
    lv.setSelection(Integer.parseInt(verseid)-1); 
 }

	/**
	 * Leaving the screen, or moving to another sura, which restarts it, stops the recitation.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player!=null)
			player.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.printsurah, menu);
		 // The menu and the Play item are kept after inflation.
		 m=menu;
		 playbtn=menu.findItem(R.id.play);
		return super.onCreateOptionsMenu(menu);
	}
	 ArrayList<String> suralist=new  ArrayList<String>();
	  String recitor;
	  String myrecitor;
	  public boolean onOptionsItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
      case R.id.backword:
    	  // Steps back one verse only when a player exists and playback is past the first file;
    	  // the current player is stopped before playfile replaces it.
    	  if(player!=null &&i>0){
 		  i--;
 		  player.stop();
 		  finalFilename=suralist.get(i);
 		  playfile(finalFilename,path);
      }
          
               return true;
      case R.id.play:  
    	  // Play recounts the verses into count, which the completion callback needs.
    	  String mcount=""; 
      	  cursor=database.rawQuery("select count(verseid) from quran where suraid=?", new String[] {String.valueOf(suraid)});
       	   cursor.moveToFirst();
       	   if(!cursor.isAfterLast())
            {
            	   do{
            		 mcount=cursor.getString(0);
            	
            	   }while (cursor.moveToNext());}
       	   cursor.close();
       	    count=Integer.parseInt(mcount);
    	  // Names follow "<sura>_<verse>.mp3", so sura 2 gives "2_1.mp3" through "2_286.mp3".
    	  for (int i = 1; i <= count; i++) {
				   suralist.add(suraid+"_"+i+".mp3");
	  }
    	  // Files are expected under external storage in "Xplore Quran/<reciter>/<sura>", the same
    	  // folder startdownload writes to.
    	  path = Environment.getExternalStorageDirectory() + "/Xplore Quran/"+myrecitor+"/"+suraid;
    	  File f = new File(path+"/"+suraid+"_"+verseid+".mp3");
       
      // Only the requested verse's file is checked; if it exists, playback starts from index i,
      // which is the first file when nothing has played yet.
      if(f.exists())
          {
        	  try {
                  
        		  finalFilename=suralist.get(i);
            	  
        		  // At index 0, with nothing playing or paused, a player is created for the first
        		  // file before the play/pause toggle, and the one it replaces is released.
        		  if(i==0 && length==0 && (player==null || !player.isPlaying())){
        			  if(player!=null) player.release();
        			  player=MediaPlayer.create(this, Uri.parse(path+"/"+finalFilename));
        		  }
        		 
        		  // A pause keeps the position in length, and the next Play resumes the same player
        		  // there. A missing file leaves player null, and playfile moves on to the next verse.
        		  if(player!=null && player.isPlaying()){
                  length=player.getCurrentPosition();
                  player.pause();
        		  }
                  else if(length>0){
                  player.start();
                  length=0;
                  }
                  else {
        		  	  // Neither playing nor paused: playfile starts the chain at index i.
        		  	  playfile(finalFilename,path);
        		  }
              } catch (Exception e) {
                  e.printStackTrace();
                  Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
              }
          }
          else{ 
          
           // When the file is absent, a dialog offers to download the whole sura for the selected
           // reciter.
           final Dialog dialog = new Dialog(this);
           dialog.setContentView(R.layout.mydialog);  
           dialog.setTitle("Download File");
           TextView text = (TextView) dialog.findViewById(R.id.text);
           text.setText("Connect your Wifi and Press Download to Download Selected File");
           
           ImageView image = (ImageView) dialog.findViewById(R.id.image);
           image.setImageResource(R.drawable.ic_launcher);  
           
           Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
           dialogButton.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   dialog.cancel();
                   startdownload(suraid);
                 
               }
           });
           Button dialogButton2 = (Button) dialog.findViewById(R.id.cancel);
           dialogButton2.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   dialog.cancel();
               }
           });
        
          dialog.show();

          }
             return true;
      
      case R.id.Forward:
    	  // Moves forward only while i is below the last index, e.g. with 7 verses i stops at 6.
    	  if(i<totalayahs-1 && player!=null){
    		  i++;
    		  player.stop();
    		  finalFilename=suralist.get(i);
    		  playfile(finalFilename,path);
    		
    	  }
    	  return true;
     default:
         return super.onOptionsItemSelected(item);
  }
	  }
  /**
   * Highlights and scrolls to row i, replaces the player with one for path/filenamee, and
   * registers callbacks that start playback and then advance to the next file.
   */
  public void playfile(final String filenamee,final String path){
	  // selectedItem is static, so the adapter reads the highlighted row from it when
	  // notifyDataSetChanged redraws the list.
	  LocationsAdapter.selectedItem=i;
	  la.notifyDataSetChanged();
	  lv.setSelection(i);
  if(player!=null){
	  player.release();
	  // MediaPlayer.create returns null when the file cannot be opened, and that null sends
	  // control to the else branch below.
	  player=MediaPlayer.create(this, Uri.parse(path +"/"+filenamee));
  }
  // Starting a file cancels any saved pause position.
  length=0;
  if(player!=null){
	  player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        public void onPrepared(MediaPlayer mp) {
	            mp.start();
	        }
	    });
	  
	  
	  player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		  
		  				@Override
		  				public void onCompletion(MediaPlayer mp) {
		  				
						LocationsAdapter.selectedItem=i;
						
				    	  la.notifyDataSetChanged();
				    	  lv.setSelection(i);
		  					// Each finished verse recurses into playfile for the next one. After
		  					// the last index, e.g. 6 of 7, the player is released, the highlight
		  					// is cleared and i returns to 0.
		  					if(i<count-1){
		  					i=i+1;
		  					playfile(suralist.get(i),path);					
		  						
		  					}
		  					else{
		  						player.release();
		  						player=null;
		  						LocationsAdapter.selectedItem=-1;
		  						la.notifyDataSetChanged();
		  						 i=0;
		  						lv.setSelection(-1);
		  						
		  					}
		  				}
	  				});
	  }
  else {
	// Skips to the next verse until one loads or the last index is reached; the player created
	// here is released and recreated by the recursive call.
	if(i<totalayahs-1 && player==null){
		  		  i=i+1;
		  		  finalFilename=suralist.get(i);
			  	  player=MediaPlayer.create(this, Uri.parse(path +"/"+finalFilename));
				  playfile(finalFilename,path);		 
	   	                }
  	    }
  }
/**
 * Counts the sura's verses and, for each index from 0 up to and including that count, queues one
 * download. Each file is saved under the local name that Play looks for.
 */
public void startdownload(String surano) {
	String mcount=""; 
	  cursor=database.rawQuery("select count(verseid) from quran where suraid=?", new String[] {String.valueOf(surano)});
 	   cursor.moveToFirst();
 	   if(!cursor.isAfterLast())
 	   {
 	   do{
 		 mcount=cursor.getString(0);
 		 } while (cursor.moveToNext());
 	   }
 	   cursor.close();
 	    message1[0]=Integer.parseInt(surano);
 	    totalayahs=Integer.parseInt(mcount);
  	    // The remote name pads the sura and verse numbers to three digits each, e.g. sura 2 verse
  	    // 5 gives "002005.mp3" and sura 18 verse 110 gives "018110.mp3". The local name is
  	    // "<sura>_<verse>.mp3".
  	    for (int i = 0; i <=totalayahs; i++) {
			  if(i<10){
				  if(message1[0]<10){
					  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/00"+message1[0]+"00"+i+".mp3";
					  filename=message1[0]+"_"+i+".mp3";
					  downloadlist.add("http://quran-audio.example/"+myrecitor+"/00"+message1[0]+"00"+i+".mp3");

				  }
				  if(message1[0]>=10 && message1[0] <100){
					  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/0"+message1[0]+"00"+i+".mp3";
					  filename=message1[0]+"_"+i+".mp3";
					  
				  }
				  if(message1[0]>=100)
				{  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/"+message1[0]+"00"+i+".mp3";
				  filename=message1[0]+"_"+i+".mp3";
				 
				  }}
			  else if (i>=10 && i<100)
			  {
				  if(message1[0]<10){
					  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/00"+message1[0]+"0"+i+".mp3";
					  filename=message1[0]+"_"+i+".mp3";
				  }
				  if(message1[0]>=10 && message1[0] <100){
					  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/0"+message1[0]+"0"+i+".mp3";
					  filename=message1[0]+"_"+i+".mp3";
					  
				  }
				  if(message1[0]>=100)
				{  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/"+message1[0]+"0"+i+".mp3";
				  filename=message1[0]+"_"+i+".mp3";
				 
				  }
			  }
			  else if (i>=100){
				  if(message1[0]<10){
					  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/00"+message1[0]+i+".mp3";
					  filename=message1[0]+"_"+i+".mp3";
				  }
				  if(message1[0]>=10 && message1[0] <100){
					  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/0"+message1[0]+i+".mp3";
					  filename=message1[0]+"_"+i+".mp3";
					  
				  }
				  if(message1[0]>=100)
				{  dwnload_file_path ="http://quran-audio.example/"+myrecitor+"/"+message1[0]+i+".mp3";
				  filename=message1[0]+"_"+i+".mp3";
				 
				  }
			  }
		  // mkdir creates one level only, so the three folders are created in order from the root
		  // down.
		  File direct = new File(Environment.getExternalStorageDirectory()+ "/Xplore Quran");

		    if (!direct.exists()) {
		        direct.mkdir();
		    }
		  File direct2 = new File(Environment.getExternalStorageDirectory()+ "/Xplore Quran/"+myrecitor);

		    if (!direct2.exists()) {
		        direct2.mkdir();
		    }
		  File direct21 = new File(Environment.getExternalStorageDirectory()+ "/Xplore Quran/"+myrecitor+"/"+message1[0]);

		    if (!direct21.exists()) {
		        direct21.mkdir();
		    }
		  // Every index adds its own request with the current URL and file name; downloadReference
		  // keeps the id of the last one.
		  downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
          Uri Download_Uri = Uri.parse(dwnload_file_path);
          DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
           
             //Restrict the types of networks over which this download may proceed.
             request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
             //Set whether this download may proceed over a roaming connection.
             request.setAllowedOverRoaming(false);
             //Set the title of this download, to be displayed in notifications (if enabled).
             request.setTitle("Xplore Quran Downloading Please Wait");
             //Set a description of this download, to be displayed in notifications (if enabled)
             request.setDescription(surano+ " by"+myrecitor);
             //Set the local destination for the downloaded file to a path within the public external storage directory
             request.setDestinationInExternalPublicDir("/Xplore Quran/"+myrecitor+"/"+message1[0], filename);
           
            //Enqueue a new download and save the referenceId
             downloadReference = downloadManager.enqueue(request);
		}
 	   		 
 }	
}
