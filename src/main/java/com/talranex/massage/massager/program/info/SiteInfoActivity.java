/*
 * Shows one body part passed in the "POSITION" extra: its name goes to the title bar, its
 * description to a list header, and its item list to a ListView through SiteTypeAdapter. initData
 * writes into views that initView looks up, so it depends on initView having run first. The next
 * button marks this guide as seen and forwards the same part to SiteUseActivity.
 */
package com.talranex.massage.massager.program.info;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talranex.massage.R;
import com.talranex.massage.massager.base.MsgBaseActivity;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.massager.program.adapter.SiteTypeAdapter;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/**
 * 描述 部位信息页面
 */
public class SiteInfoActivity extends MsgBaseActivity {

    private ListView mListView;
    private TextView mTvNext;
    private TextView mTvSiteSummarize;
    private ProgramBean.DataBean.BuweiBean bean;

    //初始化Header
    private void initHeaderView(View headerView) {
        mTvSiteSummarize = headerView.findViewById(R.id.tv_site_summarize);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_site_info;
    }

    @Override
    protected String setTitle() {
        return null;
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
        // When the extra is missing, bean stays null and the title, header and list are left
        // empty.
        bean = (ProgramBean.DataBean.BuweiBean) intent.getSerializableExtra("POSITION");
        if (bean != null) {
            tvTitle.setText(bean.getName());
            mTvSiteSummarize.setText(bean.getDescribe());
            // The header was already added in initView, before this adapter is set.
            mListView.setAdapter(new SiteTypeAdapter(mContext, bean.getZzlist()));
        }

    }

    @Override
    protected void initView() {
        // Once "MASSAGE_USE_2" has been stored as true by the next button, the guide layout is
        // hidden on every later visit.
        if(PreferencesUtils.getBoolean("MASSAGE_USE_2",false)){
            findViewById(R.id.ll_guide).setVisibility(View.GONE);
        }

        mListView = findViewById(R.id.listview);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.lv_site_info_header, null);
        initHeaderView(headerView);
        mListView.addHeaderView(headerView);
        mTvNext = findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written only on the first click; later clicks just navigate.
                if(!PreferencesUtils.getBoolean("MASSAGE_USE_2",false)){
                    PreferencesUtils.putBoolean("MASSAGE_USE_2",true);
                }
                Intent intent = new Intent(mContext, SiteUseActivity.class);
                // The part is passed on under the same "POSITION" key, which SiteUseActivity reads
                // back.
                intent.putExtra("POSITION", bean);
                startActivity(intent);
            }
        });
    }

}
