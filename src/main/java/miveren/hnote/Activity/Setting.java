/*
 * Shows the settings layout inside the Backable base activity and has no logic of its own.
 */
package miveren.hnote.Activity;

import android.os.Bundle;

import miveren.hnote.Common.Backable;
import miveren.hnote.R;

public class Setting extends Backable
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
