/*
 * Activity whose only work is showing the about_us layout when created.
 */
package xplore.quran;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about screen.
 */
public class aboutus extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
	}
}
