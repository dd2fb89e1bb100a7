/*
 * Callback reporting a wheel's old and new values when it changes.
 */
package cn.prilarix.b2b.common.view.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
