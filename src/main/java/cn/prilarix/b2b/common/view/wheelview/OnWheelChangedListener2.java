package cn.prilarix.b2b.common.view.wheelview;

/**
 * 滚轮更改监听
 */
public interface OnWheelChangedListener2 {
    /**
     * 滚轮发生更改的时候
     * @param wheel 滚轮
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int newValue);
}
