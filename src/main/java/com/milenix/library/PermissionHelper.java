/*
 * Checks and requests runtime permissions through TedPermission. A caller supplies either its own
 * PermissionListener or a PermissionCallback. With a callback, the inner listener forwards the
 * grant or denial to it, together with the showSettings flag stored by the latest
 * requestPermissions call.
 */
package com.milenix.library;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public class PermissionHelper {
  
  Context context;
  PermissionListener listener;
  public String[] permissions;
  PermissionCallback callback;
  public boolean showSettings = false;
  
  public PermissionHelper(Context context, String[] _permissions, PermissionCallback callback) {
  	this.context = context;
  	this.callback = callback;
  	
    	// The field is always null inside a constructor, so it ends up referring to the caller's
    	// array.
    	if(permissions == null) {
    		permissions = new String[_permissions.length];
    		permissions = _permissions;
    	}
  	
  }
  
  public PermissionHelper(Context context, String[] _permissions, PermissionListener listener) {
    this.context = context;
    this.listener = listener;
    
      if(permissions == null) {
        permissions = new String[_permissions.length];
        permissions = _permissions;
      }
  }
  
  PermissionListener permissionListener = new PermissionListener() {
    
    @Override
    public void onPermissionGranted() {
      // This is reached only when no listener was given, so callback is the one set by the first
      // constructor.
      callback.onResult(true, showSettings);
    }

    @Override
    public void onPermissionDenied(List<String> total) {
      callback.onResult(false, showSettings);
    }
  };
  
  public void requestPermissions(String[] _permissions, boolean showSettings) throws Exception {
    this.showSettings = showSettings;
    // With showSettings true the constructor's permissions are requested and the argument is
    // ignored; otherwise the argument's list is used.
    TedPermission.create()
        .setPermissionListener(listener != null ? listener : permissionListener)
        .setDeniedMessage("이 앱의 권한을 거부시 서비스를 사용할 수 없습니다.\n[설정] > [어플레케이션] 권한 설정을 부탁드립니다.")
        .setPermissions(showSettings ? permissions :_permissions)
        .check();
  }

  public boolean hasPermissions(String[] ps) {
    boolean result = true;
    for(int i=0; i<ps.length; i++) {
      String perm = ps[i];
      // Stops at the first denied permission; an empty array yields true.
      if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_DENIED) {
        result = false;
        break;
      }
    }
    
    return result;
  }
  
  public interface PermissionCallback {
    void onResult(boolean isSuccessed, boolean showSettings);
  }
  
}
