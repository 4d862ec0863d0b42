/*
 * Holds process-wide state as public static fields that other classes read and write directly,
 * with no accessors and no synchronization, alongside the fixed local directory paths built from
 * ROOT_DIR.
 */
package com.calvaria.sisa.com.cydebex.util;

import java.util.ArrayList;

public class AppState {
    public static boolean loggedIn = false;
    public static String partnerCode = "YOUR_SENDER_ID";
    public static String token;
    public static boolean ready = false;
    public static boolean paused;
    public static boolean itemLoadRunning = false;
    public static boolean downloading;
    public static String lastError ="";
    public static StudyItemManager pendingTrack;
    public  static  boolean playing;
    public static String userId;
    public static VodManager currentTrack;
    public static int retryLimit;
    public static ArrayList<String> pending;
    public static boolean[] flags;
    /**
     * DELAY_MS is fixed at 50 and cannot be reassigned, unlike the mutable fields around it.
     */
    public static final long DELAY_MS = 50;
    public static int maxItems;
    public static int currentIndex;

    /**
     * 로컬 루트 디렉토리
     */
    public static final String ROOT_DIR = "/ybm/";
    /**
     * Each path ends in "/", so names can be appended directly: VOD_DIR is "/ybm/cydebex/vod/"
     * and DB_DIR is "/ybm/cydebex/db/".
     */
    public static final String APP_DIR = ROOT_DIR + "cydebex/";
    /**
     * FONT_DIR hangs directly off ROOT_DIR, giving "/ybm/font/", so it sits outside APP_DIR.
     */
    public static final String FONT_DIR = ROOT_DIR + "font/";
    public static final String VOD_DIR = APP_DIR + "vod/";
    public static final String DB_DIR = APP_DIR + "db/";
    public static boolean initialized = false;
    public static String currentUrl;
}
