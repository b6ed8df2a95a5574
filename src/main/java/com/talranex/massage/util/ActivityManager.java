/*
 * Keeps a process-wide list of registered activities so a whole flow can be closed in one call.
 * Screens call addActivity in init and removeActivity in onDestroy, and finishAll finishes every
 * activity still listed and then empties the list.
 */
package com.talranex.massage.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理：登录、按摩流程中的界面在这里登记，便于一次性关闭
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activitys = new ArrayList<>();

    private ActivityManager() {
    }

    /**
     * Synchronized so two threads asking at once cannot create two instances; the list itself is
     * not synchronized.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    /**
     * 关闭所有登记的界面
     */
    public void finishAll() {
        for (Activity activity : activitys) {
            activity.finish();
        }
        // The list is cleared after the loop, not during it, because removing from an ArrayList
        // while iterating it throws ConcurrentModificationException.
        activitys.clear();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect what finishAll closes.
     */
    public List<Activity> getActivitys() {
        return activitys;
    }
}
