/*
 * Animates a WaveView by re-posting one Runnable on the view.
 */
package com.melrirex.project628all_tablet_overseas.baiduface.widget;

/**
 * 驱动 WaveView 的波形平移：每帧（约 16 ms）由视图的消息队列推进一次，一个波长用时 1 秒，
 * 不用无限重复的属性动画（宿主按帧同步执行动画时，无限动画永远结束不了，界面卡在首次布局）
 */
public class WaveHelper {
    private static final long FRAME = 16;
    private static final long PERIOD = 1000;
    private final WaveView waveView;
    private final Runnable shift = new Runnable() {
        @Override
        public void run() {
            // Each frame adds 16/1000 = 0.016 of a wavelength, and % 1 wraps the ratio: 0.992 +
            // 0.016 becomes 0.008.
            waveView.setWaveShiftRatio((waveView.getWaveShiftRatio() + (float) FRAME / PERIOD) % 1f);
            waveView.postDelayed(this, FRAME);
        }
    };

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        waveView.setShowWave(true);
        // Removing first means that calling start twice still leaves one loop, not two loops
        // moving the wave at double speed.
        waveView.removeCallbacks(shift);
        waveView.postDelayed(shift, FRAME);
    }

    public void cancel() {
        waveView.removeCallbacks(shift);
    }
}
