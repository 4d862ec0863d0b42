/*
 * Process-wide static holders for a TaskQueue.Task list and one worker Thread.
 */
package com.calvaria.sisa.com.util;

import java.util.ArrayList;

public class SharedState {
	public static ArrayList<TaskQueue.Task> items;
	public static Thread worker;
}
