/*
 * Shows a list of file paths as coloured cards with the file name, full path, last-modified date
 * and size, and offers delete, rename and share from a per-row popup menu. The constructor picks
 * one palette colour per path up front into a list kept index-aligned with paths, and
 * onBindViewHolder reads both by position. Tapping a row hands its path to the host screen, chosen
 * by whether the context is a ScreenMain or a PdfScreenData. Delete asks that same host to reload
 * its list, while rename writes the new path back into the shared list and rebinds only that row.
 */
package app.file.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import evnetor.slowpin.R;
import evnetor.slowpin.ui.PdfScreenData;
import evnetor.slowpin.ui.ScreenMain;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * The caller's own list object is stored, not a copy, so renames written into it are visible
     * to whoever passed it in.
     */
    ArrayList<String> paths;
    Context context;
    String currentPath;
    /**
     * One colour resource id per path at the same index, filled only in the constructor, so paths
     * must not gain entries afterwards or colors.get in onBindViewHolder has no matching index.
     */
    ArrayList<Integer> colors = new ArrayList<>();

    int[] palette = {R.color.a1, R.color.a2, R.color.a3,
            R.color.a4, R.color.a5, R.color.a6,
            R.color.a7, R.color.a8, R.color.a9,
            R.color.a10, R.color.a11, R.color.a12,
            R.color.a13, R.color.a14, R.color.a15,
            R.color.a16, R.color.a17, R.color.a18,
            R.color.a19, R.color.a20};

    public FileListAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
        for (int i = 0; i < paths.size(); i++) {

            // The colour is drawn once per row here rather than at bind time, so a row keeps the
            // same colour when it scrolls off and is rebound.
            colors.add(palette[new Random().nextInt(19)]);

        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adaptermht, parent, false);

        return new FileViewHolder(v);
    }

    /**
     * Looks up the row's child views once so binding can reuse them without repeated findViewById
     * calls.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView title, path, size, date;
        ImageView menuButton;
        View card;
        public FileViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            path = itemView.findViewById(R.id.path);
            size = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.date);
            menuButton = itemView.findViewById(R.id.menu_btn);
            card = itemView.findViewById(R.id.view);

        }
    }

    /**
     * position is the row index captured at bind time; delete and rename re-read paths at that
     * index when their dialogs are confirmed, while share uses the path argument.
     */
    public void showPopupMenu(FileViewHolder holder, int position, String path) {

        PopupMenu popupMenu = new PopupMenu(context, holder.menuButton);
        popupMenu.inflate(R.menu.option_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:

                        AlertDialog.Builder ab = new AlertDialog.Builder(context);
                        ab.setTitle("Delete...");
                        ab.setMessage("Do you want to delete?");
                        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The path is read when the user confirms, not when the menu
                                // opened.
                                File file = new File(paths.get(position));
                                if (file.exists()) {
                                    // The toast reports the boolean from delete(), and the host
                                    // refresh below runs whether or not deletion succeeded, as
                                    // long as the file existed.
                                    Toast.makeText(context, file.delete() ? "Delete Done" : "Delete Failed", Toast.LENGTH_SHORT).show();
                                    // The host screen reloads its list without the deleted row.
                                    if (context instanceof ScreenMain) {
                                        ((ScreenMain) context).refreshFiles();

                                    } else if (context instanceof PdfScreenData) {
                                        ((PdfScreenData) context).refreshList();
                                    }
                                }
                            }
                        });
                        // A null listener makes "No" simply dismiss the dialog.
                        ab.setNegativeButton("No", null);
                        ab.show();
                        break;

                    case R.id.rename:

                        final AlertDialog.Builder RenameDialogue = new AlertDialog.Builder(context);
                        RenameDialogue.setTitle("Update?");
                        RenameDialogue.setMessage("Update title!");

                        final EditText text = new EditText(context);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                        String fullPath = paths.get(position);
                        File localFile = new File(fullPath);
                        String localFileName = localFile.getName();

                        // Only the part before the last dot is offered for editing, and only when
                        // a dot appears after the first character: "report.v2.mht" becomes
                        // "report.v2", while ".hidden" has indexOf 0, so the whole name stays and
                        // the extension below is empty.
                        localFileName = (localFileName.indexOf(".")>0)
                                ? localFileName.substring(0, localFileName.lastIndexOf(".")) : localFileName;

                        // The extension is the rest of the name, dot included, so
                        // "/docs/report.v2.mht" gives ".mht" and the renamed file keeps it.
                        String fileExtension = localFile.getName().substring(localFileName.length());

                        text.setText(localFileName);
                        RenameDialogue.setView(text);
                        RenameDialogue.setCancelable(true);

                        RenameDialogue.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                                // Surrounding spaces are trimmed; the new name is this text plus
                                // the preserved extension, in the same directory.
                                final String userInputName = text.getText().toString().trim();

                                File oldFile = new File(paths.get(position));

                                // The absolute file is used so a relative stored path still yields
                                // a parent directory.
                                String path = new File(paths.get(position)).getAbsoluteFile().getParent();
                                File renamed = new File(path + "/" + userInputName + fileExtension);
                                if (oldFile.renameTo(renamed)) {
                                    // Writing the new path back keeps later binds, taps and menu
                                    // actions pointing at the renamed file.
                                    paths.set(position, renamed.getPath());
                                    Toast.makeText(context, "Update Done .", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Update Failed", Toast.LENGTH_SHORT).show();
                                }
                                // The row is rebound after success or failure so its title, path
                                // and date reflect whatever is on disk.
                                notifyItemChanged(position);
                            }
                        });

                        RenameDialogue.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alert11 = RenameDialogue.create();
                        alert11.show();
                        // Gives the shown dialog's window a plain white background.
                        alert11.getWindow().setBackgroundDrawableResource(android.R.color.white);
                        break;

                    case R.id.share:

                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider the app declares; getUriForFile throws
                        // IllegalArgumentException for files outside that provider's configured
                        // paths.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Read permission on the content URI is granted so the receiving app can
                        // open the stream.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share File");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(intent, "share:"));

                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        // This field is overwritten on every bind, so it only ever holds the most recently bound
        // row's path.
        currentPath = paths.get(position);
        // colors the card with the palette colour picked for this row
        holder.card.setBackgroundColor(context.getResources().getColor(colors.get(position)));
        // Takes the text after the last slash: "/docs/a.mht" shows "a.mht"; with no slash,
        // lastIndexOf gives -1, plus one is 0, and the whole string is shown.
        holder.title.setText(currentPath.substring(currentPath.lastIndexOf("/")+1));
        holder.path.setText(currentPath);

        // Formats as day, full month name and four-digit year; File.lastModified returns 0 for a
        // missing file, which shows the epoch date.
        String date = new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(new File(paths.get(position)).lastModified()));
        holder.date.setText(date);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof ScreenMain) {
                    ((ScreenMain) context).openConverter(paths.get(position));
                } else if (context instanceof PdfScreenData) {
                    ((PdfScreenData) context).openPdf(paths.get(position));
                }
            }
        });

        // Integer division gives whole kilobytes, so 1,536,000 bytes becomes 1500 and anything
        // under 1024 bytes becomes 0.
        int  sizeKb = Integer.parseInt(String.valueOf(new File(paths.get(position)).length()/1024));
        // Only sizes strictly above 1024 KB switch to megabytes: 1500 KB is 1500 / 1024.0 ≈
        // 1.4648, shown as "1.46  MB", while exactly 1024 stays "1024  KB".
        if ( sizeKb > 1024) {

            String filesize = new DecimalFormat("#0.##").format(sizeKb / 1024.0);
            holder.size.setText(filesize + "  MB");

        } else {

            // The value is already an integer, so this prints it with no decimals.
            String filesize = new DecimalFormat("#0.##").format(sizeKb);
            holder.size.setText(filesize + "  KB");
        }

        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(holder, position, paths.get(position));
            }
        });
    }

}
