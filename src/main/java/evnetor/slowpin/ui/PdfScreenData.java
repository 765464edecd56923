/*
 * Lists the .pdf files under the app's output folder in Downloads and lets the user open one or
 * pick a new MHT file to convert. collectPdfFiles walks the folder tree into the shared foundPdfs
 * list, which must be cleared before each walk or earlier results appear twice. That list is then
 * handed to PdfListAdapter together with this activity. openPdf passes a chosen path to
 * ScreenPdfViewer, and a picker result arriving in onActivityResult goes to ScreenConverter when
 * it names an MHT or MHTML file.
 */
package evnetor.slowpin.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import app.file.list.PdfListAdapter;
import java.io.File;
import java.util.ArrayList;

import evnetor.slowpin.R;

import p2.a_2;

public class PdfScreenData extends AppCompatActivity {

    String tag;
    String selectedPath;
    RecyclerView fileList;
    public PdfListAdapter adapter;
    ArrayList<String> entries = new ArrayList<>();
    boolean loaded = false;
    ArrayList<String> foundPdfs = new ArrayList<>();

    private ImageView backButton;

    /**
     * Rebuilds the list from disk. It clears foundPdfs, rescans the output folder and attaches an
     * adapter backed by foundPdfs, the same list the scan filled.
     */
    public void refreshList() {
        foundPdfs.clear();
        File pdfDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Mht to Pdf Converter/");
        fileList.setHasFixedSize(true);
        fileList.setLayoutManager(new LinearLayoutManager(PdfScreenData.this));
        adapter = new PdfListAdapter(collectPdfFiles(pdfDir), PdfScreenData.this);
        fileList.setAdapter(adapter);

        fileList.setHasFixedSize(true);
        fileList.setLayoutManager(new LinearLayoutManager(PdfScreenData.this));
        adapter = new PdfListAdapter(foundPdfs, PdfScreenData.this);
        fileList.setAdapter(adapter);

    }

    /**
     * Depth-first walk that appends the absolute paths of files ending in ".pdf" to foundPdfs.
     * Recursive calls ignore their return value because they fill the same field, and the field
     * itself is returned. A missing or unreadable folder makes listFiles return null, so nothing
     * is added. For example, a tree holding a.pdf and sub/b.pdf yields both paths while notes.txt
     * is skipped. The match is case-sensitive, so X.PDF is not listed.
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
                            foundPdfs.add(files[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
        return foundPdfs;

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
     * Starts ScreenPdfViewer with the chosen file under the "path" extra.
     */
    public void openPdf(String abspath) {
        selectedPath = abspath;
        tag = "a2";
        Intent in = new Intent(PdfScreenData.this, ScreenPdfViewer.class);
        in.putExtra("path", selectedPath);
        startActivity(in);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a cancelled pick does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String fl = data.getStringExtra("result_file_path");
            // The suffix test has no dot, so both a.mht and a.mhtml pass, while a.pdf leads to the
            // error dialog.
            if (fl.endsWith("mht") || fl.endsWith("mhtml")) {
                Intent in = new Intent(PdfScreenData.this, ScreenConverter.class);
                in.putExtra("path", fl);
                startActivity(in);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PdfScreenData.this);
                alertDialog.setTitle("Error!");
                alertDialog.setMessage("Please select 'MHT/MHTML' file only, Selected file not supported.");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("Try", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Try reopens the picker so the user can choose again.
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
            window.setStatusBarColor(getResources().getColor(R.color.green));
        }

        setContentView(R.layout.screenmain1);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fileList = findViewById(R.id.recentrec);
        loaded = true;

        // Cleared before the scan so the adapter shows each found file once.
        foundPdfs.clear();

        // This is the same folder that ScreenConverter writes converted PDFs into.
        File pdfDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Mht to Pdf Converter/");

        fileList.setHasFixedSize(true);
        fileList.setLayoutManager(new LinearLayoutManager(PdfScreenData.this));
        adapter = new PdfListAdapter(collectPdfFiles(pdfDir), PdfScreenData.this);
        fileList.setAdapter(adapter);
    }

}
