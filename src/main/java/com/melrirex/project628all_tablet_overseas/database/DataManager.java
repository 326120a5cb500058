/*
 * Keeps a single shared DataManager for the whole process, reached only through getInstance, which
 * builds it on first use. It holds the connected chair and its identifiers, the current user's id,
 * name and picture, a login result and a set of boolean flags. Every field starts at its Java
 * default except deviceId, which starts at -1, and getResult, which starts true. setBleDevice is
 * the one method that reaches outside the class: it forwards the chair to BleHelper and derives
 * connectSuccess from it.
 */
package com.melrirex.project628all_tablet_overseas.database;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.bean.User;

/**
 * In-memory session state (not persisted): the connected chair, the current user and the flags
 * that keep each chair prompt from opening twice.
 */
public class DataManager {
    /**
     * volatile makes the fully built object visible to other threads once it is assigned, which
     * the double-checked locking in getInstance relies on. Without it, another thread could see a
     * half-initialised instance.
     */
    private static volatile DataManager instance;

    private BleDevice bleDevice;
    /**
     * deviceId starts at -1 rather than 0, so getDeviceId returns -1 until setDeviceId is called.
     */
    private int deviceId = -1;
    /**
     * deviceName, android_uuid, currentSn and newUser have setters but no getters, so their values
     * cannot be read back through this class.
     */
    private String deviceName;
    private String android_uuid;
    private String currentSn;
    private int uId;
    private String name;
    private String pic;
    private User newUser;
    // true while no connection attempt is waiting for its serial number
    private boolean getResult = true;
    private boolean getSerialNumber;
    private boolean connectSuccess;
    private boolean completeQuestion;
    private boolean detect;
    /**
     * healthEvClick and putPainData are likewise write-only here.
     */
    private boolean healthEvClick;
    private boolean putPainData;
    private boolean huaWei7;
    private boolean voice;
    /**
     * No method in this class resets the show flags, so each one stays true until its own setter
     * is called with false.
     */
    private boolean showWifi;
    private boolean showGoToWifi;
    private boolean showError;
    private boolean showData;
    private boolean showLight;
    private boolean showSitting;
    private boolean showVoiceHelp;
    private boolean showWantToMassage;
    private boolean showXiaoJia;

    /**
     * The constructor is private so that getInstance is the only way to create the object.
     */
    private DataManager() {
    }

    /**
     * The first check runs without a lock so that later calls skip synchronization. The second
     * check, inside the lock, is needed because two threads may both pass the first one; only the
     * first thread to enter creates the object.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public BleDevice getBleDevice() { return bleDevice; }

    /**
     * Also hands the chair to BleHelper, whose writes go to its static device, and marks the
     * connection as made (null clears both).
     */
    public void setBleDevice(BleDevice bleDevice, Context context) {
        this.bleDevice = bleDevice;
        BleHelper.setBleDevice(bleDevice);
        connectSuccess = bleDevice != null;
    }

    public int getDeviceId() { return deviceId; }

    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }

    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }

    public void setAndroid_uuid(String android_uuid) { this.android_uuid = android_uuid; }

    public void setCurrentSn(String currentSn) { this.currentSn = currentSn; }

    public int getUId() { return uId; }

    public void setUId(int uId) { this.uId = uId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPic() { return pic; }

    public void setPic(String pic) { this.pic = pic; }

    public void setNewUser(User newUser) { this.newUser = newUser; }

    public boolean isGetResult() { return getResult; }

    public void setGetResult(boolean getResult) { this.getResult = getResult; }

    public boolean isGetSerialNumber() { return getSerialNumber; }

    public void setGetSerialNumber(boolean getSerialNumber) { this.getSerialNumber = getSerialNumber; }

    public boolean isConnectSuccess() { return connectSuccess; }

    /**
     * This can override the value setBleDevice derived, so connectSuccess reflects whichever of
     * the two calls ran last. For example, setBleDevice(device) followed by
     * setConnectSuccess(false) leaves a device stored while the flag is false.
     */
    public void setConnectSuccess(boolean connectSuccess) { this.connectSuccess = connectSuccess; }

    public boolean isCompleteQuestion() { return completeQuestion; }

    public void setCompleteQuestion(boolean completeQuestion) { this.completeQuestion = completeQuestion; }

    public boolean isDetect() { return detect; }

    public void setDetect(boolean detect) { this.detect = detect; }

    public void setHealthEvClick(boolean healthEvClick) { this.healthEvClick = healthEvClick; }

    public void setPutPainData(boolean putPainData) { this.putPainData = putPainData; }

    public boolean isHuaWei7() { return huaWei7; }

    public void setHuaWei7(boolean huaWei7) { this.huaWei7 = huaWei7; }

    public boolean isVoice() { return voice; }

    public void setVoice(boolean voice) { this.voice = voice; }

    public boolean isShowWifi() { return showWifi; }

    public void setShowWifi(boolean showWifi) { this.showWifi = showWifi; }

    public boolean isShowGoToWifi() { return showGoToWifi; }

    public void setShowGoToWifi(boolean showGoToWifi) { this.showGoToWifi = showGoToWifi; }

    public boolean isShowError() { return showError; }

    public void setShowError(boolean showError) { this.showError = showError; }

    public boolean isShowData() { return showData; }

    public void setShowData(boolean showData) { this.showData = showData; }

    public boolean isShowLight() { return showLight; }

    public void setShowLight(boolean showLight) { this.showLight = showLight; }

    public boolean isShowSitting() { return showSitting; }

    public void setShowSitting(boolean showSitting) { this.showSitting = showSitting; }

    public boolean isShowVoiceHelp() { return showVoiceHelp; }

    public void setShowVoiceHelp(boolean showVoiceHelp) { this.showVoiceHelp = showVoiceHelp; }

    public boolean isShowWantToMassage() { return showWantToMassage; }

    public void setShowWantToMassage(boolean showWantToMassage) { this.showWantToMassage = showWantToMassage; }

    public boolean isShowXiaoJia() { return showXiaoJia; }

    public void setShowXiaoJia(boolean showXiaoJia) { this.showXiaoJia = showXiaoJia; }
}
