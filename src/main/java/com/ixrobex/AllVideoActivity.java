package com.ixrobex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists WhatsApp's received videos, newest first; a tap plays one in the system's video player.
 */
public class AllVideoActivity extends AppCompatActivity {
    ArrayList<File> videos = new ArrayList<File>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // listFiles returns null when the folder is missing or unreadable, and the loop condition
        // turns that into an empty list, which shows the empty-view text.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Video").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Subfolders are skipped, so only files directly in the folder are listed.
            if (files[i].isFile()) {
                videos.add(files[i]);
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            public int compare(File a, File b) {
                // The arguments are swapped to sort in descending order: a file changed at 2000 ms
                // comes before one changed at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Built after sorting, so names and videos share indexes.
        ArrayList<String> names = new ArrayList<String>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView list = (ListView) findViewById(R.id.list);
        ((TextView) findViewById(R.id.textView)).setText(R.string.no_videos);
        list.setEmptyView(findViewById(R.id.textView));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(AllVideoActivity.this,
                        getPackageName() + ".files", videos.get(position)), "video/*");
                // The read grant lets the player open the content URI without storage access of
                // its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
