/*
 * Shows the search menu layout and, from two click handlers bound in that layout, starts either
 * the text search screen or the verse search screen.
 */
package xplore.quran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class searchmenu extends Activity { 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.searchmenu);

	}

	public void searchtext_click(View view) {

		Intent intent = new Intent(this, searchtext.class);
		startActivity(intent);

	}

	public void searchverse_click(View view) {

		Intent intent = new Intent(this, searchverse.class);
		startActivity(intent);

	}

}
