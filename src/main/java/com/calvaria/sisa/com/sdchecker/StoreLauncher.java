/*
 * Opens an app store page for a given package, choosing the store from a "storekind" string in the
 * application's manifest metadata. launch reads that value and maps it to one of three StoreKind
 * values. openStore then builds the matching intent and starts it on the stored context. An
 * exception while reading the metadata or starting the store reaches the catch in launch, which
 * opens the google store and shows a toast.
 */
package com.calvaria.sisa.com.sdchecker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class StoreLauncher {

    private Context context;
    private String packageName;

    private enum StoreKind {
        DOWNLOAD_GOOGLE,
        DOWNLOAD_T_STORE,
        DOWNLOAD_NAVER
    }


    public StoreLauncher(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }


    private void openStore(StoreKind kind) {
        String tempPackage = packageName;

        switch (kind) {
            case DOWNLOAD_GOOGLE:
                Intent intentGoogle = new Intent(Intent.ACTION_VIEW);
                intentGoogle.setData(Uri.parse("market://details?id=" + tempPackage));
                context.startActivity(intentGoogle);
                break;
            case DOWNLOAD_T_STORE:
                try {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        // The store app's own launch intent is reused and retargeted; if that
                        // package has no launch intent, nothing is started and no toast appears.
                        Intent intentTStore = pm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
                        if (intentTStore != null) {
                            intentTStore.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intentTStore.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
                            intentTStore.setAction("COLLAB_ACTION");
                            intentTStore.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + tempPackage + "/0").getBytes());
                            intentTStore.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
                            context.startActivity(intentTStore);
                        }
                    }
                } catch(Throwable e1) {
                    // Reached when resolving or starting the activity throws, such as when no
                    // matching component exists.
                    Toast.makeText(context, "티스토어가 설치되지 않았습니다.", Toast.LENGTH_LONG).show();
                }
                break;
            case DOWNLOAD_NAVER:
                try {
                    Intent intentNaver = new Intent(Intent.ACTION_VIEW);
                    intentNaver.setData(Uri.parse("appstore://store?packageName=" + tempPackage));
                    // NEW_TASK allows this start from a context that is not an activity.
                    intentNaver.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentNaver);
                } catch (Exception e2) {
                    Toast.makeText(context, "네이버 앱스토어가 설치되지 않았습니다.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A storekind value matching none of the three strings opens nothing. A missing meta-data
     * bundle or key makes a call below throw, and the catch handles it.
     */
    public void launch() {

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo
                    (context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String myApiKey = bundle.getString("storekind");

            if(myApiKey.equals("google_store")) {
                openStore(StoreKind.DOWNLOAD_GOOGLE);
            } else if(myApiKey.equals("t_store")) {
                openStore(StoreKind.DOWNLOAD_T_STORE);
            } else if(myApiKey.equals("naver_store")) {
                openStore(StoreKind.DOWNLOAD_NAVER);
            }

        } catch (Exception e) {
            // The google store is opened before the toast, so the fallback also covers a manifest
            // without storekind.
            openStore(StoreKind.DOWNLOAD_GOOGLE);
            Toast.makeText(context, "Manifest를 확인해보세요." , Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }




}
