package com.dalvilia.mcm.module;

import util.Logger;

final class ModuleSettings implements StateListener {
   private ModuleHost owner;

   private ModuleSettings(ModuleHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onStateChanged(int moduleId, boolean enabled, String message, String state, String detail, String extra, long time) {
      // moduleId indexes moduleNames directly, so an id outside that array throws here before the
      // state is applied.
      Logger.debug("[noticeProtect >> " + ModuleHost.moduleNames[moduleId] + "(" + moduleId + ")]: " + enabled);
      this.owner.applyModuleState(moduleId, enabled, this.owner.appContext.getPackageName());
   }

   ModuleSettings(ModuleHost owner, byte unused) {
      this(owner);
   }
}
