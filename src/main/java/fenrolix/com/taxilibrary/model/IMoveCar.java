/*
 * Animates a map car marker between two locations by splitting the move into equal steps and
 * posting one step per frame on a Handler, while subclasses supply the map drawing through the
 * abstract marker, position, rotation and distance methods. moveCar builds the step list, updates
 * the heading, cancels any frame still pending and starts a new frame chain that removes one point
 * per frame until the list is empty. With ANIMATION_FRAME_MAPCAR at 200, each move takes 50 frames
 * of 200 ms, ten seconds in all.
 */
package fenrolix.com.taxilibrary.model;

import android.app.Activity;
import android.os.Handler;

import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.config.BuildConfig;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;

import java.util.ArrayList;

public abstract class IMoveCar {

    private static final String TAG = "IMoveCar";
    /**
     * Created without a Looper argument, so frames run on the thread that built this object.
     */
    private Handler moveCarHandler = new Handler();
    private ArrayList<MyLocation> moveCarLatlongList = new ArrayList<>();
    private Runnable moverCarRunnable;
    /**
     * 每次移动拆分的段数
     */
    protected int portion;
    public static final double PI = 3.14159265358979323846264338327950288;
    /**
     * 方向
     */
    protected float rotate;
    protected Activity mContext;

    private MyLocation lastRotateLocation;

    public IMoveCar(Activity context) {
        this.mContext = context;
        // 10 * 10 * 100 is 10000; divided by the 200 ms frame that gives 50 steps per move.
        portion = 10 * 10 * 100 / BuildConfig.ANIMATION_FRAME_MAPCAR;
    }

    public abstract void onLocationChange(MyLocation newLocation);

    protected void moveCar(MyLocation fromLocation, MyLocation destinationLatlng) {
        double latitudePartion = (destinationLatlng.getLat() - fromLocation.getLat()) / portion;
        double longitudePartion = (destinationLatlng.getLon() - fromLocation.getLon()) / portion;
        moveCarLatlongList.clear();
        for (int i = 1; i < portion + 1; i++) {
            // The MyLocation constructor is called with longitude first, then latitude; point i
            // lies i/portion of the way, so the last one is the destination itself.
            moveCarLatlongList.add(new MyLocation(
                    fromLocation.getLon() + longitudePartion * i,
                    fromLocation.getLat() + latitudePartion * i,
                    fromLocation.getType()
            ));
        }
        // lastRotateLocation serves only as a null check here: the first move always sets the
        // heading, later moves change it only when the distance from start to destination exceeds
        // 10, so short moves keep the previous heading.
        if(lastRotateLocation != null) {
            double dis = calculateDistance(fromLocation, destinationLatlng);
            LogUtil.d(TAG, "dis=" + dis);
            if (dis > 10) {
                // atan2 of the latitude and longitude steps is measured from east; subtracting 90
                // turns due north (0, positive) into 0 and due east into -90.
                rotate = (float) (Math.atan2(latitudePartion, longitudePartion) * 180 / PI) - 90;
                lastRotateLocation = destinationLatlng;
            }
        } else {
            lastRotateLocation = destinationLatlng;
            rotate = (float) (Math.atan2(latitudePartion, longitudePartion) * 180 / PI) - 90;
        }

        // Removing the pending frame stops the old chain, so a new move starts from its own start
        // point instead of finishing the previous steps.
        if (moverCarRunnable != null) {
            moveCarHandler.removeCallbacks(moverCarRunnable);
        }
        moverCarRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty list ends the chain because the frame returns before posting itself
                // again.
                if (moveCarLatlongList.size() <= 0) {
                    return;
                }
                MyLocation latLng = moveCarLatlongList.get(0);
                if (latLng == null) {
                    return;
                }
                setPosition(latLng);
                setRotate(rotate);
                if (moveCarLatlongList.size() >= 0) {
                    moveCarLatlongList.remove(0);
                }
                if(moverCarRunnable != null) {
                    moveCarHandler.postDelayed(moverCarRunnable, BuildConfig.ANIMATION_FRAME_MAPCAR);
                }

            }
        };
        moveCarHandler.post(moverCarRunnable);
    }

    protected abstract double calculateDistance(MyLocation location, MyLocation destinationLatlng);

    /**
     * 设置方向
     *
     * @param rotate 方向
     */
    protected abstract void setRotate(float rotate);

    /**
     * 移动到指定位置
     *
     * @param position 位置
     */
    protected abstract void setPosition(MyLocation position);

    /**
     * 创建小车
     *
     * @param location 初始位置
     */
    protected abstract Object createMarker(MyLocation location);

    /**
     * 销毁小车
     */
    protected abstract void destoryMarker();

    /**
     * 清空地图
     */
    public abstract void clearMap();
}
