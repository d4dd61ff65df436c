// Stand-in for PubMatic's ad SDK: builds ad views in code; only the close button.
package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

public final class ViewFactory {

    private static final int SIZE_DP = 32;

    private ViewFactory() {
    }

    /* A grey circle as a placeholder image; no resources needed. */
    public static ImageView createCloseButton(Context context) {
        int size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.DKGRAY);
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);

        ImageView button = new ImageView(context);
        button.setImageDrawable(circle);
        button.setContentDescription("Close");
        return button;
    }
}
