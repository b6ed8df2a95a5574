/*
 * Hosts one of three content fragments, chosen once at creation from the integer extra "Index": 0
 * shows the shop fragment, 1 the find fragment and 2 the mine fragment, while a launch without the
 * extra closes the activity. onCreate inflates the layout and makes the status bar translucent.
 * initView then builds all three fragments and adds only the chosen one to the tab_content
 * container in a single committed transaction. currentIndex holds a one-based tab number set there
 * and is overwritten by later intents. Choosing the shop tab also records in preferences whether
 * two specific packages are installed.
 */
package com.talranex.massage.home;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.talranex.massage.R;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.StatusBarCompat;
import com.talranex.massage.util.StatusBarUtil;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    private static final String TAG = "HomeActivity";
    private RadioGroup mTabRg;
    /**
     * One-based tab number that initView sets (1 to 3); onNewIntent writes the raw zero-based
     * extra into it instead.
     */
    private int currentIndex = 0;
    private ShopFragment shopFragment;
    private ShopFragment homeFragment;
    private FindFragment findFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;
    private Activity mContext;
    private RadioButton[] tab_rb = new RadioButton[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        mContext = this;
        setStatusBar();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        // The value is only stored in currentIndex, so the shown fragment does not change.
        currentIndex = intent.getIntExtra("Index", 0);
        super.onNewIntent(intent);
    }

    protected void initView() {
        shopFragment = ShopFragment.newInstance(true);
        findFragment = new FindFragment();
        mineFragment = new MineFragment();
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A value of -1 marks a missing extra and sends control to finish() rather than to a tab.
        // Values other than 0, 1 and 2 match no case, so an empty transaction is committed and the
        // container stays blank.
        int index = getIntent().getIntExtra("Index", -1);
        if (index != -1) {
            switch (index) {
                case 0:
                    // Only the shop tab refreshes the installed-package flags, and it does so
                    // before its fragment is added.
                    initPackageName();
                    // Example: Index 0 gives currentIndex 1 and adds shopFragment, while Index 2
                    // gives 3 and adds mineFragment. Each case also sets a black status bar.
                    currentIndex = 1;
                    if (shopFragment == null) {
                        shopFragment = ShopFragment.newInstance(true);
                    }
                    transaction.add(R.id.tab_content, shopFragment);
                    StatusBarCompat.compat(mContext, Color.BLACK);
                    break;
                case 1:
                    currentIndex = 2;
                    if (findFragment == null) {
                        findFragment = new FindFragment();
                    }
                    transaction.add(R.id.tab_content, findFragment);
                    StatusBarCompat.compat(mContext, Color.BLACK);
                    break;
                case 2:
                    currentIndex = 3;
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    }
                    transaction.add(R.id.tab_content, mineFragment);
                    StatusBarCompat.compat(mContext, Color.BLACK);
                    break;
            }
            // Only one fragment is added, so it is visible without any hide or show step.
            transaction.commit();
        } else {
            finish();
        }
    }

    /**
     * Lists the name of every installed package and writes one boolean preference per watched
     * package, true when it is present and false otherwise. Each time the shop tab opens, both
     * keys are rewritten rather than only set once.
     */
    private void initPackageName() {
        //获取所有安装包名
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        List<String> installedPackageNames = new ArrayList<>();
        //将安装包名放入列表中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                installedPackageNames.add(packageInfos.get(i).packageName);
            }
        }
        if (installedPackageNames.contains("com.taobao.taobao")) {
            PreferencesUtils.putBoolean("comtaobao", true);
        } else {
            PreferencesUtils.putBoolean("comtaobao", false);
        }
        if (installedPackageNames.contains("com.tmall.wireless")) {
            PreferencesUtils.putBoolean("comtianmao", true);
        } else {
            PreferencesUtils.putBoolean("comtianmao", false);
        }
    }

    /**
     * Starts a new transaction that hides each non-null fragment and returns it uncommitted, so
     * the caller must add its own show step and commit.
     */
    private FragmentTransaction hideAllFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
        if (findFragment != null) {
            fragmentTransaction.hide(findFragment);
        }
        if (shopFragment != null) {
            fragmentTransaction.hide(shopFragment);
        }
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        return fragmentTransaction;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogUtil.e("界面onDestroy");
    }
}
