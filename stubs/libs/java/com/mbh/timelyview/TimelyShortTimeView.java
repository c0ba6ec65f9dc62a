/*
 * Stand-in for the TimelyView library, which no registry here serves: a text view showing a time
 * as minutes:seconds (or hours:minutes:seconds with a time format of 3 fields).
 */
package com.mbh.timelyview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

public class TimelyShortTimeView extends TextView {
    private int timeFormat = 2;

    public TimelyShortTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTime(0);
    }

    /**
     * The number of fields shown: 2 for minutes:seconds, 3 for hours:minutes:seconds.
     */
    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setSeperatorsTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setStrokeWidth(float width) {
        getPaint().setStrokeWidth(width);
    }

    public void setTime(long ms) {
        long seconds = ms / 1000;
        if (timeFormat == 3) {
            setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
