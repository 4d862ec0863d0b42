/*
 * A WebView with JavaScript and file access turned on that drives one of three protection back
 * ends, chosen by the mode passed to attach. Mode 700 uses an McmController, optionally joined by
 * a PlayerFacade that configure(14) creates. Mode 701 uses a PlayerFacade alone. Mode 702 uses a
 * TmasFacade, and the result of the last secure verify decides between it and a PlayerFacade
 * fallback. Until attach runs, mode is 0, so the switch-based methods do nothing or return -2.
 */
package com.dalvilia.tmas;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvilia.mcm.McmController;
import com.dalvilia.tmw.PlayerFacade;

public class TmasWebView extends WebView {

    Context context;
    WebView webView;

    /**
     * Stays 0 until attach runs, and only 700, 701 or 702 is ever stored.
     */
    private int mode;
    /**
     * Holds the result of the last startVerify. It is 0 until a verify runs, so mode 702 takes the
     * TmasFacade path before any verify.
     */
    private int resultCode;

    private TmasFacade tmasController;
    private McmController baseController;
    private PlayerFacade secondaryController;

    public TmasWebView(@NonNull Context context) {
        super(context);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    public TmasWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    public void pauseProtection() {
        switch (mode) {
            // Mode 700 pauses the base controller and also stops the PlayerFacade if configure(14)
            // has created one.
            case 700:
                baseController.pause();
                if (secondaryController != null) secondaryController.stop();
                break;
            case 701:
                // In mode 701, attach created the PlayerFacade, so no null check is made.
                secondaryController.stop();
                break;
            case 702:
                // A zero verify result pauses the TmasFacade; any other result stops the fallback
                // PlayerFacade, if startProtection has built one.
                if (resultCode == 0) tmasController.pause(context);
                else if (secondaryController != null) secondaryController.stop();
                break;
        }
    }

    public void resumeProtection() {
        switch (mode) {
            case 700:
                baseController.resume(context);
                baseController.refreshState();
                if (secondaryController != null) secondaryController.start();
                break;
            case 701:
                secondaryController.start();
                break;
            case 702:
                if (resultCode == 0) tmasController.resume(context);
                else if (secondaryController != null) secondaryController.start();
                break;
        }
    }

    public int configure(int controlMode) {
        switch (mode) {
            case 700:
                // controlMode 14 creates the PlayerFacade once and calls fetchWithFlag(16, true)
                // on it; any other value goes to the base controller's setOption.
                if (controlMode == 14) {
                    if (secondaryController == null) {
                        secondaryController = new PlayerFacade(context);
                        secondaryController.fetchWithFlag(16, true);
                    }
                } else baseController.setOption(controlMode);
                break;
            default:
                // Mode 701, mode 702 and the pre-attach 0 all return -2 and change nothing.
                return -2;
        }
        return 0;
    }

    public int sendIntPair(int key, int value) {
        switch (mode) {
            case 701:
                // The send methods pass key and value to the PlayerFacade unchanged and work only
                // in mode 701.
                secondaryController.fetchByIndex(key, value);
                break;
            default:
                return -2;
        }
        return 0;
    }

    public int sendIntString(int key, String value) {
        switch (mode) {
            case 701:
                secondaryController.fetchByName(key, value);
                break;
            default:
                return -2;
        }
        return 0;
    }

    public int sendIntBool(int key, boolean flag) {
        switch (mode) {
            case 701:
                secondaryController.fetchWithFlag(key, flag);
                break;
            default:
                return -2;
        }
        return 0;
    }

    public int startVerify(String fileType, String ordinalNo, String editNo, String userId) {
        switch (mode) {
            case 702:
                // The four strings fill TmasFacade's handlerClass, handlerList, handlerName and
                // targetUrl slots, in that order. The stored result steers later start, stop,
                // pause and resume calls.
                resultCode = tmasController.runSecureVerify(context, fileType, ordinalNo, editNo, userId);
                break;
            default:
                return -2;
        }
        return 0;
    }

    /**
     * The context given here replaces the one from the constructor. The bridge is exposed to page
     * script under the name dalvilia on the webView argument, which need not be this view.
     */
    public void attach(Context context, WebView webView, int mode) {
        this.context = context;
        this.webView = webView;
        webView.addJavascriptInterface(new JsBridge(this), "dalvilia");
        webView.setWebViewClient(new TmasWebViewClient(this));

        // The parameter shadows the field, and an unknown value sets nothing, so mode and the
        // controllers keep their old values.
        switch (mode) {
            case 700:
                this.mode = 700;
                this.baseController = new McmController();
                baseController.init(this.context);
                break;
            case 701:
                this.mode = 701;
                this.secondaryController = new PlayerFacade(this.context);
                break;
            case 702:
                this.mode = 702;
                this.tmasController = new TmasFacade();
                break;
        }
    }

    public void startProtection() {
        switch (mode) {
            case 700:
                baseController.startProtection(context);
                if (secondaryController != null) secondaryController.queryStorage(context);
                break;
            case 701:
                secondaryController.queryStorage(context);
                break;
            case 702:
                // A zero result activates the TmasFacade. Any other result builds a new
                // PlayerFacade, replacing any earlier one, and sets text option 3 and flags 6 and
                // 15 on it.
                if (resultCode == 0) tmasController.activate(context);
                else {
                    secondaryController = new PlayerFacade(context);
                    secondaryController.fetchByName(3, "워터마크");
                    secondaryController.fetchWithFlag(6, true);
                    secondaryController.fetchWithFlag(15, true);
                }
                break;
        }
    }

    public void stopProtection() {
        switch (mode) {
            case 700:
                baseController.stopProtection();
                // Mirrors startProtection: the PlayerFacade is trimmed only if one exists, except
                // in mode 701, where attach created it.
                if (secondaryController != null) secondaryController.trimStorage(context);
                break;
            case 701:
                secondaryController.trimStorage(context);
                break;
            case 702:
                if (resultCode == 0) tmasController.deactivate(context);
                else if (secondaryController != null) secondaryController.trimStorage(context);
                break;
        }
    }
}
