/*
 * Fetches the help topics for MyApplication.language once in init, parses the response with Gson
 * into UseHelpBean objects and appends them to helpList. The ArrayAdapter is built on helpList
 * itself, so addAll followed by notifyDataSetChanged is what makes the new rows appear. A row
 * click opens WebViewActivity with that entry's url and title.
 */
package com.talranex.massage.usercenter.my.usehelp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助列表，点击打开对应网页
 */
public class UseHelpActivity extends BaseActivity {
    private List<UseHelpBean> helpList = new ArrayList<>();
    private ArrayAdapter<UseHelpBean> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_use_help;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.massager_help_title;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        ListView lvHelp = (ListView) findViewById(R.id.lv_use_help);
        // Each row's text comes from UseHelpBean.toString, which returns the title.
        adapter = new ArrayAdapter<>(this, R.layout.item_user_list, helpList);
        lvHelp.setAdapter(adapter);
        lvHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // position indexes helpList directly, which works because the adapter and this
                // list share the same backing data.
                intent.putExtra("url", helpList.get(position).url);
                intent.putExtra("name", helpList.get(position).title);
                startActivity(intent);
            }
        });

        HttpService.getInstance().getUseHelpList(MyApplication.language, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                // A null response leaves the list empty, and no error is shown.
                if (response == null) return;
                // The TypeToken keeps the List<UseHelpBean> element type, so Gson builds
                // UseHelpBean objects rather than generic maps.
                List<UseHelpBean> list = new Gson().fromJson(response.toString(), new TypeToken<List<UseHelpBean>>() {
                }.getType());
                helpList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                ToastUtils.show(params.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String error) {
                ToastUtils.show(R.string.text_err_net);
            }
        });
    }

    /**
     * 帮助条目，按字段名解析
     */
    static class UseHelpBean {
        /**
         * Gson fills these package-private fields from the JSON keys "title" and "url" and ignores
         * any other keys.
         */
        String title;
        String url;

        @Override
        public String toString() {
            return title;
        }
    }
}
