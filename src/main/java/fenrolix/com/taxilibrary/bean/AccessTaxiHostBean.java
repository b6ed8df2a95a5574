/*
 * JSON-mapped holder for the access server returned by getAccessServer; the nested AccessServer
 * object carries the single url string.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * /getAccessServer 返回的服务器地址 {"accessServer":{"url":"host:port/path"}}
 */
public class AccessTaxiHostBean {

    private AccessServer accessServer;

    public AccessServer getAccessServer() {
        return accessServer;
    }

    public void setAccessServer(AccessServer accessServer) {
        this.accessServer = accessServer;
    }

    public static class AccessServer {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
