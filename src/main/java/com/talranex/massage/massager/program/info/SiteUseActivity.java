/*
 * Shows two kinds of data for a body part, usage methods and part diagrams, in one ListView whose
 * adapter is switched by two tabs. initView builds the tabs and two adapters over the lists ffList
 * and dwList, then shows a progress dialog. initData reads the part, maps the device locale to a
 * language code and requests the data. The response is parsed with Gson and copied into those same
 * lists before the adapters are notified. The start button posts a PositionBean event, may finish
 * every tracked activity, and opens MassagerActivity.
 */
package com.talranex.massage.massager.program.info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.bean.PositionBean;
import com.talranex.massage.bean.SiteUsePosBean;
import com.talranex.massage.massager.MassagerActivity;
import com.talranex.massage.massager.base.MsgBaseActivity;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.massager.program.adapter.SitePosAdapter;
import com.talranex.massage.massager.program.adapter.SiteUseAdapter;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.view.MyTabLayout;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述 使用方法界面  && 部位图解界面
 */
public class SiteUseActivity extends MsgBaseActivity {

    // 内容ListView
    private ListView mListView;
    // 选项卡
    private MyTabLayout mTablayout;
    // 开始按钮
    private LinearLayout llStart;

    // 部位图解数据
    private List<SiteUsePosBean.DwListBean> dwList = new ArrayList<>();
    // 使用方法数据
    private List<SiteUsePosBean.FfListBean> ffList = new ArrayList<>();

    // 部位名称
    private String name;
    // 部位id
    private int id;
    // 部位refId
    private int refId;

    // 部位图解 adapter
    private SitePosAdapter posAdapter;
    // 使用方法 adapter
    private SiteUseAdapter useAdapter;

    /**
     * Part received in the "POSITION" extra; it supplies the name, nameFlag and id used below.
     */
    private ProgramBean.DataBean.BuweiBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_site_use;
    }

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    protected String setRightTitle() {
        return null;
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        bean = (ProgramBean.DataBean.BuweiBean) intent.getSerializableExtra("POSITION");
        //获取语言
        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        MyLogUtil.e(language);
        // The language is sent to the server as a number: for example "zh-CN" gives "1", "zh-TW"
        // or "zh-HK" give "2", and "en-US" or any other locale gives "3".
        if (language.equals("zh-CN")) {
            language = "1";
        } else if (language.equals("zh-TW") || language.equals("zh-HK")) {
            language = "2";
        } else {
            language = "3";
        }

        if (bean != null) {
            name = bean.getName();
            // nameFlag must hold a decimal integer, or parseInt throws NumberFormatException; it
            // becomes the id sent in the request and the event, while bean.getId() becomes refId.
            id = Integer.parseInt(bean.getNameFlag());
            refId = bean.getId();
            tvTitle.setText(name);

            // Each of the three callbacks dismisses the progress dialog that initView showed.
            HttpService.getInstance().getSiteSymptomInfo(Integer.parseInt(bean.getNameFlag()), Integer.parseInt(language), new NetworkCallback() {
                @Override
                public void onResponse(Object o, ResponseCommonParamsBean responseCommonParamsBean) {
                    dismissProgressDialog();
                    // Empty data arrives as null: there is nothing to show.
                    if (o == null) return;
                    MyLogUtil.e(o.toString());
                    Gson gson = new Gson();
                    // The response object is turned back into its JSON text and parsed into
                    // SiteUsePosBean.
                    SiteUsePosBean siteUsePosBean = gson.fromJson(o.toString(), SiteUsePosBean.class);
                    initUse(siteUsePosBean.getFfList());
                    initPos(siteUsePosBean.getDwList());
                }

                // On a server error the lists stay empty and nothing is shown to the user.
                @Override
                public void onErrorResponse(ResponseCommonParamsBean responseCommonParamsBean) {
                    dismissProgressDialog();
                }

                @Override
                public void onErrorNetwork(String s) {
                    dismissProgressDialog();
                    ToastUtils.show(getResources().getString(R.string.text_err_net));
                }
            });

        }
    }

    // 初始化部位图解
    private void initPos(List<SiteUsePosBean.DwListBean> datas) {
        // The list is cleared and refilled in place because posAdapter holds this same list
        // object; assigning a new list would leave the adapter showing the old one.
        dwList.clear();
        dwList.addAll(datas);
        posAdapter.notifyDataSetChanged();
    }

    // 初始化使用方法
    private void initUse(List<SiteUsePosBean.FfListBean> datas) {
        // Same in-place refill as initPos, for the list held by useAdapter.
        ffList.clear();
        ffList.addAll(datas);
        useAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // "MASSAGE_USE_3" is set by the start button, so the guide layout only shows until the
        // first start.
        if(PreferencesUtils.getBoolean("MASSAGE_USE_3",false)){
            findViewById(R.id.ll_guide).setVisibility(View.GONE);
        }
        mTablayout = findViewById(R.id.tablayout);
        llStart = findViewById(R.id.ll_start);
        // 使用方法选项卡
        TabLayout.Tab useSelect = mTablayout.newTab();
        // Tags 1 and 2 are read back as ints in the tab listener to choose which adapter the
        // ListView shows.
        useSelect.setTag(1);
        useSelect.setText(getResources().getString(R.string.text_use_way));
        mTablayout.addTab(useSelect);
        // 部位图解选项卡
        TabLayout.Tab posSelect = mTablayout.newTab();
        posSelect.setTag(2);
        posSelect.setText(getResources().getString(R.string.text_site_pos));
        mTablayout.addTab(posSelect);

        // The listener is added after both tabs, so the first tab's automatic selection does not
        // call it while mListView is still null.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = (int) tab.getTag();
                switch (position) {
                    case 1:
                        mListView.setAdapter(useAdapter);
                        break;
                    case 2:
                        mListView.setAdapter(posAdapter);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mListView = findViewById(R.id.listview);
        useAdapter = new SiteUseAdapter(mContext, ffList);
        posAdapter = new SitePosAdapter(mContext, dwList);
        // The usage adapter is shown first, matching the first tab, which is selected by default.
        mListView.setAdapter(useAdapter);

        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!PreferencesUtils.getBoolean("MASSAGE_USE_3",false)){
                    PreferencesUtils.putBoolean("MASSAGE_USE_3",true);
                }
                // The event carries id (from nameFlag), name and refId of the chosen part.
                PositionBean positionBean = new PositionBean();
                positionBean.setId(id);
                positionBean.setName(name);
                positionBean.setRefId(refId);
                EventBusEvent<PositionBean> busEvent = new EventBusEvent<>();
                busEvent.setData(positionBean);
                EventBusUtil.sendStickyEvent(busEvent);

                // While MyApplication.isSelected() is false, every activity in ActivityManager is
                // finished before MassagerActivity opens; after the flag is set to true below,
                // later starts leave the stack as it is.
                if (!MyApplication.isSelected()) {
                    List<Activity> activities = ActivityManager.getInstance().getActivitys();
                    for (int i=0;i<activities.size();i++) {
                        activities.get(i).finish();
                    }
                }
                Intent intent = new Intent(mContext, MassagerActivity.class);
                startActivity(intent);
                MyApplication.setIsSelected(true);
            }
        });
        // The dialog stays up until one of the request callbacks in initData dismisses it.
        showProgressDialog();

    }

}
