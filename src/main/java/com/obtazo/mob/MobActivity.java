/*
 * Hosts the mob screens: it builds a sliding side menu holding a SlideFragmentItem and puts a
 * MobListFragment into the list panel, reusing one the fragment manager restored under the tag
 * "list". Other fragments are pushed over that panel with back-stack entries. backToRoot only sets
 * a flag, and the next onPostResume pops every entry so the list shows again. reload detaches and
 * reattaches the list fragment to rebuild its view. The static instance field is set at the end of
 * onCreate.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.main.SlideFragmentItem;

import th.co.nortafen.slidingmenu.lib.SlidingMenu;
import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

public class MobActivity extends SlidingFragmentActivity {

    private ListView suppListview;
    private SupplementDataSource dataSource;
    private ImageButton btnEdit;
    private ImageButton btnMore;

    private SlideFragmentItem slideItemFrag;
    private SlidingMenu slideMenu;

    private MobListFragment listFragment;
    private LinearLayout mobListPanelView;
    private LinearLayout mobMainLayout;


    private boolean needBackToRoot = false;

    /**
     * Holds the most recently created activity, set at the end of onCreate and never cleared here.
     */
    public static MobActivity instance;


    @Override
    public void reloadFragment() {
        reload();
    }

    @Override
    public void reload() {
        // listFragment is null until setupListFragment runs. Detaching and reattaching in one
        // transaction tears down and recreates the fragment's view while keeping the same fragment
        // instance.
        if (listFragment != null) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.detach(listFragment);
            ft.attach(listFragment);
            ft.commit();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mob_activity);
        setupSlideMenu();
        setupListFragment();
        instance = this;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // pop back to the list once a back-to-root request is pending
        if (needBackToRoot) {
            needBackToRoot = false;
            popToRoot();
        }
    }

    /**
     * popBackStack is asynchronous, so getBackStackEntryCount does not drop while the loop runs.
     * With 3 entries the loop queues 3 pops, which empties the back stack.
     */
    void popToRoot() {
        FragmentManager fm = this.getSupportFragmentManager();
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            this.getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void backToRoot() {
        // Only records the request; the pop itself waits for the next onPostResume.
        needBackToRoot = true;
    }

    /**
     * slideMenu is assigned in setupSlideMenu during onCreate, so this must not be called before
     * then.
     */
    public void toggleSlideMenu() {
        slideMenu.toggle();
    }

    private void setupListFragment() {
        mobListPanelView = (LinearLayout) findViewById(R.id.mobListPanel);
        // on recreation the fragment manager has restored the list already
        listFragment = (MobListFragment) getSupportFragmentManager().findFragmentByTag("list");
        if (listFragment == null) {
            listFragment = new MobListFragment();
            getSupportFragmentManager().beginTransaction().add(mobListPanelView.getId(), listFragment, "list").commit();
        }
    }

    private void setupSlideMenu() {
        // The behind layout is set first so that the replace below has a container for the menu
        // fragment.
        setBehindContentView(R.layout.slide_frame);
        slideItemFrag = new SlideFragmentItem();
        FragmentTransaction frgTransaction = getSupportFragmentManager().beginTransaction();
        // A replace with no tag, so each onCreate commits a fresh SlideFragmentItem, recreations
        // included.
        frgTransaction.replace(R.id.slideFrame, slideItemFrag);
        frgTransaction.commit();
        slideMenu = getSlidingMenu();
        slideMenu.setShadowWidthRes(R.dimen.shadow_width);
        slideMenu.setShadowDrawable(R.drawable.shadow);
        slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slideMenu.setFadeDegree(0.35f);
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // The tab host is hidden while the menu is open and shown again when it closes.
        slideMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                MainActivity.hideTabHost(true);
            }
        });
        slideMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                MainActivity.hideTabHost(false);
            }
        });
    }



}
