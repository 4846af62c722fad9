/*
 * Shows the machine lines held in a LineManager's cache as a list of names, under an action bar
 * with an up arrow. onCreate sets the layout, turns on up navigation and sets the title, then
 * calls loadLines. loadLines builds the loader, reads the cached lines once and hands them to a
 * LineAdapter bound to the ListView. Nothing in this class reloads the list after that.
 */
package com.melsafen.cn.setting;

import com.melsafen.cn.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import app.http.LineManager;

import java.util.ArrayList;
import java.util.List;

public class MyMachineLineActivity extends BaseActivity{
    private LineManager lineLoader;

    @Override
    public void enableHomeUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_machine_line);
        enableHomeUp();
        getSupportActionBar().setTitle("我的线路");
        loadLines();
    }

    /**
     * The loader is kept in a field, but it is only used inside this method. The checked-only flag
     * is set on it before the cache is read.
     */
    private void loadLines() {
        lineLoader = new LineManager(this);
        lineLoader.setCheckedOnly(true);
        List<LineModelNew.Line> lines = lineLoader.getCachedAllLines();

        // The adapter holds the same list object that the loader returned, not a copy made here.
        ListView listView = findViewById(R.id.listview_lines);
        LineAdapter adapter = new LineAdapter();
        adapter.setLines(lines);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // finish() closes the screen first, and the superclass result is still returned to the
        // caller.
        return super.onSupportNavigateUp();
    }

    public class LineAdapter extends BaseAdapter{

        List<LineModelNew.Line> lines = new ArrayList<>();

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public LineModelNew.Line getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, which the ViewHolder lint
            // suppression above allows.
            View view = View.inflate(MyMachineLineActivity.this, R.layout.view_my_machine_line_item, null);

            TextView tvName = view.findViewById(R.id.textview_name);
            tvName.setText(lines.get(position).getLineName());
            return view;
        }

        /**
         * Replaces the list reference and refreshes at once, so callers need no separate
         * notifyDataSetChanged.
         */
        public void setLines(List<LineModelNew.Line> lines){
            this.lines = lines;
            notifyDataSetChanged();
        }
    }

}
