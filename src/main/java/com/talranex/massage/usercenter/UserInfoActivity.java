/*
 * Shows the profile cached in DeviceInfo and edits one field at a time. Each row's click opens a
 * picker or dialog, and its result goes to update with a server key and value. update sends the
 * change through HttpService and runs an OnUpdate only on a successful response; that OnUpdate
 * writes the new value into DeviceInfo and the matching view, so a failed request leaves both
 * unchanged. Head images arrive through onActivityResult, where they are scaled, PNG-encoded,
 * Base64-encoded and uploaded the same way.
 */
package com.talranex.massage.usercenter;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talranex.massage.R;
import com.talranex.massage.view.SelectPhotoPopup;
import com.talranex.massage.view.SelectSexPopup;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.CompressImage;
import fenrolix.com.taxilibrary.utils.basic.Base64;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 个人信息：头像、昵称、性别、生日
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a camera capture apart from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_LOCAL = 2;
    private ImageView ivHead;
    private TextView tvNickname;
    private TextView tvSex;
    private TextView tvBirth;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.user_info_title;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        ivHead = (ImageView) findViewById(R.id.iv_user_head);
        tvNickname = (TextView) findViewById(R.id.tv_user_nickname);
        tvSex = (TextView) findViewById(R.id.tv_user_sex);
        tvBirth = (TextView) findViewById(R.id.tv_user_birth);
        findViewById(R.id.rl_user_head).setOnClickListener(this);
        findViewById(R.id.rl_user_nickname).setOnClickListener(this);
        findViewById(R.id.rl_user_sex).setOnClickListener(this);
        findViewById(R.id.rl_user_birth).setOnClickListener(this);

        // Initial values come from DeviceInfo, not from the server. The icon_header placeholder
        // shows until Glide has loaded imgLink.
        Glide.with(this).load(DeviceInfo.imgLink).dontAnimate().placeholder(R.drawable.icon_header).into(ivHead);
        tvNickname.setText(DeviceInfo.getNickName());
        showSex(DeviceInfo.getSex());
        tvBirth.setText(DeviceInfo.getBirth());
    }

    /**
     * Any value other than the two DeviceInfo constants leaves the label as it is.
     */
    private void showSex(String sex) {
        if (DeviceInfo.SEX_MALE.equals(sex)) {
            tvSex.setText(R.string.sex_male);
        } else if (DeviceInfo.SEX_FEMALE.equals(sex)) {
            tvSex.setText(R.string.sex_female);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_user_head) {
            SelectPhotoPopup photoPopup = new SelectPhotoPopup(this);
            photoPopup.setOnItemClickListener(new SelectPhotoPopup.OnItemClickListener() {
                @Override
                public void onCameraClick() {
                    // Launched without an output URI, so onActivityResult reads the returned
                    // Bitmap from the "data" extra.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                }

                @Override
                public void onLocalClick() {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_LOCAL);
                }

                @Override
                public void onCancelClick() {
                }
            });
            photoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.rl_user_nickname) {
            final EditText etName = new EditText(this);
            etName.setText(DeviceInfo.getNickName());
            // The nickname dialog uses the inherited mAlertDialog, with the current nickname
            // prefilled.
            mAlertDialog.setTitle(R.string.user_nickname).setView(etName)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String name = etName.getText().toString().trim();
                            // A blank or whitespace-only name is rejected before any request is
                            // made.
                            if (TextUtils.isEmpty(name)) {
                                ToastUtils.show(R.string.nickname_empty);
                                return;
                            }
                            update("nickname", name, new OnUpdate() {
                                @Override
                                public void done(Object response) {
                                    DeviceInfo.setNickName(name);
                                    tvNickname.setText(name);
                                }
                            });
                        }
                    });
            showAlertDialog();
        } else if (id == R.id.rl_user_sex) {
            SelectSexPopup sexPopup = new SelectSexPopup(this);
            sexPopup.setOnItemClickListener(new SelectSexPopup.OnItemClickListener() {
                @Override
                public void onFemaleClick() {
                    updateSex(DeviceInfo.SEX_FEMALE);
                }

                @Override
                public void onMaleClick() {
                    updateSex(DeviceInfo.SEX_MALE);
                }

                @Override
                public void onCancelClick() {
                }
            });
            sexPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.rl_user_birth) {
            // The dialog opens on today's date.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar birth = Calendar.getInstance();
                    // clear zeroes every field before set, so the time becomes local midnight and
                    // the current time of day does not leak into the timestamp. DatePicker months
                    // are 0-based: picking year 1990, month 4, day 2 formats as 1990-05-02.
                    birth.clear();
                    birth.set(year, month, dayOfMonth);
                    // The displayed string and the uploaded millisecond value come from the same
                    // Calendar, so both describe the same day.
                    final String birthDay = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birth.getTime());
                    //服务器保存时间戳
                    update("birthday", String.valueOf(birth.getTimeInMillis()), new OnUpdate() {
                        @Override
                        public void done(Object response) {
                            DeviceInfo.setBirth(birthDay);
                            tvBirth.setText(birthDay);
                        }
                    });
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Shared by both sex choices; the label changes only after the server accepts the new value.
     */
    private void updateSex(final String sex) {
        update("sex", sex, new OnUpdate() {
            @Override
            public void done(Object response) {
                DeviceInfo.setSex(sex);
                showSex(sex);
            }
        });
    }

    /**
     * Success-only continuation for update; done receives the raw response object.
     */
    private interface OnUpdate {
        void done(Object response);
    }

    /**
     * 修改一项资料，成功后执行 onSuccess
     */
    private void update(String key, String value, final OnUpdate onSuccess) {
        // Every callback dismisses the dialog first. On success, onSuccess runs before the
        // edit_success toast. Error responses show the server's error string, and network failures
        // show a fixed message.
        showProgressDialog();
        HttpService.getInstance().updateUserInfo(key, value, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                dismissProgressDialog();
                onSuccess.done(response);
                ToastUtils.show(R.string.edit_success);
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                dismissProgressDialog();
                ToastUtils.show(params.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String error) {
                dismissProgressDialog();
                ToastUtils.show(R.string.text_err_net);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick, or one with no Intent, is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera path yields the small Bitmap in the "data" extra; the gallery path
                // decodes the full image from the picked URI.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_LOCAL) {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        //头像缩放后以 Base64 上传，服务器返回新头像地址 headimgurl
        final Bitmap head = CompressImage.zoomImage(bitmap, 200, 200);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output.
        head.compress(Bitmap.CompressFormat.PNG, 100, baos);
        update("headimgurl", Base64.encode(baos.toByteArray()), new OnUpdate() {
            @Override
            public void done(Object response) {
                // The scaled bitmap is shown at once. DeviceInfo's image link changes only if the
                // response parses as JSON; otherwise the old link is kept.
                ivHead.setImageBitmap(head);
                try {
                    DeviceInfo.setImgLink(new JSONObject(response.toString()).optString("headimgurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
