/*
 * Shows a help screen whose text is fetched from the server in the app's current language.
 * onCreate sets the layout and header title, wires the views and the pager, then starts the
 * request. The reply's first entry fills a heading and body above the pager and the titles and
 * bodies of two tabs. The pager adapter reads the shared titles and infos arrays, which start as
 * nulls and are overwritten in the reply callback before the adapter is told to redraw. The back
 * arrow and the back key both finish the activity.
 */
package com.talranex.massage.massager.help;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.view.MyTabLayout;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.List;

public class MassagerHelpActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private MyTabLayout mTablayout;
    private ImageView mIvTitleBack;
    private TextView mTvTitle;
    private Context mContext;
    private  MyPagerAdapter adapter;
    /**
     * Two slots, one per tab. getCount returns the array length, so both tabs exist before any
     * reply, with null titles and content until it arrives.
     */
    private String titles[]=new String[2];
    private String infos[]=new String[2];

    private TextView mTvTitle1;
    private TextView mTvContent1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massager_help);
        mContext=this;
        initHeader();
        initView();
        // Must follow initView, because the reply callback uses adapter, mTvTitle1 and
        // mTvContent1, which initView assigns.
        initData();
    }

    private void initData() {
        //查询帮助数据
        HttpService.getInstance().getMassageHelpList(MyApplication.language, new NetworkCallback() {
            @Override
            public void onErrorNetwork(String s) {
                ToastUtils.show(getResources().getString(R.string.text_err_net));
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean responseCommonParamsBean) {
                ToastUtils.show(responseCommonParamsBean.getErrorStr());
            }

            @Override
            public void onResponse(Object o, ResponseCommonParamsBean responseCommonParamsBean) {
                // Empty data arrives as null: there is no help to show.
                if (o == null) return;
                MyLogUtil.e(o.toString());
                Gson gson=new Gson();

                // The reply is parsed by field name into MassageHelpBean, so keys title1 to
                // content3 fill the matching fields and absent keys stay null.
                List<MassageHelpBean> massageHelpBeans=gson.fromJson(o.toString(),new TypeToken<List<MassageHelpBean>>(){}.getType());

                // An empty list, like empty data, leaves no help to show.
                if (massageHelpBeans.isEmpty()) return;
                // Only the first entry is used, and any further entries are ignored.
                MassageHelpBean massageHelpBean=massageHelpBeans.get(0);
                // Entry fields 2 and 3 become tabs 0 and 1, while fields 1 go to the fixed views
                // above the pager.
                titles[0]=massageHelpBean.getTitle2();
                titles[1]=massageHelpBean.getTitle3();

                infos[0]=massageHelpBean.getContent2();
                infos[1]=massageHelpBean.getContent3();

                // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
                // rebuild its pages. They then pick up the new infos text instead of keeping the
                // nulls they were built with.
                adapter.notifyDataSetChanged();

                //设置标题信息
                mTvTitle1.setText(massageHelpBean.getTitle1());

                mTvContent1.setText(massageHelpBean.getContent1());
            }
        });

    }

    private void initHeader() {
        TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.massager_help_title));
    }

    private void initView() {

        // The header layout has a help entry, which is hidden here on the help screen itself.
        findViewById(R.id.tv_help).setVisibility(View.GONE);

        mIvTitleBack=findViewById(R.id.iv_title_back);

        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mTvTitle=(TextView) findViewById(R.id.tv_title);

        mTvTitle1=findViewById(R.id.tv_title1);
        mTvContent1=findViewById(R.id.tv_content1);

        mTablayout = (MyTabLayout) findViewById(R.id.tablayout);
        // The listener methods are empty, and tab switching comes from setupWithViewPager below.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The tabs take their labels from the adapter's getPageTitle, so they show titles once the
        // reply arrives and the pager is notified.
        mTablayout.setupWithViewPager(viewPager);

        adapter=new MyPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    private void close() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                close();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds one page per tab from the item layout and sets only that position's infos text on it.
     * The tab strip shows the title.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.massage_help_item,container,false);

            TextView tv_content=view.findViewById(R.id.tv_content);
            tv_content.setText(infos[position]);

            // The page view is added to the container and also returned as the key.
            // isViewFromObject compares the key by identity, and destroyItem removes it.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
        @Override
        public int getCount() {
            return titles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shape of one help entry in the reply: a heading and body (1) for the fixed area, and two
     * title/content pairs (2, 3) for the tabs.
     */
    class MassageHelpBean{
        private String title1;
        private String content1;

        private String title2;
        private String content2;

        private String title3;
        private String content3;

        public String getContent1() {
            return content1;
        }

        public void setContent1(String content1) {
            this.content1 = content1;
        }

        public String getContent2() {
            return content2;
        }

        public void setContent2(String content2) {
            this.content2 = content2;
        }

        public String getContent3() {
            return content3;
        }

        public void setContent3(String content3) {
            this.content3 = content3;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getTitle3() {
            return title3;
        }

        public void setTitle3(String title3) {
            this.title3 = title3;
        }
    }
}
