package com.dalvilia.mcm.module;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

final class TopActivityChecker implements Runnable {
   private ModuleHost owner;

   TopActivityChecker(ModuleHost owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Log.d("BOK", "topMemoActivityCheck ");

      // The check runs twice. The top-check flag is cleared after the first pass only.
      for(int pass = 0; pass < 2; ++pass) {
         try {
            boolean exceptionApp = false;
            // Below Android 7.0 exceptionApp stays false, so the user is never sent home.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               exceptionApp = this.owner.isExceptionApp();
            }

            Log.d("BOK", "ExceptionApplication : isExceptionApp : " + exceptionApp);
            if (exceptionApp) {
               // Sends the user back to the home screen.
               Intent homeIntent = new Intent("android.intent.action.MAIN");
               homeIntent.addCategory("android.intent.category.HOME");
               // A new task is needed to start an activity from a non-activity context.
               homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               this.owner.appContext.startActivity(homeIntent);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (pass == 0) {
            ModuleHost.setTopCheck(this.owner, false);
         }
      }

   }
}
