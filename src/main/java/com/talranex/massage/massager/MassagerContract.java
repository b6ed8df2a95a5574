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

        void sendNext(String msg);
        //功率
        void showPower(int power);

        void onDataRead(String reply);
        //连接成功
        void onConnect(String mac);
        //断开连接
        void onDisconnect();

        void onError(String error);

    }

    interface Presenter extends BasePresenter {


        /**
         * Uploads one usage record to /saveLog with its category, name flag, ref id, advertisData
         * (device name), program name and city code.
         */
        void saveLog(int category, int nameFlag, int refId, String advertisData, String name, String cityCode);

        void onBlueToothConnect(Intent intent);

        /**
         * Adds one to the use count of the custom program with the given id.
         */
        void diyAdd(int diyId);
    }

}
