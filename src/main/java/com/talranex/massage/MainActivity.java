/*
 * Home menu that opens the massage, shop, find and mine sections, shows a banner and checks for a
 * newer app version. onCreate picks the layout and the update path from BuildConfig.isGoogle:
 * without it, checkVersion runs at once with flag 0; with it, checkStore asks the server first and
 * checks the version with flag 1 only when appflag is 1. checkVersion fills the shared
 * mAlertDialog builder and sets isForce, then showAlertDialog shows the prompt, where Back either
 * dismisses it or finishes the screen. The massage entry picks a screen from login state, chair
 * selection and, from Android 12 on, the Bluetooth scan permission, whose result arrives in
 * onRequestPermissionsResult.
 */
package com.talranex.massage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talranex.massage.home.HomeActivity;
import com.talranex.massage.massager.MassagerActivity;
import com.talranex.massage.massager.program.MoshiActivity;
import com.talranex.massage.usercenter.register.SelectCountryActivity;
import com.talranex.massage.util.GlideImageLoader;
import com.talranex.massage.util.MyLogUtil;
import com.youth.banner.Banner;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.AppUpdate;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private LinearLayout mLlMassage;
    private LinearLayout mLlShop;
    private LinearLayout mLlFind;
    private LinearLayout mLlMine;
    private Activity mContext;
    /**
     * Set by checkVersion before showAlertDialog; when true, Back on the update dialog also
     * finishes this screen.
     */
    private boolean isForce = false;//是否是强制升级
    private ProgressDialog progressDialog;//请求提示框
    /**
     * One builder reused for the update prompt; checkVersion sets its message and buttons, and
     * each show() builds a new dialog from it.
     */
    protected AlertDialog.Builder mAlertDialog;//更新key
    protected AlertDialog alertDialog;
    private Dialog dialog;
    private Banner banner;
    private ImageView mIvBanner;
    /**
     * Requested together under code 10051; only the first result, the scan permission, decides
     * whether the program screen opens.
     */
    String[] permission = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};
    private AlertDialog mydialog;
    /**
     * Read by the massage entry: when true, it opens MoshiActivity directly and skips the login
     * and permission checks. The banner callbacks set it to false.
     */
    private boolean isNetErr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BuildConfig.isGoogle) {
            setContentView(R.layout.activity_main_google);
        } else {
            setContentView(R.layout.activity_main);
        }
        mContext = this;
        progressDialog = new ProgressDialog(this);
        mAlertDialog = new AlertDialog.Builder(this);
        // Gives dialog a value before showAlertDialog replaces it with a shown instance.
        dialog = mAlertDialog.create();
        if (!BuildConfig.isGoogle) {
            checkVersion("0");
        } else {
            checkStore();
        }
        initView();
    }

    private void checkStore() {
        HttpService.getInstance().check(new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                // An empty reply or an appflag other than 1 leaves this build with no version
                // check. A reply without appflag throws a JSONException, which is only printed.
                if (response == null) return;
                MyLogUtil.e("检查审核" + response.toString());
                try {
                    JSONObject object = new JSONObject(response.toString());
                    int appflag = object.getInt("appflag");
                    if (appflag == 1) {
                        checkVersion("1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                MyLogUtil.e("检查审核 onErrorResponse  " + params.toString());
            }

            @Override
            public void onErrorNetwork(String error) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                // Stores under isShowState whether the first permission was granted; a cancelled
                // request gives an empty grantResults and stores false.
                alertDialog.dismiss();
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PreferencesUtils.putBoolean("isShowState", true);
                } else {
                    PreferencesUtils.putBoolean("isShowState", false);
                }
                break;
            case 10051:
                // The explanation dialog was created in onClick right after the request, so it
                // exists by the time this result arrives.
                mydialog.dismiss();
                // 如果请求被取消，则结果数组为空
                MyLogUtil.e("grantResults.length", String.valueOf(grantResults.length));
                if (grantResults.length > 0) {
                    MyLogUtil.e("grantResults[0]", String.valueOf(grantResults[0]));
                }
                // If granted, the program screen opens. If denied or cancelled, only a toast is
                // shown, and the next tap on the massage entry asks again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(mContext, MoshiActivity.class));
                } else {
                    ToastUtils.show(getResources().getString(R.string.massage_17));
                }
                break;

        }
    }


    public void showAlertDialog() {
        // show() puts a new dialog from the shared builder into dialog, carrying whatever buttons
        // checkVersion set last.
        dialog = mAlertDialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Every key event is reported as handled. Back dismisses the dialog and, for a forced
        // update, also finishes MainActivity; with outside touches disabled, a forced prompt has
        // no other way out than the update button.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    //  拦截back键
                    case KeyEvent.KEYCODE_BACK:
                        if (isForce) {
                            dialog.dismiss();
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void initView() {
        mLlMassage = findViewById(R.id.ll_massage);
        mLlShop = findViewById(R.id.ll_shop);
        mLlFind = findViewById(R.id.ll_find);
        mLlMine = findViewById(R.id.ll_mine);
        mLlMassage.setOnClickListener(this);
        mLlShop.setOnClickListener(this);
        mLlFind.setOnClickListener(this);
        mLlMine.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        initBanner();
    }

    private void initBanner() {
        //加载数据
        List<String> imgUrls = new ArrayList<>();
        ViewGroup.LayoutParams para = banner.getLayoutParams();
        // Keeps a 75:39 aspect ratio: at a DeviceInfo.width of 1080 the height is 1080*39/75 =
        // 561, with integer division.
        para.height = DeviceInfo.width * 39 / 75;
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        banner.setIndicatorGravity(6);
        // Banner images come from the server for MyApplication.language; both failure callbacks
        // fall back to the two bundled drawables.
        HttpService.getInstance().getBanner(MyApplication.language, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                isNetErr = false;
                if (response == null) return;
                MyLogUtil.e("123456");
                MyLogUtil.e(response.toString());
                // Clearing first means the list holds only this reply's URLs. If an entry lacks
                // imgUrl, the loop stops at the JSONException and the URLs gathered before it are
                // still shown.
                imgUrls.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        imgUrls.add(o.getString("imgUrl"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                banner.setImages(imgUrls);
                //banner设置方法全部调用完毕时最后调用
                banner.start();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                isNetErr = false;
                List<Integer> images = new ArrayList<>();
                images.add(R.drawable.banner11);
                images.add(R.drawable.banner22);
                banner.setImages(images);
                //banner设置方法全部调用完毕时最后调用
                banner.start();

            }

            @Override
            public void onErrorNetwork(String error) {
                List<Integer> images = new ArrayList<>();
                images.add(R.drawable.banner11);
                images.add(R.drawable.banner22);
                banner.setImages(images);
                //banner设置方法全部调用完毕时最后调用
                banner.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stays null when a branch shows a dialog or asks for permission instead, so the final
        // check starts nothing.
        Intent i = null;
        switch (v.getId()) {
            case R.id.ll_massage:
                if (isNetErr) {
                    i = new Intent(mContext, MoshiActivity.class);
                } else {
                    // A user who is not logged in goes to country selection. A logged-in user with
                    // a chosen chair goes to the chair control screen; otherwise the user goes to
                    // the program screen, guarded by the scan permission on newer Android
                    // versions.
                    if (DeviceInfo.isLogin) {
                        //如果用户已经选择了按摩椅，则进入按摩椅控制页面
                        if (MyApplication.isSelected()) {
                            i = new Intent(mContext, MassagerActivity.class);
                        } else {
                            MyLogUtil.e("安卓版本", String.valueOf(Build.VERSION.SDK_INT));
                            MyLogUtil.e("Build.VERSION_CODES.S", String.valueOf(Build.VERSION_CODES.S));
                            // Runtime Bluetooth scan and connect permissions exist only from
                            // Android 12 (API 31), so older versions open MoshiActivity directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                                    i = new Intent(mContext, MoshiActivity.class);
                                } else {
                                    // The permission request and the explanation dialog show
                                    // together. onRequestPermissionsResult closes the dialog and
                                    // opens MoshiActivity if access is granted, which is why i
                                    // stays null here.
                                    ActivityCompat.requestPermissions(mContext, permission, 10051);
                                    mydialog = new AlertDialog.Builder(mContext)
                                            .setTitle(getResources().getString(R.string.tips_title))
                                            .setMessage(getResources().getString(R.string.massage_16))
                                            .setPositiveButton(getResources().getString(R.string.tips_sure), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                }
                                            }).create();
                                    mydialog.show();
                                }

                            } else {
                                i = new Intent(mContext, MoshiActivity.class);
                            }
                        }
                    } else {
                        i = new Intent(mContext, SelectCountryActivity.class);
                    }
                }
                break;
            case R.id.ll_shop:
                // searchTT defaults to true, so the first shop tap asks for consent. Agreeing
                // stores false and opens HomeActivity at index 0 from the dialog, and later taps
                // go straight there; refusing keeps the flag, so the prompt comes back.
                if (PreferencesUtils.getBoolean("searchTT", true)) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("进入商城页面会检测是否安装了天猫或者淘宝，是否同意?")
                            .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesUtils.putBoolean("searchTT", false);
                                    Intent i = new Intent(mContext, HomeActivity.class);
                                    i.putExtra("Index", 0);
                                    startActivity(i);
                                }
                            }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                } else {
                    i = new Intent(mContext, HomeActivity.class);
                    i.putExtra("Index", 0);
                }


                break;
            case R.id.ll_find:
                // Index picks the HomeActivity tab: these cases pass 0 for shop, 1 for find and 2
                // for mine.
                i = new Intent(mContext, HomeActivity.class);
                i.putExtra("Index", 1);
                break;
            case R.id.ll_mine:
                i = new Intent(mContext, HomeActivity.class);
                i.putExtra("Index", 2);
                break;
        }
        if (null != i) {
            startActivity(i);
        }
    }

    /**
     * Scans the installed packages and stores, under comtaobao and comtianmao, whether each of two
     * shopping app packages is present; a null package list stores false for both.
     */
    private void initPackageName() {
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            // 这是获得已经安装的应用程序列表程序的包名信息
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        if (packageNames.contains("com.taobao.taobao")) {
            PreferencesUtils.putBoolean("comtaobao", true);
        } else {
            PreferencesUtils.putBoolean("comtaobao", false);
        }
        if (packageNames.contains("com.tmall.wireless")) {
            PreferencesUtils.putBoolean("comtianmao", true);
        } else {
            PreferencesUtils.putBoolean("comtianmao", false);
        }
    }

    private void launchAppDetail() {
        try {
            // Opens this app's store page through a market URI that any store app may handle. If
            // no app can handle it, the exception is only printed.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long startTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//用户退出按钮
            // Two Back presses within 1000 ms send the task to the background. The first press
            // only records the time and shows a toast.
            if (System.currentTimeMillis() - startTime < 1000) {
                onback();
                return true;
            } else {
                startTime = System.currentTimeMillis();
                ToastUtils.show("再点一次退出");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onback() {
        // Moves the whole task behind other apps and keeps this activity alive instead of
        // finishing it.
        moveTaskToBack(true);
    }

    /**
     * 向服务器上传设备的token,因为登录的时候可能还没获取token,所以
     * 在主界面向服务器更新token
     */
    private void sendRegistrationToServer() {
        String token;
        int type;

        // Without a phone number, the token stored under DEVICE_TOKEN is sent with type 2;
        // otherwise, the other stored token is sent with type 3. An empty token sends nothing.
        if (TextUtils.isEmpty(DeviceInfo.phone)) {
            token = PreferencesUtils.getString("DEVICE_TOKEN");
            type = 2;
        } else {
            token = PreferencesUtils.getString("DEVICE_TOKEN_JPUSH");
            type = 3;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        HttpService.getInstance().sendDeviceToken(token, type, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                // Only logs the outcome; nothing retries after a failure.
                Log.e(TAG, "上传成功" + params.getCode());
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                Log.e(TAG, "上传失败" + params.getCode());
            }

            @Override
            public void onErrorNetwork(String error) {
                Log.e(TAG, "上传失败" + error);
            }
        });
    }


    /**
     * 检查新版本
     */
    private void checkVersion(String appflag) {
        HttpService.getInstance().update(appflag, new NetworkCallback<AppUpdate>() {

            @Override
            public void onResponse(AppUpdate response, ResponseCommonParamsBean params) {
                dismissProgressDialog();
                if (response == null) return;
                // A prompt appears only when the server's version code is above DeviceInfo.vcode.
                // Example with version 15 installed at 14 and updateForce 1: a lowest version of
                // 15 forces the update with no later button, while a lowest version of 14 makes it
                // optional.
                if (response.getVersion() > DeviceInfo.vcode) {
                    LogUtil.e(TAG, "版本更新onResponse: " + response.toString());
                    mAlertDialog.setMessage(getResources().getString(R.string.new_version)
                            + response.getVName()
                            + getResources().getString(R.string.new_version_content)
                            + response.getDescription())
                            .setPositiveButton(getResources().getString(R.string.update_now), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (BuildConfig.isGoogle) {
                                        jumpGoogleStore();
                                    } else {
                                        launchAppDetail();
                                    }
                                }
                            });
                    //0.不需要强制更新  1.强制更新
                    if (response.getUpdateForce() == 1) {
                        // The update is forced only when the installed code is below the lowest
                        // supported version; otherwise the later button is added and Back simply
                        // closes the prompt.
                        if (response.getLowestVersion() > DeviceInfo.vcode) {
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
                }

            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                LogUtil.e(TAG, "版本更新:onErrorResponse   " + params.toString());
                dismissProgressDialog();
            }

            @Override
            public void onErrorNetwork(String error) {
                LogUtil.e(TAG, "版本更新:onErrorNetwork    " + error.toString());
                // A network error says so: no check took place.
                ToastUtils.show(R.string.text_err_net);
                dismissProgressDialog();

            }
        });
    }


    private void jumpGoogleStore() {
        try {
            String packeName = getPackageName();
            if (TextUtils.isEmpty(packeName)) return;
            //登录到Google play商店后直接进入到对应的页面
            Uri uri = Uri.parse("market://details?id=" + packeName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricts the intent to the Play Store app. If that app is absent, the exception is
            // swallowed and nothing opens.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

        }
    }


    //关闭请求提示框
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismisses only while this activity is neither finishing nor destroyed, because the
            // dialog's window is tied to the activity.
            if (mContext != null && !mContext.isFinishing()) {
                if (!mContext.isDestroyed()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
