/*
 * Holds server status codes and event-name keys, and reads status from JSON responses: helpers
 * parse response bytes or strings into a JSONObject, then test its "state" or "code" field.
 * checkState and checkNeedLogin read "state", while checkCode, checkTokenIsValid and checkHttpCode
 * read "code". checkHttpCode also reacts to known error codes with a toast or a log line, so it
 * shows user messages as a side effect. init stores an Activity in a static field for shared use.
 */
package fenrolix.com.taxilibrary.utils;

import android.app.Activity;

import fenrolix.com.taxilibrary.R;
import fenrolix.com.taxilibrary.network.AppErrorEnums;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckStatusUtil {

	public static final int SUCCESS = 1;
	public static final int SYSTEM_ERROR = -1;
	/**
	 * Same value as NOTIFICATION_BACKGROUND_INTERFACE_ERROR: checkNeedLogin and checkLoginState
	 * treat -10 as needing login, while checkHttpCode logs it as an interface error.
	 */
	public static final int UNLOGIN_DEVICE_CHANGE = -10;
	public static final int PARAMETER_ERROR = -7;
	// 角色改变
	public static final int SERVICE_CHANGE = -3;
	public static final int TOKEN_CHANGE = -48;
	public static final int CODE_OVER = -46;// 验证码上限
	public static final int PHONE_ERROR = -45;// 手机号码错误
	public static final int CONCERNED_LINE_FAIL = -44;// 线路不匹配用户公司
	/**
	 * Same value as UNLOGIN, which the login checks test for; checkHttpCode has no case for -43,
	 * so that code goes to its default branch.
	 */
	public static final int SESSION_OVERDUE = -43;// session过期
	public static final int LINE_MISMATCHING = -208;// 合作公司不匹配
	public static final int LINE_NOT_WORKING = -300;// 线路不工作
	public static final int NOT_BIND_COMPANY = -214;// 未绑定公司
	public static final int NO_RESULT = -6;
	public static final int CODE_SUCCESS = 1;// 请求成功
	public static final int CODE_ERROR = -11;// 验证码错误
	public static final int CODE_OUERDUE = -12;// Code过期
	public static final int SYSTEM_NOT_SUPPORT = -22;// 系统功能不支持
	public static final int NO_USER = -14;
	public static final int TOKEN_OVERDUE = -13;//  token 过期
	public static final int NOT_LINE = -209;// 线路不存在
	public static final int LOGIN_FAIL = -30;// 登陆失败
	public static final String IS_GET_ORDERSTATUS_NAME = "IS_GET_ORDERSTATUS_NAME";
	public static final int IS_GET_ORDERSTATUS_VALUE = 42;// 是否重新获取订单的状态
	public static final String SUBMIT_ORDER_TICKETS = "SUBMIT_ORDER_TICKETS";// 提交定妥订单
	public static final String CANCEL_ORDER_TICKETS = "CANCEL_ORDER_TICKETS";// 取消订妥订单
	public static final String SELECT_PASSENGER_MESSAGE = "SELECT_PASSENGER_MESSAGE";// 选择联系人信息
	public static final String ADD_PASSENGER_MESSAGE = "ADD_PASSENGER_MESSAGE"; // 添加联系人
	public static final String CHANGE_PASSENGER_MESSAGE = "CHANGE_PASSENGER_MESSAGE";// 修改联系人信息
	public static final String FRFRESH_BAR_TITLE = "FRFRESH_BAR_TITLE";
	/**
	 * Set by init; holds a static reference to the Activity passed in.
	 */
	public static Activity context;
	public static final String LOCATION_SUCCESS_CALLBACK = "LOCATION_SUCCESS_CALLBACK";// 定位成功
	public static final int LOCATION_TYPE =  1;

	public static final int ACCOUNT_LOOKING = -2;// 账号锁定
	public static final int QRCODE_OVERDUE = -204;// 二维码过期
	public static final int NOTIFICATION_BACKGROUND_INTERFACE_ERROR = -10;// 后台接口问题
	private static final String TAG = "Bus_CheckStatusUtil";
	public static final int NOTIFICATION_BACKGROUND_MONGODB_ERROR = -15;// 关系型数据库系错误

	public static final int UNLOGIN = -43;
	public static boolean checkNeedLogin(JSONObject jsonObject){
		if (jsonObject == null) {
			return false;
		}
		// optInt gives 0 when "state" is missing or not a number, so such a response does not
		// count as logged out.
		int state = jsonObject.optInt("state");
		return  UNLOGIN == state || UNLOGIN_DEVICE_CHANGE == state;
	}


	/**
	 * 检查请求是否成功
	 */
	public static boolean checkState(JSONObject jsonobject) {

		if (jsonobject == null) {
			return false;
		}
		int state = jsonobject.optInt("state");
		return (SUCCESS == state);
	}

	
	public static boolean checkCode(JSONObject jsonobject){

		if (jsonobject == null) {
			return false;
		}
		int code = jsonobject.optInt("code");
		// Any non-negative code counts as success, including a missing one read as 0: {"code":-11}
		// gives false, {} gives true.
		return (code >= 0);
	
	}
	

	
	

	public static JSONObject getJsonObject(byte[] bytes){
		if (bytes != null) {
			String result;
			try {
				// Bytes are decoded as UTF-8 here; on invalid JSON or a null array the method
				// returns null.
				result = new String(bytes, "utf-8");
				return new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static JSONObject getJsonObject(String result){
		if (result != null) {
			try {
				return new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 检查请求是否成功
	 */
	public static boolean checkCode(byte[] bytes)  {
		boolean ifSuccess = false;
		try {
			// Unlike getJsonObject, this decodes with the platform default charset; malformed JSON
			// leaves ifSuccess false.
			JSONObject jsonobject= new JSONObject(new String(bytes));
			ifSuccess=checkCode(jsonobject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ifSuccess;
	}

	public static boolean checkTokenIsValid(byte[] responseBody){
		try {
			// True when the response's code equals the invalid-token code, so true means the token
			// was rejected; unparseable bytes give false.
			return new JSONObject(new String(responseBody)).optInt("code") == AppErrorEnums.APP_TOKEN_INVALID.getCode();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void init(Activity activity){
		context=activity;
		
	}
	
	
	public static boolean checkHttpCode(JSONObject jsonObject) {
		// jsonObject must not be null; a missing code reads as 0 and falls to the default branch.
		int code = jsonObject.optInt("code");
		// Only SUCCESS returns true; each known error case shows a toast, logs, or both, then
		// breaks to the final false, and unknown codes log and return false. For example
		// {"code":-46} shows the code_over message and returns false.
		switch (code) {

			case NOT_LINE:
				LogUtil.d(TAG, "线路不存在");
				break;

			case LINE_NOT_WORKING:// 线路不工作
				LogUtil.d(TAG, "线路未调度");
				break;

			case LOGIN_FAIL: // 登陆失败
				ToastUtils.show(R.string.login_fail);
				LogUtil.d(TAG, "登陆失败");
				break;
				
			case ACCOUNT_LOOKING: // 账号锁定
				ToastUtils.show(R.string.account_looking);
				LogUtil.d(TAG, "帐号锁定");
				break;
			case LINE_MISMATCHING:
				LogUtil.d(TAG, "线路不匹配用户公司");
				break;
			case CODE_ERROR:// 验证码错误
				ToastUtils.show(R.string.code_error);
				break;
			case CODE_OUERDUE: // Code过期
				ToastUtils.show(R.string.code_overdue);
				break;
			
			case CODE_OVER:// 验证码上限
				ToastUtils.show(R.string.code_over);
				LogUtil.d(TAG, "请求验证码次数超过一天上限");
				break;
			case PHONE_ERROR:// 手机号码错误
				ToastUtils.show(R.string.phone_error);
				LogUtil.d(TAG, "手机号码格式不正确");
				break;

			case CONCERNED_LINE_FAIL:// 线路不匹配用户公司
				ToastUtils.show(R.string.line_mismatching);
				LogUtil.d(TAG, "线路不匹配用户公司");
				break;
				
			case QRCODE_OVERDUE:// 二维码过期
				ToastUtils.show(R.string.qrcode_overdue);
				LogUtil.d(TAG, "无效二维码");
				break;
			case NO_USER: // 用户不存在
				LogUtil.e(TAG, "用户不存在");
				break;

			case  SYSTEM_NOT_SUPPORT:// 系统不支持
				LogUtil.d(TAG, "系统功能不支持");
				break;

			// This label also covers UNLOGIN_DEVICE_CHANGE, since both are -10.
			case NOTIFICATION_BACKGROUND_INTERFACE_ERROR: // 后台接口响应异常
				LogUtil.e(TAG, "系统错误     后台接口问题");
				break;
			case NOTIFICATION_BACKGROUND_MONGODB_ERROR: // 后台接口响应异常
				LogUtil.d(TAG, "系统关系型数据储错误   后台接口问题");
				break;
			
			case NO_RESULT: // 返回请求“没有结果!”
				LogUtil.d(TAG, "条件不满足  无返回结果");
				break;
			
			case SYSTEM_ERROR:
				LogUtil.e(TAG, "系统错误    查看参数格式是否正确");
				break;
		
			case PARAMETER_ERROR: // 参数错误
				LogUtil.d(TAG,  "参数错误");
				break;

			case SUCCESS:
				return true;

			default:
				LogUtil.d(TAG,  "未知异常   请检查错误码");
				return false;
		}
		return false;
	}
	
	/**
	 * 检测登陆状态 如果返回false 代表需要重新登陆
	 */
	public  static  boolean checkLoginState(int state){
		// False for -43 or -10, the same pair checkNeedLogin reports as needing login.
		return  (UNLOGIN != state &&  UNLOGIN_DEVICE_CHANGE != state);

	}

}
