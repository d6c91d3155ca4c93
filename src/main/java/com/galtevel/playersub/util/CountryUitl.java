/*
 * isAr returns true when the layout direction is left-to-right or anything other than
 * right-to-left, and false only for right-to-left.
 */
package com.galtevel.playersub.util;

import android.content.Context;
import android.view.View;

public class CountryUitl {

    public static boolean isAr(Context context) {

      boolean isLeftToRight;
     int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
     if (layoutDirection==View.LAYOUT_DIRECTION_LTR){
         isLeftToRight = true;
     }else if (layoutDirection==View.LAYOUT_DIRECTION_RTL){
         isLeftToRight = false;
     }else{
         isLeftToRight = true;
     }
return isLeftToRight;

    }

}
