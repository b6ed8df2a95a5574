/*
 * Drives the login, register and password-reset screens against the test server. The SMS and mail
 * codes are read back through server.code, and the results are checked in DeviceInfo's static
 * fields and in toasts. start() chains the screens: it asserts the class of the next started
 * activity and builds it from that intent, so each step runs with the extras the previous screen
 * set. click, text, toast, start and Reply are package-visible and shared with the other
 * user-centre tests; Reply keeps an HttpService callback's result so a test can call the service
 * directly and wait on its fields.
 */
package com.talranex.massage.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talranex.massage.AppTest;
import com.talranex.massage.R;
import com.talranex.massage.usercenter.login.OtherLoginActivity;
import com.talranex.massage.usercenter.register.EditMailActivity;
import com.talranex.massage.usercenter.register.SelectCountryActivity;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;

/** Phone, QQ and email login, mail register and password reset, and the format checks they rest on. */
public class LoginTest extends AppTest {

    @Test
    public void phoneLoginWithSmsCodeAfterAWrongCode() throws Exception {
        SelectCountryActivity select = buildActivity(SelectCountryActivity.class).setup().get();
        ListView countries = select.findViewById(R.id.lv_country);
        // The first country is picked, and the login screen is then opened from
        // SelectCountryActivity, which finishes together with it at the end.
        countries.performItemClick(null, 0, 0);
        LoginActivity login = start(select, LoginActivity.class);
        String code = sms(login, "13911112222");
        // Appending "0" makes the code wrong whatever it is, so the first attempt gets code_error
        // and the user stays logged out.
        text(login, R.id.et_login_testnumber, code + "0");
        click(login, R.id.btn_login_start);
        assertTrue(until(() -> toast(R.string.code_error)));
        assertFalse(DeviceInfo.isLogin);

        // The code from the one SMS is entered again and accepted, so a wrong attempt leaves that
        // code valid.
        text(login, R.id.et_login_testnumber, code);
        click(login, R.id.btn_login_start);
        assertTrue(until(login::isFinishing));
        assertTrue(DeviceInfo.isLogin);
        assertEquals("13911112222", DeviceInfo.phone);
        assertTrue(select.isFinishing());
    }

    @Test
    public void qqLoginThenBindPhone() throws Exception {
        // Tencent's static signedIn sets the account the QQ login gets back; the finally block
        // clears it so later tests do not see it.
        Tencent.signedIn = new JSONObject().put("openid", "qq-7").put("nickname", "小Q").put("gender", "男");
        try {
            LoginActivity login = buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.tv_login_qq);
            // The bind screen is started only after the QQ login reply, hence the wait.
            assertTrue(until(() -> shadowOf(login).peekNextStartedActivity() != null));
            BindPhoneActivity bind = start(login, BindPhoneActivity.class);
            text(bind, R.id.et_login_testnumber, sms(bind, "13922223333"));
            click(bind, R.id.btn_login_start);
            assertTrue(until(bind::isFinishing));
            assertTrue(DeviceInfo.isLogin);
            assertEquals("小Q", DeviceInfo.nickName);
            // The QQ profile gender "男" is stored as SEX_MALE.
            assertEquals(DeviceInfo.SEX_MALE, DeviceInfo.sex);
            assertEquals("13922223333", DeviceInfo.phone);
            assertTrue(login.isFinishing());

            // Returning, with another number left in the phone field: the account's own phone is kept.
            LoginActivity again = buildActivity(LoginActivity.class).setup().get();
            text(again, R.id.et_login_phone, "13600000000");
            click(again, R.id.tv_login_qq);
            // This account already has a bound phone, so the second QQ login finishes straight
            // away without opening the bind screen.
            assertTrue(until(again::isFinishing));
            assertEquals("13922223333", DeviceInfo.phone);
        } finally {
            Tencent.signedIn = null;
        }
    }

    @Test
    public void mailRegisterPasswordResetAndLogin() throws Exception {
        OtherLoginActivity other = buildActivity(OtherLoginActivity.class).setup().get();
        String mail = "amy@example.com";
        // Register and forgotten password both open EditMailActivity and are filled by the same
        // mailForm; only the toast afterwards tells which flow ran.
        click(other, R.id.tv_register);
        mailForm(start(other, EditMailActivity.class), mail, "secret1");
        assertTrue(toast(R.string.register_success));
        click(other, R.id.tv_forget_password);
        // The reset sets secret2, so the original password must now be refused.
        mailForm(start(other, EditMailActivity.class), mail, "secret2");
        assertTrue(toast(R.string.change_pwd_success));

        text(other, R.id.et_login_phone, mail);
        text(other, R.id.et_login_testnumber, "secret1");
        click(other, R.id.btn_login_start);
        // A wrong password shows text_mail_code_err, and the check below shows it also empties the
        // password field.
        assertTrue(until(() -> toast(R.string.text_mail_code_err)));
        assertEquals("", ((EditText) other.findViewById(R.id.et_login_testnumber)).getText().toString());
        text(other, R.id.et_login_testnumber, "secret2");
        click(other, R.id.btn_login_start);
        assertTrue(until(other::isFinishing));
        assertTrue(DeviceInfo.isLogin);
        assertEquals(mail, DeviceInfo.email);
        // With no nickname set, the mail address is used as the nickname.
        assertEquals(mail, DeviceInfo.nickName);
    }

    /** A bad phone number or mail address is refused before sending, the code button left usable. */
    @Test
    public void phoneAndMailFormatChecked() throws Exception {
        LoginActivity login = buildActivity(LoginActivity.class).setup().get();
        // The number has 11 digits and is still refused, so the format check tests more than
        // length.
        text(login, R.id.et_login_phone, "12345678901");
        click(login, R.id.btn_login_test);
        assertTrue(toast(R.string.phone_number_correct));
        // The code button stays enabled, so no countdown started and no request was sent.
        assertTrue(login.findViewById(R.id.btn_login_test).isEnabled());

        OtherLoginActivity other = buildActivity(OtherLoginActivity.class).setup().get();
        // An address without "@" is refused on the login tap before any request.
        text(other, R.id.et_login_phone, "amy.example.com");
        text(other, R.id.et_login_testnumber, "secret1");
        click(other, R.id.btn_login_start);
        assertTrue(toast(R.string.mail_number_correct));

        EditMailActivity register = buildActivity(EditMailActivity.class).setup().get();
        text(register, R.id.et_mail, "amy@");
        // Resetting clears the same toast shown above, so the check below passes only if this
        // click showed it.
        ShadowToast.reset();
        click(register, R.id.btn_mail_code);
        assertTrue(toast(R.string.mail_number_correct));
        assertTrue(register.findViewById(R.id.btn_mail_code).isEnabled());
    }

    /** Types the phone, asks for the SMS code and returns the code the server sent. */
    private String sms(Activity a, String phone) throws Exception {
        text(a, R.id.et_login_phone, phone);
        click(a, R.id.btn_login_test);
        // server.code stays null until the SMS request reaches the server, so it is polled.
        assertTrue(until(() -> server.code(phone) != null));
        return server.code(phone);
    }

    /**
     * Asks for a mail code, waits for it, enters the code and password, and submits; the form
     * finishing is the sign of success.
     */
    private void mailForm(EditMailActivity form, String mail, String password) throws Exception {
        text(form, R.id.et_mail, mail);
        click(form, R.id.btn_mail_code);
        assertTrue(until(() -> server.code(mail) != null));
        text(form, R.id.et_mail_code, server.code(mail));
        text(form, R.id.et_mail_password, password);
        click(form, R.id.btn_mail_submit);
        assertTrue(until(form::isFinishing));
    }

    static <T extends Activity> T start(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each call moves on to the next
        // started screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is checked before building, so a wrong screen fails here with both class
        // names.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return buildActivity(type, next).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static boolean toast(int id) {
        // Only the latest toast is compared; earlier toasts with the same text cannot satisfy a
        // later check unless nothing newer was shown.
        return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    /** Keeps what a request answered: the data on success, the envelope either way. */
    static class Reply extends NetworkCallback {
        /**
         * Stays null until a successful reply; a null payload is stored as "", so callers can wait
         * on data != null either way.
         */
        Object data;
        ResponseCommonParamsBean params;

        @Override
        public void onResponse(Object o, ResponseCommonParamsBean params) {
            data = o == null ? "" : o;
            this.params = params;
        }

        @Override
        public void onErrorResponse(ResponseCommonParamsBean params) {
            // An error reply sets only the envelope and leaves data null, so a wait on data fails
            // rather than passing.
            this.params = params;
        }

        /**
         * Network errors set neither field.
         */
        @Override
        public void onErrorNetwork(String e) {
        }
    }
}
