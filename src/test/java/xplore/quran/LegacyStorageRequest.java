package xplore.quran;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The device's part for an app that targets SDK 19: legacy external storage, where a request may
 * be saved to any folder under external storage. Robolectric's request accepts only the standard
 * public folders from SDK 29 on, as a modern target would.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

	@Implementation
	@Override
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirType);
		dir.mkdirs();
		setDestinationFromBase(dir, subPath);
		return null;
	}
}
