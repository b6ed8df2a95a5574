/*
 * Sets up every screen of the library in a fixed order in onCreate: it locks phones to portrait,
 * takes the content view from an @InjectActivity annotation or getContentViewId(), looks up the
 * shared header views, binds ButterKnife, creates the dialogs and the network receiver, and
 * finally calls the subclass hook init(). Subclasses supply the layout, title and theme through
 * the abstract methods. They then use the shared progress and alert dialogs, the toolbar helpers
 * and showError. The connectivity receiver registered in onCreate is unregistered in onDestroy,
 * and finish() always adds a slide-out exit animation.
 */
package fenrolix.com.taxilibrary.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import fenrolix.com.taxilibrary.R;
import fenrolix.com.taxilibrary.broadcast.ConnectionChangeReceiver;
import fenrolix.com.taxilibrary.utils.SnackbarUtils;
import fenrolix.com.taxilibrary.utils.basic.FragmentUtil;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;
import fenrolix.com.taxilibrary.utils.inject.InjectActivity;
import fenrolix.com.taxilibrary.utils.inject.Injector;

import java.util.Locale;

/**
 * 活动的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String ACTION_HOME = "com.myself.news.ACTION_HOME";
    protected BaseActivity mContext;
    /**
     * Full class name including the package, used as the log tag.
     */
    public final String TAG = this.getClass().getName();
    /**
     * Set only in onCreateOptionsMenu and null until the menu is first created; hiddenEditMenu and
     * showEditMenu check for that.
     */
    public Menu mMenu;
    public ActionBar mAb;
    private TextView titleTv;
    protected TextView rightTv;
    protected ImageView backIv;
    protected ImageView rightIv;
    RelativeLayout headRl;

    protected ProgressDialog mProgressDialog;
    /**
     * Public builder that callers fill in before calling showAlertDialog; after each show it is
     * replaced by a fresh builder.
     */
    public AlertDialog.Builder mAlertDialog;
    /**
     * Starts as an empty dialog built in onCreate, so showAlertDialog's null check passes the
     * first time; afterwards it holds the last dialog shown.
     */
    protected AlertDialog mDialog;

    public AlertDialog getDialog() {
        return mDialog;
    }

    public void setDialog(AlertDialog dialog) {
        this.mDialog = dialog;
    }

    private ConnectionChangeReceiver mReceiver;

    /**
     * 已安装快捷方式
     */
    public static final String PREF_IS_SHORTCUT_INTALLED = "is_shortcut_intalled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        FragmentUtil.initMode(FragmentUtil.Mode.SupportFragmentManager);
        // Only non-pad devices are locked to portrait; tablets keep their default orientation.
        if (!MyUtil.isPad(getApplication())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//限制竖屏
        }

        InjectActivity annotation = getClass().getAnnotation(InjectActivity.class);
        if (null != annotation) {
            int layoutId = annotation.value();
            // -1 means the layout name is derived from the class name: LoginActivity lowercases to
            // loginactivity, ends with activity, becomes activity_login, and getIdentifier looks
            // that name up among this package's layouts.
            if (layoutId == -1) {
                String name = getClass().getSimpleName().toLowerCase(Locale.CHINA);
                if (name.endsWith("activity")) {
                    name = "activity_" + name.substring(0, name.lastIndexOf("activity"));
                }
                layoutId = getResources().getIdentifier(name, "layout", getPackageName());
            }
            setContentView(layoutId);
            // Injection and toolbar setup run after setContentView so the views they look up
            // already exist.
            Injector.get(this).inject();
            setToolbar();
        }


        // This also runs when the annotation has already set a layout: a positive id replaces that
        // content, while zero or a negative value leaves it as it is.
        int contentViewId = getContentViewId();
        if (contentViewId > 0) {
            try {
                this.setContentView(contentViewId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Header views are optional; any id missing from the current layout yields null, and each
        // use below is guarded.
        titleTv = (TextView) this.findViewById(R.id.tv_title);
        rightTv = (TextView) this.findViewById(R.id.tv_right);
        backIv = (ImageView) this.findViewById(R.id.iv_back);
        rightIv = (ImageView) this.findViewById(R.id.iv_right);
        headRl = (RelativeLayout) this.findViewById(R.id.rl_head_bg);


        if (null != titleTv) {
            if (getTitleStringId() != 0) {
                titleTv.setText(getResources().getString(getTitleStringId()));
            }
            // The light theme makes the title dark grey and swaps in the dark back drawable; the
            // right text is turned white only for the dark theme.
            if (lightTheme()) {
                titleTv.setTextColor(Color.parseColor("#FF333333"));
            }
        }
        if (null != backIv) {
            if (lightTheme()) {
                backIv.setImageResource(R.drawable.select_ico_back);
            }
            backIv.setOnClickListener(new View.OnClickListener() {//返回键的点击事件
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (null != rightTv && !lightTheme()) {
            rightTv.setTextColor(Color.WHITE);
        }
        // Bound after the content view is final, so ButterKnife resolves views from the layout
        // actually in use.
        ButterKnife.bind(this);

        mAlertDialog = new AlertDialog.Builder(this);
        mDialog = mAlertDialog.create();
        mProgressDialog = new ProgressDialog(this);

        // Registered on every create and paired with unregisterReceiver in onDestroy.
        registerReceiver();

        // Subclass initialization runs last, once the views, dialogs and receiver are ready.
        init();
    }

    /**
     * 是否使用亮色主题
     */
    protected abstract boolean lightTheme();

    protected void visiableBackIcon(boolean visible) {
        if (null == backIv) {
            return;
        }
        if (visible)
            backIv.setVisibility(View.VISIBLE);
        else
            backIv.setVisibility(View.GONE);
    }

    protected void setTitleTv(int strId) {
        if (null != titleTv) {
            titleTv.setText(getResources().getString(strId));
        }
    }


    protected abstract int getContentViewId();

    protected abstract int getTitleStringId();

    protected abstract void init();

    protected void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null == toolbar) {
            return;
        }
        setSupportActionBar(toolbar);
        mAb = getSupportActionBar();
        mAb.setHomeAsUpIndicator(R.mipmap.back_icon);
        mAb.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * mAb is assigned only in setToolbar, so this relies on setToolbar having found a toolbar
     * before it is called.
     */
    protected void setBackable(boolean flag) {
        if (flag) {//是否显示返回按钮
            mAb.setHomeAsUpIndicator(R.mipmap.back_icon);
            mAb.setDisplayHomeAsUpEnabled(true);
        } else {
            mAb.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Left empty without calling super, so nothing, including view or fragment state, is written
     * to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // A dialog left showing while finishing goes with the window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows whatever the current mAlertDialog builder describes. A dialog already showing is
     * dismissed first, the shown dialog becomes mDialog, and the builder is swapped for an empty
     * one so the next caller configures from scratch. Does nothing while the activity is
     * finishing.
     */
    public void showAlertDialog() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = mAlertDialog.show();
            LogUtil.e(TAG, "mqtt showAlertDialog  show ");
            mAlertDialog = new AlertDialog.Builder(this);//再new一个对话框,这样alert可以重复使用mDialog.show()
        }

    }

    public void dismissAlertDialog() {
        if (!mContext.isFinishing()) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Hides the keyboard only when the given view currently has focus; a null or unfocused view
     * changes nothing.
     */
    public void hintKbOne(View editeText) {//隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editeText != null && editeText.isFocused()) {
            imm.hideSoftInputFromWindow(editeText.getWindowToken(), 0);
            LogUtil.d(TAG, "hintKbOne");
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up button pops one fragment back-stack entry when there is one; with an
            // empty stack it finishes the activity instead.
            case android.R.id.home:
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                    return false;
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the old screen stays in place while the closing one slides
        // out to the right.
        overridePendingTransition(R.anim.no_change, R.anim.out_right);
    }

    /**
     * Hides every item of the captured menu without removing it; showEditMenu makes them all
     * visible again.
     */
    public void hiddenEditMenu() {

        if (null == mMenu) {
            return;
        }
        for (int i = 0; i < mMenu.size(); i++) {
            mMenu.getItem(i).setVisible(false);
        }
    }

    void showEditMenu() {
        if (null == mMenu) {
            return;
        }
        for (int i = 0; i < mMenu.size(); i++) {
            mMenu.getItem(i).setVisible(true);
        }
    }

    /**
     * Shows the default loading text. Returns early if the dialog is already showing, so a second
     * call does not change its message. The back key can cancel it, but touching outside cannot.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            return;
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        mProgressDialog.setMessage(getResources().getString(R.string.loding));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        // An exception from show() is printed and swallowed, so a failed show does not crash the
        // screen.
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void showProgressDialog(String info) {
        if (mProgressDialog == null) {
            return;
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        // An empty or null message falls back to the default loading text through
        // showProgressDialog().
        if (TextUtils.isEmpty(info)) {
            showProgressDialog();
            return;

        }
        mProgressDialog.setMessage(info);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skipped while the activity is finishing; onDestroy then dismisses the dialog directly.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog == null) {
            return;
        }

        if (mProgressDialog.isShowing()) {
            if (!mContext.isFinishing()) {
                mProgressDialog.dismiss();
            }
        }

    }

    /**
     * Listens for the platform connectivity-change broadcast; ConnectionChangeReceiver handles
     * each event.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new ConnectionChangeReceiver();
        registerReceiver(mReceiver, mFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }


    /**
     * Shows a long Snackbar anchored to the window's content view.
     */
    public void showError(String error) {
        SnackbarUtils.Long(getWindow().getDecorView().findViewById(android.R.id.content), error).show();
    }

}
