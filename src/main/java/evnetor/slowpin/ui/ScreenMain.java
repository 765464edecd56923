/*
 * Finds MHT and MHTML files on external storage and lists them, so one can be opened in
 * ScreenConverter either from the list or through the file picker. scanForMht runs on an
 * AsyncTask. onPreExecute shows a progress dialog, doInBackground clears and refills mhtFiles by
 * walking the storage root, and onPostExecute dismisses the dialog and shows either the list or a
 * not-found dialog. progressDialog is replaced with a new dialog on each scan. The PDF helpers
 * mirror those in PdfScreenData and fill pdfFiles.
 */
package evnetor.slowpin.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.list.FileListAdapter;
import app.file.list.PdfListAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import evnetor.slowpin.R;

import p2.a_2;

public class ScreenMain extends AppCompatActivity {

    String selectedPath;
    public RecyclerView recyclerView;
    private FloatingActionButton browseButton;
    public FileListAdapter mhtAdapter;
    public PdfListAdapter pdfAdapter;
    public ProgressDialog progressDialog;
    /**
     * Written by doInBackground, read afterwards in onPostExecute, and passed to FileListAdapter
     * after a scan that finds files.
     */
    ArrayList<String> mhtFiles = new ArrayList<>();
    boolean loaded = false;
    ArrayList<String> pdfFiles = new ArrayList<>();
    String lastAction;
    private ImageView backButton;

    private void initViews() {
        browseButton = findViewById(R.id.Btn_Brows_file);
        recyclerView = findViewById(R.id.recyclerView);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Public entry point for a rescan; it does the same as calling scanForMht.
     */
    public void refreshFiles() {
        scanForMht();
    }

    /**
     * Clears pdfFiles, refills it from the output folder and builds an adapter over it. The
     * adapter is kept in pdfAdapter but not attached to recyclerView here.
     */
    public void refreshPdfList() {
        pdfFiles.clear();
        File pdfDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Mht to Pdf Converter/");
        pdfAdapter = new PdfListAdapter(collectPdfFiles(pdfDir), ScreenMain.this);
        pdfAdapter = new PdfListAdapter(pdfFiles, ScreenMain.this);
    }

    /**
     * Recursively appends the path of each file whose name ends in "mht" or "mhtml". Because the
     * test has no dot, page.mht and page.mhtml match, and so would a name like xmht. A null from
     * listFiles, for an unreadable or missing folder, ends that branch silently.
     */
    public void collectMhtFiles(File baseDir) {
        File[] files = baseDir.listFiles();  //get the list of files in the current directory
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {  //if this is a directory call this method again with this directory
                    collectMhtFiles(files[i]);
                } else {
                    if (files[i].getName().endsWith("mht") || files[i].getName().endsWith("mhtml")) {
                        mhtFiles.add(files[i].getPath());
                    }
                }
            }
        }
    }

    /**
     * Same walk as PdfScreenData.collectPdfFiles. It appends to pdfFiles and returns that field,
     * so callers must clear it first.
     */
    public ArrayList<String> collectPdfFiles(File baseDir) {
        File[] files = baseDir.listFiles();  //get the list of files in the current directory
        if (files != null) {
            if (files.length > 0) {  //if this directory is not empty then
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {  //if this is a directory call this method again with this directory
                        collectPdfFiles(files[i]);
                    } else {
                        if (files[i].getName().endsWith(".pdf")) {
                            pdfFiles.add(files[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
        return pdfFiles;

    }

    public void openFilePicker() {
        new a_2()
                .d(this)
                .g(1)
                .f(true)
                .e(true)
                .h("Sample title")
                .f(true)
                .c();

    }

    /**
     * Hands the chosen file to ScreenConverter through the "path" extra, which its onCreate loads
     * into the WebView.
     */
    public void openConverter(String abspath) {
        selectedPath = abspath;
        lastAction = "a2";
        Intent in = new Intent(ScreenMain.this, ScreenConverter.class);
        in.putExtra("path", selectedPath);
        startActivity(in);

    }

    public void scanForMht() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Cleared here, before the walk, so a repeated scan does not list files twice.
                mhtFiles.clear();
                // The full walk of external storage runs here, off the main thread, so the screen
                // is not blocked while it runs.
                collectMhtFiles(new File((Environment.getExternalStorageDirectory() + "/")));
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A screen destroyed meanwhile, e.g. by rotation, has closed its dialog in
                // onDestroy, and its replacement runs a scan of its own.
                if (isDestroyed()) {
                    return;
                }
                progressDialog.dismiss();

                try {
                    // An empty result shows the not-found dialog instead of an empty list.
                    if (mhtFiles.size() != 0) {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ScreenMain.this));
                        // A new adapter is built over mhtFiles on every scan that finds files.
                        mhtAdapter = new FileListAdapter(mhtFiles, ScreenMain.this);
                        recyclerView.setAdapter(mhtAdapter);

                    } else {
                        showNotFoundDialog();
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onPreExecute() {
                progressDialog = new ProgressDialog(ScreenMain.this);
                // Cancel only hides the dialog; the walk keeps running, and onPostExecute still
                // fills the list when it ends.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                });
                // The dialog is not cancelable, so back or outside taps cannot close it; only
                // Cancel or the finished scan does.
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Processing");
                progressDialog.setMessage("Getting all Mht/Mhtml files.......");
                progressDialog.show();
                super.onPreExecute();
            }
        }.execute();


    }





    /**
     * Offers a fresh scan through Try; Cancel just closes the dialog.
     */
    public void showNotFoundDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScreenMain.this);
        alertDialog.setTitle("Error!");
        alertDialog.setMessage("No 'Mht/Mhtml' file was found, please try again.");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Try", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scanForMht();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alertDialog.create();
        alert1.show();
        alert1.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same picker handling as in PdfScreenData. Request code 1 with RESULT_OK and a path
        // ending in mht or mhtml opens ScreenConverter; anything else shows an error whose Try
        // reopens the picker.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String fl = data.getStringExtra("result_file_path");
            if (fl.endsWith("mht") || fl.endsWith("mhtml")) {
                Intent in = new Intent(ScreenMain.this, ScreenConverter.class);
                in.putExtra("path", fl);
                startActivity(in);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScreenMain.this);
                alertDialog.setTitle("Error!");
                alertDialog.setMessage("Please select 'MHT/MHTML' file only, Selected file not supported.");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("Try", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFilePicker();
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert1 = alertDialog.create();
                alert1.show();
                alert1.getWindow().setBackgroundDrawableResource(android.R.color.white);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setContentView(R.layout.screenmain);

        initViews();

        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAction = "a1";
                openFilePicker();
            }
        });

        // Must follow initViews, since onPostExecute uses recyclerView.
        scanForMht();
        loaded = false;
        recyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // onCreate's scan has always set it.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
