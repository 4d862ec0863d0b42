/*
 * Holds what is needed to watch the external images MediaStore for new screenshots on behalf of a
 * ScreenshotHandler: the resolver, the listener, a scan start time and an enabled flag. It also
 * registers and unregisters a single MediaObserver.
 */
package com.dalvilia.mcm.module;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

@SuppressLint("NewApi")
public class ScreenshotDetector {

	private final String logTag = "ScreenshotDetector";
	public ContentResolver contentResolver;
	private Context context;

	ScreenshotHandler listener;
	boolean enabled;

	final String contentUriString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
	final String[] projection = new String[]{
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_ADDED
	};
	private final String sortOrder = "date_added DESC";
	private final long limit = 20;
	/**
	 * One observer instance is reused, so the unregister call removes exactly what the register
	 * call added.
	 */
	private MediaObserver mediaObserver = new MediaObserver(this, null);

	public void registerObserver(){
		Log.d(logTag,"registerContentObserver @@");
		// true also delivers changes for URIs under the external images URI, such as individual
		// image rows.
		contentResolver.registerContentObserver(
				MediaStore.Images.Media.getContentUri("external"),
				true,
				mediaObserver);
	}

	public void unregisterObserver() {
		contentResolver.unregisterContentObserver(mediaObserver);
	}

	long startTime;

	public ScreenshotDetector(Context context,
							  ScreenshotHandler listener,
							  long scanStartTime,
							  boolean useMediaObserver) {

		this.context = context;
		this.contentResolver = context.getContentResolver();
		this.listener = listener;
		this.startTime = scanStartTime;
		// enabled only records the choice; registration still happens through registerObserver.
		enabled = useMediaObserver;

	}
}
