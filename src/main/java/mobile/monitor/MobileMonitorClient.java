/*
 * Facade over a ModuleHost that forwards lifecycle, messaging and option calls, and rewrites some
 * of the host's result codes to 0. Every initialize variant ends in initializeWithOptions, which
 * replaces the host and stores the context. checkStatus depends on that stored context and returns
 * -100 until an initialize call has run. start, stop, sendMessage and the other forwarding methods
 * act on whichever host is current, which before any initialize is the one built with the field.
 */
package mobile.monitor;

import android.app.Activity;
import android.content.Context;

import com.dalvilia.mcm.module.ModuleHost;

import java.util.Locale;

import monitor.constants.MonitorConstants;
import device.DeviceStatusChecker;

public class MobileMonitorClient implements MonitorConstants {
   /**
    * Built eagerly so forwarding methods have a host before initialize; initializeWithOptions
    * swaps in a new one.
    */
   private ModuleHost monitorModule = new ModuleHost();
   private Context context;

   public void stopMonitoring() {
      this.monitorModule.stop();
   }

   public void startMonitoring() {
      this.monitorModule.start();
   }

   public String getVersion() {
      return this.monitorModule.version();
   }

   public int initialize(Context context) {
      return this.initializeWithFlag(context, false);
   }

   public int initializeWithKey(Context context, String key) {
      return this.initializeWithLocale(context, false, key);
   }

   public int initializeWithOptions(Context context, String language, String option, String key, boolean enabled) {
      // A new host for each initialize call, so later forwarding calls reach this host and not an
      // earlier one.
      this.monitorModule = new ModuleHost();
      this.context = context;
      int result = this.monitorModule.initialize(context, language, option, key, enabled);
      // Only the host's 1 is rewritten to 0; any other value passes through, e.g. -100 stays -100.
      if (1 == result) {
         result = 0;
      }

      return result;
   }

   public int initializeWithKeys(Context context, String language, String option, boolean enabled) {
      // Passes a null key; unlike initializeWithLocale, the caller supplies the language here.
      return this.initializeWithOptions(context, language, option, (String)null, enabled);
   }

   public int initializeWithFlag(Context context, boolean enabled) {
      return this.initializeWithLocale(context, enabled, (String)null);
   }

   public int initializeWithLocale(Context context, boolean enabled, String key) {
      // Takes the language code of the default locale, e.g. "en_US" becomes "en".
      return this.initializeWithOptions(context, Locale.getDefault().getLanguage(), (String)null, key, enabled);
   }

   public int checkStatus() {
      // -100 until some initialize call has stored a context.
      if (this.context == null) {
         return -100;
      } else {
         DeviceStatusChecker checker = new DeviceStatusChecker(this.context);
         // Checks run in order restricted, blocked, unsupported, so a device that is both
         // restricted and unsupported yields 202, not 200.
         if (checker.isRestricted()) {
            return 202;
         } else if (checker.isBlocked()) {
            return 201;
         } else {
            return !checker.isSupported() ? 200 : 0;
         }
      }
   }

   public void release() {
      this.monitorModule.release();
   }

   public void bindActivity(Activity activity) {
      this.monitorModule.bindActivity(activity);
   }

   public int queryStatus() {
      return this.monitorModule.queryStatus(10, 200);
   }

   public int sendMessage(String message) {
      return this.sendMessageTo(message, (String)null);
   }

   public int sendMessageTo(String message, String target) {
      return this.monitorModule.sendMessage(10, 201, message, target);
   }

   public void setReceiver(String receiver) {
      this.monitorModule.setReceiver(receiver);
   }

   public int processRequest(int request) {
      int result = this.monitorModule.processRequest(request);
      // Here 2 becomes 0, as in applyOption; verifyEnvironment rewrites 3 and
      // initializeWithOptions rewrites 1, so the code treated as 0 differs by call.
      if (2 == result) {
         result = 0;
      }

      return result;
   }

   public int applyOption(String option, boolean enabled) {
      int result = this.monitorModule.applyOption(option, enabled);
      if (2 == result) {
         result = 0;
      }

      return result;
   }

   public int verifyEnvironment(Context context) {
      int result = this.monitorModule.verifyEnvironment(context);
      if (3 == result) {
         result = 0;
      }

      return result;
   }
}
