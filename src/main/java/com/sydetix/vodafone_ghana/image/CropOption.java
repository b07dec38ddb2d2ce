/*
 * Plain holder for one crop choice: a display title, an icon, and the intent to launch.
 */
package com.sydetix.vodafone_ghana.image;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
