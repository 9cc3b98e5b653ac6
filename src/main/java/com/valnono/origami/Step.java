/*
 * Shows a sequence of instruction steps one at a time, taking the parallel image and description
 * arrays and a name from the launching Intent. Swipes, D-pad or soft keys, and presses on the two
 * arrow images all go through PrevStep and NextStep, which share the step index. Those two methods
 * keep the ViewFlipper at one child by inflating the new step, showing it and removing the old
 * one. A banner ad is loaded either at once or after a delay, chosen at random in onCreate.
 * Reaching the last step can open a rating dialog, guarded by stored preferences.
 */
package com.valnono.origami;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.weldedex.common.Analytics;
import com.weldedex.common.RateDialog;

import java.util.Random;

public class Step extends Activity implements View.OnTouchListener {
	public static final String extraName = "Name";
	public static final String extraImages = "Images";
	public static final String extraDescriptions = "Descriptions";

	/**
	 * Swipe thresholds in pixels, set in onCreate from density-independent values through scale so
	 * gestures feel the same on any screen density.
	 */
	private int SWIPE_MIN_DISTANCE;
	private int SWIPE_MAX_OFF_PATH;
	private int SWIPE_THRESHOLD_VELOCITY;

	private ViewFlipper flipper;
	private String name="";
	private int[] images;
	private String[] descriptions;
	/**
	 * Index of the step on screen, kept in step with the flipper's single child; starts at 0.
	 */
	private int step;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
    private AdView adAdmob = null;

    /**
     * Converts dp to pixels, rounding to nearest; with density 1.5, 100 gives 150.5 and so 150.
     */
    private int scale(int value) {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	return (int) (dm.density*value+0.5f);	
    }
	
	/**
	 * The counter runs from 0 to the last index, so with 5 images the title goes from "Name   0 /
	 * 4" to "Name   4 / 4".
	 */
	private void refreshTitle() {
		setTitle(name+"   "+Integer.toString(step)+" / "+Integer.toString(images.length-1));				
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {   
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.step);

        SWIPE_MIN_DISTANCE = scale(100);
        SWIPE_MAX_OFF_PATH = scale(200);
        SWIPE_THRESHOLD_VELOCITY = scale(150);

        Intent intent = getIntent();
        name = intent.getStringExtra(extraName);
    	images =  intent.getIntArrayExtra(extraImages);
    	// Descriptions are read with the same index as images, so both arrays must be at least as
    	// long as the steps reached.
    	descriptions = intent.getStringArrayExtra(extraDescriptions);
        
        // Gesture detection
        gestureDetector = new GestureDetector(new StepGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        
        adAdmob = (AdView) this.findViewById(R.id.adAdmob);
        
        flipper = (ViewFlipper)findViewById(R.id.flipper);
        step = 0;
        refreshTitle();
        
        // With an empty image array no view is added and the flipper stays empty.
        if (images.length>0 ) {
        	addStep(0,images[0],descriptions[0]);
        }
        
        // The activity's own onTouch handles presses on the two arrow images.
        findViewById(R.id.step_prev_image).setOnTouchListener(this);
        findViewById(R.id.step_next_image).setOnTouchListener(this);

        // The banner shows at once when bannerChance is below a random draw of 0 to 99, e.g.
        // chance 30 and draw 50. The 50dp bottom padding keeps the buttons clear of the ad's space
        // and is cleared once an ad arrives.
        if (Main.bannerChance<new Random(System.currentTimeMillis()).nextInt(100)) {
        	findViewById(R.id.button_panel).setPadding(0, 0, 0, (int) (50*getResources().getDisplayMetrics().density));
        	adAdmob.setAdListener(new AdListener() {
            	public void onDismissScreen(Ad ad) {}

        		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {}

        		public void onLeaveApplication(Ad ad) {}

        		public void onPresentScreen(Ad ad) {}

        		public void onReceiveAd(Ad ad) {
        			findViewById(R.id.button_panel).setPadding(0, 0, 0, 0);
        		}
            });
            showAdmob();
        } else {
            // Otherwise the ad view takes no space and is shown after bannerDelay seconds.
            adAdmob.setVisibility(View.GONE); //hide admob until the delay passes

            adAdmob.postDelayed(new Runnable() {
            	public void run() {
                    showAdmob();
            	}
            }, Main.bannerDelay*1000);
        }
    }
    
    @Override 
    public void onStart() 
    { 
       super.onStart(); 
       FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
    } 
    
    @Override 
    public void onStop() 
    { 
       super.onStop(); 
       FlurryAgent.onEndSession(this); 
    }
    
    private void showAdmob() {
    	adAdmob.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest();
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR); 
        adRequest.addTestDevice("54E1E7345919F3D079337E173A77FFEF");
        adRequest.addTestDevice("6D2C75F8330C0F3C802327131BD40F9C");
        adRequest.addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6");
        adRequest.addTestDevice("ECF39A5762616EBB1A80433DF7F2B02D");
        adAdmob.loadAd(adRequest);
    }
    
    /**
     * Inflates one step view, fills its image and text, and inserts it into the flipper at the
     * given position.
     */
    private void addStep(int index, int image_id, String description) {
    	View view = getLayoutInflater().inflate(R.layout.step_content, null);
		((ImageView)view.findViewById(R.id.step_image)).setImageResource(image_id);
    	TextView text = (TextView)view.findViewById(R.id.step_description);
		text.setText(description);
    	flipper.addView(view,index);
    }
    
    /**
     * Going back always leaves a later step, so the next arrow is shown again. Below step 0 the
     * activity finishes.
     */
    private void PrevStep() {
        findViewById(R.id.step_next_image).setVisibility(View.VISIBLE); 
        int prevstep = step-1;
        if (prevstep < 0) {
        	finish();
        } else {
		    // The previous step goes in front, the current view (now at index 1) is removed, and
		    // showPrevious moves to the front view.
		    addStep(0,images[prevstep],descriptions[prevstep]);
		    flipper.removeViewAt(1);
		    flipper.showPrevious();
		    step = prevstep;
		    refreshTitle();
        }
    }
    
    private void NextStep() {
    	int nextstep = step+1;
    	if (nextstep < images.length) {
    		// The next step goes after the current one and is shown. Removing index 0 afterwards
    		// leaves only the new view.
    		addStep(1,images[nextstep],descriptions[nextstep]);
    		flipper.showNext();
			step = nextstep;
			refreshTitle();
    		flipper.removeViewAt(0);          		
    	} 
    	
    	// The next arrow hides on arriving at the last index. With 5 images, moving to step 4
    	// gives 4 < 4 false. It also hides when next is pressed while already at the last step.
    	if ( nextstep < images.length-1 ) {
            findViewById(R.id.step_next_image).setVisibility(View.VISIBLE); 
    	} else {
            findViewById(R.id.step_next_image).setVisibility(View.INVISIBLE);
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            final int curVer = 11;
            // The dialog shows when the stored version is below 11 or the need-rate flag is true
            // or missing. Both values are written first, so it appears once per version.
            if ((prefs.getInt("preferencesVersion", 0)<curVer) || (prefs.getBoolean("preferencesNeedRate", true))) {
            	SharedPreferences.Editor editor = prefs.edit();
            	editor.putInt("preferencesVersion", curVer);
            	editor.putBoolean("preferencesNeedRate", false);
            	editor.commit();           	
	            RateDialog.show(this, new Analytics(this));
            }
    	}			
    }
    
    class StepGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                    // Flings that drift too far vertically are ignored; only mostly horizontal
                    // swipes count.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                            return false;
                    // right to left swipe
                    if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    	NextStep();
                    }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    	PrevStep();
                    }
            } catch (Exception e) {
            }
            // The fling is never reported as consumed, even when it changed the step.
            return false;
        }
    }
    
	/* Detect motion event */  
	@Override  
	public boolean onTouchEvent(MotionEvent me){    
		return gestureDetector.onTouchEvent(me); 
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent me) {
		// Trackball motion is fed to the same gesture detector, so trackball flings can change
		// steps too.
		return gestureDetector.onTouchEvent(me);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Left, up and soft-left go back; right, down and soft-right go forward. Other keys fall
       // through to the default handling.
       switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:        //DPAD
        case KeyEvent.KEYCODE_SOFT_LEFT:
        case KeyEvent.KEYCODE_DPAD_UP: 
                  PrevStep();
          return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:       //DPAD
        case KeyEvent.KEYCODE_SOFT_RIGHT:
        case KeyEvent.KEYCODE_DPAD_DOWN:
                  NextStep();
          return true;
       }
       return super.onKeyDown(keyCode, event);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only a press (ACTION_DOWN) on one of the arrow images is handled and returns true.
		// Moves, releases and other views return false.
		boolean result=true;
		if (event.getAction() == MotionEvent.ACTION_DOWN && v != null) {
	        if (v.getId() == R.id.step_prev_image) {
				PrevStep();
			} else if (v.getId() == R.id.step_next_image) {
	        	NextStep();
			} else {
				result = false;
			}
		} else {
			result = false;
		}			
		return result;
	}
}
