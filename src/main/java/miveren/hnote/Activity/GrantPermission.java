/*
 * Lets another app that starts this screen with startActivityForResult ask for access to the
 * notes, and returns a fresh token to it. onCreate first puts the screen behind the stored
 * password hash, if there is one. It then shows the calling app's icon and label and links the
 * view and edit switches to the Allow button. grandClick turns the switches into a permission
 * level, stores a grant for the calling package under "_allow_access_app" in the "hnote"
 * preferences, and returns the token in the "_hash" extra. PermissionManager, opened from
 * showList, reads and edits that same stored array.
 */
package miveren.hnote.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import miveren.hlibs.android.helper.Random;
import miveren.hlibs.java.JSON;
import miveren.hnote.Common.Backable;
import miveren.hnote.Common.Ult;
import miveren.hnote.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrantPermission extends Backable
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grand_perrmison);
        // An empty ref_key means no password has been set, so the else branch shows the grant
        // panel at once.
        SharedPreferences sharedPreferences = this.getSharedPreferences("hnote",MODE_PRIVATE);
        String ref_key = sharedPreferences.getString(getString(R.string.ref_key),"");
        if(!ref_key.equals(""))
        {
            EditText passwordInput = findViewById(R.id.txtpassword);
            findViewById(R.id.textView).setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.VISIBLE);
            passwordInput.requestFocus();
            // The hash is checked on every key event, so the panel switches as soon as the typed
            // text hashes to ref_key. Returning false lets the EditText still handle the key, so
            // typing keeps working.
            passwordInput.setOnKeyListener((v,keyCode,event)->{
                String passwordHash = Ult.md5(passwordInput.getText().toString());
                if(ref_key.equals(passwordHash))
                {
                    (findViewById(R.id.pnPreLogin)).setVisibility(View.GONE);
                    (findViewById(R.id.pnGrand)).setVisibility(View.VISIBLE);
                }
                return false;
            });
        }
        else
        {
            (findViewById(R.id.pnPreLogin)).setVisibility(View.GONE);
            (findViewById(R.id.pnGrand)).setVisibility(View.VISIBLE);
        }
        // getCallingPackage is null unless this activity was started for a result; in that case
        // the icon, label and switch listeners are never set up.
        String callpkg = getCallingPackage();
        if(callpkg != null && !"".equals(callpkg))
        {
            try
            {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(callpkg,0);
                Drawable icon = getPackageManager().getApplicationIcon(ai);
                String app_name = getPackageManager().getApplicationLabel(ai).toString();
                ((ImageView)findViewById(R.id.imageIcon)).setImageDrawable(icon);
                ((AppCompatTextView)findViewById(R.id.txtAppLabel)).setText(app_name);
                SwitchCompat chbEdit = findViewById(R.id.chbEdit);
                SwitchCompat chbView = findViewById(R.id.chbView);
                AppCompatButton btnAllow = findViewById(R.id.btnAllow);
                AppCompatButton btnShowList = findViewById(R.id.btnShowList);

                btnShowList.setOnClickListener(this::showList);
                btnAllow.setOnClickListener(this::grandClick);

                // Turning edit on also turns view on, since edit includes viewing. Allow stays
                // enabled while at least one switch is on and is disabled once both are off.
                chbEdit.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(isChecked)
                    {
                        btnAllow.setEnabled(true);
                        chbView.setChecked(true);
                    }
                    else if(!chbView.isChecked())
                        btnAllow.setEnabled(false);
                });

                // Works like the edit listener, except that turning view off leaves the edit
                // switch as it is.
                chbView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(isChecked)
                    {
                        btnAllow.setEnabled(true);
                    }
                    else if(!chbEdit.isChecked())
                        btnAllow.setEnabled(false);
                });
            }
            catch(PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void grandClick(View view)
    {
        try
        {
            String callpkg = getCallingPackage();
            SwitchCompat chbEdit = findViewById(R.id.chbEdit);
            SwitchCompat chbView = findViewById(R.id.chbView);
            // Levels are 0 for none, 1 for view and 2 for edit. Edit is checked last, so it wins:
            // with both switches on the level is 2.
            int permission = 0;
            if(chbView.isChecked())
                permission = 1;
            if(chbEdit.isChecked())
                permission = 2;
            ApplicationInfo ai = getPackageManager().getApplicationInfo(callpkg,0);
            String app_name = getPackageManager().getApplicationLabel(ai).toString();
            // This 250-character random string is the token the caller gets back, and it is stored
            // inside the grant as "hash".
            String random_hash = Random.getRandomString(250);
            JSONObject grant = new JSONObject();
            JSON.put(grant,"hash",random_hash);
            JSON.put(grant,"permission",permission);
            JSON.put(grant,"package",callpkg);
            JSON.put(grant,"label",app_name);
            SharedPreferences sharedPreferences = this.getSharedPreferences("hnote",MODE_PRIVATE);
            JSONArray jsonArray = JSON.getJA(sharedPreferences.getString("_allow_access_app",""));
            // The stored array goes through JSON.filterArray with a test on this package, the new
            // grant is appended, and the result replaces the whole stored value.
            JSONArray filtered = JSON.filterArray(jsonArray,x->JSON.getString(x,"package").equals(callpkg));
            filtered.put(grant);
            sharedPreferences.edit().putString("_allow_access_app",filtered.toString()).apply();
            Intent result = new Intent();
            // The caller reads the token from the "_hash" extra of the RESULT_OK result.
            result.putExtra("_hash",random_hash);
            setResult(RESULT_OK,result);
            finish();
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // If the calling package can't be looked up, nothing is stored and the activity stays
            // open without setting a result.
            e.printStackTrace();
        }
    }

    public void showList(View view)
    {
        startActivity(new Intent(this,PermissionManager.class));
    }
}
