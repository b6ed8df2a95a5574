package fenrolix.com.taxilibrary.config;

public class BuildConfig {
public static final int PROTOCO_TYPE = 1;
    public static long SERVICE_ID = 112628;

    /**
     * 轨迹上传信息
     */
    // 上传轨迹距离
    public static  final int UPLOAD_DISTANCE_TO_PASSAGER = 1* 60 * 1000;//上传到乘客端
    public static final int UPLOAD_LOCATION_INTERVAL = 1 * 10 * 1000;
    public static boolean DRIVER_VISIABLE_TAXI_END = true;
    public static int TIME_DRIVER_COUNETDOWN = 15;

    //Debug变量
    public static boolean DEBUG = true;
    public static final int PAGE_SIZE = 1000;
    public static final int PAGE_INDEX = 1;
    public static final int ISPROCESSED = 1;
    public static final int SIMPLE_RETURN = 0;
    public static final int TRACE_TYPE = 2;
    // 鹰眼Trace上传的处理选项，当前支持：去噪 denoise、抽稀 vacuate、绑路纠偏 mapmatch、加光路线补偿 supplement、定位置信度 confidence，用逗号分隔
    public static final String PROCESS_OPTION = "need_denoise=1,need_vacuate=1,need_mapmatch=1";
    // 传值 supplement 代表轨迹纠偏后沿用上次补传距离从上次点串到当前点。driving代表轨迹纠偏后沿用上次补传距离再走一遍驾车策略得到新点串到当前点
    public static final String SUPPLEMENT_MODE = "driving";
    public static final boolean GZIP = true;
    // 地图小车动画每帧间隔（毫秒）
    public static int ANIMATION_FRAME_MAPCAR  = 200;
}
