/*
 * Reads the default display's size, density and dpi through the window manager and caches them in
 * one lazily created instance. It also caches the status bar height and the drawing area left
 * below the status bar. Density and dpi are raised to floors chosen by screen width. Each getter
 * re-runs updateDisplayMetrics while its cached value is still zero, so a failed read is retried
 * on the next call. Static helpers compute a process-wide adapted density from the shorter screen
 * side and can write it into a Resources object's DisplayMetrics. Window-flag methods hide or show
 * the status bar and report fullscreen state, using a separate flag path when
 * PublicDeviceUtils.isMx3 is set.
 */
package com.tencent.tms.qube.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tms.utils.PublicDeviceUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class QubeDisplayManager {

	/**
	 * Width thresholds in pixels: adaptDensity, adaptDensityDpi and getAdaptedDensity pick the
	 * tier of the largest threshold the width reaches.
	 */
	public static final float WIDTH_H   = 480f;
	public static final float WIDTH_XH  = 720f;
	public static final float WIDTH_XXH = 1080f;
	
	public static final float DENSITY_H   = 1.5f;
	public static final float DENSITY_XH  = 2.0f;
	public static final float DENSITY_XXH = 3.0f;
	
	public static final float DENSITY_MX3 = 2.5f;
	
	/**
	 * Fallback heights used only when the system status bar dimension cannot be read.
	 */
	private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;

	private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;

	private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
	
	public static final int ORI_PORTRAIT  = 0;
	public static final int ORI_LANDSCAPE = 1;
	public static final int DEFAULT_FONT_SIZE = 14;
	
	public final static class ScreenState {
		public static final int NORMAL_SCREEN = 0;
		public static final int LANDSCAPE_SCREEN = 2;
		public static final int PORTRAIT_SCREEN = 4;
	}

	/**
	 * Cache for getAdaptedDensity(Context), shared by every caller in the process; a value of zero
	 * or below makes the next call measure again.
	 */
	private static float sAdaptedDensity;

	/**
	 * Zero in any of these cached fields means "not measured yet", and the matching getter reacts
	 * by calling updateDisplayMetrics.
	 */
	private int mScreenWidth = 0;
	
	private int mScreenHeight = 0;
	
	private float mScreenDensity = 0f;
	
	private int mDrawingWidth = 0;
	
	private int mDrawingHeight = 0;
	
	/**
	 * On pads with a bottom status bar this stays 0, so getStatusbarHeight re-measures on every
	 * call there.
	 */
	private int mStatusbarHeight = 0;
	
	private int mScreenDensityDpi = 0;
	
	private Context mContext;
	
	private static QubeDisplayManager instance;
	
	private QubeDisplayManager(Context context)
	{
		mContext = context;
		updateDisplayMetrics();
	}
	
	/**
	 * Only the context passed on the first call is kept; contexts passed later are ignored.
	 */
	public static QubeDisplayManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new QubeDisplayManager(context);
		}
		return instance;
	}
	
	/**
	 * Leaves all previous values in place if the window manager or default display is null. The
	 * width is the current-orientation width. For example, 720 px wide with a reported density of
	 * 1.5 caches density 2.0 and dpi 320.
	 */
	public void updateDisplayMetrics()
	{
        WindowManager wm = (WindowManager) mContext
            .getSystemService(Context.WINDOW_SERVICE);
        if (null == wm)
        {
        	return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Display display = null;
        if(wm.getDefaultDisplay()!=null){
        	display = wm.getDefaultDisplay();
        }else{
        	return;
        }
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDensity = adaptDensity(mScreenWidth, dm.density);
        mScreenDensityDpi = adaptDensityDpi(dm.widthPixels, dm.densityDpi);
        
        //计算状态栏高度
		mStatusbarHeight = 0;
		// Pads with a bottom status bar skip measurement, so the drawing height equals the full
		// screen height.
		if(!PublicDeviceUtils.isPadWithDownStatusbar()){
			try {
			    // Reads the internal status_bar_height resource id by reflection; any failure is
			    // printed and leaves the height at 0.
			    final Field field = Class.forName("com.android.internal.R$dimen")
			    		.getDeclaredField("status_bar_height");
			    final int sbarId = field.getInt(null);
			    mStatusbarHeight = mContext.getResources().getDimensionPixelSize(sbarId);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
			// Fallback heights for ldpi and hdpi are already in px; the others are in dp, scaled
			// by the adapted density. 720 px wide at density 2.0 with mdpi or another dpi gives
			// 25 × 2.0 = 50 px.
			if(mStatusbarHeight == 0){
				
				switch(dm.densityDpi)
				{
					/*
						LDPI                (120, "ldpi")
				    	MDPI                (160, "mdpi")
				  		TVDPI               (213, "tvdpi")
				        HDPI                (240, "hdpi")
				        XHDPI               (320, "xhdpi")
				        DENSITY_XXHIGH      (480, "xxhdpi")
				    	DENSITY_XXXHIGH     (640, "xxxhdpi")
				
				 	*/
		        
					case DisplayMetrics.DENSITY_LOW:
					
						mStatusbarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
						break;
					
					case DisplayMetrics.DENSITY_MEDIUM:
				
						mStatusbarHeight = (int)(MEDIUM_DPI_STATUS_BAR_HEIGHT * mScreenDensity);
						break;
					
					case DisplayMetrics.DENSITY_HIGH:
				
						mStatusbarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
						break;
					
					default:
						mStatusbarHeight = (int)(MEDIUM_DPI_STATUS_BAR_HEIGHT * mScreenDensity);
						break;
				}
			}	
		}
        
		// Drawing area is the full width by the height minus the status bar, e.g. 1280 − 50 =
		// 1230.
		mDrawingWidth  = mScreenWidth;
        mDrawingHeight = mScreenHeight - mStatusbarHeight;
		
	}
	
	/**
	 * Unlike adaptDensity, the width tier replaces the cached density even when that density is
	 * higher. For example, 720 px wide with a cached 3.0 returns 2.0. Below 480 px the cached
	 * density is returned unchanged.
	 */
	public float getAdaptedDensity()
	{
		float density = getScreenDensity();
		float width = getScreenWidth();
		
		if (width >= WIDTH_XXH)
		{
			density = DENSITY_XXH;
		}
		else if (width >= WIDTH_XH)
		{
			density = DENSITY_XH;
		}
		else if (width >= WIDTH_H)
		{
			density = DENSITY_H;
		}
		
		return density;
	}
	
	/**
	 * 获取屏幕分辨率宽度
	 */
	public int getScreenWidth()
	{
		// If re-measuring also fails, zero is returned; the other getters below behave the same
		// way.
		if (mScreenWidth == 0)
		{
			updateDisplayMetrics();
		}
		return mScreenWidth;
	}

	/**
	 * 获取屏幕分辨率高度
	 */
	public int getScreenHeight()
	{
		if (mScreenHeight == 0)
		{
			updateDisplayMetrics();
		}
		return mScreenHeight;
	}

	/**
	 * 获取屏幕分辨率密度
	 */
	public float getScreenDensity()
	{
		if (mScreenDensity == 0)
		{
			updateDisplayMetrics();
		}
		return mScreenDensity;
	}
	
	/**
	 * 获取屏幕分辨率密度dpi
	 */
	public float getScreenDensityDpi()
	{
		if (mScreenDensityDpi == 0)
		{
			updateDisplayMetrics();
		}
		return mScreenDensityDpi;
	}
	
	/**
	 * 获取绘制区域的宽度
	 */
	public int getDrawingWidth()
	{
		if (mDrawingWidth == 0)
		{
			updateDisplayMetrics();
		}
		return mDrawingWidth;
	}

	/**
	 * 获取绘制区域的高度
	 */
	public int getDrawingHeight()
	{
		if (mDrawingHeight == 0)
		{
			updateDisplayMetrics();
		}
		return mDrawingHeight;
	}
	
	/**
	 * 获取状态栏的高度
	 */
	public int getStatusbarHeight()
	{
		if (mStatusbarHeight == 0)
		{
			updateDisplayMetrics();
		}
		return mStatusbarHeight;
	}
	
	/**
	 * 全屏显示时隐藏状态栏
	 * 
	 * @param activity
	 */
	public void hideStatusBar(Context activity)
	{
		// The context must be an Activity or the cast throws. FLAG_FORCE_NOT_FULLSCREEN overrides
		// FLAG_FULLSCREEN, so off the isMx3 path it is cleared to let fullscreen take effect.
		Window myWindow = ((Activity) activity).getWindow();
		myWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if(!PublicDeviceUtils.isMx3){
			myWindow.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

	}
	
	/**
	 * 显示状态栏
	 * 
	 * @param activity
	 */
	public void showStatusBar(Context activity)
	{
		Window myWindow = ((Activity) activity).getWindow();
		// This path drops fullscreen itself; the other path keeps FLAG_FULLSCREEN and adds
		// FLAG_FORCE_NOT_FULLSCREEN to override it.
		if(PublicDeviceUtils.isMx3){
			myWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			myWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
					WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		}
		else{
			myWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		
	}

	/**
	 * 获取当前Activity是否为全屏
	 * @param activity
	 */
	public boolean isWindowFullScreen(Context activity)
	{
		WindowManager.LayoutParams attrs = ((Activity) activity).getWindow().getAttributes();
		// Each branch reads the flag its matching show/hide path toggles. Off the isMx3 path, a
		// window with neither flag counts as fullscreen.
		if(PublicDeviceUtils.isMx3){
			
			if((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			if((attrs.flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) > 0){
				return false;
			}
			else{
				return true;
			}
		}

	}
	
    /**
     * 获取手机尺寸
     * @return 手机尺寸（单位都是英寸）
     */
	public double getScreenSize()
    {
        // Diagonal in inches is √((w/xdpi)² + (h/ydpi)²) using the real height, e.g. 1080/400 =
        // 2.7 and 1920/400 = 4.8 give √30.33 ≈ 5.5.
        double t_RetValue = 0D;
        double t_Squx = 0D;
        double t_Squy = 0D;
        double t_H = 0D;

        int width = 0;
        int height = 0;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if(wm.getDefaultDisplay()!=null){
        	wm.getDefaultDisplay().getMetrics(dm);
        }
        else
        {
        	return t_RetValue;
        }

        width = dm.widthPixels;
        height = getRealScreenHeight();

        t_Squx = Math.pow(width/dm.xdpi,2); //屏幕X轴的尺寸平方
        t_Squy = Math.pow(height/dm.ydpi,2); //屏幕Y轴的尺寸平方

        //由X轴与Y轴的尺寸求对角线的尺寸（英寸）
        t_H = Math.sqrt(t_Squx + t_Squy);
        t_RetValue = t_H;

        try {
            // Rounds to one decimal; if the default locale formats with a decimal comma,
            // parseDouble throws and the unrounded value is returned.
            DecimalFormat t_Df = new DecimalFormat( "#.#" );
            String t_Str = t_Df.format(t_H);
            t_RetValue = Double.parseDouble(t_Str);
        } catch (Exception e) {
        }

        return t_RetValue;
    }

	/**
	 * Starts from the cached height and, on HONEYCOMB_MR2 or later, replaces it with
	 * getRealMetrics invoked by reflection, which includes system bars. Any reflection failure is
	 * printed and keeps the cached height.
	 */
	public int getRealScreenHeight() {
		int height = getScreenHeight();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if(wm != null) {
            
        	display = wm.getDefaultDisplay();
        	DisplayMetrics realSize = new DisplayMetrics();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					display.getClass().getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, realSize);
					int realHeight = realSize.heightPixels;
					height = realHeight;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		return height;
	}
	
	/**
	 * 获取显示方向
	 * 返回0,1,2,3 分别对应Display.ROTATION_0,Display.ROTATION_90,Display.ROTATION_180,Display.ROTATION_270
	 */
	public int getScreenRotation() {
		// Read fresh on every call; nothing is cached.
		WindowManager mWindowMgr = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		return mWindowMgr.getDefaultDisplay().getRotation();
	}
	
	/**
	 * Rewrites only when density or dpi differs from the adapted pair (dpi = 160 × density).
	 * Returns true only if a rewrite happened and was confirmed.
	 */
	public static boolean adaptResources(Resources resources, Context context) {
		if (resources == null || context == null) {
			return false;
		}
		
		float adaptedDensity = getAdaptedDensity(context);
		float adaptedDensityDpi = getAdaptedDensityDpi(context);
		
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		if (displayMetrics.density != adaptedDensity
				|| displayMetrics.densityDpi != adaptedDensityDpi) {
			return adpatResources(resources, context, adaptedDensity,
					adaptedDensityDpi);
		}
		
		return false;
	}

	/**
	 * scaledDensity is set equal to density, so sp sizes then scale like dp. dpi is truncated to
	 * int. The metrics are re-read after updateConfiguration to confirm both values took effect.
	 */
	public static boolean adpatResources(Resources resources, Context context,
			float density, float dpi) {
		if (resources == null || context == null) {
			return false;
		}
		
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		displayMetrics.density = density;
		displayMetrics.scaledDensity = density;
		displayMetrics.densityDpi = (int) dpi;
		resources.updateConfiguration(null, displayMetrics);
		displayMetrics = resources.getDisplayMetrics();
		if (displayMetrics.density == density
				&& displayMetrics.densityDpi == dpi) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the shorter side so the result is the same in either orientation, e.g. 1920×1080 gives
	 * 1080 and density 3.0. Returns 0 without caching if the window manager or display is null.
	 */
	public static float getAdaptedDensity(Context context) {

		if (sAdaptedDensity <= 0) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (null == wm) {
				return sAdaptedDensity;
			}
			DisplayMetrics dm = new DisplayMetrics();
			Display display = wm.getDefaultDisplay();
			if (null == display) {
				return sAdaptedDensity;
			}
			display.getMetrics(dm);

			int sreenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			if (sreenWidth >= screenHeight) {
				sreenWidth = screenHeight;
			}

			sAdaptedDensity = adaptDensity(sreenWidth, dm.density);
		}
		return sAdaptedDensity;
	}
	
	public static float getAdaptedDensityDpi(Context context) {
		// 160 is the mdpi baseline, so 2.0 gives 320.
		return 160 * getAdaptedDensity(context);
	}

	/**
	 * The width tier is a floor and a higher reported density wins. For example, 1080 px at 2.75
	 * gives 3.0, and 720 px at 3.0 keeps 3.0. Below 480 px the tier is 0, so the reported density
	 * is returned.
	 */
	public static float adaptDensity(int screenWidth, float density) {
		
		float adaptedDensity = 0;
		if (screenWidth >= WIDTH_XXH) {
			adaptedDensity = DENSITY_XXH;
		} else if (screenWidth >= WIDTH_XH) {
			adaptedDensity = DENSITY_XH;
		} else if (screenWidth >= WIDTH_H) {
			adaptedDensity = DENSITY_H;
		}
		if (density > adaptedDensity) {
			adaptedDensity = density;			
		}
		return adaptedDensity;
	}
	
	/**
	 * Unlike adaptDensity, the tier replaces the dpi outright, e.g. 1080 px at 560 dpi gives 480.
	 * Below 480 px the reported dpi is kept.
	 */
	public static int adaptDensityDpi(int screenWidth, int dpi)
	{
		if (screenWidth >= WIDTH_XXH) {
			dpi = DisplayMetrics.DENSITY_XXHIGH;
		} else if (screenWidth >= WIDTH_XH) {
			dpi = DisplayMetrics.DENSITY_XHIGH;
		} else if (screenWidth >= WIDTH_H) {
			dpi = DisplayMetrics.DENSITY_HIGH;
		}
		
		return dpi;
	}
	

}
