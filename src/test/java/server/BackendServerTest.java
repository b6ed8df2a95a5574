/*
 * Drives HttpService as the app does, against a BackendServer started on loopback before each test
 * and stopped after it, so issued codes and tokens do not carry over between tests. No @Config
 * names an application here, so setUp initializes the preferences and HttpService's context itself
 * and points both the HTTP and the HTTPS host at the server. Reply records what a NetworkCallback
 * receives, and call issues a request with a fresh Reply and polls the main looper until a
 * callback has fired.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import fenrolix.com.taxilibrary.AccessLayerHost;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.HealthInfoListBean;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.AppErrorEnums;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.biz.NetworkListCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.CheckStatusUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library, as the app uses it, against the backend stand-in started in-process. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0, 0);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Done here because the default Robolectric application does not set these up.
        PreferencesUtils.init(app);
        HttpService.getInstance().initContext(app);
        // The HTTP host carries an /http path segment, while the HTTPS host is host and port only.
        AccessLayerHost.getInstance().setHttpHost("127.0.0.1:" + server.httpPort() + "/http");
        AccessLayerHost.getInstance().setHttpsHost("127.0.0.1:" + server.httpsPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the library hands the app: the data and the envelope. */
    private static class Reply extends NetworkCallback {
        /**
         * Set last in every callback, so once await sees it the data and envelope are already
         * stored.
         */
        boolean done;
        Object data;
        /**
         * onErrorNetwork leaves this null and puts the error text in data instead.
         */
        ResponseCommonParamsBean params;

        @Override
        public void onResponse(Object o, ResponseCommonParamsBean p) {
            data = o;
            params = p;
            done = true;
        }

        @Override
        public void onErrorResponse(ResponseCommonParamsBean p) {
            params = p;
            done = true;
        }

        @Override
        public void onErrorNetwork(String error) {
            data = error;
            done = true;
        }
    }

    /**
     * Returns the reply even if no callback fired within the wait.
     */
    private static Reply call(Consumer<Reply> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        await(() -> reply.done);
        return reply;
    }

    /** Volley answers on its own threads and delivers on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 seconds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void smsLoginIssuesTheTokenUserPathsTake() throws Exception {
        HttpService hs = HttpService.getInstance();
        String phone = "13912345678";
        // With no token stored, a user path is expected to be refused with the token-invalid code.
        assertEquals(AppErrorEnums.APP_TOKEN_INVALID.getCode(), call(hs::getUserDiyProgram).params.getCode());

        assertEquals(CheckStatusUtil.SUCCESS, call(r -> hs.loginMessageCode(phone, r)).params.getCode());
        // Reads the code the server issued for this phone directly, in place of an SMS.
        String code = server.code(phone);
        assertNotNull(code);
        // Appending "1" guarantees a code that differs from the issued one.
        Reply wrong = call(r -> hs.loginWithMessage(phone, code + "1", r));
        assertEquals(AppErrorEnums.APP_CODE_WRONG.getCode(), wrong.params.getCode());

        Reply login = call(r -> hs.loginWithMessage(phone, code, r));
        // The login data is JSON text whose user object echoes the phone that logged in.
        assertEquals(phone, new JSONObject(login.data.toString()).getJSONObject("user").getString("phone"));
        // The token comes from the reply envelope; once stored, the same user path that was
        // refused now answers with an empty list.
        DeviceInfo.getInstance().setToken(login.params.getToken());
        assertEquals("[]", call(hs::getUserDiyProgram).data);
    }

    @Test
    public void healthInfoListIsTyped() throws Exception {
        // A one-element array lets the anonymous callback hand its list out, since captured locals
        // must be effectively final.
        List<?>[] got = new List<?>[1];
        HttpService.getInstance().tempInformationList(1, 11, new NetworkListCallback<HealthInfoListBean>() {
            @Override
            public void onResponse(List<HealthInfoListBean> list, ResponseCommonParamsBean params) {
                got[0] = list;
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
            }

            @Override
            public void onErrorNetwork(String error) {
            }
        });
        // The error callbacks do nothing, so a failed request leaves got[0] null after the wait.
        await(() -> got[0] != null);
        assertEquals(2, got[0].size());
        HealthInfoListBean first = (HealthInfoListBean) got[0].get(0);
        assertEquals("饭后散步的好处", first.getTitle());
        // The server builds image URLs from its own HTTP port, so only the suffix is compared.
        assertTrue(first.getImg().endsWith(":" + server.httpPort() + "/img/article.png"));
    }
}
