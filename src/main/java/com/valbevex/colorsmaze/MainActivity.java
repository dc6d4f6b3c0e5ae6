/*
 * Runs the game as a single activity that switches between overlaid menu, level-select and game
 * panels by visibility. The game panel hosts a cocos2d GL surface. Play shows the level grid, a
 * grid tap builds a GameLayer scene through startGame, and Back steps back through the panels. It
 * loads the unlocked-level count into util.openLevel from preferences and loops background music
 * while the activity is resumed. It also loads and shows interstitial ads, rate-limited by a
 * timestamp stored under util.KEY_AD_TIME.
 */
package com.valbevex.colorsmaze;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	MediaPlayer mMediaPlayer = null;
	Handler mHandler;
	
	RelativeLayout mainRL,menuRL,gameRL,selectRL;
	
	GridView mLevelsGrid;
	
	Button btn_play,btn_options;
	private CCGLSurfaceView mGLSurfaceView;
    
	DrawHelper helper;
	
	int rotation;
	
	SharedPreferences mPreferences;
	
	int currentLevel;
	
	InterstitialAd mInterstitialAd;
	long startTime;
	
	private ConsentForm consentForm;
	GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // util.convertDpToPixel reads this context, so it must be set before any thumbnail is
        // drawn.
        util.context = this;
        
        helper = new DrawHelper(this);
        
        mHandler = new Handler();
        
        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        // Stored so each new GameLayer gets the display rotation.
        rotation = d.getRotation(); 
        
        // game area keeps a 3:2 aspect ratio within the screen
        int n_width = (int)(displaymetrics.heightPixels*1.5f);
        int n_height = displaymetrics.heightPixels;
        
        // On a 1024x768 screen, 768*1.5=1152 is wider than 1024, so the size becomes 1024x682. On
        // 1280x800 it stays 1200x800.
        if(n_width > displaymetrics.widthPixels) {
        	
        	n_width = displaymetrics.widthPixels;
        	
        	n_height = (int)(n_width/1.5f);
        }
        
        mainRL = findViewById(R.id.mainRL);
        
        mainRL.setBackgroundColor(Color.BLACK);
        
        menuRL = findViewById(R.id.menuRL);
        menuRL.setVisibility(RelativeLayout.VISIBLE);
        
        selectRL = findViewById(R.id.selectRL);
        selectRL.setVisibility(RelativeLayout.INVISIBLE);
        
        mGLSurfaceView = new CCGLSurfaceView(this);        
        mGLSurfaceView.setKeepScreenOn(true);
        
        gameRL = findViewById(R.id.gameRL);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(n_width,n_height);
        
        gameRL.addView(mGLSurfaceView,params);  
        
        gameRL.setVisibility(RelativeLayout.INVISIBLE);        
        
        btn_play = findViewById(R.id.btn_play);
        btn_options = findViewById(R.id.btn_options);
        
        btn_play.setOnClickListener(this);
        btn_options.setOnClickListener(this);
        
        mLevelsGrid = findViewById(R.id.lvView);
        
        mLevelsGrid.setOnItemClickListener(this);
        
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Defaults to 1, so only the first level is playable until a higher value is saved.
        util.openLevel = mPreferences.getInt(util.open_max_str, 1);
        
        // The director is attached to the surface before a scene is pushed. The empty scene stands
        // until startGame replaces it.
        Director.sharedDirector().attachInView(mGLSurfaceView);	        
	    Director.sharedDirector().setLandscape(false);	    
	    Director.sharedDirector().setDisplayFPS(false);	    
	    Director.sharedDirector().setAnimationInterval(1.0f/60);
	        
	    Scene scene = Scene.node();        
	    Director.sharedDirector().pushScene(scene);
	    
	    checkGDPR();
	    
	    // showAD shows no ad within 20 s of this time.
	    startTime = System.currentTimeMillis();
	    
	    initAD();
	    
    }
    
    @Override
    public void onBackPressed(){
    	
    	// Only the menu panel lets Back leave the activity. The order of checks means one press
    	// moves back by at most one panel.
    	if(menuRL.getVisibility() == RelativeLayout.VISIBLE) {
    	
    		super.onBackPressed();
    	}
    	
    	if(selectRL.getVisibility() == RelativeLayout.VISIBLE) {
    		
    		menuRL.setVisibility(RelativeLayout.VISIBLE);
            selectRL.setVisibility(RelativeLayout.INVISIBLE);
    	}
    	
    	if(gameRL.getVisibility() == RelativeLayout.VISIBLE) {
    		 	
    		Director.sharedDirector().replaceScene(Scene.node());  
    		 		
    		// Re-read because the saved value may have changed while the level was being played.
    		util.openLevel = mPreferences.getInt(util.open_max_str, 1);
			 		
    		// onItemClick cleared the adapter, so a new one is set before the grid is shown again.
    		mLevelsGrid.setAdapter(new ImgLevelAdapter(helper));
    		
    		// Grid positions are zero-based, so level 4 scrolls to position 3.
    		mLevelsGrid.setSelection(currentLevel-1);
    		
    		selectRL.setVisibility(RelativeLayout.VISIBLE);
            gameRL.setVisibility(RelativeLayout.INVISIBLE);
    	}
    	
    }
    
    @Override
    protected void onPause() {
    	
    	// The music player is released rather than paused, and onResume builds a new one.
    	Director.sharedDirector().pause();
    
    	if(mMediaPlayer != null) {
    		
    		mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
    	}
    	
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	
    	super.onResume();
    	
    	Director.sharedDirector().resume();
    	
    	// Music defaults to on. When it is off, nothing is started.
    	boolean mus_snd_on = mPreferences.getBoolean("key_mus_snd", true);
    	
		if(!mus_snd_on) {	
			
			return;
		}
		    		
		if(mMediaPlayer != null) {
					
			mMediaPlayer.start();		
			
		} else {
			
			mMediaPlayer = MediaPlayer.create(this, R.raw.fon);
			mMediaPlayer.setVolume(0.2f, 0.2f);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
		}    		
    }
    
    @Override
    public void onDestroy() {  	
    	
    	// Teardown errors are only printed, so super.onDestroy still runs.
    	try {
    		
    		TextureManager.sharedTextureManager().removeAllTextures();
			Director.sharedDirector().end();
			
		} catch (Exception e) {
			e.printStackTrace();
		}    	
    	
    	super.onDestroy();
    }

	@Override
	public void onClick(View v) {

		if(v == btn_play) {

			menuRL.setVisibility(RelativeLayout.INVISIBLE);
            gameRL.setVisibility(RelativeLayout.INVISIBLE);
            
            // The adapter is created on first use, and again after onItemClick has cleared it.
            if(mLevelsGrid.getAdapter() == null) {
            	
            	mLevelsGrid.setAdapter(new ImgLevelAdapter(helper));
            }
            
            selectRL.setVisibility(RelativeLayout.VISIBLE);
            
			return;
		}
		
		if(v == btn_options) {
			
			Intent i = new Intent(this, PreferencesActivity.class);
			startActivity(i);			
			
			return;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
						
		// pos is zero-based and openLevel counts unlocked levels. With openLevel 3, positions 0 to
		// 2 (levels 1 to 3) start a game, and other taps do nothing.
		if(pos < util.openLevel){
			
			menuRL.setVisibility(RelativeLayout.INVISIBLE);
            selectRL.setVisibility(RelativeLayout.INVISIBLE);
            
            mLevelsGrid.setAdapter(null);
            
            currentLevel = pos+1;
            
            gameRL.setVisibility(RelativeLayout.VISIBLE);
            
            startGame(currentLevel);
		}
	}
	
	void startGame(final int level) {
		
		// The scene is built in a later pass of the main loop. rotation and currentLevel are set
		// before StartNewLevel is called.
		mHandler.post(new Runnable(){

			@Override
			public void run() {
				
				TextureManager.sharedTextureManager().removeAllTextures();
				Scene scene = Scene.node();
    			GameLayer gameLayer = new GameLayer(MainActivity.this);
    			gameLayer.rotation = rotation;    			
    	        gameLayer.currentLevel = level;    			
    			gameLayer.StartNewLevel(level);    			
    			scene.addChild(gameLayer);    			
    			Director.sharedDirector().replaceScene(scene);
    			
    			// Runs after every level start. showAD itself decides whether an ad appears.
    			showAD();
			}});
	}
	
	
	void checkGDPR() {
		
		// Consent errors are ignored, and startup continues.
		googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
	        });
		
	}
	
	/**
	 * Builds a form offering both personalized and non-personalized ads and shows it once it
	 * loads. If building the form throws, the status is set to NON_PERSONALIZED, which makes
	 * loadAD send npa=1.
	 */
	final void displayConsentForm() {
		
		try {
			consentForm =
		        new ConsentForm.Builder(this, getAppsPrivacyPolicy())
		            .withListener(new ConsentFormListener() {
		              @Override
		              public void onConsentFormLoaded() {
		                // Consent form loaded successfully.
		                try {
							consentForm.show();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
		              }
	
		              @Override
		              public void onConsentFormOpened() {
		              }
	
		              @Override
		              public void onConsentFormClosed(
		                  ConsentStatus consentStatus, Boolean userPrefersAdFree) {}
	
		              @Override
		              public void onConsentFormError(String errorDescription) {}
		            })
		            .withPersonalizedAdsOption()
		            .withNonPersonalizedAdsOption()
		            .build();

			consentForm.load();
			
		} catch(Exception e) {
			
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);			
			consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		}

	  }

	  /**
	   * Returns null if the URL cannot be parsed.
	   */
	  private URL getAppsPrivacyPolicy() {
	    URL privacyUrl = null;
	    try {
	      privacyUrl = new URL("https://studio.example/privacy.html");
	    } catch (MalformedURLException e) {
	      e.printStackTrace();
	    }
	    return privacyUrl;
	  }
	  
	  /**
	   * Pushes the next allowed ad time to 15 s from now.
	   */
	  void resetADLimit() {
			
			mPreferences = PreferenceManager.getDefaultSharedPreferences(this);	
			
			SharedPreferences.Editor preferenceEditor = mPreferences.edit();
			
			long max_t = System.currentTimeMillis() + (1000*15);
			
			preferenceEditor.putLong(util.KEY_AD_TIME, max_t);	
			preferenceEditor.commit();
		}
	  
	  void initAD() {
			
			resetADLimit();
			loadAD();
		}
	  
	  /**
	   * Requests a teen-rated interstitial ad. Non-personalized consent adds npa=1. The result
	   * arrives asynchronously: a loaded ad is kept in mInterstitialAd, the reference is cleared
	   * once the ad is shown, and a new load starts when the ad is dismissed.
	   */
	  void loadAD() {
			
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "T");
			
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);
			
			if(consentInformation.getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED)) {
				
				extras.putString("npa", "1");
			}			
			
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			
			final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
			
			InterstitialAd.load(MainActivity.this, AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
			    @Override
			    public void onAdLoaded(InterstitialAd interstitialAd) {
			        // The mInterstitialAd reference will be null until
			        // an ad is loaded.
			        mInterstitialAd = interstitialAd;
			        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			            @Override
			            public void onAdDismissedFullScreenContent() {
			                // Called when fullscreen content is dismissed.
			                loadAD();
			            }

			            @Override
			            public void onAdFailedToShowFullScreenContent(AdError adError) {
			            }

			            @Override
			            public void onAdShowedFullScreenContent() {
			                // Called when fullscreen content is shown.
			                // Make sure to set your reference to null so you don't
			                // show it a second time.
			                mInterstitialAd = null;
			            }
			        });
			    }

			    @Override
			    public void onAdFailedToLoad(LoadAdError loadAdError) {
			        mInterstitialAd = null;
			    }
			});
		}
	  
	  /**
	   * With no ad loaded, nothing is shown. The limit is pushed 15 s ahead and a new load is
	   * started.
	   */
	  void displayInterstitial() {
			
			if (mInterstitialAd != null) {
			    mInterstitialAd.show(this);
			  } else {
			    resetADLimit();			    
			    loadAD();
			  }
		}
	  
	  /**
	   * Shows an ad only when 20 s have passed since onCreate and the stored time has passed. For
	   * example, at 30 s the stored time is about 15 s (set by initAD), so passed_t is about 15000
	   * and an ad is shown, and the next one waits until 210 s.
	   */
	  public void showAD() {
			
			long currentTime = System.currentTimeMillis();
			
			if( (currentTime-startTime) < (1000*20) ) { 
				
				Log.i("***ADS", "START DELAY:"+(currentTime-startTime));
				return;
			}
			
			long max_t = mPreferences.getLong(util.KEY_AD_TIME, 0);
			
			Log.i("AD","LAST TIME:"+max_t);
			
			long passed_t = currentTime-max_t;
			
			Log.i("AD", "AD time:"+passed_t);
			
			if(passed_t > 0) {
					
				Log.i("AD", "***SHOW AD");
				
				// The posted call runs after this method returns. If no ad is loaded, its
				// resetADLimit write of now+15 s replaces the +180 s limit saved below.
				mHandler.post(new Runnable(){

					@Override
					public void run() {
						displayInterstitial();
					}});
				
				//update time limit
				
				SharedPreferences.Editor preferenceEditor = mPreferences.edit();
				
				preferenceEditor.putLong(util.KEY_AD_TIME, currentTime + (1000*180));	
				preferenceEditor.commit();
			}
			
		}
	
}
