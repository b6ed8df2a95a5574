/*
 * Wraps backend calls as public methods. Most of them ask a shared ProtocalFactory for a Protocal
 * describing the request, sometimes flag it with setReTry or change its timeout, and hand it with
 * the caller's callback to an HttpInterface backed by VolleyHttpImpl. Both helpers are created in
 * initContext on the lazily built singleton, so initContext has to run before any request method.
 * The deprecated wallet and rechargeList take the raw-JSON path through getJsonObject and the
 * nested HttpCallBack, and getRep sends a plain URL without the factory. Private helpers fetch an
 * image cache-first and thin and range-filter a semicolon-separated track of "lon,lat" pairs.
 */
package fenrolix.com.taxilibrary.network.http;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.BankcardInfoBean;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.bean.temp.DownloadUserTempBean;
import fenrolix.com.taxilibrary.bean.temp.FamilyUserBean;
import fenrolix.com.taxilibrary.bean.temp.RecentlyUploadUserTempsBean;
import fenrolix.com.taxilibrary.bean.temp.ShareUserBean;
import fenrolix.com.taxilibrary.network.biz.HttpInterface;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.biz.NetworkListCallback;
import fenrolix.com.taxilibrary.network.impl.ImageCacheUtil;
import fenrolix.com.taxilibrary.network.impl.VolleyHttpImpl;
import fenrolix.com.taxilibrary.utils.basic.BitmapUtils;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * function：对各个接口进行封装
 */
public class HttpService {

    /**
     * Log tag that compressPath passes to LogUtil.d when it reports the thinning factor.
     */
    private final static String TAG = "HttpService";
    /**
     * The constructor is private, so this is the only instance. initContext writes its helpers
     * through this reference.
     */
    private static HttpService service = null;
    /**
     * The Application handed to initContext, which also passes it to VolleyHttpImpl.
     */
    private Application mContext;
    /**
     * Transport that executes each Protocal. Every call to initContext replaces it with a new
     * VolleyHttpImpl.
     */
    private HttpInterface httpInterface = null;
    /**
     * Shared by all request methods except getRep, which sends a raw URL without building a
     * Protocal.
     */
    private ProtocalFactory protocalFactory;

    /**
     * Private, so instances can only come from getInstance.
     */
    private HttpService() {
    }

    /**
     * Returns the shared instance, creating it on first call. The instance is unusable until
     * initContext has run, because httpInterface and protocalFactory stay null until then and every
     * request method dereferences both.
     */
    public static HttpService getInstance() {
        if (service == null) {
            service = new HttpService();
        }
        return service;
    }

    /**
     * Must be called before any request method. Calling it again swaps in a new transport and
     * factory for all later calls.
     */
    public void initContext(Application context) {
        mContext = context;
        // Writes through the static field, which is the same object as this, because only
        // getInstance ever runs the private constructor.
        service.httpInterface = new VolleyHttpImpl(context);
        // Builds the Protocal request descriptions that the public methods hand to httpInterface.
        service.protocalFactory = new ProtocalFactory();
    }

     /* ======================================== 公共服务接口 =========================================== */


    /**
     * ip地址
     */
    public void getHost(String phone, final NetworkCallback callback) {
        // Each public method follows the same pattern: the factory builds the request, optional
        // flags are set on it, then httpInterface sends it and reports to the callback.
        Protocal p = protocalFactory.getHost(phone);
        httpInterface.getObject(p, callback);
    }


    /**
     * function：手机登录-获取验证码
     */
    public void loginMessageCode(String phone, final NetworkCallback callback) {
        // Like the other login requests, this one is sent without setReTry, unlike the payment and
        // wallet methods.
        Protocal p = protocalFactory.loginMessageCode(phone);
        httpInterface.getObject(p, callback);
    }

    /**
     * function: 语音验证码
     *
     * @param phone    手机号码
     * @param callback 回调接口
     */
    public void loginVoiceCode(String phone, final NetworkCallback callback) {
        // Same flow as loginMessageCode with a different factory request, and also without the
        // retry flag.
        Protocal p = protocalFactory.loginVoiceCode(phone);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：短信验证码登陆（即登陆又注册）
     * account	是	string		11位手机号码
     * password	是	string		密码
     */
    public void loginWithMessage(String phone, String code, final NetworkCallback callback) {
        // phone and code go to the factory exactly as given. No length or format check happens
        // here, so any 11-digit rule has to be met by the caller.
        Protocal p = protocalFactory.loginWithMessage(phone, code);
        httpInterface.getObject(p, callback);
    }

    /**
     * function:Q&微信登陆
     */
    public void loginWithQQorWX(String openId, String nickname, String sex, String headImgUrl, String type, String unionId, final NetworkCallback callback) {
        // All six strings are passed through unchanged and in the same order, and none is
        // null-checked here.
        Protocal p = protocalFactory.loginWithQQorWX(openId, nickname, sex, headImgUrl, type, unionId);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：Q&微信登陆，绑定账号
     */
    public void bindPhone(String phone, String code, String type, String openid, final NetworkCallback callback) {
        // Takes the same phone and code pair as loginWithMessage, plus the type and openid values
        // also given to loginWithQQorWX.
        Protocal p = protocalFactory.bindPhone(phone, code, type, openid);
        httpInterface.getObject(p, callback);
    }

    /**
     * function： 意见反馈
     */
    public void suggest(String content, final NetworkCallback callback) {
        // The content goes straight to the factory, and empty or null text is not filtered here.
        Protocal p = protocalFactory.suggest(content);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：升级
     */
    public void update(String oldVersion, final NetworkCallback callback) {
        Protocal p = protocalFactory.update(oldVersion);
        // The request is flagged before sending. This class never resends anything itself, so any
        // repeat depends on how Protocal and httpInterface use the flag.
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function 版本更新检测
     */
    public void check(final NetworkCallback callback) {
        Protocal p = protocalFactory.check();
        // Same retry flag as update. The factory call needs no arguments.
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function： 获取支付宝充值订单
     *
     * @param member     用户id
     * @param money      金额
     * @param userAction 查询对象
     * @param cou        cou
     */
    public void rechargeAlipayOrderId(long member, int money, int userAction, String cou, final NetworkCallback callback) {
        // money is an int passed unchanged, so its unit is whatever the factory and server expect.
        // The request is flagged for retry, like the other two order-id methods.
        Protocal p = protocalFactory.rechargeAlipayOrderid(member, money, userAction, cou);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function 获取微信支付订单号
     *
     * @param member
     * @param money
     * @param userAction
     * @param cou
     */
    public void rechargeWechatpayOrderId(long member, int money, int userAction, String cou, final NetworkCallback callback) {
        // Same arguments and retry flag as rechargeAlipayOrderId. Only the factory method differs.
        Protocal p = protocalFactory.rechargeWechatpayOrderid(member, money, userAction, cou);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取银联支付订单号
     *
     * @param member     用户id
     * @param isTest     测试支付
     * @param userAction 查询对象
     * @param money      金额
     * @param cou        cou
     */
    public void rechargeUnionPayOrderId(long member, boolean isTest, int money, int userAction, String cou, final NetworkCallback callback) {
        // The argument order differs from the other two order-id methods: isTest comes second and
        // money third. Keep that in mind when moving code between them.
        Protocal p = protocalFactory.rechargeUnionOrderid(member, isTest, money, userAction, cou);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * Callback for the deprecated raw-JSON methods, which use getJsonObject instead of getObject.
     * Errors arrive as a plain string rather than a ResponseCommonParamsBean.
     */
    public interface HttpCallBack<T> {
        void onResponse(T response);

        void onErrorResponse(String error);
    }

    /**
     * function：获取我的钱包，采用Json解析
     */
    @Deprecated
    public void wallet(final HttpCallBack<JSONObject> callBack) {
        // Builds the same balance request as balance(). Only the delivery differs: getJsonObject
        // with an HttpCallBack of JSONObject.
        Protocal p = protocalFactory.balance();
        p.setReTry(true);
        httpInterface.getJsonObject(p, callBack);
    }

    /**
     * function：获取我的钱包，新方法(采用实体类封装)
     */
    public void balance(final NetworkCallback callback) {
        // Same request and retry flag as wallet, delivered through getObject to a NetworkCallback.
        Protocal p = protocalFactory.balance();
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取银行卡列表
     *
     * @param member 用户id
     */
    public void bankcardList(int member, final NetworkListCallback<BankcardInfoBean.BankCard> callback) {
        // member is an int here, while the recharge and union pay methods take a long member id,
        // so the id must fit in an int.
        Protocal p = protocalFactory.bankcardList(member);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取用户优惠券
     *
     * @param type 优惠券类型
     */
    public void voucerList(int type, int page, int userType, final NetworkListCallback callback) {
        // type, page and userType reach the factory in that order. The callback is a raw
        // NetworkListCallback, so its element type is not checked.
        Protocal p = protocalFactory.voucherList(type, page, userType);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * Behaves like the three-argument overload with userType fixed at 0.
     */
    public void voucerList(int type, int page, final NetworkListCallback callback) {
        Protocal p = protocalFactory.voucherList(type, page, 0);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取充值记录(采用JSON解析)
     */
    @Deprecated
    public void rechargeList(final HttpCallBack<JSONObject> callback) {
        // Always asks for page 0, so only the first page can be read through this deprecated path.
        // Neither rechargeList overload sets the retry flag.
        Protocal p = protocalFactory.rechargeList(0);

        httpInterface.getJsonObject(p, callback);
    }

    /**
     * function：获取充值记录 新方法(采用实体类封装数据)
     */
    public void rechargeList(int page, final NetworkListCallback callback) {
        // page is passed through unchanged. Unlike the wallet and bank card calls, no retry flag
        // is set.
        Protocal p = protocalFactory.rechargeList(page);

        httpInterface.getObject(p, callback);
    }


    /**
     * cardNo is forwarded to the factory unchanged.
     */
    public void unionPayBind(String phone, long memberId, BankcardInfoBean.DataBean dataBean, String cardNo, String code, final NetworkCallback callback) {

        // Binding is flagged for retry, while unionPayMessage and deleteBindcard are not.
        Protocal p = protocalFactory.unionPayBind(phone, memberId, dataBean, cardNo, code);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }


    /**
     * 银联支付绑定卡，获取验证码
     *
     * @param phone    手机号码
     * @param memberId 用户id
     * @param cardNo   银行卡号
     * @param bankName 开户银行
     */
    public void unionPayMessage(String phone, long memberId, String cardNo, String bankName, final NetworkCallback callback) {
        // Sends phone, memberId, cardNo and bankName in that order. No retry flag is set, unlike
        // unionPayBind and unionPaySpend.
        Protocal p = protocalFactory.unionPayMessage(phone, memberId, cardNo, bankName);

        httpInterface.getObject(p, callback);
    }

    /**
     * money is a String here, unlike the int money of the recharge order methods. The request is
     * flagged for retry.
     */
    public void unionPaySpend(String orderNo, long memberId, String cardId, String smsCode, String phone, String money, final NetworkCallback callback) {
        Protocal p = protocalFactory.unionPaySpend(orderNo, memberId, cardId, smsCode, phone, money);
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function 删除绑定卡
     *
     * @param cardId 卡id
     */
    public void deleteBindcard(String cardId, final NetworkCallback callback) {
        // cardId is sent unchanged and without the retry flag.
        Protocal p = protocalFactory.deleteBindcard(cardId);

        httpInterface.getObject(p, callback);
    }

    /**
     * Both orderNo and tradeNo go to the factory, and neither is checked for null first.
     */
    public void unionPayResultQuery(String orderNo, String tradeNo, final NetworkCallback callback) {
        Protocal p = protocalFactory.unionPayResultQuery(orderNo, tradeNo);

        httpInterface.getObject(p, callback);
    }

    /**
     * The factory builds this request without any input from the caller.
     */
    public void payParam(final NetworkCallback callback) {
        Protocal p = protocalFactory.payParam();

        httpInterface.getObject(p, callback);
    }

    /**
     * function：头像相关，先查本地缓存，没有再从网络获取
     */
    private void smartGetImage(final String imgname, final String op, final boolean isCompress, final NetworkCallback<Bitmap> callback, Protocal p) {
        //查询本地是否缓存
        final Bitmap bitmap = ImageCacheUtil.getImageBitmap(op, imgname);
        // Factor for the optional zoom, taken from the screen width relative to 1440. It is
        // computed before the cache check so that the cache-hit path and the network path scale
        // alike.
        float scale = DeviceInfo.width / 1440;
        // Cache hit: the bitmap is delivered at once with a ResponseCommonParamsBean of code 0 and
        // the fixed message, and no request is made.
        if (bitmap != null) {
            if (callback != null) {
                // isCompress chooses between BitmapUtils.zoomImage of the cached bitmap and the
                // cached bitmap itself.
                if (isCompress) {
                    callback.onResponse(BitmapUtils.zoomImage(bitmap, scale), new ResponseCommonParamsBean(0, "\u65e0\u5934\u50cf"));
                } else {
                    callback.onResponse(bitmap, new ResponseCommonParamsBean(0, "\u65e0\u5934\u50cf"));
                }
            } else {
                // With no callback the cached bitmap has no receiver, so it is recycled here.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            // Returning here keeps a cache hit from also starting the network request below.
            return;
        }
        // Only cache misses reach this point. The timeout of 1000 * 120 = 120000 is set on this
        // Protocal only.
        p.setTimeout(1000 * 120);
        // The wrapper turns the generic response into a Bitmap for the caller's typed callback.
        // Each branch checks callback for null because the caller may pass none.
        httpInterface.getObject(p, new NetworkCallback() {
            @Override
            public void onErrorNetwork(String error) {
                // Network errors are forwarded unchanged when a callback exists.
                if (callback != null) {
                    callback.onErrorNetwork(error);
                }
            }

            @Override
            public void onResponse(Object response, ResponseCommonParamsBean commonParamsBean) {
                // A null body is reported through onErrorResponse with code 0 and the fixed
                // message, not through onErrorNetwork.
                if (response == null) {
                    if (callback != null) {
                        callback.onErrorResponse(new ResponseCommonParamsBean(0, "\u65e0\u5934\u50cf"));
                    }
                    return;
                }
                // The response text goes to cacheImage under the same op and imgname keys used by
                // the lookup above. The Bitmap it returns is what the caller receives.
                Bitmap bitmap = ImageCacheUtil.cacheImage(op, imgname, response.toString());
                if (callback != null) {
                    // A null result from cacheImage gives the same code 0 error as a null
                    // response.
                    if (bitmap == null) {
                        callback.onErrorResponse(new ResponseCommonParamsBean(0, "\u65e0\u5934\u50cf"));
                    } else {
                        // The zoom runs after cacheImage returns, so it only changes the bitmap
                        // handed to the callback.
                        if (isCompress) {
                            bitmap = BitmapUtils.zoomImage(bitmap, scale);
                        }
                        // Unlike the cache-hit path, the server's own commonParamsBean is passed
                        // along.
                        callback.onResponse(bitmap, commonParamsBean);
                    }
                } else {
                    // With no callback the new bitmap is recycled, as on the cache-hit path.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                // Error responses pass through with the server's params.
                if (callback != null)
                    callback.onErrorResponse(params);
            }
        });
    }

    /**
     * function 点集合进行一次抽稀
     */
    private String compressPath(String path) {
        // Splits on ";" and copies the pieces into an ArrayList before delegating. An empty input
        // gives one empty element, which the loop below skips, so the result is "".
        String[] pointsStr = path.split(";");
        return compressPath(new ArrayList<>(Arrays.asList(pointsStr)));
    }

    /**
     * function 点集合进行一次抽稀
     */
    private String compressPath(List<String> list) {

        // Points kept after thinning, still as raw "lon,lat" strings.
        List<String> compressList = new ArrayList<>();

        int length = list.size();
        //最大点数
        int maxPonitCount = 150;
        //抽稀系数
        int multiple = (length / maxPonitCount) + 1;
        // For example, 300 points give multiple 300 / 150 + 1 = 3, and indices 3, 6 … 297 are
        // kept, 99 points in all. 150 points give multiple 2 and 74 points (2 to 148). 149 or
        // fewer give 1, and every point is kept.
        if (multiple > 1) {
            // The loop starts at 1 and stops before length - 1, so whenever thinning happens the
            // first and last points are dropped. Index 0 would otherwise pass i % multiple == 0.
            for (int i = 1; i < length - 1; i++) {
                if (i % multiple == 0) {
                    compressList.add(list.get(i));
                }
            }
        } else {
            // No thinning: the whole list is copied, first and last points included.
            compressList.addAll(list);
        }
        LogUtil.d(TAG, "multiple: " + multiple);

        StringBuilder stringBuilder = new StringBuilder();
        MyLocation myLocation = null;
        for (String pointStr : compressList) {
            //每个点格式为 "经度,纬度"
            if (TextUtils.isEmpty(pointStr.trim())) continue;
            String[] temp = pointStr.split(",");
            // Anything without exactly one comma, for example "120.1" or "120.1,30.2,5", is
            // skipped.
            if (temp.length != 2) continue;

            try {
                String lonStr = temp[0];  //经度
                String latStr = temp[1];  //纬度
                double lon = Double.parseDouble(lonStr);
                double lat = Double.parseDouble(latStr);
                //超出经纬度范围的点丢弃
                if (lon < 86 || lon > 134 || lat < 16 || lat > 54) {
                    continue;
                }
                // The output is rebuilt from this object's getLon and getLat rather than copied
                // from the input text.
                myLocation = new MyLocation(lon, lat, 1);
            } catch (NumberFormatException e) {
                // The reset matters because myLocation lives across iterations. Without it, a
                // point that fails to parse would append the previous good point again.
                myLocation = null;
                e.printStackTrace();
            }
            if (myLocation == null) continue;

            // Each kept point is written as lon, a comma, lat and a trailing ";".
            stringBuilder.append(myLocation.getLon()).append(",").append(myLocation.getLat()).append(";");
        }
        // Removes the trailing ";", so a single point "120.5,30.2;" becomes "120.5,30.2". An empty
        // builder is left alone, so no valid points gives "".
        if (stringBuilder.length() > 2) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * 添加亲情用户
     *
     * @param bean     用户信息
     * @param callback 回调
     */
    public void tempFamilyUserAdd(FamilyUserBean bean, final NetworkCallback callback) {
        // The bean is handed whole to the factory, and no fields are read here.
        Protocal p = protocalFactory.tempFamilyUserAdd(bean);

        httpInterface.getObject(p, callback);
    }

    /**
     * 修改亲情用户
     *
     * @param bean     用户信息
     * @param callback 回调
     */
    public void tempFamilyUserEdit(FamilyUserBean bean, final NetworkCallback callback) {
        // Same as tempFamilyUserAdd but through the edit request, again without the retry flag.
        Protocal p = protocalFactory.tempFamilyUserEdit(bean);

        httpInterface.getObject(p, callback);
    }

    /**
     * 查询亲情用户
     *
     * @param callback 回调
     */
    public void tempFamilyUserQuery(final NetworkListCallback<FamilyUserBean> callback) {
        Protocal p = protocalFactory.tempFamilyUserQuery();
        // The query is flagged for retry, while add, edit and delete are not.
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * 删除亲情用户
     *
     * @param bean     用户信息
     * @param callback 回调
     */
    public void tempFamilyUserDelete(FamilyUserBean bean, final NetworkCallback callback) {
        // Only bean.getId() is read, so this matches the int overload with that id. A null bean
        // throws NullPointerException here before any request is built.
        Protocal p = protocalFactory.tempFamilyUserDelete(bean.getId());

        httpInterface.getObject(p, callback);
    }

    /**
     * 删除亲情用户
     *
     * @param id       用户id
     * @param callback 回调
     */
    public void tempFamilyUserDelete(int id, final NetworkCallback callback) {
        // The id is sent as given and without the retry flag.
        Protocal p = protocalFactory.tempFamilyUserDelete(id);

        httpInterface.getObject(p, callback);
    }

    /**
     * 上传测量数据
     *
     * @param callback 回调接口
     */
    public void tempUpload(ArrayList<RecentlyUploadUserTempsBean> list, final NetworkCallback callback) {
        // The whole list goes out in one request. An empty list is not filtered out here.
        Protocal p = protocalFactory.tempUpload(list);

        httpInterface.getObject(p, callback);
    }

    /**
     * 下载测量数据
     *
     * @param callback 回调，返回数据列表
     */
    public void tempDownload(int id, String day, final NetworkListCallback<DownloadUserTempBean> callback) {
        // id and day go to the factory, and results arrive as DownloadUserTempBean items.
        Protocal p = protocalFactory.tempDownload(id, day);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：手动添加血压数据
     *
     * @param sp   高压
     * @param dp   低压
     * @param lp   lp
     * @param time 时间
     */
    public void tempBloodPressureAdd(int sp, int dp, int lp, int time, final NetworkCallback callback) {
        // Four ints are passed in the order sp, dp, lp, time. time is an int here, not a string as
        // in the range queries.
        Protocal p = protocalFactory.tempBloodPressureAdd(sp, dp, lp, time);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：血压测量记录接口数据
     */
    public void tempBolldPressureList(int page, int type, final NetworkListCallback callback) {
        // Pages by page and type, unlike its similarly named sibling below.
        Protocal p = protocalFactory.tempBolldPressureList(page, type);

        httpInterface.getObject(p, callback);
    }

    /**
     * Filters by user id and a start/end time string range rather than by page.
     */
    public void tempBooldPressureList(int id, String startTime, String endTime, final NetworkListCallback callback) {
        Protocal p = protocalFactory.tempBooldPressureList(id, startTime, endTime);

        httpInterface.getObject(p, callback);
    }

    /**
     * 资讯列表
     *
     * @param page     分页
     * @param type     资讯类型
     * @param callback 回调接口
     */
    public void tempInformationList(int page, int type, final NetworkListCallback callback) {
        // page and type are sent without the retry flag.
        Protocal p = protocalFactory.tempInformationList(page, type);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：商品接口
     *
     * @param page page
     */
    public void tempGoodsList(int page, final NetworkListCallback callback) {
        Protocal p = protocalFactory.tempGoodsList(page);
        // The goods list is flagged for retry, unlike the information list.
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function ：分享用户添加
     */
    public void tempShareUserAdd(ShareUserBean bean, final NetworkCallback callback) {
        // Same pattern as tempFamilyUserAdd, with a ShareUserBean handed whole to the factory.
        Protocal p = protocalFactory.tempShareUserAdd(bean);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：分享用户编辑
     */
    public void tempShareUserEdit(ShareUserBean bean, final NetworkCallback callback) {
        // The edit request takes the whole bean and has no retry flag.
        Protocal p = protocalFactory.tempShareUserEdit(bean);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：查询分享用户
     */
    public void tempShareUserQuery(final NetworkListCallback<ShareUserBean> callback) {
        Protocal p = protocalFactory.tempShareUserQuery();
        // Flagged for retry, as the family user query is.
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：删除分享用户
     */
    public void tempShareUserDelete(ShareUserBean bean, final NetworkCallback callback) {
        // Reads only bean.getId(), so a null bean throws before any request is built.
        Protocal p = protocalFactory.tempShareUserDelete(bean.getId());
        httpInterface.getObject(p, callback);
    }

    /**
     * function：删除分享用户
     */
    public void tempShareUserDelete(int id, final NetworkCallback callback) {
        Protocal p = protocalFactory.tempShareUserDelete(id);
        // The id is sent as given.
        httpInterface.getObject(p, callback);
    }

    /**
     * function：数值偏高-[发送短信]
     */
    public void tempHighSendSms(float temp, final NetworkCallback callback) {
        Protocal p = protocalFactory.tempHighSendSms(temp);
        // The temperature float is passed unchanged, and the request is flagged for retry.
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }

    /**
     * function:添加血糖
     */
    public void tempBloodGlucoseRecordAdd(Object record, final NetworkCallback callback) {
        // tempDefault pairs an arbitrary record object with a path. The edit and target calls
        // reuse it with other paths, so the path string alone tells these requests apart.
        Protocal p = protocalFactory.tempDefault(record, "/bloodGlucose/add");

        httpInterface.getObject(p, callback);
    }

    public void tempRecordAdd(int familyUserId, float glucose, int meal, int medicine, String backup, final NetworkCallback callback) {
        // Uses the same "/bloodGlucose/add" path as tempBloodGlucoseRecordAdd, but builds the
        // request from five explicit values through its own factory method.
        Protocal p = protocalFactory.tempRecordAdd(familyUserId, glucose, meal, medicine, backup, "/bloodGlucose/add");

        httpInterface.getObject(p, callback);

    }

    /**
     * function:血糖编辑
     */
    public void tempBloodGlucoseRecordEdit(Object record, final NetworkCallback callback) {
        // Same as the add call, with the edit path.
        Protocal p = protocalFactory.tempDefault(record, "/bloodGlucose/edit");

        httpInterface.getObject(p, callback);
    }


    /**
     * function：血糖查询
     */
    public void tempBloodGlucoseRecordList(int familyUserId, String startTime, String endTime, final NetworkListCallback callback) {
        // Takes familyUserId plus start and end time strings and reports through a list callback.
        Protocal p = protocalFactory.tempBloodGlucoseList(familyUserId, startTime, endTime);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：血糖目标设置
     */
    public void tempBloodGlucoseTargetSet(Object targer, final NetworkCallback callback) {
        // The target object goes through tempDefault with the targetEdit path and no retry flag.
        Protocal p = protocalFactory.tempDefault(targer, "/bloodGlucose/targetEdit");

        httpInterface.getObject(p, callback);
    }

    public void tempBloodGlucoseTargetQuery(final NetworkCallback callback) {
        // Passes null as the record. This is the only tempDefault call here that sets the retry
        // flag.
        Protocal p = protocalFactory.tempDefault(null, "/bloodGlucose/targetQuery");
        p.setReTry(true);
        httpInterface.getObject(p, callback);
    }


    /**
     * function 设置每月月经状态
     */
    public void tempMenstruationCycleSet(int duration, int cycle, int lastDay, final NetworkCallback callback) {
        // Three ints are passed in the order duration, cycle, lastDay.
        Protocal p = protocalFactory.tempMenstruationCycleSet(duration, cycle, lastDay);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取每个月经期状态
     */
    public void tempMenstruationCycleQuery(final NetworkCallback callback) {
        // A null record with the getCycle path, without the retry flag set on the target query.
        Protocal p = protocalFactory.tempDefault(null, "/menstruation/getCycle");

        httpInterface.getObject(p, callback);
    }

    /**
     * function：发送验证码
     *
     * @param email 邮箱
     */
    public void getEmailCode(String email, final NetworkCallback callBack) {
        // The email is sent unchanged, and none of the email methods set the retry flag.
        Protocal p = protocalFactory.getEmailCode(email);

        httpInterface.getObject(p, callBack);
    }

    /**
     * function：邮箱注册
     *
     * @param email    邮箱
     * @param smsCode  验证码
     * @param password 密码
     */
    public void registerWithEmail(String email, String smsCode, String password, final NetworkCallback callBack) {
        // Three strings go in the order email, smsCode, password. Nothing here checks that they
        // are non-empty.
        Protocal p = protocalFactory.registerWithEmail(email, smsCode, password);

        httpInterface.getObject(p, callBack);
    }

    /**
     * function：邮箱找回密码
     */
    public void changePwdWithEmail(String account, String smsCode, String password, final NetworkCallback callBack) {
        // account, smsCode and password are passed in that order.
        Protocal p = protocalFactory.changePwdWithEmail(account, smsCode, password);

        httpInterface.getObject(p, callBack);

    }

    /**
     * function：邮箱登录
     */
    public void loginWithEmail(String account, String password, final NetworkCallback callback) {
        // account and password are sent as given.
        Protocal p = protocalFactory.loginWithEmail(account, password);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取微盟 access_token
     */
    public void getWeimobAccessToken(final NetworkCallback callBack) {
        // A factory request with no arguments, sent without the retry flag.
        Protocal p = protocalFactory.getWeimobAccessToken();

        httpInterface.getObject(p, callBack);
    }

    /**
     * function：微盟登录
     */
    public void loginWeimob(final NetworkCallback callBack) {
        // Also argument-free and without the retry flag.
        Protocal p = protocalFactory.loginWeimob();

        httpInterface.getObject(p, callBack);

    }

    /**
     * function：通知消息Token
     */
    public void sendDeviceToken(String deviceToken, int type, final NetworkCallback callback) {
        // deviceToken and the int type are passed through unchanged.
        Protocal p = protocalFactory.sendDeviceToken(deviceToken, type);

        httpInterface.getObject(p, callback);
    }

    /**
     * function：女性保健通知后台
     */
    public void sendWomenTag(final NetworkCallback callback) {
        // The factory builds the request with no input.
        Protocal p = protocalFactory.sendWomenTag();

        httpInterface.getObject(p, callback);

    }

    /**
     * function：温度上传接口
     */
    public void uploadWomenBasetemp(String temp, String date, final NetworkCallback callback) {
        // Both temp and date are strings, so no number or date parsing happens here.
        Protocal p = protocalFactory.uploadWomenBasetemp(temp, date);

        httpInterface.getObject(p, callback);
    }
     /* ======================================== 公共服务接口 =========================================== */


    /* ======================================== 首页接口 =========================================== */

    /**
     * function:广告
     */
    public void getAD(int position, final NetworkCallback callback) {
        // position is sent unchanged.
        Protocal p = protocalFactory.getAD(position);
        httpInterface.getObject(p, callback);
    }

     /* ======================================== 首页接口 =========================================== */


    /* ======================================== 个人设置接口 =========================================== */

    /**
     * function:更新用户信息（单独设置某个字段时）
     */
    public void updateUserInfo(String key, String value, final NetworkCallback callback) {
        // Sends one key and value per request, so setting several fields takes several calls.
        Protocal p = protocalFactory.updateUserInfo(key, value);
        httpInterface.getObject(p, callback);

    }
     /* ======================================== 个人设置接口 =========================================== */


    /* ======================================== 穴位接口 =========================================== */

    /**
     * 上传自定义穴位数据
     *
     * @param id       程序Id
     * @param callback 回调接口
     */
    public void uploadDiyProgram(int id, final NetworkCallback callback) {
        // The program id is sent as an int.
        Protocal p = protocalFactory.uploadDiyProgram(id);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取所有穴位
     */
    public void getAllProgram(String num, final NetworkCallback callback) {
        // num is a String here, as in getRanking.
        Protocal p = protocalFactory.getAllProgram(num);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取主页排行栏
     */
    public void getRanking(String num, final NetworkCallback callback) {
        // Same argument type as getAllProgram.
        Protocal p = protocalFactory.getRanking(num);
        httpInterface.getObject(p, callback);
    }


    /**
     * function：根据穴位id获取穴位信息
     */
    public void getSite(String siteId, final NetworkCallback callback) {
        // siteId is a String here, while getSiteSymptomInfo takes an int siteId.
        Protocal p = protocalFactory.getSite(siteId);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：根据穴道Id 获取 穴位图片信息
     */
    public void getSitePic(String siteId, final NetworkCallback callback) {
        // Takes the same String siteId as getSite, but through a separate factory request.
        Protocal p = protocalFactory.getSitePic(siteId);
        httpInterface.getObject(p, callback);

    }

    /**
     * function：按位置获取程序
     */
    public void getProgramByPos(int pos, int type, final NetworkCallback callback) {
        // pos and type are passed in that order.
        Protocal p = protocalFactory.getProgramByPos(pos, type);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取用户自定义穴位程序
     *
     * @param callback 回调接口
     */
    public void getUserDiyProgram(final NetworkCallback callback) {
        // Takes no arguments and uses no retry flag.
        Protocal p = protocalFactory.getUserDiyProgram();
        httpInterface.getObject(p, callback);
    }

    /**
     * function：保存用户定义是穴位程序
     *
     * @param pointId  穴位ID
     * @param callback 回调
     */
    public void saveDiyProgram(String pointId, String diyName, String timeOff, final NetworkCallback callback) {
        // pointId, diyName and timeOff are all strings, passed in that order.
        Protocal p = protocalFactory.saveDiyProgram(pointId, diyName, timeOff);
        httpInterface.getObject(p, callback);
    }

    /**
     * function 编辑自定义穴位
     *
     * @param diyId    diyId
     * @param diyName  穴位名称
     * @param callback 回调接口
     */
    public void editDiyProgram(int diyId, String diyName, String time, final NetworkCallback callback) {
        // diyId is an int, while the name and time are strings.
        Protocal p = protocalFactory.editDiyProgram(diyId, diyName, time);
        httpInterface.getObject(p, callback);
    }

    /**
     * function 删除自定义穴位
     *
     * @param diyId    diyId
     * @param callback 回调接口
     */
    public void deleteDiyProgram(int diyId, final NetworkCallback callback) {
        // Only the int diyId is sent.
        Protocal p = protocalFactory.deleteDiyProgram(diyId);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：穴位使用Tip
     *
     * @param type     穴位种类
     * @param callback 回调
     */
    public void getSiteSymptomInfo(int siteId, int type, final NetworkCallback callback) {
        // siteId and type are passed in that order.
        Protocal p = protocalFactory.getSiteSymptomInfo(siteId, type);
        httpInterface.getObject(p, callback);

    }

    /**
     * function 用户自定义穴位的使用记录
     *
     * @param diyId    diyId
     * @param callback 回调接口
     */
    public void diyUseAdd(int diyId, final NetworkCallback callback) {
        // Records use by the int diyId.
        Protocal p = protocalFactory.diyUseAdd(diyId);
        httpInterface.getObject(p, callback);
    }

     /* ======================================== 穴位接口 =========================================== */


    /* ======================================== 发现接口 =========================================== */

    /**
     * function:获取Banner接口
     */
    public void getBanner(int type, final NetworkCallback callback) {
        // The banner type is passed unchanged.
        Protocal p = protocalFactory.getBanner(type);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取发现页里面的节点
     */
    public void getFind(final NetworkCallback callback) {
        // The factory builds the request with no input.
        Protocal p = protocalFactory.getFind();
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取使用帮助
     */
    public void getUseHelpList(int type, final NetworkCallback callback) {
        // The type is passed through to the factory.
        Protocal p = protocalFactory.getUseHelpList(type);
        httpInterface.getObject(p, callback);
    }

    /**
     * function:获取按摩帮助
     */
    public void getMassageHelpList(int type, final NetworkCallback callback) {
        // Same shape as getUseHelpList, with a different factory request.
        Protocal p = protocalFactory.getMassageHelpList(type);
        httpInterface.getObject(p, callback);
    }
     /* ======================================== 发现接口 =========================================== */


    /* ======================================== 收集接口 =========================================== */

    public void saveLog(int category, int nameFlag, int refId, String advertisData, String name, String cityCode, final NetworkCallback callBack) {
        // Six values are passed in the order category, nameFlag, refId, advertisData, name,
        // cityCode.
        Protocal p = protocalFactory.saveLog(category, nameFlag, refId, advertisData, name, cityCode);
        httpInterface.getObject(p, callBack);

    }
     /* ======================================== 收集接口 =========================================== */


    /* ======================================== 注销接口 =========================================== */

    /**
     * function:注销账号
     */
    public void zhuXiaoUser(final NetworkCallback callback) {
        // Takes no arguments and uses no retry flag.
        Protocal p = protocalFactory.zhuXiaoUser();
        httpInterface.getObject(p, callback);
    }
     /* ======================================== 注销接口 =========================================== */


    /**
     * function：接收服务器响应字符串
     */
    public void getRep(String url, final NetworkCallback callback) {
        // Bypasses protocalFactory: the url goes straight to httpInterface.getRep, so no Protocal
        // exists on which to set a retry flag or timeout.
        httpInterface.getRep(url, callback);
    }

    /**
     * function： 获取红包任务列表
     */
    public void getRedTaskList(final NetworkCallback callback) {
        // The factory builds the request with no input.
        Protocal p = protocalFactory.getRedTaskList();
        httpInterface.getObject(p, callback);
    }

    /**
     * function： 完成任务，领取红包
     */
    public void redTaskFinish(String taskId, final NetworkCallback callback) {
        // taskId is a String passed unchanged.
        Protocal p = protocalFactory.redTaskFinish(taskId);
        httpInterface.getObject(p, callback);
    }

    /**
     * function 发送红包提醒
     */
    public void sendRedPack(String sign, final NetworkCallback callback) {
        // sign is passed through unchanged.
        Protocal p = protocalFactory.sendRedPack(sign);
        httpInterface.getObject(p, callback);
    }

    /**
     * function：获取滚动消息
     */
    public void getRollingWords(final NetworkCallback callback) {
        // Takes no arguments and uses no retry flag.
        Protocal p = protocalFactory.getRollingWords();
        httpInterface.getObject(p, callback);
    }

    /**
     * function 校验激活码
     */
    public void checkActivate(String code, final NetworkCallback callback) {
        // The code is sent as given, with no format check here.
        Protocal p = protocalFactory.checkActivate(code);
        httpInterface.getObject(p, callback);
    }

}
