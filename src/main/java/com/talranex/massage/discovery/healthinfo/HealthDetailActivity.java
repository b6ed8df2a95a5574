/*
 * Shows one health article passed in through the Intent: its title (twice), keywords, a 16:9 image
 * sized to the screen width, and the description followed by the message. The back button finishes
 * the screen and the share button calls ShareUtils.toShare. The collect toggle reads and writes
 * the shared Cache.INSTANCE store, which the list screen also reads for each row. It only changes
 * anything while DeviceInfo.isLogin is set; otherwise it opens SelectCountryActivity. A private
 * helper can write the window's current drawing to a PNG file.
 */
package com.talranex.massage.discovery.healthinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talranex.massage.R;
import com.talranex.massage.usercenter.register.SelectCountryActivity;
import com.talranex.massage.util.ShareUtils;

import fenrolix.com.taxilibrary.Cache;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.HealthInfoListBean;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;

import java.io.File;
import java.io.FileOutputStream;

public class HealthDetailActivity extends AppCompatActivity {
    HealthInfoListBean healthInfoBean;
    CheckBox cb_collect;
    private LinearLayout cb_collect_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_detail);
        // The extra key must match the one HealthInfoActivity's adapter uses when it opens this
        // screen.
        healthInfoBean = (HealthInfoListBean) getIntent().getParcelableExtra("HealthInfoListBean");
        TextView tvNewsSource = findViewById(R.id.tv_healthinfo_item_source);
        findViewById(R.id.iv_me_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_health_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.toShare(HealthDetailActivity.this);
            }
        });
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(healthInfoBean.getTitle());
        TextView tv_health_detail_title = findViewById(R.id.tv_health_detail_title);
        tv_health_detail_title.setText(healthInfoBean.getTitle());
        TextView tv_health_detail_tip = findViewById(R.id.tv_healthinfo_item_time);
        tv_health_detail_tip.setText(healthInfoBean.getKeywords());
        cb_collect =
                findViewById(R.id.cb_collect);
        cb_collect_root = (LinearLayout) findViewById(R.id.cb_collect_root);
        ImageView imageView = (ImageView) findViewById(R.id.iv_health_detail_view);
        // The image fills the screen width minus its 15dp left and right margins, with height at
        // 9/16 of that width. For example, with DeviceInfo.width 1080px and density 3, 30dp is
        // 90px, so the width is 990 and the height is (int) 556.875 = 556.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(MyUtil.dp2px(getApplicationContext(), 15), MyUtil.dp2px(getApplicationContext(), 15), MyUtil.dp2px(getApplicationContext(), 15), MyUtil.dp2px(getApplicationContext(), 15));
        lp.width = DeviceInfo.width - MyUtil.dp2px(getApplicationContext(), 30);
        lp.height = (int) (lp.width * 9.0 / 16);
        imageView.setLayoutParams(lp);
        // The placeholder drawable shows until Glide finishes loading the image URL from the bean.
        Glide.with(getApplicationContext()).load(healthInfoBean.getImg()).placeholder(R.drawable.def_img_l).into(imageView);
        TextView tv_health_detail = findViewById(R.id.tv_health_detail);
        // The description and message are joined with a blank line between them.
        tv_health_detail.setText(healthInfoBean.getDescription() + "\n\n" + healthInfoBean.getMessage());
        // 如果是收藏状态
        cb_collect.setChecked(Cache.INSTANCE.newsCollected(healthInfoBean));
        // The whole row is the touch target. The checkbox is set by hand after the cache call, so
        // the view and Cache stay in step.
        cb_collect_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfo.isLogin) {
                    // The current checked state picks the action. Unchecked means add: the bean is
                    // stamped with the current time and then stored. Checked means remove. The
                    // checkbox is then flipped.
                    boolean check = cb_collect.isChecked();
                    if (!check) {
                        healthInfoBean.setCreateTime(System.currentTimeMillis());
                        Cache.INSTANCE.addNewsCollect(healthInfoBean);
                    } else {
                        Cache.INSTANCE.deleteNewsCollect(healthInfoBean);
                    }
                    cb_collect.setChecked(!check);
                } else {
                    // A user who is not logged in is sent to SelectCountryActivity, and the
                    // collect state stays as it was.
                    startActivity(new Intent(HealthDetailActivity.this, SelectCountryActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Renders the decor view's drawing cache and writes it as a full-quality PNG. The file goes in
     * the external storage root and is named by the current millisecond time. Returns the file, or
     * null when no bitmap is available or any step of the write throws.
     */
    private File screenshot() {
        View decorView = this.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();
        if (bitmap == null) return null;
        File file = null;
        try {
            String storePath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
            file = new File(storePath);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Any I/O or permission exception is swallowed here, and the caller only sees null.
            return null;
        }
        return file;
    }
}
