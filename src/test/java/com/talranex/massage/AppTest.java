package com.talranex.massage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.talranex.massage.massager.CountDownService;
import com.talranex.massage.service.MyBleService;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.LeProxy;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenrolix.com.taxilibrary.AccessLayerHost;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;

/** The app under Robolectric with the server stand-in up on free ports, the setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected server.BackendServer server;

    /** Static state outlives a test: logged out, no sticky event, nothing chosen, no screen kept. */
    @Before
    public void startServer() throws Exception {
        DeviceInfo.getInstance().setIsLogin(false);
        EventBus.getDefault().removeAllStickyEvents();
        MyApplication.setIsSelected(false);
        ActivityManager.getInstance().getActivitys().clear();
        // Port 0 lets the system pick free ports, so runs do not clash.
        server = new server.BackendServer(0, 0);
        server.start();
        // Each host carries a "/http" path after the port, and both hosts point at the same
        // server.
        AccessLayerHost.getInstance().setHttpHost("127.0.0.1:" + server.httpPort() + "/http");
        AccessLayerHost.getInstance().setHttpsHost("127.0.0.1:" + server.httpsPort() + "/http");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The chair screen binds MyBleService and CountDownService; Robolectric binds only what is registered. */
    protected static void bindChairServices() throws Exception {
        Field proxy = LeProxy.class.getDeclaredField("instance"); // the binder LeProxy keeps outlives a test
        proxy.setAccessible(true);
        proxy.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // A freshly created service for each call, so no binder carries over from an earlier test.
        for (Class<? extends Service> s : Arrays.asList(MyBleService.class, CountDownService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, s), new ComponentName(app, s),
                    Robolectric.buildService(s).create().get().onBind(null));
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on it), at most 5 s. */
    protected static boolean until(BooleanSupplier condition) throws InterruptedException {
        // 100 tries of 50 ms: about 5 s of wall-clock time, plus the time spent idling.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition met on the last idle still counts.
        return condition.getAsBoolean();
    }

    /** Points the http host at a server that answers every request with status and body once the latch opens. */
    protected static CountDownLatch heldHost(int status, String body) throws Exception {
        CountDownLatch open = new CountDownLatch(1);
        // Port 0 picks a free port. With no executor set, requests run one at a time, so a held
        // request holds the later ones too.
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", exchange -> {
            // Read in full first, so the client's upload finishes before the reply is held.
            exchange.getRequestBody().readAllBytes();
            try {
                open.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the reply still goes out.
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body gives length 0, which this server sends as a chunked reply with no
            // data.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        held.start();
        // Only the plain host moves; the secure host still points at the server from startServer.
        AccessLayerHost.getInstance().setHttpHost("127.0.0.1:" + held.getAddress().getPort() + "/http");
        return open;
    }

    /** Lets the requests under way finish. */
    protected static void settle() throws InterruptedException {
        // The condition never holds, so this always runs the full 5 s and returns false.
        until(() -> false);
    }

    /** Logs a phone user in through the stand-in, and keeps the session as LoginPresenter does. */
    protected void login(String phone) throws Exception {
        // A one-element array lets the callback set the flag the waits read.
        final boolean[] done = new boolean[1];
        HttpService.getInstance().loginMessageCode(phone, callback(done, null));
        until(() -> done[0]);
        // Reset between the steps, or the second wait would return at once.
        done[0] = false;
        HttpService.getInstance().loginWithMessage(phone, server.code(phone), callback(done, phone));
        until(() -> done[0]);
    }

    private static NetworkCallback callback(final boolean[] done, final String phone) {
        return new NetworkCallback() {
            @Override
            public void onResponse(Object o, ResponseCommonParamsBean bean) {
                // phone is null for the code request, which keeps no session.
                if (phone != null) {
                    DeviceInfo.getInstance().setToken(bean.getToken());
                    // The user id comes from the reply body's JSON text.
                    DeviceInfo.getInstance().setUid(com.alibaba.fastjson.JSON.parseObject(o.toString()).getString("userId"));
                    DeviceInfo.getInstance().setPhoneNumber(phone);
                    DeviceInfo.getInstance().setIsLogin(true);
                }
                // Every outcome sets done, so a failure doesn't hold the wait for the full 5 s.
                done[0] = true;
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean bean) {
                done[0] = true;
            }

            @Override
            public void onErrorNetwork(String error) {
                done[0] = true;
            }
        };
    }
}
