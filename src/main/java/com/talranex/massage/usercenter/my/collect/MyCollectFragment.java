/*
 * Shows the user's collected news, hospitals and stores as three RecyclerViews, with three
 * CheckBoxes working as tabs that pick which list is visible. Each list's adapter is built and
 * filled from Cache in initView, then refilled from Cache in every onResume, so changes made on
 * other screens appear on return. On destroy, the store and hospital adapters' current lists are
 * written back to Cache. News removals reach Cache only through the news adapter's own delete
 * call.
 */
package com.talranex.massage.usercenter.my.collect;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.massage.R;
import com.talranex.massage.bean.FamilyUserEditTypeEnum;

import fenrolix.com.taxilibrary.Cache;
import fenrolix.com.taxilibrary.activitys.BaseFragment;
import fenrolix.com.taxilibrary.bean.temp.FamilyUserBean;

import java.util.ArrayList;
import java.util.List;

public class MyCollectFragment extends BaseFragment {

    private List<FamilyUserBean> familyUserBeans = new ArrayList<>();
    private static FamilyUserBean selectFamilyUserBean;
    private CheckBox news, hospital, store;
    private RecyclerView hospitalList, newsList, storeList;
    private CollectHospitalAdapter hospitalAdapter;
    private CollectNewsAdapter newsAdapter;
    private CollectStoreAdapter storeAdapter;

    public static MyCollectFragment newInstance() {
        return new MyCollectFragment();
    }

    private static FamilyUserEditTypeEnum familyUserDetailType = FamilyUserEditTypeEnum.SELECT;


    @Override
    public void initView(View view) {
        setHasOptionsMenu(true);
        news = (CheckBox) view.findViewById(R.id.cb_my_collect_news);
        hospital = (CheckBox) view.findViewById(R.id.cb_my_collect_hospital);
        store = (CheckBox) view.findViewById(R.id.cb_my_collect_store);
        hospitalList = (RecyclerView) view.findViewById(R.id.rv_my_collect_hospital_list);
        newsList = (RecyclerView) view.findViewById(R.id.rv_my_collect_news_list);
        storeList = (RecyclerView) view.findViewById(R.id.rv_my_collect_store_list);
        TabClickListener tabClickListener = new TabClickListener();
        store.setOnClickListener(tabClickListener);
        hospital.setOnClickListener(tabClickListener);
        news.setOnClickListener(tabClickListener);
        // Only the box state is set here. No tab click runs, so which list is visible at start
        // comes from the layout file.
        news.setChecked(true);//默认选中
        // onResume uses these adapters without null checks, so the setup calls must run before the
        // first onResume.
        setUpHospitalRecyclerView(hospitalList);
        setUpNewsRecyclerView(newsList);
        setUpStoreRecyclerView(storeList);
    }

    private void setUpHospitalRecyclerView(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The activity is the adapter context, and the adapters use it to start screens and open
        // the navigation dialog.
        hospitalAdapter = new CollectHospitalAdapter(getActivity());
        list.setAdapter(hospitalAdapter);
        hospitalAdapter.fillList(Cache.INSTANCE.getHospitalCollectList());
    }

    private void setUpNewsRecyclerView(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        newsAdapter = new CollectNewsAdapter(getActivity());
        list.setAdapter(newsAdapter);
        newsAdapter.fillList(Cache.INSTANCE.getNewsCollectList());
    }

    private void setUpStoreRecyclerView(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        storeAdapter = new CollectStoreAdapter(getActivity());
        list.setAdapter(storeAdapter);
        storeAdapter.fillList(Cache.INSTANCE.getStoreCollectList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each refill replaces the shown list with the current cached one, so an item collected or
        // removed elsewhere shows up here.
        hospitalAdapter.fillList(Cache.INSTANCE.getHospitalCollectList());
        newsAdapter.fillList(Cache.INSTANCE.getNewsCollectList());
        storeAdapter.fillList(Cache.INSTANCE.getStoreCollectList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This persists the lists as the adapters hold them, after any rows were removed on this
        // screen.
        Cache.INSTANCE.saveStoreIsCollectString(storeAdapter.getDataList());
        Cache.INSTANCE.saveHospitalIsCollectString(hospitalAdapter.getDataList());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.my_collection;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so each case sets the tapped box
     * back to checked. That keeps a tab selected even when it is tapped twice. The other two lists
     * are made INVISIBLE, which keeps them in the layout, unlike GONE.
     */
    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_my_collect_hospital:
                    // 医院
                    hospital.setChecked(true);
                    news.setChecked(false);
                    store.setChecked(false);
                    hospitalList.setVisibility(View.VISIBLE);
                    storeList.setVisibility(View.INVISIBLE);
                    newsList.setVisibility(View.INVISIBLE);
                    break;
                case R.id.cb_my_collect_news:
                    // 新闻
                    news.setChecked(true);
                    hospital.setChecked(false);
                    store.setChecked(false);
                    hospitalList.setVisibility(View.INVISIBLE);
                    storeList.setVisibility(View.INVISIBLE);
                    newsList.setVisibility(View.VISIBLE);
                    break;
                case R.id.cb_my_collect_store:
                    // 店铺
                    store.setChecked(true);
                    hospital.setChecked(false);
                    news.setChecked(false);
                    hospitalList.setVisibility(View.INVISIBLE);
                    newsList.setVisibility(View.INVISIBLE);
                    storeList.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
