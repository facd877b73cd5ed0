/*
 * Fragment for the home screen. On each start it clears three cache files, shows a spinner that
 * can't be cancelled, and queues three downloads into the external cache directory: a spreadsheet
 * CSV, a calendar CSV and a photos zip. Each download's callbacks pass its result to a check
 * method. That method uses the fresh file if there is one, else the saved previous copy, else a
 * fallback DataLoader loads by name, and stores the result in the DataContainer singleton. Three
 * of the four buttons build a filtered list section from that container and show a list fragment;
 * the fourth opens StateViewController.
 */
package com.welritix.app.directory;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.services.DataLoader;
import com.welritix.app.directory.util.DataContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class HomeViewController extends Fragment {
    /**
     * Created and shown anew in every onStart, then dismissed by the photo request's callbacks or
     * by onStop.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Built in onStart and released in onStop, so it is only usable between those two calls.
     */
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The home layout is inflated only when the fragment has no view yet; otherwise the
        // current view is returned unchanged.
        if ( getView() == null ) {
            return inflater.inflate(R.layout.homeviewcontroller, container, false);
        }
        return getView();
    }

    /**
     * checkSpreadSheetResult renames each downloaded spreadsheet to the file name in this URL's
     * path before parsing it.
     */
    static final String dataUrl = "https://files.example/s/DirectoryApp_Spreadsheet_Sample_Sun_Sup_15_2019.csv?raw=1";

    /**
     * The downloaded calendar ends up as calendar.csv through checkCalendarResult.
     */
    static final String calendarUrl = "https://files.example/s/calendar.csv?raw=1";

    /**
     * Unlike the two CSV requests, this one's callbacks close the loading dialog.
     */
    static final String photoUrl = "https://files.example/s/photos.zip?raw=1";

    /**
     * Walks rootPath recursively and rewrites every .png and .jpg file that decodes in place as a
     * 200x200 image, scaled to fit the width.
     */
    public static void browseDirectory(File rootPath){
        // Precondition: rootPath must be a listable directory, because listFiles returns null
        // otherwise and the loop reads its length.
        File[] files = rootPath.listFiles();

        for ( int i = 0; i < files.length; i++ ) {
            if ( files[i].isFile() && (files[i].getName().endsWith(".png") || files[i].getName().endsWith(".jpg")) ) {

                System.out.println("File " + files[i].getName());

                Bitmap bMap = BitmapFactory.decodeFile(files[i].getPath());
                // A file that can't be decoded is left as it is.
                if ( bMap == null ) {
                    continue;
                }

                // Create a bitmap with the new hard-coded bounds.
                Bitmap bMapScaled = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);

                float oldBitmapWidth = bMap.getWidth();
                float oldBitmapHeight = bMap.getHeight();

                // Create a canvas.
                Canvas canvas = new Canvas(bMapScaled);

                // The scale makes the width exactly 200. A 400x300 image gets scale 0.5 and height
                // 150, so halfGapsHeight = (200 - 150) / 2 = 25, which centres it with 25-pixel
                // bands above and below. A taller image gives a negative gap and overflows the
                // 200-pixel square at top and bottom.
                float scale = 200 / oldBitmapWidth;
                float halfGapsHeight = (200 - oldBitmapHeight * scale) / 2.0F;

                // Build a Matrix that will be used to move and scale the bitmap.
                Matrix matrix = new Matrix();
                // postTranslate followed by preScale gives a matrix that scales first and shifts
                // second, so the vertical offset is in target pixels and is not itself scaled.
                matrix.postTranslate(0, halfGapsHeight);
                matrix.preScale(scale, scale);

                // Draw the bitmap using the Matrix.
                Paint paint = new Paint();
                // Filtering smooths the resampled pixels when the image is shrunk or enlarged.
                paint.setFilterBitmap(true);
                canvas.drawBitmap(bMap, matrix, paint);

                // Resave the bitmap into its original file.
                // Does not have to be a PNG.

                if(files[i].exists()){
                    files[i].delete();
                }

                try {
                    FileOutputStream out = new FileOutputStream(files[i]);
                    // The output is JPEG at quality 100 whatever the extension, so a .png file
                    // ends up holding JPEG bytes.
                    bMapScaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ( files[i].isDirectory() ) {
                // Recurses depth first; the directory's name is printed only after its contents
                // have been processed.
                browseDirectory(files[i]);
                System.out.println("Directory " + files[i].getName());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A default OkHttp client backs the downloader that the download manager uses.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        // These clear their named files from the cache directory before any request is queued.
        deleteSpreadSheetFile();
        deleteCalendarFile();
        deletePhotoFile();

        mProgressDialog = new ProgressDialog(this.getActivity());
        mProgressDialog.setMessage("Loading Data.......");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner can't be cancelled. Only the photo request's callbacks (or onStop) dismiss
        // it, whether or not the spreadsheet and calendar have finished.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // A pool of three threads lets the three requests run at once, so their callbacks can
        // finish in any order. Each check method touches only its own files.
        downloadManager = new DownloadManager.Builder().context(this.getActivity())
                .downloader(OkHttpDownloader.create(client))
                .threadPoolSize(3)
                .build();

        // Every download, working file and backup lives in this one external cache directory.
        String folderDirectory = this.getActivity().getExternalCacheDir().getAbsolutePath();

        DownloadRequest dataRequest = new DownloadRequest.Builder()
                .url(dataUrl)
                .priority(Priority.HIGH)
                .destinationDirectory(folderDirectory)
                .downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {

                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {

                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {

                        // Success passes the downloaded path. Failure passes null, which skips the
                        // rename and leads to the backup or the named fallback.
                        checkSpreadSheetResult(filePath);

                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {

                        checkSpreadSheetResult(null);

                    }
                })
                .build();

        DownloadRequest calendarRequest = new DownloadRequest.Builder()
                .url(calendarUrl)
                .priority(Priority.HIGH)
                .destinationDirectory(folderDirectory)
                .downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {

                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {

                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {

                        // Same contract as the spreadsheet: a path on success, null on failure.
                        checkCalendarResult(filePath);

                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {

                        checkCalendarResult(null);

                    }
                })
                .build();

        DownloadRequest photoRequest = new DownloadRequest.Builder()
                .url(photoUrl)
                .priority(Priority.HIGH)
                .destinationDirectory(folderDirectory)
                .downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {

                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {

                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {

                        checkPhotoResult(filePath);
                        // checkPhotoResult finishes before the dismiss is posted, so the spinner
                        // stays up while the zip is loaded. The dismiss is posted to the UI thread
                        // because the dialog is a view.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                mProgressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {

                        checkPhotoResult(null);
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                mProgressDialog.dismiss();
                            }
                        });
                    }
                })
                .build();

        // All three requests are queued with HIGH priority, in this order.
        downloadManager.add(dataRequest);
        downloadManager.add(calendarRequest);
        downloadManager.add(photoRequest);
    }

    /**
     * onStart builds the manager, the dialog and the requests anew each time, so they end here:
     * no callback then reaches a fragment that has left its activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        downloadManager.release();
        mProgressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Deletes data.csv from the cache directory if present and logs whether it was found; the
     * calendar and photo variants below do the same for their file names.
     */
    private void deleteSpreadSheetFile() {


        String fileName = "data.csv";
        String folderName = this.getActivity().getExternalCacheDir().getAbsolutePath();
        String fileWithPath = String.format("%s/%s", folderName, fileName);
        File f = new File(fileWithPath);
        if (f.exists()) {
            f.delete();
            Log.d("Delete", "File deleted");
        } else {
            Log.d("Delete", "File not found");
        }
    }

    private void deleteCalendarFile(){

        String fileName = "calendar.csv";
        String folderName = this.getActivity().getExternalCacheDir().getAbsolutePath();
        String fileWithPath = String.format("%s/%s", folderName, fileName);
        File f = new File(fileWithPath);
        if (f.exists()) {
            f.delete();
            Log.d("Delete", "File deleted");
        } else {
            Log.d("Delete", "File not found");
        }
    }

    private void deletePhotoFile(){

        String fileName = "photos.zip";
        String folderName = this.getActivity().getExternalCacheDir().getAbsolutePath();
        String fileWithPath = String.format("%s/%s", folderName, fileName);
        File f = new File(fileWithPath);
        if (f.exists()) {
            f.delete();
            Log.d("Delete", "File deleted");
        } else {
            Log.d("Delete", "File not found");
        }
    }

    /**
     * Picks the spreadsheet source in order: the fresh download renamed into place, else
     * previousdata.csv, else DataLoader's named fallback. The chosen rows go to setAll, and
     * populateSpreadsheetData runs in every case.
     */
    private void checkSpreadSheetResult(String result){
        String folderName = this.getActivity().getExternalCacheDir().getAbsolutePath();
        String filePath = String.format("%s/%s", folderName, "DirectoryApp_Spreadsheet_Sample_Sun_Sup_15_2019.csv");
        String fileBackupPath = String.format("%s/%s", folderName, "previousdata.csv");

        File file = new File(filePath);
        File previousFile = new File(fileBackupPath);

        if(result != null){

            File downloadedFile = new File(result);
            try {
                // createNewFile does nothing if the file already exists, as it does after a
                // successful download.
                downloadedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The branch below depends on file.exists(), not on whether this rename reported
            // success.
            downloadedFile.renameTo(file);
        }

        List<Map> list;

        if(file.exists()){
            list = DataLoader.loadCSVFileFromPath(file.getAbsolutePath());
            DataContainer.getInstance().setAll(list);

            if(previousFile.exists()){
                previousFile.delete();
            }

            try {
                // Refreshes previousdata.csv from this download, then deletes the working copy.
                // Example: a later onFailure passes null, nothing is renamed, file is absent
                // because it was deleted here, so previousdata.csv is loaded instead.
                copy(file, previousFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            file.delete();

        } else if(previousFile.exists()){

            list = DataLoader.loadCSVFileFromPath(previousFile.getAbsolutePath());
            DataContainer.getInstance().setAll(list);

        } else{

            list = DataLoader.loadCSVFile2("data.csv");
            DataContainer.getInstance().setAll(list);

        }

        // Runs after setAll in all three branches, so the derived spreadsheet data always follows
        // the latest rows stored.
        DataContainer.getInstance().populateSpreadsheetData();

    }

    /**
     * Follows the same fallback order as the spreadsheet, using calendar.csv and
     * previouscalendar.csv and storing rows with setCalendar. Unlike that method, it makes no
     * createNewFile or populateSpreadsheetData call.
     */
    private void checkCalendarResult(String result){
        String folderName = this.getActivity().getExternalCacheDir().getAbsolutePath();
        String fileBackupPath = String.format("%s/%s", folderName, "previouscalendar.csv");
        String filePath = String.format("%s/%s", folderName, "calendar.csv");

        List<Map> list;

        File file = new File(filePath);
        File previousFile = new File(fileBackupPath);

        if(result != null){

            File downloadedFile = new File(result);
            downloadedFile.renameTo(file);
        }

        if(file.exists()){

            list = DataLoader.loadCSVFileFromPath(file.getAbsolutePath());
            DataContainer.getInstance().setCalendar(list);

            if(previousFile.exists()){
                previousFile.delete();
            }

            try {
                copy(file, previousFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            file.delete();

        } else if(previousFile.exists()){

            list = DataLoader.loadCSVFileFromPath(previousFile.getAbsolutePath());
            DataContainer.getInstance().setCalendar(list);

        } else{

            list = DataLoader.loadCSVFile2("calendar.csv");
            DataContainer.getInstance().setCalendar(list);

        }

    }

    /**
     * Same order for the zip: fresh photos.zip, then previousphotos.zip, then
     * DataLoader.loadPhotosFile by name. The two file branches hand the loader a File rather than
     * a path string.
     */
    private void checkPhotoResult(String result){
        String folderName = this.getActivity().getExternalCacheDir().getAbsolutePath();
        String fileBackupPath = String.format("%s/%s", folderName, "previousphotos.zip");
        String filePath = String.format("%s/%s", folderName, "photos.zip");

        File file = new File(filePath);
        File previousFile = new File(fileBackupPath);

        if(result != null){

            File downloadedFile = new File(result);
            downloadedFile.renameTo(file);
        }

        if(file.exists()){

            DataLoader.loadPhotosFileFromPath(file);

            if(previousFile.exists()){
                previousFile.delete();
            }

            try {
                copy(file, previousFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            file.delete();

        } else if(previousFile.exists()){

            DataLoader.loadPhotosFileFromPath(previousFile);

        } else{

            DataLoader.loadPhotosFile("photos.zip");

        }

    }

    /**
     * Streams src into dst in 1024-byte chunks, creating or truncating dst. The nested finally
     * blocks close out, then in, even when a read or write throws. An empty src yields an empty
     * dst.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Hook up subview actions
        
        AppCompatButton directorybutton = view.findViewById(R.id.directorybutton);
        // The directory button opens StateViewController directly. The other three first store a
        // filtered list section in the container, then open PeopleListActivity.
        directorybutton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View buttonView ) {
                HomeViewController.this.changeFragment(new StateViewController());
            }
        } );
        
        AppCompatButton cmembersystembutton = view.findViewById(R.id.member_systems_button);
        cmembersystembutton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View buttonView ) {
                HomeViewController.this.memberSystemsButtonPressed();
            }
        } );
    
        AppCompatButton boardoftrusteesbutton = view.findViewById(R.id.board_of_trustees_button);
        boardoftrusteesbutton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View buttonView ) {
                HomeViewController.this.boardButtonPressed();
            }
        } );
    
        AppCompatButton statewidestaffbutton = view.findViewById(R.id.statewide_staff_button);
        statewidestaffbutton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View buttonView ) {
                HomeViewController.this.statewideStaffButtonPressed();
            }
        } );
        
        if ( this.firstLaunch ) {
            this.firstLaunch = false;
        }
    }
    
    /**
     * Starts true and is cleared by the first onViewCreated.
     */
    boolean firstLaunch = true;
    
    protected void changeFragment(Fragment fragment) {
        String fragmentName = fragment.getClass().getName();
        FragmentManager fm = getChildFragmentManager();
        
        // Pops the newest entry with this name and everything above it, so the replace below
        // leaves one copy: a stack [StateViewController, PeopleListActivity] becomes
        // [StateViewController]. If the name is absent, nothing is popped.
        fm.popBackStackImmediate( fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    
        // Shows the fragment in the home_fragment container and tags the back-stack entry with the
        // class name, which the pop above matches the next time the same class is shown.
        fm.beginTransaction()
                .replace( R.id.home_fragment, fragment )
                .addToBackStack( fragmentName )
                .commit();
    }
    
    /**
     * Reads the hosting activity's assets, so the fragment must be attached.
     */
    protected AssetManager getAssets() {
        return this.getActivity().getAssets();
    }
    
    // Actions
    
    private void memberSystemsButtonPressed(){
        // Passes these two values as the filter on the Type column over all rows.
        // buildSectionsFrom must return at least one section, or get(0) throws.
        List<String> filter = new ArrayList<String>();
        filter.add("Member System");
        filter.add("Co-op Member");
        List<ListSection> sections = ListSection.buildSectionsFrom(DataContainer.getInstance().getAll(), "Type", null, filter, false);
        DataContainer.getInstance().setListSection(sections.get(0));
        PeopleListActivity peopleListActivity = new PeopleListActivity();
        changeFragment(peopleListActivity);
    }
    
    private void boardButtonPressed(){
        // Same as the member-systems action, with Trustee in place of Co-op Member.
        List<String> filter = new ArrayList<String>();
        filter.add("Trustee");
        filter.add("Member System");
        List<ListSection> sections = ListSection.buildSectionsFrom(DataContainer.getInstance().getAll(), "Type", null, filter, false);
        DataContainer.getInstance().setListSection(sections.get(0));
        PeopleListActivity peopleListActivity = new PeopleListActivity();
        changeFragment(peopleListActivity);
    }
    
    private void statewideStaffButtonPressed(){
        // Works on the container's support-staff rows rather than all rows, with Support Staff in
        // the filter.
        List<String> filter = new ArrayList<String>();
        filter.add("Member System");
        filter.add("Support Staff");
        List<ListSection> sections = ListSection.buildSectionsFrom(DataContainer.getInstance().getSupportStaff(), "Type", null, filter, false);
        DataContainer.getInstance().setListSection(sections.get(0));
        PeopleListActivity peopleListActivity = new PeopleListActivity();
        changeFragment(peopleListActivity);
    }
    
    
}
