/*
 * Shows a pull-down popup of reward tasks loaded from the server and lets the user act on them:
 * share an image to WeChat, open the video or program screen, or claim a red-packet reward.
 * initData fetches the task list and switches between the task panel and the help panel; every
 * successful claim or completion request calls initData again to refresh the rows. A share loads
 * the code image through Glide and sends it with the WeChat API. The owner must call
 * registerReceiver so wxReceive gets the result, and unregisterReceiver afterwards. shareTaskId
 * and amId hold the task ids that the later completion reports send.
 */
package com.talranex.massage.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talranex.massage.R;
import com.talranex.massage.bean.TaskBean;
import com.talranex.massage.massager.program.ProgramActivity;
import com.talranex.massage.task.VideoActivity;
import com.talranex.massage.usercenter.my.usehelp.WebViewActivity;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.share.Util;
import com.talranex.massage.wxapi.WXEntryActivity;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.List;

/**
 * 下拉红包
 */

public class RedBagPopupWindow extends PopupWindow {
    /**
     * Copy of the loaded code image made in shareWeChat; it is recycled as soon as the thumbnail
     * is scaled from it, so it is not usable after a share.
     */
    Bitmap bmp = null;
    /**
     * Last task list parsed by initData; null until the first successful response, and read by the
     * share row for its video URL and code image.
     */
    private TaskBean taskBean;
    private Context mContext;
    private View mRootView;
    private RelativeLayout mRlMeSelectTakePhoto;
    /**
     * Id of the task being shared, set just before shareWeChat and sent by requestService when a
     * success broadcast arrives; 0 until the first share.
     */
    private int shareTaskId;

    private LinearLayout mLlRoot;
    private DailyTaskView mDtvShare;
    private DailyTaskView mDtvTuijian;
    private DailyTaskView mDtvAnmo;
    /**
     * Id of the first task in the last loaded list, reported by onMassageComplete; stays 0 until a
     * list with a readable first entry has loaded.
     */
    private int amId = 0;
    private IWXAPI wxApi;
    private String qrcode;
    /**
     * Side in pixels of the square share thumbnail; any image is scaled to 150 by 150, whatever
     * its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Builds the window and wires its listeners at once but loads nothing; initData must be called
     * to fill the task rows.
     */
    public RedBagPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_red_bag, null);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches and the back key dismiss the window; on older platform versions this
        // works only because a background drawable is set below.
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(mRootView);

        //设置PopupWindow弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());

        // initView needs mRootView already inflated and set, since every view it wires is looked
        // up from it.
        initView();
        initWX();
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Requests the task list; on success it shows the task panel, parses the JSON text with Gson
     * and binds only the first entry to the massage row.
     */
    public void initData() {
        HttpService.getInstance().getRedTaskList(new NetworkCallback() {

            @Override
            public void onResponse(Object originData, ResponseCommonParamsBean paramsBean) {
                // A null response leaves both panels as they were.
                if (originData == null) return;
                MyLogUtil.e(originData.toString());
                mRlMeSelectTakePhoto.setBackgroundResource(R.drawable.ic_reb_close);
                mRootView.findViewById(R.id.ll_help).setVisibility(View.GONE);
                mRootView.findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
                Gson gson=new Gson();
                taskBean = gson.fromJson(originData.toString(), TaskBean.class);

                // An empty or missing list throws here and is swallowed, so the massage row and
                // amId keep their previous values.
                try {
                    List<TaskBean.ReturnListBean> returnList = taskBean.getReturnList();
                    mDtvAnmo.setData(returnList.get(0));
                    amId=returnList.get(0).getId();
                } catch (Exception e) {
                }


            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean paramsBean) {
                // Code -43 swaps to the help panel with a transparent header, code -45 closes the
                // popup, and any other code leaves the views unchanged.
                if (paramsBean.getCode() == -43) {
                    mRlMeSelectTakePhoto.setBackgroundColor(Color.TRANSPARENT);
                    mRootView.findViewById(R.id.ll_help).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.ll_root).setVisibility(View.GONE);
                } else if (paramsBean.getCode() == -45) {
                    dismiss();
                }


            }

            @Override
            public void onErrorNetwork(String err) {
            }
        });
    }

    /**
     * Creates the WeChat API handle and registers the app id with it; the share row uses this
     * handle for isWXAppInstalled and shareWeChat for sendReq.
     */
    private void initWX() {
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

    }

    /**
     * Lists the three share results that wxReceive handles; a new filter is built on each
     * registration.
     */
    private IntentFilter initFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Action_WX_OK");
        intentFilter.addAction("Action_WX_CANCEL");
        intentFilter.addAction("Action_WX_DENIED");
        return intentFilter;
    }

    /**
     * Every call must be paired with unregisterReceiver on the same Context, or the receiver and
     * this popup leak.
     */
    public void registerReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only broadcasts from holders of the app's signature permission reach the receiver;
            // from API 33 it is also not exported.
            context.registerReceiver(wxReceive, initFilter(), WXEntryActivity.PERMISSION_WX_RESULT, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wxReceive, initFilter(), WXEntryActivity.PERMISSION_WX_RESULT, null);
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException if wxReceive is not registered on
     * this Context, so this must follow a matching registerReceiver.
     */
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(wxReceive);
    }

    /**
     * Turns share results into toasts; only success reports the task, so a cancelled or denied
     * share leaves the task open for another try.
     */
    BroadcastReceiver wxReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Action_WX_OK")) {
                ToastUtils.show("分享成功");
                // Reports the share task finished; the list reloads once the report is answered.
                requestService();
            } else if (intent.getAction().equals("Action_WX_CANCEL")) {
                ToastUtils.show("分享取消");

            } else if (intent.getAction().equals("Action_WX_DENIED")) {
                ToastUtils.show("分享失败");

            }
        }
    };

    /**
     * Reports shareTaskId as finished, sent as its decimal string, e.g. id 12 goes as "12".
     * Success reloads the list; an error response or a network failure only shows a toast.
     */
    private void requestService() {
        HttpService.getInstance().redTaskFinish(shareTaskId + "", new NetworkCallback() {

            @Override
            public void onResponse(Object originData, ResponseCommonParamsBean paramsBean) {
                initData();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean paramsBean) {
                ToastUtils.show("系统异常");
            }

            @Override
            public void onErrorNetwork(String err) {
                ToastUtils.show("网络错误，请重试");
            }
        });
    }

    /**
     * Looks up the three task rows and wires their taps; each row's callback gets a state code and
     * the task bound to that row.
     */
    private void initView() {

        mRlMeSelectTakePhoto = mRootView.findViewById(R.id.rl_me_select_take_photo);
        mLlRoot = mRootView.findViewById(R.id.ll_root);
        mDtvShare = mRootView.findViewById(R.id.dtv_share);
        mDtvTuijian = mRootView.findViewById(R.id.dtv_tuijian);
        mDtvAnmo = mRootView.findViewById(R.id.dtv_anmo);
        // State 1 claims the reward and reloads the list on success, state 2 only shows a toast
        // that the task is already done.
        mDtvShare.setClickCallBack(new DailyTaskView.OnClickCallBack() {
            @Override
            public void onClick(int situation, TaskBean.ReturnListBean data) {

                if (situation == 0) {
                    MyLogUtil.e("任务1");
                    // taskBean is only set by a successful initData, so a tap before that does
                    // nothing. An empty video URL means share the code image directly; otherwise
                    // the video screen handles the share.
                    if (taskBean == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(taskBean.getVideoUrl())) {

                        // Without WeChat installed only a toast is shown, and shareTaskId keeps
                        // its old value.
                        if (!wxApi.isWXAppInstalled()) {
                            ToastUtils.show(mContext.getResources().getString(R.string.check_wechat));
                        }else {
                            // shareTaskId must be set before sharing because the WX_OK broadcast
                            // reports completion through requestService, which sends this field.
                            shareTaskId = data.getId();

                            shareWeChat(true, qrcode);
                        }

                    } else {
                        // The video screen gets the task id, video URL and code image as extras,
                        // so this popup does not track that share.
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra("id", data.getId());
                        intent.putExtra("url", taskBean.getVideoUrl());
                        intent.putExtra("qrcode", taskBean.getCodeImage());
                        mContext.startActivity(intent);
                    }

                } else if (situation == 1) {

                    // The claim sends the row's task id; on an error response the server's own
                    // error text is shown.
                    HttpService.getInstance().sendRedPack(data.getId() + "", new NetworkCallback() {

                        @Override
                        public void onResponse(Object originData, ResponseCommonParamsBean paramsBean) {

                            initData();
                        }

                        @Override
                        public void onErrorResponse(ResponseCommonParamsBean paramsBean) {
                            ToastUtils.show(paramsBean.getErrorStr());
                        }

                        @Override
                        public void onErrorNetwork(String err) {

                            ToastUtils.show("网络错误，请重试");

                        }
                    });
                }else if(situation==2){
                    ToastUtils.show("已完成");
                }
            }
        });

        // Taps on this row are only logged.
        mDtvTuijian.setClickCallBack(new DailyTaskView.OnClickCallBack() {
            @Override
            public void onClick(int state, TaskBean.ReturnListBean data) {
                MyLogUtil.e("任务2");
            }
        });

        mDtvAnmo.setClickCallBack(new DailyTaskView.OnClickCallBack() {
            @Override
            public void onClick(int state, TaskBean.ReturnListBean data) {
                MyLogUtil.e("任务3");
                // State 0 opens the program screen and closes the popup; state 1 claims the
                // reward, and its error codes map to the messages below.
                if (state == 0) {
                    mContext.startActivity(new Intent(mContext, ProgramActivity.class));
                    dismiss();
                } else if (state == 1) {
                    ToastUtils.show("领取");
                    HttpService.getInstance().sendRedPack(data.getId() + "", new NetworkCallback() {

                        @Override
                        public void onResponse(Object originData, ResponseCommonParamsBean paramsBean) {

                            initData();


                        }

                        @Override
                        public void onErrorResponse(ResponseCommonParamsBean paramsBean) {

                            if (paramsBean.getCode() == -43) {
                                ToastUtils.show("请关注'晨星健康'服务号后进行领取");
                            } else if (paramsBean.getCode() == -44) {
                                ToastUtils.show("请先完成任务");
                            } else if (paramsBean.getCode() == -45) {
                                ToastUtils.show("请用微信登录");
                            } else {
                                ToastUtils.show("系统异常");
                            }

                        }

                        @Override
                        public void onErrorNetwork(String err) {

                            ToastUtils.show("网络错误，请重试");

                        }
                    });

                }
            }
        });

        mRootView.findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The help page address is built from the server_help_host string resource, over
                // plain http.
                intent.putExtra("url", "http://" + mContext.getString(R.string.server_help_host) + "/help/guanzhu.html");
                intent.putExtra("name", "使用帮助");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Glide loads taskBean's code image asynchronously, so this returns before anything is sent,
     * and taskBean must be non-null when it is called. When the bitmap arrives it is sent as an
     * image message with a thumbnail; isTimeline picks the timeline scene over a chat.
     */
    private void shareWeChat(final boolean isTimeline, String imgUrl) {

        Glide.with(mContext).load(taskBean.getCodeImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Bitmap.copy returns null when the conversion is not possible, and then nothing
                // is sent.
                bmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                if (bmp == null) {
                    return;
                }

                WXImageObject imgObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                msg.title = "标题";
                msg.description = "描述";
                Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                // The copy is recycled after the thumbnail is scaled from it, so the thumbnail must
                // be created first; Glide's cached bitmap stays usable for the next share.
                bmp.recycle();
                msg.thumbData = Util.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Gives each request a distinct transaction id, such as "img" followed by the
                // current milliseconds.
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // The result only tells whether the request was handed to WeChat; the share
                // outcome is handled later in wxReceive.
                boolean isSuccess = wxApi.sendReq(req);
                MyLogUtil.e("WXEntryActivity微信分享" + isSuccess);

            }
        });


    }

    /**
     * Appends the current time in milliseconds to the type, e.g. type "img" at 1234 ms gives
     * "img1234"; a null type gives the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reports the massage task, amId, as finished; before any list has loaded it sends "0".
     * Success reloads the list, and error responses are ignored.
     */
    public void onMassageComplete() {
        HttpService.getInstance().redTaskFinish(amId + "", new NetworkCallback() {

            @Override
            public void onResponse(Object originData, ResponseCommonParamsBean paramsBean) {

               initData();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean paramsBean) {

            }

            @Override
            public void onErrorNetwork(String err) {

                ToastUtils.show("网络错误，请重试");
            }
        });
    }
}
