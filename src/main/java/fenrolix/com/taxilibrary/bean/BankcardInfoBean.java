/*
 * Two empty nested classes that other code can name as types; neither holds any field.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 银行卡信息（支付接口未实现，仅作类型使用）
 */
public class BankcardInfoBean {

    public static class DataBean {
    }

    public static class BankCard {
    }
}
