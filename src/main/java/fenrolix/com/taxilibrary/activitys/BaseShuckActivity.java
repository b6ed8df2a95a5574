/*
 * Hosts one BaseFragment in the contentFrame of the fixed shell layout, using the platform
 * fragment manager, with app_name as the title and the light theme.
 */
package fenrolix.com.taxilibrary.activitys;

import android.os.Bundle;

import fenrolix.com.taxilibrary.R;
import fenrolix.com.taxilibrary.utils.ActivityUtils;

public abstract class BaseShuckActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_shuck;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.app_name;
    }

    @Override
    protected void init() {

    }

    protected abstract BaseFragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFragment taskFragment =
                (BaseFragment) getFragmentManager().findFragmentById(R.id.contentFrame);
        // The fragment is created through getFragment() and added only when contentFrame holds
        // none, so an existing fragment is reused.
        if (null == taskFragment) {
            // Create the fragment
            taskFragment = getFragment();
            ActivityUtils.addFragmentToActivity(
                    getFragmentManager(), taskFragment, R.id.contentFrame);
        }

    }

    @Override
    protected boolean lightTheme() {
        return true;
    }

    /**
     * Empty and not calling super, so this screen saves no instance state either.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
