/*
 * Holds the changing state of one download: DownloadApkRequest.execute fills it and passes it to
 * the listener callbacks. Positions and speed are counted in bytes, and one instance is reused and
 * updated across all progress messages of a run.
 */
package com.melrirex.project628all_tablet_overseas.download;

public class DownloadInfoBean {
    private String savePath;  // 保存的地址
    /**
     * Bytes written so far in the current run; reset to 0 when execute starts.
     */
    private long currentPos;
    private long endPos;
    /**
     * Bytes per second, measured over the last reporting window of more than 300 ms.
     */
    private long speed;

    private int netState;

    public DownloadInfoBean() {
    }


    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }


    public int getNetState() {
        return netState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    @Override
    public String toString() {
        return "DownloadInfoBean{" +
                "savePath='" + savePath + '\'' +
                ", currentPos=" + currentPos +
                ", endPos=" + endPos +
                ", speed=" + speed +
                ", netState=" + netState +
                '}';
    }
}
