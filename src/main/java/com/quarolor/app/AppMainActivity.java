/*
 * Plays the listed sound items through a single MediaPlayer, with a seek bar refreshed once a
 * second through a Handler and an optional sleep timer that stops playback when its countdown runs
 * out. The fields selectedItemIndex and playingState are shared by play, pause and stop, which
 * each call updateUI afterwards so the titles, play button, row flag and progress stay in step.
 * Two tabs switch between the full list and a favourites subset that is filtered in place from
 * arrItems. Each tab, about and other-apps tap first shows an interstitial if one is loaded, and
 * that ad's close listener then carries out the action. onCreate gathers ad consent and loads a
 * banner before building the views and loading the list.
 */
package com.quarolor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bigkoo.pickerview.MyOptionsPickerView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quarolor.app.adapter.RVDividerItemDecoration;
import com.quarolor.app.model.IslamicSongsItem;
import com.quarolor.app.utility.AppConstants;
import com.quarolor.app.utility.AppUtility;
import com.ringtone.app.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own completion listener, so a finished item advances to the next one, and
 * its own seek bar listener, so dragging seeks the player.
 */
public class AppMainActivity extends ParentActivity implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {

	private TextView tvName, tvName2, tvCountdown;
	private ImageView btnPlayPause;

	private MediaPlayer mediaRTPlayer;

	private SeekBar rtProgressBar;

	/**
	 * playingState holds AppConstants.STOPPED, PLAYING or PAUSED; selectedItemIndex is -1 when
	 * nothing is selected, otherwise an index into arrItems; selectedTabItemId is 0 for the full
	 * list and 1 for favourites.
	 */
	private int playingState, selectedItemIndex, selectedTabItemId;

	/**
	 * Created with the no-argument constructor during activity construction, so posted runnables
	 * run on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler();

	private ImageButton btnFav;

	private Timer timer;
	private AppTimerTask timerTask;

	/**
	 * Counts down by one on each one-second timer tick and is shown in tvCountdown after every
	 * tick.
	 */
	private int timerCounter;
	private AdView mAdView;
	private AdView mAdView2;
	private ConsentSDK consentSDK = null;
	private ConsentForm form;
	private MyOptionsPickerView timerPickerView;
	/**
	 * A snapshot of the favourites taken in onPause, which onResume compares against the current
	 * list.
	 */
	private ArrayList<String> pausedFavItems;

	/**
	 * Reschedules itself every 1000 ms only while the player is playing, so a pause or stop ends
	 * the loop and updateProgressBar has to start it again. Each pass writes the same value to
	 * both the seek bar and the selected row's progress.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {

			if (mediaRTPlayer != null && mediaRTPlayer.isPlaying()) {
				long totalDuration = mediaRTPlayer.getDuration();
				long currentDuration = mediaRTPlayer.getCurrentPosition();
				int progress = AppUtility.getProgressPercentage(currentDuration, totalDuration);

				rtProgressBar.setProgress(progress);
				mAdapter.updateProgressVal(selectedItemIndex, progress);

				mHandler.postDelayed(this, 1000);
			}
		}
	};
	/**
	 * All five share one ad unit. Each is reloaded from its own onAdClosed listener, which is set
	 * in buildPageUI.
	 */
	InterstitialAd mInterstitialAd, mInterstitialAd1, mInterstitialAd2,
			mInterstitialAd3, mInterstitialAd4;
	private ArrayList<IslamicSongsItem> arrItems;
	private RecyclerView rvList;
	private RTItemAdapter mAdapter;
	private Button btnOption1, btnOption2;

	/**
	 * The builder result is used here only for the EEA location check in onCreate.
	 */
	private void initConsentSDK(Context activityContext) {
		consentSDK = new ConsentSDK.Builder(activityContext)
				.addTestDeviceId("your device id from logcat")
				.addCustomLogTag("CUSTOM_TAG")
				.addPrivacyPolicy("https://privacy.example/policy/")
				.addPublisherId("pub-0000000000000000")
				.build();
	}

	private void showForm() {
		form.show();
	}

	/**
	 * The "npa" extra set to "1" asks AdMob for non-personalized ads for the banner.
	 */
	private void loadAdsNonPersonalize(){
		Bundle extras = new Bundle();
		extras.putString("npa", "1");

		AdRequest request = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();

		mAdView.loadAd(request);
	}

	private void loadAdsPersonalize(){
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	/**
	 * The container that the banner is added to once an ad has loaded.
	 */
	LinearLayout linearLayout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the interstitials must exist before buildPageUI sets their listeners,
		// initVar needs the text views found in buildPageUI, and loadItemsList needs the adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_main);

		// Starts on the full-list tab with nothing selected.
		selectedTabItemId = 0;
		selectedItemIndex = -1;

		// initialize SDK
		initConsentSDK(this);

		// Both branches make the same consent request and build the same form; the status passed
		// to the callback decides which banner request is made.
		if (consentSDK.isUserLocationWithinEea(this)) {
		// if users within European Union then initialize consenttool
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-0000000000000000"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// UNKNOWN loads the form, and the form's loaded callback shows it. PERSONALIZED
				// only stores the status here. NON_PERSONALIZED also loads a non-personalized
				// banner. Outside the EEA-or-unknown case, a personalized banner is loaded.
				if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
					if(consentStatus == ConsentStatus.UNKNOWN) { // show form to user to get consent
						form.load(); // this will load form

					} else if (consentStatus == ConsentStatus.PERSONALIZED) { // personalized ads
						ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);

					} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) { // non personalized ads
						ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
						loadAdsNonPersonalize();

					}
				} else {
					loadAdsPersonalize();
				}
			}

			// A failed update is ignored, so the banner relies on the stored-status request made
			// further down.
			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {

			}
		});
 // If the URL fails to parse, the error is only printed and privacyUrl stays null when the form is
 // built.
 URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://privacy.example/policy/");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		 // The callback above loads the form through this field. When the form closes, a
		 // personalized or non-personalized choice is stored and a matching banner is loaded; any
		 // other status loads nothing.
		 form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						showForm();
					}

					@Override
					public void onConsentFormOpened() {

					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						if(consentStatus == ConsentStatus.PERSONALIZED){ // once the form closed, update the consent status
							ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
							loadAdsPersonalize();
						}
						else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
							ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
							loadAdsNonPersonalize();
						}

					}

					@Override
					public void onConsentFormError(String errorDescription) {

					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();
	} else {


		// Same consent request and form as the EEA branch above.
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-0000000000000000"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
					if(consentStatus == ConsentStatus.UNKNOWN) { // show form to user to get consent
						form.load(); // this will load form

					} else if (consentStatus == ConsentStatus.PERSONALIZED) { // personalized ads
						ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);

					} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) { // non personalized ads
						ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
						loadAdsNonPersonalize();

					}
				} else {
					loadAdsPersonalize();
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {

			}
		});
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://privacy.example/policy/");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						showForm();
					}

					@Override
					public void onConsentFormOpened() {

					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						if(consentStatus == ConsentStatus.PERSONALIZED){ // once the form closed, update the consent status
							ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
							loadAdsPersonalize();
						}
						else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
							ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
							loadAdsNonPersonalize();
						}

					}

					@Override
					public void onConsentFormError(String errorDescription) {

					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();
	}

		// The banner is created in code rather than in the layout, and is attached to the
		// container only when onAdLoaded fires.
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);

		mAdView.setAdUnitId(getString(R.string.banner_home_footer));

		linearLayout = findViewById(R.id.bannerid);
		// Until personalized ads are consented to, the banner asks for non-personalized ones.
		if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.PERSONALIZED)
			loadAdsPersonalize();
		else
			loadAdsNonPersonalize();
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				super.onAdLoaded();
				// addView throws if the view already has a parent, so the banner is detached first
				// in case onAdLoaded fires again, for example when the ad refreshes.
				if (mAdView.getParent() != null) {
					((ViewGroup) mAdView.getParent()).removeView(mAdView);
				}
				linearLayout.addView(mAdView);
			}
		});

		MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");

		// Interstitials 0, 1 and 3 are requested here; the others are given only their unit id at
		// this point.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		requestNewInterstitial();

		mInterstitialAd1 = new InterstitialAd(this);
		mInterstitialAd1.setAdUnitId(getString(R.string.interstitial_full_screen));
		requestNewInterstitial1();

		mInterstitialAd2 = new InterstitialAd(this);
		mInterstitialAd2.setAdUnitId(getString(R.string.interstitial_full_screen));

		mInterstitialAd3 = new InterstitialAd(this);
		mInterstitialAd3.setAdUnitId(getString(R.string.interstitial_full_screen));
		requestNewInterstitial3();

		mInterstitialAd4 = new InterstitialAd(this);
		mInterstitialAd4.setAdUnitId(getString(R.string.interstitial_full_screen));

		setupWindowAnimations();

		buildPageUI();

		initVar();

		loadItemsList();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The favourites list is filtered again on return only when favourites changed while the
		// activity was paused, so a sound playing on the tab keeps playing.
		if (selectedTabItemId == 1 && !AppUtility.getFavItemList(this).equals(pausedFavItems))
			loadFavItemsList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausedFavItems = AppUtility.getFavItemList(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the player, the sleep timer and the banner when the activity goes away.
		stop();
		stopTimer();
		mAdView.destroy();
	}

	/**
	 * The slide from the left edge is used as the exit and re-enter transition, for example when
	 * AboutActivity is started.
	 */
	private void setupWindowAnimations() {
		Slide slideTransition = new Slide();
		slideTransition.setSlideEdge(Gravity.LEFT);
		slideTransition.setDuration(getResources().getInteger(R.integer.anim_duration_long));
		getWindow().setReenterTransition(slideTransition);
		getWindow().setExitTransition(slideTransition);
	}

	/**
	 * The four request methods differ only in which interstitial they load.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	private void requestNewInterstitial1() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd1.loadAd(adRequest);
	}

	private void requestNewInterstitial4() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd4.loadAd(adRequest);
	}

	private void requestNewInterstitial3() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd3.loadAd(adRequest);
	}

	private void initVar() {

		tvName.setText("");
		tvName2.setText("");
	}

	/**
	 * Taps on the listed ids are dispatched through setClick and handled in onClick.
	 */
	private void buildPageUI() {
		tvName = findViewById(R.id.tvName);
		tvName2 = findViewById(R.id.tvName2);

		tvCountdown = findViewById(R.id.tvCountdown);

		btnPlayPause = findViewById(R.id.btnPlayPause);
		rtProgressBar = findViewById(R.id.seekBar);
		rtProgressBar.setOnSeekBarChangeListener(this);

		btnOption1 = findViewById(R.id.btnOption1);
		btnOption1.setSelected(true);

		btnFav = findViewById(R.id.btnFav);
		btnOption2 = findViewById(R.id.btnOption2);

		setClick(R.id.btnOption1);
		setClick(R.id.btnOption2);
		setClick(R.id.btnOption3);
		setClick(R.id.btnOption4);
		setClick(R.id.btnShare);
		setClick(R.id.btnPrev);
		setClick(R.id.btnPlayPause);
		setClick(R.id.btnNext);
		setClick(R.id.btnFav);
		setClick(R.id.btnTimer);

		// This same list instance is handed to the adapter. loadData and loadFavItemsList change
		// its contents in place and then notify the adapter, so the field must not be reassigned.
		arrItems = new ArrayList<IslamicSongsItem>();

		rvList = findViewById(R.id.rvList);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		rvList.setLayoutManager(mLayoutManager);
		rvList.setItemAnimator(new DefaultItemAnimator());
		rvList.addItemDecoration(new RVDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 4));

		mAdapter = new RTItemAdapter(this, arrItems);

		rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		rvList.setAdapter(mAdapter);
		// Each close listener requests a fresh ad and then performs the action that the tapped
		// button would have done without an ad.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				showAboutPage();
			}
		});

		mInterstitialAd4.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial4();
				showOtherApps();
			}
		});

		// Closing ad 3 switches to the favourites tab by filtering whatever arrItems currently
		// holds.
		mInterstitialAd3.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial3();
				btnOption1.setSelected(false);
				btnOption2.setSelected(true);

				if (selectedTabItemId != 1)
					loadFavItemsList();
			}
		});

		// Closing ad 1 switches back to the full list, reloading it only if another tab was
		// active.
		mInterstitialAd1.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial1();
				btnOption2.setSelected(false);
				btnOption1.setSelected(true);

				if (selectedTabItemId != 0)
					loadItemsList();
			}
		});
	}

	/**
	 * Stops playback while the old selection is still valid, so updateUI clears that row, and then
	 * resets the selection and the tab. Without permission it asks again with true, and loadData
	 * runs later from onRequestPermissionsResult.
	 */
	private void loadItemsList() {
		stop();

		selectedItemIndex = -1;
		selectedTabItemId = 0;

		boolean isPermitted = AppUtility.checkAndRequestPermissions(AppMainActivity.this, false);
		if (isPermitted) {
			loadData();
		} else {
			AppUtility.checkAndRequestPermissions(AppMainActivity.this, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPrev:
				handleNextPrev(false);
				break;

			case R.id.btnNext:
				handleNextPrev(true);
				break;

			case R.id.btnPlayPause:
				handlePlayPause();
				break;

			case R.id.btnShare:
				handleShare();
				break;

			case R.id.btnFav:
				handleFavAction();
				break;

			// When an ad is loaded, the tab switch waits for that ad to close.
			case R.id.btnOption1:
				if(mInterstitialAd1.isLoaded()) {
					mInterstitialAd1.show();
				}
				else{
					btnOption2.setSelected(false);
					v.setSelected(true);
					if (selectedTabItemId != 0)
						loadItemsList();
				}
				break;

			case R.id.btnOption2:
				if(mInterstitialAd3.isLoaded()) {
					mInterstitialAd3.show();
				}
				else{
					// Reloads the full list first so the favourites filter below runs over every
					// item. loadItemsList sets selectedTabItemId to 0, so the check below always
					// passes on this path.
					loadItemsList();
					btnOption1.setSelected(false);
					v.setSelected(true);

					if (selectedTabItemId != 1)
						loadFavItemsList();
				}
				break;
			case R.id.btnOption3:
				if(mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				else{
					showAboutPage();
				}
				break;
			case R.id.btnOption4:
				if(mInterstitialAd4.isLoaded()) {
					mInterstitialAd4.show();
				}
				else{
					showOtherApps();
				}
				break;
			case R.id.btnTimer:
				handleTimer();
				break;
		}
	}

	/**
	 * When the timer picker is open, back only dismisses it and reports the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timerPickerView != null && timerPickerView.isShowing()) {
				timerPickerView.dismiss();
				timerPickerView = null;
				isKeyHandled = false;
			} else
				isKeyHandled = super.onKeyDown(keyCode, event);
		} else
			isKeyHandled = super.onKeyDown(keyCode, event);

		return isKeyHandled;
	}

	/**
	 * A new item starts playing when no player exists, when a different row is tapped, or when the
	 * stored index is past the end of the list; otherwise the tap toggles play and pause. Example:
	 * with index 2 playing, tapping row 2 pauses it, while tapping row 3 clears row 2's flag and
	 * plays row 3.
	 */
	public void onItemClicked(int adapterPosition) {
		if (mediaRTPlayer == null
				|| selectedItemIndex != adapterPosition
				|| arrItems.size() <= selectedItemIndex) {

			if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
				arrItems.get(selectedItemIndex).isPlayingState = false;
			}

			if (arrItems.size() > adapterPosition) {
				selectedItemIndex = adapterPosition;

				play(arrItems.get(selectedItemIndex));
			}
		} else
			handlePlayPause();
	}

	private void showAboutPage() {
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);
	}

	private void showOtherApps() {
		AppUtility.openPlayStore(this, getString(R.string.store_link));
	}

	/**
	 * Both permissions default to granted, so one that is missing from the result arrays does not
	 * block loading. Example: READ granted and WRITE denied means no load. An empty grantResults,
	 * as when the dialog is cancelled, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case AppConstants.REQUEST_ID_MULTIPLE_PERMISSIONS: {
				Map<String, Integer> perms = new HashMap<String, Integer>();
				// Initialize the map with both permissions
				perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);

					if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						loadData();
					}
				}
			}
			break;
			default: {

			}
			break;
		}
	}

	/**
	 * Replaces the contents with the full item list from AppUtility and passes the same list to
	 * the adapter.
	 */
	private void loadData() {
		arrItems.clear();
		arrItems.addAll(AppUtility.getInstance().getRingToneList(getApplicationContext()));
		mAdapter.updateData(arrItems);
	}

	/**
	 * Moves within bounds only. Example: with size 5 and index 4, next does nothing; with index
	 * -1, next plays item 0.
	 */
	private void handleNextPrev(boolean isNext) {
		int size = arrItems.size();
		if (isNext) {
			if ((selectedItemIndex + 1) < size)
				onItemClicked(selectedItemIndex + 1);
		} else {  // Prev
			if (selectedItemIndex > 0)
				onItemClicked(selectedItemIndex - 1);
		}
	}

	/**
	 * Any existing player is stopped and released first, so only one MediaPlayer is alive at a
	 * time. prepare() is synchronous and runs on the calling thread. If any step throws, the player
	 * is released, so the next tap starts afresh, and the UI is still refreshed from playingState.
	 */
	private void play(IslamicSongsItem item) {
		try {
			stop();

			// getCurrentContext is used for the URI, while the data source uses the application
			// context.
			Uri myUri = item.getUriBy(getCurrentContext());

			mediaRTPlayer = new MediaPlayer();
			mediaRTPlayer.setOnCompletionListener(this);
			mediaRTPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaRTPlayer.setDataSource(getApplicationContext(), myUri);
			mediaRTPlayer.prepare();
			mediaRTPlayer.start();

			// These lines run only after start succeeds; after an exception, playingState stays
			// STOPPED, as set by stop().
			playingState = AppConstants.PLAYING;

			item.progressValue = 0;

			updateProgressBar();
		} catch (Exception e) {
			if (mediaRTPlayer != null) {
				mediaRTPlayer.release();
				mediaRTPlayer = null;
			}
		}

		updateUI();
	}

	/**
	 * With no player, play/pause starts the first row. On an empty list, onItemClicked does
	 * nothing.
	 */
	private void handlePlayPause() {
		if (mediaRTPlayer == null) {
			onItemClicked(0);
		} else {
			if (mediaRTPlayer.isPlaying()) {
				if (mediaRTPlayer != null) {
					mediaRTPlayer.pause();
					playingState = AppConstants.PAUSED;
				}
			} else {
				if (mediaRTPlayer != null) {
					mediaRTPlayer.start();
					playingState = AppConstants.PLAYING;
				}
			}

			updateUI();
		}
	}

	/**
	 * Does nothing unless the player is currently playing.
	 */
	public void pause() {
		if (mediaRTPlayer != null && mediaRTPlayer.isPlaying()) {
			if (mediaRTPlayer != null) {
				mediaRTPlayer.pause();
				playingState = AppConstants.PAUSED;
			}

			updateUI();
		}
	}

	/**
	 * Stopping also resets playingState to STOPPED, so the next updateUI clears the title, the row
	 * flag and the progress of the selected item.
	 */
	private void stop() {
		if (mediaRTPlayer != null) {
			mediaRTPlayer.stop();
			mediaRTPlayer.release();
			mediaRTPlayer = null;
		}

		playingState = AppConstants.STOPPED;

		// updateUI still reads the old selectedItemIndex, which is why callers that reset the
		// index call stop first.
		updateUI();
	}

	/**
	 * Update timer on seekbar
	 */
	public void updateProgressBar() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

	}

	/**
	 * When user starts moving the progress handler
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the refresh loop while dragging, so it cannot move the thumb away from the finger.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress hanlder
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Converts the seek bar position to milliseconds of the current duration and seeks there.
		// When paused, the restarted runnable runs once and then stops, because isPlaying is
		// false.
		if (mediaRTPlayer != null) {
			mHandler.removeCallbacks(mUpdateTimeTask);
			int totalDuration = mediaRTPlayer.getDuration();
			int currentPosition = AppUtility.progressToTimer(seekBar.getProgress(), totalDuration);
			mediaRTPlayer.seekTo(currentPosition);
			updateProgressBar();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (mediaRTPlayer != null)
			handleNextPrev(true);
	}

	/**
	 * Does nothing when no valid item is selected. notifyDataSetChanged redraws every row so the
	 * playing flag shows on the right one.
	 */
	private void updateUI() {
		if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
			IslamicSongsItem item = arrItems.get(selectedItemIndex);

			switch (playingState) {
				case AppConstants.STOPPED: {
					tvName.setText("");
					tvName2.setText("");

					item.isPlayingState = false;
					mAdapter.notifyDataSetChanged();

					btnPlayPause.setImageResource(R.drawable.play_btn);
					rtProgressBar.setProgress(0);
					item.progressValue = 0;
				}
				break;
				case AppConstants.PLAYING: {
					tvName.setText(item.getName());
					tvName2.setText(item.getName());

					item.isPlayingState = true;
					mAdapter.notifyDataSetChanged();

					btnPlayPause.setImageResource(R.drawable.pause_btn);

					// The favourite button reflects whether the now-playing item is stored as a
					// favourite.
					if (AppUtility.isFavItem(getCurrentContext(), item.getFileName()))
						btnFav.setSelected(true);
					else
						btnFav.setSelected(false);

					updateProgressBar();
				}
				break;
				case AppConstants.PAUSED: {
					tvName.setText(item.getName());
					tvName2.setText(item.getName());

					item.isPlayingState = false;
					mAdapter.notifyDataSetChanged();

					btnPlayPause.setImageResource(R.drawable.play_btn);
				}
				break;
			}
		}
	}

	/**
	 * Shares a fixed plain-text message through the system chooser.
	 */
	private void handleShare() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"Islamic App.");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Choose"));
	}

	/**
	 * After saving, the button shows the favourite state read back from storage rather than
	 * assuming the result.
	 */
	private void handleFavAction() {
		if (selectedItemIndex > -1 && arrItems.size() > selectedItemIndex) {
			IslamicSongsItem item = arrItems.get(selectedItemIndex);

			AppUtility.saveFavItem(getCurrentContext(), item.getFileName());

			if (AppUtility.isFavItem(getCurrentContext(), item.getFileName()))
				btnFav.setSelected(true);
			else
				btnFav.setSelected(false);
		}
	}

	/**
	 * Keeps the current items whose file names are favourites, in list order. Example: arrItems
	 * [a, b, c] with favourites [c, a] becomes [a, c]. The list is filtered in place, so it can
	 * only shrink until loadData runs again.
	 */
	private void loadFavItemsList() {
		stop();

		selectedItemIndex = -1;
		selectedTabItemId = 1;

		ArrayList<IslamicSongsItem> arrTmp = new ArrayList<IslamicSongsItem>();

		ArrayList<String> arrayList = AppUtility.getFavItemList(getCurrentContext());

		for (IslamicSongsItem item : arrItems) {
			if (arrayList.contains(item.getFileName()))
				arrTmp.add(item);
		}

		arrItems.clear();
		arrItems.addAll(arrTmp);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Any open picker is dismissed first, so at most one is shown. The chosen row index is turned
	 * into a counter value by getTimerValueBy.
	 */
	private void handleTimer() {
		if (timerPickerView != null) {
			timerPickerView.dismiss();
			timerPickerView = null;
		}

		timerPickerView = new MyOptionsPickerView(getCurrentContext());
		timerPickerView.setPicker(AppUtility.getTimerIntervalList());
		timerPickerView.setTitle("Timer");
		timerPickerView.setCyclic(false);
		timerPickerView.setSelectOptions(0);

		//设置选择监听
		timerPickerView.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				timerCounter = AppUtility.getTimerValueBy(options1);

				// Clearing the field stops onKeyDown from treating the picker as still open.
				timerPickerView = null;

				startTimer();
			}
		});

		//点击弹出选项选择器
		timerPickerView.show();
	}

	/**
	 * Cancelling the old timer first keeps only one countdown running. The zero delay means the
	 * first tick runs at once. Example: a counter of 60 shows 59 right away.
	 */
	private void startTimer() {
		stopTimer();

		timer = new Timer();
		timerTask = new AppTimerTask();
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	/**
	 * Timer.cancel discards the scheduled task as well, so timerTask needs no separate cancel.
	 */
	private void stopTimer() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Example: a counter of 1 ticks to 0 and shows that; the next tick goes to -1, which is
	 * clamped to 0 and stops both the timer and playback.
	 */
	private void updateNextPlayItemTime() {
		--timerCounter;

		if (timerCounter < 0) {
			timerCounter = 0;

			stopTimer();
			stop();
		}

		tvCountdown.setText(AppUtility.getDurationBreakdown(timerCounter));
	}

	/**
	 * On the full-list tab, back opens entree and finishes this activity; on the favourites tab,
	 * it switches to the full list instead.
	 */
	@Override
	public void onBackPressed() {
		if (btnOption1.isSelected()) {
			Intent intent = new Intent(AppMainActivity.this, entree.class);
			startActivity(intent);
			finish();
		} else {
			btnOption1.setSelected(true);
			btnOption2.setSelected(false);

			if (selectedTabItemId != 0)
				loadItemsList();
		}
	}

	/**
	 * Timer runs this on its own background thread, so the work is sent to the UI thread, where
	 * updateNextPlayItemTime touches views and the player.
	 */
	private class AppTimerTask extends TimerTask {
		@Override
		public void run() {
			getCurrentContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateNextPlayItemTime();
				}
			});
		}
	}
}
