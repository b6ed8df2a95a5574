/*
 * Declares onErrorNetwork, which takes an error string, as the method that network callbacks
 * share.
 */
package fenrolix.com.taxilibrary.network.biz;

/**
 * 网络回调的公共父类型
 */
public interface BaseCallBack {

    void onErrorNetwork(String error);
}
