/*
 * Shows the splash screen layout and does nothing more.
 */
package xplore.quran;

import android.app.Activity;
import android.os.Bundle;

public class splash extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	   super.onCreate(savedInstanceState);

	   this.setContentView(R.layout.splashscrreen);
	}
}
