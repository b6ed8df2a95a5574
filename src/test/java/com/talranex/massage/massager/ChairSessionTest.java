/*
 * Runs MassagerActivity against a Chair object that advertises, accepts the connection and records
 * every frame written to it as a hex string in getFrames. The tests therefore compare the exact
 * frame sequences sent. open() stores the screen's controller in a field that text, click and
 * closeScreen all read, so open must come before those helpers. Each action is followed by idle(),
 * which runs the main looper's pending work. Timers such as the scan timeout and the session
 * countdown are driven by advancing virtual time with idleFor. The server field and login, until
 * and bindChairServices are inherited from AppTest.
 */
package com.talranex.massage.massager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.talranex.massage.AppTest;
import com.talranex.massage.R;
import com.talranex.massage.bean.PositionBean;
import com.talranex.massage.massager.command.Command;
import com.talranex.massage.massager.model.DIYProgramBean;
import com.talranex.massage.service.MyBleService;
import com.talranex.massage.usercenter.RedPacketTest;
import com.talranex.massage.util.ClientManager;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.util.eventbus.EventType;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import chair.Chair;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/** The chair screen driving the chair stand-in through MyBleService, with CountDownService timing the session. */
public class ChairSessionTest extends AppTest {
    /**
     * These frames are expected in several tests and are compared as exact strings, so spacing and
     * case matter.
     */
    private static final String CHECK_POWER = "0F 0F 00 07 01 00 00 00 0D 0A";
    private static final String LEVEL_0 = "0F 0F 00 03 06 72 00 00 0D 0A";
    private static final String STOP = "0F 0F 00 05 02 00 00 00 0D 0A";
    private Application app;
    /**
     * A new Chair is made for each test, so its frame log starts empty every time.
     */
    private Chair chair;
    /**
     * Set by open(); a later open() replaces it, and only the latest screen is torn down in
     * closeScreen.
     */
    private ActivityController<MassagerActivity> controller;

    @Before
    public void bindServices() throws Exception {
        bindChairServices();
        app = RuntimeEnvironment.getApplication();
        // A phone with Bluetooth LE, as MassagerActivity.initBle asks.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        chair = new Chair();
    }

    @After
    public void closeScreen() {
        // Null when a test never opened the screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A body part chosen (the sticky event PositionAdapter posts), then connect, start, intensity, pause/resume, battery, end. */
    @Test
    public void session() throws Exception {
        login("13900000004");
        // Sent before the screen exists, so only a sticky delivery can reach MassagerActivity when
        // it is created.
        EventBusUtil.sendStickyEvent(waist());
        open();
        assertEquals("腰部", text(R.id.tv_program));
        ImageView paste = controller.get().findViewById(R.id.iv_paste);
        // getCreatedFromResId shows the image came from the body part's paste drawable set in
        // waist().
        assertEquals(R.drawable.pos_yao_paste, shadowOf(paste.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.chair_scanning), text(R.id.tv_state));

        chair.advertise();
        // Two advertisements from the same chair still produce a single entry in the device list.
        chair.advertise();
        idle();
        ListView devices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(null, 0, 0);
        idle();
        assertEquals(app.getString(R.string.chair_connected, Chair.NAME), text(R.id.tv_state));
        assertEquals(app.getString(R.string.chair_power, 80), text(R.id.tv_power));
        // On connect, the expected frames are the power check, every line of the jianyao.txt asset
        // in order, then the level-0 frame. The asset is read here so the expectation follows the
        // file.
        List<String> sent = new ArrayList<>(Arrays.asList(CHECK_POWER));
        sent.addAll(Files.readAllLines(Paths.get("src/main/assets/jianyao.txt")));
        sent.add(LEVEL_0);
        assertEquals(sent, chair.getFrames());
        // A body part session starts its countdown at 20:00.
        assertEquals("20:00", text(R.id.tv_time));

        click(R.id.tv_level_add);
        assertEquals("1", text(R.id.tv_level));
        click(R.id.tv_level_dec);
        click(R.id.tv_level_dec);
        assertEquals("0", text(R.id.tv_level));
        assertEquals(Arrays.asList("0F 0F 00 03 06 EC 00 00 0D 0A", LEVEL_0, LEVEL_0), lastFrames(3));

        click(R.id.tv_pause);
        assertEquals(app.getString(R.string.chair_resume), text(R.id.tv_pause));
        click(R.id.tv_pause);
        assertEquals(app.getString(R.string.chair_pause), text(R.id.tv_pause));
        click(R.id.tv_stop);
        assertEquals(Arrays.asList("0F 0F 00 05 01 00 00 00 0D 0A", "0F 0F 00 05 00 00 00 00 0D 0A", STOP), lastFrames(3));
        assertEquals("00:00", text(R.id.tv_time));

        // The session log is posted asynchronously, so until waits for exactly one entry, reading
        // the list under the server's lock.
        List<JSONObject> logs = server.logs();
        assertTrue(until(() -> { synchronized (server) { return logs.size() == 1; } }));
        JSONObject log = logs.get(0).getJSONObject("data");
        assertEquals(DeviceInfo.uid, logs.get(0).getString("userId"));
        // nameFlag and refId carry the id 5 and refId 12 set in waist(), advertisData carries the
        // chair's name, and name carries the part name.
        assertEquals(Arrays.asList(1, 5, 12, Chair.NAME, "腰部"), Arrays.asList(log.getInteger("category"),
                log.getInteger("nameFlag"), log.getInteger("refId"), log.getString("advertisData"), log.getString("name")));
    }

    /** The remembered chair is connected without a scan; a lost link and Bluetooth turned off reset the screen. */
    @Test
    public void linkLostAndBluetoothOff() throws Exception {
        // With a stored address, the screen connects to that chair without scanning, as the power
        // reading on the next check shows.
        PreferencesUtils.putString(ClientManager.KEY_ADDRESS, Chair.ADDRESS);
        MassagerActivity activity = open();
        assertEquals(app.getString(R.string.chair_power, 80), text(R.id.tv_power));

        // The adapter is disabled before the STATE_OFF broadcast, so anything that queries the
        // adapter sees it off as well.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        bluetoothOff();
        assertEquals(app.getString(R.string.chair_disconnected), text(R.id.tv_state));
        assertEquals(app.getString(R.string.chair_no_power), text(R.id.tv_power));
        // The latest GATT for the chair is the live link; reporting its disconnection produces the
        // lost-link toast.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Chair.ADDRESS)).getBluetoothGatts();
        shadowOf(gatts.get(gatts.size() - 1)).notifyDisconnection(Chair.ADDRESS);
        idle();
        assertEquals("连接断开", ShadowToast.getTextOfLatestToast());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the Bluetooth-off dialog asks the system to enable Bluetooth
        // through startActivityForResult.
        idle();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // The adapter is turned on before RESULT_OK is delivered, so the reconnect that follows
        // finds Bluetooth enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(app.getString(R.string.chair_connected, Chair.NAME), text(R.id.tv_state));

        // This time the negative button of the dialog closes the whole screen.
        bluetoothOff();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A DIY program (event TYPE_MASSAGE_PROGRAM) chosen while connected goes out at once: start, one wave frame a whole minute, end.
     * Run to its end, it credits the massage task; pause and stop then send nothing. A body part chosen next, on
     * the screen opened again while still connected, reaches the chair whole.
     */
    @Test
    public void diyProgramWhileConnected() throws Exception {
        // Sets up the account through RedPacketTest.wechat; its massage-task count is read from
        // the red bag popup at the end.
        RedPacketTest.wechat("wx-5", "union-5");
        PreferencesUtils.putString(ClientManager.KEY_ADDRESS, Chair.ADDRESS);
        open();
        DIYProgramBean program = new DIYProgramBean();
        program.setName("我的方案");
        program.setBuwei("5");
        program.setInfos(Arrays.asList(info(Command.WAVE_FANG, 2.5f), info(Command.WAVE_ZHENGXIAN, 1)));
        EventBusEvent<DIYProgramBean> event = new EventBusEvent<>(EventType.TYPE_MASSAGE_PROGRAM);
        event.setData(program);
        EventBusUtil.sendStickyEvent(event);
        // The program reaches the screen already open and connected, so it is sent at once,
        // without a reconnect.
        idle();
        String fang = "0F 0F 07 00 1F 00 6A 07 00 05 00 FA 03 0D 0A";
        // The last six frames are the start frame, the three wave frames, the end frame and the
        // level-0 frame.
        assertEquals(Arrays.asList("0F 0F 00 01 03 00 04 00 0D 0A", fang, fang, "0F 0F 03 00 10 00 2A 03 00 31 00 2A 0B 0D 0A",
                "0F 0F 00 02 03 00 04 00 0D 0A", LEVEL_0), lastFrames(6));
        assertEquals("我的方案", text(R.id.tv_program));
        assertEquals("03:00", text(R.id.tv_time));

        // Advancing four virtual minutes runs the 3-minute countdown to its end, which sends STOP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals("00:00", text(R.id.tv_time));
        int frames = chair.getFrames().size();
        assertEquals(STOP, chair.getFrames().get(frames - 1));
        // After the end, pause and stop add no frames, and the pause label does not change.
        click(R.id.tv_pause);
        click(R.id.tv_stop);
        assertEquals(frames, chair.getFrames().size());
        assertEquals(app.getString(R.string.chair_pause), text(R.id.tv_pause));
        click(R.id.iv_red_bag);
        TextView done = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dtv_anmo).findViewById(R.id.tv_count);
        // The task count comes from the server asynchronously, so until polls until the massage
        // task shows 1.
        assertTrue(until(() -> "1".contentEquals(done.getText())));

        // The chair stays connected across the teardown, so reopening needs no scan.
        controller.pause().stop().destroy();
        EventBusUtil.sendStickyEvent(waist());
        open();
        List<String> sent = new ArrayList<>(Arrays.asList(CHECK_POWER));
        sent.addAll(Files.readAllLines(Paths.get("src/main/assets/jianyao.txt")));
        sent.add(LEVEL_0);
        // Earlier frames remain in the log, so only its tail is compared with the whole waist
        // program.
        assertEquals(sent, lastFrames(sent.size()));
        assertEquals("20:00", text(R.id.tv_time));
    }

    /** No chair answering the scan for 15 s: the screen says so, and tapping the state scans again. */
    @Test
    public void scanTimesOut() throws Exception {
        open();
        // Fifteen seconds of virtual time with no advertisement triggers the scan timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("扫描超时", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.chair_disconnected), text(R.id.tv_state));
        // Tapping the state text restarts the scan; an advertisement afterwards brings up the
        // device popup again.
        click(R.id.tv_state);
        chair.advertise();
        idle();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** 腰部 chosen: the sticky event PositionAdapter posts. */
    private static EventBusEvent<PositionBean> waist() {
        // The id 5 and refId 12 are the values the session log is expected to report.
        PositionBean part = new PositionBean();
        part.setId(5);
        part.setName("腰部");
        part.setRefId(12);
        part.setPasteimgRes(R.drawable.pos_yao_paste);
        // Built without a type code, unlike the TYPE_MASSAGE_PROGRAM event used for DIY programs.
        EventBusEvent<PositionBean> chosen = new EventBusEvent<>();
        chosen.setData(part);
        return chosen;
    }

    private MassagerActivity open() {
        // setup runs create, start and resume; the idle that follows lets the screen's posted
        // Bluetooth work run before the test continues.
        controller = Robolectric.buildActivity(MassagerActivity.class, new Intent(app, MassagerActivity.class)).setup();
        idle();
        return controller.get();
    }

    private void bluetoothOff() {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
    }

    private static DIYProgramBean.Info info(int category, float min) {
        DIYProgramBean.Info info = new DIYProgramBean.Info();
        info.setCategory(category);
        info.setMin(min);
        return info;
    }

    private List<String> lastFrames(int n) {
        List<String> frames = chair.getFrames();
        // subList throws if fewer than n frames were recorded.
        return frames.subList(frames.size() - n, frames.size());
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        // Idling after the click lets the handler's posted work finish before the caller asserts.
        idle();
    }

    private static void idle() {
        // Runs only work that is already due; the clock does not advance, so timers need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
