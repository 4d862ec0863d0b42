/*
 * Sets a TextView's size in pixels as a fixed multiple of the shared baseTextSize. When FontLoader
 * has loaded a typeface, each method also applies it in bold or regular style. baseTextSize must
 * be assigned before use; left at its default of 0, every method sets a zero size. If no typeface
 * was loaded, the view keeps its current one.
 */
package com.milenix.library;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 기준 텍스트 사이즈와 폰트를 대상 텍스트뷰에 일괄 적용처리하기 위한 유틸
 */
public class TextSizeHelper {
	public static float baseTextSize;
	
	public static void setHugeText(TextView txtView, boolean isFontBold) {
		// The size is twice the base: 24 px gives 48 px.
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize*2.0f));
		if(FontLoader.typeface != null) {
			if(isFontBold) {
				txtView.setTypeface(FontLoader.typeface, Typeface.BOLD);
			} 
			else {
				txtView.setTypeface(FontLoader.typeface);
			}
		}
	}
	
	public static void setNormalText(TextView txtView, boolean isFontBold) {
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
		if(FontLoader.typeface != null) {
			if(isFontBold) {
				txtView.setTypeface(FontLoader.typeface, Typeface.BOLD);
			} 
			else {
				txtView.setTypeface(FontLoader.typeface);
			}
		}
	}

	public static void setSmallText(TextView txtView, boolean isFontBold) {
		// The size is three quarters of the base: 24 px gives 18 px.
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize - baseTextSize/4.0f));
		if(FontLoader.typeface != null) {
			if(isFontBold) {
				txtView.setTypeface(FontLoader.typeface, Typeface.BOLD);
			} 
			else {
				txtView.setTypeface(FontLoader.typeface);
			}
		}
	}

	public static void setSmallerText(TextView txtView, boolean isFontBold) {
		// The size is five sixths of the base: 24 px gives 20 px, so this is larger than
		// setSmallText.
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize - baseTextSize/6.0f));
		if(FontLoader.typeface != null) {
			if(isFontBold) {
				txtView.setTypeface(FontLoader.typeface, Typeface.BOLD);
			} 
			else {
				txtView.setTypeface(FontLoader.typeface);
			}
		}
	}

	public static void setSlightlyLargeText(TextView txtView, boolean isFontBold) {
		// The size is nine eighths of the base: 24 px gives 27 px.
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize + baseTextSize/8.0f));
		if(FontLoader.typeface != null) {
			if(isFontBold) {
				txtView.setTypeface(FontLoader.typeface, Typeface.BOLD);
			} 
			else {
				txtView.setTypeface(FontLoader.typeface);
			}
		}
	}	
	
	public static void setLargeText(TextView txtView, boolean isFontBold) {
		// The size is five quarters of the base: 24 px gives 30 px.
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize + baseTextSize/4.0f));
		if(FontLoader.typeface != null) {
			if(isFontBold) {
				txtView.setTypeface(FontLoader.typeface, Typeface.BOLD);
			} 
			else {
				txtView.setTypeface(FontLoader.typeface);
			}
		}
	}	
}
