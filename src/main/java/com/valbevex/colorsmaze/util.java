/*
 * Holds static state and helpers shared across the game: level and geometry constants, the
 * unlocked-level count, the ad-time key, the context set by MainActivity, and parsers for
 * level-data strings.
 */
package com.valbevex.colorsmaze;

import android.content.Context;
import android.graphics.RectF;

import org.jbox2d.common.Vec2;

public class util {

	public static int BALL_SIZE = 35; 
	public static int PTM_RATIO = 350;
	public static int GAME_SCREEN_WIDTH = 960;
	public static int GAME_SCREEN_HEIGHT = 640;			
	
	/**
	 * The number of unlocked levels, loaded from preferences by MainActivity.
	 */
	static int openLevel = 1;
	public static String open_max_str = "OPEN_LEVEL_KEY";
	
	public static final int LEVELS_COUNT = 72;
	
	final static int[] ball_colors = {0xFFEE448B,0xFF6FAB37,0xFF68B2CC,0xFFFCCF54,0xFFF05E29,0xFF494949};
	
	static boolean loadingBitmapFG;
	
	public static float sc = 2.0f;
	
	static Context context;
	
	static String KEY_AD_TIME = "KEY_AD_TIME";
	
	/**
	 * util.context must be set first. At 480 dpi, 90 dp becomes 270 px.
	 */
	public static float convertDpToPixel(float dp){
		
	    return dp * (context.getResources().getDisplayMetrics().densityDpi/160f);
	}
	
	// coordinates are stored as "y x"
	public static Vec2 parseFloatStr(String str) {
		  
		  Vec2 pt;
		  
		  try {
			  
			  String[] xy = str.split(" ");		  			  
			  pt = new Vec2(sc*Float.parseFloat(xy[1]), sc*Float.parseFloat(xy[0]));
			  
		  }catch(Exception e) {
			  
			  pt = new Vec2(0,0);
		  }
		  
		  return pt;
	}
	 
	 /**
	  * Tokens are used in the order 1, 0, 3, 2: with sc 2, "1 2 3 4" gives left 4, top 2, right 8,
	  * bottom 6. Fewer than four tokens gives an empty rect.
	  */
	 public static RectF parseRectFStr(String str) {
		  
		  RectF rect;
		  
		  try {
			  
			  String[] xy = str.split(" ");		  			  
			  rect = new RectF(sc*Float.parseFloat(xy[1]), sc*Float.parseFloat(xy[0]), sc*Float.parseFloat(xy[3]), sc*Float.parseFloat(xy[2]));
			  
		  }catch(Exception e) {
			  
			  rect = new RectF();    
		  }
		  
		  return rect;    
	}
	  
	  public static int parseInteger(String str) {
		  
		  int res = 0;
			 
		  try {

		    // decode accepts hex and octal forms: "0x1F" gives 31 and "010" gives 8. Any failure,
		    // including null, returns 0.
		    res = Integer.decode(str);
			    
		  } catch (Exception e) {

		    e.printStackTrace();
		    res = 0;
		  }
		  
		  return res;
	  }
}
