/*
 * Hosts the game screen. onCreate publishes the activity in currentActivity, builds the Game, adds
 * the main fragment and starts ad setup; onResume restores the saved game each time the activity
 * returns. The action bar offers undo, hint, new game and settings, which call into Game or push
 * the settings fragment onto the back stack. Interstitial ads are counted down in currentAds and
 * shown once the count reaches zero and an ad is loaded. Game drives this countdown through
 * showInterstitial and setCurrentAds at the start and end of each game.
 */
package com.veldavia.solitaire;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import cards.CardsTable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends Activity {

    public Game game;

    private static final int IDM_NEW_GAME = 101;
    private static final int IDM_SETTINGS = 104;
    private static final int IDM_HELP = 105;
    private static final int IDM_UNDO = 106;

    private static final String MAIN_FRAGMENT = "main";
    private static final String SETTINGS_FRAGMENT = "settings";
    private FragmentManager fragmentManager;
    private String currentFragment;
    private boolean isPopBackStack;

    /**
     * Static handle to the running activity. Game and Settings read it through their constructor
     * and load/save methods, and the ad setup reads it in its callback, so it must be set before
     * any of these runs.
     */
    public static MainActivity currentActivity;

    public static final String APP_PREFERENCES = "settings";
    private Handler handler;

    /**
     * Number of showInterstitial calls left before an ad may show. It starts at 1, so the first
     * call can show an ad that is already loaded.
     */
    private int currentAds = 1;
    private boolean isInterstitialClick = false;
    public boolean availableInterstitial = false;

    /**
     * The value the countdown is reset to after an ad shows.
     */
    private static final int GAMES_COUNT = 1;

    /**
     * Adds the main fragment only when none with its tag exists, which avoids a second copy when
     * the fragment manager has restored one after the activity is recreated.
     */
    private void addMainFragment() {
        currentFragment = MAIN_FRAGMENT;

        if (fragmentManager.findFragmentByTag(MAIN_FRAGMENT) == null) {
            MainFragment mainFragment = new MainFragment();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.contentFrame, mainFragment, MAIN_FRAGMENT);
            fragmentTransaction.commit();
        }
    }

    /**
     * Adds a new fragment, or shows again the hidden one already registered under the tag. Either
     * way the change goes on the back stack so Back can undo it, and the pop guard used by
     * onBackPressed is reset.
     */
    private void addFragment(Fragment fragment, String tag) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            currentFragment = tag;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.contentFrame, fragment, tag);
            fragmentTransaction.addToBackStack("stack");
            fragmentTransaction.commit();
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.show(fragmentManager.findFragmentByTag(tag));
            fragmentTransaction.addToBackStack("stack");
            fragmentTransaction.commit();
        }

        isPopBackStack = false;
    }


    private void removeFragment(String tag)
    {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null)
        {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }


    /**
     * Hides rather than removes, so addFragment can show the same instance again later. A tag with
     * no fragment does nothing.
     */
    private void hideFragment(String tag)
    {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null)
        {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commit();
        }
    }


    private void showNewGameDialog()
    {
        hideFragment(SETTINGS_FRAGMENT);

        NewGameDialogFragment newFragment = new NewGameDialogFragment();
        newFragment.show(getFragmentManager(), "newGameDialog");
    }


    /**
     * A new SettingsFragment is built on each call, but addFragment uses it only when no settings
     * fragment exists yet.
     */
    private void showSettingsFragment()
    {
        SettingsFragment fragment = new SettingsFragment();
        addFragment(fragment, SETTINGS_FRAGMENT);
    }


    private void showMainFragment()
    {
        hideFragment(SETTINGS_FRAGMENT);
    }


    private void help()
    {
        game.help();
    }


    private void createHandler()
    {
        // Created on the main thread, so posted messages run showInterstitial there. Only a bundle
        // whose showInterstitial value is 1 triggers it; any other value is ignored.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message inputMessage) {

                Bundle bundle = inputMessage.getData();
                if (bundle.containsKey("showInterstitial"))
                {
                    int show = bundle.getInt("showInterstitial");

                    if (show == 1)
                    {
                        showInterstitial();
                    }
                }
            }
        };
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Each call uses up one step of the countdown. For example, after game over sets the count to
     * 2, the next newGame lowers it to 1 and shows nothing; the following game over lowers it to
     * 0, shows a loaded ad and resets it. If no ad is loaded yet, the count keeps falling below
     * zero, so the first call after loading shows one.
     */
    public void showInterstitial() {

        currentAds--;

        if (mInterstitialAd != null) {

            if (currentAds <= 0 && mInterstitialAd.isLoaded()) {
                currentAds = GAMES_COUNT;

                mInterstitialAd.show();

            }
        } else {
            // Until ad initialization has finished, the ad object is null and every call here
            // starts the setup again.
            createAds();
        }
    }


    /**
     * The ad object is created only in the initialization callback and loaded at once. After an ad
     * is closed, the listener loads the next one, so isLoaded can be true by the time the
     * countdown runs out again.
     */
    private void createAds() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                mInterstitialAd = new InterstitialAd(MainActivity.currentActivity);
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });

                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    public void setCurrentAds(int value) {
        currentAds = value;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setTitle("");

        // Set before new Game(), because the Game constructor reads it.
        currentActivity = this;

        game = new Game();

        fragmentManager = getFragmentManager();

        addMainFragment();

        createHandler();

        createAds();

        // Keeps the screen on while this activity's window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Also runs right after onCreate, so the game is set up through resumeGame on first launch and
     * again after every return to the foreground.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        game.resumeGame();
    }


    /**
     * isPopBackStack allows Back to pop only once after a fragment was added; the next press
     * finishes the activity even if back-stack entries remain.
     */
    @Override
    public void onBackPressed() {

        if (fragmentManager.getBackStackEntryCount() > 0 && !isPopBackStack)
        {
            isPopBackStack = true;
            fragmentManager.popBackStack();
            return;
        }

        isPopBackStack = false;
        finish();
    }


    @Override
    public void onDestroy()
    {
        // The main fragment frees the table as its view goes, before this runs; a table still
        // found here is freed too.
        CardsTable cardsTable = this.findViewById(R.id.cards_table);
        if (cardsTable != null) {
            cardsTable.free();
        }

        super.onDestroy();
    }


    /**
     * All four items are always shown as action buttons; their ids route the selection in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem item;
        item = menu.add(Menu.NONE, IDM_UNDO, Menu.NONE, getResources().getString(R.string.undo_button));
        item.setIcon(R.drawable.ic_undo);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item = menu.add(Menu.NONE, IDM_HELP, Menu.NONE, getResources().getString(R.string.hint_button));
        item.setIcon(R.drawable.question);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item = menu.add(Menu.NONE, IDM_NEW_GAME, Menu.NONE, getResources().getString(R.string.new_game_menu_button));
        item.setIcon(R.drawable.ic_new_game);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item = menu.add(Menu.NONE, IDM_SETTINGS, Menu.NONE, getResources().getString(R.string.settings_menu_button));
        item.setIcon(R.drawable.ic_settings);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, including unknown ids.
        switch (item.getItemId()) {

            case IDM_UNDO:
                game.undoMove();
                break;

            case IDM_NEW_GAME:
                game.newGame();
                break;

            case IDM_HELP:
                help();
                break;

            case IDM_SETTINGS:
                showSettingsFragment();
                break;
        }
        return true;
    }
}
