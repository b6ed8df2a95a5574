package fenrolix.com.taxilibrary;

/**
 * MVP 中 Presenter 的基类
 */
public interface BasePresenter {

    /**
     * Takes no arguments.
     */
    void start();
}
