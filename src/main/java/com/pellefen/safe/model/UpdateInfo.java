/*
 * Plain holder for the three values read from an update description: version, description text and
 * download address. Each field stays null until UpdateXmlParser calls its setter.
 */
package com.pellefen.safe.model;

public class UpdateInfo {

    private String version;
    private String description;
    private String apkUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

}
