/*
 * Lists the two kinds of nearby place, each pairing an integer code with a display label, a
 * map-marker layout and an icon drawable; valueOf(int) turns a code back into a constant.
 */
package com.talranex.massage.discovery.nearby;

import com.talranex.massage.R;

public enum  NearbyEnum {

    HOSP(1, "医院", R.layout.item_map_mark_hosp, R.drawable.near_ico_hos),
    STORE(2, "药店", R.layout.item_map_mark_store, R.drawable.near_ico_store);

    public static final String FLAG = "NearbyFlag";

    private final int value;
    /**
     * getName returns this label, while the inherited name() still returns the constant's
     * identifier, such as HOSP.
     */
    private final String name;
    private final int layoutId;
    private final int resourceId;

    NearbyEnum(int value, String name, int layoutId, int resourceId) {
        this.value = value;
        this.name = name;
        this.layoutId = layoutId;
        this.resourceId = resourceId;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Codes 1 and 2 give HOSP and STORE; 0 and any other value, such as 7 or -1, fall back to HOSP
     * instead of failing.
     */
    public static NearbyEnum valueOf(int value) {
        switch (value) {
            case 0:
                return HOSP;
            case 1:
                return HOSP;
            case 2:
                return STORE;
            default:
                return HOSP;
        }
    }
}
