/*
 * Tests the red-packet task popup of MassagerActivity by logging in as WeChat or phone users,
 * opening the popup through iv_red_bag and reading the daily massage row dtv_anmo. Task progress
 * comes from a TYPE_MASSAGER_END event and is read from the go button's tag: 1 once the task is
 * done, 2 after the claim. tasks() builds one chair screen per test on first use, and closeScreen
 * tears it down. The server's refusals of a claim surface as toasts.
 */
package com.talranex.massage.usercenter;

import static com.talranex.massage.usercenter.LoginTest.click;
import static com.talranex.massage.usercenter.LoginTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talranex.massage.AppTest;
import com.talranex.massage.R;
import com.talranex.massage.massager.MassagerActivity;
import com.talranex.massage.massager.program.ProgramActivity;
import com.talranex.massage.usercenter.my.usehelp.WebViewActivity;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.util.eventbus.EventType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.network.http.HttpService;

/** The red-packet tasks on the chair screen (RedBagPopupWindow, DailyTaskView) and the server's answers. */
public class RedPacketTest extends AppTest {
    private ActivityController<MassagerActivity> screen;
    private MassagerActivity chair;

    /** The chair screen binds both services; LeProxy's binder outlives a test. */
    @Before
    public void bindServices() throws Exception {
        bindChairServices();
    }

    @After
    public void closeScreen() {
        // Only tests that opened the popup have built a screen.
        if (screen != null) {
            // The lifecycle is run down to destroy so the screen does not live on into the next
            // test.
            screen.pause().stop().destroy();
        }
    }

    /** Logs a WeChat account in through the stand-in; an empty unionid is one not following the service account. */
    public static void wechat(String openid, String unionid) throws Exception {
        LoginTest.Reply reply = new LoginTest.Reply();
        // The unionid is passed through unchanged; the other arguments are fixed for every WeChat
        // user here.
        HttpService.getInstance().loginWithQQorWX(openid, "微信用户", "1", "", "1", unionid, reply);
        assertTrue(until(() -> reply.data != null));
        // The token from the reply envelope and the login flag are set on DeviceInfo, so later
        // requests run as this account.
        DeviceInfo.getInstance().setToken(reply.params.getToken());
        DeviceInfo.getInstance().setIsLogin(true);
    }

    /** Opens the task list from the chair screen's red packet. */
    private PopupWindow tasks() {
        // The screen is built once and reused by later calls, so the same popup and go button are
        // checked across taps.
        if (chair == null) {
            screen = buildActivity(MassagerActivity.class).setup();
            chair = screen.get();
        }
        click(chair, R.id.iv_red_bag);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static TextView field(PopupWindow tasks, int id) {
        // The lookup goes through dtv_anmo, so the fields come from the massage task row.
        return tasks.getContentView().findViewById(R.id.dtv_anmo).findViewById(id);
    }

    @Test
    public void massageTaskDoneThenRedPacketClaimed() throws Exception {
        wechat("wx-1", "union-1");
        PopupWindow tasks = tasks();
        TextView go = field(tasks, R.id.tv_go);
        // The task list arrives after the popup opens, so its title is waited for; the count
        // starts at 0.
        assertTrue(until(() -> "每日按摩".contentEquals(field(tasks, R.id.tv_title).getText())));
        assertEquals("0", field(tasks, R.id.tv_count).getText().toString());
        // On an unfinished task, go opens ProgramActivity and dismisses the popup.
        go.performClick();
        start(chair, ProgramActivity.class);
        assertFalse(tasks.isShowing());

        // Posting TYPE_MASSAGER_END, as when a massage ends, marks the task done; reopening shows
        // tag 1, and tapping go again claims and sets tag 2.
        EventBusUtil.sendEvent(new EventBusEvent<>(EventType.TYPE_MASSAGER_END));
        tasks();
        assertTrue(until(() -> Integer.valueOf(1).equals(go.getTag())));
        go.performClick();
        assertTrue(until(() -> Integer.valueOf(2).equals(go.getTag())));
    }

    /** A phone account gets no list (the popup closes); a WeChat one not following gets the help panel. */
    @Test
    public void taskListAnswers() throws Exception {
        login("13955556666");
        PopupWindow tasks = tasks();
        // A phone account gets no list, so the popup closes by itself.
        assertTrue(until(() -> !tasks.isShowing()));

        wechat("wx-2", "");
        // Its return value is ignored and the earlier popup is checked, so the screen reopens the
        // same PopupWindow.
        tasks();
        View help = tasks.getContentView().findViewById(R.id.ll_help);
        assertTrue(until(() -> help.getVisibility() == View.VISIBLE));
        // For a WeChat account that is not following, the help panel replaces the task list, and
        // tv_help opens WebViewActivity.
        assertEquals(View.GONE, tasks.getContentView().findViewById(R.id.ll_root).getVisibility());
        tasks.getContentView().findViewById(R.id.tv_help).performClick();
        start(chair, WebViewActivity.class);
    }

    /** /sendredpack: -45 not a WeChat login, -43 not following, -44 nothing left to claim (a second tap). */
    @Test
    public void claimAnswers() throws Exception {
        wechat("wx-3", "union-3");
        PopupWindow tasks = tasks();
        TextView go = field(tasks, R.id.tv_go);
        // The list is waited for before the event, so the task can be marked done.
        assertTrue(until(() -> field(tasks, R.id.tv_title).length() > 0));
        EventBusUtil.sendEvent(new EventBusEvent<>(EventType.TYPE_MASSAGER_END));
        assertTrue(until(() -> Integer.valueOf(1).equals(go.getTag())));

        // The login changes while the popup stays open, so the tap below claims as a phone
        // account.
        login("13966667777");
        go.performClick();
        assertTrue(until(() -> "请用微信登录".equals(ShadowToast.getTextOfLatestToast())));
        wechat("wx-4", "");
        go.performClick();
        assertTrue(until(() -> "请关注'晨星健康'服务号后进行领取".equals(ShadowToast.getTextOfLatestToast())));
        // Back on the account that finished the task: the first tap claims it, so the second finds
        // nothing left.
        wechat("wx-3", "union-3");
        go.performClick();
        go.performClick();
        assertTrue(until(() -> "请先完成任务".equals(ShadowToast.getTextOfLatestToast())));
    }
}
