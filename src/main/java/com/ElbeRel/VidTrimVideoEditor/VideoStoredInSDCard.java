/*
 * Lists the device's videos from the MediaStore in a grid and opens the tool selection screen for
 * the one tapped. initialization runs one query for id, path, duration and size and keeps the
 * cursor in a field. Both the adapter and the click listener read rows by moving that same cursor
 * to the wanted position. Each cell shows the duration as HH:mm:ss, the size in binary units and a
 * thumbnail found by a second query per row. A tap stores the path in MainActivity.path and also
 * passes it as an intent extra.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoStoredInSDCard extends Activity {
    GridView videolist;
    /**
     * Row count taken right after the query; the adapter reads the cursor's count itself.
     */
    int count;
    boolean connected = false;
    /**
     * Intent extra key under which the picked video's path is sent to SelectTool.
     */
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    private Cursor videoCursor;
    /**
     * Scratch column index shared by getView and the click listener; each sets it immediately
     * before use, so no value carries over between calls.
     */
    private int videoColumnIndex;
    String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
    /**
     * Last thumbnail path read in getView; overwritten for each cell that has a thumbnail.
     */
    String thumbPath;

    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);
        ButterKnife.bind(this);
//link your ads id with your strings
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this, adView);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoStoredInSDCard.this.finish();
            }
        });

        initialization();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    private void initialization() {
        System.gc();

        String[] proj = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};
        // managedQuery ties the cursor to this activity's lifecycle; the null selection, arguments
        // and sort order return every row of the external video table in the provider's default
        // order.
        videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        count = videoCursor.getCount();
        videolist = findViewById(R.id.gridView1);
        // The adapter gets the application context only for inflating rows; the Glide calls use
        // the activity.
        videolist.setAdapter(new VideoListAdapter(getApplicationContext()));
        videolist.setOnItemClickListener(videogridlistener);
    }

    /**
     * Formats a count of seconds as a UTC time of day, which reads as an elapsed time under 24
     * hours; for example, 3723 gives "01:02:03". Multiplying by 1000L makes the product a long, so
     * large inputs do not overflow int. HH is the hour of the day, so 90000 seconds wraps to
     * "01:00:00".
     */
    private String convertSecondToHHMMSSString(int secondTime) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(tz);
        return df.format(new Date(secondTime * 1000L));
    }

    public class VideoListAdapter extends BaseAdapter {
        private Context vContext;
        int layoutResourceId;

        public VideoListAdapter(Context c) {
            vContext = c;
        }

        public int getCount() {

            // Counts straight from the cursor, so the grid size matches the query result.
            return videoCursor.getCount();

        }

        /**
         * Returns the position itself; code that needs row data moves the cursor to that position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when one is given, otherwise inflates listitem. Every field is
         * rewritten, and the icon is cleared when there is no thumbnail, so nothing from the row's
         * earlier video remains.
         */
        public View getView(int pos, View view, ViewGroup viewGroup) {
            View row = view;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(vContext);
                row = inflater.inflate(R.layout.listitem, viewGroup, false);
            }
            TextView strVideoDesc = row.findViewById(R.id.txtTitle);
            TextView strVideoSize = row.findViewById(R.id.txtSize);
            ImageView imgIcon = row.findViewById(R.id.imgIcon);
            videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            // The cursor is shared, so it must be moved to pos before each read. DURATION is in
            // milliseconds and is divided by 1000 first; for example, 125000 becomes 125 s and
            // "00:02:05".
            videoCursor.moveToPosition(pos);
            strVideoDesc.setText("" + convertSecondToHHMMSSString(videoCursor.getInt(videoColumnIndex) / 1000));

            videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            videoCursor.moveToPosition(pos);
            // A null SIZE reads as 0.
            strVideoSize.setText("" + formatFileSize(videoCursor.getLong(videoColumnIndex)));

            // Read at the position set above; this id links the video row to its rows in the
            // thumbnails table.
            int id = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

            // Only the first thumbnail row for this video id is used; with no row, the icon is
            // cleared.
            Cursor thumbCursor = managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
            if (thumbCursor.moveToFirst()) {
                thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                Log.i("ThumbPath: ", thumbPath);
                // Glide scales and crops the thumbnail to 200 by 200 and shows the launcher icon
                // until it loads.
                Glide.with(VideoStoredInSDCard.this)
                        .load(thumbPath)
                        .override(200, 200)
                        .centerCrop()
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imgIcon);
                imgIcon.setImageURI(Uri.parse(thumbPath));
            } else {
                // Clearing through Glide cancels any load still pending for this recycled view, so
                // it cannot later fill in another video's thumbnail.
                Glide.with(VideoStoredInSDCard.this).clear(imgIcon);
                imgIcon.setImageDrawable(null);
            }

            return row;
        }
    }

    private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
        // Reads the DATA path at the tapped position and passes it on twice: through the static
        // MainActivity.path, which VideoPlayer later reads for the original size, and through the
        // intent extra.
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

            System.gc();
            videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoCursor.moveToPosition(position);
            String filename = videoCursor.getString(videoColumnIndex);
            Log.i("FileName: ", filename);
            MainActivity.path = filename;
            Intent intent = new Intent(VideoStoredInSDCard.this, SelectTool.class);
            intent.putExtra(EXTRA_VIDEO_PATH, filename);
            startActivity(intent);
        }
    };

    /**
     * Same unit choice as VideoPlayer.formatFileSize, but with no exception handling; every branch
     * assigns, so the result is never empty. For example, 2048 bytes gives "2.00 KB", and 1024
     * bytes stays "1024.00 Bytes" because the tests are strict.
     */
    static public String formatFileSize(long size) {
        String StringSize = "";
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");
        if (t > 1) {
            StringSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            StringSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            StringSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            StringSize = dec.format(k).concat(" KB");
        } else {
            StringSize = dec.format(b).concat(" Bytes");
        }

        return StringSize;
    }
}
