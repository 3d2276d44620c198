/*
 * Vertical scroll container that takes over a gesture only once it is clearly vertical. The down
 * position is stored on ACTION_DOWN, and each later ACTION_MOVE compares the distance from it
 * against the system touch slop before letting NestedScrollView decide whether to intercept.
 */
package com.ixlador.web.cq2.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * Takes the touch stream only for vertical drags, so horizontal lists inside keep their swipes.
 */
public class JudgeNestedScrollView extends NestedScrollView {
    /**
     * The smallest travel in pixels that counts as a drag, scaled for the screen density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The parent still sees the down event so its drag state starts from this touch,
                // but returning false leaves the touch with the child.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Not intercepted when the vertical travel is within the slop or the move is more
                // horizontal than vertical; for example dx 30 and dy 20 stays with the child.
                if (dy <= touchSlop || dx > dy) {
                    return false;
                }
                break;
        }
        // Vertical moves past the slop, and every other action, go through the normal
        // NestedScrollView logic.
        return super.onInterceptTouchEvent(ev);
    }
}
