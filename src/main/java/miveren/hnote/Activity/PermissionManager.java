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

        List<JSONObject> jos = JSON.toList(jsonArray);
        SwipeableAdaptor<JSONObject> adaptor = new SwipeableAdaptor<>(this,
                jos,R.layout.item_user_permission,(x,y)->{
            String pkg = JSON.getString(y,"package");
            ((TextView)x.itemView.findViewById(R.id.txtTitle)).setText(JSON.getString(y,"label"));
            ((TextView)x.itemView.findViewById(R.id.txtDate)).setText(pkg);
            try
            {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(pkg,0);
                Drawable d = getPackageManager().getApplicationIcon(ai);
                ((ImageView)x.itemView.findViewById(R.id.imgAppIcon)).setImageDrawable(d);
            }
            catch(Exception ex){}
        },x->{
            jos.remove(x);
            JSONArray jorn = JSON.toJArray(jos);
            sharedPreferences.edit().putString("_allow_access_app",jorn.toString()).commit();
        });
        adaptor.setSwipeable(recyclerView);
    }
}
