/*
 * A SeekBar whose touch handling can be switched off through setCanTouch; it starts enabled.
 */
package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class BanSeekBar extends SeekBar {
    private boolean can = true;

    public void setCanTouch(boolean can) {
        this.can = can;
    }

    public BanSeekBar(Context context) {
        super(context);
    }

    public BanSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, touches are refused and the parent may intercept again, so the gesture can
        // still scroll an enclosing view.
        if (!can) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.onTouchEvent(event);
    }
}
