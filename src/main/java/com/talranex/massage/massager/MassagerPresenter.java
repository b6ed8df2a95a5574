/*
 * Turns MyBleService broadcasts into calls on the massage view and sends two HTTP uploads whose
 * results are ignored. onBlueToothConnect stores the address from CONNECT_SUCCESS and hands it to
 * the view only on GATT_SERVICE_DISCOVERED. The view's onConnect therefore relies on the success
 * broadcast arriving first. NOTIFY replies are split into power readings and other device data.
 */
package com.talranex.massage.massager;

import android.content.Intent;

import com.talranex.massage.massager.command.Command;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;

/**
 * 按摩页的 presenter：把 MyBleService 的广播转成页面的调用，上传使用记录和自定义方案使用次数
 */
public class MassagerPresenter implements MassagerContract.Presenter {

    private MassagerContract.View mView;
    /**
     * 连上的按摩仪地址，服务发现后才交给页面
     */
    private String mac;

    public MassagerPresenter(MassagerContract.View view) {
        mView = view;
        // Registers itself on the view during construction, so the view has its presenter as soon
        // as this object exists.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 参数依次为 /saveLog 的 category、nameFlag、refId、advertisData、name、citycode
     */
    @Override
    public void saveLog(int category, int nameFlag, int refId, String advertisData, String name, String cityCode) {
        // All three callbacks are empty. Success and failure alike are ignored.
        HttpService.getInstance().saveLog(category, nameFlag, refId, advertisData, name, cityCode, new NetworkCallback() {
            @Override
            public void onResponse(Object o, ResponseCommonParamsBean paramsBean) {
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean paramsBean) {
            }

            @Override
            public void onErrorNetwork(String err) {
            }
        });
    }

    /**
     * MyBleService 的广播，附加数据的键就是 action
     */
    @Override
    public void onBlueToothConnect(Intent intent) {
        String action = intent.getAction();
        // Each broadcast carries its string under an extra keyed by the action name. An action
        // without that extra yields null.
        String msg = intent.getStringExtra(action);
        switch (action) {
            case "CONNECT_SUCCESS":
                mac = msg;
                break;
            case "GATT_SERVICE_DISCOVERED":
                //可以写数据了
                mView.onConnect(mac);
                break;
            case "CONNECT_FAIL":
                mView.onError(msg);
                // After the error message, the view also resets to the disconnected state.
                mView.onDisconnect();
                break;
            case "SCAN_FAIL":
                mView.onError(msg);
                break;
            case "TIME":
                //一组指令写完
                mView.sendNext(msg);
                break;
            case "NOTIFY":
                String data = msg.replace(" ", "");
                String power = Command.POWER.replace(" ", "");
                // 电量回复：POWER 之后的一个字节是电量
                if (data.startsWith(power)) {
                    // The two hex characters after the prefix give the power. For example, "5A"
                    // parses to 90. The reply needs at least two characters after the prefix, or
                    // substring throws.
                    mView.showPower(Integer.parseInt(data.substring(power.length(), power.length() + 2), 16));
                } else {
                    mView.onDataRead(msg);
                }
                break;
        }
    }

    /**
     * 自定义方案使用次数加一
     */
    @Override
    public void diyAdd(int diyId) {
        // As with saveLog, the callbacks ignore both the response and any error.
        HttpService.getInstance().diyUseAdd(diyId, new NetworkCallback() {
            @Override
            public void onResponse(Object o, ResponseCommonParamsBean paramsBean) {
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean paramsBean) {
            }

            @Override
            public void onErrorNetwork(String err) {
            }
        });
    }
}
