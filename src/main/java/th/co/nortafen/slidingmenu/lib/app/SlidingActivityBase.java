/*
 * Declares what an activity hosting a SlidingMenu offers: setting the view behind the main
 * content, getting the menu, and showing content, menus or toggling between them.
 */
package th.co.nortafen.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import th.co.nortafen.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

    public void setBehindContentView(int layoutResID);
    public void setBehindContentView(View view);
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
    public SlidingMenu getSlidingMenu();
    public void toggle();
    public void showContent();
    public void showMenu();
    public void showSecondaryMenu();
    public void setSlidingActionBarEnabled(boolean b);

}
