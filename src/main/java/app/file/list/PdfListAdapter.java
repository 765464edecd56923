package app.file.list;

import android.content.Context;

import java.util.ArrayList;

/**
 * The PDF rows are the MHT rows: same card and menu. Hosted by PdfScreenData, a tap opens the
 * viewer and a delete reloads that list.
 */
public class PdfListAdapter extends FileListAdapter {

    public PdfListAdapter(ArrayList<String> paths, Context context) {
        super(paths, context);
    }
}
