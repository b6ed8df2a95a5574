/*
 * A longitude, latitude and int type fixed at construction, plus an optional place name that only
 * Builder.building can set.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 经纬度位置，build为地点名称
 */
public class MyLocation {

    private double lon;
    private double lat;
    private int type;
    /**
     * Null unless Builder.building was called.
     */
    private String build;

    public MyLocation(double lon, double lat, int type) {
        this.lon = lon;
        this.lat = lat;
        this.type = type;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public int getType() {
        return type;
    }

    public String getBuild() {
        return build;
    }

    /**
     * build() returns the same instance each time, so calling building() after build() changes a
     * location already handed out.
     */
    public static class Builder {
        private final MyLocation location;

        public Builder(double lon, double lat, int type) {
            location = new MyLocation(lon, lat, type);
        }

        public Builder building(String build) {
            location.build = build;
            return this;
        }

        public MyLocation build() {
            return location;
        }
    }
}
