/*
 * Activity that calls DayNightConfig.getConfigMode when its class first loads and, on creation,
 * switches to the Blueberry theme when the stored usercolor equals colorOciean.
 */
package miveren.hnote.Common;

import android.os.Bundle;

import miveren.hlibs.android.activity.HActivity;
import miveren.hlibs.android.daynight.DayNightConfig;
import miveren.hlibs.android.models.UserConfigs;
import miveren.hlibs.java.JSON;
import miveren.hnote.R;

public class Backable extends HActivity {
    static {
        DayNightConfig.getConfigMode();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The has check comes first, so getInt is only asked for a key that exists; a missing key
        // or any other color keeps the default theme.
        if(UserConfigs.getConfig(this).has("usercolor") && JSON.getInt(UserConfigs.getConfig(this),"usercolor")==R.color.colorOciean){
            this.setTheme(R.style.Blueberry);
        }
    }
}
