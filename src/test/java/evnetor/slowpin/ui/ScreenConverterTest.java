/*
 * Drives ScreenConverter with the "path" extra and checks the name dialog, the PDF written into
 * the Downloads folder, the progress dialog, and the offer to open the result. submit reproduces
 * the user's path: the convert button opens the name dialog, the name is typed, and submit is
 * pressed.
 */
package evnetor.slowpin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import evnetor.slowpin.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenConverterTest {

    /**
     * The .mht is never written; these tests only check what the screen loads and writes.
     */
    private final File mht = new File(Environment.getExternalStorageDirectory(), "page.mht");
    private final File pdfDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS), "Mht to Pdf Converter");

    private ScreenConverter start() {
        Intent intent = new Intent().putExtra("path", mht.getPath());
        return Robolectric.buildActivity(ScreenConverter.class, intent).setup().get();
    }

    /** Opens the name dialog with the convert button and submits the name. */
    private Dialog submit(ScreenConverter screen, String name) {
        // The dialog opened by the convert button is fetched as the latest dialog, so no other
        // dialog may appear between the click and the lookup.
        screen.findViewById(R.id.convert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entername)).setText(name);
        dialog.findViewById(R.id.submit).performClick();
        return dialog;
    }

    @Test
    public void loadsFileAndBackFinishes() {
        ScreenConverter screen = start();
        assertEquals("file:///" + mht.getAbsolutePath(), shadowOf(screen.webView).getLastLoadedUrl());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyNameShowsErrorAndConvertsNothing() {
        Dialog dialog = submit(start(), "");
        assertTrue(dialog.isShowing());
        assertEquals("Enter name ....", ((EditText) dialog.findViewById(R.id.entername)).getError().toString());
        // list() returns null for a missing folder, so this also needs the screen to have made the
        // folder. It must hold no file after an empty name.
        assertEquals(0, pdfDir.list().length);
    }

    @Test
    public void namedConversionWritesPdfAndOffersToOpenIt() throws Exception {
        ScreenConverter screen = start();
        submit(screen, "report");
        // The typed name plus ".pdf", inside the Downloads folder.
        File pdf = new File(pdfDir, "report.pdf");
        // A written PDF starts with the "%PDF" header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        // After success the progress dialog must be dismissed before the open offer is shown.
        assertFalse(screen.progressDialog.isShowing());
        AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
        // The offer's message ends with the absolute path of the written file.
        assertTrue(shadowOf(open).getMessage().toString().endsWith(pdf.getAbsolutePath()));
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any posted work from the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenPdfViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), viewer.getStringExtra("path"));
    }

    @Test
    public void failedConversionClosesProgress() throws Exception {
        ScreenConverter screen = start();
        // the output folder is a plain file, so the PDF can't be opened
        pdfDir.delete();
        pdfDir.createNewFile();
        submit(screen, "report");
        // After failure the progress dialog must be closed, and a null latest alert means no open
        // offer was ever shown.
        assertFalse(screen.progressDialog.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
