package cn.jiguang.api;

/**
 * Stand-in for JCore's SdkType: the kind of SDK whose data is reported.
 */
public enum SdkType {
    JANALYTICS
}
