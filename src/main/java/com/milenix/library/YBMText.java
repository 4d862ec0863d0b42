/*
 * Applies shared text sizes and the shared font to TextViews. Each method sets the size in pixels
 * as a fixed ratio of AutoTextViewSize. Only when Font.fontTypeface is loaded does it then apply
 * that font, in bold when the flag is true and in normal style otherwise. AutoTextViewSize must be
 * set before any call; at its default of 0 the text size becomes 0.
 */
package com.milenix.library;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class YBMText {

    /**
     * Base size in pixels that every method scales from.
     */
    public static  float AutoTextViewSize;

    //기본 크기 설정.
    public static void getTextChage(TextView _text, boolean _type){
        // Uses the base size unchanged; with 24 the text is 24 px.
        _text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoTextViewSize);
        // Without a loaded font the view keeps its current typeface and only its size changes.
        if(Font.fontTypeface !=null){
            if(_type){
                _text.setTypeface(Font.fontTypeface, Typeface.BOLD);
            }else{
                _text.setTypeface(Font.fontTypeface);
            }

        }


    }

    //기본 크기에서 1/6 줄인 크기 셋팅.
    public static void getTextLow(TextView _text, boolean _type){
        // Five sixths of the base: with 24, 24 - 4 = 20 px.
        _text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoTextViewSize - AutoTextViewSize / 6);
        if(Font.fontTypeface !=null){
            if(_type){
                _text.setTypeface(Font.fontTypeface, Typeface.BOLD);
            }else{
                _text.setTypeface(Font.fontTypeface);
            }

        }
    }

    //CopyRigth Text용.
    public static void getTextCopyRight(TextView _text, boolean _type){
        // Three quarters of the base: with 24, 24 - 6 = 18 px.
        _text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoTextViewSize - AutoTextViewSize / 4);
        if(Font.fontTypeface !=null){
            if(_type){
                _text.setTypeface(Font.fontTypeface, Typeface.BOLD);
            }else{
                _text.setTypeface(Font.fontTypeface);
            }

        }
    }

    public static void getTextTitle(TextView _text, boolean _type){
        // Five quarters of the base: with 24, 24 + 6 = 30 px.
        _text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoTextViewSize + AutoTextViewSize / 4);
        if(Font.fontTypeface !=null){
            if(_type){
                _text.setTypeface(Font.fontTypeface, Typeface.BOLD);
            }else{
                _text.setTypeface(Font.fontTypeface);
            }

        }
    }

    public static void getTextSmallTitle(TextView _text, boolean _type){
        // Nine eighths of the base: with 24, 24 + 3 = 27 px.
        _text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoTextViewSize  + AutoTextViewSize / 8);
        if(Font.fontTypeface !=null){
            if(_type){
                _text.setTypeface(Font.fontTypeface, Typeface.BOLD);
            }else{
                _text.setTypeface(Font.fontTypeface);
            }

        }
    }

    //AutoTextViewSize 2X로 셋팅
    public static void get2xTitle(TextView _text, boolean _type){
        // Double the base: with 24, 48 px.
        _text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoTextViewSize  * 2);
        if(Font.fontTypeface !=null){
            if(_type){
                _text.setTypeface(Font.fontTypeface, Typeface.BOLD);
            }else{
                _text.setTypeface(Font.fontTypeface);
            }

        }
    }
}
