/*
 * Pairs the program screen's view with its presenter; the view receives its presenter through
 * BaseView's setPresenter.
 */
package com.talranex.massage.massager.program;

import fenrolix.com.taxilibrary.BasePresenter;
import fenrolix.com.taxilibrary.BaseView;

/**
 * 按摩方案
 */
public interface ProgramContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {

        void initData();

        void onTabChange();
    }
}
