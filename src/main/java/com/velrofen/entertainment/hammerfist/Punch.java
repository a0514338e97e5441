/*
 * Runs a two-player punching game on one device, in which players take turns, red first, and each
 * punch is measured from the accelerometer. onResume starts looping music, registers the sensor
 * listener and posts startAnimation, which sets up the current player's turn and then sets
 * animationReady. The sensor listener detects a punch, turns its peak into damage, flips turn and
 * posts stopAnimation to show the hit and lower the opponent's bar. It then posts the next turn
 * or, once blue's punch leaves either player at zero or less, changeAct, which opens Result with
 * the winner. All runnables run through one Handler and share the turn, hp and animation fields.
 */
package com.velrofen.entertainment.hammerfist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

public class Punch extends Activity {

    /**
     * Shared with the static showTips runnable, which shows whichever toast was stored here last;
     * onResume and startAnimation replace it just before posting showTips.
     */
    public static Toast toast;
    final static Runnable showTips = new Runnable() {
        public void run() {
        	toast.show();
        }
    };
    
    /**
     * Queues the delayed turn runnables and the tips; onPause removes only startAnimation from it.
     */
    private Handler mHandler = new Handler();   
    
    AudioTrack at;
    
    private AnimationDrawable frameAnimation,frameAnimation2,frameAnimation3,frameAnimation4;
    private AnimationDrawable frameAnimation5,frameAnimation6;  
    private ImageView bg;
    private ImageView img_anim;  
    private ImageView img_anim2;   
    private ImageView img_anim3;  
    private ImageView img_anim4;    
    private ImageView img_anim5;  
    private ImageView img_anim6;    
    private ImageView redLeftGlove;  
    private ImageView blueLeftGlove;    
    private ImageView img_explosion_red;  
    private ImageView img_explosion_blue;    
    
    ProgressBar progress_red;
    ProgressBar progress_blue;
    
    private long startTime;
    private long endTime;
    /**
     * Hit points of each player, both starting at 3.0; each punch subtracts its attack value, and
     * the game ends once either drops to 0 or below.
     */
    private float hp_red;
    private float hp_blue;
    /**
     * Flipped by the sensor listener as soon as a punch ends, before stopAnimation and
     * startAnimation run, so those runnables see the next player's value.
     */
    private int turn;
    private float attack_by_red;
    private float attack_by_blue;  
    /**
     * 1 for red, 2 for blue, set by changeAct and passed to Result.
     */
    private int winner;
    /**
     * Incremented only after blue's punch, so one round is a red turn followed by a blue turn.
     */
    private int round;
    
    private MediaPlayer mMediaPlayer01;
    public int voiceTag;
    public SoundEffect se;
	private int streamID;
    /**
     * Distance of the current sample's acceleration from ACC_MAX as a fraction of it, near 0 for a
     * phone at rest.
     */
    private float scale;
        
    private GoogleAdView ad_t,ad_b;
	private AdSenseSpec adSenseSpec_t,adSenseSpec_b;

    private SensorManager mSensorManager;
    private float sensorAx;
    private float sensorAy;
    private float sensorAz;
    /**
     * Punch detection state: detect is true while a punch is in progress, hugeCount counts strong
     * samples before one starts and tinyCount counts quiet samples before it ends.
     */
    private boolean detect=false;
    private int tinyCount=0;
    private int massCount=0;
    private int hugeCount=0;
    private final float vibra_threshold=(float) 0.15; 
    private final int tinyCount_threshold=7; 
    private final int hugeCount_threshold=2;
    /**
     * Resting magnitude in g, the reference that scale is measured from.
     */
    private float ACC_MAX=(float) 1.0;
    float appliedAcceleration=0;
    /**
     * Largest scale seen in the current punch; damage is 1.5 times this value.
     */
    private float max=0;
    /**
     * Gate for the sensor listener: a punch can only start after startAnimation sets this true,
     * and it goes false when a punch ends and on each onResume.
     */
    private boolean animationReady=false;
    /**
     * Volume applied to both channels of every effect sound.
     */
    public float sound_scale=(float) 1.0;   
    
	private String VelroFenMore="http://market.android.com/search?q=pub:\"Sample Games\"";
    private String COMPANY_NAME="Sample Games Inc.";
    private String KEYWORDS="punch,boxing,fight,pk,sport,ko,tablegame,boardgame,fifa,worldcup";
    private String APP_NAME="Hammer Fist - PK with friends";
    private String CLIENT_ID = "YOUR_CLIENT_ID";
    private String CHANNEL_ID = "YOUR_CHANNEL_ID";
    private String ad_t_bg_color = "000af8";
    private String ad_b_bg_color = "f8040e";
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.punch);  
        
        // A player must exist before setListeners attaches its callbacks; playMusicSounds replaces
        // it in onResume.
        mMediaPlayer01 = new MediaPlayer();
        se=new SoundEffect(10, getApplicationContext());
        soundAdd();
        // findViews must run before the ad setup, the background setup and setListeners, which all
        // use the views it fetches.
        findViews(); 

        // The bottom ad view is filled from a spec built from the client, channel, keyword and
        // background color fields, with test ads off.
        ad_b=(GoogleAdView) findViewById(R.id.ad_b);
        adSenseSpec_b=new AdSenseSpec(CLIENT_ID).setCompanyName(COMPANY_NAME).setAppName(APP_NAME)
						         			  .setKeywords(KEYWORDS).setChannel(CHANNEL_ID).setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
						         			  .setExpandDirection(AdSenseSpec.ExpandDirection.TOP)
						         			  .setColorBackground(ad_b_bg_color)
						         			  .setAdTestEnabled(false);
        ad_b.showAds(adSenseSpec_b);
                       
        progress_red = (ProgressBar) findViewById(R.id.progress_red);
        progress_blue = (ProgressBar) findViewById(R.id.progress_blue);              
                          
        bg.setBackgroundResource(R.drawable.background_red);
        img_anim.setBackgroundResource(R.anim.red_fight);
        img_anim2.setBackgroundResource(R.anim.blue_fight);
        img_anim5.setBackgroundResource(R.anim.red_hit);
        img_anim6.setBackgroundResource(R.anim.blue_hit); 
        img_explosion_red.setBackgroundResource(R.drawable.punch_explosion_glove_red);
        img_explosion_blue.setBackgroundResource(R.drawable.punch_explosion_glove_blue);
        
        // The casts hold because each of these views was just given an animation resource as its
        // background.
        frameAnimation =(AnimationDrawable) img_anim.getBackground();  
        frameAnimation2 =(AnimationDrawable) img_anim2.getBackground();       
        frameAnimation5 =(AnimationDrawable) img_anim5.getBackground(); 
        frameAnimation6 =(AnimationDrawable) img_anim6.getBackground(); 
        // Matches the red-turn layout, where startAnimation also keeps these two views hidden.
        img_anim6.setVisibility(View.INVISIBLE);
        img_anim.setVisibility(View.INVISIBLE);
                      
        // A new game: round 1, 3.0 hit points each, red to move.
        round=1;
        hp_blue=3.0F;
        hp_red=3.0F;
        turn=0; /* 0-Red turn , 1-Blue turn */ 

        // The sensor listener is registered only in onResume and dropped in onPause.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);     
        setListeners();       
    }
       
    /**
     * Registers the ten hit sounds, red's five then blue's five, and the round bell as a loop
     * sound; playEffectSounds later plays them by the same resource ids.
     */
    private void soundAdd(){
    	se.addSound(R.raw.attack_by_red1);
        se.addSound(R.raw.attack_by_red2);
        se.addSound(R.raw.attack_by_red3);
        se.addSound(R.raw.attack_by_red4);
        se.addSound(R.raw.attack_by_red5);
        se.addSound(R.raw.attack_by_blue1);
        se.addSound(R.raw.attack_by_blue2);
        se.addSound(R.raw.attack_by_blue3);
        se.addSound(R.raw.attack_by_blue4);
        se.addSound(R.raw.attack_by_blue5);
        se.addLoopSound(R.raw.round_bell_ring2);
    }
    
	/*Give the vol of streamID voice*/  
	@SuppressWarnings("static-access")   
	public void playEffectSounds(int voiceTag){
		// Tags 1 to 5 are red's hit sounds and 6 to 10 blue's, each rising with attack strength as
		// chosen in the sensor listener; 11 is the round bell, and any other tag plays nothing.
		// After each play the stream id exposed by SoundEffect is kept and set to sound_scale on
		// both channels.
		switch(voiceTag){ 
			case 1:
				se.play(R.raw.attack_by_red1);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 2:
				se.play(R.raw.attack_by_red2);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 3: 	
				se.play(R.raw.attack_by_red3);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 4:
				se.play(R.raw.attack_by_red4);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 5:
				se.play(R.raw.attack_by_red5);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 6:
				se.play(R.raw.attack_by_blue1);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 7: 	
				se.play(R.raw.attack_by_blue2);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 8: 	
				se.play(R.raw.attack_by_blue3);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 9: 	
				se.play(R.raw.attack_by_blue4);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 10: 	
				se.play(R.raw.attack_by_blue5);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
			case 11: 	
				se.play(R.raw.round_bell_ring2);
		    	streamID = se.streamID;
			    se.setVolume(streamID, sound_scale, sound_scale);
				break;
		}
	}
	             
	@SuppressWarnings("static-access")
	public void playMusicSounds() {
		// create is static, called here through the instance reference. It returns a new player
		// that replaces the field, once the old one is released.
		if (mMediaPlayer01 != null) {
			mMediaPlayer01.release();
		}
		mMediaPlayer01 = mMediaPlayer01.create(this, R.raw.punch);
		try {			    
			if (mMediaPlayer01 != null) {
				mMediaPlayer01.stop();
			}					 	    
			// The listeners go on the player that plays.
			setListeners();
			mMediaPlayer01.prepare();
			mMediaPlayer01.setVolume((float) 0.6,(float) 0.6);// left&right both = 60%
			// Looping keeps the music going until onPause turns looping off and releases the
			// player.
			mMediaPlayer01.setLooping(true);
			mMediaPlayer01.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
    
    /**
     * Looks up every view the activity uses, including the four corner buttons declared below.
     */
    private void findViews() {  
    	img_anim = (ImageView) findViewById(R.id.img_anim);   
    	img_anim2 = (ImageView) findViewById(R.id.img_anim2);   
    	img_anim3 = (ImageView) findViewById(R.id.img_anim3);   
    	img_anim4 = (ImageView) findViewById(R.id.img_anim4);   
    	redLeftGlove = (ImageView) findViewById(R.id.redleftglove);   
    	blueLeftGlove = (ImageView) findViewById(R.id.blueleftglove); 
    	img_explosion_red = (ImageView) findViewById(R.id.explosion_red);  
    	img_explosion_blue = (ImageView) findViewById(R.id.explosion_blue);
    	img_anim5 = (ImageView) findViewById(R.id.img_anim5);   
    	img_anim6 = (ImageView) findViewById(R.id.img_anim6);     	
    	velrofen_u_r = (ImageButton)findViewById(R.id.velrofen_up_right);
        velrofen_u_l = (ImageButton)findViewById(R.id.velrofen_up_left);
        velrofen_d_r = (ImageButton)findViewById(R.id.velrofen_down_right);
        velrofen_d_l = (ImageButton)findViewById(R.id.velrofen_down_left);  
    	bg =(ImageView) findViewById(R.id.bg); 
    }    

  private ImageButton velrofen_u_r;
  private ImageButton velrofen_u_l;
  private ImageButton velrofen_d_r;
  private ImageButton velrofen_d_l;
    
  /**
   * Attaches the four corner button handlers and the completion and error handlers of the current
   * mMediaPlayer01; it runs from onCreate and again from playMusicSounds, so the buttons get fresh
   * listeners each time.
   */
  private void setListeners() { 
    	velrofen_u_r.setOnClickListener(new OnClickListener() {      
            public void onClick(View v) {  
           	 // Each button sets this activity's result to RESULT_OK before opening its link in a
           	 // viewing activity started for a result, which onActivityResult then checks.
           	 setResult(RESULT_OK);
           	 Uri uri = Uri.parse(VelroFenMore);
    		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
           	 startActivityForResult(intent,0); 
            }      
        });
    	velrofen_u_l.setOnClickListener(new OnClickListener() {      
            public void onClick(View v) {
           	 setResult(RESULT_OK);
           	 // The left buttons open a link from the string resources, the right ones the link in
           	 // VelroFenMore.
           	 Uri uri = Uri.parse(Punch.this.getResources().getString(R.string.velrofen_blog));
    		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
           	 startActivityForResult(intent,0); 
            }      
        });
        velrofen_d_r.setOnClickListener(new OnClickListener() {      
            public void onClick(View v) {
           	 setResult(RESULT_OK);
           	 Uri uri = Uri.parse(VelroFenMore);
    		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
           	 startActivityForResult(intent,0); 
            }      
        });
        velrofen_d_l.setOnClickListener(new OnClickListener() {      
            public void onClick(View v) {
	           	 setResult(RESULT_OK);
	           	 Uri uri = Uri.parse(Punch.this.getResources().getString(R.string.velrofen_blog));
	    		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	           	 startActivityForResult(intent,0); 
             }    
      });
        // Both handlers release whatever player mMediaPlayer01 holds at the time they run; any
        // exception is only logged.
        mMediaPlayer01.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer arg0) {
				 try {      
					   mMediaPlayer01.release();
				 } catch (Exception e){ 	
					 e.printStackTrace();
				 }
			}
		});
        mMediaPlayer01.setOnErrorListener(new OnErrorListener() {
 			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
 				 try {      
 					   mMediaPlayer01.release();
 				 } catch (Exception e){ 	
 					 e.printStackTrace();
 				 }
 				 // Returning false means MediaPlayer goes on to call its completion handler as
 				 // well, per its error listener contract.
 				 return false;
 			}
 		});
    }
  
    public void onStartTrackingTouch(SeekBar seekBar) { }
	public void onStopTrackingTouch(SeekBar seekBar) { }  
    
	@Override
	protected void onStop() {
		super.onStop();
	}
  
	@Override
    protected void onResume() {
        super.onResume();  
        // Clears the last acceleration sample so no reading carries over from before the pause.
        sensorAz=0;
        sensorAy=0;
        sensorAx=0; 
        playMusicSounds();
        int duration=Toast.LENGTH_SHORT;
        // The tip toast is shown half a second later through showTips.
        toast=Toast.makeText(getBaseContext(),R.string.punch_toast2,duration);
        toast.setGravity(Gravity.CENTER, 0, 50); 
        mHandler.postDelayed(showTips, 500);
        // tinyCount and hugeCount count samples delivered at this game-rate delay.
        mSensorManager.registerListener(accListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);                      
        // animationReady stays false until startAnimation runs one second later, so readings in
        // that time cannot start a punch.
        animationReady=false;
        mHandler.postDelayed(startAnimation, 1000);     
        setProgress(progress_red.getProgress());
        setProgress(progress_blue.getProgress());
    }   
	
    @Override
    protected void onPause() {
        super.onPause();
        // The player is released here and a new one is created by create in the next onResume.
        // A pending turn start is dropped too: onResume posts it again.
        mSensorManager.unregisterListener(accListener);       
        mHandler.removeCallbacks(startAnimation);
        try{ 
			// Looping is turned off and the player stopped before release; any exception is logged
			// and the pause goes on.
			mMediaPlayer01.setLooping(false);
			if(mMediaPlayer01.isPlaying() ){
				mMediaPlayer01.stop();
			}
			mMediaPlayer01.release();			
		} catch (Exception e){ 	
			e.printStackTrace();
		}
     }	
       
   @Override  
   protected void onActivityResult(int requestCode, int resultCode, Intent data){  
	   // Any child activity returning RESULT_OK ends this activity; other codes leave the game on
	   // screen.
	   switch(resultCode){
		   	 case RESULT_OK:
		   		 finish();
		   	 break;
		     default:
		   	 break;
	   } 
   }
    
	private SensorEventListener accListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			   sensorAx = event.values[0] ;
			   sensorAy = event.values[1] ; 
			   sensorAz = event.values[2] ;
			   // magnitude of the acceleration in units of g
			   appliedAcceleration=0;
			   appliedAcceleration += Math.pow(sensorAx/SensorManager.GRAVITY_EARTH,2);
			   appliedAcceleration += Math.pow(sensorAy/SensorManager.GRAVITY_EARTH,2);
			   appliedAcceleration += Math.pow(sensorAz/SensorManager.GRAVITY_EARTH,2);       
			   appliedAcceleration=(float) Math.sqrt(appliedAcceleration);
			   // Example: a reading of 1.5 g gives scale 0.5, and 0.7 g gives -0.3, which the sign
			   // flip below turns into 0.3, so both sharp pushes and dips below rest count.
			   scale=(appliedAcceleration-ACC_MAX)/ACC_MAX;  
			   if (scale<0)
			   scale=-scale;
			
			   // A punch starts only when animationReady is true and hugeCount reaches 2. Samples
			   // with scale of 0.15 or more raise hugeCount and max, while a sample below 0.15
			   // outside a punch falls to the last branch and resets both, so the strong samples
			   // must come without a quieter one between them.
			   if (scale>= vibra_threshold && detect==false && animationReady==true){
					hugeCount=hugeCount+1;
					if(scale>max){
						max=scale;
					Log.d("max", Float.toString(max));
					}
					Log.d(">threashold scale", Float.toString(scale));
					Log.d("hugeCount", Integer.toString(hugeCount));
					if(hugeCount>=hugeCount_threshold){
						detect=true;
					}					
			   }else if(scale>=vibra_threshold && detect==true){
					tinyCount=0;
					Log.d(">threashold scale", Float.toString(scale));
					if(scale>max){
						max=scale;
					Log.d("max", Float.toString(max));
					}
			   }else if(scale<vibra_threshold && detect==true){
					// More than tinyCount_threshold quiet samples in a row, that is eight, end the
					// punch.
					tinyCount=tinyCount+1;
					if (tinyCount>tinyCount_threshold){
						animationReady=false;
						detect=false;						    
						tinyCount=0;
						// turn is flipped before the runnables are posted, so stopAnimation at 300
						// ms takes its turn==1 branch to show red's hit on blue, and
						// startAnimation at 700 ms begins blue's turn.
						if(turn==0){								
							turn=1;																				
				        	// Example: a peak scale of 0.6 gives attack 0.9, which takes blue from
				        	// 3.0 to 2.1, picks voiceTag 3 and lowers the blue bar by
				        	// (int)(0.9*33) = 29. A punch needs a sample of at least 0.15, so max
				        	// is at least 0.15 and attack at least 0.225, and one of the bands
				        	// below always applies.
				        	attack_by_red=max*(float)1.5;
				        	Log.d("attack_by_red", Float.toString(attack_by_red));
				        	max=0;
				        	mHandler.postDelayed(stopAnimation, 300);
			        		mHandler.postDelayed(startAnimation, 700);
				        	hp_blue-=attack_by_red;  	
				        	if (attack_by_red >= 0.2 && attack_by_red < 0.5){
				        		voiceTag=1;
				        	}else if (attack_by_red >= 0.5 && attack_by_red < 0.8){
                                voiceTag=2;
				        	}else if (attack_by_red >= 0.8 && attack_by_red < 1.1){
                                voiceTag=3;
				        	}else if (attack_by_red >= 1.1 && attack_by_red < 1.4){
                                voiceTag=4;
				        	}else if (attack_by_red >= 1.4){
                                voiceTag=5;
				        	}
						}else if(turn==1){									         	
								// Blue's punch closes the round, and the game-over check runs only
								// here, after both players have struck.
								turn=0;	
								mHandler.postDelayed(stopAnimation, 300);
					        	attack_by_blue=max*(float)1.5;
					        	Log.d("attack_by_blue", Float.toString(attack_by_blue));
					        	max=0;
					        	hp_red-=attack_by_blue;    							        	
				        		if (attack_by_blue >= 0.2 && attack_by_blue < 0.5){
                                    voiceTag=6;
				        		}else if (attack_by_blue >= 0.5 && attack_by_blue < 0.8){
				        			voiceTag=7;
				        		}else if (attack_by_blue >= 0.8 && attack_by_blue < 1.1){
				        			voiceTag=8;
				        		}else if (attack_by_blue >= 1.1 && attack_by_blue < 1.4){
                                    voiceTag=9;
				        		}else if (attack_by_blue >= 1.4){
                                    voiceTag=10;
				        		}				        			
					        	// Either player at or below zero ends the game 700 ms later, after
					        	// stopAnimation has shown blue's hit; otherwise the round advances
					        	// and red's next turn starts.
					        	if (hp_red<=0||hp_blue<=0){		 
					        		mHandler.postDelayed(changeAct,700);	 
					        	}else{					        		
								    round=round+1;
								    mHandler.postDelayed(startAnimation, 700);
					        	}					        	
							}
						}
				}else if(scale<0.2 && detect==false){
					 hugeCount=0;
					 max=0;
				}
		}
		public void onAccuracyChanged(Sensor sensor, int accuracy) {} 
    };     
   
	final Runnable changeAct=new Runnable(){
		public void run(){
			// A tie goes to red as winner 1; otherwise the player with more hit points left wins.
			if (hp_red>=hp_blue){
				winner=1;
			}else{
				winner=2;
			}
			Bundle bundle=new Bundle();
			bundle.putInt("winner", winner);
			Intent intent=new Intent();
			intent.putExtras(bundle);
			intent.setClass(Punch.this,Result.class);
			try{
				Punch.this.startActivityForResult(intent,0);
			}catch(Exception e){
				e.printStackTrace();
				// On an exception the same intent is started once more.
				Punch.this.startActivityForResult(intent,0);
			}
		}
	};
  
	final Runnable startAnimation = new Runnable() { 
		  public void run() {	
			  startTime=System.currentTimeMillis();
		      // Red's turn: rings the bell, clears blue's hit from the previous round, resets
		      // blue's glove to its unlit image, switches to the red background, starts the glove
		      // animations and shows the round number in a toast.
		      if (turn==0){     
		    	  playEffectSounds(11); 	    				    				  
		    	  if(frameAnimation6!=null){
		    		  frameAnimation6.stop();  
		    	  }		    	 		    	  
		    	  img_anim6.setVisibility(View.INVISIBLE);
		    	  img_anim.setVisibility(View.INVISIBLE);
		    	  img_explosion_blue.setVisibility(View.INVISIBLE);    	  
		    	  img_anim4.setVisibility(View.VISIBLE);   
				  if(frameAnimation4!=null){
				  frameAnimation4.stop();  
				  }
				  img_anim4.setBackgroundResource(R.drawable.glove_blue_right_nolight);
				  bg.setBackgroundResource(R.drawable.background_red);
				  img_anim2.setVisibility(View.VISIBLE);  
				  img_anim3.setBackgroundResource(R.anim.red_glove);  
				  frameAnimation3 =(AnimationDrawable) img_anim3.getBackground();
				  frameAnimation2.start();
				  frameAnimation3.start();			
				  int duration=Toast.LENGTH_SHORT;
				  toast=Toast.makeText(getBaseContext(),getResources().getString(R.string.punch_toast1)+" "+Integer.toString(round),duration);
				  toast.setGravity(Gravity.CENTER, 0, -100);  
				  mHandler.postDelayed(showTips, 500);    				      	  				            						      	  
			} else if(turn==1){	       		
			    	// Blue's turn: clears red's hit, sets red's glove to its unlit image, switches
			    	// to the blue background and animates blue's glove. frameAnimation3 is set by
			    	// the red branch, which always runs first because turn starts at 0 and only
			    	// flips after a red turn has set animationReady.
			    	frameAnimation5.stop();   
			    	img_anim5.setVisibility(View.INVISIBLE);
			    	img_anim2.setVisibility(View.INVISIBLE);
					img_explosion_red.setVisibility(View.INVISIBLE);					
				    img_anim3.setVisibility(View.VISIBLE);  
			    	frameAnimation3.stop();
			    	img_anim3.setBackgroundResource(R.drawable.glove_red_right_nolight);
			    	bg.setBackgroundResource(R.drawable.background_blue);
					img_anim.setVisibility(View.VISIBLE);  
					img_anim4.setBackgroundResource(R.anim.blue_glove); 
			        frameAnimation4 =(AnimationDrawable) img_anim4.getBackground();  
			        frameAnimation.start();
					frameAnimation4.start();
			}
			// Only now can the sensor listener start counting a punch.
			animationReady=true;
		  }
	};
   
	final Runnable stopAnimation = new Runnable() { 
		public void run() {				    
			    // turn has already been flipped, so turn==1 here means red just struck: red's
			    // animations stop, the explosion and blue's hit animation show, blue's bar drops
			    // by 33 per point of attack and the chosen hit sound plays.
			    if(turn==1){
				    frameAnimation2.stop(); 	    	
				    frameAnimation3.stop(); 
				    img_anim3.setVisibility(View.INVISIBLE); 
				    img_explosion_red.setVisibility(View.VISIBLE);
				    img_anim5.setVisibility(View.VISIBLE); 
				    progress_blue.incrementProgressBy(0-(int)(attack_by_red*33));
				    frameAnimation5.start();	
				    playEffectSounds(voiceTag); 							 
		        }else if(turn==0){
		        	// turn==0 means blue just struck, handled the same way on red's side.
		        	frameAnimation.stop(); 	    	
				    frameAnimation4.stop(); 
				    img_anim4.setVisibility(View.INVISIBLE); 
				    img_explosion_blue.setVisibility(View.VISIBLE);
				    img_anim6.setVisibility(View.VISIBLE); 
				    playEffectSounds(voiceTag);
			    	progress_red.incrementProgressBy(0-(int)(attack_by_blue*33));
			    	frameAnimation6.start(); 
		        }
		}
	};
   
}
