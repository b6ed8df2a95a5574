/*
 * Drives the massager program screens under Robolectric, following each screen to the next. Every
 * test builds an activity, acts on its views, then builds the next activity from the intent that
 * screen started, and stops once MassagerActivity is the target. The chosen body part reaches the
 * chair screen as a sticky EventBus event, which sticky() reads back, and the usage flags are
 * checked in PreferencesUtils. The hot-program tests first log in and save and upload 20 programs
 * for body part "3" through program(). scrollToEnd then brings the list to rest at its footer,
 * which asks for the next page; some tests hold a reply or point the HTTP host at a closed port to
 * cover pending and failed pages.
 */
package com.talranex.massage.massager;

import static com.talranex.massage.HubTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.talranex.massage.R;
import com.talranex.massage.bean.PositionBean;
import com.talranex.massage.massager.help.MassagerHelpActivity;
import com.talranex.massage.massager.hotprogram.HotProgramActivity;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.massager.program.MoshiActivity;
import com.talranex.massage.massager.program.ProgramActivity;
import com.talranex.massage.massager.program.RankingActivity;
import com.talranex.massage.massager.program.info.SiteInfoActivity;
import com.talranex.massage.massager.program.info.SiteUseActivity;
import com.talranex.massage.massager.useinfo.MassagerUseActivity;
import com.talranex.massage.usercenter.register.SelectCountryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import fenrolix.com.taxilibrary.AccessLayerHost;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/** Modes, body parts, body-part info, massager help and the hot programs, each up to the chair screen it opens. */
public class ProgramScreensTest extends MassagerScreenTest {

    @Test
    public void modeThenBodyPartOpensTheChairScreenWithThePart() throws Exception {
        // setup() runs create, start and resume, so the views exist and can be clicked straight
        // away.
        MoshiActivity moshi = Robolectric.buildActivity(MoshiActivity.class).setup().get();
        moshi.findViewById(R.id.resheng).performClick();
        // next(moshi) is the intent MoshiActivity started when resheng was clicked, so
        // ProgramActivity is built with the same extras the real launch carries.
        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class, next(moshi)).setup().get();
        RecyclerView parts = program.findViewById(R.id.recyclerview);
        assertEquals(5, parts.getAdapter().getItemCount());   // 热疗: 臀 肘 膝 大腿 疙瘩
        // Row index 1 is the second part; the assertions below tie it to id 2 and to the elbow
        // name and paste drawable.
        row(parts, 1).performClick();

        // The part is read from the sticky event, not from the intent. The explicit type argument
        // is needed because sticky() can only infer T from its call site.
        PositionBean part = MassagerScreenTest.<PositionBean>sticky().getData();
        assertEquals(2, part.getId());
        assertEquals(program.getString(R.string.position_zhou), part.getName());
        assertEquals(R.drawable.pos_zhou_paste, part.getPasteimgRes());
        assertEquals(MassagerActivity.class.getName(), next(program).getComponent().getClassName());
        // The program screen finishes itself once the chair screen is started.
        assertTrue(program.isFinishing());
        // Choosing a part on this route records MASSAGE_USE_1 in preferences.
        assertTrue(PreferencesUtils.getBoolean("MASSAGE_USE_1", false));
    }

    @Test
    public void bodyPartInfoThenUsageThenStart() throws Exception {
        // Gson's fromJson reads this lenient JSON with unquoted names and single quotes. The bean
        // has id 7 and nameFlag '3'; the part sent later carries id 3 and refId 7, so the chair
        // part takes its id from nameFlag and keeps the bean id as refId.
        ProgramBean.DataBean.BuweiBean shoulder = new Gson().fromJson("{id:7,name:'肩',nameFlag:'3',describe:'肩部说明',"
                + "zzlist:[{title:'肩周炎',describe:'酸|痛'}]}", ProgramBean.DataBean.BuweiBean.class);
        SiteInfoActivity info = Robolectric.buildActivity(SiteInfoActivity.class,
                new Intent().putExtra("POSITION", shoulder)).setup().get();
        // The summary is the bean's describe text, shown unchanged.
        assertEquals("肩部说明", ((TextView) info.findViewById(R.id.tv_site_summarize)).getText().toString());
        info.findViewById(R.id.tv_next).performClick();

        SiteUseActivity use = Robolectric.buildActivity(SiteUseActivity.class, next(info)).setup().get();
        ListView list = use.findViewById(R.id.listview);
        // The usage list fills after setup, so a count of one is waited for rather than read at
        // once.
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        TabLayout tabs = use.findViewById(R.id.tablayout);
        // The second tab switches the list to acupoints; 肩井穴 is not in the bean above.
        tabs.getTabAt(1).select();
        // getView with a null convertView inflates a fresh row from the adapter, so this works
        // before the ListView has laid out any children.
        assertEquals("肩井穴", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_acupoint)).getText().toString());
        use.findViewById(R.id.ll_start).performClick();

        PositionBean part = MassagerScreenTest.<PositionBean>sticky().getData();
        assertEquals(3, part.getId());
        assertEquals(7, part.getRefId());
        assertEquals(MassagerActivity.class.getName(), next(use).getComponent().getClassName());
        // Passing through the info and usage screens sets both MASSAGE_USE_2 and MASSAGE_USE_3.
        assertTrue(PreferencesUtils.getBoolean("MASSAGE_USE_2", false) && PreferencesUtils.getBoolean("MASSAGE_USE_3", false));
    }

    @Test
    public void massagerHelpShowsTheServersHelp() throws Exception {
        MassagerHelpActivity help = Robolectric.buildActivity(MassagerHelpActivity.class).setup().get();
        TextView title = help.findViewById(R.id.tv_title1);
        // The title is filled by the help reply, so it is waited for.
        assertTrue(until(() -> "使用须知".equals(title.getText().toString())));
        TabLayout tabs = help.findViewById(R.id.tablayout);
        assertEquals("连接设备", tabs.getTabAt(0).getText().toString());
        assertEquals("自定义方案", tabs.getTabAt(1).getText().toString());

        // The reply is held through heldHost, but its latch is counted down at once, so the next
        // screen gets a successful answer with an empty list.
        heldHost(200, "{\"code\":1,\"data\":\"[]\"}").countDown();
        MassagerHelpActivity none = Robolectric.buildActivity(MassagerHelpActivity.class).setup().get();
        // settle() lets that reply be handled before the empty title is checked.
        settle();
        assertEquals("", ((TextView) none.findViewById(R.id.tv_title1)).getText().toString());
    }

    /** Recreated (turned, say), the usage screen keeps one part page and one usage page. */
    @Test
    public void usageScreenRecreatedKeepsOneCopyOfEachPage() {
        ProgramBean.DataBean.BuweiBean shoulder = new Gson().fromJson("{id:7,name:'肩',nameFlag:'3'}", ProgramBean.DataBean.BuweiBean.class);
        ActivityController<MassagerUseActivity> use = Robolectric.buildActivity(MassagerUseActivity.class,
                new Intent().putExtra("POSITION", shoulder)).setup();
        ((TabLayout) use.get().findViewById(R.id.tablayout)).getTabAt(1).select();
        // Tab 1 was selected before recreating, and after recreation the fragment manager holds
        // one fragment, so the restored pages are not added again beside new ones.
        use.recreate();
        // Idling the main looper commits the fragment transactions posted during recreation before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, use.get().getSupportFragmentManager().getFragments().size());
        ((TabLayout) use.get().findViewById(R.id.tablayout)).getTabAt(1).select();
        ((TabLayout) use.get().findViewById(R.id.tablayout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Visiting tab 1 and then tab 0 brings the count to exactly 2, so switching tabs reuses
        // pages instead of stacking copies.
        assertEquals(2, use.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void rankingThenHotProgramsInPagesOf20() throws Exception {
        twentyMoreShoulderPrograms();
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        RecyclerView parts = ranking.findViewById(R.id.recyclerview);
        // The ranking loads after setup; 8 body-part rows are expected, with 肩 first.
        assertTrue(until(() -> parts.getAdapter().getItemCount() == 8));
        assertEquals("肩", ((TextView) row(parts, 0).findViewById(R.id.tv_category)).getText().toString());
        // Tapping the first row starts HotProgramActivity for that part, which is built from the
        // started intent.
        row(parts, 0).performClick();

        HotProgramActivity hot = Robolectric.buildActivity(HotProgramActivity.class, next(ranking)).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerview);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 21));   // 20 and the footer
        scrollToEnd(list);
        // Reaching the footer loads a second page with one program: 20 rows, then 1 more, then the
        // footer, gives 22.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 22));
        assertEquals("p20", ((TextView) row(list, 20).findViewById(R.id.tv_program_name)).getText().toString());
        // Row 21 is now the footer, and it reads no_more_data once nothing remains to load.
        assertEquals(hot.getString(R.string.no_more_data), ((TextView) row(list, 21).findViewById(R.id.tv_tips)).getText().toString());
    }

    /** Coming to rest at the footer twice while the next page is on its way asks for it once. */
    @Test
    public void aHotPageOnItsWayIsAskedForOnce() throws Exception {
        RecyclerView list = firstHotPage();
        // The held reply holds the next page (one program, p20). Its latch is counted down only
        // after both scrolls, so the second scroll comes to rest while the first request is still
        // pending.
        CountDownLatch reply = heldHost(200, "{\"code\":1,\"data\":\"[{\\\"name\\\":\\\"p20\\\"}]\"}");
        scrollToEnd(list);
        scrollToEnd(list);
        reply.countDown();
        assertTrue(until(() -> list.getAdapter().getItemCount() == 22));
        settle();
        // After settling, the count is still 22, so only one page was appended for the two
        // scrolls.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    /** The ranking is the user's: the server refuses it without a valid token, and the screen opens the login entry. */
    @Test
    public void rankingRefusedWithoutLoginOpensTheLoginEntry() throws Exception {
        // No login happens in this test, so the ranking request is refused and the screen starts
        // the login entry after the reply.
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        assertTrue(until(() -> shadowOf(ranking).peekNextStartedActivity() != null));
        assertEquals(SelectCountryActivity.class.getName(), next(ranking).getComponent().getClassName());
    }

    @Test
    public void aFailedHotPageIsAskedAgain() throws Exception {
        RecyclerView list = firstHotPage();

        // The current host is saved so that the retry below can use it again.
        String host = AccessLayerHost.getInstance().getHttpHost();
        // Binding to port 0 takes a free port; closing the socket when the try ends leaves nothing
        // listening there, so the next page request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            AccessLayerHost.getInstance().setHttpHost("127.0.0.1:" + closed.getLocalPort() + "/http");
        }
        scrollToEnd(list);
        // A failed page shows the text_err_net toast, which is awaited since the failure arrives
        // later.
        assertTrue(until(() -> list.getContext().getString(R.string.text_err_net).equals(ShadowToast.getTextOfLatestToast())));
        AccessLayerHost.getInstance().setHttpHost(host);
        // With the host restored, reaching the footer again fetches the page that failed, and the
        // count reaches 22, so the failure neither ended the list nor skipped the page.
        scrollToEnd(list);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 22));
    }

    /** The hot programs for 肩, opened straight, with their first page of 20 shown. */
    private RecyclerView firstHotPage() throws Exception {
        twentyMoreShoulderPrograms();
        // POSITION is passed as the string "3", matching the buwei given to program(), and opens
        // the list without going through the ranking.
        HotProgramActivity hot = Robolectric.buildActivity(HotProgramActivity.class,
                new Intent().putExtra("POSITION", "3")).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerview);
        // 20 rows plus the footer.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 21));
        return list;
    }

    /** With the seeded one, 21 uploaded programs for 肩: a full page and one more. */
    private void twentyMoreShoulderPrograms() throws Exception {
        // program() posts with DeviceInfo.token, so logging in first makes the new programs belong
        // to this user.
        login("13900000031");
        for (int i = 1; i <= 20; i++) {
            // Names run p1 to p20; each program is saved and then uploaded.
            program("p" + i, "3", true);
        }
    }

    /** Scrolls the list down to its footer and lets it come to rest, as a user's swipe does. */
    private static void scrollToEnd(RecyclerView list) {
        // Jumping to the top and idling 100 ms first means the smooth scroll below is a real
        // movement, even when the list already sits at its end.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Unlike scrollToPosition, smoothScrollToPosition passes through the settling and idle
        // scroll states, as a swipe does; 5 seconds of looper time let it finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
