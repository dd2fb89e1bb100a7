/*
 * Turns touch input and programmatic requests into scroll distances reported to a ScrollListener.
 * Finger moves are forwarded straight from onTouchEvent, while flings and scroll() start a
 * Scroller animation that a Handler polls by re-sending itself a message until the animation ends.
 * A finished scroll animation triggers justify, which calls onJustify and then polls again under
 * the justify message; when that poll finds the scroller finished, finishScrolling reports the
 * end. isScrolling makes onScrollStarted and onScrollFinished fire once per scroll.
 */
package cn.prilarix.b2b.common.view.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动轮的功能
 */
public class WheelScroller {
    /**
     * 滚动监听器
     */
    public interface ScrollListener {
        void onScrollStarted();
        void onScroll(int distance);
        void onScrollFinished();
        void onJustify();
    }

    
    /**
     * Message codes for the handler: scrollMessage polls a fling or scroll() animation and leads
     * to justify when it ends, and justifyMessage leads to finishScrolling.
     */
    private final int scrollMessage=0; 
    private final int justifyMessage =1; 

    // 监听器
    private ScrollListener listener;
    private Context context;

    // 手势探测器
    private GestureDetector gestureDetector;

    // 滚轮滚动
    private Scroller scroller;
    
    /**
     * Last Scroller Y seen by the handler; it is reset to 0 whenever a new animation starts at 0,
     * so each poll reports only the movement since the previous one.
     */
    private int lastY;    
    private float lastTouchY;  //最后接触的位置
    private boolean isScrolling;  //是否滚动

    /**
     * 构造方法
     * @param context 上下文
     * @param listener 监听处理类
     */
    public WheelScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

    //手势监听类
    private GestureDetector.SimpleOnGestureListener gestureListener =
                            new GestureDetector.SimpleOnGestureListener() {
        //处理该事件
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                                 float distanceX, float distanceY) {
            // 滚动在 onTouchEvent() 中处理
            return true;
        }

        //处理在屏幕拖动事件
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                                float velocityY) {
            lastY=0;
            // The velocity is negated so that scroller Y rises when the finger moves up; the
            // handler reports lastY - currY, which gives the same sign as a finger move in
            // onTouchEvent. Bounds of plus and minus Integer.MAX_VALUE leave the fling unbounded
            // on Y.
            scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(scrollMessage);
            return true;
        }
    };
    
    //处理消息
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Example: lastY 0 and currY 30 give a delta of -30, so onScroll receives the opposite
            // of the scroller's movement.
            int delta = lastY - currY;
            lastY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }

            //滚动到最后
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                // Both values are ints, so the check above holds only once the final Y is reached;
                // forcing the finish then makes the check below end the polling.
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Re-posting the same code keeps polling in the same phase until the scroller
                // finishes.
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == scrollMessage) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };
    //发送消息
    private void sendMessage(int message){
        clearMessages();
        handler.sendEmptyMessage(message);
    }
    //清空队列消息
    private void clearMessages() {
        handler.removeMessages(scrollMessage);
        handler.removeMessages(justifyMessage);
    }
    //修正监听
    private void justify() {
        listener.onJustify();
        sendMessage(justifyMessage);
    }

    //开始滚动
    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStarted();
        }
    }

    //停止滚动
    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    //滚动开始
    public void scroll(int distance, int time) {
        // 清空队列、初始化滚动值
        scroller.forceFinished(true);
        lastY = 0;

        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        // 0 is scrollMessage, so this animation ends in justify just like a fling; the duration
        // above defaults to 400 ms when time is 0.
        sendMessage(0);

        startScrolling();
    }

    /**
     * 设置动画的插值
     * @param interpolator 插值
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // Replaces the scroller; the running animation is stopped first and the new scroller
        // starts idle.
        scroller = new Scroller(context, interpolator);
    }

    /**
     * 手指点击事件
     * @param event 点击事件
     * @return true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: //手指初次接触屏幕时触发
            lastTouchY = event.getY();
            // Touching down halts any running animation and drops pending polls so the finger
            // takes over.
            scroller.forceFinished(true);
            clearMessages();
            break;

        case MotionEvent.ACTION_MOVE: //手指在屏幕滑动
            // 滚动轮移动
            int distanceY = (int) (event.getY() - lastTouchY);
            if (distanceY != 0) {
                startScrolling();
                listener.onScroll(distanceY);
                lastTouchY = event.getY();
            }
            break;
        }

        // A fling is consumed by the gesture detector and justifies after its animation ends; a
        // release the detector does not consume justifies straight away.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }

        return true;
    }
    //完成滚动
    void finishScrolling() {
        if (isScrolling) {
            listener.onScrollFinished();
            isScrolling = false;
        }
    }
}
