/*
 * Tracks activities in a list with the most recently added one at index 0. Weak references are
 * used so a tracked activity can still be garbage collected. Adding an activity moves it to the
 * top. Cleared references are purged when adding, when removing an entry that is not on top, and
 * before reading the top.
 */
package com.evnonix.magic.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {

	private static List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();

	public static void addActivity(Activity activity) {
		for (WeakReference<Activity> aRef : activities) {
			// Breaking right after the remove stops the for-each from continuing over the changed
			// list, which would throw ConcurrentModificationException.
			if (aRef.get() == activity) {
				activities.remove(aRef);
				break;
			}
		}
		removeDeadReferences();
		activities.add(0, new WeakReference<Activity>(activity));
	}

	public static List<WeakReference<Activity>> getActivities() {
		return activities;
	}

	/**
	 * Removes the activity's entry, wherever it is. When it is not on top, cleared references are
	 * purged too.
	 */
	public static void removeActivity(Activity activity) {
		if (activities.size() > 0) {
			WeakReference<Activity> aRef = activities.get(0);
			if (aRef.get() == activity) {
				activities.remove(0);
			} else {
				for (WeakReference<Activity> ref : activities) {
					if (ref.get() == activity) {
						activities.remove(ref);
						break;
					}
				}
				removeDeadReferences();
			}
		}
	}

	private static void removeDeadReferences() {
		for (int i = 0; i < activities.size(); ++i) {
			WeakReference<Activity> aRef = activities.get(i);
			if (aRef.get() == null) {
				// The i-- makes the loop revisit the index that the next element has shifted into.
				activities.remove(i--);
			}
		}
	}

	public static Activity getTopActivity() {
		removeDeadReferences();
		return activities.size() > 0 ? activities.get(0).get() : null;
	}

}
