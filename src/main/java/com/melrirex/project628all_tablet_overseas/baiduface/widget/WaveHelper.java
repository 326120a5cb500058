package com.melrirex.project628all_tablet_overseas.baiduface.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 驱动 WaveView 的波形平移动画
 */
public class WaveHelper {
    private final WaveView waveView;
    private final ObjectAnimator shiftAnimator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
        shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        waveView.setShowWave(true);
        shiftAnimator.start();
    }

    public void cancel() {
        shiftAnimator.end();
    }
}
