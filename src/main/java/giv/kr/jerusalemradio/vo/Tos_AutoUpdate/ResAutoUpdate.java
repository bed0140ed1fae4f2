/*
 * Holds six values about a release: four version and location strings, a publish date kept as a
 * string, and an int size. Each value is read and written through a plain getter and setter, with
 * no validation or parsing.
 */
package giv.kr.jerusalemradio.vo.Tos_AutoUpdate;

public class ResAutoUpdate {

    private String currentVersion;
    private String minVersionOfMustUpdate;
    private String versionInfo;
    private String url;

    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String dateOfPublish;
    /**
     * Primitive, so it reads as 0 until set, unlike the string fields, which read as null.
     */
    private int size;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getMinVersionOfMustUpdate() {
        return minVersionOfMustUpdate;
    }

    public void setMinVersionOfMustUpdate(String minVersionOfMustUpdate) {
        this.minVersionOfMustUpdate = minVersionOfMustUpdate;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDateOfPublish() {
        return dateOfPublish;
    }

    public void setDateOfPublish(String dateOfPublish) {
        this.dateOfPublish = dateOfPublish;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
