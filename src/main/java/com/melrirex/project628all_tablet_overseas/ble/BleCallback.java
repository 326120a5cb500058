/*
 * Groups five nested listener interfaces inside one outer interface that declares no methods of
 * its own. Each nested interface is implemented on its own, and passes from caller to implementer
 * a program bean, a pair of beans, plain int readings, boolean flags or nothing.
 */
package com.melrirex.project628all_tablet_overseas.ble;

import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;

public interface BleCallback {

    public interface BleCurrentProgram {
        public void setCurrentProgram(ProgramListBean programListBean);

    }

    public interface BleHomeDetail {
        public void toHomeDetail(ProgramListBean programListBean, ProgramListBean programListBeanDaily);

    }

    public interface BleIntelligentMassage {

        public void showIntelligentMassage();

    }

    public interface BlePainCheck {
        public void showPulseRateResult(int pulseRate);

        public void showOxygenResult(int oxygen);
    }

    public interface BleVoiceWakeUp {
        void setSittingAdjust(boolean flag);

        void setDataQuery(boolean flag);

        void setVoiceHelp(boolean flag);

        void showXiaoJia(boolean flag);

        void setLightAdjust(boolean flag);

    }


}
