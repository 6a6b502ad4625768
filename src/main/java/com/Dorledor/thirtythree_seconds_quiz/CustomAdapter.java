/*
 * Two-line list adapter: row i shows names.get(i) over details.get(i) in the category row layout.
 * The row count comes from names alone, so details must be at least as long as names, or getView
 * fails at the last rows.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> details = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    /**
     * The lists are stored by reference, not copied, so entries added to them later are seen on
     * the next redraw.
     */
    public CustomAdapter(Context context, ArrayList<String> names, ArrayList<String> details) {
        this.context = context;
        this.names = names;
        this.details = details;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.names.size();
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
        // A new row is inflated on every call; the view passed in for reuse is not used.
        view = this.inflater.inflate(R.layout.adapter_category_layout, null);
        TextView name = view.findViewById(R.id.textView1);
        TextView detail = view.findViewById(R.id.textView2);
        name.setText(this.names.get(i));
        detail.setText(this.details.get(i));
        return view;
    }
}
