/*
 * Hosts the supplement screens: a list fragment in the main panel and a sliding side menu behind
 * it. onCreate builds the menu first, then adds the list fragment, and only then publishes itself
 * in the static instance field. reload redraws the list in place. backToRoot only raises a flag,
 * which onPostResume later consumes to empty the fragment back stack.
 */
package com.obtazo.supplement;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.main.SlideFragmentItem;

import th.co.nortafen.slidingmenu.lib.SlidingMenu;
import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

public class SupplementActivity extends SlidingFragmentActivity {
	
	/**
	 * Set at the end of onCreate, so it is null until an activity has finished its setup.
	 */
	public static SupplementActivity instance;
	
	private SlideFragmentItem slideItemFrag;
	private SlidingMenu slideMenu;
	
	private LinearLayout supplementListPanelView;
	private SupplementListFragment listFragment;
	/**
	 * Set by backToRoot and cleared in onPostResume before the pop, so each request pops the stack
	 * once.
	 */
	private boolean needBackToRoot = false;
	
	@Override
	public void reloadFragment() {
		reload();
	}
	
	@Override
	public void reload() {
		// Detaching and reattaching the same list fragment makes it tear down and rebuild its
		// view, which refreshes what it shows without creating a new fragment; before
		// setupListFragment has run there is nothing to reload.
		if (listFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.detach(listFragment);
			ft.attach(listFragment);
			ft.commit();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.supplement_activity);
		
		setSlide();
		setupListFragment();
		
		instance = this;
	}
	
	@Override
	public void onPostResume() {
		super.onPostResume();
		
		if (needBackToRoot) {
			needBackToRoot = false;
			popToRoot();
		}
	}
	
	void popToRoot() {
		FragmentManager fm = getSupportFragmentManager();
		for(int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
	}
	
	@Override
	public void backToRoot() {
		needBackToRoot = true;
	}
	
	private void setupListFragment() {
		supplementListPanelView = (LinearLayout) findViewById(R.id.supplementListPanel);
		// on recreation the fragment manager has restored the list already
		listFragment = (SupplementListFragment) getSupportFragmentManager().findFragmentByTag("list");
		if (listFragment == null) {
			listFragment = new SupplementListFragment();
			// The tag must match the lookup above, so that a recreated activity finds this
			// instance instead of adding a second list.
			getSupportFragmentManager().beginTransaction().add(supplementListPanelView.getId(), listFragment, "list").commit();
		}
	}
	
	public void setSlide() {
		
		setBehindContentView(R.layout.slide_frame);
		slideItemFrag = new SlideFragmentItem();
		FragmentTransaction frgTransaction = getSupportFragmentManager().beginTransaction();
		frgTransaction.replace(R.id.slideFrame, slideItemFrag);
		frgTransaction.commit();
		
		slideMenu = getSlidingMenu();
		slideMenu.setShadowWidthRes(R.dimen.shadow_width);
		slideMenu.setShadowDrawable(R.drawable.shadow);
		slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slideMenu.setFadeDegree(0.35f);
		slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slideMenu.setOnOpenListener(new SlidingMenu.OnOpenListener(){
			@Override
			public void onOpen() {
				MainActivity.hideTabHost(true);
			}
		});
		slideMenu.setOnCloseListener(new SlidingMenu.OnCloseListener(){
			@Override
			public void onClose() {
				MainActivity.hideTabHost(false);
			}
		});
	}
		
	public void toggleSlideMenu() {
		slideMenu.toggle();
	}
	
}
