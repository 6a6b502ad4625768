/*
 * Binds four parallel string lists to rows of the category layout for a list view. Row i shows the
 * i-th name and level text, plus a progress bar whose maximum and progress come from the i-th
 * entries of the third and fourth lists, parsed as integers. The adapter keeps the callers' lists
 * by reference.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomCategoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> categoryname = new ArrayList<String>();
    ArrayList<String> categorylevels = new ArrayList<String>();
    ArrayList<String> clevels = new ArrayList<String>();
    ArrayList<String> uclevels = new ArrayList<String>();
    LayoutInflater inflater;

    public CustomCategoryAdapter(Context context, ArrayList<String> categoryname, ArrayList<String> categorylevels,ArrayList<String> clevels,ArrayList<String> uclevels) {
        this.context = context;
        this.categoryname = categoryname;
        this.categorylevels = categorylevels;
        this.clevels = clevels;
        this.uclevels = uclevels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows the name list alone, but getView indexes the other three lists at
        // the same positions, so each must have at least as many entries as the name list.
        return categoryname.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view passed in is ignored, so no
        // state carries over between rows.
        view = inflater.inflate(R.layout.category, null);
        TextView name = view.findViewById(R.id.textView1);
        TextView levels = view.findViewById(R.id.textView2);
        ProgressBar prog = view.findViewById(R.id.progressBar2);
        // Both counts must be decimal integer strings, or parseInt throws NumberFormatException.
        // For example, "10" and "4" give a bar with maximum 10 that shows 4.
        int clevelInt = Integer.parseInt(clevels.get(i));
        int uclevelInt = Integer.parseInt(uclevels.get(i));
        prog.setMax(clevelInt);
        prog.setProgress(uclevelInt);
        name.setText(categoryname.get(i));
        levels.setText(categorylevels.get(i));
        return view;
    }
}
