/*
 * Builds the main tabbed screen and its settings drawer, keeping every setting in the MyPrefs
 * preferences file. onCreate restores the two font-size bars, three spinners and the chapter
 * toggle from stored values. It then starts a thread that posts the tab construction to the UI
 * thread and dismisses the loading dialog. Seek-bar moves and toggle clicks are saved at once,
 * while spinner choices are saved only when updatesettings runs from the drawer. The remaining
 * click handlers open the about screen, a page link or the store listing.
 */
package xplore.quran;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
 * Main screen with the tabs Home, Quran, Search and Topics, plus a sliding
 * settings drawer (font sizes, translation, font and chapter options).
 */
@SuppressWarnings("deprecation")
public class TabHostActivity extends TabActivity implements SeekBar.OnSeekBarChangeListener{
	
	/**
	 * Assigned inside the runnable posted from onCreate; intent and spec are overwritten for each
	 * of the four tabs, so afterwards they hold the Topics tab's values.
	 */
	Resources res;
    TabHost tabHost;
    Intent intent;
    TabHost.TabSpec spec; 
    
    
    
    private SeekBar bar;
    private SeekBar translationbar1;
    private TextView textProgress;
    private TextView translationProgress;
    public static final String MyPREFERENCES = "MyPrefs";
    private ToggleButton toggleButton1;
    private ToggleButton toggleButton2;
    private static boolean splashLoaded = false;
    /**
     * Shown while onCreate runs and dismissed by the tab-building thread after it has posted its
     * work to the UI thread.
     */
    private ProgressDialog progressDialog;
    @SuppressWarnings("null")
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setTitle("Loading please wait");
    	progressDialog.setIcon(R.drawable.ic_launcher);
    	
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.activity_tab_host);
        progressDialog.show();
        bar = (SeekBar) findViewById(R.id.arabicfontbar);
        // The listener is attached before setProgress, so restoring a saved size that differs from
        // the bar's current position also runs onProgressChanged, which sets the label and writes
        // the same value back.
        bar.setOnSeekBarChangeListener(this);
        
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
        // Both sizes default to 20 until a bar is moved. The keys "arabicfont" and
        // "transationfont" are also read by LocationsAdapter, so they must keep exactly these
        // spellings.
        int arabicfontsize=sharedpreferences.getInt("arabicfont",20);
      
        // The bar's progress is the font size itself, so the bar's maximum caps the size that can
        // be saved.
        bar.setProgress(arabicfontsize);
        
        translationbar1 = (SeekBar) findViewById(R.id.translationbar);
        translationbar1.setOnSeekBarChangeListener(this);
        int translationsize=sharedpreferences.getInt("transationfont",20);
        translationbar1.setProgress(translationsize);
        
        
        
        // Every lookup in this method names MyPrefs, so all of them read the same file that the
        // click handlers and updatesettings write to.
        SharedPreferences trans_sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
         String trans_type=trans_sharedpreferences.getString("transtype","Verse by Verse");
        Spinner transtype = (Spinner) findViewById(R.id.transtype);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.translationtype, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transtype.setAdapter(adapter);
        if (!trans_type.equals(null)) {
            // getPosition matches the stored text against the entries of R.array.translationtype,
            // so a saved value must be spelled exactly as an entry for its item to be selected
            // again.
            int SpinnerPostion = adapter.getPosition(trans_type);
           transtype.setSelection(SpinnerPostion);
        }
       
        SharedPreferences translation_sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
        // The translation defaults to English until updatesettings stores a choice under
        // translationtype.
        String translationtype1=translation_sharedpreferences.getString("translationtype","English");
        Spinner transmode = (Spinner) findViewById(R.id.transpinner);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.translation, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transmode.setAdapter(adapter2);
        if (!translationtype1.equals(null)) {
            int SpinnerPostion2 = adapter2.getPosition(translationtype1);
           transmode.setSelection(SpinnerPostion2);
        }
       
        
        SharedPreferences fontsharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
        // bookmarkadapter reads this same fontname key but with the default Quran-1, so before any
        // save the two screens start from different font names.
        String font=fontsharedpreferences.getString("fontname","Amiri-Regular");
        Spinner fontspinner = (Spinner) findViewById(R.id.fontspinner);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.fonts, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontspinner.setAdapter(adapter3);
        if (!font.equals(null)) {
            int SpinnerPostion3 = adapter3.getPosition(font);
           fontspinner.setSelection(SpinnerPostion3);
        }
       
        // The thread only posts the tab construction to the UI thread, where views must be
        // changed, and then dismisses the loading dialog.
        final Thread tabscreen = new Thread() {
    	    public void run() {
    	            try {
    	    	            runOnUiThread(new Runnable() {
    	    	                public void run() {
    	                    
    	    	                    res = getResources();
    	    	                    tabHost = getTabHost(); // The activity TabHost
    	    	            // Each tab inflates its own tabs_bg indicator, because a view can have
    	    	            // only one parent and reusing one instance for a second tab would
    	    	            // fail.
    	    	            View tabIndicator = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tabs_bg, null); // indicator view for the tab
    	    	            // First Tab 'Home'
    	    	            intent = new Intent().setClass(getApplicationContext(), HOME.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    	            // The tags home, Quran, Search and Topics identify the tabs inside the
    	    	            // TabHost; each tab hosts a separate activity started by its intent.
    	    	            spec = tabHost.newTabSpec("home").setIndicator(tabIndicator).setContent(intent);
    	    	            TextView tabheding1=(TextView)tabIndicator.findViewById(R.id.tabsText);
    	    	            tabheding1.setText("Home");
    	    	            tabHost.addTab(spec);
    	    	            // Second Tab 'Quran'
    	    	            tabIndicator = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tabs_bg, null);
    	    	            intent = new Intent().setClass(getApplicationContext(), qurancontent.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    	            spec = tabHost.newTabSpec("Quran").setIndicator(tabIndicator).setContent(intent);
    	    	          TextView tabheding2=(TextView)tabIndicator.findViewById(R.id.tabsText);
    	  	            tabheding2.setText("Quran");
    	    	            tabHost.addTab(spec);
    	    	            // Third Tab 'Search'
    	    	            tabIndicator = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tabs_bg, null);
    	    	           
    	    	            intent = new Intent().setClass(getApplicationContext(), searchmenu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    	            spec = tabHost.newTabSpec("Search").setIndicator(tabIndicator).setContent(intent);
    	    	            TextView tabheding3=(TextView)tabIndicator.findViewById(R.id.tabsText);
   	  	            tabheding3.setText("Search");
    	    	            tabHost.addTab(spec);
    	    	            // Fourth Tab 'Topics'
    	    	            tabIndicator = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tabs_bg, null);
    	    	            intent = new Intent().setClass(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    	            spec = tabHost.newTabSpec("Topics").setIndicator(tabIndicator).setContent(intent);
    	    	            TextView tabheding4=(TextView)tabIndicator.findViewById(R.id.tabsText);
    	    	            tabheding4.setText("Topics");
    	    	            tabHost.addTab(spec);
    	    	            
    	    	            // Index 0 is Home, the first tab added.
    	    	            tabHost.setCurrentTab(0);

    	    	                   }
    	    	            });
    	    	        } catch (Exception e) {

    	    	        }
    	            progressDialog.dismiss();
    	        }
    	    };
    	    tabscreen.start();
    	  
    	    
    	    // The rate key is reset to no every time this activity is created.
    	    SharedPreferences ratepreferences= getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
    	    SharedPreferences.Editor rateeditor = ratepreferences.edit();
    	    rateeditor.putString("rate", "no");
     	    rateeditor.commit();
	    
	     textProgress = (TextView) findViewById(R.id.arbifonttext);
	     TextView arbinumtext = (TextView) findViewById(R.id.arabicfont1);
		// Labels show the stored size with a px suffix, for example 20 becomes 20px.
		arbinumtext.setText(String.valueOf(arabicfontsize)+"px");
		
		translationProgress = (TextView) findViewById(R.id.translationtext);
		
		TextView translationtext = (TextView) findViewById(R.id.translationsize);
		translationtext.setText(String.valueOf(translationsize)+"px");
		
		 SharedPreferences chapterpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
		 String achapter=chapterpreferences.getString("arabicchapter","on");
	
		
		toggleButton1 = (ToggleButton) findViewById(R.id.arabicchapter);
		   
		// A stored on checks the button; off leaves it unchecked because it does not contain the
		// substring on.
		if(achapter.contains("on"))
		{
			 toggleButton1.setChecked(true);
		}
		else
			toggleButton1.setChecked(false);
		
		
		// Each click writes on or off at once, so the chapter setting is saved without calling
		// updatesettings.
		toggleButton1.setOnClickListener
		(new View.OnClickListener() {

		public void onClick(View v) { 
		if (toggleButton1.isChecked())
		{

		        SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
		    	editor.putString("arabicchapter","on");
		        editor.commit();
		        
		} 
		else 
		{
		        SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
		    	editor.putString("arabicchapter","off");
		        editor.commit();
		}
		} 
		});
		
		
		/*Start the verse of the day service*/
		
		myservice m = new myservice();
		m.startservice(getApplicationContext());
	
		
      
    }
    
    public void toggleclick(View v)
    {
    }
    @Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	
		// Both seek bars share this listener, so the bar's id decides which label and key are
		// updated.
		int seektag = (seekBar.getId()) ;
		switch(seektag)
		{
		case R.id.arabicfontbar :
				 
			      TextView arbinumtext = (TextView) findViewById(R.id.arabicfont1);
			      arbinumtext.setText(String.valueOf(progress)+"px");
								
			      SharedPreferences arabicfontpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
			      SharedPreferences.Editor arabicfontprogress = arabicfontpreferences.edit();
				  // Every progress change, including each step of a drag, commits the new size,
				  // for example 24 stored under arabicfont and shown as 24px.
				  arabicfontprogress.putInt("arabicfont", progress);
				    
				  arabicfontprogress.commit();
				  
			break;
		case R.id.translationbar:
			
			TextView translationtext = (TextView) findViewById(R.id.translationsize);
			translationtext.setText(String.valueOf(progress)+"px");
							
		      SharedPreferences translationfontpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
		      SharedPreferences.Editor translationfontprogress = translationfontpreferences.edit();
		      // Stored under the key transationfont, spelled as onCreate reads it.
		      translationfontprogress.putInt("transationfont", progress);
			    
		      translationfontprogress.commit();
			break;
		}
	}

	/**
	 * Required by the listener interface; sizes are saved on every progress change, so nothing is
	 * done when a drag starts or stops.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * When no installed app handles the fb scheme, or the market scheme in rateapp, a toast says
	 * so.
	 */
	public void likeonfb(View view){
	      Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/0000000000000000"));
	     try {
	     startActivity(facebookIntent);
	     } catch (ActivityNotFoundException e) {
	    	 Toast.makeText(this, "No app found to open this", Toast.LENGTH_SHORT).show();
	     }
	}
	
	public void aboutus(View view){
	     // Starts the aboutus activity on top of this one.
	     Intent intent = new Intent(this, aboutus.class);
	     startActivity(intent);
	
	}
	
	/**
	 * Saves the current selections of the translation, translation-type and font spinners under
	 * the keys onCreate restores them from, then closes the drawer; spinner changes not followed
	 * by this call are not stored.
	 */
	public void updatesettings(View view){
		Spinner spinner = (Spinner) findViewById(R.id.transpinner);
		// getSelectedItem returns the adapter's CharSequence entry, so its text is what gets
		// stored and later matched by getPosition.
		String text = spinner.getSelectedItem().toString();
		
		
			  SharedPreferences sharedpreferences1 = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
		      SharedPreferences.Editor translatortype = sharedpreferences1.edit();
			  translatortype.putString("translationtype", text);
			    
			  translatortype.commit();
			  
			  Spinner transtype = (Spinner) findViewById(R.id.transtype);
				String trans_type = transtype.getSelectedItem().toString();
				
				
					  SharedPreferences sharedpreferences_trans = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
				      SharedPreferences.Editor editor_trans = sharedpreferences_trans.edit();
					  editor_trans.putString("transtype", trans_type);
					    
					  editor_trans.commit();
		 
		 Spinner spinner2 = (Spinner) findViewById(R.id.fontspinner);
			String text2 = spinner2.getSelectedItem().toString();
					 SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
				     SharedPreferences.Editor editor = sharedpreferences.edit();
					  editor.putString("fontname", text2);
					    
					  editor.commit();
		
					  SlidingDrawer mDrawerLayout;
		  			mDrawerLayout = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		  			// The drawer closes only after all three values are committed.
		  			mDrawerLayout.animateClose();
		          
    }

	public void rateapp(View v)
	{
	  Intent i = new Intent(Intent.ACTION_VIEW);
	  // The store URI is built from this app's package name, so it opens the listing of the
	  // running app.
	  i.setData(Uri.parse("market://details?id=" + getPackageName()));
	  try {
	  startActivity(i);
	  } catch (ActivityNotFoundException e) {
		  Toast.makeText(this, "No app found to open this", Toast.LENGTH_SHORT).show();
	  }
	}
	
}
