/*
 * Preference fragment whose onCreatePreferences adds nothing, so the screen shows no preferences.
 */
package miveren.hnote.Prefrences;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public class About extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }
}
