package com.mivorio.dev530702.app559216;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

/**
 * The launcher screen: lists the sections and opens the chosen one. The labels and the screen
 * class names are two parallel string arrays.
 */
public class StartActivity extends SherlockListActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.section_labels)));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        String[] classes = getResources().getStringArray(R.array.section_classes);
        String[] labels = getResources().getStringArray(R.array.section_labels);
        ActivityLauncher.launchByClassName(this, classes[position], labels[position]);
    }
}
