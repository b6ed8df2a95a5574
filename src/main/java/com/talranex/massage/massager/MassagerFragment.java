/*
 * Drives a Bluetooth LE massager from one screen. MyBleService reports scan results and connection
 * steps as local broadcasts. The receiver lists scanned devices itself and passes everything else
 * to the presenter, which calls back onConnect, sendNext, showPower and the rest. A chosen program
 * arrives as a sticky event. It is either written at once or kept in mProgram until onConnect
 * sends it behind the power query. When the batch finishes writing, sendNext starts the countdown
 * in CountDownService, whose tick and end events then update the time and send STOP.
 */
package com.talranex.massage.massager;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talranex.massage.R;
import com.talranex.massage.bean.PositionBean;
import com.talranex.massage.massager.command.Command;
import com.talranex.massage.massager.help.MassagerHelpActivity;
import com.talranex.massage.massager.model.DIYProgramBean;
import com.talranex.massage.service.MyBleService;
import com.talranex.massage.util.BluetoothUtil;
import com.talranex.massage.util.ClientManager;
import com.talranex.massage.util.LeProxy;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.util.eventbus.EventType;
import com.talranex.massage.view.MassagerDeviceListPopupWindow;
import com.talranex.massage.view.RedBagPopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

/**
 * 按摩页：找按摩仪并连接，发送选中的方案，调强度、暂停/继续/停止、保温，显示电量和剩余时间
 */
public class MassagerFragment extends Fragment implements MassagerContract.View {
    /**
     * saveLog 的 category：部位方案 1，自定义方案 2
     */
    private static final int CATEGORY_POSITION = 1;
    /**
     * Used, like CATEGORY_POSITION, as saveLog's category in sendNext.
     */
    private static final int CATEGORY_DIY = 2;
    /**
     * Command.getWavePowerCommand 能给出的最高强度
     */
    private static final int MAX_LEVEL = 48;

    /**
     * Must be set through setPresenter before any broadcast or finished write arrives. The
     * MassagerPresenter constructor does this.
     */
    private MassagerContract.Presenter mPresenter;
    private Context mContext;
    private View mTitleBar;
    private TextView mTvState, mTvPower, mTvProgram, mTvTime, mTvLevel, mTvPause, mTvWarm;
    /**
     * Shows the paste-position image of a body-site program.
     */
    private ImageView mIvPaste;
    private MassagerDeviceListPopupWindow mDevicePopup;
    /**
     * Devices found in the current scan. addDevice skips addresses already listed, and scan clears
     * the list.
     */
    private List<MassagerDeviceListPopupWindow.Device> mDevices = new ArrayList<>();
    private RedBagPopupWindow mRedBagPopup;
    /**
     * Null until onServiceConnected runs, and again after onServiceDisconnected.
     */
    private CountDownService mCountDownService;

    /**
     * 选中但还没发出的方案指令
     */
    private List<String> mProgram;
    /**
     * 方案指令已发出，等写完后开始计时
     */
    private boolean isStarting = false;
    /**
     * Details of the program, kept for sendNext: mMinutes sets the countdown length and the other
     * values go to saveLog.
     */
    private int mMinutes, mCategory, mNameFlag, mRefId;
    private String mProgramName;
    private DIYProgramBean mDiyBean;
    /**
     * Name of the connected device. onConnect fills it, and saveLog sends it as advertisData. It
     * stays empty before any connection.
     */
    private String mDeviceName = "";
    /**
     * Wave strength. setLevel keeps it between 0 and MAX_LEVEL, and sendNext sends it again after
     * each program starts.
     */
    private int mLevel = 0;
    /**
     * Changes only after a warm command is sent successfully. It starts as off.
     */
    private boolean isWarm = false;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCountDownService = ((CountDownService.CountDownBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCountDownService = null;
        }
    };

    /**
     * MyBleService 的广播：扫到的设备在这里列出，其余交给 presenter
     */
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A scan result carries the device under an extra keyed by the action name itself.
            if ("DEVICE_SCAN".equals(intent.getAction())) {
                addDevice((BluetoothDevice) intent.getParcelableExtra("DEVICE_SCAN"));
            } else {
                // Every other registered action, including TIME and NOTIFY, goes to the presenter.
                mPresenter.onBlueToothConnect(intent);
            }
        }
    };

    @Override
    public void setPresenter(MassagerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, so the binding outlives any one activity. onDestroy
        // unbinds with this same context.
        mContext = getActivity().getApplicationContext();
        // 计时服务先启动再绑定，页面关了计时也不停
        Intent intent = new Intent(mContext, CountDownService.class);
        mContext.startService(intent);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_massager, container, false);
        // Kept as the anchor for the device list popup.
        mTitleBar = view.findViewById(R.id.title_bar);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.chair_title);
        TextView tvHelp = view.findViewById(R.id.tv_help);
        tvHelp.setText(R.string.massager_help_title);
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MassagerHelpActivity.class));
            }
        });
        // Goes through the host activity's onback, so this fragment must sit in MassagerActivity
        // or the cast throws ClassCastException.
        view.findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MassagerActivity) getActivity()).onback();
            }
        });
        mTvState = view.findViewById(R.id.tv_state);
        mTvPower = view.findViewById(R.id.tv_power);
        mTvProgram = view.findViewById(R.id.tv_program);
        mIvPaste = view.findViewById(R.id.iv_paste);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvLevel = view.findViewById(R.id.tv_level);
        mTvPause = view.findViewById(R.id.tv_pause);
        mTvWarm = view.findViewById(R.id.tv_warm);
        mTvState.setOnClickListener(mClickListener);
        mTvPause.setOnClickListener(mClickListener);
        mTvWarm.setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_stop).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_level_add).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_level_dec).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_red_bag).setOnClickListener(mClickListener);

        mDevicePopup = new MassagerDeviceListPopupWindow(getActivity());
        mDevicePopup.setOnDeviceClickListener(new MassagerDeviceListPopupWindow.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(MassagerDeviceListPopupWindow.Device device) {
                mTvState.setText(R.string.chair_connecting);
                // The outcome comes back later as a CONNECT_SUCCESS or CONNECT_FAIL broadcast,
                // handled by the presenter.
                LeProxy.getInstance().getmBleService().connect(device.getAddress());
            }
        });
        mRedBagPopup = new RedBagPopupWindow(getActivity());
        // 按摩任务的 id 由 initData 取得，结束时上报要用
        mRedBagPopup.initData();
        // Paired with unregisterReceiver in onDestroyView.
        mRedBagPopup.registerReceiver(getActivity());

        IntentFilter filter = new IntentFilter();
        // Lists every action the receiver and presenter handle. An action left out here is not
        // delivered to mBleReceiver at all.
        String[] actions = {"SCAN_FAIL", "DEVICE_SCAN", "CONNECT_SUCCESS", "CONNECT_FAIL",
                "GATT_SERVICE_DISCOVERED", "TIME", "NOTIFY"};
        for (String action : actions) {
            filter.addAction(action);
        }
        // LocalBroadcastManager delivers only within this process.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBleReceiver, filter);
        // 粘性事件（选中的方案、剩余时间）在注册时就送到，所以放在找到控件之后
        EventBusUtil.register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 蓝牙服务已经绑定过（MassagerActivity 不再绑定），自己开始连接
        autoConnect();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches registering in onCreateView. A recreated view registers again
        // and receives the sticky program and time events anew.
        EventBusUtil.unregister(this);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBleReceiver);
        mRedBagPopup.unregisterReceiver(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding alone leaves the service started in onCreate running.
        mContext.unbindService(mConnection);
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_state:
                    // Tapping the state text starts a scan. scan itself returns early when already
                    // connected.
                    scan();
                    break;
                case R.id.tv_level_add:
                    // setLevel clamps the value, so pressing + at 48 stays at 48 but still sends
                    // the level command again.
                    setLevel(mLevel + 1);
                    break;
                case R.id.tv_level_dec:
                    setLevel(mLevel - 1);
                    break;
                case R.id.tv_pause:
                    // Pause and resume act only while a countdown is running.
                    if (mCountDownService == null || !mCountDownService.isStart()) {
                        break;
                    }
                    if (mCountDownService.isPause()) {
                        // The device is told first, then the timer, then the label.
                        send(Command.RESUME);
                        mCountDownService.resume();
                        mTvPause.setText(R.string.chair_pause);
                    } else {
                        send(Command.PAUSE);
                        mCountDownService.pause();
                        mTvPause.setText(R.string.chair_resume);
                    }
                    break;
                case R.id.tv_stop:
                    // 结束事件 65541 里发停止指令
                    if (mCountDownService != null && mCountDownService.isStart()) {
                        mCountDownService.stop();
                    }
                    break;
                case R.id.tv_warm:
                    // The flag and label change only when send returns true. With no connection
                    // the button shows no change.
                    if (send(isWarm ? Command.CLOSE_WARM : Command.OPEN_WARM)) {
                        isWarm = !isWarm;
                        mTvWarm.setText(isWarm ? R.string.chair_warm_on : R.string.chair_warm_off);
                    }
                    break;
                case R.id.iv_red_bag:
                    // Called again on each open so the popup shows fresh task data.
                    mRedBagPopup.initData();
                    mRedBagPopup.showAtLocation(v, Gravity.TOP, 0, 0);
                    break;
            }
        }
    };

    /**
     * 写一条指令，未连接时返回 false
     */
    private boolean send(String command) {
        // Looks the service up on each call instead of keeping a reference.
        MyBleService service = LeProxy.getInstance().getmBleService();
        // Returns false when the service is null. Otherwise it returns whatever service.send
        // reports.
        return service != null && service.send(command);
    }

    private void setLevel(int level) {
        // Clamps to 0..MAX_LEVEL. setLevel(-1) gives 0 and setLevel(49) gives 48. The command is
        // sent even when the level did not change.
        mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
        mTvLevel.setText(String.valueOf(mLevel));
        send(Command.getWavePowerCommand(mLevel));
    }

    private void scan() {
        MyBleService service = LeProxy.getInstance().getmBleService();
        // No scan before the service exists or while connected. The click then does nothing.
        if (service == null || service.isConnect()) {
            return;
        }
        // Clearing first lets devices from an earlier scan be listed again.
        mDevices.clear();
        mTvState.setText(R.string.chair_scanning);
        service.startLeScan();
    }

    /**
     * 同一台设备每次广播都会报上来，只加一次
     */
    private void addDevice(BluetoothDevice device) {
        // Matches by address, because BluetoothDevice.getName can return null and names need not
        // be unique.
        for (MassagerDeviceListPopupWindow.Device d : mDevices) {
            if (d.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        MassagerDeviceListPopupWindow.Device d = new MassagerDeviceListPopupWindow.Device();
        d.setName(device.getName());
        d.setAddress(device.getAddress());
        mDevices.add(d);
        // The popup receives the same list object on every addition. It drops down under the title
        // bar when the first new device arrives.
        mDevicePopup.setDeviceList(mDevices);
        if (!mDevicePopup.isShowing()) {
            mDevicePopup.showAsDropDown(mTitleBar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBusEvent event) {
        // This is tested by data type before any code comparison. Any event whose data is a
        // PositionBean is treated as a body-site program, whatever its code.
        if (event.getData() instanceof PositionBean) {
            PositionBean bean = (PositionBean) event.getData();
            // 贴片位置图
            mIvPaste.setImageResource(bean.getPasteimgRes());
            // The bean's id both selects the local commands and serves as nameFlag.
            setProgram(Command.getLocalComm(mContext, bean.getId()), bean.getName(), CATEGORY_POSITION,
                    bean.getId(), bean.getRefId(), null);
        } else if (event.getCode() == EventType.TYPE_MASSAGE_PROGRAM) {
            DIYProgramBean bean = (DIYProgramBean) event.getData();
            // The body-site string is parsed for nameFlag. A non-numeric value throws
            // NumberFormatException.
            setProgram(Command.getDiyComm(bean.getInfos()), bean.getName(), CATEGORY_DIY,
                    Integer.parseInt(bean.getBuwei()), bean.getId(), bean);
        } else if (event.getCode() == EventType.TYPE_MASSAGER_TIME) {
            // Turns remaining milliseconds into whole seconds. For example, 125999 ms gives 125 s,
            // shown as 02:05.
            long second = (Long) event.getData() / 1000;
            mTvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60));
        } else if (event.getCode() == EventType.TYPE_MASSAGER_END) {
            // 计时器停下（不用 stop()，它会再发结束事件），之后暂停和停止不再起作用，直到下个方案开始
            mCountDownService.pause();
            mCountDownService.setPause(false);
            send(Command.STOP);
            // Resets the display, since no further tick arrives after the end.
            mTvTime.setText("00:00");
            mTvPause.setText(R.string.chair_pause);
            // Lets the red-bag popup report the finished massage task.
            mRedBagPopup.onMassageComplete();
        }
    }

    /**
     * 方案的指令是开始帧、每分钟一条波形、结束帧，所以时长是条数减二（分钟）。已连接且页面已建好就马上发出，
     * 否则由 onConnect 和电量查询一起发（页面创建时 autoConnect 还会调 onConnect，先发的一组会被它替换）
     */
    private void setProgram(List<String> program, String name, int category, int nameFlag, int refId,
                            DIYProgramBean diyBean) {
        mProgram = program;
        mProgramName = name;
        // For example, 12 commands give 10 minutes, and sendNext then starts a 600-second
        // countdown.
        mMinutes = program.size() - 2;
        mCategory = category;
        mNameFlag = nameFlag;
        mRefId = refId;
        // Kept so sendNext can count a use of a DIY program. It is null for body-site programs.
        mDiyBean = diyBean;
        mTvProgram.setText(name);
        MyBleService service = LeProxy.getInstance().getmBleService();
        // A sticky event delivered during register in onCreateView sees getView() null, because
        // the view is not yet returned. Such a program waits for onConnect.
        if (service != null && service.isConnect() && getView() != null) {
            // Set before writing so the TIME broadcast for this batch starts the countdown.
            isStarting = true;
            service.sendComm(mProgram);
            // Cleared so onConnect does not send the same program a second time.
            mProgram = null;
        }
    }

    @Override
    public void initState() {
        // With the flag cleared, a TIME broadcast after a disconnect starts no countdown.
        isStarting = false;
        mTvState.setText(R.string.chair_disconnected);
        mTvPower.setText(R.string.chair_no_power);
    }

    /**
     * 已连接就直接当作连上；否则连上次的按摩仪，没有连过就搜索
     */
    @Override
    public void autoConnect() {
        MyBleService service = LeProxy.getInstance().getmBleService();
        // Does nothing before the view exists or before the BLE service is available.
        if (getView() == null || service == null) {
            return;
        }
        // When the adapter is off, this asks the user to enable it and returns. Nothing in this
        // method tries again afterwards.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothUtil.checkBtEnable(getActivity());
            return;
        }
        // onConnect saves this address. Until a device has connected once it reads as empty, and a
        // scan starts instead.
        String address = PreferencesUtils.getString(ClientManager.KEY_ADDRESS, "");
        if (service.isConnect()) {
            // Routed through onConnect so the power query and any waiting program go out just as
            // on a fresh connection.
            onConnect(address);
        } else if (TextUtils.isEmpty(address)) {
            scan();
        } else {
            mTvState.setText(R.string.chair_connecting);
            // Success or failure comes back as broadcasts handled by the presenter.
            service.connect(address);
        }
    }

    /**
     * 一组指令写完：刚发的是方案就设强度、开始计时、上传使用记录
     */
    @Override
    public void sendNext(String msg) {
        // TIME also follows a batch holding only the power query. The flag keeps such batches from
        // starting a countdown.
        if (!isStarting) {
            return;
        }
        isStarting = false;
        // The current level is sent after the program's own commands have been written.
        send(Command.getWavePowerCommand(mLevel));
        // Converts minutes to seconds: 10 minutes gives 600.
        mCountDownService.start(mMinutes * 60);
        mTvPause.setText(R.string.chair_pause);
        // The city code is sent empty.
        mPresenter.saveLog(mCategory, mNameFlag, mRefId, mDeviceName, mProgramName, "");
        // Only a DIY program whose status is 1 has its use counted on the server.
        if (mDiyBean != null && mDiyBean.getStatus() == 1) {
            mPresenter.diyAdd(mDiyBean.getId());
        }
    }

    @Override
    public void showPower(int power) {
        // power is the byte parsed from hex by the presenter, inserted into the format string.
        mTvPower.setText(getString(R.string.chair_power, power));
    }

    @Override
    public void onDataRead(String reply) {
        MyLogUtil.e("按摩仪回复  " + reply);
        // Spaces are removed before the prefix tests.
        String data = reply.replace(" ", "");
        // Tests run in order, so a reply matching both prefixes shows only the low-power toast.
        if (data.startsWith(Command.LOW_POWER)) {
            ToastUtils.show(getString(R.string.chair_low_power));
        } else if (data.startsWith(Command.ERROR)) {
            ToastUtils.show(getString(R.string.chair_error));
        }
    }

    /**
     * 服务已发现，可以写了：记下地址，查电量，有待发的方案一起发
     */
    @Override
    public void onConnect(String mac) {
        // Saved so the next autoConnect connects to this device directly instead of scanning.
        PreferencesUtils.putString(ClientManager.KEY_ADDRESS, mac);
        // The name is read from the adapter for the state text and for saveLog.
        mDeviceName = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).getName();
        mTvState.setText(getString(R.string.chair_connected, mDeviceName));
        List<String> commands = new ArrayList<>();
        // CHECK_POWER always leads the batch, and any waiting program follows it in the same
        // sendComm call. One TIME broadcast therefore marks the end of both.
        commands.add(Command.CHECK_POWER);
        if (mProgram != null) {
            commands.addAll(mProgram);
            // Set only when a program is included, so a power-only batch starts no countdown.
            isStarting = true;
            mProgram = null;
        }
        LeProxy.getInstance().getmBleService().sendComm(commands);
    }

    @Override
    public void onDisconnect() {
        // Clears the starting flag and resets the state and power text. The countdown service is
        // not touched here.
        initState();
    }

    @Override
    public void onError(String error) {
        ToastUtils.show(error);
        // Shows the message and marks the device disconnected, without clearing isStarting.
        mTvState.setText(R.string.chair_disconnected);
    }
}
