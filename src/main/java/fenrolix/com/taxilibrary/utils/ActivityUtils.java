/*
 * Adds a fragment to the container view with the given id in one transaction, which commit()
 * schedules to run asynchronously rather than at once.
 */
package fenrolix.com.taxilibrary.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class ActivityUtils {

    public static void addFragmentToActivity (FragmentManager fragmentManager,Fragment fragment,int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId,fragment);
        transaction.commit();
    }
}
