/*
 * Holds release and test-release details side by side, each with a code, name, note and url, plus
 * an int option.
 */
package com.galtevel.playersub.model;

public class VersionInfo {
    public int versionCode;
    public String versionName;
    public String releaseNote;
    public String url;
    public int option;
    public int testVersionCode;
    public String testVersionName;
    public String testReleaseNote;
    public String testUrl;
}
