/*
 * Shows a shop screen: an image banner above a vertical list of commodities, both loaded through
 * HttpService when the view is built. initView gives the adapter the fragment's own commodList,
 * attaches a header layout, then calls initBanner and initData(false). initData refills that
 * shared list in place and notifies the adapter. getDataSuccess and isFrist let onHiddenChanged
 * retry the list load, with a progress dialog, when the fragment is shown again after a first load
 * that did not succeed. Tapping an item hands its redirect id to JumpThirdAppUtil, which opens the
 * store chosen by the item's redirect value.
 */
package com.talranex.massage.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.bean.CommodityBean;
import com.talranex.massage.bean.RedirectShopEnum;
import com.talranex.massage.usercenter.register.SelectCountryActivity;
import com.talranex.massage.util.GlideImageLoader;
import com.talranex.massage.util.JumpThirdAppUtil;
import com.talranex.massage.util.MyLogUtil;
import com.youth.banner.Banner;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseFragment;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.biz.NetworkListCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.common.CommonString;
import fenrolix.com.taxilibrary.view.RecyclerViewHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_SHOW_HEAD = "SHOW_HEAD";

    /**
     * Shared by reference with mAdapter, so it is cleared and refilled rather than replaced;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<CommodityBean> commodList = new ArrayList<>();
    /**
     * Set only in the list request's success callback; after an error response or a network error
     * it stays false, which lets onHiddenChanged reload.
     */
    private boolean getDataSuccess;
    private RecyclerViewAdapter mAdapter;
    /**
     * True until initData has been called once, so onHiddenChanged does not load before initView
     * has issued the first request.
     */
    private boolean isFrist = true;
    private RecyclerView mRecyclerView;
    private Banner banner;

    /**
     * Defaults to true and is replaced in onCreate only when the fragment has arguments.
     */
    private boolean showHead = true;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.index_text2;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });

        // The adapter is created here with commodList before any data arrives, so the list starts
        // empty and fills when initData's callback notifies it.
        mRecyclerView = view.findViewById(R.id.recycler_shop);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));

        mAdapter = new RecyclerViewAdapter(mContext, commodList);
        mRecyclerView.setAdapter(mAdapter);

        RecyclerViewHeader header = RecyclerViewHeader.fromXml(mContext, R.layout.layout_head_shop);
        header.attachTo(mRecyclerView);

        // The banner must be found before initBanner runs, because initBanner resizes it through
        // its layout params.
        banner = view.findViewById(R.id.banner);

        initBanner();
        // Passing false loads without a progress dialog on the first show; only the retry from
        // onHiddenChanged passes true.
        initData(false);
    }


    private void initBanner() {
        // Builds a language-country tag from the default locale. "zh-CN" maps to category 1,
        // "zh-TW" or "zh-HK" to 2, and anything else, e.g. "en-US", to 3; the string is parsed
        // back to an int for getBanner.
        String lan = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        String category;
        MyLogUtil.e(lan);
        if (lan.equals("zh-CN")) {
            category = "1";
        } else if (lan.equals("zh-TW") || lan.equals("zh-HK")) {
            category = "2";
        } else {
            category = "3";
        }

        List<String> imgUrls = new ArrayList<>();

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The height is set to 39/75 of the device width using integer arithmetic, e.g. width 1080
        // gives 1080*39 = 42120, and 42120/75 = 561.
        layoutParams.height = DeviceInfo.width * 39 / 75;
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        HttpService.getInstance().getBanner(Integer.parseInt(category), new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                // The response is read as a JSON array of objects, each giving one "imgUrl".
                // imgUrls is cleared first, so a repeated callback does not append duplicates.
                if (response == null) return;
                MyLogUtil.e(response.toString());
                imgUrls.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imgUrls.add(jsonArray.getJSONObject(i).getString("imgUrl"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                banner.setImages(imgUrls);
                banner.start();
            }

            // A server error response does nothing, so the banner stays without images.
            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {

            }

            @Override
            public void onErrorNetwork(String error) {
                dismissProgressDialog();
                ToastUtils.show(getResources().getString(R.string.text_err_net));
            }
        });
    }

    /**
     * When show is true, a progress dialog is opened. Each of the three callbacks dismisses it,
     * whether the request succeeds or fails.
     */
    private void initData(boolean show) {
        if (show) {
            showProgressDialog();
        }

        HttpService.getInstance().tempGoodsList(1, new NetworkListCallback<CommodityBean>() {
            @Override
            public void onResponse(List<CommodityBean> response, ResponseCommonParamsBean params) {
                getDataSuccess = true;
                LogUtil.e(TAG, response.toString());
                // The list is cleared and refilled rather than reassigned, because the adapter
                // holds this same instance.
                if (commodList != null) {
                    commodList.clear();
                }
                commodList.addAll(response);

                mAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                LogUtil.e(TAG, params.toString());
                dismissProgressDialog();
                ToastUtils.showLong(params.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String error) {
                LogUtil.e(TAG, error);
                dismissProgressDialog();
                ToastUtils.showLong(CommonString.ERROR_NETWORK);
            }
        });
        // Runs as soon as the request is sent, not when it returns, so a hide and show while the
        // first request is still pending can trigger a second load.
        isFrist = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, no load has succeeded, and the first
        // load was already issued. For example, a first load that hits a network error is retried
        // with a dialog the next time the fragment is shown.
        if (!hidden) {
            if(!getDataSuccess && !isFrist)
            initData(true);
        }
    }

    /**
     * showHead is stored in the arguments bundle rather than a field, so the value survives when
     * the framework recreates the fragment through its no-argument constructor; onCreate reads it
     * back.
     */
    public static ShopFragment newInstance(boolean showHead) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_HEAD, showHead);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.showHead = getArguments().getBoolean(ARG_SHOW_HEAD);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private Intent getLoginIntent() {
        return new Intent(mContext, SelectCountryActivity.class);
    }

    /**
     * The adapter is static, so it keeps no reference to the fragment. It reads straight from the
     * list it was given and uses the context passed in for resources and store redirects.
     */
    private static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {


        private List<CommodityBean> list;
        private Context mContext;

        public RecyclerViewAdapter(Context context, List<CommodityBean> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The position is used directly as the list index, because the header is attached by
            // RecyclerViewHeader and takes no adapter position.
            final CommodityBean bean = getValueAt(position);
            holder.nameTv.setText(bean.getName());
            // The discount price is prefixed with "¥" while the original price is shown bare; the
            // sales line joins the localized label directly to the count.
            holder.disPriceTv.setText("¥" + bean.getDiscountPrice());
            holder.priceTv.setText(bean.getPrice() + "");
            holder.salesTv.setText(mContext.getResources().getString(R.string.sales) + bean.getSales());

            // Glide is bound to the application context, so the load is not tied to this list's
            // activity lifecycle; def_img_s shows until the image arrives.
            Glide.with(MyApplication.getmContext())
                    .load(bean.getImgUrl())
                    .placeholder(R.drawable.def_img_s)
                    .into(holder.imgIv);

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // valueOf needs the redirect string to match a constant name exactly and
                    // throws IllegalArgumentException otherwise. TAOBAO and TIANMAO get their own
                    // starters, and every other constant goes to startJd.
                    RedirectShopEnum redirectShop = RedirectShopEnum.valueOf(bean.getRedirect());
                    /*TaoBao, TianMao, Jd,*/
                    if (redirectShop == RedirectShopEnum.TAOBAO) {
                        JumpThirdAppUtil.startTaobao(mContext, bean.getRedirectId());
                    } else if (redirectShop == RedirectShopEnum.TIANMAO) {
                        JumpThirdAppUtil.startTianMao(mContext, bean.getRedirectId());
                    } else {
                        JumpThirdAppUtil.startJd(mContext, bean.getRedirectId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public CommodityBean getValueAt(int position) {
            return list.get(position);
        }

        /**
         * Finds each child view once per inflated item, so binding only sets values.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView imgIv;
            //名称
            public final TextView nameTv;
            //优惠价
            public final TextView disPriceTv;
            //原价
            public final TextView priceTv;
            //销量
            public final TextView salesTv;


            public ViewHolder(View view) {
                super(view);
                mView = view;
                nameTv = view.findViewById(R.id.tv_shop_item_name);
                disPriceTv = view.findViewById(R.id.tv_shop_item_discountprice);
                imgIv = view.findViewById(R.id.iv_shop_item);
                priceTv = view.findViewById(R.id.tv_shop_item_price);
                salesTv = view.findViewById(R.id.tv_shop_item_sales);
            }


        }
    }
}
