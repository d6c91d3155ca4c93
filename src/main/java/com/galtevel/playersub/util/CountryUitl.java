package com.galtevel.playersub.util;

import android.content.Context;

public class CountryUitl {

    public static boolean isAr(Context context) {

      boolean is_right_to_left;
     int layout_derection = context.getResources().getConfiguration().getLayoutDirection();
     if (layout_derection==0){
         is_right_to_left = true;
     }else if (layout_derection==1){
         is_right_to_left = false;
     }else{
         is_right_to_left = true;
     }
return is_right_to_left;

    }

}
