package com.dalvilia.mcm.module;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class FileMonitor {
   ScreenshotHandler host;
   /**
    * Static, so every instance shares one list. A new FileMonitor replaces it, and stopAll on any
    * instance stops it.
    */
   private static ArrayList watchers;
   private String rootPath;
   ArrayList dirs;
   long lastTimestamp;

   // Starts a new observer on the path when it is one of the monitored directories.
   static void watchIfListed(FileMonitor monitor, String path) {
      // Matching ignores case. The first listed directory that matches starts at most one
      // observer.
      Iterator iterator = monitor.dirs.iterator();

      while(iterator.hasNext()) {
         String dir = (String)iterator.next();
         if (dir.equalsIgnoreCase(path)) {
            (new FileEventObserver2(monitor, path)).startWatching();
            break;
         }
      }

   }

   private void initWatching() {
      watchers = new ArrayList();
      File root = new File(this.rootPath);
      if (!root.exists()) {
         // mkdir creates only the last path element. If a parent is missing, the root stays
         // absent.
         root.mkdir();
      }

      watchers.add(new FileEventObserver2(this, this.rootPath));
      Iterator iterator = watchers.iterator();

      while(iterator.hasNext()) {
         FileEventObserver2 observer = (FileEventObserver2)iterator.next();
         observer.startWatching();
      }

   }

   // Stops the listed observer of a directory that was deleted.
   static void removeWatch(FileMonitor monitor, String path) {
      if (watchers != null) {
         Iterator iterator = watchers.iterator();

         while(iterator.hasNext()) {
            FileEventObserver2 observer = (FileEventObserver2)iterator.next();
            if (path.equals(observer.getPath())) {
               observer.stopWatching();
               iterator.remove();
            }
         }
      }

   }

   static void recreateDirectory(FileMonitor monitor, String path) {
      File dir = new File(path);
      if (!dir.exists()) {
         dir.mkdir();
      }

   }

   // Tells whether the event carries the inotify directory flag.
   static boolean isDirectoryEvent(FileMonitor monitor, int event) {
      // The top four bits must be exactly 0x4, the directory flag alone. Any other high bit
      // alongside it gives false.
      return (0xf0000000 & event) == 0x40000000;
   }

   protected final void stopAll() {
      if (watchers != null) {
         Iterator iterator = watchers.iterator();

         while(iterator.hasNext()) {
            FileEventObserver2 observer = (FileEventObserver2)iterator.next();
            observer.stopWatching();
         }

         watchers.clear();
         watchers = null;
      }

   }

   public FileMonitor(ScreenshotHandler host, String rootPath, ArrayList dirs, long lastTimestamp) {
      this.host = host;
      this.rootPath = rootPath;
      this.dirs = dirs;
      this.lastTimestamp = lastTimestamp;
      this.initWatching();
   }
}
