/*
 * Wraps an Activity and binds its annotated views through ButterKnife.bind when inject is called,
 * which needs the layout already set.
 */
package fenrolix.com.taxilibrary.utils.inject;

import android.app.Activity;

import butterknife.ButterKnife;

/**
 * 为 Activity 绑定视图
 */
public class Injector {

    private final Activity activity;

    private Injector(Activity activity) {
        this.activity = activity;
    }

    public static Injector get(Activity activity) {
        return new Injector(activity);
    }

    public void inject() {
        ButterKnife.bind(activity);
    }
}
