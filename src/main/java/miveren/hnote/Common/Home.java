/*
 * Activity that calls DayNightConfig.getConfigMode when its class first loads and, on creation,
 * applies the Blueberry theme when the stored usercolor equals colorOciean; otherwise the default
 * theme stays, and its setContentView override only calls the superclass.
 */
package miveren.hnote.Common;

import android.os.Bundle;

import miveren.hlibs.android.activity.HActivity;
import miveren.hlibs.android.daynight.DayNightConfig;
import miveren.hlibs.android.models.UserConfigs;
import miveren.hlibs.java.JSON;
import miveren.hnote.R;

public class Home extends HActivity {
    static {
        DayNightConfig.getConfigMode();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(UserConfigs.getConfig(this).has("usercolor") && JSON.getInt(UserConfigs.getConfig(this),"usercolor") ==R.color.colorOciean){
            this.setTheme(R.style.Blueberry);
        }
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
