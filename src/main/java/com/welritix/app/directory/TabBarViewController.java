/*
 * Hosts the app's four tabbed screens in a swipeable pager and helps open a file in another app.
 * onCreate builds the adapter, which also fills the four screen fields. It then adds a page
 * listener that recolors tab icons and refreshes the calendar screen, and a tab listener that
 * clears nested back stacks on reselect. The tab bar is bound to the pager before icons are set,
 * because tabs exist only after that binding. The storage helpers ask the system for access, and
 * openKmlInGoogleEarth turns a file path into a viewable URI for whatever app handles its type.
 */
package com.welritix.app.directory;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.welritix.app.directory.util.DataContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class TabBarViewController extends AppCompatActivity {

    /**
     * The four screens are created by ViewPagerAdapter's constructor, so they stay null until
     * onCreate builds the adapter.
     */
    AboutViewController aboutViewController;
    HomeViewController homeViewController;
    CalendarViewController calendarViewController;
    OutageViewController outageViewController;
    public ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    public TabLayout tabLayout;
    private boolean didDismissInstruction = false;
    /**
     * Position of the tab most recently left, written by onTabUnselected.
     */
    public int recentTabPosition;
    /**
     * Page whose icon currently holds the highlight tint; onPageScrolled compares it with the
     * current page to know which icon to restore.
     */
    private int previousIndex;
    /**
     * Used only by requestPermission; the storage helpers below use 2 and 3, which are the codes
     * onRequestPermissionsResult checks.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String kmlFile = "coopareas.kml";

    /**
     * Serves a fixed set of four fragments keyed by page position 0 to 3, in the order Home,
     * About, Calendar, Outages.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private HashMap<Integer, Fragment> tabViewControllers;
        private TabBarViewController mPagerActivity;

        public ViewPagerAdapter(FragmentManager fm, TabBarViewController mPagerActivity) {
            super(fm);
            tabViewControllers = new HashMap<Integer, Fragment>();
            this.mPagerActivity = mPagerActivity;

            // These assignments fill the outer activity's fields, which is how onPageSelected
            // reaches calendarViewController.
            homeViewController = new HomeViewController();
            aboutViewController = new AboutViewController();
            calendarViewController = new CalendarViewController();
            outageViewController = new OutageViewController();

            tabViewControllers.put(0, homeViewController);
            tabViewControllers.put(1, aboutViewController);
            tabViewControllers.put(2, calendarViewController);
            tabViewControllers.put(3, outageViewController);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance for a position every time; a position outside 0 to 3 gives
            // null.
            return tabViewControllers.get(position);
        }

        @Override
        public int getCount() {
            // Always 4, the number of entries put in the constructor.
            return tabViewControllers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels when setupWithViewPager runs; other positions get
            // an empty title.
            CharSequence charSequence;
            switch (position) {
                case 0: {
                    charSequence = "Home";
                    break;
                }
                case 1: {
                    charSequence = "About";
                    break;
                }
                case 2: {
                    charSequence = "Calendar";
                    break;
                }
                case 3: {
                    charSequence = "Outages";
                    break;
                }
                default:
                    charSequence = "";
            }
            return charSequence;
        }
    }

    /**
     * Returns true at once when access is already granted or below API 23. Otherwise it starts a
     * request with code 3 and returns false, so the outcome arrives only later in
     * onRequestPermissionsResult.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Same flow as the read check, for write access with request code 2.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataLoader and the web links reach the assets and start activities through this.
        DataContainer.getInstance().setContext(this);
        //Inflate View
        setContentView(R.layout.tabbarviewcontroller);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.pager);
        // The constructor creates the fragments, including calendarViewController, which
        // onPageSelected uses.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mPagerAdapter);
        //Set Offscreen page limit
        mPager.setOffscreenPageLimit(99);
        mPager.addOnPageChangeListener
                (new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                        // Icon tinting needs API 21. Example: on the first scroll at page 0, page
                        // 0's icon gets the highlight tint; previousIndex starts at 1, so the
                        // About icon gets the other tint and previousIndex becomes 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if ((tabLayout.getTabAt(position) != null) && (tabLayout.getTabAt(position).getIcon() != null))
                                tabLayout.getTabAt(position).getIcon().setTint(Color.parseColor("#007ccd"));
                        }
                        if (previousIndex != position) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (tabLayout.getTabAt(previousIndex).getIcon() != null)
                                    tabLayout.getTabAt(previousIndex).getIcon().setTint(Color.parseColor("#929292"));
                            }
                            previousIndex = position;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {


                        // Position 2 is the Calendar page, so its data is refreshed each time that
                        // page is selected.
                        if(position == 2 ){
                            calendarViewController.update();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        //Initialize tabLayout
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                System.out.println();
                // Records the tab being left, not the one being entered.
                recentTabPosition = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Tapping the tab that is already selected pops nested screens back to the roots.
                clearBackStack();
            }
        });
        // Creates one tab per adapter page, titled by getPageTitle; the tabs must exist before the
        // icons below are set on them.
        tabLayout.setupWithViewPager(mPager);

        // getIdentifier returns 0 when no drawable has that name, so a missing image leaves that
        // tab without an icon instead of failing.
        if (getResources().getIdentifier("home", "drawable", getPackageName()) != 0)
            tabLayout.getTabAt(0).setIcon(getResources().getIdentifier("home", "drawable", getPackageName()));
        if (getResources().getIdentifier("about", "drawable", getPackageName()) != 0)
            tabLayout.getTabAt(1).setIcon(getResources().getIdentifier("about", "drawable", getPackageName()));
        if (getResources().getIdentifier("calendar", "drawable", getPackageName()) != 0)
            tabLayout.getTabAt(2).setIcon(getResources().getIdentifier("calendar", "drawable", getPackageName()));
        if (getResources().getIdentifier("mappin", "drawable", getPackageName()) != 0)
            tabLayout.getTabAt(3).setIcon(getResources().getIdentifier("mappin", "drawable", getPackageName()));
        // Treats page 1 as the last tinted page for the first onPageScrolled call.
        previousIndex = 1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 2 and 3 match the write and read helpers. Each result is only stored in a local,
        // so callers must run the check again to act on a grant.
        switch (requestCode) {
            case 2: {

                boolean writepermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            }
            case 3: {
                boolean readpermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragments get the back press first, for example to pop a nested screen; the activity
        // handles it only when they report it unhandled.
        boolean handled = BaseFragment.handleBackPressed(getSupportFragmentManager());
        if (!handled) {
            super.onBackPressed();
        }
    }

    private void clearBackStack() {

        FragmentManager fm = getSupportFragmentManager();
        // Visits the first three fragments the manager lists and calls popBackStack on each one's
        // child manager once per entry counted.
        for (int ii = 0; ii < 3; ii++) {

            Fragment baseFragment = fm.getFragments().get(ii);


            if (baseFragment != null && baseFragment.getChildFragmentManager() != null) {
                for (int i = 0; i < baseFragment.getChildFragmentManager().getBackStackEntryCount(); ++i) {
                    baseFragment.getChildFragmentManager().popBackStack();
                }
            }
        }
    }

    // Scales the asset images down and saves them as JPEGs under Documents/Images
    private boolean listAssetFiles(String path) {
        String[] list;
        // An IOException while listing or opening an asset ends the whole scan and returns false;
        // a failure while writing one output file is only printed, and the scan goes on.
        try {
            list = getAssets().list(path);

            for (String file : list) {
                if (file.endsWith(".png") || file.endsWith(".jpg")) {
                    {
                        System.out.println("File " + file);
                        InputStream asset = getAssets().open(path + "/" + file);
                        Bitmap cloneBitmap = BitmapFactory.decodeStream(asset);
                        asset.close();
                        // Skips files that BitmapFactory cannot decode.
                        if (cloneBitmap == null) {
                            continue;
                        }
                        int width = 0;
                        int height = 0;
                        // Landscape images at least 300 wide become 300 wide; other images at
                        // least 200 wide become 200 wide, with height kept in proportion by
                        // integer division. Examples: 1200x800 gives 300x200, 400x600 gives
                        // 200x300, 250x100 gives 200x80, and 150x100 stays 0x0 and is not saved.
                        if (cloneBitmap.getWidth() > cloneBitmap.getHeight() && cloneBitmap.getWidth() >= 300) {
                            width = 300;
                            height = (width * cloneBitmap.getHeight()) / cloneBitmap.getWidth();
                        } else if (cloneBitmap.getWidth() >= 200) {
                            width = 200;
                            height = (width * cloneBitmap.getHeight()) / cloneBitmap.getWidth();
                        }

                        if (width > 0 || height > 0) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(cloneBitmap, width, height, true);
                            FileOutputStream out = null;
                            try {
                                // The output keeps the asset's file name but is always JPEG data,
                                // even for a .png name; the Images folder must already exist, or
                                // the open fails and is only printed.
                                out = new FileOutputStream(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOCUMENTS + "/Images/" + file));
                                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }


            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean checkPermission() {
        // ContextCompat works on every API level, and this check never prompts the user.
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {

        // After an earlier denial, only a hint toast is shown and no new request is made;
        // otherwise the system dialog is requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    public void openKmlInGoogleEarth(String fileUrl) {
        try {
            // The extension is the text after the last dot: a path ending in .kml gives kml, while
            // a path with no dot gives an empty extension, for which the MIME lookup returns null.
            String[] splitted = fileUrl.split("\\.");
            String fileExtenstion = "";
            if (splitted.length >= 2) {
                fileExtenstion = splitted[splitted.length - 1];
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtenstion);
            Uri uri = null;

            File fileCopy = new File(fileUrl);
            // Below API 23 a plain file URI is used. From API 23 on, FileProvider's authority must
            // match a provider declared in the manifest, and it throws IllegalArgumentException
            // for files outside its configured paths.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                uri = Uri.fromFile(fileCopy);
            } else {
                if (checkPermission()) {
                    uri = FileProvider.getUriForFile(getApplicationContext(), "com.welritix.app.directory.provider", fileCopy);
                } else {
                    // The file is opened once the user allows it and asks again.
                    requestPermission();
                    return;
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            // NEW_TASK starts the viewer in its own task, and the read grant lets it open the
            // content URI without storage permission of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // Also reached when no installed app views this type.
            Log.e("TAG", "Unexpected exception openKmlInGoogleEarth", e);
        }

    }
}
