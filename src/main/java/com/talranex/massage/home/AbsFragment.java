/*
 * Base for fragments that share view setup and dialog helpers. onAttach builds the root view once,
 * from the layout returned by getViewId or, when that id is 0, from getRootView. onCreateView then
 * creates the progress and alert dialogs for the current activity and returns that cached view.
 * The first onViewCreated hooks the activity's back button and calls the subclass's init(). The
 * dialog helpers act only while the activity is alive, so calls made while it finishes or after it
 * is destroyed do nothing.
 */
package com.talranex.massage.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.talranex.massage.R;

public abstract class AbsFragment extends Fragment {

    /**
     * Built in onAttach only while null, so one instance keeps the same view across re-attachment;
     * onCreateView hands it back as the fragment's root.
     */
    public View view;
    /**
     * Set on the first onViewCreated, so the back-button hookup and init() run once per instance
     * even if the view is created again.
     */
    protected boolean isInited;
    protected Activity mContext;
    protected ProgressDialog mProgressDialog;
    protected AlertDialog.Builder mAlertDialog;
    protected AlertDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewGroup getView() {
        return (ViewGroup) super.getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mAlertDialog = new AlertDialog.Builder(getActivity());
        // mDialog starts as an unshown dialog, so the helpers below can call isShowing on it
        // before anything has been shown.
        mDialog = mAlertDialog.create();
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        if (view == null) {
            // A layout id of 0 means the subclass supplies the view itself through getRootView;
            // with neither overridden the view stays null.
            if (getViewId() == 0) {
                view = getRootView(context);
            } else {
                view = View.inflate(context, getViewId(), null);
            }
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInited) {
            isInited = true;
            // The back button is looked up in the whole activity, not only in this fragment's
            // view, and a tap finishes the activity.
            View backView = mContext.findViewById(R.id.iv_title_back);
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              mContext.finish();
                                          }
                                      }
                        );
            }
            init();
        }
    }

    protected View getRootView(Context context) {
        return null;
    }

    protected int getViewId() {
        return 0;
    }

    protected void showProgressDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            // A dialog shown on a finishing or destroyed activity can fail with a window error, so
            // it is skipped then; the try catches anything that still slips through.
            if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
                mProgressDialog.setMessage(getResources().getString(R.string.loding));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(true);
                try {
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    public void showAlertDialog() {
        if (getActivity() != null && !getActivity().isDestroyed() && !mContext.isFinishing()) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // show() builds a fresh dialog from whatever was set on the builder before this
                // call; a new builder then replaces it, so those settings don't carry over to the
                // next alert.
                mDialog = mAlertDialog.show();
                mAlertDialog = new AlertDialog.Builder(getActivity());
            }
        }
    }

    public void dismissAlertDialog() {
        if ((getActivity() != null && !getActivity().isDestroyed() && !mContext.isFinishing())
                && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Called once, from the first onViewCreated, after the back button is hooked up.
     */
    protected abstract void init();

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Reports every context-menu item as handled.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

}
