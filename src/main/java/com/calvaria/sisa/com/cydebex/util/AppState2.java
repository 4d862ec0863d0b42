/*
 * Holds app-wide mutable state as public static fields with no accessors, so every reader and
 * writer shares the same values for the life of the process. The fields cover thread references,
 * the current activity, tab and position indices, flags and counters, and two-slot color tables.
 * Nothing here resets them, so whatever code writes them must restore them.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.app.Activity;

import com.calvaria.sisa.com.cydebex.Resources2;

public class AppState2 {
	public static Thread loadThread;
	public static Thread downloadThread;
	public static Thread syncThread;

	public static Activity currentActivity;
	public static int selectedTab;
	public static int selectedSubTab;
	/**
	 * These indices, like currentPart and currentPage below, start at -1 rather than 0, so an
	 * unset position stays distinct from the first index.
	 */
	public static int questionIndex = -1;
	public static int sectionIndex = -1;
	public static int partIndex = -1;
	public static int scoreCount;
	public static int lastPage;
	public static int lastIndex;
	public static int retryCount;
	public static long lastTimestamp = -1;
	public static boolean isCancelled;
	public static int currentPart = -1;
	public static int currentPage = -1;
	public static Boolean[] colorPairs;
	public static int counter;
	public static int maxCount;
	public static int maxPart;

	public static boolean isLandscape;
	public static boolean isLocked;
	public static boolean isPaused;

	/**
	 * Each drawable pair holds a main resource at index 0 and a shared resource at index 1. The
	 * last four pairs reuse the four shared resources of the first four pairs.
	 */
	public static int[] primaryColors = {Resources2.Drawable2.primaryMain, Resources2.Drawable2.primaryShared};

	public static int[] secondaryColors = {Resources2.Drawable2.secondaryMain, Resources2.Drawable2.secondaryShared};

	public static int[] tertiaryColors = {Resources2.Drawable2.tertiaryMain, Resources2.Drawable2.tertiaryShared};

	public static int[] quaternaryColors = {Resources2.Drawable2.quaternaryMain, Resources2.Drawable2.quaternaryShared};

	public static int[] pointColors = {Resources2.Drawable2.pointMain, Resources2.Drawable2.primaryShared};

	public static int[] titleColors = {Resources2.Drawable2.titleMain, Resources2.Drawable2.secondaryShared};

	public static int[] backgroundColors = {Resources2.Drawable2.backgroundMain, Resources2.Drawable2.tertiaryShared};

	public static int[] buttonColors = {Resources2.Drawable2.buttonMain, Resources2.Drawable2.quaternaryShared};

	/**
	 * The hex pairs follow the same two-slot layout, as #RRGGBB strings.
	 */
	public static String[] lightHexColors = {"#FFFFFF", "#434343"};

	public static String[] blueHexColors = {"#404499", "#FFFFFF"};

	public static String[] greenHexColors = {"#18a391", "#FFFFFF"};

	public static boolean isInitialized = false;
}
