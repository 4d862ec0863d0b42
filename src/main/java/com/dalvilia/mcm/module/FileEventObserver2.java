package com.dalvilia.mcm.module;

import android.os.FileObserver;

import util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileEventObserver2 extends FileObserver {
   private FileMonitor watcher;
   private String path;

   public FileEventObserver2(FileMonitor watcher, String path) {
      this(watcher, path, ALL_EVENTS);
   }

   protected String getPath() {
      return this.path;
   }

   public FileEventObserver2(FileMonitor watcher, String path, int mask) {
      super(path, mask);
      this.watcher = watcher;
      this.path = path;
   }

   /**
    * A collected observer is replaced if its path is still listed. stopWatching nulls the path, so
    * observers stopped on purpose are not replaced.
    */
   @Override
   protected void finalize() {
      Logger.info("@@@ finalize -> " + this.path);
      String currentPath = this.path;
      if (currentPath != null) {
         FileMonitor.watchIfListed(this.watcher, currentPath);
      }

   }

   @Override
   public void onEvent(int event, String name) {
      if (name != null) {
         String fullPath = this.path + File.separator + name;
         if (FileMonitor.isDirectoryEvent(this.watcher, event)) {
            // The low 12 bits hold the event type. The high bits carry flags such as the directory
            // flag.
            int type = event & 0xfff;
            if (type == CREATE) {
               Logger.debug("[[EVENT_DIR_CREATE]] " + fullPath);
               FileMonitor.watchIfListed(this.watcher, fullPath);
               return;
            }

            if (type == DELETE) {
               Logger.debug("[[EVENT_DIR_DELETE]] " + fullPath);
               // The deleted directory is only recreated here, not watched again.
               FileMonitor.recreateDirectory(this.watcher, fullPath);
               return;
            }
         } else {
            File file = new File(fullPath);
            // A size of 0 means the file is empty or already gone. Such screenshots are left
            // alone.
            int size = (int)file.length();
            boolean excluded = this.watcher.host.isExcludedPath(fullPath);
            boolean screenshot = this.watcher.host.isScreenshotName(file.getName());
            Date modified = new Date(file.lastModified());
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // Local modification time written as year-to-second digits, so a larger number means
            // later. lastTimestamp must use the same form.
            long modifiedStamp = Long.parseLong(format.format(modified));
            // Only files changed after the monitor's start time are handled.
            if (modifiedStamp > this.watcher.lastTimestamp) {
               // event is compared whole, so a CREATE that carries extra flag bits matches neither
               // branch.
               if (event == CREATE) {
                  Logger.info("[[EVENT_CREATE(" + size + ")]] " + fullPath);
                  // A non-empty screenshot is deleted as soon as it appears. An excluded path is
                  // deleted as well, and then nothing further is done.
                  if (screenshot && size != 0) {
                     file.delete();
                     this.watcher.host.onScreenshotRemoved();
                  }

                  if (excluded) {
                     file.delete();
                     return;
                  }
               } else if (event == CLOSE_WRITE) {
                  Logger.info("[[EVENT_CLOSE_WRITE(" + file.length() + ")]] " + fullPath);
                  if (screenshot && size != 0) {
                     this.watcher.host.onScreenshotWritten(fullPath);
                  }
               }
            }
         }
      }

   }

   @Override
   public void startWatching() {
      super.startWatching();
   }

   @Override
   public void stopWatching() {
      super.stopWatching();
      // The path is cleared so that finalize does not re-watch a path that was stopped on purpose.
      this.path = null;
   }
}
