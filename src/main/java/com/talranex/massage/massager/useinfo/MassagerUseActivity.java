/*
 * Shows a body part under two tabs, one with its description and one with usage images, by
 * swapping PositionInfoFragment and UseInfoFragment inside R.id.content. The activity registers
 * itself with ActivityManager in onCreate and removes itself in onDestroy, which lets the start
 * button finish it through that list. Both fragments are built once per activity from the same
 * part passed in the "POSITION" extra.
 */
package com.talranex.massage.massager.useinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.talranex.massage.R;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;

import java.util.List;

public class MassagerUseActivity extends AppCompatActivity {

    private TabLayout tabLayout;

    private PositionInfoFragment posFragment;
    private UseInfoFragment useInfoFragment;
    private FragmentManager fragmentManager;
    private ProgramBean.DataBean.BuweiBean bean;
    /**
     * Default title, kept when no part is passed in.
     */
    private String name="部位";

    private TextView tvTitle;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massager_use);
        // Registration puts this activity at the end of the tracked list, which the start button
        // relies on.
        ActivityManager.getInstance().addActivity(this);

        Intent intent = getIntent();
        if (intent != null) {
            bean = (ProgramBean.DataBean.BuweiBean) intent.getSerializableExtra("POSITION");
            // With a null extra the default name is kept and both fragments receive a null part.
            name =bean==null?name:bean.getName();
        }
        // The name must be resolved before this call and initView, since both the title and the
        // first tab text use it.
        initHeader();

        initView();
        initData();
    }

    private void initHeader() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack= findViewById(R.id.iv_title_back);
        tvTitle.setText(name);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        fragmentManager=getSupportFragmentManager();
        posFragment=PositionInfoFragment.newInstance(bean);
        useInfoFragment=UseInfoFragment.newInstance(bean);
        // The part fragment is shown first; the usage fragment is added the first time its tab is
        // selected. Fragments restored after a configuration change are removed, so the screen
        // starts again on the part tab with one copy of each.
        FragmentTransaction first = fragmentManager.beginTransaction();
        for (Fragment restored : fragmentManager.getFragments()) {
            first.remove(restored);
        }
        first.add(R.id.content,posFragment).commit();
        findViewById(R.id.ll_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the part as received, which may be null.
                EventBusEvent<ProgramBean.DataBean.BuweiBean> busEvent=new EventBusEvent<>();
                busEvent.setData(bean);
                EventBusUtil.sendEvent(busEvent);
                // The two most recently registered activities are finished, normally this one and
                // the one that opened it; the list must hold at least two entries, for example
                // size 3 finishes indexes 2 and 1.
                List<Activity> activities = ActivityManager.getInstance().getActivitys();
                int size = activities.size();
                activities.get(size - 1).finish();
                activities.get(size - 2).finish();
            }
        });

        tabLayout=findViewById(R.id.tablayout);

        TabLayout.Tab site=tabLayout.newTab();
        site.setText(name);
        // Tags 0 and 1 are read back as ints in the listener below to pick which fragment to show.
        site.setTag(0);
        tabLayout.addTab(site);

        TabLayout.Tab use=tabLayout.newTab();
        use.setText(getResources().getString(R.string.massager_use_mode));
        use.setTag(1);
        tabLayout.addTab(use);


        // Added after the tabs, so selecting the first tab on creation does not run it;
        // posFragment was already added above for that case.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos= (int) tab.getTag();
                FragmentTransaction ft=fragmentManager.beginTransaction();
                switch (pos){
                    case 0:
                        ft.hide(useInfoFragment);
                        // A fragment is added only the first time and only shown afterwards;
                        // adding a fragment that is already added throws IllegalStateException.
                        if(posFragment.isAdded()){
                            ft.show(posFragment);
                        }else {
                            ft.add(R.id.content,posFragment);
                        }
                        break;
                    case 1:
                        ft.hide(posFragment);
                        if(useInfoFragment.isAdded()){
                            ft.show(useInfoFragment);
                        }else {
                            ft.add(R.id.content,useInfoFragment);
                        }
                        break;
                }
                // The hide and the show or add happen in one commit, so only one fragment is
                // visible at a time.
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finished activity is removed so the tracked list no longer holds it.
        ActivityManager.getInstance().removeActivity(this);
    }
}
