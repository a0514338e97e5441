/*
 * Shows the end-of-match screen for the side given by the launching intent's "winner" extra: the
 * value 1 shows the red winner art, and any other value shows the blue. onCreate looks up the
 * views, sets up the bottom banner ad and the click handlers, and has a static handler show a
 * toast 500 ms later. onResume starts a looping track and onPause stops and releases it, so the
 * player lives only between those two calls. Tapping the background, or pressing back or home,
 * sets RESULT_OK with the incoming intent and finishes.
 */
package com.velrofen.entertainment.hammerfist;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

public class Result extends Activity {

    private GoogleAdView ad_t;
    private GoogleAdView ad_b;
	float height = 0;

    private ImageButton   velrofen_l_b;
	private ImageButton   velrofen_r_b;
	private ImageButton   velrofen_l_t;
	private ImageButton   velrofen_r_t;
	private ImageButton   bg;
	private ImageView     redWin;
	private ImageView     blueWin;
	private ImageView     redWinWord;
	private ImageView     blueWinWord;
	/**
	 * The side that won, read from the launching intent; only 1 counts as red, and every other
	 * value counts as blue.
	 */
	private int           winner;
	/**
	 * Static so that the static showTips runnable can reach it; each onCreate replaces it.
	 */
	public static Toast toast;
	/**
	 * The launching intent, passed back unchanged as the result data when the screen closes.
	 */
	Intent intent; 
	
	private MediaPlayer   mMediaPlayer01;
	/**
	 * Read only by startSoundEffect and stopSoundEffect, and each of them does nothing while it is
	 * null.
	 */
	private MediaPlayer  mp;

    private String VelroFenMore = "http://market.android.com/search?q=pub:\"Example Studio\"";
    private String COMPANY_NAME = "Example Studio Co., Ltd.";
    private String KEYWORDS = "punch,boxing,fight,pk,sport,ko,tablegame,boardgame,fifa,worldcup";
    private String APP_NAME = "Hammer Fist - PK with friends";
    private String CLIENT_ID = "YOUR_ADSENSE_CLIENT_ID";
    private String CHANNEL_ID = "YOUR_ADSENSE_CHANNEL_ID";
    private String ad_t_bg_color = "000af8";
    /**
     * Hex RGB string passed to the bottom ad spec as its background color.
     */
    private String ad_b_bg_color = "f8040e";

    private AdSenseSpec adSenseSpec_t;
    private AdSenseSpec adSenseSpec_b;

	final Runnable showAnimation = new Runnable() {
		public void run() {
		}
	};

	final Runnable startSoundEffect = new Runnable() {
		public void run() {
			try {
				// Any exception from start is printed and ignored, so a failure stays inside this
				// runnable.
				if (mp != null) {
					mp.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	final Runnable stopSoundEffect = new Runnable() {
		public void run() {
			try {
				// The isPlaying check means stop is only called on a player that is playing.
				if (mp != null && mp.isPlaying()) {
					mp.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// This hides the window title.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.result);

    	// An unprepared player, so that setListeners, called below, has a non-null mMediaPlayer01
    	// to attach listeners to; playMusicSounds releases it on resume.
    	mMediaPlayer01 = new MediaPlayer();
    
		intent = getIntent();
		// The intent must carry extras or this throws; a missing "winner" key reads as 0 and so
		// takes the blue branch.
		winner = intent.getExtras().getInt("winner");
		
		findViews();
		if (winner == 1) {
			bg.setBackgroundResource(R.drawable.background_red);
			redWin.setBackgroundResource(R.drawable.character_red_win);
			redWinWord.setBackgroundResource(R.drawable.winword_red);
			
		} else {
			// The blue branch hides the red character and word, then sets the blue background and
			// images.
			redWin.setVisibility(View.INVISIBLE);
			redWinWord.setVisibility(View.INVISIBLE);
			bg.setBackgroundResource(R.drawable.background_blue);
			blueWin.setBackgroundResource(R.drawable.character_blue_win);	
			blueWinWord.setBackgroundResource(R.drawable.winword_blue);	
		}
		// Set up bottom banner ad

		ad_b = (GoogleAdView) findViewById(R.id.ad_b);
		// Builds the ad request with test mode off and the ad expanding upward from the bottom
		// banner.
		adSenseSpec_b = new AdSenseSpec(CLIENT_ID)
				.setCompanyName(COMPANY_NAME).setAppName(APP_NAME)
				.setKeywords(KEYWORDS)
				.setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
				.setExpandDirection(AdSenseSpec.ExpandDirection.TOP)
				.setColorBackground(ad_b_bg_color).setAdTestEnabled(false);
		ad_b.showAds(adSenseSpec_b);
	
		
		// Must come after findViews and the player creation above, because setListeners uses both.
		setListeners();

		int duration = Toast.LENGTH_LONG;
		toast = Toast.makeText(getApplicationContext(), R.string.result_toast, duration);
		// Centers the toast and moves it up by 100 pixels through the y offset of -100.
		toast.setGravity(Gravity.CENTER, 0, -100);
		// Posts showTips on the static handler, so the toast appears about 500 ms after creation.
		mHandler.postDelayed(showTips, 500);
	    	
    }
     
    
    public void playMusicSounds() {

		// MediaPlayer.create returns a player that is already prepared, or null if creation fails.
		// The catch below absorbs errors from the calls that follow. The player it replaces is
		// released first.
		if (mMediaPlayer01 != null) {
			mMediaPlayer01.release();
		}
		mMediaPlayer01 = MediaPlayer.create(this, R.raw.result);

		try {
			if (mMediaPlayer01 != null) {
				mMediaPlayer01.stop();

			}
			// The listeners go on the player that plays.
			setListeners();

			mMediaPlayer01.prepare();
			mMediaPlayer01.setVolume(1.0f, 1.0f);
			// A looping player does not reach completion during normal playback, so the completion
			// listener fires only after the loop is broken.
			mMediaPlayer01.setLooping(true);
			mMediaPlayer01.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    
    /**
     * Each cast must match the widget type in the result layout, or a ClassCastException follows.
     */
    private void findViews() {
		bg = (ImageButton) findViewById(R.id.bg);
		velrofen_l_b = (ImageButton) findViewById(R.id.velrofen_l_b);
		velrofen_l_t = (ImageButton) findViewById(R.id.velrofen_l_t);
		velrofen_r_b = (ImageButton) findViewById(R.id.velrofen_r_b);
		velrofen_r_t = (ImageButton) findViewById(R.id.velrofen_r_t);
		redWin = (ImageView) findViewById(R.id.redwin);
		redWinWord = (ImageView) findViewById(R.id.redwinword);
		blueWin = (ImageView) findViewById(R.id.bluewin);
		blueWinWord = (ImageView) findViewById(R.id.bluewinword);
	}
	private void setListeners() {
		// Click anywhere on the background to close the result screen
		bg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Returns RESULT_OK to the caller, with the original intent as the data.
				setResult(RESULT_OK , intent);
				finish();
			}
		});
		// The right-hand buttons, bottom and top, open the fixed VelroFenMore link; the left-hand
		// ones open the velrofen_blog string resource. This screen stays underneath the viewer.
		velrofen_r_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				Uri uri = Uri.parse(VelroFenMore);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivityForResult(i, 0);
			}
		});
		velrofen_l_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				Uri uri = Uri.parse(Result.this.getResources().getString(R.string.velrofen_blog));
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivityForResult(i, 0);
			}
		});
		
		velrofen_r_t.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				Uri uri = Uri.parse(VelroFenMore);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivityForResult(i, 0);
			}
		});
		velrofen_l_t.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				Uri uri = Uri.parse(Result.this.getResources().getString(R.string.velrofen_blog));
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivityForResult(i, 0);
			}
		});


		  	// This binds to whichever instance mMediaPlayer01 holds when setListeners runs.
		  	// playMusicSounds calls setListeners again for each new player.
		  	mMediaPlayer01.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer arg0) {
					try {
						// Releases the player held in the field, which is the same instance the
						// listener was attached to until playMusicSounds replaces it.
						mMediaPlayer01.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});

			mMediaPlayer01.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					try {
						mMediaPlayer01.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false marks the error as unhandled, and MediaPlayer then calls the
					// completion listener as well.
					return false;
				}
			});

	}
	
	/**
	 * Static, so it is shared by every instance of this screen; its only use is posting showTips.
	 */
	private static Handler mHandler = new Handler();
	static final Runnable showTips = new Runnable() {
		public void run() {
			toast.show();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Home and back both set RESULT_OK and finish, and the event is still passed on to super
		// afterward.
		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:
			setResult(RESULT_OK , intent);
			finish();			
			break;
			
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK , intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume builds a fresh looping player, since onPause released the previous one.
		playMusicSounds();
	}

	@Override
	protected void onPause() {
		// The player is released on every pause, and onResume makes a new one. Errors, such as a
		// null player after a failed create, are printed and swallowed.
		try {
			if (mMediaPlayer01.isPlaying()) {
				mMediaPlayer01.stop();
			}
			mMediaPlayer01.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}



}
