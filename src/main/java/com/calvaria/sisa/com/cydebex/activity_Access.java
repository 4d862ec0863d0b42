/*
 * Gates app start on device permissions before handing off to activity_Intro. onCreate sizes the
 * agreement panel and button from the screen size, picks the permissions to check for the running
 * Android version, and then either moves on at once if they are granted or waits for the agree
 * button to request them. PermissionHelper reports back through onResult, which moves on only when
 * everything is granted and otherwise closes the screen. proceedAfterPermissions asks once for the
 * notification permission through TedPermission on Android 13 and later, then starts
 * activity_Intro and finishes.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.milenix.library.PermissionHelper;
import com.milenix.library.PreferenceUtils;

import java.util.List;

public class activity_Access extends Activity
    implements PermissionHelper.PermissionCallback {

    DisplayMetrics displayMetrics;
    LinearLayout.LayoutParams layoutParams = null;

    PermissionHelper phonePermissions;
    PermissionHelper notificationPermission;
    /**
     * Mirrors the array given to phonePermissions; hasPermissions checks against it.
     */
    String[] requiredPermissions;

    /**
     * Any denial, temporary or permanent, closes the activity without opening activity_Intro.
     */
    @Override
    public void onResult(boolean allGranted, boolean isPermanentlyDenied) {
        if (allGranted) {
            proceedAfterPermissions();
        } else {
            finish();
        }
    }

    /**
     * Used only for the one-time notification request; grant and denial both call back into
     * proceedAfterPermissions, so refusing notifications never stops the hand-off.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            proceedAfterPermissions();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // 여기서 거부하면 권한이 없는 상태로 진행
            proceedAfterPermissions();
        }
    };

    public void proceedAfterPermissions() {
        // This helper only carries the notification permission array that is passed to
        // TedPermission.
        notificationPermission = new PermissionHelper(this,
                new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag is written false before the request, so when the listener calls this method
            // again the block is skipped and control reaches activity_Intro.
            if (PreferenceUtils.getBoolean2(this, "Login", "first_launch", true)) {
                try {
                    PreferenceUtils.putBoolean(this, "Login",
                            "first_launch", false); // 최초 1회만

                    TedPermission.create()
                            .setPermissionListener(permissionListener)
                            .setPermissions(notificationPermission.permissions)
                            .check();

                    // Returning here keeps activity_Intro from starting twice; the listener's
                    // later call does the hand-off.
                    return;
                } catch (Exception e) {
                    // A failure while saving the flag or starting the request is rethrown
                    // unchecked, and nothing in this class catches it.
                    throw new RuntimeException(e);
                }
            }
        }

        Intent intent = new Intent(this, activity_Intro.class);
        startActivity(intent);

        // Finishing takes this screen off the back stack, so Back from activity_Intro does not
        // return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_access);

        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        // Width is the screen width over 1.16129, about 86 percent; a 1080-pixel-wide screen gives
        // 1080/1.16129 ≈ 930 pixels.
        layoutParams = new LinearLayout.LayoutParams((int)(displayMetrics.widthPixels/1.16129), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
        findViewById(R.id.rl_valid).setLayoutParams(layoutParams);

        // Button height is the screen height over 15.5789; a 1920-pixel-tall screen gives
        // 1920/15.5789 ≈ 123 pixels.
        layoutParams = new LinearLayout.LayoutParams((int)(displayMetrics.widthPixels/1.16129), (int)(displayMetrics.heightPixels/15.5789), 0.0f);
        findViewById(R.id.btn_i_agree).setLayoutParams(layoutParams);

        ((TextView)findViewById(R.id.tv_valid_caption)).setText("Sample Portal 에서\n회원님들께 알려드립니다.");
        ((TextView)findViewById(R.id.tv_valid_text)).setText("2017년 3월 23일부터 시행되는 정보통신망법령에 근거하여\n" +
                "서비스 이용에 꼭 필요한 항목만 필수 접근하고 있습니다.");

        try{
            // From Android 13 only READ_PHONE_STATE is checked; older versions also check the two
            // storage permissions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                phonePermissions = new PermissionHelper(this,
                        new String[]{android.Manifest.permission.READ_PHONE_STATE}, this);
                requiredPermissions = new String[]{android.Manifest.permission.READ_PHONE_STATE};
            } else {
                phonePermissions = new PermissionHelper(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_PHONE_STATE}, this);
                requiredPermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_PHONE_STATE};
            }

            // When everything is already granted, the agree button gets no listener and the screen
            // moves on at once.
            if (phonePermissions.hasPermissions(requiredPermissions)) {
                // Permissions already granted, proceed with app logic
                proceedAfterPermissions();
            } else {
                // Permissions not granted, show a button to request permissions explicitly
                findViewById(R.id.btn_i_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outcome arrives in onResult; an error in the request is only
                        // printed, so the button can be tapped again.
                        try {
                            // Trigger permission request when button is clicked
                            phonePermissions.requestPermissions(null, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch(Exception e){
            // Any exception during setup shows a dialog that cannot be cancelled and whose only
            // button closes the activity.
            e.printStackTrace();
            AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            alert.setMessage("관리자에게 문의바랍니다.").setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
            AlertDialog dialog = alert.create();
            dialog.show();
        }
    }
}
