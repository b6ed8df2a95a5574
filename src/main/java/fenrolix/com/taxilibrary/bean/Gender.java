/*
 * Maps MALE to 1 and FEMALE to 2 through getValue, the int form used where gender is stored as a
 * number.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 性别，value与DeviceInfo.SEX_MALE/SEX_FEMALE一致
 */
public enum Gender {

    MALE(1), FEMALE(2);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
