/*
 * Watches one directory and turns its events into actions on the owning FileMonitor and its host.
 * Directory create and delete events add or drop watches for subdirectories. Other events, for
 * files modified after the owner's lastTimestamp, are checked against the host's screenshot-name
 * and excluded-path rules, and matching files are deleted and/or reported. stopWatching clears the
 * stored path, and finalize relies on that: an observer collected without being stopped registers
 * its path again through the owner.
 */
package com.dalvilia.mcm.module;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.Logger;

public class FileEventObserver extends FileObserver {
	private FileMonitor owner;
	private String path;
	
    public FileEventObserver(FileMonitor owner, String path) {
        this(owner, path, ALL_EVENTS);
    }

	protected String getPath() {
        return path;
    }
    
    public FileEventObserver(FileMonitor owner, String path, int mask) {
        super(path, mask);
        this.owner = owner;
        this.path = path;
    }

    @Override
    protected void finalize(){
    	Logger.info("### finalize -> " + path);
    	
    	// path is null only after stopWatching, so a stopped observer never re-registers its
    	// directory here.
    	if(path != null)
    		FileMonitor.watchIfListed(owner, path);
    }

    @Override
    public void onEvent(int event, String path2) {
        // A null name comes with events on the watched directory itself, and there is no child
        // path to build from it.
        if(path2 == null)
        	return;
        
        String path = this.path + File.separator + path2;

        Log.i("ScreenshotDetector","" + event + " " + path);
        Log.e("ab12333","" + event + " " + path);
        if(FileMonitor.isDirectoryEvent(owner, event)){
            int event2 = event & 0xFFF;	// 하위 12비트의 이벤트 값만 사용
            if(event2 == 0x100){	
            	// 0x100 -> DIR_CREATE
            	Logger.verbose("[[EVENT_DIR_CREATE]] " + path);
                FileMonitor.watchIfListed(owner, path);	// 새로 생긴 디렉토리에 대한 관찰 대상 등록
            }
            else if(event2 == 0x200){
            	// 0x200 -> DIR_DELETE
            	Logger.verbose("[[EVENT_DIR_DELETE]] " + path);
                FileMonitor.removeWatch(owner, path);	// 관찰 대상에서 제거
            }
        }else{
        	File f = new File(path);
        	// length() is 0 for a missing or still-empty file, and the size != 0 checks below use
        	// that to skip such files.
        	int size = (int)f.length();
            boolean isMediaFile = owner.host.isExcludedPath(path);
            boolean isSSFile = owner.host.isScreenshotName(f.getName());
        	Date last_m = new Date( f.lastModified() ); 
        	SimpleDateFormat mdate = new SimpleDateFormat("yyyyMMddHHmmss");
        	
        	// Formatting as yyyyMMddHHmmss and parsing to a long gives numbers that compare in
        	// time order, because each field is fixed-width and ordered from largest to smallest.
        	// owner.lastTimestamp must use the same form for the comparison below to hold.
        	long lastM_long = Long.parseLong(mdate.format(last_m));
        	Logger.info("File last modified : "+ lastM_long+", protect start time : " + owner.lastTimestamp);
        	if(lastM_long > owner.lastTimestamp){
	            switch (event){
		            case FileObserver.CREATE:
		            	Logger.info("[[EVENT_CREATE(" + size + ")]] " + path);
		                
		            	if(isSSFile && size != 0) {
		            		// 사진 임시 파일 생성 시 해당 파일을 삭제한다
		            		f.delete();
		            		owner.host.onScreenshotRemoved();
		            		owner.host.onScreenshotWritten(path);
		            	} else if(isMediaFile) {
		            		f.delete();
		            		owner.host.onScreenshotWritten(path);
	                	}
		                break;
		                
		            case FileObserver.CLOSE_WRITE:
		            	Logger.info("[[EVENT_CLOSE_WRITE(" + f.length() + ")]] " + path);
		            	
		            	// Close events only report and never delete, so a screenshot that survived
		            	// CREATE is reported again here.
		            	if(isSSFile && size != 0)
		            		owner.host.onScreenshotWritten(path);
                        break;
		                
		            case FileObserver.CLOSE_NOWRITE:
		            	Logger.info("[[EVENT_CLOSE_NOWRITE(" + f.length() + ")]] " + path);	            	
		            	
		            	if(isSSFile && size != 0)
		            		owner.host.onScreenshotWritten(path);
		                break;
	            }
        	}
        }
    }
    
    @Override
    public void startWatching(){
    	Log.e("ab1233",System.identityHashCode(this) + " ### startWatching -> " + this.path);
    	
    	super.startWatching();
    }

    @Override
    public void stopWatching(){
    	Log.e("ab1233",System.identityHashCode(this) + " ### stopWatching -> " + this.path);
    	
    	super.stopWatching();
    	// Clearing path after stopping keeps finalize from registering this directory again.
    	this.path = null;
    }
}
