package fenrolix.com.taxilibrary.bean.temp;

/**
 * 下载的用户体温数据（tempDownload的列表元素类型）
 */
public class DownloadUserTempBean {
}
