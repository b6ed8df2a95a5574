/*
 * Shows the massage positions for the mode chosen in MoshiActivity. onCreate builds the views,
 * then initData calls initLocal, which calls initJson to choose a JSON array literal by the
 * "moshi" intent extra. Gson parses that array into BuweiBean items in buweiBeanList, and
 * PositionAdapter displays them. A TabLayout switches the RecyclerView between that position
 * adapter and a DIYProgramAdapter over fangAnBeanList. The preference flag MASSAGE_USE_1 gates
 * both the DIY title button and whether the tabs can be clicked. The activity registers with
 * ActivityManager in onCreate and removes itself in onDestroy.
 */
package com.talranex.massage.massager.program;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.R;
import com.talranex.massage.massager.diy.DiyProgramActivity;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.massager.program.adapter.DIYProgramAdapter;
import com.talranex.massage.massager.program.adapter.PositionAdapter;
import com.talranex.massage.usercenter.my.usehelp.WebViewActivity;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.StatusBarUtil;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按摩方案列表
 */
public class ProgramActivity extends AppCompatActivity implements ProgramContract.View {
    private TextView mTvDiy;
    /**
     * The ProgramPresenter constructor calls setPresenter on this view, so the field is set there
     * first; the assignment in onCreate then stores the same object again.
     */
    private ProgramContract.Presenter mPresenter;

    /**
     * Always this activity; the dialog guards cast it back to Activity to check whether it is
     * finishing or destroyed.
     */
    private Context mContext;

    private RecyclerView recyclerView;
    private DIYProgramAdapter diyAdapter;
    private PositionAdapter positionAdapter;
    /**
     * Cleared and refilled in place by initLocal and never reassigned, so it stays the same
     * instance passed to the PositionAdapter constructor.
     */
    private List<ProgramBean.DataBean.BuweiBean> buweiBeanList = new ArrayList<>();
    /**
     * Backs DIYProgramAdapter, which the RecyclerView shows when the tab tagged 1 is selected.
     */
    private List<ProgramBean.DataBean.FangAnBean> fangAnBeanList = new ArrayList<>();
    private TextView tvTitle;//标题
    private ImageView ivBack;
    /**
     * Created in onCreate before the first showProgressDialog call; both dialog helpers skip their
     * work while it is null.
     */
    protected ProgressDialog mProgressDialog;
    private TabLayout tabLayout;
    /**
     * Read by the info click handler, which opens WebViewActivity only when this is non-null.
     */
    private String useHelpUrl;
    /**
     * Set by initJson and parsed by initLocal; it stays null when the mode extra is missing or
     * outside 1 to 4.
     */
    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        // Paired with removeActivity in onDestroy, so ActivityManager tracks this screen only
        // while it exists.
        ActivityManager.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_massage_title));
        mPresenter = new ProgramPresenter(this);
        mContext = this;
        mProgressDialog = new ProgressDialog(mContext);
        // showProgressDialog checks mContext, so mContext has to be assigned on the line above;
        // otherwise the guard would quietly skip showing the dialog.
        showProgressDialog(getResources().getString(R.string.loding));
        PreferencesUtils.getBoolean("MASSAGE_USE_1", false);
        // initView must run before initData, because initLocal calls
        // positionAdapter.notifyDataSetChanged and positionAdapter is only created in initView;
        // reversing the two calls would throw a NullPointerException.
        initView();
        initData();
    }


    /**
     * The JSON is built and parsed synchronously on this thread, so the dialog shown in onCreate
     * is dismissed right away, before the list is filled.
     */
    private void initData() {
        dismissProgressDialog();
        initLocal();
        positionAdapter.notifyDataSetChanged();
    }

    //初始化数据
    private void initLocal() {
        // Has to come first, because it is what sets json for the parse below.
        initJson();
        // Clearing first means that calling this again replaces the entries instead of appending
        // duplicates.
        buweiBeanList.clear();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<BuweiBean>, which erasure
        // would otherwise lose. If json is null, fromJson returns null and the list stays empty.
        List<ProgramBean.DataBean.BuweiBean> list = gson.fromJson(json, new TypeToken<List<ProgramBean.DataBean.BuweiBean>>() {
        }.getType());
        if (list != null) {
            buweiBeanList.addAll(list);
        }
        positionAdapter.notifyDataSetChanged();
    }

    /**
     * 展示进度
     *
     * @param msg 显示的消息
     */
    public void showProgressDialog(String msg) {
        // A null or empty message returns early, so no dialog appears.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Skipped while the dialog is already showing, so repeated calls do not show it twice.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            // The dialog is shown only while the activity is neither finishing nor destroyed. The
            // cast relies on mContext being this activity, as set in onCreate.
            if (mContext != null && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                // 设置ProgressDialog 消息

                mProgressDialog.setMessage(msg);
                // ProgressDialog 点击外部不可取消
                mProgressDialog.setCanceledOnTouchOutside(false);
                // ProgressDialog 可以通过back键取消
                mProgressDialog.setCancelable(true);
                // Any exception from show() is printed and swallowed, so a failed dialog does not
                // stop onCreate.
                try {
                    // 显示ProgressDialog
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移除等待框
     */
    public void dismissProgressDialog() {
        // Uses the same liveness check as showProgressDialog; once the activity is finishing, the
        // dialog is left to the window teardown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (mContext != null && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                mProgressDialog.dismiss();
            }
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_title_back);
        tvTitle.setText(getResources().getString(R.string.massager_program));//头部
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar arrow and the hardware back key both route through onBack.
                onBack();
            }
        });
        // The tv_help view is reused as the DIY button and hidden right away. Even when it is made
        // visible, its click only opens DiyProgramActivity while MASSAGE_USE_1 is true.
        mTvDiy = (TextView) findViewById(R.id.tv_help);

        mTvDiy.setVisibility(View.GONE);
        mTvDiy.setText(getResources().getString(R.string.title_diy));
        mTvDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferencesUtils.getBoolean("MASSAGE_USE_1", false))
                    return;
                Intent intent = new Intent(ProgramActivity.this, DiyProgramActivity.class);
                startActivity(intent);
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        TabLayout.Tab positionTab = tabLayout.newTab();
        positionTab.setText(getResources().getString(R.string.massager_position));
        // The tags 0 and 1 are what onTabSelected switches on, so the tags and the order in which
        // tabs are added must stay in step.
        positionTab.setTag(0);
        tabLayout.addTab(positionTab);
        TabLayout.Tab rankingTab = tabLayout.newTab();
        rankingTab.setText(getResources().getString(R.string.title_top));
        rankingTab.setTag(1);
        tabLayout.addTab(rankingTab);
        // The tabs are added before this listener is attached, so the automatic selection of the
        // first tab does not call it before recyclerView and the adapters exist.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The Integer cast assumes every tab was given a tag; an untagged tab would give
                // null and throw when unboxed.
                int tabTag = (Integer) tab.getTag();
                switch (tabTag) {
                    case 0: {//部位
                        // A one-column grid lays out like a vertical list, matching the layout
                        // manager set when the view is first built.
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                        recyclerView.setAdapter(positionAdapter);
                    }
                    break;
                    case 1:
                    {
                        // Each tab switch creates a fresh layout manager, because a RecyclerView
                        // layout manager cannot be attached to two views; the old one is replaced
                        // here.
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        recyclerView.setAdapter(diyAdapter);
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
        // When the flag is false, every tab view is made non-clickable, so the user stays on the
        // position tab.
        if (!PreferencesUtils.getBoolean("MASSAGE_USE_1", false)) {
            // Assumes the TabLayout's first child is a LinearLayout holding one view per tab; if
            // it is not, the cast throws ClassCastException.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0); //拿到tablayout的mTabStrip属性
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i); //单个tab视图
                if (tabView != null) {
                    tabView.setClickable(false);
                }
            }
        }
        // Assigned after the tab listener that reads it. This works because the listener only runs
        // on a later tab selection.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        diyAdapter = new DIYProgramAdapter(mContext, fangAnBeanList);
        positionAdapter = new PositionAdapter(buweiBeanList, mContext);
        recyclerView.setAdapter(positionAdapter);
        //说明
        findViewById(R.id.tv_show_info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When useHelpUrl is null, the click does nothing.
                if (useHelpUrl != null) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", useHelpUrl);
                    intent.putExtra("name", getResources().getString(R.string.massager_help_title));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Called from the ProgramPresenter constructor during onCreate.
     */
    @Override
    public void setPresenter(ProgramContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivityManager after super.onDestroy, matching the addActivity call in
        // onCreate.
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the default back handling does not run as
        // well as onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onBack() {
        finish();
    }

    /**
     * 初始化json数据
     */
    private void initJson() {
        // Falls back to -1 when the extra is missing, for example when ProgramInfoActivity starts
        // this screen without a mode.
        int moshi = getIntent().getIntExtra("moshi", -1);
        MyLogUtil.e("moshi值", String.valueOf(moshi));
        // -1 and any value other than 1 to 4 leave json unchanged, so initLocal parses null and
        // the list stays empty.
        if (moshi != -1) {
            switch (moshi) {
                case 1:
                    // Mode 1 lists three positions, with ids 7, 10 and 22 in that order. Names and
                    // symptoms are string resources concatenated straight into the JSON, so they
                    // must not contain unescaped quotes or backslashes, or the parse breaks.
                    json = "[{\n" +
                            "\t\t\"id\": 7,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_jian) + "\",\n" +
                            "\t\t\"nameFlag\": \"3\",\n" +
                            "\t\t\"imgRes\": 2131231004,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_jian) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231003\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 10,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_xi) + "\",\n" +
                            "\t\t\"nameFlag\": \"4\",\n" +
                            "\t\t\"imgRes\": 2131231244,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_xi) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231243\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 22,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_xiaotui) + "\",\n" +
                            "\t\t\"nameFlag\": \"8\",\n" +
                            "\t\t\"imgRes\": 2131231242,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_xiaotui) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231241\n" +
                            "\t}]";
                    break;
                case 2:
                    // Mode 2 lists two positions, with ids 7 and 13.
                    json = "[{\n" +
                            "\t\t\"id\": 7,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_jian) + "\",\n" +
                            "\t\t\"nameFlag\": \"3\",\n" +
                            "\t\t\"imgRes\": 2131231004,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_jian) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231003\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 13,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_yao) + "\",\n" +
                            "\t\t\"nameFlag\": \"5\",\n" +
                            "\t\t\"imgRes\": 2131231246,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_yao) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231245\n" +
                            "\t}]";
                    break;
                case 3:
                    // Mode 3 lists five positions, with ids 16, 4, 10, 19 and 25 in that order.
                    json = "[{\n" +
                            "\t\t\"id\": 16,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_tun) + "\",\n" +
                            "\t\t\"nameFlag\": \"6\",\n" +
                            "\t\t\"imgRes\": 2131231231,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_tun) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231230\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 4,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_zhou) + "\",\n" +
                            "\t\t\"nameFlag\": \"2\",\n" +
                            "\t\t\"imgRes\": 2131231249,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_zhou) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231248\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 10,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_xi) + "\",\n" +
                            "\t\t\"nameFlag\": \"4\",\n" +
                            "\t\t\"imgRes\": 2131231244,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_xi) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231243\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 19,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_datui) + "\",\n" +
                            "\t\t\"nameFlag\": \"7\",\n" +
                            "\t\t\"imgRes\": 2131230896,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_datui) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131230895\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 25,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_geda) + "\",\n" +
                            "\t\t\"nameFlag\": \"9\",\n" +
                            "\t\t\"imgRes\": 2131230931,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_geda) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131230930\n" +
                            "\t}]";
                    break;
                case 4:
                    // Mode 4 lists four positions, with ids 16, 4, 22 and 19 in that order.
                    json = "[{\n" +
                            "\t\t\"id\": 16,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_tun) + "\",\n" +
                            "\t\t\"nameFlag\": \"6\",\n" +
                            "\t\t\"imgRes\": 2131231231,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_tun) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231230\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 4,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_zhou) + "\",\n" +
                            "\t\t\"nameFlag\": \"2\",\n" +
                            "\t\t\"imgRes\": 2131231249,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_zhou) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231248\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 22,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_xiaotui) + "\",\n" +
                            "\t\t\"nameFlag\": \"8\",\n" +
                            "\t\t\"imgRes\": 2131231242,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_xiaotui) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131231241\n" +
                            "\t}, {\n" +
                            "\t\t\"id\": 19,\n" +
                            "\t\t\"language\": \"1\",\n" +
                            "\t\t\"name\": \"" + getResources().getString(R.string.position_datui) + "\",\n" +
                            "\t\t\"nameFlag\": \"7\",\n" +
                            "\t\t\"imgRes\": 2131230896,\n" +
                            "\t\t\"symptoms\": \"" + getResources().getString(R.string.symptoms_datui) + "\",\n" +
                            "\t\t\"pasteimgRes\": 2131230895\n" +
                            "\t}]";
                    break;
            }
        }
    }


}
