/*
 * Gives a view a rounded background drawn by a new GradientDrawable, choosing the background
 * setter by API level.
 */
package com.ng.mangazone.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeUtils {
	
	
	/**
	 * 给控件加上圆角边框
	 * @param target
	 * @param fillColor
	 * @param strokeColor
	 * @param cornerRadius
	 */
	public static void applyRoundedBackground(View target, int fillColor, int strokeColor,
			float cornerRadius) {
		if (target == null) return;
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(cornerRadius);
		// A strokeColor of 0 means no border; any other color draws a 1-pixel outline.
		if (strokeColor != 0) { 
			gd.setStroke(1, strokeColor);
		}  
		// setBackground exists only from Jelly Bean on, so older versions use
		// setBackgroundDrawable.
		if  (android.os.Build.VERSION.SDK_INT <  android.os.Build.VERSION_CODES.JELLY_BEAN) {  
         target.setBackgroundDrawable( gd); 
		} else {  
			target.setBackground( gd); 
		}  
	}
}
