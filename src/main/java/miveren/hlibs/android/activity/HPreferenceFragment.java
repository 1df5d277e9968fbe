package miveren.hlibs.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * Preference fragment that listens to shared-preference changes while resumed and opens nested
 * screens in place.
 */
public abstract class HPreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so change callbacks arrive only while the
        // fragment is resumed.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring the order used in onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Shows the nested screen in this fragment, so its preferences can be found right after.
     */
    @Override
    public void onNavigateToScreen(PreferenceScreen preferenceScreen) {
        setPreferenceScreen(preferenceScreen);
    }

    /**
     * Runs code when the preference with this key is clicked.
     */
    public void setButton(String key, Runnable onClick) {
        // findPreference returns null for a key that is not on the current screen, and the next
        // line then throws. Call this only after the screen holding key is set.
        Preference preference = findPreference(key);
        preference.setOnPreferenceClickListener(p -> {
            onClick.run();
            // Returning true marks the click as handled.
            return true;
        });
    }

    /**
     * Opens the activity when the preference with this key is clicked.
     */
    public void registerButton(String key, Class<?> activity) {
        // requireContext is evaluated at click time, not when the listener is set.
        setButton(key, () -> startActivity(new Intent(requireContext(), activity)));
    }
}
