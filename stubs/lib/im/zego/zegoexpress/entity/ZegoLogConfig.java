// Stand-in for the ZEGO Express SDK: log config.
package im.zego.zegoexpress.entity;

public class ZegoLogConfig {
    public String logPath;
    public long logSize;
}
