/*
 * Data holder for the getLatestVersion reply: numeric version and lowestVersion, a display name
 * vName, description text and the updateForce flag. Each field has a getter and a setter.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 版本更新信息 /getLatestVersion
 */
public class AppUpdate {

    private int version;
    private String vName;
    private String description;
    /**
     * 1：最低版本高于当前版本时强制更新
     */
    private int updateForce;
    private int lowestVersion;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUpdateForce() {
        return updateForce;
    }

    public void setUpdateForce(int updateForce) {
        this.updateForce = updateForce;
    }

    public int getLowestVersion() {
        return lowestVersion;
    }

    public void setLowestVersion(int lowestVersion) {
        this.lowestVersion = lowestVersion;
    }

    @Override
    public String toString() {
        // Lists all five fields, with the strings in single quotes, for logging.
        return "AppUpdate{version=" + version + ", vName='" + vName + "', description='" + description
                + "', updateForce=" + updateForce + ", lowestVersion=" + lowestVersion + "}";
    }
}
