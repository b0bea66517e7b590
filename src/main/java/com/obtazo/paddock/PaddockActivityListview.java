/*
 * Shows the paddock list inside a sliding-menu screen: onCreate puts the paddock layout above and,
 * through setSlide, a SlideFragmentItem menu behind, then adds one PaddockListFragment under the
 * tag "list" and publishes itself in the static instance. reload and reloadFragment rebuild that
 * fragment's view in place. backToRoot only raises a flag, which onPostResume consumes by popping
 * the whole fragment back stack. Opening and closing the menu call MainActivity.hideTabHost with
 * true and with false.
 */
package com.obtazo.paddock;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.main.SlideFragmentItem;

import th.co.nortafen.slidingmenu.lib.SlidingMenu;
import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * The PADDOCK tab: the paddock list in paddockListPanel, with the side menu behind it.
 */
public class PaddockActivityListview extends SlidingFragmentActivity {

	public static PaddockActivityListview instance;

	/** The values chosen on the assessment screen, kept while its delete-values screen shows. */
	public List<Integer> tempPaddockDetailSetupSelectedList;

	private SlidingMenu slideMenu;
	private PaddockListFragment listFragment;
	/**
	 * Set by backToRoot and cleared by the next onPostResume, so the pops wait until the activity
	 * resumes instead of running at call time.
	 */
	private boolean needBackToRoot = false;

	@Override
	public void reloadFragment() {
		reload();
	}

	@Override
	public void reload() {
		if (listFragment != null) {
			// Detaching and reattaching in one transaction destroys and recreates the fragment's
			// view while keeping the same instance; before onCreate has set listFragment, nothing
			// happens.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.detach(listFragment);
			ft.attach(listFragment);
			ft.commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate creates the SlidingMenu, so setContentView and setSlide must come after
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddock_activity);
		setSlide();
		// on recreation the fragment manager has restored the list already
		listFragment = (PaddockListFragment) getSupportFragmentManager().findFragmentByTag("list");
		if (listFragment == null) {
			listFragment = new PaddockListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.paddockListPanel, listFragment, "list").commit();
		}
		instance = this;
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		if (needBackToRoot) {
			needBackToRoot = false;
			FragmentManager fm = getSupportFragmentManager();
			// popBackStack only queues the pop, so the count stays fixed through the loop and one
			// pop is queued for each entry.
			for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
				fm.popBackStack();
			}
		}
	}

	@Override
	public void backToRoot() {
		needBackToRoot = true;
	}

	private void setSlide() {
		setBehindContentView(R.layout.slide_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.slideFrame, new SlideFragmentItem()).commit();
		slideMenu = getSlidingMenu();
		slideMenu.setShadowWidthRes(R.dimen.shadow_width);
		slideMenu.setShadowDrawable(R.drawable.shadow);
		slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slideMenu.setFadeDegree(0.35f);
		slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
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

	public void toggleSlideMenu() {
		slideMenu.toggle();
	}
}
