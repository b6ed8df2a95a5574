/*
 * Holds one Snackbar built by the Long factory with LENGTH_LONG; the private constructor leaves
 * that factory as the only way to get one, and show displays it.
 */
package fenrolix.com.taxilibrary.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar 的简单包装
 */
public class SnackbarUtils {

    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackbarUtils Long(View view, String message) {
        return new SnackbarUtils(Snackbar.make(view, message, Snackbar.LENGTH_LONG));
    }

    public void show() {
        snackbar.show();
    }
}
