/*
 * Screen for nearby hospitals or stores, chosen by the NearbyFlag extra, with a map container on
 * top. Below the map, a SlidingDrawer holds either a RecyclerView list or a single-item detail
 * panel. init sets the status bar, reads the type, builds the views, and then checks location and
 * storage permissions before initMap runs. The map container's height is measured once after the
 * first layout. Three derived heights are then applied when the drawer opens or closes and when
 * showList or showItem swaps the panel. Both the toolbar back button and the system back key
 * return from the detail panel to the list before leaving the screen.
 */
package com.talranex.massage.discovery.nearby;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.massage.R;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.StatusBarCompat;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.view.BaseHolder;

import java.util.List;

public class NearbyActivity extends BaseActivity {

    private static final String TAG = "NearbyActivity";
    private static final float mapZoom = 20;  // 地图缩放级别
    public static final float distanceCoefficient = 1.5f;  // 距离系数
    private static final int pullDataDistance = 1000;  // 设下距离，超过此距离将过新拉取数据（单位：m）

    // Activity传入参数，区分附近医院还是附近门店
    private static NearbyEnum nearbyType = NearbyEnum.HOSP;

    private FrameLayout itemCollectRoot;
    private CheckBox itemCollect;
    private RelativeLayout mapRootRl; // 地图容器
    private ImageView locIv; // 定位位置按钮
    private RecyclerView mRecyclerView;
    private TextView nameTv;
    private TextView addressTv;
    private TextView distanceTv;
    private TextView navTv;
    private RelativeLayout itemRl;
    private NearbyAdapter mRecyclerViewAdapter;

    private SlidingDrawer mSlidingDrawer;
    /**
     * Set to true on the first drawer open. No shown code sets it back to false.
     */
    private boolean hasShowDrawer = false;

    /**
     * All three heights are pixels and stay 0 until the first global layout pass computes them in
     * initView.
     */
    private int mapHeight;  // 地图容器高度
    /**
     * Set to the map height minus 300dp and used while the list is showing. Used while a single
     * item is showing, zoomMapItemHeight is the map height minus 80dp.
     */
    private int zoomMapListHeight;  // 展开地图的高度
    private int zoomMapItemHeight;  // 展开地图的高度

    private static MyLocation lastMapCenterLocation;

    private MyLocationListener mMyLocationListener;
    private int mapIndex = 0;

    /**
     * 权限校验
     */
    protected void judgePermission() {
        // Below Android 6.0, permissions are granted at install time, so the map starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用动态权限
            String permissions[] = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // All three permissions must already be granted to skip the request. Otherwise they
            // are requested together with code 300, and the result arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED) {
                // 已经同意过了
                initMap();
            } else {
                // 从未申请过权限，或权限被拒
                ActivityCompat.requestPermissions(this, permissions, 300);
            }
        } else {
            initMap();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Codes 300 and 400 are handled the same way.
            case 300:
            case 400: {
                // Only the first result is checked, so initMap runs when fine location is granted
                // even if the other two are refused. An empty result array, as when the dialog is
                // cancelled, counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show("同意");
                    initMap();
                } else {
                    ToastUtils.show("拒绝");
                }
            }
        }
    }

    @Override
    protected void init() {
        StatusBarCompat.compat(mContext, Color.BLACK);
        // Because nearbyType is static, an Intent without the extra falls back to 1. If there is
        // no Intent, the type from the previous launch is kept.
        if (getIntent() != null)
            nearbyType = NearbyEnum.valueOf(getIntent().getIntExtra("NearbyFlag", 1));
        // Views are built before the permission check because initMap can run at once from
        // judgePermission.
        initView();
        judgePermission();
    }


    public void initView() {
        itemCollect = findViewById(R.id.cb_nearby_item_collect);
        itemCollectRoot = findViewById(R.id.cb_nearby_item_collect_root);
        itemCollectRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the checkbox flips here. There is no login check and no cache write.
                boolean check = !itemCollect.isChecked();
                itemCollect.setChecked(check);
            }
        });
        mapRootRl = findViewById(R.id.rl_nearby_maproot);
        locIv = findViewById(R.id.img_home_loc);
        locIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The inherited back button mirrors onBackPressed: from the detail panel it returns to the
        // list, otherwise it finishes.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemRl.getVisibility() == View.VISIBLE)
                    showList();
                else
                    finish();
            }
        });
        // 列表
        mRecyclerView = findViewById(R.id.recyclerview_nearby_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // 详情
        nameTv = findViewById(R.id.tv_nearby_item_name);
        addressTv = findViewById(R.id.tv_nearby_item_address);
        distanceTv = findViewById(R.id.tv_nearby_item_distance);
        navTv = findViewById(R.id.tv_nearby_item_nav);
        itemRl = findViewById(R.id.rl_item_nearby);

        TextView title = findViewById(R.id.tv_title);
        title.setText(nearbyType == NearbyEnum.HOSP ? getResources().getString(R.string.nearby_hosp) : getResources().getString(R.string.nearby_store));

        // Runs once, after the container has a real height.
        mapRootRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first. Setting the layout params below triggers
                // another layout, which would otherwise shrink the map by 22dp again on every
                // pass.
                mapRootRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // For example, with a 1800px container and density 3: 22dp is 66px, so mapHeight
                // is 1734. Then zoomMapListHeight is 1734 - 900 = 834 and zoomMapItemHeight is
                // 1734 - 240 = 1494.
                mapHeight = (mapRootRl.getHeight() - MyUtil.dp2px(mContext, 22));
                zoomMapListHeight = mapHeight - MyUtil.dp2px(mContext, 300);
                zoomMapItemHeight = mapHeight - MyUtil.dp2px(mContext, 80);
                ViewGroup.LayoutParams lp = mapRootRl.getLayoutParams();
                lp.height = mapHeight;
                mapRootRl.setLayoutParams(lp);
            }
        });

        mSlidingDrawer = findViewById(R.id.sd_nearby_list);
        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Skips resizing before the first layout, and also when the map is shorter than
                // 322dp, since zoomMapListHeight is not positive in either case.
                if (zoomMapListHeight > 0) {
                    ViewGroup.LayoutParams lp = mapRootRl.getLayoutParams();
                    // The map shrinks less when the small item panel is open than when the taller
                    // list is open.
                    if (itemRl.getVisibility() == View.VISIBLE)
                        lp.height = zoomMapItemHeight; // 展开地图
                    else
                        lp.height = zoomMapListHeight; // 展开地图
                    mapRootRl.setLayoutParams(lp);
                }
                hasShowDrawer = true;
            }
        });
        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // Closing the drawer restores the full measured map height, under the same guard
                // as opening.
                if (zoomMapListHeight > 0) {
                    ViewGroup.LayoutParams lp = mapRootRl.getLayoutParams();
                    lp.height = mapHeight; // 恢复地图容器高度
                    mapRootRl.setLayoutParams(lp);
                }
            }
        });
    }

    // 显示列表
    private void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        itemRl.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp1 = mSlidingDrawer.getLayoutParams();
        lp1.height = MyUtil.dp2px(mContext, 322);
        mSlidingDrawer.setLayoutParams(lp1);

        if (!mSlidingDrawer.isOpened()) {
            mSlidingDrawer.animateOpen();
        }
        ViewGroup.LayoutParams lp2 = mapRootRl.getLayoutParams();
        lp2.height = zoomMapListHeight; // 展开地图
        mapRootRl.setLayoutParams(lp2);
    }

    // 显示详情
    private void showItem() {
        mRecyclerView.setVisibility(View.GONE);
        itemRl.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mSlidingDrawer.getLayoutParams();
        lp.height = MyUtil.dp2px(mContext, 102);
        mSlidingDrawer.setLayoutParams(lp);
        if (!mSlidingDrawer.isOpened()) {
            mSlidingDrawer.animateOpen();
        }
        ViewGroup.LayoutParams lp2 = mapRootRl.getLayoutParams();
        lp2.height = zoomMapItemHeight; // 展开地图

        mapRootRl.setLayoutParams(lp2);
    }

    /**
     * Holds the context and defines the row holder for the nearby list. Each holder looks up its
     * name, address, distance, navigation and collect views at creation.
     */
    private static class NearbyAdapter {
        private Context mContext;
        private boolean gaodeInstall;

        public NearbyAdapter(Context mContext, List list) {
            this.mContext = mContext;
        }

        public class ViewHolder extends BaseHolder {
            public final View mView;
            public final TextView nameTv;
            public final CheckBox collect;
            public final TextView addressTv;
            public final TextView distanceTv;
            public final TextView navTv;
            public final FrameLayout collectRoot;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                nameTv = mView.findViewById(R.id.tv_nearby_poi_item_name);
                collect = mView.findViewById(R.id.cb_nearby_poi_item_collect);
                addressTv = mView.findViewById(R.id.tv_nearby_poi_item_address);
                distanceTv = mView.findViewById(R.id.tv_nearby_poi_item_distance);
                navTv = mView.findViewById(R.id.tv_nearby_poi_item_nav);
                collectRoot = view.findViewById(R.id.cb_nearby_poi_item_collect_root);
            }
        }
    }

    /**
     * 初始化地图components
     */
    private void initMap() {
        MyLogUtil.e("初始化地图");
        initLocationOption();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar back button: the detail panel goes back to the list before the
        // screen closes.
        if (itemRl.getVisibility() == View.VISIBLE)
            showList();
        else
            super.onBackPressed();
    }


    @Override
    protected boolean lightTheme() {
        return true;
    }

    /**
     * Formats text into lines of at most five characters for a total of 15. Null or empty becomes
     * "", longer text is cut to 15 characters, and "\r\n" is inserted after characters 5 and 10
     * where present. For example, "ABCDEFGHIJKL" becomes "ABCDE\r\nFGHIJ\r\nKL", and "ABCDEFG"
     * becomes "ABCDE\r\nFG".
     */
    private String getShifterString(String value) {
        if (TextUtils.isEmpty(value)) value = "";
        if (value.length() > 15) value = value.substring(0, 15);
        if (value.length() > 5 && value.length() <= 10) {
            value = value.substring(0, 5) + "\r\n" + value.substring(5);
        } else if (value.length() > 10) {
            value = value.substring(0, 5) + "\r\n" + value.substring(5, 10) + "\r\n" + value.substring(10);
        }
        return value;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_nearby;
    }

    @Override
    protected int getTitleStringId() {
        // initView later overwrites the tv_title text with the hospital or store string, depending
        // on nearbyType.
        return R.string.nearby_hosp;
    }


    /**
     * 定位
     */
    private void initLocationOption() {
    }

    public class MyLocationListener {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
