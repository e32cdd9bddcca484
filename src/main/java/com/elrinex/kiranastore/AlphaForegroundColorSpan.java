package com.elrinex.kiranastore;

import android.text.style.ForegroundColorSpan;

/**
 * The colour span of the action bar title over the header picture.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {
	public AlphaForegroundColorSpan(int color) {
		super(color);
	}
}
