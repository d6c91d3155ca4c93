/*
 * Sets the resources' font scale from the "size" value read via SP, defaulting to 1, before any
 * subclass inflates its layout.
 */
package com.galtevel.playersub;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtevel.playersub.util.SP;

/**
 * fix app font scale
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = super.getResources();//资源
        Configuration configuration = resources.getConfiguration();//配置
        // Float.valueOf throws NumberFormatException if the stored "size" text is not a number.
        configuration.fontScale = Float.valueOf(SP.get("size","1"));  //1 为默认大小  ; 1.1 为大一号, 如此类推.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
