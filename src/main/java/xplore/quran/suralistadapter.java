/*
 * Binds quran objects to rows of the suralist layout, each showing the sura name in a font loaded
 * from assets and the sura id. getView reuses a recycled row with its ViewHolder tag, or inflates
 * a new one. It then reads the display size and sets a click listener that opens printsurah with
 * the sura name as the extra. The list given to the constructor is kept in values, and every bind
 * reads that list by position.
 */
package xplore.quran;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class suralistadapter extends ArrayAdapter<quran> {
	private final Context context;
	private final List<quran> values;
	public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
	/**
	 * One-element array the click listener writes the tapped position into.
	 */
	final  int[] message = new int[1];
	/**
	 * Stored as the row view's tag so a recycled row brings its holder back; the constructor
	 * ignores the view it is given.
	 */
	static  class ViewHolder{
		int position;

        LinearLayout ll_background;

        public ViewHolder(View view) {
        }
	}
	
	LayoutInflater inflater;
	
	public suralistadapter(Context context, List<quran> objects)
	{
		super(context,R.layout.suralist,objects);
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
	           convertView = inflater.inflate(R.layout.suralist, 
	                parent, false);
	           holder = new ViewHolder(convertView);
	           convertView.setTag(holder);

	         } else {
	           // A recycled row already carries the holder set when it was first inflated.
	           holder = (ViewHolder) convertView.getTag();
	         }
	        
	        WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	        Display d = w.getDefaultDisplay();
	        DisplayMetrics metrics = new DisplayMetrics();
	        int widthPixels = 0;
			int heightPixels = 0;
	        // Starts from getMetrics, whose size can leave out system decorations; the blocks
	        // below replace it with the full panel size where available.
	        d.getMetrics(metrics);
	        widthPixels = metrics.widthPixels;
	        heightPixels = metrics.heightPixels;
	        // On API 14 to 16 the raw size comes from getRawWidth and getRawHeight through
	        // reflection; if that throws, the getMetrics values are kept.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
	                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
	            try {
	                widthPixels = (Integer) Display.class
	                        .getMethod("getRawWidth").invoke(d);
	                heightPixels = (Integer) Display.class
	                        .getMethod("getRawHeight").invoke(d);
	            } catch (Exception e) {
	            	
	            }
	        }
	        // From API 17 getRealSize fills a Point with the full display size; a failure again
	        // leaves the earlier values.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	            try {
	                Point realSize = new Point();
	                Display.class.getMethod("getRealSize", Point.class)
	                        .invoke(d, realSize);
	                widthPixels = realSize.x;
	                heightPixels = realSize.y;
	            } catch (Exception e) {
	            	
	            }

	        }
        
	   TextView suraName = (TextView) convertView.findViewById(R.id.suraname);
           // The typeface is created from the asset file on every bind, once per visible row.
           Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/al-quranalkareemb.ttf");
           
	  suraName.setTypeface(myTypeface);
	   // values and position come from the same list the adapter was built with, so position is a
	   // valid index into it.
	   suraName.setText(values.get(position).Suraname);
       
       TextView surano = (TextView) convertView.findViewById(R.id.surano);
        surano.setText(values.get(position).suraid.toString());	
               
         holder.position = position;
     
		// A new listener is set on every bind, so a recycled row opens the sura it now shows
		// rather than the one it first held.
		convertView.setOnClickListener(new View.OnClickListener()
	       {
	           @Override
	           public void onClick(View v)
	           {
	              message[0] = position;
	              Intent intent = new Intent().setClass(v.getContext(), printsurah.class);
	              // printsurah receives the sura name, not its id or position.
	              intent.putExtra(EXTRA_MESSAGE, values.get(position).Suraname);
	              parent.getContext().startActivity(intent);
	           }
	       });

		return convertView;
	}
}
