/*
 * Stand-in for the youth Banner 1.4 library's image loader base class, written for this app
 * (the library is not served by Maven Central). Banner hands each page's image to displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
