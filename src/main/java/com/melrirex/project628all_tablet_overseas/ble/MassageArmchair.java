/*
 * Keeps the massage chair's state as one shared, changeable object that the rest of the app reads
 * and writes through plain getters and setters. Callers get it from getInstance, which creates the
 * single instance on first use. doClear drops the static reference so that the next getInstance
 * starts again from default values. Fields are grouped into power, timer and voice settings,
 * posture motor switches, intensity levels, massage techniques and one-key programs, and detection
 * results with oxygen and pulse samples. toString writes out the field values in declaration
 * order.
 */
package com.melrirex.project628all_tablet_overseas.ble;

import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;

import java.util.Arrays;

/**按摩椅*/
public class MassageArmchair {
    /**
     * Language codes are numbered from 0. Nothing in this class checks that languageIndex holds
     * one of them, so any int passed to setLanguageIndex is stored as given.
     */
    public static final int LANGUAGE_CHINESE = 0;
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_CANTONESE = 2;

    /**
     * Each status constant is the previous one plus one, so the values run 0 to 4 in the order
     * listed. Inserting a new constant in the middle would shift every later value and change what
     * stored or compared numbers mean.
     */
    public static final int DETECTION_STATUS_UNKNOWN = 0;                   /*不知道*/
    public static final int DETECTION_STATUS_DETECTING = DETECTION_STATUS_UNKNOWN + 1;/*检测中*/
    public static final int DETECTION_STATUS_DETECTION_COMPLETED = DETECTION_STATUS_DETECTING + 1;/*检测完成*/
    public static final int DETECTION_STATUS_ALLOW_MANUAL_ADJUSTMENT = DETECTION_STATUS_DETECTION_COMPLETED + 1;/*可以手动调整*/
    public static final int DETECTION_STATUS_POSTURE_IS_WRONG = DETECTION_STATUS_ALLOW_MANUAL_ADJUSTMENT + 1;/*姿势错误*/

    /**
     * Uses the same chained numbering as the detection statuses, giving 0, 1 and 2. The names
     * share a prefix with the acheOxygenDetection field, but the setter for that field accepts any
     * int.
     */
    public static final int ACHE_OXYGEN_UNKNOWN = 0;/*不知道*/
    public static final int ACHE_OXYGEN_DETECTING = ACHE_OXYGEN_UNKNOWN + 1;/*检测中*/
    public static final int ACHE_OXYGEN_DETECTION_COMPLETED = ACHE_OXYGEN_DETECTING + 1;/*检测完成*/

    /**
     * Written only by getInstance and doClear. While it is null, the next getInstance call builds
     * a fresh object in which every field is back at its initial value.
     */
    private static MassageArmchair instance = null;

    /**
     * Starts at 1 rather than Java's default 0. A new instance created after doClear therefore
     * reports 1 until setSource changes it, and toString prints it first.
     */
    private int source = 1;
    //==============================================================================================
    /**开关机*/
    private boolean powerState;
    /**暂停*/
    private boolean pauseState;
    /**复位*/
    private boolean resetState;
    /**时间----分*/
    private int minute;
    /**时间----秒*/
    private int second;
    /**音量*/
    private int voiceIndex;
    /**语言*/
    private int languageIndex;
    /**查询*/
    private boolean dataQuery;
    /**语音帮助*/
    private boolean voiceHelp;

    //==============================================================================================

    public void doClear() {
        // Clears only the static reference; the fields of this object are left as they are. Any
        // caller still holding this object keeps reading and writing the old state. The next
        // getInstance builds a new object with source 1, an empty centralVersion, a new
        // ProgramListBean and zero-filled 30-slot sample arrays.
        instance = null;
    }

    public boolean isLegUpDownFlag() {
        return legUpDownFlag;
    }

    public void setLegUpDownFlag(boolean legUpDownFlag) {
        this.legUpDownFlag = legUpDownFlag;
    }

    public boolean isLegSpreadShrinkFlag() {
        return legSpreadShrinkFlag;
    }

    public void setLegSpreadShrinkFlag(boolean legSpreadShrinkFlag) {
        this.legSpreadShrinkFlag = legSpreadShrinkFlag;
    }

    /**
     * These two fields are declared after their accessors. Java resolves field names across the
     * whole class body, so this order has no effect on the code.
     */
    private boolean legUpDownFlag;//小腿升降开关
    private boolean legSpreadShrinkFlag;//小腿伸缩开关

    public boolean isPowerState() {
        return powerState;
    }

    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    public boolean isPauseState() {
        return pauseState;
    }

    public void setPauseState(boolean pauseState) {
        this.pauseState = pauseState;
    }

    public boolean isResetState() {
        return resetState;
    }

    public void setResetState(boolean resetState) {
        this.resetState = resetState;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /**
     * This is the only writer for minute and second, so callers must always pass both. Values are
     * stored without any range check. For example, setTime(5, 75) keeps second at 75 instead of
     * carrying it into minute as 6 and 15.
     */
    public void setTime(int minute, int second) {
        this.minute = minute;
        this.second = second;
    }

    public int getVoiceIndex() {
        return voiceIndex;
    }

    /**
     * The volume level is stored as passed, with no clamping. A negative or oversized index stays
     * as it was given until the next call.
     */
    public void setVoiceIndex(int voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public int getLanguageIndex() {
        return languageIndex;
    }

    /**
     * Any int is accepted, not only LANGUAGE_CHINESE, LANGUAGE_ENGLISH or LANGUAGE_CANTONESE. For
     * example, setLanguageIndex(7) is kept and returned as 7.
     */
    public void setLanguageIndex(int languageIndex) {
        this.languageIndex = languageIndex;
    }

    public boolean isDataQuery() {
        return dataQuery;
    }

    public void setDataQuery(boolean dataQuery) {
        this.dataQuery = dataQuery;
    }

    public boolean isVoiceHelp() {
        return voiceHelp;
    }

    public void setVoiceHelp(boolean voiceHelp) {
        this.voiceHelp = voiceHelp;
    }
    //==============================================================================================
    /**坐姿调整*/
    private boolean sittingAdjust;
    /**照明调整*/
    private boolean lightAdjust;
    /**预按摩*/
    private boolean wantToMassage;
    /**配置序号*/
    private String serialNumber;
    /**中控主板版本*/
    private String centralVersion = "";
    /**程序*/
    private ProgramListBean program = new ProgramListBean();
    /**wifi号*/
    private String wifiIndex;

    public boolean isSittingAdjust() {
        return sittingAdjust;
    }

    public void setSittingAdjust(boolean sittingAdjust) {
        this.sittingAdjust = sittingAdjust;
    }

    public boolean isLightAdjust() {
        return lightAdjust;
    }

    public void setLightAdjust(boolean lightAdjust) {
        this.lightAdjust = lightAdjust;
    }

    public boolean isWantToMassage() {
        return wantToMassage;
    }

    public void setWantToMassage(boolean wantToMassage) {
        this.wantToMassage = wantToMassage;
    }

    /**
     * The field has no initializer, so this returns null until setSerialNumber is called. toString
     * then prints it as 'null' inside quotes.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCentralVersion() {
        return centralVersion;
    }

    /**
     * centralVersion starts as an empty string, unlike serialNumber and wifiIndex, which start as
     * null. Passing null here makes getCentralVersion return null afterwards.
     */
    public void setCentralVersion(String centralVersion) {
        this.centralVersion = centralVersion;
    }

    /**
     * Returns the held ProgramListBean itself, so changes made through the returned object change
     * this shared state directly. A fresh instance holds a new, default-constructed bean.
     */
    public ProgramListBean getProgram() {
        return program;
    }

    /**
     * Replaces the stored reference. Passing null is accepted, after which getProgram returns null
     * and toString prints program=null.
     */
    public void setProgram(ProgramListBean program) {
        this.program = program;
    }

    /**
     * wifiIndex has no initializer, so this returns null until setWifiIndex stores a value.
     */
    public String getWifiIndex() {
        return wifiIndex;
    }

    public void setWifiIndex(String wifiIndex) {
        this.wifiIndex = wifiIndex;
    }

    //==============================================================================================
    /**背部开关*/
    private boolean positionUp;
    /**小腿开关*/
    private boolean positionDown;

    /**小腿上2开关*/
    private boolean smallLegUp2State;
    /**小腿下2开关*/
    private boolean smallLegDown2State;
    /**小腿上1开关*/
    private boolean smallLegUp1State;
    /**小腿下1开关*/
    private boolean smallLegDown1State;
    /**小腿上开关*/
    private boolean legUpState;
    /**小腿下开关*/
    private boolean legDownState;
    /**背部上开关*/
    private boolean backUpState;
    /**背部下开关*/
    private boolean backDownState;
    /**零重力开关*/
    private boolean zeroGravityState;
    /**收纳开关*/
    private boolean storageState;
    /**展开开关*/
    private boolean expandState;

    public boolean isPositionUp() {
        return positionUp;
    }

    /**
     * The back and calf switch flags are independent booleans. Setting one never changes another.
     */
    public void setPositionUp(boolean positionUp) {
        this.positionUp = positionUp;
    }

    public boolean isPositionDown() {
        return positionDown;
    }

    public void setPositionDown(boolean positionDown) {
        this.positionDown = positionDown;
    }

    public boolean isSmallLegUp2State() {
        return smallLegUp2State;
    }

    public void setSmallLegUp2State(boolean smallLegUp2State) {
        this.smallLegUp2State = smallLegUp2State;
    }

    public boolean isSmallLegDown2State() {
        return smallLegDown2State;
    }

    public void setSmallLegDown2State(boolean smallLegDown2State) {
        this.smallLegDown2State = smallLegDown2State;
    }

    public boolean isSmallLegUp1State() {
        return smallLegUp1State;
    }

    public void setSmallLegUp1State(boolean smallLegUp1State) {
        this.smallLegUp1State = smallLegUp1State;
    }

    public boolean isSmallLegDown1State() {
        return smallLegDown1State;
    }

    public void setSmallLegDown1State(boolean smallLegDown1State) {
        this.smallLegDown1State = smallLegDown1State;
    }

    public boolean isLegUpState() {
        return legUpState;
    }

    /**
     * Up and down flags are stored separately, and this setter does not clear legDownState. Both
     * flags can be true at once unless callers keep them consistent themselves. The same holds for
     * the back, small-leg 1 and small-leg 2 pairs.
     */
    public void setLegUpState(boolean legUpState) {
        this.legUpState = legUpState;
    }

    public boolean isLegDownState() {
        return legDownState;
    }

    public void setLegDownState(boolean legDownState) {
        this.legDownState = legDownState;
    }

    public boolean isBackUpState() {
        return backUpState;
    }

    public void setBackUpState(boolean backUpState) {
        this.backUpState = backUpState;
    }

    public boolean isBackDownState() {
        return backDownState;
    }

    public void setBackDownState(boolean backDownState) {
        this.backDownState = backDownState;
    }

    public boolean isZeroGravityState() {
        return zeroGravityState;
    }

    /**
     * Zero gravity, storage and expand are three unrelated booleans in this class. Turning one on
     * leaves the other two unchanged.
     */
    public void setZeroGravityState(boolean zeroGravityState) {
        this.zeroGravityState = zeroGravityState;
    }

    public boolean isStorageState() {
        return storageState;
    }

    public void setStorageState(boolean storageState) {
        this.storageState = storageState;
    }

    public boolean isExpandState() {
        return expandState;
    }

    public void setExpandState(boolean expandState) {
        this.expandState = expandState;
    }

    //==============================================================================================
    /**照明开关*/
    private boolean ledState;
    /**照明亮度指数*/
    private int ledIndex;
    /**按摩强度档位指数*/
    private int fourDIntensity;
    /**拍打力度*/
    private int strikeStrength;
    /**气囊充气强度档位指数*/
    private int inflationIntensity;
    /**按摩速度*/
    private int kneadingSpeed;
    /**送气指数*/
    private int gasIndex;
    /**穴位指数*/
    private int acupointIndex;
    //==============================================================================================
    /**人体状况指数*/
    private int humanCondition;
    /**暖背开关*/
    private boolean warmBackState;
    /**暖膝开关*/
    private boolean kneeTemperatureState;
    /**脚部开关*/
    private boolean footState;
    /**4D调整指数*/
    private int fourDAdjustIndex;
    /**宽窄调整指数*/
    private int widthIndex;
    /**定点*/
    private boolean spotState;
    /**范围*/
    private boolean rangeState;
    /**全背*/
    private boolean fullbackState;
    //==============================================================================================
    /**揉捏----揉捏（正常，轻，中，重）*/
    private int kneadState;
    /**揉捏----指压（轻，中，重）*/
    private int shiatsuState;
    /**揉捏----敲击（轻，中，重）*/
    private int swedishState;
    /**揉捏----轻拍（正常，轻，中，重）*/
    private int tapState;
    /**揉捏----拍打 按摩强度档位和拍打力度*/
    private int clapState1;
    /**揉捏----滚轮 按摩强度档位和拍打力度*/
    private int clapState2;
    /**揉捏----滚动*/
    private int rollState;

    /**舒肩4D*/
    private boolean shouldNeck4DState;
    /**腰部滚动*/
    private boolean waistRollingState;
    /**腿部护理*/
    private boolean kneeCareState;
    /**脚底滚轴*/
    private boolean footRollerState;
    /**全身一键*/
    private boolean fullBodyState;
    /**肩颈一键*/
    private boolean shouldNeckState;
    /**手臂一键*/
    private boolean armState;
    /**腰腿一键*/
    private boolean waistArmState;
    /**小腿一键*/
    private boolean smallLegState;
    /**手掌按摩板*/
    private boolean sheetState;
    /**机械手状态*/
    private boolean handleState;

    public int getFourDIntensity() {
        return fourDIntensity;
    }

    /**
     * The 4D intensity level, like strikeStrength, inflationIntensity and kneadingSpeed below, is
     * a raw int with no bounds. Whatever the caller passes is what the getters return.
     */
    public void setFourDIntensity(int fourDIntensity) {
        this.fourDIntensity = fourDIntensity;
    }

    public int getStrikeStrength() {
        return strikeStrength;
    }

    public void setStrikeStrength(int strikeStrength) {
        this.strikeStrength = strikeStrength;
    }

    public int getInflationIntensity() {
        return inflationIntensity;
    }

    public void setInflationIntensity(int inflationIntensity) {
        this.inflationIntensity = inflationIntensity;
    }

    public int getKneadingSpeed() {
        return kneadingSpeed;
    }

    public void setKneadingSpeed(int kneadingSpeed) {
        this.kneadingSpeed = kneadingSpeed;
    }

    public boolean isLedState() {
        return ledState;
    }

    /**
     * ledState and ledIndex are kept apart. Switching the light off leaves the brightness index as
     * it was, so getLedIndex can return a non-zero value while isLedState is false.
     */
    public void setLedState(boolean ledState) {
        this.ledState = ledState;
    }

    public int getLedIndex() {
        return ledIndex;
    }

    public void setLedIndex(int ledIndex) {
        this.ledIndex = ledIndex;
    }

    public int getGasIndex() {
        return gasIndex;
    }

    public void setGasIndex(int gasIndex) {
        this.gasIndex = gasIndex;
    }

    public int getAcupointIndex() {
        return acupointIndex;
    }

    public void setAcupointIndex(int acupointIndex) {
        this.acupointIndex = acupointIndex;
    }

    public int getHumanCondition() {
        return humanCondition;
    }

    /**
     * humanCondition is an int with no named constants here. The DETECTION_STATUS_ values at the
     * top are not linked to it by any code in this class.
     */
    public void setHumanCondition(int humanCondition) {
        this.humanCondition = humanCondition;
    }

    public boolean isWarmBackState() {
        return warmBackState;
    }

    public void setWarmBackState(boolean warmBackState) {
        this.warmBackState = warmBackState;
    }

    public boolean isKneeTemperatureState() {
        return kneeTemperatureState;
    }

    public void setKneeTemperatureState(boolean kneeTemperatureState) {
        this.kneeTemperatureState = kneeTemperatureState;
    }

    public boolean isFootState() {
        return footState;
    }

    public void setFootState(boolean footState) {
        this.footState = footState;
    }

    public int getFourDAdjustIndex() {
        return fourDAdjustIndex;
    }

    /**
     * The 4D adjustment index and the width index are plain ints stored as given. Their ranges are
     * not set in this class.
     */
    public void setFourDAdjustIndex(int fourDAdjustIndex) {
        this.fourDAdjustIndex = fourDAdjustIndex;
    }

    public int getWidthIndex() {
        return widthIndex;
    }

    public void setWidthIndex(int widthIndex) {
        this.widthIndex = widthIndex;
    }

    public boolean isSpotState() {
        return spotState;
    }

    /**
     * Spot, range and full-back are three separate flags. Setting one does not clear the others,
     * so more than one can be true at the same time.
     */
    public void setSpotState(boolean spotState) {
        this.spotState = spotState;
    }

    public boolean isRangeState() {
        return rangeState;
    }

    public void setRangeState(boolean rangeState) {
        this.rangeState = rangeState;
    }

    public boolean isFullbackState() {
        return fullbackState;
    }

    public void setFullbackState(boolean fullbackState) {
        this.fullbackState = fullbackState;
    }

    public int getKneadState() {
        return kneadState;
    }

    /**
     * The technique levels for knead, shiatsu, swedish, tap and roll are ints. The level encoding
     * is not defined in this class, and each setter stores its value unchecked.
     */
    public void setKneadState(int kneadState) {
        this.kneadState = kneadState;
    }

    public int getShiatsuState() {
        return shiatsuState;
    }

    public void setShiatsuState(int shiatsuState) {
        this.shiatsuState = shiatsuState;
    }

    public int getSwedishState() {
        return swedishState;
    }

    public void setSwedishState(int swedishState) {
        this.swedishState = swedishState;
    }

    public int getTapState() {
        return tapState;
    }

    public void setTapState(int tapState) {
        this.tapState = tapState;
    }

    public int getClapState1() {
        return clapState1;
    }

    public int getClapState2() {
        return clapState2;
    }

    /**
     * This is the only writer for both clap fields, so changing one means passing the other back
     * in. For example, to set clapState2 to 3 and keep the first value, call
     * setClapState(getClapState1(), 3).
     */
    public void setClapState(int clapState1,int clapState2) {
        this.clapState1 = clapState1;
        this.clapState2 = clapState2;
    }

    public int getRollState() {
        return rollState;
    }

    public void setRollState(int rollState) {
        this.rollState = rollState;
    }

    public boolean isShouldNeck4DState() {
        return shouldNeck4DState;
    }

    public void setShouldNeck4DState(boolean shouldNeck4DState) {
        this.shouldNeck4DState = shouldNeck4DState;
    }

    public boolean isWaistRollingState() {
        return waistRollingState;
    }

    public void setWaistRollingState(boolean waistRollingState) {
        this.waistRollingState = waistRollingState;
    }

    public boolean isKneeCareState() {
        return kneeCareState;
    }

    public void setKneeCareState(boolean kneeCareState) {
        this.kneeCareState = kneeCareState;
    }

    public boolean isFootRollerState() {
        return footRollerState;
    }

    public void setFootRollerState(boolean footRollerState) {
        this.footRollerState = footRollerState;
    }

    /**
     * The handRollerState field is declared after its accessors, which Java allows. It starts
     * false like the other flags.
     */
    public boolean isHandRollerState() {
        return handRollerState;
    }

    public void setHandRollerState(boolean handRollerState) {
        this.handRollerState = handRollerState;
    }

    /**手辊*/
    private boolean handRollerState;

    public boolean isFullBodyState() {
        return fullBodyState;
    }

    /**
     * The one-key program flags for full body, shoulder and neck, arm, waist and leg, and small
     * leg are independent booleans. Enabling one here does not switch off the others.
     */
    public void setFullBodyState(boolean fullBodyState) {
        this.fullBodyState = fullBodyState;
    }

    public boolean isShouldNeckState() {
        return shouldNeckState;
    }

    public void setShouldNeckState(boolean shouldNeckState) {
        this.shouldNeckState = shouldNeckState;
    }

    public boolean isArmState() {
        return armState;
    }

    public void setArmState(boolean armState) {
        this.armState = armState;
    }

    public boolean isWaistArmState() {
        return waistArmState;
    }

    public void setWaistArmState(boolean waistArmState) {
        this.waistArmState = waistArmState;
    }

    public boolean isSmallLegState() {
        return smallLegState;
    }

    public void setSmallLegState(boolean smallLegState) {
        this.smallLegState = smallLegState;
    }

    public boolean isSheetState() {
        return sheetState;
    }

    public void setSheetState(boolean sheetState) {
        this.sheetState = sheetState;
    }

    public boolean isHandleState() {
        return handleState;
    }

    /**
     * handleState is a plain flag with a false default. Its getter and setter do nothing besides
     * read and write it.
     */
    public void setHandleState(boolean handleState) {
        this.handleState = handleState;
    }

    //==============================================================================================
    /**酸痛血氧检测状态*/
    private int acheOxygenDetection;
    /**检查点*/
    private int checkPoint;
    /**颈部结果*/
    private int resultNeck = 0;
    /**肩部结果*/
    private int resultShoulder = 0;
    /**背部结果*/
    private int resultBack = 0;
    /**腰部结果*/
    private int resultWaist = 0;

    public int getAcheOxygenDetection() {
        return acheOxygenDetection;
    }

    /**
     * The stored value is not checked against ACHE_OXYGEN_UNKNOWN, ACHE_OXYGEN_DETECTING or
     * ACHE_OXYGEN_DETECTION_COMPLETED, so any int is kept.
     */
    public void setAcheOxygenDetection(int acheOxygenDetection) {
        this.acheOxygenDetection = acheOxygenDetection;
    }

    public int getCheckPoint() {
        return checkPoint;
    }

    /**
     * checkPoint defaults to 0 and has no named values in this class.
     */
    public void setCheckPoint(int checkPoint) {
        this.checkPoint = checkPoint;
    }

    public int getResultNeck() {
        return resultNeck;
    }

    /**
     * The four body-area results are explicitly initialized to 0, which is the same as Java's
     * default for int. A fresh instance therefore reports 0 for neck, shoulder, back and waist.
     */
    public void setResultNeck(int resultNeck) {
        this.resultNeck = resultNeck;
    }

    public int getResultShoulder() {
        return resultShoulder;
    }

    public void setResultShoulder(int resultShoulder) {
        this.resultShoulder = resultShoulder;
    }

    public int getResultBack() {
        return resultBack;
    }

    public void setResultBack(int resultBack) {
        this.resultBack = resultBack;
    }

    public int getResultWaist() {
        return resultWaist;
    }

    public void setResultWaist(int resultWaist) {
        this.resultWaist = resultWaist;
    }
    //==============================================================================================
    /**疼痛检查*/
    private int painCheckIndex;
    /**疲劳监测*/
    private int fatigueIndex;
    /**血氧*/
    private int oxygenValue = 0;
    /**脉率*/
    private int pulseValue = 0;
    /**血氧集合*/
    private int[] oxygenList = new int[30];
    /**脉率集合*/
    private int[] pulseRateList = new int[30];
    /**血氧结果*/
    private int oxygenResultValue = 0;
    /**脉率结果*/
    private int pulseResultValue = 0;
    /**血氧结果说明*/
    private String oxygenResultState = "";
    /**脉率结果说明*/
    private String pulseResultState = "";
    /**疲劳结果说明*/
    private String fatigueResultState = "";

    public int getPainCheckIndex() {
        return painCheckIndex;
    }

    /**
     * Pain check and fatigue are ints stored unchecked. Both start at 0.
     */
    public void setPainCheckIndex(int painCheckIndex) {
        this.painCheckIndex = painCheckIndex;
    }

    public int getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    /**
     * Holds one current oxygen reading, separate from oxygenList and from oxygenResultValue.
     * Updating it does not add anything to the list.
     */
    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getPulseValue() {
        return pulseValue;
    }

    public void setPulseValue(int pulseValue) {
        this.pulseValue = pulseValue;
    }

    /**
     * Returns the backing array itself, not a copy. Writing an element of the returned array
     * changes this object's state. The array has 30 zero-filled slots until setOxygenList replaces
     * it.
     */
    public int[] getOxygenList() {
        return oxygenList;
    }

    /**
     * Stores the caller's array reference as it is, so later changes the caller makes to that
     * array show up here. Any length, or null, is accepted. Arrays.toString in toString prints
     * null as "null".
     */
    public void setOxygenList(int[] oxygenList) {
        this.oxygenList = oxygenList;
    }

    /**
     * The pulse samples behave like the oxygen samples. The getter exposes the live array, which
     * starts as 30 zeros.
     */
    public int[] getPulseRateList() {
        return pulseRateList;
    }

    /**
     * Keeps the passed reference with no copy and no length check, exactly as setOxygenList does.
     */
    public void setPulseRateList(int[] pulseRateList) {
        this.pulseRateList = pulseRateList;
    }

    public int getOxygenResultValue() {
        return oxygenResultValue;
    }

    /**
     * The result values start at 0 and the result description strings start empty, so toString
     * shows '' for a state that has not been set.
     */
    public void setOxygenResultValue(int oxygenResultValue) {
        this.oxygenResultValue = oxygenResultValue;
    }

    public int getPulseResultValue() {
        return pulseResultValue;
    }

    public void setPulseResultValue(int pulseResultValue) {
        this.pulseResultValue = pulseResultValue;
    }

    public String getOxygenResultState() {
        return oxygenResultState;
    }

    public void setOxygenResultState(String oxygenResultState) {
        this.oxygenResultState = oxygenResultState;
    }

    public String getPulseResultState() {
        return pulseResultState;
    }

    public void setPulseResultState(String pulseResultState) {
        this.pulseResultState = pulseResultState;
    }

    public String getFatigueResultState() {
        return fatigueResultState;
    }

    public void setFatigueResultState(String fatigueResultState) {
        this.fatigueResultState = fatigueResultState;
    }

    //==============================================================================================
    /**是否已获取疼痛检测*/
    private boolean isGetPain = false;
    /**是否已获取CV*/
    private boolean isGetCV = false;
    /**刷新数据*/
    private boolean isRefreshData = false;

    /**
     * The field itself is named isGetPain, which is why the setter is setGetPain and not
     * setIsGetPain. isGetCV and isRefreshData follow the same pattern.
     */
    public boolean isGetPain() {
        return isGetPain;
    }

    public void setGetPain(boolean getPain) {
        isGetPain = getPain;
    }

    public boolean isGetCV() {
        return isGetCV;
    }

    public void setGetCV(boolean getCV) {
        isGetCV = getCV;
    }

    public boolean isRefreshData() {
        return isRefreshData;
    }

    /**
     * A plain flag that starts false. This class only stores it and attaches no other behaviour to
     * it.
     */
    public void setRefreshData(boolean refreshData) {
        isRefreshData = refreshData;
    }


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Being private, the constructor keeps other classes from calling new, so instances come from
     * getInstance.
     */
    private MassageArmchair(){}

    /**
     * The first null check lets calls skip the lock once an instance exists. The second check,
     * made inside the lock on the class object, stops two threads that both saw null from each
     * building an instance.
     */
    public static MassageArmchair getInstance() {
        if (instance == null) {
            synchronized (MassageArmchair.class) {
                if (instance == null) {
                    instance = new MassageArmchair();
                }
            }
        }
        // Returns the current instance. After doClear, the object returned here differs from the
        // one returned before.
        return instance;
    }

    @Override
    public String toString() {
        // Fields are concatenated in their declaration order. Strings are wrapped in single
        // quotes, arrays go through Arrays.toString, and program goes through string conversion,
        // which gives "null" for a null reference. A fresh instance starts with
        // MassageArmchair{source=1, powerState=false and prints each sample array as 30 zeros.
        return "MassageArmchair{" +
                "source=" + source +
                ", powerState=" + powerState +
                ", pauseState=" + pauseState +
                ", resetState=" + resetState +
                ", minute=" + minute +
                ", second=" + second +
                ", voiceIndex=" + voiceIndex +
                ", languageIndex=" + languageIndex +
                ", dataQuery=" + dataQuery +
                ", voiceHelp=" + voiceHelp +
                ", sittingAdjust=" + sittingAdjust +
                ", lightAdjust=" + lightAdjust +
                ", wantToMassage=" + wantToMassage +
                ", serialNumber='" + serialNumber + '\'' +
                ", centralVersion='" + centralVersion + '\'' +
                ", program=" + program +
                ", wifiIndex='" + wifiIndex + '\'' +
                ", positionUp=" + positionUp +
                ", positionDown=" + positionDown +
                ", smallLegUp2State=" + smallLegUp2State +
                ", smallLegDown2State=" + smallLegDown2State +
                ", smallLegUp1State=" + smallLegUp1State +
                ", smallLegDown1State=" + smallLegDown1State +
                ", legUpState=" + legUpState +
                ", legDownState=" + legDownState +
                ", backUpState=" + backUpState +
                ", backDownState=" + backDownState +
                ", zeroGravityState=" + zeroGravityState +
                ", storageState=" + storageState +
                ", expandState=" + expandState +
                ", ledState=" + ledState +
                ", ledIndex=" + ledIndex +
                ", fourDIntensity=" + fourDIntensity +
                ", strikeStrength=" + strikeStrength +
                ", inflationIntensity=" + inflationIntensity +
                ", kneadingSpeed=" + kneadingSpeed +
                ", gasIndex=" + gasIndex +
                ", acupointIndex=" + acupointIndex +
                ", humanCondition=" + humanCondition +
                ", warmBackState=" + warmBackState +
                ", kneeTemperatureState=" + kneeTemperatureState +
                ", footState=" + footState +
                ", fourDAdjustIndex=" + fourDAdjustIndex +
                ", widthIndex=" + widthIndex +
                ", spotState=" + spotState +
                ", rangeState=" + rangeState +
                ", fullbackState=" + fullbackState +
                ", kneadState=" + kneadState +
                ", shiatsuState=" + shiatsuState +
                ", swedishState=" + swedishState +
                ", tapState=" + tapState +
                ", clapState1=" + clapState1 +
                ", clapState2=" + clapState2 +
                ", rollState=" + rollState +
                ", shouldNeck4DState=" + shouldNeck4DState +
                ", waistRollingState=" + waistRollingState +
                ", kneeCareState=" + kneeCareState +
                ", footRollerState=" + footRollerState +
                ", fullBodyState=" + fullBodyState +
                ", shouldNeckState=" + shouldNeckState +
                ", armState=" + armState +
                ", waistArmState=" + waistArmState +
                ", smallLegState=" + smallLegState +
                ", sheetState=" + sheetState +
                ", handleState=" + handleState +
                ", acheOxygenDetection=" + acheOxygenDetection +
                ", checkPoint=" + checkPoint +
                ", resultNeck=" + resultNeck +
                ", resultShoulder=" + resultShoulder +
                ", resultBack=" + resultBack +
                ", resultWaist=" + resultWaist +
                ", painCheckIndex=" + painCheckIndex +
                ", fatigueIndex=" + fatigueIndex +
                ", oxygenValue=" + oxygenValue +
                ", pulseValue=" + pulseValue +
                ", oxygenList=" + Arrays.toString(oxygenList) +
                ", pulseRateList=" + Arrays.toString(pulseRateList) +
                ", oxygenResultValue=" + oxygenResultValue +
                ", pulseResultValue=" + pulseResultValue +
                ", oxygenResultState='" + oxygenResultState + '\'' +
                ", pulseResultState='" + pulseResultState + '\'' +
                ", fatigueResultState='" + fatigueResultState + '\'' +
                ", isGetPain=" + isGetPain +
                ", isGetCV=" + isGetCV +
                ", isRefreshData=" + isRefreshData +
                '}';
    }
}
