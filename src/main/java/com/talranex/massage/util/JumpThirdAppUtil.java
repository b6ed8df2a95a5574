/*
 * Opens third-party apps from this app: a map app for route navigation, and shopping apps for
 * product pages, with browser web pages as a fallback for the shopping paths. Static flags decide
 * which path is taken. The Taobao and Tmall flags are read again from preferences on every call.
 * The navigation and JD flags are used as they stand. Failed shopping launches are caught and
 * logged, and the Taobao and Tmall paths then retry the same product as a web URL.
 */
package com.talranex.massage.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

public class JumpThirdAppUtil {

    // 淘宝血压计
    public static final String TAOBAO_COMMODITY_BLOOD_PRESSURE = "558650738619";
    // 淘宝血糖仪
    public static final String TAOBAO_COMMODITY_BLOOD_GLUCOSE = "558521180450";
    // 京东血压计
    public static final String JD_COMMODITYID_BLOOD_PRESSURE = "1317992009";
    // 京东血糖仪
    public static final String JD_COMMODITYID_BLOOD_GLUCOSE = "11940584871";
    public static final String TAOBAO_COMMODITY_TEMP = "554653544708";


    /**
     * Shared by startTaobao and startTianMao and overwritten from preferences on each call, so it
     * holds whichever key was looked up last, or false when that key is missing.
     */
    private static boolean taobaoInstall;
    /**
     * Gates checkNavMapdialog and the JD app branch, and stays false until assigned.
     */
    private static boolean gaodeInstall;
    private static boolean jdInstall;

    /**
     * The destination is checked first, so if both ends are null only the destination toast
     * appears; when gaodeInstall is false the call returns without any message.
     */
    public static void checkNavMapdialog(Context context, MyLocation startLoc, MyLocation endLoc) {
        if (endLoc == null) {
            ToastUtils.showLong("目的地不能为空!");
            return;
        }
        if (null == startLoc) {
            ToastUtils.showLong("出发地不能为空!");
            return;
        }

        if (gaodeInstall) {
            startGaodeNav(context, startLoc, endLoc);
        }
    }

    /**
     * 开始导航 目前只支持高德导航
     */
    public static void startGaodeNav(Context context, MyLocation startLoc, MyLocation endLoc) {
        // Unlike checkNavMapdialog, missing input returns silently here, with no toast.
        if (startLoc == null || endLoc == null || context == null) {
            return;
        }

        //根据经纬度进行规划 slat：起点纬度 slon：起点经度 sname：起点名称 dlat：终点纬度 dlon：终点经度 dname：终点名称
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=" + "fenrolix"
                + "&slat=" + startLoc.getLat() + "&slon=" + startLoc.getLon() + "&sname="
                + "我的位置"
                + "&dlat=" + endLoc.getLat() + "&dlon=+" + endLoc.getLon() + "&dname=" + endLoc.getBuild() + "&dev=0&m=0&t=2"));

        // Coordinates go into the URI in their string form, e.g. a start of 31.2, 121.4 gives
        // slat=31.2&slon=121.4. Pinning the package means no other app can take the route intent,
        // and since this startActivity is not in a try, a missing map app throws to the caller.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);

    }

    /**
     * 京东开启
     */
    public static void startJd(Context context, String commodityId) {
        if (context == null) {
            return;
        }

        if (!jdInstall) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://item.jd.com/" + commodityId + ".html"));
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The app branch opens JD through a fixed openapp.jdmobile deep link, and a launch
            // with no handler is only logged.
            intent.setData(Uri.parse("openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22," +
                    "%22des%22:%22productDetail%22,%22skuId%22:%221317992009%22,%22category%22:%22jump%22,%22sourceType" +
                    "%22:%22PCUBE_CHANNEL%22%7D"));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startTaobao(Context context, String commodityId) {
        if (context == null || TextUtils.isEmpty(commodityId)) {
            return;
        }

        taobaoInstall = PreferencesUtils.getBoolean("comtaobao", false);

        if (taobaoInstall) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://item.taobao.com/item.htm?id=" + commodityId));
            // Naming the detail activity directly makes startActivity throw if it is missing or
            // cannot be started, and the catch then opens the same item as a web page.
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                startTaobaoHtml(context, Uri.parse("https://item.taobao.com/item.htm?id=" + commodityId));
            }
        } else {
            startTaobaoHtml(context, Uri.parse("https://item.taobao.com/item.htm?id=" + commodityId));
        }
    }

    public static void startTianMao(Context context, String commodityId) {
        if (context == null || TextUtils.isEmpty(commodityId)) {
            return;
        }
        // The Tmall preference is stored in the same flag that startTaobao uses.
        taobaoInstall = PreferencesUtils.getBoolean("comtianmao", false);
        if (taobaoInstall) {
            Intent tmallIntent = new Intent();
            tmallIntent.setAction(Intent.ACTION_VIEW);
            tmallIntent.setData(Uri.parse("tmall://tmallclient/?{\"action\":\"item:id=" + commodityId + "\"}"));
            // NEW_TASK lets this launch work from a non-activity Context, and only this path sets
            // it.
            tmallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(tmallIntent);
            } catch (Exception e) {
                e.printStackTrace();
                startTaobaoHtml(context, Uri.parse("https://detail.tmall.com/item.htm?id=" + commodityId));
            }
        } else {
            // Fallback order is the Tmall app, then the Taobao app, then the Taobao web page. Only
            // a failed Tmall launch falls back to a detail.tmall.com page.
            taobaoInstall = PreferencesUtils.getBoolean("comtaobao", false);
            if (taobaoInstall) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://item.taobao.com/item.htm?id=" + commodityId));
                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");

                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    startTaobaoHtml(context, Uri.parse("https://item.taobao.com/item.htm?id=" + commodityId));
                }
            } else {
                startTaobaoHtml(context, Uri.parse("https://item.taobao.com/item.htm?id=" + commodityId));
            }
        }
    }

    /**
     * Shared browser fallback; a failure here is only logged. Context is not null-checked here
     * because both callers return early on null.
     */
    private static void startTaobaoHtml(Context context, Uri url) {
        Intent intent = new Intent();
        intent.setData(url);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty as shown, so calling it leaves every install flag unchanged.
     */
    public static void checkAppInstall(Context context) {
    }
}
