/*
 * Data holder for a saved place, with value equality over name, address and both coordinates.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 收藏的地点（医院、门店）
 */
public class MyPoiInfo {

    private String name;
    private String address;
    private double longitude;
    private double latitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyPoiInfo)) return false;
        MyPoiInfo that = (MyPoiInfo) o;
        // Double.compare makes the match exact: NaN equals NaN and 0.0 differs from -0.0, unlike
        // ==.
        return Double.compare(longitude, that.longitude) == 0 && Double.compare(latitude, that.latitude) == 0
                && java.util.Objects.equals(name, that.name) && java.util.Objects.equals(address, that.address);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals; the boxed Double hash agrees with Double.compare
        // equality, so equal places share a hash.
        return java.util.Objects.hash(name, address, longitude, latitude);
    }
}
