/*
 * Shows the share dialog and dispatches its buttons: WeChat friend and Moments shares are built
 * and sent here, while QQ and Qzone shares go to ShareActivity through the static callback.
 * newInstance must run first to set that callback, and the hosting activity puts the image path in
 * the arguments under FILE_ABSOLUTE_PATH. initView wires every dialog view to one
 * ShareClickListener and then runs initData, which creates the WeChat handle and reads the path.
 * WeChat shares close the activity right after sending, whereas QQ shares leave closing to the
 * activity's result listener.
 */
package com.talranex.massage.util.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talranex.massage.R;
import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.activitys.BaseFragment;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.io.File;
import java.util.List;

public class ShareFragment extends BaseFragment {


    /*  微信 */
    private IWXAPI wxApi;


    /**
     * Static, so the callback from the latest newInstance call is the one every instance uses.
     */
    private static ShareActivity.ShareCallback callback;
    private String filePath;
    private Tencent tencent;
    /**
     * Thumbnail edge in pixels; both sides are scaled to it, so a non-square image is distorted in
     * the thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Set only when the arguments give a non-empty path.
     */
    private File file;

    /**
     * Key for the image path, shared with ShareActivity, which reads it from the intent.
     */
    public static String FILE_ABSOLUTE_PATH = "FILE_ABSOLUTE_PATH";
    private final String TAG = "ShareUserEditFragment";


    private static ShareActivity.UiListener uiListener;
    Context context;

    public ShareFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Records the callback statically and returns a bare fragment; the caller must set the
     * arguments.
     */
    public static ShareFragment newInstance(ShareActivity.ShareCallback callback) {
        ShareFragment.callback = callback;
        return new ShareFragment();
    }


    @Override
    public void initView(View rootView) {
        setHasOptionsMenu(true);
        View tv_dialog_share_cancel = rootView.findViewById(R.id.tv_dialog_share_cancel);
        View ll_share_dialog_out = rootView.findViewById(R.id.ll_share_dialog_out);
        View ll_share_dialog_weibo = rootView.findViewById(R.id.ll_share_dialog_weibo);
        View ll_share_dialog_friend_group = rootView.findViewById(R.id.ll_share_dialog_friend_group);
        View ll_share_dialog_wechat_friend = rootView.findViewById(R.id.ll_share_dialog_wechat_friend);
        View ll_share_dialog_zone = rootView.findViewById(R.id.ll_share_dialog_zone);
        View ll_share_dialog_qq_friend = rootView.findViewById(R.id.ll_share_dialog_qq_friend);

        // One listener serves all seven views and tells them apart by id.
        ShareClickListener shareClickListener = new ShareClickListener();
        tv_dialog_share_cancel.setOnClickListener(shareClickListener);
        ll_share_dialog_out.setOnClickListener(shareClickListener);
        ll_share_dialog_weibo.setOnClickListener(shareClickListener);
        ll_share_dialog_friend_group.setOnClickListener(shareClickListener);
        ll_share_dialog_wechat_friend.setOnClickListener(shareClickListener);
        ll_share_dialog_zone.setOnClickListener(shareClickListener);
        ll_share_dialog_qq_friend.setOnClickListener(shareClickListener);
        // Runs after the listeners are set; the click handlers rely on the wxApi and filePath it
        // sets.
        initData();
    }

    private void initData() {
        /**  微信  */
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);

        // Without arguments, filePath stays null, and shareWeChat then returns without sending.
        Bundle arguments = getArguments();
        if (arguments != null) {
            filePath = arguments.getString(FILE_ABSOLUTE_PATH);
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }

        LogUtil.d(TAG, "share   filePath    " + filePath);
        LogUtil.d(TAG, "share   file        " + file);
    }

    // 以类型前缀加当前时间生成唯一的交易标识
    private String buildTransaction(final String type) {
        // With type "img" and a clock of 12345 ms this yields "img12345"; a null type yields just
        // "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /*
     * 微信直接分享图片本地资源，不需要用到webo sdk或web页面url。
     * value为true时为分享到朋友圈，为false时分享给好友。
     */
    private void shareWeChat(boolean isFriends, String path) {
        // An empty path or a file that BitmapFactory cannot decode ends the share silently, with
        // no toast.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);//bitmap为指定图片路径的bitmap
        if (bitmap == null) {
            return;
        }
        // The full image becomes the message body, while a scaled copy below becomes the
        // thumbnail.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // createScaledBitmap may hand back the source when no scaling is needed, so the source is
        // recycled only when a separate thumbnail exists, keeping thumbBmp usable.
        if (thumbBmp != bitmap) {
            bitmap.recycle();
        }
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    private void setUpStoreRecyclerView(RecyclerView recyclerView) {

    }


    private void setUpNewsRecyclerView(RecyclerView recyclerView) {

    }


    private void setUpHospitalRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * The layout must hold all seven view ids that initView looks up.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.dialog_share;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.app_name;
    }

    @Override
    protected boolean lightTheme() {
        return true;
    }


    /**
     * Unlike ShareActivity's listener, this one never finishes the activity and shows no toast on
     * error.
     */
    class UiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            MyLogUtil.e(TAG, "IUiListener    onComplete   ");
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            MyLogUtil.e(TAG, "IUiListener    onError   " + uiError.errorDetail);
            MyLogUtil.e(TAG, "IUiListener    onError   " + uiError.errorMessage);
            MyLogUtil.e(TAG, "IUiListener    onError   " + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("分享取消");
            MyLogUtil.e(TAG, "IUiListener    onCancel   ");
        }
    }

    /**
     * Scans every installed package for the exact name com.tencent.mobileqq; a null list or no
     * match gives false, so other QQ package names do not count.
     */
    private boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Cancel and the outer area both close the activity; the Weibo entry does nothing.
            switch (view.getId()) {
                case R.id.tv_dialog_share_cancel:
                case R.id.ll_share_dialog_out:
                    getActivity().finish();
                    break;
                case R.id.ll_share_dialog_weibo:
                    break;
                case R.id.ll_share_dialog_friend_group:
                    // Checks that WeChat is installed; if not, a toast is shown and the activity
                    // stays open.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.show(getResources().getString(R.string.check_wechat));
                        return;
                    }
                    shareWeChat(true, filePath);
                    // Finishes right after sendReq, without waiting for WeChat's reply.
                    getActivity().finish();
                    break;
                case R.id.ll_share_dialog_wechat_friend:
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.show(getResources().getString(R.string.check_wechat));
                        return;
                    }
                    shareWeChat(false, filePath);
                    getActivity().finish();
                    break;
                case R.id.ll_share_dialog_qq_friend:
                    // Availability is checked here, but the share itself and closing the activity
                    // happen in ShareActivity through callback.
                    if (!isQQClientAvailable(getActivity())) {
                        ToastUtils.show(getResources().getString(R.string.check_qq));
                        return;
                    }
                    callback.shareQQ();
                    break;
                case R.id.ll_share_dialog_zone:
                    if (!isQQClientAvailable(getActivity())) {
                        ToastUtils.show(getResources().getString(R.string.check_qq));
                        return;
                    }
                    callback.shareQZone();
                    break;
                default:
                    break;
            }
        }
    }

}
