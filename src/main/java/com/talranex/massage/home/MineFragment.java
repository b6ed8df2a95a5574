/*
 * Shows the account screen: an avatar, a login button and a nickname, plus rows that open help,
 * feedback, favourites, a video, customer contact and the agreement and privacy pages, along with
 * logout, account deletion and an update check. init looks up the views, sizes the header and
 * wires every row to onClick. It then draws either the logged-in or the logged-out state from the
 * static DeviceInfo.isLogin. It also listens for login and logout events so that the state follows
 * changes made elsewhere, and onResume refreshes the avatar and nickname. Network actions go
 * through HttpService callbacks that update the same views.
 */
package com.talranex.massage.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.tauth.Tencent;
import com.talranex.massage.BuildConfig;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.task.VideoActivity;
import com.talranex.massage.usercenter.UserInfoActivity;
import com.talranex.massage.usercenter.my.collect.MyCollectActivity;
import com.talranex.massage.usercenter.my.suggest.SuggestActivity;
import com.talranex.massage.usercenter.my.usehelp.UseHelpActivity;
import com.talranex.massage.usercenter.my.usehelp.WebViewActivity;
import com.talranex.massage.usercenter.register.SelectCountryActivity;
import com.talranex.massage.util.QQUtils;
import com.talranex.massage.view.CircleImageView;

import fenrolix.com.taxilibrary.AccessLayerHost;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.AppUpdate;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.observer.impl.EventObserver;
import fenrolix.com.taxilibrary.observer.impl.EventSubject;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

public class MineFragment extends AbsFragment implements View.OnClickListener {

    private static final String TAG = "MineFragment";
    private CircleImageView ivHead;
    private Button btnLogin;
    private LinearLayout llHelp;
    private LinearLayout llCollect;
    private LinearLayout llFeedback;
    private LinearLayout llVideo;
    private LinearLayout llUpdate;
    private TextView tvLogout;
    private TextView phoneTv;
    private RelativeLayout headbgRl;
    private LinearLayout llShare;
    private LinearLayout llFamily;
    private TextView tvZhuXiao;
    /**
     * Set by update(): true only when the server marks the update as forced and the lowest allowed
     * version is above the installed one.
     */
    private boolean isForce;
    private LinearLayout llXieyi;
    private LinearLayout llYinsi;
    /**
     * Kept so that onDestroy can remove the same observer instance that init registered.
     */
    private EventObserver mObserver;

    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        // Views are looked up through the host activity, so a detached fragment returns before
        // touching them.
        if (getActivity() == null) {
            return;
        }
        ivHead = (CircleImageView) getActivity().findViewById(R.id.iv_head);
        btnLogin = (Button) getActivity().findViewById(R.id.btn_login);
        llHelp = (LinearLayout) getActivity().findViewById(R.id.ll_help);
        llCollect = (LinearLayout) getActivity().findViewById(R.id.ll_my_collect);
        llVideo = (LinearLayout) getActivity().findViewById(R.id.ll_my_video);
        llXieyi = (LinearLayout) getActivity().findViewById(R.id.ll_xieyi);
        llYinsi = (LinearLayout) getActivity().findViewById(R.id.ll_yinsi);
        tvZhuXiao = (TextView) getActivity().findViewById(R.id.tv_zhuxiao);
        // The store build hides the favourites, agreement and privacy rows. loginSuccess handles
        // the account-deletion row separately.
        if (BuildConfig.isGoogle) {
            llCollect.setVisibility(View.GONE);
            llXieyi.setVisibility(View.GONE);
            llYinsi.setVisibility(View.GONE);

        } else {
            llCollect.setVisibility(View.VISIBLE);
        }
        llFeedback = (LinearLayout) getActivity().findViewById(R.id.ll_feedback);
        llUpdate = (LinearLayout) getActivity().findViewById(R.id.ll_update);
        tvLogout = (TextView) getActivity().findViewById(R.id.tv_logout);
        phoneTv = (TextView) getActivity().findViewById(R.id.tv_mine_phone);
        headbgRl = (RelativeLayout) getActivity().findViewById(R.id.rl_mine_head);
        ViewGroup.LayoutParams params = headbgRl.getLayoutParams();
        // Header height is 60% of the width held in DeviceInfo: a width of 1080 gives 648 pixels.
        params.height = (int) (DeviceInfo.width * 0.6f);
        headbgRl.setLayoutParams(params);

        ivHead.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llUpdate.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvZhuXiao.setOnClickListener(this);
        getActivity().findViewById(R.id.ll_kefu).setOnClickListener(this);
        llXieyi.setOnClickListener(this);
        llYinsi.setOnClickListener(this);
        // Draws the starting state. Here logout() only resets the views and the SDK session,
        // because the login flag is already false.
        if (!DeviceInfo.isLogin) {
            logout();
        } else {
            loginSuccess();
        }
        // Each event handler checks getActivity() because events can arrive after the fragment has
        // been detached. onDestroy unregisters the observer.
        mObserver = new EventObserver() {
            @Override
            public void onChange(String subject, byte[] data) {
                if ("SYSTEM_LOGING_SUCCESS".equals(subject)) {
                    if (getActivity() != null) {
                        loginSuccess();
                    }
                } else if ("SYSTEM_LOGOUT".equals(subject)) {
                    if (getActivity() != null) {
                        logout();
                    }
                }
            }
        };
        EventSubject.getInstance().registerObserver(mObserver, new String[]{"SYSTEM_LOGING_SUCCESS", "SYSTEM_LOGOUT"});
        // Unlike the lookups above, the version label is found in the fragment's own view field.
        TextView tvMineVersion = (TextView) view.findViewById(R.id.tv_mine_version);
        tvMineVersion.setText(DeviceInfo.vname);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar and nickname each time the fragment resumes, which picks up any
        // change to DeviceInfo made while another screen was in front.
        refreshHead();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventSubject.getInstance().removeObserver(mObserver);
    }

    @Override
    public void onClick(View v) {
        // Help, feedback, favourites, logout and deletion send a logged-out user to the login
        // flow. The video, customer contact, update, agreement and privacy rows work without
        // login.
        switch (v.getId()) {
            case R.id.iv_head:
                if (!DeviceInfo.isLogin) {
                    toLogin();
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_login:
                // When the user is already logged in, the button is invisible and a click does
                // nothing.
                if (!DeviceInfo.isLogin) {
                    toLogin();
                }
                break;
            case R.id.ll_help:
                if (DeviceInfo.isLogin) {
                    Intent helpIntent = new Intent(mContext, UseHelpActivity.class);
                    startActivity(helpIntent);
                } else {
                    toLogin();
                }
                break;
            case R.id.ll_feedback:
                if (DeviceInfo.isLogin) {
                    Intent feedbackIntent = new Intent(mContext, SuggestActivity.class);
                    startActivity(feedbackIntent);
                } else {
                    toLogin();
                }
                break;
            case R.id.ll_update:
                // Checks for updates whether or not the user is logged in.
                update();
                break;
            case R.id.ll_my_collect:
                if (DeviceInfo.isLogin) {
                    startActivity(new Intent(mContext, MyCollectActivity.class));
                } else {
                    toLogin();
                }
                break;
            case R.id.ll_my_video:
                Intent videoIntent = new Intent(mContext, VideoActivity.class);
                videoIntent.putExtra("url", "https://media.example/video/intro.mp4");
                // The video activity is started through mContext rather than the fragment, with a
                // fixed URL extra.
                mContext.startActivity(videoIntent);
                break;
            case R.id.tv_logout:
                if (DeviceInfo.isLogin) {
                    // The flag is cleared before logout() so that a later refreshHead sees the
                    // logged-out state; logout() itself never touches the flag.
                    DeviceInfo.getInstance().setIsLogin(false);
                    logout();
                    Snackbar.make(ivHead, getResources().getString(R.string.logout_success), Snackbar.LENGTH_LONG).show();
                } else {
                    toLogin();
                }
                break;
            case R.id.ll_kefu:
                QQUtils.jumpQQ(mContext, "123456789");
                break;
            case R.id.tv_zhuxiao:
                if (DeviceInfo.isLogin) {
                    // Deletion runs only after the confirm button. The cancel button closes the
                    // dialog and does nothing else.
                    mAlertDialog.setMessage("注销账户将无法找回，无法登陆，请谨慎操作，是否继续注销账户？").setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            zhuxiao();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                            .create()
                            .show();
                } else {
                    toLogin();
                }
                break;
            case R.id.ll_xieyi:
                Intent agreementIntent = new Intent(mContext, WebViewActivity.class);
                // The URL is rebuilt on each click from the access layer's current HTTP host, so a
                // change of host applies at once.
                agreementIntent.putExtra("url", "http://" + AccessLayerHost.getInstance().getHttpHost() + "/useragree.html");
                agreementIntent.putExtra("name", "服务协议");
                startActivity(agreementIntent);
                break;
            case R.id.ll_yinsi:
                Intent privacyIntent = new Intent(mContext, WebViewActivity.class);
                privacyIntent.putExtra("url", "http://" + AccessLayerHost.getInstance().getHttpHost() + "/yinsizhengce.html");
                privacyIntent.putExtra("name", "隐私政策");
                startActivity(privacyIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to delete the account. On success it clears the login flag and resets the
     * views as a logout does. Both failure paths only show a retry toast, so the user stays logged
     * in.
     */
    private void zhuxiao() {
        HttpService.getInstance().zhuXiaoUser(new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                DeviceInfo.getInstance().setIsLogin(false);
                logout();
                // The snackbar anchors to ivHead, which stays on screen in both states.
                Snackbar.make(ivHead, "注销账户成功！", Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                ToastUtils.show("网络错误，请重试");
            }

            @Override
            public void onErrorNetwork(String error) {
                ToastUtils.show("网络错误，请重试");
            }
        });
    }

    private void update() {
        // The first argument is "1" for the store build and "0" otherwise.
        HttpService.getInstance()
                .update(BuildConfig.isGoogle ? "1" : "0", new NetworkCallback<AppUpdate>() {
                    @Override
                    public void onResponse(AppUpdate appUpdate, ResponseCommonParamsBean params) {
                        // Every callback dismisses the progress dialog, and this one does it
                        // before the detached check, so the dialog closes even then.
                        dismissProgressDialog();
                        // A reply that arrives after the fragment is detached shows nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        // An update is offered only when the server version is strictly greater
                        // than the installed version code. A null reply or an equal version shows
                        // the up-to-date toast instead.
                        if (null != appUpdate && appUpdate.getVersion() > DeviceInfo.vcode) {
                            LogUtil.e(TAG, "版本更新: " + appUpdate.toString());
                            mAlertDialog.setMessage(
                                    getResources().getString(R.string.new_version)
                                            + appUpdate.getVName()
                                            + getResources().getString(R.string.new_version_content)
                                            + appUpdate.getDescription()).
                                    setPositiveButton(getResources().getString(R.string.update_now),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The store build opens the Play Store directly;
                                                    // other builds let any market app handle the details
                                                    // link.
                                                    if (BuildConfig.isGoogle) {
                                                        jumpGoogleStore();
                                                    } else {
                                                        launchAppDetail();
                                                    }
                                                }
                                            });
                            // The update is forced only when the force flag is 1 and the lowest
                            // allowed version is also above the installed one. Example: installed
                            // 10, server 12 and lowest 11 give no "later" button and isForce true,
                            // while lowest 9 adds the button and sets isForce false.
                            if (1 == appUpdate.getUpdateForce()) {
                                if (appUpdate.getLowestVersion() > DeviceInfo.vcode) {
                                    isForce = true;
                                } else {
                                    mAlertDialog.setNegativeButton(getResources().getString(R.string.update_next), null);
                                    isForce = false;
                                }
                            } else {
                                mAlertDialog.setNegativeButton(getResources().getString(R.string.update_next), null);
                                isForce = false;
                            }
                            showAlertDialog();
                        } else {
                            ToastUtils.show(getResources().getString(R.string.latest_version));
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseCommonParamsBean params) {
                        LogUtil.e(TAG, "版本更新: " + params.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onErrorNetwork(String error) {
                        // A network error says so; the error response path only logs and shows
                        // nothing.
                        LogUtil.e(TAG, "版本更新: " + error.toString());
                        ToastUtils.show(R.string.text_err_net);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 应用详情页
     */
    private void launchAppDetail() {
        // Any failure to start the market intent, such as no app handling market links, is caught
        // and shown as an unknown-error toast.
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.text_err_unkown);
        }
    }

    private void jumpGoogleStore() {
        try {
            String packageName = mContext.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the Play Store package makes the start fail when that app
            // is absent. The exception is then swallowed with no message.
            googlePlay.setPackage("com.android.vending");
            googlePlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(googlePlay);
        } catch (Exception e) {
        }
    }


    /**
     * Login starts at country selection.
     */
    private void toLogin() {
        Intent intent = new Intent(mContext, SelectCountryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void loginSuccess() {
        // The avatar loads through the application context, so the Glide request is not tied to
        // this fragment's lifecycle. The default header image shows while the link loads.
        Glide.with(MyApplication.getmContext()).load(DeviceInfo.imgLink).placeholder(R.drawable.icon_header).into(ivHead);
        tvLogout.setVisibility(View.VISIBLE);
        // The store build never shows account deletion.
        if (BuildConfig.isGoogle) {
            tvZhuXiao.setVisibility(View.GONE);
        } else {
            tvZhuXiao.setVisibility(View.VISIBLE);
        }
        btnLogin.setVisibility(View.INVISIBLE);
        phoneTv.setVisibility(View.VISIBLE);
        // For type 0, a phone longer than 8 characters is masked as its first two characters, then
        // ****, then everything from index 8: 12345678901 gives 12****901.
        if (0 == DeviceInfo.getType() && !TextUtils.isEmpty(DeviceInfo.phone)
                && DeviceInfo.phone.length() > 8) {
            phoneTv.setText(DeviceInfo.phone.substring(0, 2) + "****" + DeviceInfo.phone.substring(8));
        }
        if (1 == DeviceInfo.getType() && !TextUtils.isEmpty(DeviceInfo.email)) {
            phoneTv.setText(DeviceInfo.email.substring(0, 3) + "****" + DeviceInfo.email.substring(DeviceInfo.email.length() - 4));
        }
        // The nickname is written last, so it is the text phoneTv is left with on this path.
        phoneTv.setText(DeviceInfo.getNickName());
        refreshHead();
    }

    private void refreshHead() {
        if (DeviceInfo.isLogin) {
            // dontAnimate avoids a fade each time the avatar is reloaded on resume.
            Glide.with(MyApplication.getmContext()).load(DeviceInfo.imgLink).dontAnimate().placeholder(R.drawable.icon_header).into(ivHead);
            phoneTv.setText(DeviceInfo.getNickName());
        }
    }

    /**
     * Resets every account view to the logged-out layout and ends the Tencent SDK session. It does
     * not change DeviceInfo.isLogin, which callers clear first where needed.
     */
    private void logout() {
        tvLogout.setVisibility(View.GONE);
        tvZhuXiao.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
        phoneTv.setVisibility(View.GONE);
        ivHead.setImageResource(R.drawable.icon_header);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        mTencent.logout(mContext.getApplicationContext());
    }
}
