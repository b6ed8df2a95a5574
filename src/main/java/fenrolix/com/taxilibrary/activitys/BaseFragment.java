/*
 * Mirrors the activity base for platform fragments. onCreateView inflates getContentViewId(),
 * wires the optional header views for the light or dark theme, binds ButterKnife and creates the
 * progress and alert dialogs. It then hands the root view to initView. The dialogs are shown or
 * dismissed only while the host activity exists and is neither finishing nor destroyed. The
 * ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package fenrolix.com.taxilibrary.activitys;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import fenrolix.com.taxilibrary.R;
import fenrolix.com.taxilibrary.utils.SnackbarUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Simple class name, unlike the activity base, which uses the full name.
     */
    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    /**
     * Host activity captured in onCreateView; it is null before that, and the dialog helpers check
     * for it.
     */
    protected Activity mContext;
    private TextView titleTv;
    protected TextView rightTv;
    protected ImageView backIv;
    protected ImageView rightIv;
    private RelativeLayout headRl;

    protected ProgressDialog mProgressDialog;
    protected AlertDialog.Builder mAlertDialog;
    protected AlertDialog mDialog;

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        titleTv = (TextView) mRootView.findViewById(R.id.tv_title);
        rightTv = (TextView) mRootView.findViewById(R.id.tv_right);
        backIv = (ImageView) mRootView.findViewById(R.id.iv_back);
        rightIv = (ImageView) mRootView.findViewById(R.id.iv_right);
        headRl = (RelativeLayout) mRootView.findViewById(R.id.rl_head_bg);


        if (null != titleTv) {
            if (getTitleStringId() != 0) {
                titleTv.setText(getResources().getString(getTitleStringId()));
            }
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
                    // Guards against a click arriving after the fragment has left its activity.
                    if (null != getActivity()) {
                        getActivity().finish();
                    }
                }
            });
        }

        if (null != rightTv && !lightTheme()) {
            rightTv.setTextColor(Color.WHITE);
        }
        // Unlike the activity base, the fragment also paints the header background white for the
        // light theme.
        if (headRl != null) {
            if (lightTheme()) {
                headRl.setBackgroundColor(Color.WHITE);
            }
        }


        // Kept so onDestroyView can release the view references bound here.
        unbinder = ButterKnife.bind(this, mRootView);
        mContext = getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mAlertDialog = new AlertDialog.Builder(getActivity());
        mDialog = mAlertDialog.create();
        // initView runs last, after binding and dialog creation, so subclasses can use both.
        initView(mRootView);
        return mRootView;
    }

    protected void visiableBackIcon(boolean visible) {
        if (null == backIv) {
            return;
        }
        if (visible)
            backIv.setVisibility(View.VISIBLE);
        else
            backIv.setVisibility(View.GONE);
    }

    protected void setTitle(int strId) {
        if (null != titleTv) {
            titleTv.setText(getResources().getString(strId));
        }
    }


    /**
     * Empty hook called after the tip dialog's OK button dismisses it; override it to react.
     */
    public void onTipDismiss() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract int getContentViewId();

    protected abstract int getTitleStringId();

    /**
     * 是否使用亮色主题
     */
    protected abstract boolean lightTheme();

    protected abstract void initView(View contentView);


    public void showProgress() {
        showProgressDialog();
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }


    public void showProgressDialog() {
        // If the string resource cannot be read, the message stays empty and
        // showProgressDialog(String) then shows nothing.
        String progress = "";
        try {
            progress = getResources().getString(R.string.loding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog(progress);
    }

    /**
     * Builds a new one-button dialog on each call, independent of mAlertDialog and mDialog.
     */
    public void showTipDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onTipDismiss();
                    }
                })
                .create()
                .show();
    }

    public void showProgressDialog(String info) {
        // Empty text means no dialog at all, unlike the activity version, which falls back to the
        // default message.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (mProgressDialog == null) {
            return;
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        if (null == mContext || mContext.isFinishing() || mContext.isDestroyed()) {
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

    public void dismissProgressDialog() {
        if (mProgressDialog == null) {
            return;
        }

        if (mProgressDialog.isShowing()) {
            if (null != mContext && !mContext.isFinishing() && !mContext.isDestroyed()) {
                mProgressDialog.dismiss();
            }
        }

    }


    /**
     * Same builder-swap flow as the activity: the current mAlertDialog is shown as mDialog and
     * replaced by an empty builder, so the next dialog starts clean.
     */
    public void showAlertDialog() {
        if (null == getActivity() || getActivity().isDestroyed() || mContext.isFinishing()) {
            return;
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = mAlertDialog.show();
            mAlertDialog = new AlertDialog.Builder(getActivity());//再new一个对话框,这样alert可以重复使用mDialog.show()
        }
    }

    public void dismissAlertDialog() {
        if (null == getActivity() || getActivity().isDestroyed() || mContext.isFinishing()) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    public void showError(String error) {
        // Anchors the Snackbar to the topmost view of the hierarchy that the fragment's root is
        // attached to.
        SnackbarUtils.Long(mRootView.getRootView(), error).show();
    }
}
