/*
 * Lets the banner library load each item through Glide, which takes the path object as a URL
 * string or an Integer resource id and shows it in the given view.
 */
package com.talranex.massage.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * banner 图片加载器，path 为网址(String)或本地图片 id(Integer)
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
