/*
 * Runs a two-axis bubble level that polls the readings of a Bubble object, which is also
 * registered as a sensor listener. onCreate binds the views and then posts a one-off sizing pass,
 * InitUIRunner, at 200 ms. It also posts a repeating loop, LevelUpdater, first at 210 ms and then
 * every 50 ms, which calls updateBubbleLevels. The calibration offsets live in this activity's
 * preferences and are subtracted from every reading, and the two text buttons store or clear them.
 * Pausing or stopping cancels the loop and finishes the activity. Back presses go through an
 * interstitial ad manager before the activity closes.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.gpsweather.dp.levelmeter.Bubble;

public class LevelActivity extends AppCompatActivity {
	Context context;

	TextView angleTestTextViewX, angleTestTextViewY;
	
	Handler handler, handlerInitUI ;
    /**
     * Delay before the sizing pass. The update loop is posted 10 ms later, so the first update is
     * queued after the sizing pass.
     */
    static int INIT_UI_LAYOUT_DELAY = 200;
    private Runnable runnableCode, runnableCodeInitUI;

    /**
     * Readings minus the calibration offsets, with X and Y clamped to ±9.8. Z is copied without
     * correction.
     */
    float correctBubbleX, correctBubbleY, correctBubbleZ;
	
	Bubble bubble;
	
	ImageView bubble_point_horizontal, bubble_horizontal, bubble_point_vertical, bubble_vertical;
	ImageView bubble_surface, centerPoint, bubble_grid_vertical, bubble_grid_horizontal;
	RelativeLayout mainLayout;
	ImageButton positionOkBtn;
	int bubbleDimension;
	
	public final static String CALIBRATE_OFFSET_X_KEY = "calibrateOffsetX";
	public final static String CALIBRATE_OFFSET_Y_KEY = "calibrateOffsetY";
	
	/**
	 * Loaded at the end of onCreate. The first update runs 210 ms later, so it already uses the
	 * stored values.
	 */
	float calibrateOffsetX, calibrateOffsetY;
		
	TextView celeBtn, resetBtn;
	
	SharedPreferences sharedPref;
	
	int centerScreenX = 0, centerScreenY = 0;
	
	public static String PACKAGE_NAME;
	
	Animation objAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.overridePendingTransitionEnter(this);
		setContentView(R.layout.activity_level);

		SetUpToolBar();

		// animations
		objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
		context = this;
		// getPreferences gives a file private to this activity, so these offsets are not shared
		// with other screens.
		sharedPref = getPreferences(Context.MODE_PRIVATE);
		
		bubble = new Bubble(this);

		PACKAGE_NAME = getApplicationContext().getPackageName();
		
		centerPoint = findViewById(R.id.center_point);
		bubble_point_horizontal = findViewById(R.id.bubble_point_horizontal);
		bubble_horizontal = findViewById(R.id.bubble_horizontal);
		bubble_point_vertical = findViewById(R.id.bubble_point_vertical);
		bubble_vertical = findViewById(R.id.bubble_vertical);
		bubble_surface = findViewById(R.id.bubble_surface);
		
		bubble_grid_vertical = findViewById(R.id.bubble_grid_vertical);
		bubble_grid_horizontal = findViewById(R.id.bubble_grid_horizontal);
		
		mainLayout = findViewById(R.id.mainLayout);
		positionOkBtn = findViewById(R.id.positionOkBtn);
		
		angleTestTextViewX = findViewById(R.id.angleTestX);
		angleTestTextViewY = findViewById(R.id.angleTestY);
		
		celeBtn = findViewById(R.id.cali);
		resetBtn = findViewById(R.id.reset);
		
		// The sizing pass is posted before the loop, so at equal delays it would still run first.
		initUIelements();
		
		initBubbleLevelsLoop();
		
		celeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks the raw readings, not the corrected ones. For example, x = 0.4 and y =
				// 1.2 is refused because |y| ≥ 1, and the old offsets stay in place.
				if(Math.abs(bubble.getX())>=1 || Math.abs(bubble.getY())>=1 ) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.calibrate_error), Toast.LENGTH_SHORT).show();
					return;
				} 
				
				calibrateOffsetX = bubble.getX();
				calibrateOffsetY = bubble.getY();
				
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putFloat(CALIBRATE_OFFSET_X_KEY, calibrateOffsetX);
				editor.putFloat(CALIBRATE_OFFSET_Y_KEY, calibrateOffsetY);
				// commit writes synchronously, so the offsets are stored before the confirmation
				// toast appears.
				editor.commit();
				

				Toast.makeText(getApplicationContext(), getResources().getString(R.string.calibrate_ok), Toast.LENGTH_SHORT).show();
				
			}
		});
		
		resetBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {                                    
				// The in-memory offsets are cleared too, so the next update, at most 50 ms away,
				// shows the uncorrected readings.
				calibrateOffsetX = 0;
				calibrateOffsetY = 0;
				
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putFloat(CALIBRATE_OFFSET_X_KEY, calibrateOffsetX);
				editor.putFloat(CALIBRATE_OFFSET_Y_KEY, calibrateOffsetY);
				editor.commit();
				
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.calibrate_reset), Toast.LENGTH_SHORT).show();
			}
		});
		
		

		calibrateOffsetX = sharedPref.getFloat(CALIBRATE_OFFSET_X_KEY, 0);
		calibrateOffsetY = sharedPref.getFloat(CALIBRATE_OFFSET_Y_KEY, 0);		
		
	}

	/**
	 * Hides the default title in favour of the custom title view. The home arrow it enables is
	 * routed to onBackPressed in onOptionsItemSelected, so it takes the same ad path as the back
	 * key.
	 */
	private void SetUpToolBar(){
		Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
		TextView txt_toolbarTitle = findViewById(R.id.toolbar_title);
		txt_toolbarTitle.setText("Leveling");
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.back);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sizes every part from the horizontal tube's measured width. For example, a width of 600
	 * gives bubbleDimension 90, a vertical tube 90 wide and 600 tall, a surface of 510 by 510, and
	 * a center point of (int)(510 / 5.75) = 88. The grid marks are centred on each tube, so the
	 * horizontal mark sits at tube x + 300 − 45.
	 */
	class InitUIRunner implements Runnable {

        @Override
        public void run() {

            // A width of 100 or less means the view has not been measured yet. In that case
            // nothing is resized, and the pass is not retried.
            if (bubble_horizontal.getWidth() > 100) {
               
                bubbleDimension = (int) (bubble_horizontal.getWidth() * 0.15);
           
                ViewGroup.LayoutParams layoutParams = bubble_vertical.getLayoutParams();
                layoutParams.height = bubble_horizontal.getWidth();
                layoutParams.width = bubbleDimension;
                
                ViewGroup.LayoutParams layoutParams2 = bubble_horizontal.getLayoutParams();
                layoutParams2.height = bubbleDimension;

                ViewGroup.LayoutParams layoutParams3 = bubble_point_vertical.getLayoutParams();
                layoutParams3.height = bubbleDimension;
                layoutParams3.width = bubbleDimension;
                
                ViewGroup.LayoutParams layoutParams4 = bubble_point_horizontal.getLayoutParams();
                layoutParams4.height = bubbleDimension;
                layoutParams4.width = bubbleDimension;
                
                ViewGroup.LayoutParams layoutParams5 = bubble_grid_vertical.getLayoutParams();
                layoutParams5.height = bubbleDimension;
                layoutParams5.width = bubbleDimension;
                bubble_grid_vertical.setRotation(90);
                bubble_grid_vertical.setY(bubble_vertical.getY() + (bubble_horizontal.getWidth() / 2) - (bubbleDimension / 2));
                
                ViewGroup.LayoutParams layoutParams6 = bubble_grid_horizontal.getLayoutParams();
                layoutParams6.height = bubbleDimension;
                layoutParams6.width = bubbleDimension;
                bubble_grid_horizontal.setX(bubble_horizontal.getX() + (bubble_horizontal.getWidth() / 2) - (bubbleDimension / 2));
               
                ViewGroup.LayoutParams layoutParams8 = bubble_surface.getLayoutParams();
                layoutParams8.width = bubble_horizontal.getWidth() - bubbleDimension;
                layoutParams8.height = bubble_horizontal.getWidth() - bubbleDimension;
                
                ViewGroup.LayoutParams layoutParams9 = centerPoint.getLayoutParams();
                layoutParams9.width = (int) ((bubble_horizontal.getWidth() - bubbleDimension) / 5.75);
                layoutParams9.height = (int) ((bubble_horizontal.getWidth() - bubbleDimension) / 5.75);
                
				bubble_surface.requestLayout();
                centerPoint.requestLayout();
                
            }
        }
    }
	
	void initUIelements()
	{
		handlerInitUI = new Handler();
        runnableCodeInitUI = new InitUIRunner();
        handlerInitUI.postDelayed(runnableCodeInitUI, INIT_UI_LAYOUT_DELAY);
	}
	
	
	/**
	 * xi and yi are taken before clamping, so the later tint checks use the unclamped magnitudes.
	 */
	void updateBubbleLevels()
	{
		
		correctBubbleX = bubble.getX() - calibrateOffsetX;
		correctBubbleY = bubble.getY() - calibrateOffsetY;
		correctBubbleZ = bubble.getZ();
		
		float xi = Math.abs(correctBubbleX);
		float yi = Math.abs(correctBubbleY);
		
		// Clamping to ±9.8 keeps asin's argument at or below 9.8 / 9.82, about 0.998, so it never
		// yields NaN. A full tilt shows about 86°.
		if(correctBubbleX > 9.8) {
			correctBubbleX = 9.8f;
		}
		if(correctBubbleX < -9.8) {
			correctBubbleX = -9.8f;
		}
		if(correctBubbleY > 9.8) {
			correctBubbleY = 9.8f;
		}
		if(correctBubbleY < -9.8) {
			correctBubbleY = -9.8f;
		}
		
		double test_angle_x = Math.toDegrees(Math.asin(correctBubbleX/9.82));
		double test_angle_y = Math.toDegrees(Math.asin(correctBubbleY/9.82));
		
		// Angles between −1 and 0 are set to 0 so that "%.0f" prints "0" rather than "-0".
		if(test_angle_x > -1 && test_angle_x < 0) test_angle_x = 0;
		if(test_angle_y > -1 && test_angle_y < 0) test_angle_y = 0;

		// When one axis passes 55°, only the other axis's label is updated. The steep axis keeps
		// showing its last value.
		if(Math.abs(test_angle_x) > 55) {
			angleTestTextViewY.setText(String.format("y: %.0f°\n", test_angle_y));
			
		}
		else if (Math.abs(test_angle_y) > 55) {
			angleTestTextViewX.setText(String.format("x: %.0f°\n", test_angle_x));
		}
		else {
			angleTestTextViewY.setText(String.format("y: %.0f°\n", test_angle_y));
			angleTestTextViewX.setText(String.format("x: %.0f°\n", test_angle_x));
		}
		
		// Positive Y moves the bubble up. Beyond ±9 it is pinned to a tube end, with 4 px of
		// margin at the bottom. Otherwise it is offset from the centre by y × height / 23. For
		// example, a height of 600 and y = 4.6 gives 120 px above centre, and y = 9 gives about
		// 235 px of the 300 px half-length.
		if (correctBubbleY > 9) {
			bubble_point_vertical.setY(bubble_vertical.getY());
			bubble_point_vertical.setImageResource(R.drawable.bubble_point_surface);
		} else if (correctBubbleY < -9) {
			bubble_point_vertical.setY(bubble_vertical.getY() + bubble_vertical.getHeight()
					- bubble_point_vertical.getHeight() - 4);
			bubble_point_vertical.setImageResource(R.drawable.bubble_point_surface);
		}
		else {
			bubble_point_vertical.setY(bubble_vertical.getY()
					+ (bubble_vertical.getHeight() / 2) - (bubble_point_vertical.getHeight() / 2)
					- (correctBubbleY * bubble_vertical.getHeight() / 23));
			bubble_point_vertical.setImageResource(R.drawable.bubble_point_surface);
		}
		
		// Mirrors the vertical tube on the horizontal axis: positive X moves right, and the 4 px
		// margin is at the right end.
		if (correctBubbleX > 9) {
			bubble_point_horizontal.setX(bubble_horizontal.getX()
					+ bubble_horizontal.getWidth() - bubble_point_horizontal.getWidth() - 4);
			bubble_point_horizontal.setImageResource(R.drawable.bubble_point_surface);
		} else if (correctBubbleX < -9) {
			bubble_point_horizontal.setX(bubble_horizontal.getX());
			bubble_point_horizontal.setImageResource(R.drawable.bubble_point_surface);
		}
		else {
			bubble_point_horizontal.setX(bubble_horizontal.getX() + (bubble_horizontal.getWidth() / 2)
					- (bubble_point_horizontal.getWidth() / 2)
					+ (correctBubbleX * bubble_horizontal.getWidth() / 23));
			bubble_point_horizontal.setImageResource(R.drawable.bubble_point_surface);
		}
		
		if ((correctBubbleX > 7 || (correctBubbleX > 3 && yi > 4)) && yi < 9) {
			bubble_point_vertical.setImageResource(R.drawable.bubble_point_surface);
		} else if ((correctBubbleX < -7 || (correctBubbleX < -3 && yi > 4)) && yi < 9) {
			bubble_point_vertical.setImageResource(R.drawable.bubble_point_surface);
		}
		
		if ((correctBubbleY > 7 || (correctBubbleY > 3 && xi > 4)) && xi < 9) {
			bubble_point_horizontal.setImageResource(R.drawable.bubble_point_surface);
		} else if ((correctBubbleY < -7 || (correctBubbleY < -3 && xi > 4)) && xi < 9) {
			bubble_point_horizontal.setImageResource(R.drawable.bubble_point_surface);

		}
		
		// Recomputed on every update. For example, a surface 510 wide gives centre 255 and an
		// integer scaleFactor of 255 / 14 = 18, so x = 9.8 moves the point (int)176.4 = 176 px
		// right. Y is subtracted, so positive Y moves the point up.
		centerScreenX = bubble_surface.getWidth()/2;
		centerScreenY = bubble_surface.getHeight()/2;
		
		// pixels per unit of acceleration
		int scaleFactor = centerScreenX/14;
		centerPoint.setX(centerScreenX + ((int)(correctBubbleX*scaleFactor)) - (centerPoint.getWidth()/2));
		centerPoint.setY(centerScreenY - ((int)(correctBubbleY*scaleFactor)) - (centerPoint.getHeight()/2));
		
	}
	
	/**
	 * Handler with no argument binds to the current thread's looper. Here that is the UI thread,
	 * so the view updates run there.
	 */
	void initBubbleLevelsLoop()
    {
        handler = new Handler();
        runnableCode = new LevelUpdater();
        handler.postDelayed(runnableCode, INIT_UI_LAYOUT_DELAY+10);
    }
	
	/**
	 * Reposts itself every 50 ms, roughly 20 updates a second, until removeCallbacks stops it.
	 */
	class LevelUpdater implements Runnable {

        @Override
        public void run() {
        	updateBubbleLevels();
            handler.postDelayed(runnableCode, 50);
        }
    }
	
	/**
	 * Cancels both pending runnables and finishes, so leaving the screen ends the activity.
	 * Reopening it recreates the views and reloads the offsets.
	 */
	@Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnableCode);
        handlerInitUI.removeCallbacks(runnableCodeInitUI);
        finish();
       
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnableCode);
        finish();
       
    }

    /**
     * Removes the loop again and unregisters bubble from the sensor service, so the sensor stops
     * delivering readings to it.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnableCode);
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(bubble);
        super.onDestroy();
    }

	/**
	 * Runs on every resume, so each return to the screen reloads the banner and replaces the
	 * interstitial manager.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AdMobConsent();
	}

	/**
	 * The success callback finishes through BackScreen and clears is_show_interstitial_ad. The
	 * failure callback only sets that flag and does not finish, so the activity stays open.
	 */
	private void AdMobConsent() {
		// Load Banner Ad
		LoadBannerAd();
		//Load Interstitial Ads
		interstitialAdManager = new MyInterstitialAdsManager(LevelActivity.this) {
			@Override
			public void onSuccessInterstitialAd() {
				BackScreen();
				EUGeneralHelper.is_show_interstitial_ad = false;
			}
			@Override
			public void onFailedInterstitialAd() {
				EUGeneralHelper.is_show_interstitial_ad = true;
			}
		};
	}
	private void LoadBannerAd(){
		RelativeLayout ad_layout = findViewById(R.id.ad_layout);
		AdNetworkClass.ShowBannerAd(LevelActivity.this, ad_layout);
	}

	MyInterstitialAdsManager interstitialAdManager;
	@Override
	public void onBackPressed() {
		// interstitialAdManager is null until the first onResume. A back press before then
		// finishes directly.
		if (interstitialAdManager!=null) {
			interstitialAdManager.ShowInterstitialAd(LevelActivity.this);
		} else
			BackScreen();
	}
	/**
	 * Sets is_show_open_ad before finishing.
	 */
	private void BackScreen() {
		EUGeneralHelper.is_show_open_ad = true;
		finish();
	}
}
