/*
 * Exercises PdfScreenData and ScreenPdfViewer against the PDF folder in Downloads. Files are made
 * with ScreenMainTest.file before the screen starts, because the screen lists the folder while it
 * starts up. Clicks that post work are followed by idling the main looper before the asserts.
 */
package evnetor.slowpin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import evnetor.slowpin.R;

@RunWith(RobolectricTestRunner.class)
public class PdfScreenDataTest {

    /**
     * The folder ScreenConverterTest also expects converted PDFs to be written into.
     */
    private final File pdfDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS), "Mht to Pdf Converter");

    private PdfScreenData start() {
        return Robolectric.buildActivity(PdfScreenData.class).setup().get();
    }

    @Test
    public void listsNestedPdfsAndOpensOne() throws Exception {
        // "old/b.pdf" puts a PDF in a subfolder, so the list must include nested files.
        File a = ScreenMainTest.file(pdfDir, "a.pdf", 10);
        File b = ScreenMainTest.file(pdfDir, "old/b.pdf", 10);
        // A .txt in the same folder must not appear in the list.
        ScreenMainTest.file(pdfDir, "notes.txt", 10);
        PdfScreenData screen = start();
        // Compared as sets because the test does not depend on the order the screen finds files
        // in.
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())), new HashSet<>(screen.foundPdfs));
        assertEquals(2, screen.adapter.getItemCount());
        // The first row may hold either file, so the next asserts accept any found path as the
        // viewer's "path" extra.
        screen.fileList.getChildAt(0).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenPdfViewer.class.getName(), viewer.getComponent().getClassName());
        assertTrue(screen.foundPdfs.contains(viewer.getStringExtra("path")));
    }

    @Test
    public void deleteReloadsList() throws Exception {
        ScreenMainTest.file(pdfDir, "only.pdf", 10);
        PdfScreenData screen = start();
        // Delete runs through the row's menu button, the popup's delete item, then the confirm
        // dialog's positive button.
        screen.fileList.getChildAt(0).findViewById(R.id.menu_btn).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs any posted reload before the asserts. After it the folder must be
        // empty and the adapter must show zero rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pdfDir.list().length);
        assertEquals(0, screen.adapter.getItemCount());
    }

    @Test
    public void pickedMhtOpensConverter() {
        PdfScreenData screen = start();
        // Calls onActivityResult directly with request code 1 and the picker's "result_file_path"
        // extra. The picked path must reach ScreenConverter unchanged as "path".
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result_file_path", "/x/a.mht"));
        Intent converter = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenConverter.class.getName(), converter.getComponent().getClassName());
        assertEquals("/x/a.mht", converter.getStringExtra("path"));
    }

    @Test
    public void viewerShowsEachPage() throws Exception {
        File pdf = new File(pdfDir, "two.pdf");
        pdfDir.mkdirs();
        // A minimal ASCII PDF: one Pages node with two empty Page objects, enough for the renderer
        // to count two pages.
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n")
                .getBytes(StandardCharsets.US_ASCII));
        ScreenPdfViewer viewer = Robolectric.buildActivity(ScreenPdfViewer.class,
                new Intent().putExtra("path", pdf.getPath())).setup().get();
        // One ImageView per page: two pages give two children.
        assertEquals(2, ((LinearLayout) viewer.findViewById(R.id.pages)).getChildCount());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void viewerEndsOnMissingFile() {
        // No file is created at this path, so opening it throws inside the viewer.
        ScreenPdfViewer viewer = Robolectric.buildActivity(ScreenPdfViewer.class,
                new Intent().putExtra("path", new File(pdfDir, "none.pdf").getPath())).setup().get();
        assertTrue(viewer.isFinishing());
        assertEquals("Can't open none.pdf", ShadowToast.getTextOfLatestToast());
    }
}
