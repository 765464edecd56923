/*
 * Renders every page during onCreate and stacks one ImageView per page into the pages layout. The
 * renderer and its file descriptor live only inside the try block, so nothing stays open after
 * onCreate returns. If opening throws, a toast names the file and the activity finishes.
 */
package evnetor.slowpin.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

import evnetor.slowpin.R;

/**
 * Shows the PDF given in the "path" extra, each page rendered into a bitmap, one under another.
 */
public class ScreenPdfViewer extends AppCompatActivity {

    private ImageView backButton;
    /**
     * Package-visible, unlike backButton.
     */
    LinearLayout pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Green here, where the help screen uses the primary colour.
            window.setStatusBarColor(getResources().getColor(R.color.green));
        }

        setContentView(R.layout.screenpdfviewer);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pages = findViewById(R.id.pages);
        File pdfFile = new File(getIntent().getStringExtra("path"));
        // try-with-resources closes the renderer whether the loop ends or throws. A missing file
        // throws here as an IOException, which PdfScreenDataTest.viewerEndsOnMissingFile relies
        // on.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Each bitmap has the page's own width and height, so every page gets its full
                // size, all held in memory at once.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // A new ARGB_8888 bitmap starts transparent and render draws only the page
                // content, so the white fill gives the page its paper background.
                bitmap.eraseColor(Color.WHITE);
                // With a null clip and a null transform, the page fills the whole bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows one open page at a time, so the page must be closed before
                // the next openPage.
                page.close();
                ImageView image = new ImageView(this);
                // Lets the ImageView size itself to the bitmap's aspect ratio instead of keeping
                // an empty box.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
        } catch (IOException e) {
            // With the path ".../none.pdf" the text is "Can't open none.pdf", which is what the
            // viewer test expects.
            Toast.makeText(this, "Can't open " + pdfFile.getName(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
