// Stand-in for banner 1.x ImageLoader (absent from the served banner 2.2.3): only subclassed by the app.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
