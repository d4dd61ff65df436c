/*
 * A LinearLayout whose two status TextViews and two indicator ImageViews come from its inflated
 * XML. Once inflation finishes, it binds them by id and shrinks the status text on narrow screens.
 */
package com.selterex.app.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selterex.app.utils.DisplayUtils;
import com.sports.scores.baseball.schedule.cleveland.indians.R;

public class FootballFieldOldView extends LinearLayout {

    // Text
    private TextView topStatusView;
    private TextView bottomStatusView;
    // End Text

    // Football Indicators
    private ImageView leftRightIndicator;
    private ImageView rightLeftIndicator;
    // End Football Indicators

    public FootballFieldOldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here, not in the constructors, because they exist only after
        // inflation. Both status ids must be in the layout, since those views are used just below.
        topStatusView = findViewById(R.id.field_top_status);
        bottomStatusView = findViewById(R.id.field_bottom_status);
        leftRightIndicator = findViewById(R.id.indicator_lr);
        rightLeftIndicator = findViewById(R.id.indicator_rl);
        int screenWidth = DisplayUtils.screenWidth();
        // Narrow screens, where screenWidth() returns 800 or less, get smaller status text;
        // larger screens keep the layout's sizes.
        if (screenWidth <= 800) {
            // shrink font size
            topStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            // The top text is 13sp and the bottom 12sp, in scale-independent units so the user's
            // font scaling still applies.
            bottomStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
    }

    public FootballFieldOldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
