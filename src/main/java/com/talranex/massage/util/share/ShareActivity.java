/*
 * Hosts the share dialog fragment and runs the QQ and Qzone image shares for it. getFragment
 * copies the intent extras into the fragment's arguments and keeps the image path for itself. The
 * fragment's QQ buttons call back through callback into qqShare or shareToQzone. Both send the
 * same local image through the QQ SDK with the shared uiListener, and onActivityResult feeds the
 * SDK's result back to that listener, which toasts the outcome and closes the activity.
 */
package com.talranex.massage.util.share;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talranex.massage.R;
import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.activitys.BaseFragment;
import fenrolix.com.taxilibrary.activitys.BaseShuckActivity;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

public class ShareActivity extends BaseShuckActivity {


    /**
     * Created in onCreate and used by both share methods.
     */
    private Tencent tencent;

    /**
     * One instance serves both the shareToQQ calls and onActivityResult, so results the SDK
     * delivers either way reach the same handler.
     */
    private IUiListener uiListener = new UiListener();

    /**
     * Passed to the fragment, whose QQ buttons call it; it runs the shares here, where tencent and
     * filePath live.
     */
    private ShareCallback callback = new ShareCallback() {
        @Override
        public void shareQQ() {
            qqShare();
        }

        @Override
        public void shareQZone() {
            shareToQzone();
        }
    };
    /**
     * Empty until getFragment reads the intent; becomes null if the intent carries no path extra.
     */
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
    }

    @Override
    protected BaseFragment getFragment() {
        BaseFragment fragment = ShareFragment.newInstance(callback);
        Intent intent = getIntent();
        if (fragment == null) {
            fragment = ShareFragment.newInstance(callback);
        }
        if (intent != null) {
            // The same extras become the fragment's arguments, so both sides read the path under
            // FILE_ABSOLUTE_PATH.
            filePath = intent.getStringExtra(ShareFragment.FILE_ABSOLUTE_PATH);
            fragment.setArguments(intent.getExtras());
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the QQ SDK so it can report to uiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, uiListener);
            }
        }
    }


    public interface ShareCallback {
        void shareQQ();

        void shareQZone();
    }

    /**
     * Each outcome shows a toast and finishes the activity, so the share screen closes after
     * success, failure or cancel.
     */
    public class UiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            MyLogUtil.e(TAG, "IUiListener    onComplete   ");
            ToastUtils.show(getResources().getString(R.string.share_success));
            ShareActivity.this.finish();
        }

        @Override
        public void onError(UiError uiError) {
            MyLogUtil.e(TAG, "IUiListener    onError   " + uiError.errorDetail);
            MyLogUtil.e(TAG, "IUiListener    onError   " + uiError.errorMessage);
            MyLogUtil.e(TAG, "IUiListener    onError   " + uiError.errorCode);
            ToastUtils.show(getResources().getString(R.string.share_fail));
            ShareActivity.this.finish();
        }

        @Override
        public void onCancel() {
            ToastUtils.show(getResources().getString(R.string.share_cancel));
            MyLogUtil.e(TAG, "IUiListener    onCancel   ");
            ShareActivity.this.finish();
        }
    }

    private void qqShare() {
        Bundle params = new Bundle();
        //分享图片本地URL
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath);
        // 应用名称
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
           params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,0);
        tencent.shareToQQ(this, params, uiListener);

    }

    private void shareToQzone() {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath);

        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // This flag value is the only difference from qqShare.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
        tencent.shareToQQ(this, params, uiListener);
    }

}
