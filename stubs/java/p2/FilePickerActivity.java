/*
 * Stand-in for the file picker library's screen (see a_2 in this folder): lists a folder, starting
 * at external storage. A folder opens, a file ends the picker with its path; back cancels.
 */
package p2;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the external storage root first and then one folder at a time, with no parent entry, so
 * back finishes the screen with Android's default cancelled result instead of going up a level.
 */
public class FilePickerActivity extends ListActivity {

    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SHOW_HIDDEN = "show_hidden";
    static final String EXTRA_SHOW_FOLDERS = "show_folders";

    private final ArrayList<File> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        boolean showHidden = getIntent().getBooleanExtra(EXTRA_SHOW_HIDDEN, false);
        boolean showFolders = getIntent().getBooleanExtra(EXTRA_SHOW_FOLDERS, true);
        File[] files = folder.listFiles();
        entries.clear();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if ((showHidden || !file.getName().startsWith(".")) && (showFolders || !file.isDirectory())) {
                    entries.add(file);
                    names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result_file_path", file.getAbsolutePath()));
            finish();
        }
    }
}
