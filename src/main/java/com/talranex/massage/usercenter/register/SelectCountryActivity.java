/*
 * Lists the names from R.array.country_list and, on a tap, saves the chosen name through
 * DeviceInfo.setCountry and opens a login screen. Index 0 goes to LoginActivity and every other
 * index to OtherLoginActivity, so the array's first entry decides which country uses the phone
 * login. The activity stays registered with ActivityManager while it is alive.
 */
package com.talranex.massage.usercenter.register;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talranex.massage.R;
import com.talranex.massage.usercenter.LoginActivity;
import com.talranex.massage.usercenter.login.OtherLoginActivity;
import com.talranex.massage.util.ActivityManager;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseActivity;

/**
 * 登录入口：选择国家/地区，中国用手机号登录，其他用邮箱登录
 */
public class SelectCountryActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.select_country;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        ActivityManager.getInstance().addActivity(this);
        // Final so the click listener can read the chosen name by position; the adapter shows this
        // same array, so one position indexes both.
        final String[] countrys = getResources().getStringArray(R.array.country_list);
        ListView lvCountry = (ListView) findViewById(R.id.lv_country);
        // ArrayAdapter given only a layout id expects that layout to be a single TextView.
        lvCountry.setAdapter(new ArrayAdapter<>(this, R.layout.item_user_list, countrys));
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the next screen starts, so the country is already set when either
                // login screen opens.
                DeviceInfo.setCountry(countrys[position]);
                //第一项为中国
                if (position == 0) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, OtherLoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
