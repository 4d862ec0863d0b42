/*
 * Requests runtime permissions through TedPermission and reports the outcome through the
 * PermissionResponse callback. On API 23 and above the request goes to TedPermission, whose
 * listener forwards a grant or a denial. Below that level the callback is told at once that the
 * permissions are allowed. The caller's flag is carried through to the callback, and
 * isPermission(String[]) checks current grants without prompting.
 */
package com.milenix.library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public class Permission {

    public String[] DefaultPermission;
    Context context;
    PermissionResponse permissionResponse;
    /**
     * Set by each checkPermission call and read by the listener when the result arrives, so
     * overlapping requests share this one value.
     */
    public boolean isPermission = false;

    public Permission(Context _context, String[] _permission, PermissionResponse _permissionResponse){
        this.context = _context;
        this.permissionResponse = _permissionResponse;

        // Stores the array given here as the default set used when checkPermission is called with
        // true.
        if(DefaultPermission == null){
            DefaultPermission = new String[_permission.length];
            DefaultPermission = _permission;
        }
    }

    public void checkPermission(String[] _permission, boolean _isPermission) throws Exception {
        this.isPermission = _isPermission;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // A true flag requests the defaults from the constructor; a false flag requests the
            // array passed in.
            TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("이 앱의 권한을 거부시 서비스를 사용할 수 없습니다.\n" +
                            "[설정] > [어플레케이션] 권한 설정을 부탁드립니다.")
                    .setPermissions(_isPermission ? DefaultPermission : _permission)
                    .check();
        }else{
            permissionResponse.Permission(true, _isPermission);
        }
    }

    public boolean isPermission(String[] _permission){
        for(int i = 0; i < _permission.length; i++){
            // Returns false at the first denied permission, and an empty array returns true.
            if(ContextCompat.checkSelfPermission(context, _permission[i]) == PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }

    public interface PermissionResponse{
        public  void Permission(boolean _isAllowed, boolean _isPermission);
    }

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            permissionResponse.Permission(true, isPermission);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            permissionResponse.Permission(false, isPermission);
        }

    };
}
