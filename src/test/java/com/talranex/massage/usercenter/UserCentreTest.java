/*
 * Tests the Mine tab, HomeActivity opened with extra Index 2, and the screens it opens. Login
 * state shows in the visibility of tv_logout, tv_zhuxiao and btn_login. Changes are checked on
 * screen and on the server through relogin, which logs the phone in again through HttpService and
 * returns the server's user JSON. Web pages are checked by fetching the URL the WebView last
 * loaded.
 */
package com.talranex.massage.usercenter;

import static com.talranex.massage.usercenter.LoginTest.click;
import static com.talranex.massage.usercenter.LoginTest.start;
import static com.talranex.massage.usercenter.LoginTest.text;
import static com.talranex.massage.usercenter.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talranex.massage.AppTest;
import com.talranex.massage.R;
import com.talranex.massage.home.HomeActivity;
import com.talranex.massage.usercenter.my.suggest.SuggestActivity;
import com.talranex.massage.usercenter.my.usehelp.UseHelpActivity;
import com.talranex.massage.usercenter.my.usehelp.WebViewActivity;
import com.talranex.massage.usercenter.register.SelectCountryActivity;

import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/** The Mine tab and the screens it opens: logout, account deletion, profile, feedback, usage help. */
public class UserCentreTest extends AppTest {
    private static final String PHONE = "13944445555";

    private ActivityController<HomeActivity> mineTab() {
        // Index 2 opens HomeActivity on the Mine tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Index", 2);
        return buildActivity(HomeActivity.class, intent).setup();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void mineTabShowsLoginStateAndLogsOut() throws Exception {
        login(PHONE);
        HomeActivity home = mineTab().get();
        assertEquals(View.VISIBLE, shown(home, R.id.tv_logout));
        assertEquals(View.VISIBLE, shown(home, R.id.tv_zhuxiao));
        // When logged in, the login button is INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, shown(home, R.id.btn_login));
        // While logged in, help opens UseHelpActivity directly.
        click(home, R.id.ll_help);
        start(home, UseHelpActivity.class);
        // The agreement and privacy rows both open WebViewActivity, and each loaded URL must
        // answer with a non-empty body.
        for (int page : new int[]{R.id.ll_xieyi, R.id.ll_yinsi}) {
            click(home, page);
            assertTrue(served(start(home, WebViewActivity.class)).length > 0);
        }

        // Logout clears the flag and the saved token at once, with no wait.
        click(home, R.id.tv_logout);
        assertFalse(DeviceInfo.isLogin);
        assertEquals("", PreferencesUtils.getString("userpreferencea_token"));
        assertEquals(View.VISIBLE, shown(home, R.id.btn_login));
        assertEquals(View.GONE, shown(home, R.id.tv_logout));
        // Logged out, the same help row now opens the login entry.
        click(home, R.id.ll_help);
        start(home, SelectCountryActivity.class);
    }

    /** An update reply that comes after the Mine tab is gone shows nothing. */
    @Test
    public void updateReplyAfterTheTabIsGone() throws Exception {
        ActivityController<HomeActivity> tab = mineTab();
        // The update reply is held, so it arrives only after the tab is destroyed below.
        CountDownLatch reply = heldHost(200, "{\"code\":1,\"data\":\"{}\"}");
        click(tab.get(), R.id.ll_update);
        tab.pause().stop().destroy();
        reply.countDown();
        // settle() lets the late reply be handled; the test passes as long as handling it throws
        // nothing.
        settle();
    }

    @Test
    public void accountDeletionAfterConfirming() throws Exception {
        login(PHONE);
        // The uid is kept to compare against the account created by the later login.
        String uid = DeviceInfo.uid;
        HomeActivity home = mineTab().get();
        click(home, R.id.tv_zhuxiao);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes after the server answers, so the logout is waited for.
        assertTrue(until(() -> !DeviceInfo.isLogin));
        assertEquals(View.VISIBLE, shown(home, R.id.btn_login));
        // Logging in again with the same phone gives a different userId, so the old account is
        // gone on the server.
        assertNotEquals(uid, relogin(PHONE).getString("userId"));
    }

    @Test
    public void profileEditShowsOnServerAndMineTab() throws Exception {
        login(PHONE);
        ActivityController<HomeActivity> tab = mineTab();
        click(tab.get(), R.id.iv_head);
        UserInfoActivity info = start(tab.get(), UserInfoActivity.class);
        click(info, R.id.rl_user_nickname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("按摩达人");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView nickname = info.findViewById(R.id.tv_user_nickname);
        assertTrue(until(() -> "按摩达人".contentEquals(nickname.getText())));
        click(info, R.id.rl_user_sex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rb_me_gender_female).performClick();
        TextView sex = info.findViewById(R.id.tv_user_sex);
        assertTrue(until(() -> sex.getText().toString().equals(info.getString(R.string.sex_female))));

        click(info, R.id.rl_user_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_me_select_take_photo_camera).performClick();
        // A 300x300 bitmap in the "data" extra is the camera's reply; receiveResult delivers it
        // for the intent the camera option started.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, photo);
        // After upload, imgLink points at the test server's /img/ path, and the image can be
        // fetched there.
        assertTrue(until(() -> DeviceInfo.imgLink.startsWith("http://127.0.0.1:" + server.httpPort() + "/img/")));
        assertTrue(new URL(DeviceInfo.imgLink).openStream().readAllBytes().length > 0);

        // The fresh login shows that the nickname, sex and head image were saved on the server.
        JSONObject user = relogin(PHONE).getJSONObject("user");
        assertEquals("按摩达人", user.getString("nickname"));
        assertEquals(DeviceInfo.SEX_FEMALE, user.getString("sex"));
        assertEquals(DeviceInfo.imgLink, user.getString("headimgurl"));
        // Pausing and resuming the tab refreshes it, and tv_mine_phone then shows the nickname.
        tab.pause().resume();
        assertEquals("按摩达人", ((TextView) tab.get().findViewById(R.id.tv_mine_phone)).getText().toString());
    }

    @Test
    public void feedbackSent() throws Exception {
        login(PHONE);
        HomeActivity home = mineTab().get();
        click(home, R.id.ll_feedback);
        SuggestActivity suggest = start(home, SuggestActivity.class);
        // An empty submit shows suggest_empty and keeps the screen open.
        click(suggest, R.id.btn_suggest_submit);
        assertTrue(toast(R.string.suggest_empty));
        text(suggest, R.id.et_suggest, "希望增加定时功能");
        click(suggest, R.id.btn_suggest_submit);
        assertTrue(until(suggest::isFinishing));
        assertTrue(toast(R.string.suggest_success));
    }

    @Test
    public void usageHelpOpensItsWebPage() throws Exception {
        UseHelpActivity help = buildActivity(UseHelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.lv_use_help);
        // The help list loads after setup, so a non-empty list is waited for.
        assertTrue(until(() -> list.getCount() > 0));
        list.performItemClick(null, 0, 0);
        WebViewActivity page = start(help, WebViewActivity.class);
        // The web page title is the first item's toString.
        assertEquals(list.getItemAtPosition(0).toString(), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The first item loads help_login.html from the test server's /img/ path.
        assertEquals("http://127.0.0.1:" + server.httpPort() + "/img/help_login.html", url);
    }

    /** What the server answers for the page a web screen loads. */
    private static byte[] served(WebViewActivity page) throws Exception {
        // Opens the loaded URL and reads the whole body.
        return new URL(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()).openStream().readAllBytes();
    }

    /** Logs the phone in again and returns the user the server keeps. */
    private JSONObject relogin(String phone) throws Exception {
        // The code request's reply is not needed; the wait on server.code covers it.
        HttpService.getInstance().loginMessageCode(phone, new LoginTest.Reply());
        assertTrue(until(() -> server.code(phone) != null));
        LoginTest.Reply reply = new LoginTest.Reply();
        HttpService.getInstance().loginWithMessage(phone, server.code(phone), reply);
        assertTrue(until(() -> reply.data != null));
        // reply.data holds the login data as JSON text, with userId and user.
        return new JSONObject(reply.data.toString());
    }
}
