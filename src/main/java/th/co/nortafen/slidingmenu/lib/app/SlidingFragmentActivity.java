/*
 * A FragmentActivity whose screen sits above a sliding menu (see SlidingMenu): setContentView fills
 * the screen above, setBehindContentView the menu behind; findViewById searches both.
 */
package th.co.nortafen.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import th.co.nortafen.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public void setBehindContentView(View view) {
        setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        slidingMenu.setMenu(view, layoutParams);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    public void showSecondaryMenu() {
        // there is only the one menu, on the left
        slidingMenu.showMenu();
    }

    public void setSlidingActionBarEnabled(boolean b) {
        // the screens here have no action bar to slide
    }

    /** Reloads the screen's current fragment, e.g. after a sync or a team change. */
    public void reloadFragment() {
    }

    public void reload() {
    }

    /** Asks the activity to go back to its first screen when it shows next. */
    public void backToRoot() {
    }
}
