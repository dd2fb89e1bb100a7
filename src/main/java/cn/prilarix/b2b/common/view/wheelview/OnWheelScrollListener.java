package cn.prilarix.b2b.common.view.wheelview;

/**
 * Each callback receives the wheel, so one listener can serve several wheels.
 */
public interface OnWheelScrollListener {

    /**
     * 滚轮开始滚动
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮结束滚动
     * @param wheel 滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
