package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    ArrayList<String> categoryname = new ArrayList<>();
    ArrayList<String> categorylevels = new ArrayList<>();
    Context context;
    LayoutInflater inflter;

    public CustomAdapter(Context context, ArrayList<String> categoryname, ArrayList<String> categorylevels) {
        this.context = this.context;
        this.categoryname = categoryname;
        this.categorylevels = categorylevels;
        this.inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.categoryname.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = this.inflter.inflate(R.layout.adapter_category_layout, (ViewGroup) null);
        TextView games = (TextView) view.findViewById(R.id.textView1);
        TextView levels = (TextView) view.findViewById(R.id.textView2);
        games.setText(this.categoryname.get(i));
        levels.setText(this.categorylevels.get(i));
        return view;
    }
}
