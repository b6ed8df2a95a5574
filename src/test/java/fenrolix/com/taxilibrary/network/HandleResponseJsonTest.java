/*
 * Runs the library's HTTP calls against a JDK HttpServer on a free loopback port that answers any
 * path with a JSON envelope built from the fields code and data, so a test chooses the reply by
 * setting them before the call. Replies arrive on Volley threads and callbacks are delivered on
 * the main looper, so await polls result while idling that looper. Callback and ListCallback write
 * what they receive into the shared result field, turning errors into strings that start with
 * "error" or "network" so a test can tell which branch ran. JUnit builds a new instance per test
 * method, so these fields start fresh in every test.
 */
package fenrolix.com.taxilibrary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import fenrolix.com.taxilibrary.AccessLayerHost;
import fenrolix.com.taxilibrary.BaseApplication;
import fenrolix.com.taxilibrary.bean.AppUpdate;
import fenrolix.com.taxilibrary.bean.HealthInfoListBean;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.biz.NetworkListCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.network.http.Protocal;
import fenrolix.com.taxilibrary.network.impl.VolleyHttpImpl;
import fenrolix.com.taxilibrary.utils.CheckStatusUtil;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** HandleResponseJson's dispatch of a server reply through HttpService and VolleyHttpImpl. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HandleResponseJsonTest {
    private HttpServer server;
    private String data;
    /**
     * Only the token test changes this; the others get a success code.
     */
    private int code = CheckStatusUtil.SUCCESS;
    /**
     * Stays null until a callback fires; await stops polling once it is set.
     */
    private Object result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when the host is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read and ignored; the reply depends only on code, data and the
            // request path.
            exchange.getRequestBody().readAllBytes();
            String body;
            try {
                // data is put as a string value even when it holds JSON text, so "[{...}]" reaches
                // the library as a quoted string; op echoes the request path. When data is null,
                // org.json's put leaves the key out.
                body = new JSONObject().put("code", code).put("messageId", 1).put("version", 1).put("platform", 1)
                        .put("op", exchange.getRequestURI().getPath()).put("token", "t").put("data", data).toString();
            } catch (Exception e) {
                // JSONException is checked in this org.json and HttpHandler.handle may only throw
                // IOException, hence the wrapping.
                throw new RuntimeException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count: "颈椎" is 2 characters
            // but 6 bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Every HttpService call made later in the test goes to this server through this host
        // setting.
        AccessLayerHost.getInstance().setHttpHost("127.0.0.1:" + server.getAddress().getPort() + "/http");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 seconds; on timeout it returns null, so the assertion
     * fails instead of hanging.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * Tests use anonymous subclasses such as new Callback<AppUpdate>() { }, which keep the type
     * argument in the class's generic superclass; the raw and typed tests show that parsing
     * follows that argument.
     */
    private class Callback<T> extends NetworkCallback<T> {
        @Override
        public void onResponse(T response, ResponseCommonParamsBean params) {
            result = response;
        }

        @Override
        public void onErrorResponse(ResponseCommonParamsBean params) {
            // For example, a reply with code c and data "token失效" becomes "error c token失效".
            result = "error " + params.getCode() + " " + params.getErrorStr();
        }

        @Override
        public void onErrorNetwork(String error) {
            result = "network " + error;
        }
    }

    private class ListCallback extends NetworkListCallback<HealthInfoListBean> {
        @Override
        public void onResponse(List<HealthInfoListBean> list, ResponseCommonParamsBean params) {
            result = list;
        }

        @Override
        public void onErrorResponse(ResponseCommonParamsBean params) {
            result = "error";
        }

        @Override
        public void onErrorNetwork(String error) {
            result = "network " + error;
        }
    }

    @Test
    public void negativeCodeReachesOnErrorResponse() throws Exception {
        // The reply's data carries the error text, which is expected back as the envelope's error
        // string.
        code = AppErrorEnums.APP_TOKEN_INVALID.getCode();
        data = "token失效";
        HttpService.getInstance().getFind(new Callback<Object>() { });
        assertEquals("error " + code + " token失效", await());
    }

    @Test
    public void typedCallbackGetsParsedBean() throws Exception {
        // Extra fields such as updateForce are present, but only vName and lowestVersion are
        // checked.
        data = "{\"version\":7,\"vName\":\"1.7\",\"updateForce\":1,\"lowestVersion\":5}";
        HttpService.getInstance().update("0", new Callback<AppUpdate>() { });
        AppUpdate update = (AppUpdate) await();
        assertEquals("1.7", update.getVName());
        assertEquals(5, update.getLowestVersion());
    }

    @Test
    public void rawCallbackGetsDataString() throws Exception {
        data = "[{\"id\":3,\"title\":\"颈椎\"}]";
        // With no type argument the data string is passed through unparsed and must equal the
        // server's text exactly.
        HttpService.getInstance().getFind(new Callback() { });
        assertEquals(data, await());
    }

    @Test
    public void listCallbackGetsParsedList() throws Exception {
        data = "[{\"id\":3,\"title\":\"颈椎\"},{\"id\":4,\"title\":\"腰椎\"}]";
        // The page arguments do not change the reply, since the handler ignores the request.
        HttpService.getInstance().tempInformationList(1, 2, new ListCallback());
        List<?> list = (List<?>) await();
        assertEquals("腰椎", ((HealthInfoListBean) list.get(1)).getTitle());
    }

    @Test
    public void replyOrDataThatDoesNotParseIsAnError() throws Exception {
        // Calling the constructor directly runs synchronously, so result is already set without
        // await; non-JSON text must go to onErrorNetwork.
        new HandleResponseJson("<html>502 Bad Gateway</html>", new Callback<Object>() { });
        assertTrue(String.valueOf(result), String.valueOf(result).startsWith("network "));
        result = null;
        // An array where AppUpdate expects an object must also end in onErrorNetwork.
        data = "[1]";
        HttpService.getInstance().update("0", new Callback<AppUpdate>() { });
        assertTrue(String.valueOf(await()), String.valueOf(result).startsWith("network "));
        result = null;
        // And an object where a list is expected must do the same.
        data = "{\"id\":3}";
        HttpService.getInstance().tempInformationList(1, 2, new ListCallback());
        assertTrue(String.valueOf(await()), String.valueOf(result).startsWith("network "));
    }

    @Test
    public void getRepAsTheFirstRequestReadsUtf8() throws Exception {
        data = "颈椎";
        // getRep takes a full URL rather than the configured host and hands back the whole
        // envelope as text, which is parsed here to check the Chinese data survived as UTF-8.
        HttpService.getInstance().getRep("http://127.0.0.1:" + server.getAddress().getPort() + "/rep", new Callback<Object>() { });
        assertEquals("颈椎", new JSONObject((String) await()).getString("data"));
    }

    @Test
    public void failedBitmapDownloadsAreReportedOnTheMainThread() throws Exception {
        // Binding to port 0 and closing at once yields a port with nothing listening, so the
        // connection is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Protocal protocal = new Protocal();
        protocal.setHost("http://127.0.0.1:" + closed + "/img");
        protocal.setHeaderMap(new HashMap<>());
        protocal.setParamsJson(new JSONObject());
        HttpService.HttpCallBack<Bitmap> callBack = new HttpService.HttpCallBack<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                result = "bitmap";
            }

            @Override
            public void onErrorResponse(String error) {
                // Records the thread the failure arrives on; both download methods must report on
                // the main looper.
                result = Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
            }
        };
        VolleyHttpImpl http = new VolleyHttpImpl(RuntimeEnvironment.getApplication());
        http.getBitmap(protocal, callBack);
        assertEquals("main", await());
        // Cleared so the second await waits for downloadImage's own callback rather than the
        // earlier value.
        result = null;
        http.downloadImage(protocal, callBack);
        assertEquals("main", await());
    }
}
