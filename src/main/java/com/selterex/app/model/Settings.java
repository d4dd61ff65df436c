/*
 * Keeps the user's display and alarm choices in the private "settings" preferences file. A new
 * object reads each field with its default, callers change the public fields, and save writes them
 * all back at once. SportsApp and Initialization store the loaded object in instance. The theme
 * colour is read from resources on each load and is used only for the list ripple.
 */
package com.selterex.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.content.ContextCompat;

import com.sports.scores.baseball.schedule.cleveland.indians.R;

/** The user's settings, kept in SharedPreferences. */
public class Settings {
    public static Settings instance;

    public boolean showLongTeamNames;
    public boolean showOdds;
    public boolean showTvInGameList;
    public boolean showRadioInGameList;
    public boolean showLogos;
    /** Minutes before the start for a new game start alarm. */
    public int alarmTime;

    private final SharedPreferences preferences;
    private final Theme theme;

    /**
     * On a first run the defaults apply: TV, radio and logos shown, long names and odds hidden,
     * and an alarm time of zero minutes.
     */
    private Settings(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        theme = new Theme(ContextCompat.getColor(context, R.color.primary));
        showLongTeamNames = preferences.getBoolean("showLongTeamNames", false);
        showOdds = preferences.getBoolean("showOdds", false);
        showTvInGameList = preferences.getBoolean("showTvInGameList", true);
        showRadioInGameList = preferences.getBoolean("showRadioInGameList", true);
        showLogos = preferences.getBoolean("showLogos", true);
        alarmTime = preferences.getInt("alarmTime", 0);
    }

    public static Settings load(Context context) {
        return new Settings(context);
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * Changes to the fields stay in memory until this runs. apply updates the preferences at once
     * and writes to disk in the background, so a later load sees the new values.
     */
    public void save() {
        preferences.edit()
                .putBoolean("showLongTeamNames", showLongTeamNames)
                .putBoolean("showOdds", showOdds)
                .putBoolean("showTvInGameList", showTvInGameList)
                .putBoolean("showRadioInGameList", showRadioInGameList)
                .putBoolean("showLogos", showLogos)
                .putInt("alarmTime", alarmTime)
                .apply();
    }

    public static class Theme {
        public final int color;

        Theme(int color) {
            this.color = color;
        }

        /** A list row's background: clear, with a ripple of the theme colour on touch. */
        public Drawable rippleListDrawable() {
            // Alpha 60 of 255 makes the ripple about 24 percent opaque in the theme colour; for
            // example, 0xFF3366CC gives 0x3C3366CC.
            int ripple = Color.argb(60, Color.red(color), Color.green(color), Color.blue(color));
            return new RippleDrawable(ColorStateList.valueOf(ripple), new ColorDrawable(Color.TRANSPARENT), null);
        }
    }
}
