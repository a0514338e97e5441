/*
 * Shows a full-screen title screen: a background bitmap chosen by screen size, two character
 * images that slide vertically into place over three seconds, and a title that slides in from the
 * left after them, all redrawn continuously by a nested view. A looping track is started in
 * onResume and stopped and released in onPause, so each return to the screen builds a new player
 * and a new view. A hint toast is shown 300 ms after each resume through a static handler. A touch
 * opens the Punch activity, and the options menu shows dialogs, opens links from string resources,
 * or finishes. Drawables, animations, screen size and the toast sit in static fields shared with
 * the nested view.
 */
package com.velrofen.entertainment.hammerfist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import java.util.Locale;

public class Cover extends GraphicsActivity {
	protected static final int MENU_HOW = 1;
	protected static final int MENU_ABOUT = 2;
	protected static final int MENU_MORE = 3;
	protected static final int MENU_QUIT = 4;
	public static Context ctx;
	private static AnimateDrawable mDrawable;
	private static AnimateDrawable mDrawable1;
	private static AnimateDrawable mDrawable2;
	private static Animation redAnimation;
	private static Animation blueAnimation;

	private static Animation titleAnimation;

	private static Drawable redDrawable;
	private static Drawable blueDrawable;

	private static Drawable titleDrawable;

	private static Bitmap mBitmap; // 靜態背景圖

	/**
	 * Set in onCreate before onResume builds the view, and read by the view to pick its animation
	 * end points.
	 */
	private static float screenW = 0; // 螢幕寬
	private static float screenH = 0; // 螢幕高
	public static float scale;

	private static Handler mHandler = new Handler();
	public static Toast toast;
	/**
	 * Replaced on every resume by playMusicSounds; both listeners release this field rather than
	 * the player passed to them, so they must be attached to the current player.
	 */
	private MediaPlayer mMediaPlayer01;
	   
	private SampleView sv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// This first player never gets a data source; it gives setListeners a target and gives the
		// first playMusicSounds call something to release.
		mMediaPlayer01 = new MediaPlayer();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 螢幕寬
		screenW = dm.widthPixels;
		// 螢幕高
		screenH = dm.heightPixels;
		
		// Only exactly 320 by 480 pixels picks the shorter background; 480 by 320 or any other
		// size uses the default one.
		if (screenW == 320 && screenH == 480) {
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_notlong);
		} else {
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
		}	
		
		setListeners();
	}

	public void setListeners() {
		mMediaPlayer01.setOnCompletionListener(new OnCompletionListener() {

			public void onCompletion(MediaPlayer arg0) {
				try {
					mMediaPlayer01.release();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		mMediaPlayer01.setOnErrorListener(new OnErrorListener() {

			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				try {
					mMediaPlayer01.release();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returning false makes the player also call the completion listener, which
				// releases the same player again inside its own try block.
				return false;
			}

		});

	}

	public void playMusicSounds() {
		// The player made in onCreate, or released in onPause, is let go before it is replaced.
		if (mMediaPlayer01 != null) {
			mMediaPlayer01.release();
		}
		mMediaPlayer01 = MediaPlayer.create(this, R.raw.cover);
		
		try {

			if (mMediaPlayer01 != null) {
				// MediaPlayer.create hands back a player that is already prepared, so it is
				// stopped here and prepared again before start.
				mMediaPlayer01.stop();
			}

			// The listeners go on the player that plays.
			setListeners();
			mMediaPlayer01.prepare();
			mMediaPlayer01.setVolume((float) 1.0, (float) 1.0);
			// With looping on, the completion listener does not fire while the track plays.
			mMediaPlayer01.setLooping(true);
			mMediaPlayer01.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, MENU_HOW, 0, R.string.menu_how);
		menu.add(0, MENU_ABOUT, 0, R.string.menu_about);
		menu.add(0, MENU_MORE, 0, R.string.menu_more);
		menu.add(0, MENU_QUIT, 0, R.string.menu_fin);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case MENU_HOW: {
			new AlertDialog.Builder(this).setTitle(R.string.howto_title)
					.setMessage(R.string.howto_msg)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();

			break;
		}

		case MENU_ABOUT: {
			new AlertDialog.Builder(this).setTitle(R.string.about_title)
					.setMessage(R.string.about_msg)
					.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton(R.string.visit,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(getResources().getString(R.string.velrofen_blog));
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivityForResult(intent, 0);
						}
					}).show();
			break;
		}

		case MENU_MORE: {
			Uri uri = Uri.parse(getResources().getString(R.string.velrofen_more));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivityForResult(intent, 0);

			break;
		}

		case MENU_QUIT: {
			// 結束
			finish();
			break;
		}
		}

		// Every case falls through to here, so the result of the superclass call is what gets
		// returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Each finger-down opens Punch; moves and lifts are ignored but still consumed by
		// returning true.
		case MotionEvent.ACTION_DOWN: {
			Intent intent = new Intent();
			intent.setClass(Cover.this, Punch.class);

			startActivityForResult(intent, 0);
		}
		}

		return true;
	}

	@Override
	protected void onResume() {
		// A new SampleView restarts all three animations from their start positions each time the
		// screen comes back.
		playMusicSounds();
		sv = new SampleView(this);
		setContentView(sv);
		super.onResume();
		
		int duration = Toast.LENGTH_LONG;
		
		// 初始化 toast
		toast = Toast.makeText(getApplicationContext(),
				R.string.cover_toast,
				duration);
		
		// 置中
		toast.setGravity(Gravity.CENTER, 0, 100);
		
		// 延遲啟動
        mHandler.postDelayed(showTips, 300);
	}

	// 延遲 300 毫秒顯示提示訊息
    static final Runnable showTips = new Runnable() {
        // Shows whichever toast the latest onResume built.
        public void run() {
        	// 顯示提示訊息
    		toast.show();
        }
    };
    
	@Override
	public void onPause() {
		try {
			// Looping is turned off before stopping. The player is released at the end, so the
			// field refers to a released player until the next resume replaces it; any exception
			// is caught so super.onPause still runs.
			mMediaPlayer01.setLooping(false);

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
	public void onStop() {
		super.onStop();
	}

	private static class SampleView extends View {
		public SampleView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			blueDrawable = context.getResources().getDrawable(R.drawable.character_blue_selfside);
			blueDrawable.setBounds(0, 0,
					blueDrawable.getIntrinsicWidth(),
					blueDrawable.getIntrinsicHeight());

			// 設定動畫初始位置與結束位置
			if (screenW == 320 && screenH == 480) {
				// Arguments are fromX, toX, fromY, toY in pixels: the blue figure keeps x at 20
				// and moves from y -533 down to -158, or to -133 on other screens, over 3000 ms.
				blueAnimation = new TranslateAnimation(20, 20, -533, -158);
			} else {
				blueAnimation = new TranslateAnimation(20, 20, -533, -133);
			}

			blueAnimation.setDuration(3000);

			// The animation has to be initialized before it is drawn; because all its offsets are
			// absolute pixels, the sizes of 10 do not change the motion.
			blueAnimation.initialize(10, 10, 10, 10);

			mDrawable = new AnimateDrawable(blueDrawable, blueAnimation);

			blueAnimation.start();

			redDrawable = context.getResources().getDrawable(R.drawable.character_red_selfside);
			redDrawable.setBounds(0, 0,
					redDrawable.getIntrinsicWidth(),
					redDrawable.getIntrinsicHeight());

			// 設定動畫初始位置與結束位置
			if (screenW == 320 && screenH == 480) {
				// The red figure rises from y 800 to 275 on 320 by 480 screens or to 300
				// elsewhere, with x fixed at 25.
				redAnimation = new TranslateAnimation(25, 25, 800, 275);
			} else {
				redAnimation = new TranslateAnimation(25, 25, 800, 300);
			}

			redAnimation.setDuration(3000);

			redAnimation.initialize(10, 10, 10, 10);

			mDrawable1 = new AnimateDrawable(redDrawable, redAnimation);

			redAnimation.start();
			
			// 如果使用中文環境
			if (Locale.getDefault().toString().equalsIgnoreCase("zh_TW") ||
	        		Locale.getDefault().toString().equalsIgnoreCase("zh") ||
	        		Locale.getDefault().toString().equalsIgnoreCase("zh_CN")) {
				titleDrawable = context.getResources().getDrawable(R.drawable.title_zh);
	        } else {
	        	titleDrawable = context.getResources().getDrawable(R.drawable.title);
	        }
			
			titleDrawable.setBounds(0, 0,
					titleDrawable.getIntrinsicWidth(),
					titleDrawable.getIntrinsicHeight());

			// 設定動畫初始位置與結束位置
			if (screenW == 320 && screenH == 480) {
				// The title slides from x -480 to 0 in 500 ms, moving y from 155 to 175 here or
				// staying at 205 elsewhere.
				titleAnimation = new TranslateAnimation(-480, 0, 155, 175);
			} else {
				titleAnimation = new TranslateAnimation(-480, 0, 205, 205);
			}

			titleAnimation.setDuration(500);

			titleAnimation.initialize(10, 10, 10, 10);

			mDrawable2 = new AnimateDrawable(titleDrawable, titleAnimation);

			// After start(), the red start time is -1 until its first frame, so the offset is -1 +
			// 3000 = 2999 ms and the title begins about when the red figure lands.
			titleAnimation.setStartOffset(redAnimation.getStartTime()
					+ redAnimation.getDuration());

			titleAnimation.start();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint p = new Paint();
			// The background goes down first, then blue, red and the title, so each later image is
			// drawn over the earlier ones.
			canvas.drawBitmap(mBitmap, 0, 0, p);
			mDrawable.draw(canvas);
			mDrawable1.draw(canvas);
			mDrawable2.draw(canvas);

			// Asking for another draw from inside onDraw keeps the animations moving, and the
			// redrawing goes on after they end.
			invalidate();
		}
	}
}
