/*
 * Drives the discovery screens through Robolectric by building each activity by hand from the
 * intent that the previous screen started, which next() supplies. The screens run from the find
 * tab to the health list, the article detail, the share sheet and the user's collection. Collected
 * articles are checked in two places: the on-screen checkboxes and Cache.INSTANCE's news collect
 * list, which some tests seed directly. login, until and heldHost are inherited from AppTest. row,
 * next and install are static helpers from HubTest.
 */
package com.talranex.massage.discovery;

import static com.talranex.massage.HubTest.install;
import static com.talranex.massage.HubTest.next;
import static com.talranex.massage.HubTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.talranex.massage.AppTest;
import com.talranex.massage.MainActivity;
import com.talranex.massage.R;
import com.talranex.massage.bean.HealthClassifyBean;
import com.talranex.massage.discovery.healthinfo.HealthDetailActivity;
import com.talranex.massage.discovery.healthinfo.HealthInfoActivity;
import com.talranex.massage.home.HomeActivity;
import com.talranex.massage.usercenter.my.collect.MyCollectActivity;
import com.talranex.massage.usercenter.register.SelectCountryActivity;
import com.talranex.massage.util.share.ShareActivity;
import com.talranex.massage.util.share.ShareFragment;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fenrolix.com.taxilibrary.Cache;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.HealthInfoListBean;

/** Find -> articles -> detail, collecting, sharing, and my collection. */
public class DiscoveryTest extends AppTest {

    @Test
    public void findArticleAndCollectIt() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab click only starts an intent. HomeActivity is built on the next line from that
        // intent, so the two screens are chained by hand.
        main.findViewById(R.id.ll_find).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next()).setup().get();
        row(home.findViewById(R.id.recyclerview_find), 0).performClick();
        HealthInfoActivity list = Robolectric.buildActivity(HealthInfoActivity.class, next()).setup().get();
        // The list screen shows the title of the first category row tapped on the find page.
        assertEquals("减肥瘦身", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        row(list.findViewById(R.id.recyclerview_healthinfo), 0).performClick();
        HealthDetailActivity detail = Robolectric.buildActivity(HealthDetailActivity.class, next()).setup().get();
        assertEquals("饭后散步的好处", ((TextView) detail.findViewById(R.id.tv_health_detail_title)).getText().toString());
        // The detail body is expected as two paragraphs separated by a blank line, so any change
        // to how the detail text is joined breaks this check.
        assertEquals("饭后散步有助消化。\n\n饭后半小时散步二十分钟，有助消化，也有助控制体重。",
                ((TextView) detail.findViewById(R.id.tv_health_detail)).getText().toString());
        // The click goes to the root layout around the checkbox, not the checkbox itself, so the
        // root's handler is what toggles and stores the collect.
        detail.findViewById(R.id.cb_collect_root).performClick();
        assertTrue(((CheckBox) detail.findViewById(R.id.cb_collect)).isChecked());
        // The collected article becomes the first entry in the cache's collect list.
        assertEquals("饭后散步的好处", Cache.INSTANCE.getNewsCollectList().get(0).getTitle());
    }

    /** Logged out, the list and the detail send to login and collect nothing; logged in, the list box toggles in and out. */
    @Test
    public void collectingNeedsLogin() throws Exception {
        // Forces the logged-out state regardless of what an earlier test left behind.
        DeviceInfo.getInstance().setIsLogin(false);
        // fastjson accepts the unquoted keys and single-quoted strings used here.
        HealthClassifyBean classify = JSON.parseObject("{id:11,title:'减肥瘦身'}", HealthClassifyBean.class);
        HealthInfoActivity list = Robolectric.buildActivity(HealthInfoActivity.class,
                new Intent().putExtra("HealthClassifyBean", classify)).setup().get();
        // The row, its collect root and its box are kept for the whole test. The clicks after
        // login therefore hit the same views, showing that login is read when the tap happens, not
        // when the list is built.
        View row = row(list.findViewById(R.id.recyclerview_healthinfo), 0);
        View collect = row.findViewById(R.id.fl_find_health_info_collect_news_root);
        CheckBox box = row.findViewById(R.id.cbx_find_health_info_collect_news);
        collect.performClick();
        // A logged-out tap on the list box leads to SelectCountryActivity instead of collecting.
        assertEquals(SelectCountryActivity.class.getName(), next().getComponent().getClassName());
        HealthDetailActivity detail = detail(article(101));
        detail.findViewById(R.id.cb_collect_root).performClick();
        assertEquals(SelectCountryActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(box.isChecked() || ((CheckBox) detail.findViewById(R.id.cb_collect)).isChecked());
        assertTrue(Cache.INSTANCE.getNewsCollectList().isEmpty());

        // Logs in without rebuilding the list screen.
        login("13800000002");
        collect.performClick();
        assertTrue(box.isChecked());
        assertEquals(1, Cache.INSTANCE.getNewsCollectList().size());
        // A second tap on the same box removes the article again, leaving the cache empty.
        collect.performClick();
        assertFalse(box.isChecked());
        assertTrue(Cache.INSTANCE.getNewsCollectList().isEmpty());
    }

    /** The article's screenshot goes to the share sheet; QQ needs the QQ app, then gets the picture (the stand-in answers failure). */
    @Test
    public void shareArticleToQQ() throws Exception {
        HealthDetailActivity detail = detail(article(101));
        // The share button saves a screenshot and passes its path in the FILE_ABSOLUTE_PATH extra.
        // A non-empty file proves the picture was written.
        detail.findViewById(R.id.iv_health_share).performClick();
        Intent toShare = next();
        assertTrue(new File(toShare.getStringExtra(ShareFragment.FILE_ABSOLUTE_PATH)).length() > 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        share.findViewById(R.id.ll_share_dialog_qq_friend).performClick();
        // Without the QQ package installed, the share screen shows check_qq and stays open.
        assertEquals(share.getString(R.string.check_qq), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        // After the package is installed, the same tap gets past the check, reports share_fail and
        // finishes the screen.
        install("com.tencent.mobileqq");
        share.findViewById(R.id.ll_share_dialog_qq_friend).performClick();
        assertEquals(share.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    /** A network error that comes after the find tab's screen is gone shows the error word. */
    @Test
    public void findErrorAfterTheScreenIsGone() throws Exception {
        // The returned latch holds back the host's reply until countDown, so the reply can be
        // released only after the screen is destroyed.
        CountDownLatch reply = heldHost(500, "");
        ActivityController<HomeActivity> find = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("Index", 1)).setup();
        find.pause().stop().destroy();
        reply.countDown();
        // The error toast arrives asynchronously after the reply is released, so until polls for
        // it.
        assertTrue(until(() -> find.get().getString(R.string.text_err_net).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A row opens the article; its box removes it, row after row as the list shifts. */
    @Test
    public void myCollectionOpensAndRemovesArticles() throws Exception {
        // Both articles are put in the cache before the screen is built, so the list starts with
        // two rows.
        Cache.INSTANCE.addNewsCollect(article(101));
        Cache.INSTANCE.addNewsCollect(article(102));
        MyCollectActivity collection = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView news = collection.findViewById(R.id.rv_my_collect_news_list);
        row(news, 0).performClick();
        assertEquals(HealthDetailActivity.class.getName(), next().getComponent().getClassName());
        // After the first removal the second article shifts up into row 0, so the same row
        // position is clicked twice to empty the list.
        row(news, 0).findViewById(R.id.fl_find_health_info_collect_news_root).performClick();
        row(news, 0).findViewById(R.id.fl_find_health_info_collect_news_root).performClick();
        assertEquals(0, news.getAdapter().getItemCount());
        assertTrue(Cache.INSTANCE.getNewsCollectList().isEmpty());
    }

    private static HealthInfoListBean article(int id) {
        // Builds an article from its id; for example, article(101) gets id 101 and the title
        // 文章101.
        return JSON.parseObject("{id:" + id + ",title:'文章" + id + "',keywords:'减肥',description:'说明'}", HealthInfoListBean.class);
    }

    private static HealthDetailActivity detail(HealthInfoListBean article) {
        // Opens the detail screen with the article under the "HealthInfoListBean" extra.
        return Robolectric.buildActivity(HealthDetailActivity.class, new Intent().putExtra("HealthInfoListBean", article)).setup().get();
    }
}
