/*
 * Keeps three per-user favourite lists in preferences as JSON arrays: hospital places, store
 * places and health news items, each under a fixed prefix followed by DeviceInfo.uid. Reads parse
 * the stored text into a new list, returning an empty list when nothing usable is stored; writes
 * serialize a whole list and overwrite the entry. Deleting, and the news add and lookup, read the
 * current list, change it in memory and save it back, so matching depends on the equals and
 * hashCode of the bean classes.
 */
package fenrolix.com.taxilibrary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.bean.HealthInfoListBean;
import fenrolix.com.taxilibrary.bean.MyPoiInfo;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 所有SP文件保存的内容
 */
public enum Cache {

    /**
     * The single enum constant gives one shared instance.
     */
    INSTANCE;

    private static String TAG = "Cache";
    /**
     * Returns a new mutable list every call; null, empty or "[]" text, and a parse giving null or
     * no items, all yield an empty list.
     */
    public List<MyPoiInfo> getHospitalCollectList() {
        String hospitalIsCollectString = getHospitalIsCollectString();
        if (!TextUtils.isEmpty(hospitalIsCollectString) && !"[]".equals(hospitalIsCollectString)) {
            List<MyPoiInfo> hospitalPois = JSON.parseArray( hospitalIsCollectString, MyPoiInfo.class);
            if (hospitalPois != null && hospitalPois.size() > 0) {
                return hospitalPois;
            } else {
                return new ArrayList<MyPoiInfo>();
            }
        } else {
            return new ArrayList<MyPoiInfo>();
        }
    }

    public void deleteHospitalCollect(MyPoiInfo info) {
        if (info == null){
            return;
        }
        List<MyPoiInfo> hospitalCollectList = getHospitalCollectList();
        // Removes only the first element equal to info; if none matches, the list is saved back
        // unchanged.
        hospitalCollectList.remove(info);
        saveHospitalIsCollectString(JSON.toJSONString(hospitalCollectList));
    }

    private String getHospitalIsCollectString() {
        // The key depends on DeviceInfo.uid at call time, so a different uid reads a different
        // list.
        String poi = PreferencesUtils.getString("HOSPITAL_POI" + DeviceInfo.uid);
        LogUtil.d(TAG, "getHospitalIsCollectString   " + poi);
        return poi;
    }

    private void saveHospitalIsCollectString(String isCollectString) {
        LogUtil.d(TAG, "saveHospitalIsCollectString   " + isCollectString);
        PreferencesUtils.putString("HOSPITAL_POI" + DeviceInfo.uid, isCollectString);
    }

    /**
     * Public overload that writes the same key as the string version, serializing the given list
     * itself.
     */
    public void saveHospitalIsCollectString(List<MyPoiInfo> infos) {
        LogUtil.d(TAG, "saveHospitalIsCollectString   " + infos);
        PreferencesUtils.putString("HOSPITAL_POI" + DeviceInfo.uid, JSON.toJSONString(infos));
    }



    /**
     * Same empty-result rules as the hospital list, read from the STORE_POI key.
     */
    public List<MyPoiInfo> getStoreCollectList() {
        String storeIsCollectString = getStoreIsCollectString();
        if (!TextUtils.isEmpty(storeIsCollectString) && !"[]".equals(storeIsCollectString)) {
            List<MyPoiInfo> storePois = JSON.parseArray( storeIsCollectString, MyPoiInfo.class);
            if (storePois != null && storePois.size() > 0) {
                return storePois;
            } else {
                return new ArrayList<MyPoiInfo>();
            }
        } else {
            return new ArrayList<MyPoiInfo>();
        }
    }

    private String getStoreIsCollectString() {
        String poi = PreferencesUtils.getString("STORE_POI" + DeviceInfo.uid);
        LogUtil.d(TAG, "getHospitalIsCollectString   " + poi);
        return poi;
    }

    private void saveStoreIsCollectString(String isCollectString) {
        LogUtil.d(TAG, "saveHospitalIsCollectString   " + isCollectString);
        PreferencesUtils.putString("STORE_POI" + DeviceInfo.uid, isCollectString);
    }

    /**
     * Overwrites the stored store list with the given list, without logging.
     */
    public void saveStoreIsCollectString(List<MyPoiInfo> infos) {
        PreferencesUtils.putString("STORE_POI" + DeviceInfo.uid, JSON.toJSONString(infos));
    }

    public List<HealthInfoListBean> getNewsCollectList() {
        String newsCollectString = getNewsCollectString();
        if (!TextUtils.isEmpty(newsCollectString) && !"[]".equals(newsCollectString)) {
            List<HealthInfoListBean> nwesInfoList = JSON.parseArray( newsCollectString, HealthInfoListBean.class);
            if (nwesInfoList != null && nwesInfoList.size() > 0) {
                return nwesInfoList;
            } else {
                return new ArrayList<HealthInfoListBean>();
            }
        } else {
            return new ArrayList<HealthInfoListBean>();
        }
    }

    /**
     * True only if a stored item equals infoListBean by its equals method; null input gives false.
     */
    public boolean newsCollected(HealthInfoListBean infoListBean) {
        if (infoListBean == null)
            return false;
        List<HealthInfoListBean> newsCollect = getNewsCollectList();
        if (newsCollect == null) {
            return false;
        } else if (newsCollect.contains(infoListBean)) {
            return true;
        } else {
            LogUtil.d(TAG, "newsCollected   false");
            return false;
        }
    }

    public void addNewsCollect(HealthInfoListBean infoListBean) {
        if (infoListBean == null)
            return;
        List<HealthInfoListBean> newsCollectList = getNewsCollectList();
        // Passing through a HashSet drops duplicates by equals and hashCode, so adding an already
        // stored item changes no content, but the saved order follows the set's iteration and may
        // differ from before.
        Set<HealthInfoListBean> collectInfos = new HashSet<>( newsCollectList);
        collectInfos.add(infoListBean);
        saveNewsCollectString(JSON.toJSONString(collectInfos));
    }

    public void deleteNewsCollect(HealthInfoListBean infoListBean) {
        if (infoListBean == null)
            return;
        List<HealthInfoListBean> newsCollectList = getNewsCollectList();
        // Removes the first equal item only; input that matches nothing rewrites the list
        // unchanged.
        newsCollectList.remove(infoListBean);
        saveNewsCollectString(JSON.toJSONString(newsCollectList));
    }

    private String getNewsCollectString() {
        String json = PreferencesUtils.getString("NEWS_POI" + DeviceInfo.uid);
        LogUtil.d(TAG, "getNewsCollectString   " + json);
        return json;
    }

    private void saveNewsCollectString(String isCollectString) {
        LogUtil.d(TAG, "saveNewsCollectString   " + isCollectString);
        PreferencesUtils.putString("NEWS_POI" + DeviceInfo.uid, isCollectString);
    }
}
