/*
 * Builds, shows and saves a DIY massage program as an ordered list of timed waveform segments.
 * initView reads the launch mode from the intent, then either creates a new program or takes the
 * one passed in. It also sets up the segment list, the name dialog and the minute picker. initData
 * then copies the program's segments into that list, and it depends on the bean and adapter that
 * initView creates. Tapping a waveform row picks a category and opens the picker, which adds a
 * segment. Save and start both check the total length before they name, upload or start the
 * program. Starting posts a sticky event carrying the program and opens MassagerActivity.
 */
package com.talranex.massage.massager.diy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.Gson;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.massager.MassagerActivity;
import com.talranex.massage.massager.base.MsgBaseActivity;
import com.talranex.massage.massager.command.Command;
import com.talranex.massage.massager.model.DIYProgramBean;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.util.eventbus.EventType;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one DIY program. The mode constants below are passed in through the TYPE extra and
 * decide whether segments can be deleted and whether the save button shows.
 */
public class EditProgramActivity extends MsgBaseActivity {


    /**
     * 添加类型
     */
    public static final int TYPE_ADD = 1;
    /**
     * 编辑类型
     */
    public static final int TYPE_EDIT = 2;
    /**
     * 展示类型
     */
    public static final int TYPE_SHOW = 3;
    /**
     * 热门推荐类型
     */
    public static final int TYPE_HOT = 4;
    /**
     * The adapter wraps the same infos list that the click handlers change, so each change only
     * needs notifyDataSetChanged to redraw.
     */
    private RecyclerView mRecyclerview;
    CommonAdapter<DIYProgramBean.Info> adapter;

    /**
     * 部位
     */
    private int positionFlag = -1;

    /**
     * 分钟
     */
    private int min;

    /**
     * The name dialog, its text field and the minute picker are all built once in initPicker,
     * before any click handler can use them.
     */
    private AlertDialog editDialog;
    private EditText editText;
    private OptionPicker picker;

    /**
     * Picker labels in half-minute steps: 0.5, 1, 1.5 and so on up to 20, which makes 40 entries,
     * each followed by the minute string.
     */
    private ArrayList<String> mins = new ArrayList<>();

    /**
     * Set to true only in add and edit modes. The adapter reads it on every bind to show or hide
     * each row's delete icon.
     */
    boolean isShowDel = false;
    public static final String TYPE = "TYPE";
    /**
     * Holds one of the TYPE_ constants, or -1 when the TYPE extra is missing. A -1 takes the same
     * read-only branch as show and hot.
     */
    private int showType;

    private int index;


    /**
     * Copies the passed-in program's segments into the list and numbers them from 1. In add mode
     * the bean is new, so this adds nothing unless getInfos returns a list.
     */
    @Override
    protected void initData() {
        if (bean.getInfos() != null) {
            infos.addAll(bean.getInfos());
            for (int i = 0; i < infos.size(); i++) {
                DIYProgramBean.Info info = infos.get(i);
                info.setNumber(i + 1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private LinearLayout mLlMsgTypeFangxing;
    private LinearLayout mLlMsgTypeTixing;
    private LinearLayout mLlMsgTypeJuchi1;
    private LinearLayout mLlMsgTypeJuchi2;
    private LinearLayout mLlMsgTypeJianbo;
    private LinearLayout mLlMsgTypeShanxing;
    private LinearLayout mLlMsgTypeZhengxian;

    @Override
    protected void initView() {
        mTvRight.setText(getResources().getString(R.string.save));
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is the sum of segment minutes, so 0 (an empty list) or 20.5 is
                // rejected with the time message.
                if (getAllTime() < 0.5 || getAllTime() > 20) {
                    ToastUtils.show(getResources().getString(R.string.tip_time_err));
                    return;
                }
                // In edit mode the dialog opens with the current name filled in, so confirming it
                // unchanged keeps that name.
                if (showType == TYPE_EDIT) {
                    editText.setText(bean.getName());
                }
                if (infos.size() == 0) {
                    ToastUtils.show(getResources().getString(R.string.tip_diy_err));
                    return;
                }
                editDialog.show();
            }
        });
        initPicker();
        Intent intent = getIntent();
        // A missing POSITION extra gives -1. In add mode this number becomes the buwei string, so
        // 3 becomes "3".
        positionFlag = intent.getIntExtra("POSITION", -1);
        showType = intent.getIntExtra(TYPE, -1);
        if (showType == TYPE_ADD) {
            bean = new DIYProgramBean();
            isShowDel = true;
            //添加类型时，没有id,只有buwei
            bean.setBuwei(positionFlag + "");
            mTvRight.setVisibility(View.VISIBLE);
        } else {
            // Show, hot and unknown modes hide the pattern area, the delete icons and the save
            // button, which leaves the list read-only.
            bean = (DIYProgramBean) intent.getSerializableExtra("DIY_BEAN");
            if (showType == TYPE_EDIT) {
                isShowDel = true;
                mTvRight.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_pattern).setVisibility(View.GONE);
                isShowDel = false;
                mTvRight.setVisibility(View.GONE);
            }
            tvTitle.setText(bean.getName());
        }
        initWave();
        mLlStart = findViewById(R.id.ll_start);
        mRecyclerview = findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<DIYProgramBean.Info>(mContext, R.layout.rv_info, infos) {
            @Override
            protected void convert(ViewHolder viewHolder, DIYProgramBean.Info program, final int position) {
                viewHolder.setText(R.id.tv_category, getCate(program.getCategory()));
                // Minutes are floats, so a 1.5-minute segment shows as "1.5 mins".
                viewHolder.setText(R.id.tv_time, program.getMin() + " mins");
                viewHolder.setText(R.id.tv_index, program.getNumber() + "");
                View view = viewHolder.getView(R.id.iv_del);
                view.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row at its bound position, then renumbers every segment and
                        // redraws the whole list, so the positions captured by the other rows'
                        // listeners are rebound as well.
                        infos.remove(position);
                        for (int i = 0; i < infos.size(); i++) {
                            DIYProgramBean.Info info = infos.get(i);
                            info.setNumber(i + 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        };
        mRecyclerview.setAdapter(adapter);
        mLlStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the flow began from start, so a successful save in add mode opens the
                // massager instead of closing screens.
                clickType = 1;
                if (getAllTime() < 0.5 || getAllTime() > 20) {
                    ToastUtils.show(getResources().getString(R.string.tip_time_err));
                    return;
                }
                // A new program, or one whose save failed, has no name yet. Its name dialog then
                // saves the program, and saveProgram goes on to start it.
                if (TextUtils.isEmpty(bean.getName())) {
                    editDialog.show();
                } else {
                    //修改
                    if (showType == TYPE_EDIT) {
                        // In edit mode the current segments are uploaded first. updateProgram
                        // finishes this screen when the server answers with success.
                        bean.setInfos(infos);
                        updateProgram();
                    }
                    EventBusEvent<DIYProgramBean> event = new EventBusEvent<>(EventType.TYPE_MASSAGE_PROGRAM);
                    event.setData(bean);
                    // The event is sticky, so MassagerActivity can still receive the program after
                    // it is created.
                    EventBusUtil.sendStickyEvent(event);
                    //结束其他Activity
                    List<Activity> activitys = ActivityManager.getInstance().getActivitys();
                    // Every tracked activity is closed only on the first start. After that the
                    // selected flag stays true, and later starts just open the massager.
                    if (!MyApplication.isSelected()) {
                        for (int i = 0; i < activitys.size(); i++) {
                            activitys.get(i).finish();
                        }
                    }
                    MyApplication.setIsSelected(true);
                    startActivity(new Intent(mContext, MassagerActivity.class));
                }
            }
        });

    }

    /**
     * Binds all seven waveform rows to one shared listener, which tells them apart by view id.
     */
    private void initWave() {
        mLlMsgTypeFangxing = (LinearLayout) findViewById(R.id.ll_msg_type_fangxing);
        mLlMsgTypeTixing = (LinearLayout) findViewById(R.id.ll_msg_type_tixing);
        mLlMsgTypeJuchi1 = (LinearLayout) findViewById(R.id.ll_msg_type_juchi1);
        mLlMsgTypeJuchi2 = (LinearLayout) findViewById(R.id.ll_msg_type_juchi2);
        mLlMsgTypeJianbo = (LinearLayout) findViewById(R.id.ll_msg_type_jianbo);
        mLlMsgTypeShanxing = (LinearLayout) findViewById(R.id.ll_msg_type_shanxing);
        mLlMsgTypeZhengxian = (LinearLayout) findViewById(R.id.ll_msg_type_zhengxian);
        mLlMsgTypeFangxing.setOnClickListener(onClickListener);
        mLlMsgTypeTixing.setOnClickListener(onClickListener);
        mLlMsgTypeJuchi1.setOnClickListener(onClickListener);
        mLlMsgTypeJuchi2.setOnClickListener(onClickListener);
        mLlMsgTypeJianbo.setOnClickListener(onClickListener);
        mLlMsgTypeShanxing.setOnClickListener(onClickListener);
        mLlMsgTypeZhengxian.setOnClickListener(onClickListener);
    }

    private LinearLayout mLlStart;
    /**
     * Starts at -1 and keeps the last category tapped. A segment takes whatever value is here when
     * the picker fires.
     */
    private int waveCategory = -1;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id that matches no case leaves the previous category in place, yet the picker
            // still opens.
            switch (v.getId()) {
                case R.id.ll_msg_type_tixing:
                    waveCategory = Command.WAVE_TI;
                    break;
                case R.id.ll_msg_type_zhengxian:
                    waveCategory = Command.WAVE_ZHENGXIAN;
                    break;
                case R.id.ll_msg_type_fangxing:
                    waveCategory = Command.WAVE_FANG;
                    break;
                case R.id.ll_msg_type_juchi1:
                    waveCategory = Command.WAVE_JUCHI1;
                    break;
                case R.id.ll_msg_type_juchi2:
                    waveCategory = Command.WAVE_JUCHI2;
                    break;
                case R.id.ll_msg_type_jianbo:
                    waveCategory = Command.WAVE_JIAN;
                    break;
                case R.id.ll_msg_type_shanxing:
                    waveCategory = Command.WAVE_SHAN;
                    break;
            }
            picker.show();
        }
    };
    private DIYProgramBean bean;
    private int clickType = 0;

    private void diyUseAdd() {
        // Reports a use only for programs with status 1 or in hot mode, and never while a massage
        // is running. The server's reply is ignored.
        if (bean.getStatus() == 1 || showType == TYPE_HOT) {
            if (MyApplication.isMassagaRun()) {
                return;
            }
            HttpService.getInstance().diyUseAdd(bean.getId(), new NetworkCallback() {
                @Override
                public void onResponse(Object s, ResponseCommonParamsBean response) {
                }

                @Override
                public void onErrorNetwork(String errMsg) {
                }

                @Override
                public void onErrorResponse(ResponseCommonParamsBean errorBean) {
                }
            });
        }
    }

    /**
     * Adds up the minutes of all segments. For example, 1.5 + 2 + 0.5 gives 4.0. An empty list
     * gives 0.
     */
    private float getAllTime() {
        float all = 0;
        for (int i = 0; i < infos.size(); i++) {
            all += infos.get(i).getMin();
        }
        return all;
    }

    private List<DIYProgramBean.Info> infos = new ArrayList<>();

    @Override
    protected String setTitle() {
        return getResources().getString(R.string.add);
    }

    @Override
    protected String setRightTitle() {
        return null;
    }


    @Override
    protected void onRightClick() {

    }

    /**
     * Turns a waveform constant into its display label. Any other value, such as -1, gives an
     * empty string.
     */
    private String getCate(int category) {
        String c = "";
        switch (category) {
            case Command.WAVE_FANG:
                c = getResources().getString(R.string.text_wave_fangbo);
                break;
            case Command.WAVE_TI:
                c = getResources().getString(R.string.text_wave_tixing);
                break;
            case Command.WAVE_JUCHI1:
                c = getResources().getString(R.string.text_wave_juchi1);
                break;
            case Command.WAVE_JUCHI2:
                c = getResources().getString(R.string.text_wave_juchi2);
                break;
            case Command.WAVE_JIAN:
                c = getResources().getString(R.string.text_wave_jianbo);
                break;
            case Command.WAVE_SHAN:
                c = getResources().getString(R.string.text_wave_shanxing);
                break;
            case Command.WAVE_ZHENGXIAN:
                c = getResources().getString(R.string.text_wave_zhengxian);
                break;
        }
        return c;
    }


    private void initPicker() {
        editText = new EditText(mContext);
        // A standard AlertDialog button closes the dialog even when the check returns early, so
        // after a bad name the user must open it again.
        editDialog = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.text_edit_name)).setView(editText).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(getResources().getString(R.string.text_edit_name_empty));
                    return;
                }
                // Names are trimmed and then limited to 6 characters, so a 7-character name is
                // rejected.
                if (name.length() > 6) {
                    ToastUtils.show(getResources().getString(R.string.text_edit_name_tolong));
                    return;
                }
                bean.setName(name);
                bean.setInfos(infos);
                // In show or hot mode the name and segments are set on the bean, but nothing is
                // sent.
                if (showType == TYPE_EDIT) {
                    updateProgram();
                } else if (showType == TYPE_ADD) {
                    saveProgram();
                }
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), null).create();

        // i - 0.5 is a double and i is an int, so i = 1 adds "0.5" and then "1", each followed by
        // the minute string.
        for (int i = 1; i < 21; i++) {
            mins.add(i - 0.5 + getResources().getString(R.string.minute));
            mins.add(i + getResources().getString(R.string.minute));
        }

        picker = new OptionPicker((Activity) mContext, mins);

        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {

            }

            @Override
            public void onItemClick(int index, String item) {
                // Drops the last two characters, the length of the minute suffix this parse relies
                // on, and parses the rest. A label for 1.5 minutes gives 1.5.
                float minutes = Float.parseFloat(item.substring(0, item.length() - 2));
                if (minutes == 0 || minutes == 21) {
                    return;
                }
                // The picker closes before the total is checked, so a choice that is too long
                // still closes it.
                picker.dismiss();
                // With 19 minutes already in the list, picking 1.5 gives 20.5, which is refused.
                // Picking 1 gives exactly 20, which is allowed.
                if (getAllTime() + minutes > 20) {
                    ToastUtils.show(getResources().getString(R.string.text_edit_time_tolong));
                    return;
                }
                DIYProgramBean.Info info = new DIYProgramBean.Info();
                info.setMin(minutes);
                // waveCategory is -1 until one of the waveform rows is tapped. The picker is only
                // shown from those rows, so a segment always gets the category of the last row
                // tapped.
                info.setCategory(waveCategory);
                infos.add(info);
                // Numbers are recounted from 1 after each add, which keeps them in step with the
                // list order.
                for (int i = 0; i < infos.size(); i++) {
                    DIYProgramBean.Info info1 = infos.get(i);
                    info1.setNumber(i + 1);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Index 4 in the label list is the 2.5-minute entry, so the picker opens on that.
        picker.setSelectedIndex(4);
        // There is no submit text and no cancel button, so a choice takes effect through
        // onItemClick.
        picker.setSubmitText("");
        picker.setCancelVisible(false);
        picker.setTitleText(getResources().getString(R.string.select_time));
    }

    /**
     * Sends the program id, its name and the segments as JSON. On success it shows a toast and
     * closes this screen. Both error paths only show a toast.
     */
    private void updateProgram() {
        HttpService.getInstance().editDiyProgram(bean.getId(), bean.getName(), getInfosJson(), new NetworkCallback() {
            @Override
            public void onResponse(Object s, ResponseCommonParamsBean response) {
                ToastUtils.show(getResources().getString(R.string.edit_success));
                finish();
            }

            @Override
            public void onErrorNetwork(String errMsg) {
                ToastUtils.show(getResources().getString(R.string.text_err_net));
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errorBean) {
                ToastUtils.show(errorBean.getErrorStr());
            }
        });
    }

    private void saveProgram() {
        // A new program has no id yet, so it is saved under its buwei. The id comes back in the
        // response.
        HttpService.getInstance().saveDiyProgram(bean.getBuwei(), bean.getName(), getInfosJson(), new NetworkCallback() {
            @Override
            public void onResponse(Object s, ResponseCommonParamsBean response) {
                ToastUtils.show(getResources().getString(R.string.save_success));
                if (showType == TYPE_ADD) {
                    List<Activity> activitys = ActivityManager.getInstance().getActivitys();
                    if (clickType == 1) {
                        // Reads the server's response through its string form to get the new id.
                        // Only that id is copied onto the local bean before it is posted.
                        DIYProgramBean saved = new Gson().fromJson(s.toString(), DIYProgramBean.class);
                        EventBusEvent<DIYProgramBean> event = new EventBusEvent<>(EventType.TYPE_MASSAGE_PROGRAM);
                        bean.setId(saved.getId());
                        event.setData(bean);
                        EventBusUtil.sendStickyEvent(event);
                        //结束其他Activity
                        if (!MyApplication.isSelected()) {
                            for (int i = 0; i < activitys.size(); i++) {
                                activitys.get(i).finish();
                            }
                        }
                        MyApplication.setIsSelected(true);
                        startActivity(new Intent(mContext, MassagerActivity.class));
                    } else {
                        //结束最上面的两个Activity
                        int size = activitys.size();
                        // Closes the two activities at the top of the stack. With 4 tracked
                        // activities, i takes the values 3 and 2.
                        for (int i = size - 1; i > size - 3; i--) {
                            activitys.get(i).finish();
                        }
                    }
                }
            }


            // An unsaved program gets no name, so the next save or start asks for one again.
            @Override
            public void onErrorNetwork(String errMsg) {
                bean.setName(null);
                ToastUtils.show(getResources().getString(R.string.text_err_net));
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errorBean) {
                MyLogUtil.e(errorBean.getCode() + "    " + errorBean.getErrorStr());
                bean.setName(null);
                ToastUtils.show(errorBean.getErrorStr());
            }
        });
    }

    private String getInfosJson() {
        // Serializes the bean's own segment list, not infos. Callers must call setInfos first, and
        // each shown caller does.
        return new Gson().toJson(bean.getInfos());
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity. It must contain every view id looked up in
        // initView and initWave.
        return R.layout.activity_edit_program2;
    }
}
