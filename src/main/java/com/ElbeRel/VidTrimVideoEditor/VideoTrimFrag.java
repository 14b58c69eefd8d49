/*
 * Runs one editing task on a video (trim, resolution change, speed change, reverse, compress,
 * audio extraction, rotation, filter or music overlay), chosen by the taskType argument, after the
 * user picks a time range in a K4LVideoTrimmer. getBundle builds the arguments and onCreate reads
 * them. onDoneClick may first collect options into fields through a dialog or panel; trimVideo
 * then either lets the trimmer cut the range, whose getResult callback passes the cut file on, or
 * hands the original path straight to completeTask. completeTask starts an ffmpeg or EpEditor job
 * that writes to a getFilePath name, and OnEditorListenerClass reports its progress and opens
 * VideoPlayer on success. Option fields must be set before trimVideo runs, because the task
 * methods read them only then.
 */
package com.ElbeRel.VidTrimVideoEditor;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ElbeRel.VidTrimVideoEditor.baseclass.SubActivity;
import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class VideoTrimFrag extends Fragment {
    /**
     * getBundle stores the ordinal of a constant, so this order decides which int selects which
     * task: SLOW_FAST is 0 and ROTATE is 8.
     */
    public enum TaskType {
        SLOW_FAST, RESOLUTION,REVERSE, COMPRESS, AUDIO,ADDMUSIC,TRIM,FILTER,ROTATE
    }
    private TaskType taskType;
    /**
     * Indexed by rateIndex from spinner2, whose five labels list these same values in this order.
     */
    private String[] rate1 = {"15", "20", "25", "30", "35"};
    /**
     * Indexed by qualityIndex from spinner3, whose labels "low", "Medium" and "High" map to these
     * bitrates in order.
     */
    private String[] quality1 = {"1000k", "1500k", "2000k"};
    /**
     * One listener serves every task; each task method overwrites its outputPath before starting
     * the job, and onSuccess opens that path.
     */
    private OnEditorListenerClass onEditorListener;
    /**
     * When true, getResult deletes the source file once the trimmer has produced a different file.
     */
    private boolean deleteVideo;

    /**
     * Overlay shown while work runs; onDoneClick and onBackPressed treat its visibility as the
     * busy flag.
     */
    @BindView(R.id.progressBarView)
    View progressBarView;
    @BindView(R.id.videoTrimView)
    K4LVideoTrimmer mVideoTrimmer;

    @BindView(R.id.ivProgress)
    ImageView ivProgress;
    private String path;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.mFilterLayout)
    LinearLayout mFilterLayout;
    @BindView(R.id.mApplyFilter)
    Button mApplyFilter;

    @BindView(R.id.spinnerFilter)
    MaterialSpinner spinnerFilter;

    @BindView(R.id.resolutionView)
    RelativeLayout resolutionView;
    @BindView(R.id.spinner1)
    MaterialSpinner spinner1;

    @BindView(R.id.spinner2)
    MaterialSpinner spinner2;

    @BindView(R.id.spinner3)
    MaterialSpinner spinner3;
    /**
     * All start at 0, so the first spinner entry and the first filter apply until the user picks
     * another.
     */
    private int sizeIndex,rateIndex, qualityIndex,filterType;

    /**
     * Passed to libx264 as -crf; the default "20" is the value the compression dialog gives for
     * "Level 1".
     */
    private String compressionLevel = "20";
    private String rotateLevel = "0 Degree";
    /**
     * Rotation in degrees for rotateVideo, set by the rotation dialog.
     */
    private int rotate = 0;
    /**
     * Multiplier on video timestamps: above 1 stretches the video (slower), below 1 shortens it
     * (faster). tempoFactor is the matching audio atempo value.
     */
    private float ptsFactor = 1.0F;
    private float tempoFactor = 1.0F;
    /**
     * Filled only by setUpSpinner, which runs for the RESOLUTION task alone; adjustResolutionVideo
     * reads it.
     */
    String[] size1;
    private UpdateProgressRunnable updateProgressRunnable;
    /**
     * Source duration in milliseconds, read from the file's metadata in onViewCreated.
     */
    private int duration;
    /**
     * Request code for the audio picker, matched in onActivityResult.
     */
    public static final int LOAD_MUSIC_RESULTS=1001;
    /**
     * File path of the picked audio track; it stays null until the picker returns, and onDoneClick
     * uses that null to decide whether to open the picker first.
     */
    String mAudioPath;
    private ImageUtility imageUtility;

    /**
     * Builds the arguments onCreate expects; taskType is a TaskType ordinal, so 6 selects TRIM.
     */
    public static Bundle getBundle(String path, boolean deleteVideo, int taskType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", path);
        bundle.putBoolean("deleteVideo", deleteVideo);
        bundle.putInt("taskType", taskType);
        return bundle;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from getBundle; without them getArguments() returns null and this
        // line throws.
        path = getArguments().getString("url");
        deleteVideo = getArguments().getBoolean("deleteVideo");
        // An int outside 0..8 throws ArrayIndexOutOfBoundsException here.
        taskType = TaskType.values()[getArguments().getInt("taskType")];
        imageUtility=ImageUtility.getInstance();
        // Created here so both exist before any trimmer or editor callback can arrive.
        onEditorListener = new OnEditorListenerClass();
        updateProgressRunnable = new UpdateProgressRunnable();
    }

    /**
     * The host must be a SubActivity; every cast below fails otherwise.
     */
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        ((SubActivity) getActivity()).getSupportActionBar().show();
        int title = R.string.app_name;
        switch (taskType) {
            case TRIM:
                title = R.string.trimVideo;
                break;
            case RESOLUTION:
                title = R.string.resolution;
                break;
            case SLOW_FAST:
                title = R.string.slowFast;
                break;
            case REVERSE:
                title = R.string.reverse;
                break;
            case COMPRESS:
                title = R.string.compressVideo;
                break;
            case AUDIO:
                title = R.string.videoToAudio;
                break;
            case ROTATE:
                title = R.string.rotate;
                break;
            case FILTER:
                title = R.string.filter;
                break;
            case ADDMUSIC:
                title = R.string.addmusic;
                break;
        }
        ((SubActivity) getActivity()).getSupportActionBar().setTitle(title);
        ((SubActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((SubActivity) getActivity()).showMenuDone(true);
        showMenuAudio();
        View view = inflater.inflate(R.layout.frag_video_trim, container, false);
        // Must come before setUpSpinner and the filter spinner setup, which use the bound views.
        ButterKnife.bind(this, view);
        if (taskType.equals(TaskType.RESOLUTION)) {
            setUpSpinner();
        }
        if (taskType.equals(TaskType.FILTER)) {
            // The position becomes filterType, and addFilter's branches 0, 1 and 2 follow this
            // item order.
            spinnerFilter.setItems("Black & White", "Vintage", "Fade in/out");
            spinnerFilter.setSelectedIndex(0);
            spinnerFilter.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                      filterType=position;
                }
            });
        }

        return view;
    }

    /**
     * Both buttons continue through trimVideo; the filter button first hides the filter panel.
     */
    @OnClick({R.id.compress,R.id.mApplyFilter})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.compress:
                trimVideo();
                break;
            case R.id.mApplyFilter:
                mFilterLayout.setVisibility(View.GONE);
                trimVideo();
                break;
        }
    }

    /**
     * Only the ADDMUSIC task gets the add-music menu entry.
     */
    public void showMenuAudio(){
        if (taskType.equals(TaskType.ADDMUSIC)){
            ((SubActivity) getActivity()).showMenuAddMusic(true);
        }
    }
    /**
     * Opens the system audio picker; the choice comes back to onActivityResult under
     * LOAD_MUSIC_RESULTS.
     */
    public void mSelectAudio(){
        Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,LOAD_MUSIC_RESULTS);
    }


    /**
     * Resolves the picked content Uri to a file path by reading the DATA column (filePath[0]) of
     * the first row; the other requested columns are not read.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOAD_MUSIC_RESULTS && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectMusic = data.getData();
            String[]filePath={MediaStore.Audio.Media.DATA,MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.Media.TITLE,MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.Media.DURATION};
            Cursor mCursor=getActivity().getContentResolver().query(selectMusic,filePath,null,null,null);
            mCursor.moveToFirst();
             mAudioPath=mCursor.getString(mCursor.getColumnIndex(filePath[0]));
             mCursor.close();
            Log.e("mAudioPath",mAudioPath);
        }
    }

    /**
     * Hides the done menu before the view goes away so the host no longer offers it.
     */
    @Override public void onDestroyView() {
        ((SubActivity) getActivity()).showMenuDone(false);
        super.onDestroyView();
    }

    /**
     * Loads the video into the trimmer, caps the selectable length at 120, and sets where a cut
     * file is written.
     */
    @Override public void onViewCreated(View view,
        @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVideoTrimmer.setMaxDuration(120);
        mVideoTrimmer.setOnTrimVideoListener(onTrimVideoListener);
        mVideoTrimmer.setVideoURI(Uri.parse(path));
        // For TRIM the cut file is the final result, so it goes to the video output directory;
        // every other task treats the cut as input to a further step, so it goes to the temp
        // directory.
        if (taskType.equals(TaskType.TRIM)) {
            mVideoTrimmer.setDestinationPath(imageUtility.getFileDirectoryVideo()
                    .getPath()
                + File.separator);
        } else {
            mVideoTrimmer.setDestinationPath(ImageUtility.getInstance().getTempDir().getPath() + File.separator);
        }
        mVideoTrimmer.setVideoInformationVisibility(true);
        // The trimmer's own buttons are hidden; saving is driven by this fragment through
        // trimVideo.
        mVideoTrimmer.hideSaveCancel();
        MediaMetadataRetriever metaData = new MediaMetadataRetriever();
        metaData.setDataSource(path);
        duration = Integer.parseInt(metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            metaData.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks from the trimmer. Each UI step is posted through runOnUiThread so it runs on the
     * main thread whatever thread the trimmer calls from.
     */
    private OnTrimVideoListener onTrimVideoListener = new OnTrimVideoListener() {
        // Shows the overlay so onDoneClick and onBackPressed see the fragment as busy while
        // cutting.
        @Override public void onTrimStarted() {
            showProgressBar();
        }

        @Override public void getResult(final Uri uri) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Deletes the source only when the result is a different file, so the one
                    // remaining copy is never removed.
                    if (deleteVideo && !path.equals(uri.getPath())) {
                        imageUtility.deleteFile(path);
                    }
                    // Releases the trimmer before the file is checked and the next step starts.
                    mVideoTrimmer.destroy();
                    MediaMetadataRetriever metaData = new MediaMetadataRetriever();
                    metaData.setDataSource(uri.getPath());
                    // Discard a result without video width or with no duration
                    if (metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        == null || metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null || metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).equals("0")) {
                        imageUtility.deleteFile(uri.getPath());
                        hideProgressBar();
                        Toast.makeText(getActivity(), R.string.videoLengthCannotBeSmaller, Toast.LENGTH_LONG).show();
                    } else {
                        // The cut file becomes the input of the selected task; for TRIM it is the
                        // result itself.
                        completeTask(uri.getPath());
                    }
                    try {
                        metaData.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Reached after onBackPressed calls onCancelClicked; closes the activity with
        // RESULT_CANCELED.
        @Override public void cancelAction() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    hideProgressBar();
                    mVideoTrimmer.destroy();
                    getActivity().setResult(Activity.RESULT_CANCELED, null);
                    getActivity().supportFinishAfterTransition();
                }
            });
        }

        // Shows the trimmer's message, then closes the activity with RESULT_CANCELED.
        @Override public void onError(final String message) {
            if (getActivity() == null) {
                return;
            }
            hideProgressBar();
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    mVideoTrimmer.destroy();
                    getActivity().setResult(Activity.RESULT_CANCELED, null);
                    getActivity().supportFinishAfterTransition();
                }
            });
        }
    };

    /**
     * TRIM opens the player at once; every other case starts an asynchronous job whose outcome
     * returns through onEditorListener.
     */
    private void completeTask(String path) {
        switch (taskType) {
            case TRIM:
                goToDoneActivity(path);
                break;
            case RESOLUTION:
                adjustResolutionVideo(path);
                break;
            case REVERSE:
                reverseVideo(path);
                break;
            case SLOW_FAST:
                slowFastVideo(path);
                break;
            case COMPRESS:
                compressVideo(path);
                break;
            case AUDIO:
                extractMusic(path);
                break;
            case ROTATE:
                rotateVideo(path, rotate);
                break;
            case FILTER:
                addFilter(path);
                break;
            case ADDMUSIC:
                addMusic(path,mAudioPath);
                break;
        }
    }
    /**
     * filterType 0 sets saturation to zero with hue=s=0 (greyscale), 1 applies ffmpeg's curves
     * "vintage" preset, and 2 runs only an audio pan filter. FFmpegCmd.exec gets the input's
     * duration along with the arguments and reports back through onEditorListener.
     */
    public void addFilter(String path) {
        mFilterLayout.setVisibility(View.GONE);
        onEditorListener.outputPath = getFilePath();
        String[] mVideoFilter=new String[0];
        if (filterType==0) {
             mVideoFilter=new String[]{"ffmpeg","-y","-i",path,"-strict","experimental","-vf","hue=s=0","-vcodec","mpeg4","-b","2097152","-r","30","-preset","ultrafast",onEditorListener.outputPath};
        }else if (filterType==1) {
           mVideoFilter=new String[]{"ffmpeg","-y","-i",path,"-strict","experimental","-vf","curves=vintage","-r","30","-aspect","4:3","-ab","48000","-ac","2","-ar","22050","-b","2097k","-vcodec","mpeg4","-preset","ultrafast",onEditorListener.outputPath};
        }else if (filterType==2) {
            mVideoFilter=new String[]{"ffmpeg","-y","-i",path,"-af","pan=stereo|c0=c0|c1=-1*c1","-ac","2",onEditorListener.outputPath};
        }
        FFmpegCmd.exec(mVideoFilter, VideoUitls.getDuration(path), onEditorListener);
    }
    /**
     * audioPath is the mAudioPath picked through mSelectAudio; onDoneClick only starts this task
     * once that path is set.
     */
    public void addMusic(String path,String audioPath) {
        onEditorListener.outputPath = getFilePath();
        EpEditor.music(path, audioPath, onEditorListener.outputPath, 0,
              1, onEditorListener);
    }

    /**
     * Stops the preview and opens VideoPlayer with the result under "filenew" and "value" 1; for
     * AUDIO the new file is first registered with the gallery. Afterwards the host is asked to
     * show an interstitial ad.
     */
    private void goToDoneActivity(String path) {
        hideProgressBar();
        mVideoTrimmer.stopVideo();
        if (taskType.equals(TaskType.AUDIO)) {
            ImageUtility.getInstance().updateGallery(getActivity(), path);
            Intent videoViewIntent = new Intent(getActivity(), VideoPlayer.class);
            videoViewIntent.putExtra("filenew", path);
            videoViewIntent.putExtra("value", 1);
            startActivity(videoViewIntent);
        } else {
            Intent videoViewIntent = new Intent(getActivity(), VideoPlayer.class);
            videoViewIntent.putExtra("filenew", path);
            videoViewIntent.putExtra("value", 1);
            startActivity(videoViewIntent);
        }
        ((SubActivity) getActivity()).showInterstitialAd();
    }

    /**
     * Entry point for the done action. It does nothing while the overlay is up, so a second job
     * cannot start. Tasks that need options open a dialog or panel, and its handler calls
     * trimVideo later.
     */
    public void onDoneClick() {
        if (progressBarView.isShown()) {
            return;
        }
        if (taskType.equals(TaskType.SLOW_FAST)) {
            showSlowFastAlertDialog();
        } else if (taskType.equals(TaskType.COMPRESS)) {
            showCompressLevelAlertDialog();
        } else if (taskType.equals(TaskType.ROTATE)) {
            showRotateLevelAlertDialog();
        } else if (taskType.equals(TaskType.RESOLUTION)) {
            showResolutionLevelAlertDialog();
        } else if (taskType.equals(TaskType.FILTER)) {
             showFilterAlertDialog();
        } else if (taskType.equals(TaskType.ADDMUSIC)) {
            // The first press for ADDMUSIC only opens the picker; a later press, after a track is
            // chosen, runs the task.
            if (mAudioPath==null){
                mSelectAudio();
            }else {
               trimVideo();
            }
        } else {
            trimVideo();
        }
    }

    private void showFilterAlertDialog() {
        mFilterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * If the user changed the range, the trimmer writes a cut file and getResult continues from
     * there. For TRIM an unchanged range leaves nothing to do. Any other task releases the trimmer
     * and uses the original path, showing the overlay itself as onTrimStarted does on the trim
     * path.
     */
    private void trimVideo() {
        if (resolutionView.isShown()) {
            resolutionView.setVisibility(View.GONE);
        }
        if (mVideoTrimmer.isTrimNeeded()) {
            mVideoTrimmer.onSaveClicked();
        } else if (taskType.equals(TaskType.TRIM)) {
            Toast.makeText(getActivity(), "Duration of original video is same, no need to trim!",
                    Toast.LENGTH_SHORT)
                .show();
        } else {
            mVideoTrimmer.destroy();
            showProgressBar();
            completeTask(path);
        }
    }

    /**
     * Closes the innermost thing first: while busy it only warns, then it hides an open options
     * panel, and otherwise it cancels the trimmer, which leads to cancelAction.
     */
    public void onBackPressed() {
        if (progressBarView.isShown()) {
            Toast.makeText(getActivity(), R.string.pleaseWait, Toast.LENGTH_SHORT).show();
        } else if (resolutionView.isShown()) {
            resolutionView.setVisibility(View.GONE);
        } else if (mFilterLayout.isShown()) {
            mFilterLayout.setVisibility(View.GONE);
        } else {
            mVideoTrimmer.onCancelClicked();
        }
    }

    /**
     * The retriever reports "yes" when an audio track exists; a null result counts as no audio.
     */
    private boolean isVideoHaveAudioTrack(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hasAudio != null && hasAudio.equals("yes");
    }
    /**
     * Probes the source for audio first and passes the result to EpEditor.reverse.
     */
    private void reverseVideo(String path) {
        onEditorListener.outputPath = getFilePath();
        boolean hasAudio = isVideoHaveAudioTrack(path);
        EpEditor.reverse(path, onEditorListener.outputPath, true, hasAudio,
                onEditorListener);
    }

    /**
     * Drops the video stream (-vn) and writes a 44100 Hz stereo 256k MP3; for AUDIO, getFilePath
     * returns an .mp3 path in the music directory.
     */
    private void extractMusic(String path) {
        onEditorListener.outputPath = getFilePath();
        String[] mAudioConvert={"ffmpeg","-y","-i",path,"-strict","experimental","-vn","-ar","44100","-ac","2","-ab","256k","-f","mp3",onEditorListener.outputPath};

        FFmpegCmd.exec(mAudioConvert, VideoUitls.getDuration(path), onEditorListener);
    }

    /**
     * Reads sizeIndex, rateIndex and qualityIndex from the spinners to set the frame size (-s),
     * frame rate (-r) and video bitrate (-b).
     */
    public void adjustResolutionVideo(String path) {
        onEditorListener.outputPath = getFilePath();
        String[] mResolution={"ffmpeg","-y","-i",path,"-strict","experimental","-s",size1[sizeIndex],"-r",rate1[rateIndex],"-vcodec","mpeg4","-b",quality1[qualityIndex],"-ab","48000","-ac","2","-ar","22050","-preset","ultrafast",onEditorListener.outputPath};
        FFmpegCmd.exec(mResolution, VideoUitls.getDuration(path), onEditorListener);
    }

    /**
     * Re-encodes the video with libx264 at the chosen CRF, where a higher value gives a smaller,
     * lower-quality file, and copies the audio unchanged.
     */
    private void compressVideo(String path) {
        onEditorListener.outputPath = getFilePath();
        String[] mVideoConvert={"ffmpeg","-i",path,"-c:v","libx264","-preset","ultrafast","-crf",compressionLevel,"-c:a","copy",onEditorListener.outputPath};

        FFmpegCmd.exec(mVideoConvert, VideoUitls.getDuration(path), onEditorListener);
    }

    /**
     * Silent videos get only a setpts filter; with audio, a filter_complex also applies atempo and
     * both outputs are mapped. The duration passed on is scaled by ptsFactor to match the new
     * length: an input of 10000 with ptsFactor 2 gives 20000.
     */
    private void slowFastVideo(String path) {
        onEditorListener.outputPath = getFilePath();
        String[] strings;
        long duration;
        boolean hasAudio = isVideoHaveAudioTrack(path);
        if (!hasAudio) {
            // With ptsFactor 1.5 this gives "setpts=1.500000*PTS", with the '.' that ffmpeg reads
            // in every locale.
            String setPts = String.format(Locale.US, "setpts=%f*PTS", ptsFactor);
            strings = new String[] {
                "ffmpeg", "-y", "-i", path, "-strict", "experimental", "-filter:v",
                setPts, "-preset", "ultrafast", onEditorListener.outputPath
            };
            duration = (long) (VideoUitls.getDuration(path) * ptsFactor);
        } else {
            // With ptsFactor 2 and tempoFactor 0.8 this yields
            // "[0:v]setpts=2.000000*PTS[v];[0:a]atempo=0.800000[a]".
            String filterComplex = String.format(Locale.US, "[0:v]setpts=%f*PTS[v];[0:a]atempo=%f[a]", ptsFactor, tempoFactor);
            strings = new String[] {
                "ffmpeg", "-y", "-i", path, "-strict", "experimental", "-filter_complex",
                filterComplex, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast",
                onEditorListener.outputPath
            };
            duration = (long) (VideoUitls.getDuration(path) * ptsFactor);
        }
        FFmpegCmd.exec(strings, duration, onEditorListener);
    }

    /**
     * Each of the nine rows sets one ptsFactor/tempoFactor pair by index. Processing starts only
     * when VideoEditorApp reports speed as unlocked.
     */
    private void showSlowFastAlertDialog() {
        final Item[] items = {
            new Item("1x Slower", 0),
            new Item("2x Slower", 0),
            new Item("3x Slower", 0),
            new Item("4x Slower", 0),
            new Item("5x Slower", 0),
            new Item("2x Faster", 0),
            new Item("3x Faster", 0),
            new Item("4x Faster", 0),
            new Item("5x Faster", 0)
        };

        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(getActivity(),
            android.R.layout.select_dialog_item, android.R.id.text1, items) {
            // Puts the row's icon to the right of its text with 5dp of padding; 5dp becomes pixels
            // with rounding, so density 2.0 gives (int)(10 + 0.5) = 10.
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, items[position].icon, 0);
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);
                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.selectSpeed);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    ptsFactor = 1;
                    tempoFactor = 1;
                } else if (item == 1) {
                    ptsFactor = 1.5f;
                    tempoFactor = 0.9f;
                } else if (item == 2) {
                    ptsFactor = 2f;
                    tempoFactor = 0.8f;
                } else if (item == 3) {
                    ptsFactor = 2.5f;
                    tempoFactor = 0.6f;
                } else if (item == 4) {
                    ptsFactor = 3f;
                    tempoFactor = 0.5f;
                } else if (item == 5) {
                    ptsFactor = 0.5f;
                    tempoFactor = 2;
                } else if (item == 6) {
                    ptsFactor = 0.25f;
                    tempoFactor = 2;
                } else if (item == 7) {
                    ptsFactor = 0.1f;
                    tempoFactor = 2;
                } else if (item == 8) {
                    ptsFactor = 0.05f;
                    tempoFactor = 2;
                }
                if (!((VideoEditorApp) getActivity().getApplication()).isSpeedUnlockd()) {
                    goToPurchase();
                } else {
                    trimVideo();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void goToPurchase() {
    }

    /**
     * Maps "Level 1".."Level 5" to CRF "20".."24" (so "Level 3" gives "22"), then starts
     * processing.
     */
    private void showCompressLevelAlertDialog() {
        final CharSequence[] items = { "Level 1", "Level 2", "Level 3", "Level 4", "Level 5" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.selectCompressionLevel);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    compressionLevel = "20";
                } else if (item == 1) {
                    compressionLevel = "21";
                } else if (item == 2) {
                    compressionLevel = "22";
                } else if (item == 3) {
                    compressionLevel = "23";
                } else if (item == 4) {
                    compressionLevel = "24";
                }
                trimVideo();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Maps the three rows to 90, 180 and 270 degrees, then starts processing.
     */
    private void showRotateLevelAlertDialog() {
        final CharSequence[] items = { "90 Degree", "180 Degree", "270 Degree"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.selectRotationDegree);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    rotate = 90;
                } else if (item == 1) {
                    rotate = 180;
                } else if (item == 2) {
                    rotate = 270;
                }
                trimVideo();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the resolution panel; its spinners were filled by setUpSpinner in onCreateView.
     */
    private void showResolutionLevelAlertDialog() {
        resolutionView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the rotation on an EpVideo for the input and runs it through EpEditor.exec into the new
     * output path.
     */
    private void rotateVideo(String path, int degree) {
        onEditorListener.outputPath = getFilePath();
        EpVideo epVideo = new EpVideo(path);
        epVideo.rotation(degree, false);
        EpEditor.exec(epVideo, new EpEditor.OutputOption(onEditorListener.outputPath), onEditorListener);
    }

    /**
     * Builds the output name from the day of the month and a 12-hour time with AM/PM marker. Names
     * differ only down to the second, so two jobs finishing in the same second get the same name.
     */
    private String getFilePath() {
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh-mm-ss-a");
        String date = dayFormat.format(new Date());
        String time = timeFormat.format(new Date());
        String path = new File(imageUtility.getFileDirectoryVideo(), "Vid"+date+"-"+time+".mp4").getPath();
        // Only AUDIO switches to an .mp3 name in the music directory; every other task keeps the
        // .mp4 video path.
        switch (taskType) {
            case SLOW_FAST:
                break;
            case RESOLUTION:
                break;
            case REVERSE:
                break;
            case COMPRESS:
                break;
            case AUDIO:
                path=new File(imageUtility.getFileDirectoryMusic(), "Aud"+date+"-"+time+".mp3").getPath();
                break;
            case ROTATE:
                break;
        }
        return path;
    }

    /**
     * The one listener shared by every editor job.
     */
    private class OnEditorListenerClass implements OnEditorListener {
        private String outputPath;

        /**
         * Hides the overlay and opens the player on outputPath, on the main thread.
         */
        public void onSuccess() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    hideProgressBar();
                    goToDoneActivity(outputPath);
                }
            });
        }

        /**
         * Hides the overlay; only the AUDIO task also shows a failure message.
         */
        public void onFailure() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    hideProgressBar();
                    if (taskType.equals(TaskType.AUDIO)) {
                        Toast.makeText(getActivity(), R.string.failedToExtractMusic,
                                Toast.LENGTH_LONG)
                            .show();
                    }
                }
            });
        }

        /**
         * Receives a fraction of completion; values above 1 are dropped, and 0.42 becomes 42
         * percent.
         */
        public void onProgress(float progress) {
            if (getActivity() == null) {
                return;
            }
            if (progress > 1.0f) {
                return;
            }
            // One runnable is reused, so posts still pending show the latest value written here.
            updateProgressRunnable.progress = (int) (progress * 100);
            getActivity().runOnUiThread(updateProgressRunnable);
            System.out.println("Progress: " + progress);
        }
    }

    /**
     * Row model for the speed dialog: ArrayAdapter shows text through toString, and icon is a
     * drawable resource id, where 0 draws nothing.
     */
    private class Item {
        public final String text;
        public final int icon;

        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override public String toString() {
            return text;
        }
    }

    /**
     * Carries the latest percentage onto the main thread for updateProgress.
     */
    private class UpdateProgressRunnable implements Runnable {
        private int progress;

        @Override public void run() {
            updateProgress(progress);
        }
    }

    /**
     * Hides the action bar, resets the progress to 0 and starts the animation; ivProgress must
     * hold an AnimationDrawable or the cast fails.
     */
    private void showProgressBar() {
        progressBarView.setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        updateProgress(0);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
        // Stops an animation that is already running so start() replays it from the first frame.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
    }

    private void hideProgressBar() {
        progressBarView.setVisibility(View.GONE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // R.string.processing is a format string that receives the integer percentage.
        tvProgress.setText(String.format(getString(R.string.processing), progress));
    }

    /**
     * size1 comes from ImageUtility for this video; each spinner is preselected from its stored
     * index and writes the user's choice back to that index for adjustResolutionVideo.
     */
    private void setUpSpinner() {
        size1 = imageUtility.getResolutionSize(getActivity(),path);
        spinner1.setItems(size1);
        spinner1.setSelectedIndex(sizeIndex);
        spinner2.setItems("Frame Rate(15)", "Frame Rate(20)", "Frame Rate(25)",
                "Frame Rate(30)","Frame Rate(35)");
        spinner2.setSelectedIndex(rateIndex);
        spinner3.setItems("low", "Medium", "High");
        spinner3.setSelectedIndex(qualityIndex);
        spinner1.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                sizeIndex = position;
                Log.e("s1", String.valueOf(sizeIndex));
            }
        });

        spinner2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                rateIndex = position;
            }
        });
        spinner3.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                qualityIndex = position;
            }
        });
    }
}
