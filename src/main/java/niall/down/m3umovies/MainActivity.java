/*
 * Shows a tab strip over a ViewPager with one playlist page per region, runs a banner ad and an
 * interstitial ad, and provides downloadFile, which those pages call to queue playlist downloads
 * through DownloadManager. Tab taps and pager swipes are linked by two listeners, so each one
 * follows the other. State shared between calls is a download counter, kept in the static
 * showbigad field and in the "showad" preference. onCreate loads the counter and downloadFile
 * raises it and saves it again. The counter decides whether the interstitial created in onCreate
 * is shown after a download. The options menu opens a developer store page or a series of legal
 * dialogs.
 */
package niall.down.m3umovies;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Count of downloads requested so far, mirrored in the "showad" preference. Being static, it
     * is a single value for the whole process, shared by any instance of this activity, and
     * onCreate reloads it from preferences each time it runs.
     */
    static int showbigad;
    private AdView mAdView;
    private static final String ADMOB_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    private InterstitialAd mInterstitialAd;
    /**
     * Preference file name used by both onCreate and downloadFile. The counter only carries across
     * launches while both open the same file.
     */
    private String MY_PREFS_NAME = "my";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //initialize Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        //initialize Tablayout and Viewpager
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        //add tabs
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.gb));//england
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.it));//italy
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.us));//USA
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.al));//ALBANIA
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.hr));//CROATIA
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.fr));//FRANCE
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.de));//GERMANY
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.in));//INDIA
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.nl));//NETHERLANDS
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.pt));//PORTUGAL
        // The only tab labelled with text rather than an icon. It is at position 10, which the
        // adapter maps to PrivateFragment.
        tabLayout.addTab(tabLayout.newTab().setText("PRIVATE"));//PRIVATE
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.sa));//Saudi Arabia
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.no));//SCANDINAVIA
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.es));//SPAIN

        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tr));//TURKEY
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.mr));//AFRICA
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.br));//BRAZIL

        // Fill gravity spreads the tabs across the available width instead of packing them in the
        // centre.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Starts the Mobile Ads SDK ahead of the ad requests below. The completion callback is
        // empty, so nothing here waits for initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The count that downloadFile writes under "showad" is read back, so it outlives the
        // process; it is 0 until the first download.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        showbigad = prefs.getInt("showad", 0);

        // One interstitial is kept for the activity's lifetime. downloadFile shows it, but only
        // when it holds a loaded ad at that moment; otherwise the show is skipped.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // An interstitial can be shown once per load, so closing it starts a new load. Without
        // this the next eligible download would find isLoaded false and show nothing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        // The banner from the layout gets its own request and does not depend on the interstitial
        // or the download counter.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Tab order and MyAdapter.getItem positions must stay in step: the first tab added (gb) is
        // position 0, UKFragment, and the last (br) is 16, BrazilFragment. The page count comes
        // from the tab count, 17 here, so adding or reordering a tab means changing both places.
        MyAdapter myAdapter = new MyAdapter(this,getSupportFragmentManager(),tabLayout.getTabCount());
        // The pager asks the adapter for pages by position. The two listeners below keep selection
        // in step both ways: a swipe selects the matching tab, and a tab tap moves the pager to
        // that position.
        viewPager.setAdapter(myAdapter);

        //add onPageChanageListener event
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //add onTabSelectedListener event

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Asks only when storage write permission is not yet granted. requestPermissions returns
        // at once and the user's answer arrives later, so onCreate finishes either way, and a
        // download button may be tapped before any grant exists.
        int permissionState = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if(permissionState != PackageManager.PERMISSION_GRANTED){

            ActivityCompat.requestPermissions(this,new String[]{WRITE_EXTERNAL_STORAGE},0);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Uses the framework fragment manager's back stack. While it has entries, each press pops
        // one entry; when it is empty, the default back handling runs instead.
        int count = getFragmentManager().getBackStackEntryCount();

        if (count > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Hands the developer page link to whichever app handles ACTION_VIEW for it.
            case R.id.settings:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="));
                startActivity(intent);
                break;

            case R.id.privacy_policy:

                showAlertDialogButtonClicked();
                break;



        }

        // Both handled cases still fall through to super, so the value returned is whatever the
        // base class gives, not a fixed true.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the back key arrives with exactly one entry on the framework fragment back stack,
        // super is skipped and false is returned, so default key handling does not run for that
        // press. In every other case super handles the key.
        if(keyCode == KeyEvent.KEYCODE_BACK && getFragmentManager().getBackStackEntryCount() == 1 ){
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Shows a list dialog with three legal entries. The tapped index picks which follow-up dialog
     * is built, so the order of the array and the case numbers 0 to 2 must stay matched.
     */
    public void showAlertDialogButtonClicked() {

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        //add title for alart dialog
        builder.setTitle("Legal & Privacy Policy");


        String array[] = {"Terms of Service", "Disclaimer", "Privacy Policy"};
        builder.setItems(array, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://ToS
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        // Html.fromHtml renders the <b> tag so the title shows bold. The message
                        // is plain text laid out with \n line breaks.
                        builder.setTitle(Html.fromHtml("<b>Terms of Service</b>"));
                        builder.setMessage("This page describes the main principles you must follow when using this Web site. " +
                                "In the circumstances where this document uses the terms “we”, “ M3U Movies”," +
                                " describes the owners, moderators and administrators who created, developed, and moderated this " +
                                "app (M3U Movies). In events, the terms “You” or “Users” appear in this document," +
                                " then you should clearly understand that this means that users are browsing the app. " +
                                "The term “ M3U Movies ” clearly defines, We do not host videos or live broadcast " +
                                "or broadcast channels on this site. All the videos and channels found on our app are available free on the web" +
                                " on websites such as Ilive.to, Hqcast.info, Justin.tv, Ustream.tv, Selfcast, etc. We make no warranty or promise " +
                                "in our service and take no responsibility for the actions of our users. We are not affiliated with or claim to be " +
                                "affiliated with any of the video / stream owners on our site. All content is copyright of their respective owners." +
                                " We urge all copyright owners to acknowledge that the links contained in this site are located elsewhere on the Web. " +
                                "The built-in link shows the location of the video on the web. Please address any copyright infringement issues to the " +
                                "companies that host these files (Justin.tv, Ustream.tv, Freedocast, etc.). If you still want to contact us, " +
                                "send us an email at " + "contact@mail.example. This document contains the Terms of Use for this site.\n" +
                                "\n" +
                                "Liabilities\n" +
                                "\n" +
                                "1.1 Although all care is taken in the preparation of the app, you acknowledge that it is not " +
                                "technically possible to run the app free of all defects and we give no guarantee as to the " +
                                "continuous operation of the website Web and accept no responsibility at any time The app is not " +
                                "operational due to defects or maintenance. " +
                                "1.2 You understand that the information provided to us is provided by a third party and, as such, " +
                                "we can not assume responsibility for this information. We fully appreciate the work of our third parties " +
                                "and do not take credit for their efforts. " +
                                "1.3 The material on the app is designed to comply with US law and we can not be held responsible for " +
                                "any non-compliance with local laws applicable in any other territory.\n" +
                                "\n" +
                                "Links to and from this app\n" +
                                "\n" +
                                "2.1 The App may contain hyperlinks to websites operated by third parties. We do not control these sites and you acknowledge that we have no responsibility for their content.\n" +
                                "\n" +
                                "Use of Information\n" +
                                "\n" +
                                "3.1 The information provided on this app is not the property of us. In this case we can’t take responsibility for what you do with this information and can be redistributed with the consent of its original authors.\n" +
                                "\n" +
                                "All IPTV links shared on the site are not created or hosted by us, but rather from external servers on the Internet," +
                                " that we have no authority over. We do not take responsibility for files and servers created by others. It is your" +
                                " responsibility as the owners of copyrights. We don’t host videos or live broadcast or broadcast channels on this site." +
                                " All content is copyright of their respective owners. We urge all copyright owners to acknowledge that the links contained" +
                                " in this site are located elsewhere on the Web. Please address any copyright infringement issues to the companies that host" +
                                " these files. If you notice something irregular or some copyright abuse please contact us.");

                        // OK only dismisses, since this dialog holds no state.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        break;

                    case 1:

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                        // Built the same way as the Terms of Service dialog, only with different
                        // title and message text.
                        builder1.setTitle(Html.fromHtml("<b>Disclaimer</b>"));
                        builder1.setMessage("All the information on this app is published in good faith and " +
                                "for general information purpose only. M3U Movies does not make any warranties " +
                                "about the completeness, reliability and accuracy of this information. " +
                                "Any action you take upon the information you find on this app, is strictly at your own risk. " +
                                "M3U Movies will not be liable for any losses and/or damages in connection with the use of our app.\n" +
                                "\n" +
                                "From our app, you can visit other websites by following hyperlinks to such external sites. " +
                                "While we strive to provide only quality links to useful and ethical websites, we " +
                                "have no control over the content and nature of these sites. These links to other websites do not imply a\n" +
                                "recommendation for all the content found on these sites. Site owners and content may change without " +
                                "notice and may occur before we have the opportunity to remove a link which may have gone ‘bad’.\n" +
                                "\n" +
                                "Please be also aware that when you leave our app, other sites may have different privacy policies and terms which are beyond our control.\n" +
                                "Please be sure to check the Privacy Policies of these sites as well as their “Terms of Service” before engaging in any business or uploading any information, source.\n" +
                                "\n" +
                                "Consent\n" +
                                "By using our app, you hereby consent to our disclaimer and agree to its terms.\n" +
                                "\n" +
                                "Update\n" +
                                "\n" +
                                "Should we update, amend or make any changes to this document, those changes will be prominently posted here.");

                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder1.create().show();
                        break;

                    case 2:

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
                        // This dialog has no message, only two buttons. The positive button passes
                        // the policy page to a browser through ACTION_VIEW, and the negative
                        // button just closes the dialog.
                        builder2.setTitle(Html.fromHtml("<b>Privacy Policy</b>"));

                        builder2.setPositiveButton("SEE PRIVACY POLICY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
                                startActivity(browserIntent);

                            }
                        });

                        builder2.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Do something when user clicks the Cancel button
                                dialog.dismiss();
                            }
                        });


                        builder2.create().show();
                        break;
                }
            }

        });

        // Tapping an item in a setItems list closes this dialog, so each follow-up dialog replaces
        // it rather than stacking above it.
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Queues a download of uri into the public external directory named by path, saving it as
     * fileName, and returns the DownloadManager id. It returns 0 when the request is rejected. The
     * fragments' download buttons call it with Environment.DIRECTORY_DOWNLOADS and the name
     * guessed from their URL.
     */
    public long downloadFile(Uri uri, String path, String fileName){
        // The counter is raised and saved before the request is attempted, so a rejected link
        // still counts. commit writes synchronously, so the new value is stored before the
        // download is queued.
        showbigad++;
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("showad", showbigad);

        editor.commit();

        DownloadManager downloader=(DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        long reference=0;
        try {
            // The Request constructor throws IllegalArgumentException for a URI that is not http
            // or https. The catch below turns that into a toast and a return value of 0.
            DownloadManager.Request request=new DownloadManager.Request(uri);
            File m3uFile = new File(Environment.getExternalStoragePublicDirectory(path),fileName);
            // An old copy goes before the request, or the download would take another name.
            if (m3uFile.exists() && !m3uFile.isDirectory()) {
                Toast.makeText(this, "exists", Toast.LENGTH_SHORT).show();
                m3uFile.delete();
            }

            request.setDescription(fileName);
            request.setTitle(fileName);
            // Marks the file as an M3U playlist, the same type the fragments' open buttons ask a
            // viewer app for.
            request.setMimeType("audio/x-mpegurl");


            // The destination is the public directory named by path plus fileName. For example,
            // DIRECTORY_DOWNLOADS with a name such as Portugal.m3u lands at Download/Portugal.m3u
            // under external storage.
            request.setDestinationInExternalPublicDir(path ,fileName);
            // Lets the media scanner index the file once the download completes.
            request.allowScanningByMediaScanner();

            // enqueue returns at once with the download id while the transfer runs in the
            // background. The file may therefore not exist yet when this method returns.
            reference = downloader.enqueue(request);


            // The ad is shown only when it has finished loading and the saved count is below 4.
            // Downloads 1, 2 and 3 can show it; from the 4th onward it never shows again, even
            // after a restart, because the count is stored.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                if(showbigad < 4) {
                    mInterstitialAd.show();
                }
            }

        } catch (IllegalArgumentException e){

            Toast.makeText(this, "Download link is broken or not availale for download",Toast.LENGTH_SHORT).show();
            Log.e("ContentValues", "Line no: 455,Method: downloadFile: Download link is broken");
        }


        // Stays 0 when the catch ran, because enqueue was never reached.
        return reference;
    }


    /**
     * Joins path directly onto the external storage root with no separator added, so path must
     * start with one, as in "/Download/x.m3u".
     */
    private boolean isFileExists(String path) {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
        if (!f.exists()) return false;
        return true;
    }

    //returns 'true' if the file was deleted
    @Override
    public boolean deleteFile(String path) {
        // Overrides Context.deleteFile, which normally removes a file from the app's private files
        // directory. Here path is resolved against the external storage root, the same way as in
        // isFileExists, so callers get the external-storage meaning.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
        return f.delete();
    }

}
