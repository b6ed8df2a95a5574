/*
 * Base for the massage module's activities. onCreate sets the layout, registers with
 * ActivityManager, colours the status bar and creates the progress dialog. It then builds the
 * shared header before the subclass hooks run. Subclasses supply the layout and header texts
 * through abstract methods. The layout must contain tv_title, iv_title_back and tv_help, or
 * initHeader fails with a NullPointerException. onDestroy removes the activity from
 * ActivityManager, pairing with the add here.
 */
package com.talranex.massage.massager.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talranex.massage.R;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.StatusBarUtil;

/**
 * 按摩模块页面的基类：公共标题栏（标题、返回、右侧文字）、等待框、ActivityManager 登记。
 * 顺序：setTitle()/setRightTitle() → initView() → initData()
 */
public abstract class MsgBaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected TextView tvTitle;
    protected TextView mTvRight;
    protected ProgressDialog mProgressDialog;

    public abstract int getLayoutId();

    protected abstract String setTitle();

    /**
     * 右侧文字，为空时隐藏
     */
    protected abstract String setRightTitle();

    protected abstract void onRightClick();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initHeader, because findViewById searches this layout.
        setContentView(getLayoutId());
        mContext = this;
        ActivityManager.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_massage_title));
        // Created before any subclass hook, so initView and initData may already show or dismiss
        // it.
        mProgressDialog = new ProgressDialog(mContext);
        initHeader();
        initView();
        initData();
    }

    private void initHeader() {
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(setTitle());
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity and sets no result.
                finish();
            }
        });
        mTvRight = findViewById(R.id.tv_help);
        String rightTitle = setRightTitle();
        // TextUtils.isEmpty treats null and "" alike. Either one hides the right text and attaches
        // no click listener.
        if (TextUtils.isEmpty(rightTitle)) {
            mTvRight.setVisibility(View.GONE);
        } else {
            mTvRight.setText(rightTitle);
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }

    /**
     * 展示等待框
     */
    public void showProgressDialog() {
        // Skips when the dialog is already showing or the activity is finishing, so repeated calls
        // do not stack dialogs.
        if (mProgressDialog != null && !mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.setMessage(getResources().getString(R.string.loding));
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The back key can still cancel the dialog, but touches outside it cannot.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
    }

    /**
     * 移除等待框
     */
    public void dismissProgressDialog() {
        // Dismisses only a showing dialog on a live activity, mirroring the guards in
        // showProgressDialog.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
