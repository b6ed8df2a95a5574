/*
 * Keeps, for each logged-in account, which family member is the account holder (default), the last
 * general choice, and separate glucose and pressure choices, each stored as JSON in preferences
 * under a key suffixed with DeviceInfo.uid. Getters read preferences on each call and return null
 * when not logged in; when a choice slot is empty, the default user is written into it and
 * returned. saveFamilyUserBeanList is the entry point for a fresh member list: it takes the
 * default from the list head, refreshes stored choices to their newest copies, then stores the
 * list. A further map ties device names to the member chosen when each device was named.
 */
package fenrolix.com.taxilibrary.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.temp.FamilyUserBean;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.HashMap;
import java.util.List;

public final class FamilyUserCache {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static FamilyUserCache instance;

    /**
     * In-memory copies of the default and general-last slots; only these two slots are mirrored,
     * the glucose, pressure and blood-pressure-last slots live only in preferences.
     */
    private FamilyUserBean defaultBean;
    private FamilyUserBean lastBean;
    private static final String KEY_DEFAULT = "key_default";

    private static final String KEY_LAST = "key_last";

    private static final String KEY_BOOLD_LAST = "key_boold_last";
    private static final String KEY_LAST_GLUCOSE = "key_last_glucose";
    private static final String KEY_LAST_PRESSURE = "key_last_pressure";
    private static final String KEY_USER_LIST = "key_user_list";

    private static final String KEY_DEVICE_LIST = "key_device_list";

    private FamilyUserCache() {
    }

    public static FamilyUserCache getInstance() {
        if (instance == null) {
            instance = new FamilyUserCache();
        }
        return instance;
    }

    /**
     * Loads both mirrored fields from preferences; getLastUser may also copy the default user into
     * an empty last slot.
     */
    public void init() {
        getDefaultUser();
        getLastUser();
    }


    public void saveDefaultUser(FamilyUserBean familyUserBean) {
        if (familyUserBean == null) {
            return;
        }
        PreferencesUtils.putString(KEY_DEFAULT + DeviceInfo.uid, JSON.toJSONString(familyUserBean));
        defaultBean = familyUserBean;
    }

    public void saveLastUser(FamilyUserBean familyUserBean) {
        if (familyUserBean == null) {
            return;
        }
        PreferencesUtils.putString(KEY_LAST + DeviceInfo.uid, JSON.toJSONString(familyUserBean));
        lastBean = familyUserBean;
    }
    //选上次血压最后的用户
    public void saveLastBooldPressureUser(FamilyUserBean familyUserBean) {
        // Written under its own key, separate from the pressure slot that getPressureUser and
        // saveLastUser(bean, TYPE_PRESSURE) use, and not mirrored in memory.
        if (familyUserBean == null) {
            return;
        }
        PreferencesUtils.putString(KEY_BOOLD_LAST + DeviceInfo.uid,
                JSON.toJSONString(familyUserBean));

    }

    //上次血压选择的用户
    public FamilyUserBean getBooldLastUser() {
        if (!DeviceInfo.isLogin) {
            return null;
        }
        String json = PreferencesUtils.getString(KEY_BOOLD_LAST + DeviceInfo.uid);
        if (TextUtils.isEmpty(json)) {
            // With no stored choice the default user becomes the choice and is persisted, so later
            // calls read it back from preferences.
            FamilyUserBean selfUser = FamilyUserCache.getInstance().getDefaultUser();
            if (selfUser != null) {
                saveLastBooldPressureUser(selfUser);
                return selfUser;
            }
            return null;
        } else {
            return JSON.parseObject(json, FamilyUserBean.class);
        }
    }

    public FamilyUserBean getDefaultUser() {
        if (!DeviceInfo.isLogin) {
            return null;
        }
        String json = PreferencesUtils.getString(KEY_DEFAULT + DeviceInfo.uid);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            // Refreshes defaultBean from preferences on every call, so the field follows the
            // stored value.
            defaultBean = JSON.parseObject(json, FamilyUserBean.class);
            return defaultBean;
        }
    }

    public FamilyUserBean getLastUser() {
        if (!DeviceInfo.isLogin) {
            return null;
        }
        String json = PreferencesUtils.getString(KEY_LAST + DeviceInfo.uid);
        if (TextUtils.isEmpty(json)) {
            FamilyUserBean selfUser = FamilyUserCache.getInstance().getDefaultUser();
            if (selfUser != null) {
                saveLastUser(selfUser);
                // saveLastUser already set lastBean; this assignment repeats it.
                lastBean = selfUser;
                return selfUser;
            }
            return null;
        } else {
            lastBean = JSON.parseObject(json, FamilyUserBean.class);
            return lastBean;
        }
    }

    public FamilyUserBean getGlucoseUser() {
        if (!DeviceInfo.isLogin) {
            return null;
        }
        String json = PreferencesUtils.getString(KEY_LAST_GLUCOSE + DeviceInfo.uid);
        if (TextUtils.isEmpty(json)) {
            FamilyUserBean selfUser = FamilyUserCache.getInstance().getDefaultUser();
            if (selfUser != null) {
                saveLastUser(selfUser, FamilyUserBean.TYPE_GLUECOSE);
                return selfUser;
            }
            return null;
        } else {
            return JSON.parseObject(json, FamilyUserBean.class);
        }
    }

    public FamilyUserBean getPressureUser() {
        if (!DeviceInfo.isLogin) {
            return null;
        }
        String json = PreferencesUtils.getString(KEY_LAST_PRESSURE + DeviceInfo.uid);
        if (TextUtils.isEmpty(json)) {
            FamilyUserBean selfUser = FamilyUserCache.getInstance().getDefaultUser();
            if (selfUser != null) {
                saveLastUser(selfUser, FamilyUserBean.TYPE_PRESSURE);
                return selfUser;
            }
            return null;
        } else {
            return JSON.parseObject(json, FamilyUserBean.class);
        }
    }

    /**
     * FamilyUserBean.TYPE_GLUECOSE resets the glucose user and FamilyUserBean.TYPE_PRESSURE the
     * pressure user; FamilyUserBean.TYPE_TEMP resets the general last user; other codes do nothing.
     */
    public void deleteUser(int type) {
        // Each case rewrites the slot with the current default user; if there is none, the save
        // methods return on null and the slot keeps its old value.
        switch (type) {
            case FamilyUserBean.TYPE_TEMP:
                saveLastUser(getDefaultUser());
                break;
            // 血糖
            case FamilyUserBean.TYPE_GLUECOSE:
                saveLastUser(getDefaultUser(), FamilyUserBean.TYPE_GLUECOSE);
                break;
            // 血压
            case FamilyUserBean.TYPE_PRESSURE:
                saveLastUser(getDefaultUser(), FamilyUserBean.TYPE_PRESSURE);
                break;
            default:
                break;
        }
    }


    public void saveLastUser(FamilyUserBean familyUserBean, int type) {
        if (familyUserBean == null) {
            return;
        }
        String json = JSON.toJSONString(familyUserBean);
        // Only the general slot updates lastBean; any type other than glucose or pressure lands in
        // the general slot.
        if (type == FamilyUserBean.TYPE_GLUECOSE) {
            PreferencesUtils.putString(KEY_LAST_GLUCOSE + DeviceInfo.uid, json);
        } else if (type == FamilyUserBean.TYPE_PRESSURE) {
            PreferencesUtils.putString(KEY_LAST_PRESSURE + DeviceInfo.uid, json);
        } else {
            PreferencesUtils.putString(KEY_LAST + DeviceInfo.uid, json);
            lastBean = familyUserBean;
        }
    }


    public List<FamilyUserBean> getFamilyUserBeanList() {
        if (!DeviceInfo.isLogin) {
            return null;
        }
        String json = PreferencesUtils.getString(KEY_USER_LIST + DeviceInfo.uid);
        if (json == null) {
            return null;
        }
        return JSON.parseArray(json, FamilyUserBean.class);
    }

    /**
     * Linear search by id over the stored list, which is parsed again on each call; null when
     * there is no list or no match.
     */
    public FamilyUserBean getFamilyUserBean(int id) {
        List<FamilyUserBean> list = getFamilyUserBeanList();
        if (list == null || list.size() == 0) {
            return null;
        }
        for (FamilyUserBean bean : list) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    //保存自己的信息为默认用户
    public void saveFamilyUserBeanList(List<FamilyUserBean> list) {
        // Expects a non-empty list whose first element is the account holder, since element 0
        // becomes the default before anything else.
        if (!DeviceInfo.isLogin) {
            return;
        }
        if (list == null) {
            return;
        }
        //自己的信息
        saveDefaultUser(list.get(0));

        //1.如何确认默认的血压计量用户
        // A last user still in the list (equals compares the id) takes its newest values; one that
        // has left the list falls back to the default user below.
        if (lastBean != null && list.contains(lastBean)) {
            // For each member, replaces the stored last, pressure and glucose choices with this
            // newer copy when the ids match; getPressureUser and getGlucoseUser read preferences
            // each time and fill an empty slot with the default saved just above.
            for (FamilyUserBean bean : list) {
                if (bean.getId() == lastBean.getId()) {
                    lastBean = bean;
                    saveLastUser(bean);
                }
                if (bean.getId() == getPressureUser().getId()) {
                    saveLastUser(bean, FamilyUserBean.TYPE_PRESSURE);
                }
                if (bean.getId() == getGlucoseUser().getId()) {
                    saveLastUser(bean, FamilyUserBean.TYPE_GLUECOSE);
                }
            }
            //2.默认血糖血压的用户
        } else if (lastBean == null) {
            // With no remembered last user, the account holder just saved as default becomes the
            // last user.
            lastBean = defaultBean;
            saveLastUser(lastBean);
        } else {
            if (!list.contains(lastBean)) {
                lastBean = defaultBean;
                saveLastUser(lastBean);
            }
        }
        //3.保存最新的list
        PreferencesUtils.putString(KEY_USER_LIST + DeviceInfo.uid, JSON.toJSONString(list));
    }

    //保存临服创建的数据
    public void saveTempDeviceName(String deviceName) {
        // The device name is the map key, so a blank name is ignored and a repeated name
        // overwrites the member stored for it.
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        //缓存到lastBean
        if (lastBean == null) {
            // Loads from preferences when nothing is in memory; with no last or default user there
            // is no member to attach, so it logs and stops.
            lastBean = getLastUser();
            if (lastBean == null) {
                LogUtil.e(TAG, "saveTempDeviceName  lastBean is null");
                return;
            }
        }
        String deviceMapJson = PreferencesUtils.getString(KEY_DEVICE_LIST + DeviceInfo.uid);
        HashMap deviceMap = JSON.parseObject(deviceMapJson, HashMap.class);
        if (deviceMap == null) {
            deviceMap = new HashMap();
        }
        deviceMap.put(deviceName, lastBean);
        PreferencesUtils.putString(KEY_DEVICE_LIST + DeviceInfo.uid, JSON.toJSONString(deviceMap));
    }

    public FamilyUserBean getTempDeviceUser(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        String deviceMapJson = PreferencesUtils.getString(KEY_DEVICE_LIST + DeviceInfo.uid);
        HashMap<String, FamilyUserBean> deviceMap = JSON.parseObject(deviceMapJson,
                new TypeReference<HashMap<String, FamilyUserBean>>() {});
        if (deviceMap == null) {
            return null;
        }
        // The map holds the member as it was when the device was named; the loop below swaps it
        // for the current copy from the family list.
        FamilyUserBean familyUserBean = deviceMap.get(deviceName);
        if (familyUserBean == null) {
            return null;
        }
        List<FamilyUserBean> list = getFamilyUserBeanList();
        if (list == null) {
            return null;
        }
        // Matched with equals, so a member who has since left the list yields null.
        for (FamilyUserBean bean : list) {
            if (familyUserBean.equals(bean)) {
                return bean;
            }
        }
        return null;
    }
}
