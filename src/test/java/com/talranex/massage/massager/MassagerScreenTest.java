package com.talranex.massage.massager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talranex.massage.AppTest;
import com.talranex.massage.util.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import fenrolix.com.taxilibrary.DeviceInfo;

/** What the massager screen tests share: ways to follow a screen and to set up programs. */
abstract class MassagerScreenTest extends AppTest {

    /**
     * This takes the intent off the queue, so a second call gives the following one.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T> EventBusEvent<T> sticky() {
        // EventBus keeps one sticky per class, so this is whichever EventBusEvent was posted last.
        // The caller's T must match its data.
        return EventBus.getDefault().getStickyEvent(EventBusEvent.class);
    }

    /**
     * Depth first, v itself before its children. Gives null when nothing matches.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps an entry in the minutes picker the editor shows. */
    static void pick(int index) {
        // Position and id are both the index; no row view is passed.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, index, index);
    }

    /** Sends one request to the stand-in as the logged-in user and gives back its data. */
    String post(String op, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/http" + op).openConnection();
        c.setDoOutput(true);
        // The data goes in as a JSON string inside the body, not as a nested object.
        c.getOutputStream().write(new JSONObject().fluentPut("token", DeviceInfo.token)
                .fluentPut("data", data.toJSONString()).toJSONString().getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data");
    }

    /** A DIY program of the logged-in user, saved (and uploaded) through the stand-in; gives its id. */
    int program(String name, String buwei, boolean upload) throws Exception {
        JSONObject saved = JSON.parseObject(post("/prescription/save", new JSONObject().fluentPut("name", name)
                .fluentPut("buwei", buwei).fluentPut("content", "[{\"category\":1,\"min\":3.0,\"number\":1}]")));
        if (upload) {
            post("/prescription/uploadPrescription", new JSONObject().fluentPut("id", saved.getIntValue("id")));
        }
        return saved.getIntValue("id");
    }
}
