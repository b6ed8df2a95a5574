package com.talranex.massage.massager;

import android.content.Intent;

import fenrolix.com.taxilibrary.BasePresenter;
import fenrolix.com.taxilibrary.BaseView;

/**
 * Contract between the massager screen and its presenter.
 */
public interface MassagerContract {
    interface View extends BaseView<Presenter> {
        void initState();

        void autoConnect();

        void sendNext(String step);
        //功率
        void showPower(int power);

        void onDataRead(String step);
        //连接成功
        void onConnect(String mac);
        //断开连接
        void onDisconnect();

        void onError(String error);

    }

    interface Presenter extends BasePresenter {


        /**
         * Uploads one session record with its code, power, step, hook and both device MAC
         * addresses.
         */
        void saveLog(int code, int power, int step, String massageHook, String busMac, String userMac);

        void onBlueToothConnect(Intent intent);

        /**
         * Adds a custom massage step using the given trigger number.
         */
        void diyAdd(int triggerNumber);
    }

}
