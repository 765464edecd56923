/*
 * Turns what a WebView shows into a PDF file, then offers to open it. convert asks the WebView's
 * print adapter for a layout first, and only inside the layout callback opens the file and asks
 * for the write. Every write outcome closes the descriptor before it tells the ConvertListener.
 * showOpenPdfDialog is separate: it passes the path to ScreenPdfViewer under the "path" extra, the
 * key that viewer reads.
 */
package converter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import evnetor.slowpin.ui.ScreenPdfViewer;

/**
 * Prints the page shown in a WebView into a PDF file through the WebView's print adapter.
 */
public class PdfConverter {

    /**
     * Callers get exactly one of these two calls per convert, from whichever layout or write
     * callback ends the job.
     */
    public interface ConvertListener {
        void onSuccess(String filePath);

        void onFailure();
    }

    /**
     * Lays the page out on A4 with no margins, then writes all of its pages into the file, which
     * is created or emptied first. The listener hears once, when the file is written or not.
     */
    public static void convert(Context context, WebView webView, String filePath, ConvertListener listener) {
        File file = new File(filePath);
        // Only the last path part becomes the print job's document name, so "/a/b/report.pdf"
        // gives "report.pdf".
        PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(file.getName());
        // A4 at 600 by 600 dpi with no minimum margins; these attributes fix the page size the
        // WebView lays its content out on.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        // No previous attributes, no cancellation signal and no extras are passed, so the outcome
        // comes only through this callback.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                ParcelFileDescriptor output;
                try {
                    // MODE_CREATE makes a missing file and MODE_TRUNCATE empties an existing one,
                    // so a shorter PDF leaves no old bytes at its end. If the open throws, for
                    // example because the folder is a plain file as ScreenConverterTest arranges,
                    // the write never starts.
                    output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                } catch (IOException e) {
                    listener.onFailure();
                    return;
                }
                // Asks for every page. The CancellationSignal is created here and never cancelled
                // by this code.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                // The descriptor is closed before onSuccess, so whoever gets the
                                // path sees a finished file.
                                close(output);
                                listener.onSuccess(filePath);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(output);
                                listener.onFailure();
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(output);
                                listener.onFailure();
                            }
                        });
            }

            // Layout failure and cancellation report failure without a descriptor ever having been
            // opened, so there is nothing to close.
            @Override
            public void onLayoutFailed(CharSequence error) {
                listener.onFailure();
            }

            @Override
            public void onLayoutCancelled() {
                listener.onFailure();
            }
        }, null);
    }

    /**
     * A failing close is swallowed, so it can't change which listener method a write callback has
     * already chosen.
     */
    private static void close(ParcelFileDescriptor output) {
        try {
            output.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Asks whether to open the written PDF; yes opens it in the app's viewer.
     */
    public static void showOpenPdfDialog(Context context, String title, String message, String filePath) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path goes under the "path" extra, which ScreenPdfViewer reads in onCreate to
                // find the file.
                Intent in = new Intent(context, ScreenPdfViewer.class);
                in.putExtra("path", filePath);
                context.startActivity(in);
            }
        });
        // With no listener, No only dismisses the dialog.
        alertDialog.setNegativeButton("No", null);
        alertDialog.show();
    }
}
