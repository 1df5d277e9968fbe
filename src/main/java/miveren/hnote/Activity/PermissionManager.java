/*
 * Lists every grant stored under "_allow_access_app" in the "hnote" preferences, the same array
 * GrantPermission writes, showing each app's label, package and icon. Swiping a row removes that
 * grant and rewrites the stored array from the grants that remain.
 */
package miveren.hnote.Activity;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.android.list.SwipeableAdaptor;
import miveren.hlibs.java.JSON;
import miveren.hnote.Common.Backable;
import miveren.hnote.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionManager extends Backable
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);

        RecyclerView recyclerView = findViewById(R.id.rcvListApps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SharedPreferences sharedPreferences = getSharedPreferences("hnote",MODE_PRIVATE);
        JSONArray jsonArray = JSON.getJA(sharedPreferences.getString("_allow_access_app",""));

        List<JSONObject> grants = JSON.toList(jsonArray);
        SwipeableAdaptor<JSONObject> adaptor = new SwipeableAdaptor<>(this,
                grants,R.layout.item_user_permission,(holder,grant)->{
            String pkg = JSON.getString(grant,"package");
            ((TextView)holder.itemView.findViewById(R.id.txtTitle)).setText(JSON.getString(grant,"label"));
            ((TextView)holder.itemView.findViewById(R.id.txtDate)).setText(pkg);
            try
            {
                // The icon is looked up each time a row is bound. If the package is no longer
                // installed, the exception is ignored and the row keeps the layout's default
                // image.
                ApplicationInfo ai = getPackageManager().getApplicationInfo(pkg,0);
                Drawable icon = getPackageManager().getApplicationIcon(ai);
                ((ImageView)holder.itemView.findViewById(R.id.imgAppIcon)).setImageDrawable(icon);
            }
            catch(Exception ex){}
        },grant->{
            // The swiped grant is taken out of the grants list, and the list is written back
            // whole. commit saves synchronously, unlike the apply used by GrantPermission.
            grants.remove(grant);
            JSONArray remaining = JSON.toJArray(grants);
            sharedPreferences.edit().putString("_allow_access_app",remaining.toString()).commit();
        });
        adaptor.setSwipeable(recyclerView);
    }
}
