/*
 * Tests ScreenMain's background scan for .mht and .mhtml files and the actions on each listed row.
 * Files are made before the screen starts because the scan begins during setup. awaitScan pumps
 * the main looper until the scan's progress dialog closes. The row, menu and click helpers
 * reproduce taps on a row's views, its popup menu and the latest alert dialog's buttons.
 */
package evnetor.slowpin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import evnetor.slowpin.R;
import p2.FilePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenMainTest {

    private final File storage = Environment.getExternalStorageDirectory();

    /**
     * Makes missing parent folders, so a name like "a/b/page.mhtml" works. setLength gives the
     * file the requested size without writing any content.
     */
    static File file(File folder, String name, long bytes) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    /** Waits for the background scan, then runs its result on the main thread. */
    private static void awaitScan(ScreenMain screen) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so a
        // result posted from the background thread can run and close the dialog.
        for (int i = 0; i < 500 && screen.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.progressDialog.isShowing());
    }

    private ScreenMain start() throws InterruptedException {
        // setup() creates the screen, which starts the scan; it is awaited before the test goes
        // on.
        ScreenMain screen = Robolectric.buildActivity(ScreenMain.class).setup().get();
        awaitScan(screen);
        return screen;
    }

    /**
     * Finds a row by its title text among the RecyclerView's laid-out children, then returns one
     * of that row's views, cast to whatever type the caller asks for.
     */
    private <T extends View> T row(ScreenMain screen, String name, int view) {
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            TextView title = screen.recyclerView.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals(name)) {
                return screen.recyclerView.getChildAt(i).findViewById(view);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void menu(ScreenMain screen, String name, int action) {
        row(screen, name, R.id.menu_btn).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(action, 0);
    }

    /**
     * Idles the looper after the press so work posted by the dialog runs before the caller checks
     * anything.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsNestedMhtFilesOnly() throws Exception {
        File mht = file(storage, "a/notes.mht", 10);
        File mhtml = file(storage, "a/b/page.mhtml", 10);
        file(storage, "a/readme.txt", 10);
        ScreenMain screen = start();
        // Both nested files are found, one in "a" and one in "a/b", while the .txt beside them is
        // skipped. Sets are compared because the scan order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(mht.getPath(), mhtml.getPath())), new HashSet<>(screen.mhtFiles));
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rotationDuringScanReleasesTheOldScreen() throws Exception {
        file(storage, "any.mht", 10);
        List<Runnable> scans = new ArrayList<>();
        // AsyncTask work is queued in scans instead of run, so the scan is still pending when the
        // screen is recreated.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<ScreenMain> controller = Robolectric.buildActivity(ScreenMain.class).setup();
        ScreenMain rotated = controller.get();
        controller.recreate();
        // Recreating the screen must dismiss the old screen's progress dialog.
        assertFalse(rotated.progressDialog.isShowing());
        // The list is copied before running, so any task queued while running doesn't modify the
        // list being iterated.
        new ArrayList<>(scans).forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The finished scan must not fill the destroyed screen's adapter, which stays null, while
        // the new screen shows the one file.
        assertNull(rotated.mhtAdapter);
        assertEquals(1, controller.get().mhtAdapter.getItemCount());
    }

    @Test
    public void nothingFoundOffersRetry() throws Exception {
        ScreenMain screen = start();
        // With no .mht on storage, the scan ends in an "Error!" dialog.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!", shadowOf(error).getTitle().toString());
        file(storage, "late.mht", 10);
        // The positive button rescans, so the file created after the first scan is found and gives
        // one row.
        click(DialogInterface.BUTTON_POSITIVE);
        awaitScan(screen);
        assertEquals(1, screen.mhtAdapter.getItemCount());
    }

    @Test
    public void rowShowsFileAndOpensConverter() throws Exception {
        File small = file(storage, "small.mht", 500_000);
        file(storage, "big.mht", 3_500_000);
        // Sets a fixed modified time so the expected date text can be built from the same instant.
        small.setLastModified(1_700_000_000_000L);
        ScreenMain screen = start();
        assertEquals(small.getPath(), this.<TextView>row(screen, "small.mht", R.id.path).getText().toString());
        // The pattern dd-MMMM-yyyy is formatted here with the same default locale and time zone as
        // the screen, for example 14-November-2023 for this time in UTC.
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(1_700_000_000_000L)),
                this.<TextView>row(screen, "small.mht", R.id.date).getText().toString());
        // 500000 / 1024 = 488.28, shown as "488  KB" with two spaces; 3500000 / 1024 / 1024 =
        // 3.337, shown as "3.34  MB".
        assertEquals("488  KB", this.<TextView>row(screen, "small.mht", R.id.size).getText().toString());
        assertEquals("3.34  MB", this.<TextView>row(screen, "big.mht", R.id.size).getText().toString());
        // The row's view button must start ScreenConverter with the row's file path as "path".
        row(screen, "small.mht", R.id.view).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenConverter.class.getName(), started.getComponent().getClassName());
        assertEquals(small.getPath(), started.getStringExtra("path"));
    }

    @Test
    public void deleteRemovesFileAndRescans() throws Exception {
        File gone = file(storage, "gone.mht", 10);
        file(storage, "kept.mht", 10);
        ScreenMain screen = start();
        menu(screen, "gone.mht", R.id.delete);
        // Confirming the delete removes the file and shows the "Delete Done" toast. The scan that
        // follows leaves only kept.mht.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(gone.exists());
        assertEquals("Delete Done", ShadowToast.getTextOfLatestToast());
        awaitScan(screen);
        assertEquals(1, screen.mhtAdapter.getItemCount());
    }

    @Test
    public void renameKeepsFolderAndExtension() throws Exception {
        File old = file(storage, "docs/report.v2.mht", 10);
        ScreenMain screen = start();
        menu(screen, "report.v2.mht", R.id.rename);
        // The rename dialog's view is the EditText, prefilled with the name minus its last
        // extension, so "report.v2.mht" gives "report.v2".
        EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("report.v2", name.getText().toString());
        name.setText("summary");
        // Typing "summary" renames the file to "docs/summary.mht": same folder, ".mht" kept. The
        // updated row must then show a path in that same folder.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(old.exists());
        assertTrue(new File(storage, "docs/summary.mht").exists());
        assertEquals(old.getParent(), new File(this.<TextView>row(screen, "summary.mht", R.id.path).getText().toString()).getParent());
    }

    @Test
    public void shareSendsFileThroughChooser() throws Exception {
        File shared = new File(storage, "shared.mht");
        // The file gets real content so the share can be checked by reading the bytes back through
        // the content URI.
        try (FileWriter out = new FileWriter(shared)) {
            out.write("MIME-Version: 1.0");
        }
        ScreenMain screen = start();
        menu(screen, "shared.mht", R.id.share);
        // Share must start a chooser that wraps an ACTION_SEND intent carrying the file under
        // EXTRA_STREAM.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the content resolver must give back exactly the bytes written above.
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertEquals("MIME-Version: 1.0", new String(in.readAllBytes()));
        }
    }

    @Test
    public void browsePicksMhtOrShowsError() throws Exception {
        file(storage, "any.mht", 10);
        ScreenMain screen = start();
        screen.findViewById(R.id.Btn_Brows_file).performClick();
        // The browse button starts FilePickerActivity for a result with request code 1.
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        // The picker's intent is cleared so each later getNextStartedActivity sees only what a
        // delivered result starts.
        shadowOf(screen).clearNextStartedActivities();

        // An OK result with a .mhtml path must start the converter with that path.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", "/x/page.mhtml"));
        assertEquals("/x/page.mhtml", shadowOf(screen).getNextStartedActivity().getStringExtra("path"));

        // A cancelled result, with no data, must start nothing.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A picked .pdf is refused with an "Error!" dialog, and its positive button opens the
        // picker again.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", "/x/book.pdf"));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!", shadowOf(error).getTitle().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(FilePickerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
