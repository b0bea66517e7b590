/*
 * A TextView that tries to load a Roboto font from the app's assets and apply it; if loading
 * throws, the default typeface stays.
 */
package com.obtazo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

	/**
	 * Only the layout-inflation constructor exists, and each new instance loads the asset again.
	 */
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupFont(context);
	}

	private void setupFont(Context context) {
		Typeface type;
		try {
			type = Typeface.createFromAsset(context.getAssets(), "font/Roboto.ttf");
			setTypeface(type);
		} catch (Exception ex) {
			// keep the default typeface when the font asset can't be loaded
		}
	}

}
