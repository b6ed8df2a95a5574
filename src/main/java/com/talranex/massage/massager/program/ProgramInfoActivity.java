/*
 * Shows a program's title and description, passed in as the string extras PROGROM_TITLE and
 * PROGROM_DESC, under a header whose back arrow finishes the activity. A two-tab TabLayout starts
 * with the second tab selected, and choosing the first tab starts ProgramActivity. onCreate calls
 * initView before initData, because initData writes into the two text views that initView looks
 * up.
 */
package com.talranex.massage.massager.program;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.talranex.massage.R;

/**
 * 方案说明
 */
public class ProgramInfoActivity extends AppCompatActivity {
    private Context mContext;
    private TextView tvTitle;
    private ImageView ivBack;
    private TabLayout tabLayout;
    private TextView mTvProgramTitle;
    private TextView mTvProgramDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_info);
        mContext = this;
        initHeader();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("PROGROM_TITLE");
            String desc = intent.getStringExtra("PROGROM_DESC");
            // A missing extra gives null, which setText shows as empty text.
            mTvProgramTitle.setText(title);
            mTvProgramDesc.setText(desc);
        }
    }

    private void initHeader() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_title_back);
        tvTitle.setText(getResources().getString(R.string.massager_program));//头部
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTvProgramTitle = (TextView) findViewById(R.id.tv_program_title);
        mTvProgramDesc = (TextView) findViewById(R.id.tv_program_desc);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        TabLayout.Tab tabList = tabLayout.newTab();
        tabList.setText(getResources().getString(R.string.massager_position));
        tabList.setTag(0);
        tabLayout.addTab(tabList);
        TabLayout.Tab tabBase = tabLayout.newTab();
        tabBase.setText(getResources().getString(R.string.massager_program_base));
        tabBase.setTag(1);
        // Adding this tab with setSelected true selects it before the listener exists, so the
        // selection starts no activity.
        tabLayout.addTab(tabBase, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabTag = (Integer) tab.getTag();
                // Only tag 0 has a case, so reselecting the second tab does nothing.
                switch (tabTag) {
                    case 0: {//部位
                        // No "moshi" extra is passed, so ProgramActivity reads -1 and shows an
                        // empty position list.
                        startActivity(new Intent(mContext, ProgramActivity.class));
                    }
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
    }
}
