/*
 * Binds quran objects to rows of the smaller suralist_small layout, showing the sura name at 16 sp
 * in an asset font beside the sura id. Rows are reused through a ViewHolder tag as in the larger
 * adapter. Tapping a row opens nothing: it saves the row's 0-based position to the "MyPrefs"
 * shared preferences under the key "suraname".
 */
package xplore.quran;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class suralistdesign extends ArrayAdapter<quran> {
	private final Context context;
	private final List<quran> values;
	public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
	/**
	 * Holds the last tapped position before it is written to preferences.
	 */
	final  int[] message = new int[1];
	static  class ViewHolder{
		int position;

        LinearLayout ll_background;

        public ViewHolder(View view) {
        }
	}
	
	LayoutInflater inflater;
	
	public suralistdesign(Context context, List<quran> objects)
	{
		super(context,R.layout.suralist_small,objects);
		this.context = context;
		values = objects;
		inflater = (LayoutInflater) context.
		         getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent){
		ViewHolder holder;
	        // A new row is inflated only when there is no recycled view to reuse.
	        if (convertView == null) {
	           convertView = inflater.inflate(R.layout.suralist_small, 
	                parent, false);
	           holder = new ViewHolder(convertView);
	           convertView.setTag(holder);

	         } else {
	           holder = (ViewHolder) convertView.getTag();
	         }
        
	   TextView suraName = (TextView) convertView.findViewById(R.id.suraname);
           Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/al-quranalkareemb.ttf");
           
	  suraName.setTypeface(myTypeface);
	   suraName.setText(values.get(position).Suraname);
	   // A size without a unit is taken as sp, so the text scales with the user's font setting.
	   suraName.setTextSize(16);
       
       TextView surano = (TextView) convertView.findViewById(R.id.surano);
        surano.setText(values.get(position).suraid.toString());	
               
         holder.position = position;
     
		// Set again on every bind, so the captured position always matches the row's current
		// content.
		convertView.setOnClickListener(new View.OnClickListener()
	       {
	           @Override
	           public void onClick(View v)
	           {
	              message[0] = position;
	        	SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = sharedpreferences.edit();
	    		
	    		// Despite the key name, an int position is saved: tapping the third row stores 2.
	    		editor.putInt("suraname", message[0]);
	    		// commit writes synchronously on the UI thread and returns once the value is
	    		// stored.
	    		editor.commit();
	           }
	       });
		return convertView;
	}
}
