/*
 * Lists the theme colors as cards and lets the user pick one. Each bind reads the saved
 * "usercolor" value from UserConfigs, shows the check mark on the row whose color resource id
 * equals it, and records that row in pre_select_pos. A click stores the row's color id, saves the
 * config, then rebinds both the clicked row and the previously checked row so the mark moves.
 */
package miveren.hnote.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.android.list.LazyCardViewAdapter;
import miveren.hlibs.android.models.UserConfigs;
import miveren.hlibs.java.JSON;
import miveren.hnote.Common.Backable;
import miveren.hnote.Models.ThemeModels;
import miveren.hnote.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Backable {
    LazyCardViewAdapter<ThemeModels> themeAdapter;
    /**
     * Position of the last bound row whose color matched the saved one; it is read on click to
     * clear the old mark. It starts at 0, the first entry.
     */
    int pre_select_pos=0;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        RecyclerView lstThemecolors = findViewById(R.id.lstThemecolors);
        lstThemecolors.setLayoutManager(new LinearLayoutManager(this));
        final ArrayList<ThemeModels> list = new ArrayList<>();
        list.add(new ThemeModels(getString(R.string.lavender), R.color.colorPrimary));
        list.add(new ThemeModels(getString(R.string.ocean), R.color.colorOciean));
        themeAdapter = new LazyCardViewAdapter<>(list
                , R.layout.lazycardview
                , (holder, pos) -> {
                    // With no saved choice, the first entry's color counts as selected.
                    int themecolor=R.color.colorPrimary;
                    JSONObject configs= UserConfigs.getConfig(ThemeActivity.this);
                    if (configs.has("usercolor")) {
                        themecolor = JSON.getInt(configs,"usercolor");
                    }
                    // The saved value is a color resource id, so rows match by comparing resource
                    // ids rather than color values.
                    int colorId=list.get(pos).themecolor;
                    if (colorId == themecolor){
                        holder.itemView.findViewById(R.id.imgvSelect).setVisibility(View.VISIBLE);
                        pre_select_pos=pos;
                    }else{
                        holder.itemView.findViewById(R.id.imgvSelect).setVisibility(View.GONE);
                    }
                    holder.itemView.findViewById(R.id.pnColorPreview)
                            .setBackgroundResource(colorId);
                    ((TextView)holder.itemView.findViewById(R.id.txtName)).setText(list.get(pos).themename);
                    holder.itemView.setOnClickListener(v -> {
                        try {
                            configs.put("usercolor",list.get(pos).themecolor);
                        } catch (JSONException ignored) {}
                        UserConfigs.saveConfig(this);
                        // Example: if the saved value is R.color.colorOciean, row 1 was checked
                        // and pre_select_pos is 1. Clicking row 0 stores R.color.colorPrimary and
                        // rebinds rows 0 and 1. pre_select_pos is read here, before those rebinds
                        // run, so it still names the old row.
                        themeAdapter.notifyItemChanged(pos);
                        themeAdapter.notifyItemChanged(pre_select_pos);
                    });
                });
        lstThemecolors.setAdapter(themeAdapter);
    }
}
