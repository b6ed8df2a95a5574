/*
 * Shell activity whose only job is to supply MyCollectFragment as the content fragment through
 * getFragment.
 */
package com.talranex.massage.usercenter.my.collect;

import fenrolix.com.taxilibrary.activitys.BaseFragment;
import fenrolix.com.taxilibrary.activitys.BaseShuckActivity;

/**
 * 我的收藏界面
 */
public class MyCollectActivity extends BaseShuckActivity {

    @Override
    protected BaseFragment getFragment() {
        return MyCollectFragment.newInstance();
    }

}
