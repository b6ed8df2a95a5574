/*
 * Runs several library singletons under Robolectric with BaseApplication as the application, so
 * the preference store and the request queue it sets up at start are ready before any test body
 * runs. The tests share process-wide singletons (DeviceInfo, FamilyUserCache, Cache.INSTANCE,
 * EventSubject, Notify), so most of them put back what they change: the login flag is cleared, the
 * collected news item is deleted and the observer is removed in a finally block. The SSL test
 * starts an in-process BackendServer and handshakes with its HTTPS port through two factories that
 * differ only in their trust store.
 */
package fenrolix.com.taxilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fenrolix.com.taxilibrary.bean.HealthInfoListBean;
import fenrolix.com.taxilibrary.bean.temp.FamilyUserBean;
import fenrolix.com.taxilibrary.bean.temp.ShareUserBean;
import fenrolix.com.taxilibrary.model.FamilyUserCache;
import fenrolix.com.taxilibrary.observer.Notify;
import fenrolix.com.taxilibrary.observer.impl.EventObserver;
import fenrolix.com.taxilibrary.observer.impl.EventSubject;
import fenrolix.com.taxilibrary.utils.MySSLSocketFactory;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** Preferences, the news collection cache, event delivery and the SSL factory, with BaseApplication's set-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LibraryTest {

    @Test
    public void preferencesRoundTrip() {
        // Mixed Chinese and ASCII text shows that non-ASCII characters come back from the
        // preferences unchanged.
        PreferencesUtils.putString("searchTT", "按摩 massage");
        assertEquals("按摩 massage", PreferencesUtils.getString("searchTT"));
        // Only checks that the application built a queue during start-up, not what it holds.
        assertNotNull(BaseApplication.getInstance().getQueue());
    }

    /**
     * Only the id is read by the assertions; the name carries the id ("成员2" for id 2) so members
     * are told apart.
     */
    private static FamilyUserBean member(int id) {
        return new FamilyUserBean(id, "成员" + id, 0, "1990-01-01", 170, 60, "家人");
    }

    /** The pressure and glucose defaults keep their own slots; a device remembers its member; a member who leaves the list is no longer the last one. */
    @Test
    public void familyChoicesKeepTheirSlots() {
        // The cache is driven with the login flag on; it is cleared again at the end because
        // DeviceInfo is shared with other tests.
        DeviceInfo.getInstance().setIsLogin(true);
        FamilyUserCache cache = FamilyUserCache.getInstance();
        cache.saveFamilyUserBeanList(new ArrayList<>(Arrays.asList(member(1), member(2))));
        cache.saveLastUser(member(2));
        // No pressure or glucose member was saved, so both are expected to fall back to the first
        // member in the list (id 1), while the last user is the one saved explicitly (id 2).
        assertEquals(1, cache.getPressureUser().getId());
        assertEquals(1, cache.getGlucoseUser().getId());
        assertEquals(2, cache.getLastUser().getId());

        // No member is passed, so the device is expected to be bound to the current last user, id
        // 2.
        cache.saveTempDeviceName("IM07-Chair");
        assertEquals(2, cache.getTempDeviceUser("IM07-Chair").getId());

        // The new list drops member 2, so the last user is expected to fall back to the remaining
        // member, id 1.
        cache.saveFamilyUserBeanList(new ArrayList<>(Arrays.asList(member(1))));
        assertEquals(1, cache.getLastUser().getId());
        DeviceInfo.getInstance().setIsLogin(false);
    }

    @Test
    public void shareUserWithoutNicknameMatchesByPhone() {
        // An empty bean (both fields null) must not match, yet a null nickname with the same phone
        // must, so a missing nickname is compared on phone alone.
        assertFalse(new ShareUserBean("妈妈", "13800000001").equals(new ShareUserBean()));
        assertTrue(new ShareUserBean("妈妈", "13800000001").equals(new ShareUserBean(null, "13800000001")));
    }

    /**
     * Returns a new instance on every call, with id 7, a fixed title and createTime 1000.
     */
    private static HealthInfoListBean news() {
        HealthInfoListBean bean = new HealthInfoListBean();
        bean.setId(7);
        bean.setTitle("颈椎保健");
        bean.setCreateTime(1000L);
        return bean;
    }

    @Test
    public void collectedNewsIsFoundAndRemovedByAFreshCopy() {
        HealthInfoListBean collected = news();
        // The stored copy gets a different createTime from the fresh copies (1000), so the lookup
        // and the delete below must match on other fields such as id or title.
        collected.setCreateTime(System.currentTimeMillis());
        Cache.INSTANCE.addNewsCollect(collected);

        assertTrue(Cache.INSTANCE.newsCollected(news()));
        Cache.INSTANCE.deleteNewsCollect(news());
        assertFalse(Cache.INSTANCE.newsCollected(news()));
        // Also assumes the cache held no other collected news before this test.
        assertTrue(Cache.INSTANCE.getNewsCollectList().isEmpty());
    }

    @Test
    public void notifyReachesEventSubjectObserver() {
        final List<String> got = new ArrayList<>();
        EventObserver observer = new EventObserver() {
            @Override
            public void onChange(String eventType, byte[] data) {
                got.add(eventType);
            }
        };
        // SYSTEM_NETWORK_OK is not in the registered list, so receiving exactly one event shows
        // that unregistered types are filtered out.
        EventSubject.getInstance().registerObserver(observer, new String[]{"SYSTEM_LOGING_SUCCESS", "SYSTEM_LOGOUT"});
        try {
            Notify.getInstance().notifyChange("SYSTEM_LOGING_SUCCESS");
            Notify.getInstance().notifyChange("SYSTEM_NETWORK_OK");
            // Delivery is expected to be posted to the main looper; idling it runs the queued
            // callbacks before the assertions read the list.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, got.size());
            assertEquals("SYSTEM_LOGING_SUCCESS", got.get(0));
        } finally {
            // Removing in finally keeps the shared subject from calling this observer in later
            // tests even when an assertion fails.
            EventSubject.getInstance().removeObserver(observer);
        }
    }

    /**
     * Layers TLS over a plain loopback socket; autoClose true makes closing the SSL socket close
     * the plain one too. A refused connection and a rejected certificate chain both surface as
     * IOException and give false.
     */
    private static boolean handshakes(MySSLSocketFactory factory, int port) {
        try (SSLSocket socket = (SSLSocket) factory.createSocket(new Socket("127.0.0.1", port), "127.0.0.1", port, true)) {
            socket.startHandshake();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void sslFactoryChecksTheChainAgainstItsTrustStore() throws Exception {
        // Both ports are given as 0 and the HTTPS port is read back with httpsPort() after start.
        BackendServer server = new BackendServer(0, 0);
        server.start();
        try {
            // Loaded with a null stream and password, this store holds no certificates, so a
            // factory built on it has nothing to trust the server's chain with and the handshake
            // must fail.
            KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
            empty.load(null, null);
            // The default store is the stand-in's keystore in the test runs.
            assertTrue(handshakes(new MySSLSocketFactory((KeyStore) null), server.httpsPort()));
            assertFalse(handshakes(new MySSLSocketFactory(empty), server.httpsPort()));
        } finally {
            server.stop();
        }
    }
}
