/*
 * Stand-in for the file picker library the app uses, which no registry here serves: the builder
 * under the names the app calls. c() starts FilePickerActivity, which returns the chosen file's
 * absolute path in the "result_file_path" extra.
 */
package p2;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

    private Activity activity;
    private int requestCode;
    private String title;
    private boolean showHidden;
    private boolean showFolders;

    /** The activity that receives the result. */
    public a_2 d(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** The request code of the result. */
    public a_2 g(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The title the picker shows. */
    public a_2 h(String title) {
        this.title = title;
        return this;
    }

    /** Whether hidden files (names starting with ".") are listed. */
    public a_2 f(boolean showHidden) {
        this.showHidden = showHidden;
        return this;
    }

    /** Whether folders are listed, so that they can be entered. */
    public a_2 e(boolean showFolders) {
        this.showFolders = showFolders;
        return this;
    }

    /** Starts the picker for a result. */
    public void c() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(FilePickerActivity.EXTRA_SHOW_HIDDEN, showHidden);
        intent.putExtra(FilePickerActivity.EXTRA_SHOW_FOLDERS, showFolders);
        activity.startActivityForResult(intent, requestCode);
    }
}
