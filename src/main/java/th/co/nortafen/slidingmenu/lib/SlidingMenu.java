/*
 * A view holding the screen above and a menu behind it: the screen slides aside to show the menu
 * and back to hide it, by toggle() or by a swipe from the screen's left edge.
 */
package th.co.nortafen.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /**
     * The touch modes decide where a swipe may open the closed menu: within half the behind offset
     * of the left edge, anywhere, or nowhere.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        public void onOpen();
    }

    public interface OnCloseListener {
        public void onClose();
    }

    /**
     * behind holds the menu and above holds the screen; above is added last, so it draws over
     * behind.
     */
    private final FrameLayout behind;
    private final FrameLayout above;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private int behindOffset;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    /**
     * open changes at the start of showMenu and showContent, before their animations end.
     */
    private boolean open;
    /**
     * downX is the x of the last ACTION_DOWN; swiping records whether that touch may open the
     * menu.
     */
    private float downX;
    private boolean swiping;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The menu stays invisible while closed, so it is not drawn under the screen.
        behind.setVisibility(View.INVISIBLE);
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view, ViewGroup.LayoutParams layoutParams) {
        behind.removeAllViews();
        behind.addView(view, layoutParams);
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void toggle() {
        if (open) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (open) {
            return;
        }
        open = true;
        behind.setVisibility(View.VISIBLE);
        // The menu fades in from 1 - fadeDegree to full opacity, starting at 0.65 with a degree of
        // 0.35. Meanwhile the screen slides right to width minus behindOffset, for example 1080 -
        // 200 = 880 px, leaving a 200 px strip of it in view. The listener runs as the animation
        // starts.
        behind.setAlpha(1 - fadeDegree);
        behind.animate().alpha(1);
        above.animate().translationX(Math.max(0, getWidth() - behindOffset));
        if (openListener != null) {
            openListener.onOpen();
        }
    }

    public void showContent() {
        if (!open) {
            return;
        }
        open = false;
        // The end action hides the menu only if it was not reopened in the meantime, so a quick
        // toggle back leaves it shown.
        above.animate().translationX(0).withEndAction(new Runnable() {
            public void run() {
                if (!open) {
                    behind.setVisibility(View.INVISIBLE);
                }
            }
        });
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // With a behindOffset of 200, TOUCHMODE_MARGIN accepts a down below x = 100, and
            // TOUCHMODE_NONE accepts none at all.
            swiping = !open && (touchModeAbove == TOUCHMODE_FULLSCREEN
                    || touchModeAbove == TOUCHMODE_MARGIN && downX < behindOffset / 2);
        }
        if (open) {
            // a touch on the part of the screen still showing closes the menu
            return downX >= above.getTranslationX();
        }
        // A drag takes over from the children once it moves right by more than a quarter of
        // behindOffset, which is 50 px with an offset of 200; integer division drops any
        // remainder.
        return swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > behindOffset / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While open, every event of a touch that began on the strip of screen still in view is
        // handled here; while closed, only the events of a swipe.
        boolean ours = open ? downX >= above.getTranslationX() : swiping;
        // On release, any touch on the strip closes the menu, while a swipe opens it only if the
        // drag passed the same quarter-offset threshold.
        if (ours && ev.getActionMasked() == MotionEvent.ACTION_UP && (open || ev.getX() - downX > behindOffset / 4)) {
            toggle();
        }
        return ours;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left = (int) above.getTranslationX();
        // The shadow is drawn after the children, in the shadowWidth-wide band just left of the
        // slid screen: with a width of 16 and a left of 880, from 864 to 880.
        if (shadowDrawable != null && left > 0) {
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
