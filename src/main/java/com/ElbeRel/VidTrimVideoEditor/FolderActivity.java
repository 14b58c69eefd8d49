/*
 * Lists the .mp4 files in the VidTrim folder on external storage as a grid of thumbnails and lets
 * the user play, open or delete each one. onCreate reads the folder once into the shared fileName
 * list. ImageAdapter renders that list, and the play, share and delete handlers index into it by
 * the position of the tapped row. Deletion goes through showAlertBox, which removes the file from
 * disk and the media store, drops its name from fileName and refreshes the grid. The banner ad
 * container stays visible only when mobile or Wi-Fi reports connected.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class FolderActivity extends Activity {
    /**
     * Assigned by ImageAdapter's constructor, not by the activity, and used by getView to get the
     * layout inflater, so the adapter must exist before any row is drawn.
     */
    Context mContext;
    File[] mediaFiles;
    GridView listView;
    ImageAdapter adapter;
    /**
     * Bare file names in display order; a grid position is an index into this list, and every
     * handler rebuilds the full path as root + "/VidTrim/" + name.
     */
    ArrayList<String> fileName = new ArrayList<>();
    String root, file_dir;
    File imageDir;
    String filecheck[];
    ImageView back;
    LinearLayout parent;
    AdView adView;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    boolean connected = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);
        ButterKnife.bind(this);
        listView = findViewById(R.id.gridView1);
        // External storage root; imageDir and every path the handlers build hang off this same
        // value, so they all point into one folder.
        root = Environment.getExternalStorageDirectory().toString();
        parent = findViewById(R.id.parent);
        imageDir = new File(root + "/VidTrim");
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this, adView);
        ConnectivityManager cn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // && binds tighter than ||, so each null check guards only its own getState call; when
        // neither type is CONNECTED the container is hidden, although the banner request above has
        // already been made.
        if (cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            adContainerView.setVisibility(View.GONE);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FolderActivity.this.finish();
            }
        });
        // Keeps names ending in .mp4 in any letter case, e.g. "CLIP.MP4"; the result is null when
        // the folder does not exist or cannot be read.
        mediaFiles = imageDir.listFiles(new FilenameFilter() {
            @Override
            @SuppressLint("DefaultLocale")
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".mp4");
            }
        });
        // A null mediaFiles makes the length check throw; the catch absorbs it, so fileName stays
        // empty and the grid is blank with no snackbar.
        try {
            if (mediaFiles.length > 0) {
                // Clearing first keeps a repeated pass from duplicating names.
                if (fileName.size() > 0) {
                    fileName.clear();
                }
                for (File file : mediaFiles) {
                    fileName.add(readFileName(file));
                }
                filecheck = imageDir.list();
            } else {
                Snackbar.make(parent,"No Video Store",Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inverts whatever order listFiles returned; File does not specify that order, so display
        // order depends on the file system.
        Collections.reverse(fileName);

        adapter = new ImageAdapter(this, fileName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Long press opens the same delete confirmation as the delete button; returning
                // true consumes the event so no item click follows.
                FolderActivity.this.showAlertBox(view.getContext(), getString(R.string.doYouWantToDelete),i);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Returns only the last path segment, so fileName holds names like "out.mp4" rather than full
     * paths.
     */
    public String readFileName(final File file) {
        return file.getName();
    }

    View.OnClickListener playclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button is not a direct grid child, so its parent row is used to find the
            // position; this depends on the row layout keeping the buttons one level below the row
            // view.
            final int position = listView.getPositionForView((View) view.getParent());
            String file_name =fileName.get(position);
            String path = root + "/VidTrim/" + file_name;
            File file=new File(path);
            Uri fileurl;
            if (Build.VERSION.SDK_INT < 24) {
                fileurl = Uri.fromFile(file);
            } else {
                fileurl = FileProvider.getUriForFile(FolderActivity.this, getApplicationContext().getPackageName() + ".myfileprovider", file);
            }
            Intent it = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving player read the content URI; setFlags replaces any flags already
            // on the intent.
            it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.setDataAndType(fileurl, "video/mp4");
            startActivity(it);
            adapter.notifyDataSetChanged();
            listView.invalidateViews();

        }
    };

    View.OnClickListener shareclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens this app's VideoPlayer with the full path under "filenew" and mFolder set to
            // 1. If the lookup throws, file_dir keeps the value from an earlier click, or null on
            // the first.
            final int position = listView.getPositionForView((View) view.getParent());
            try {
                String file_name = fileName.get(position);
                file_dir = root + "/VidTrim/" + file_name;
            } catch (Exception e) {
            }
            Intent it = new Intent(FolderActivity.this, VideoPlayer.class);
            it.putExtra("filenew", file_dir);
            it.putExtra("mFolder", 1);
            startActivity(it);
        }
    };
    View.OnClickListener deleteclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Resolves the row the same way as playclick, then asks for confirmation before
            // anything is deleted.
            final int position = listView.getPositionForView((View) view.getParent());
            FolderActivity.this.showAlertBox(view.getContext(), getString(R.string.doYouWantToDelete), position);

        }
    };

    public class ImageAdapter extends BaseAdapter {
        Bitmap bitmap;
        LayoutInflater inflater;
        ArrayList<String> imagesPathList1;
        BitmapFactory.Options options;

        public ImageAdapter(Context applicationContext, ArrayList<String> imagesPathList) {
            // Holds the same list object as fileName, so removals made in showAlertBox show up
            // after notifyDataSetChanged. getItem and getItemId both just return the position.
            this.imagesPathList1 = imagesPathList;
            mContext = applicationContext;
            this.options = new BitmapFactory.Options();
            options.inSampleSize = 5;

        }


        @Override
        public int getCount() {
            return imagesPathList1.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is supplied; child views are looked up on every call
            // because no holder is kept.
            if (convertView == null) {
                convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflate, parent, false);
            }
            ImageView instill = convertView.findViewById(R.id.slide);
            TextView textslide = convertView.findViewById(R.id.textslide);
            // Entries are bare names, so lastIndexOf returns -1 and substring(0) gives the whole
            // name, e.g. "clip.mp4".
            textslide.setText(imagesPathList1.get(position).substring(imagesPathList1.get(position).lastIndexOf("/") + 1));
            // Glide loads a thumbnail from the full path, scaled to 300x300 and centre-cropped,
            // showing play4 until it is ready.
            Glide.with(FolderActivity.this).load(root + "/VidTrim/" + imagesPathList1.get(position)).override(300,300).centerCrop().placeholder(R.mipmap.play4).into(instill);
            ImageView play = convertView.findViewById(R.id.play);
            ImageView share = convertView.findViewById(R.id.share);
            ImageView delete = convertView.findViewById(R.id.delete);
            // Every row shares the same three listener objects; each listener resolves the
            // position at click time, so recycled rows still act on the right file.
            play.setOnClickListener(playclick);
            share.setOnClickListener(shareclick);
            delete.setOnClickListener(deleteclick);
            return convertView;
        }
    }

    public void showAlertBox(Context context, String message, final int pos) {
        // pos is the index captured when the dialog is built; OK deletes that entry, and Cancel,
        // in the neutral slot, only dismisses.
        final AlertDialog alert = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        try {
                            String file_name = fileName.get(pos);
                            String path = root + "/VidTrim/" + file_name;

                            File file = new File(path);
                            // A name is removed from the list only if its file existed; otherwise
                            // it stays listed and a snackbar reports it.
                            if (file.exists()) {
                                file.delete();
                                ImageUtility.getInstance().deleteFileFromMediaStore(getContentResolver(), file);
                                fileName.remove(pos);
                            }else {
                                Snackbar.make(parent,"not exist",Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    }
                });
        alert.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        alert.dismiss();
                    }
                });
        alert.setMessage(message);
        alert.show();
    }

    //Required for Deleting Folder
    public static void deleteFolder(File fileOrDirectory) {
        // Deletes depth-first, removing children and recursing into subdirectories before deleting
        // the directory itself, because File.delete fails on a non-empty directory. listFiles
        // returns null for a plain file or an unreadable directory, and then only the final delete
        // runs. Return values are ignored, so failures are silent.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory())
                    deleteFolder(child);
                else
                    child.delete();
            }
        }
        fileOrDirectory.delete();
    }

}
