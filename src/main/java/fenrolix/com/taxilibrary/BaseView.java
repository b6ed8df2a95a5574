package fenrolix.com.taxilibrary;

/**
 * MVP 中 View 的基类
 */
public interface BaseView<T> {

    /**
     * Links the view to its presenter of type T.
     */
    void setPresenter(T presenter);
}
