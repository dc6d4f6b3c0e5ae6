/*
 * Loads ball, hole, background and wall textures from the app assets once and keeps the paints
 * that draw them; drawLevel then renders a level text file onto a new bitmap. The level file is a
 * sequence of keyword lines ("ball", "hole", "bx"), each followed by a coordinate line and, for
 * balls and holes, a colour index line. With num_fg equal to 0 the picture also shows the balls
 * and a level number (or "???" plus an overlay for levels above util.openLevel); with any other
 * value only holes and walls are drawn.
 */
package com.valbevex.colorsmaze;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jbox2d.common.Vec2;

public class DrawHelper
{
	Context mContext; 	
	Bitmap hole_texture;
	Paint paint,mPaint,ballPaint,bgPaint,wallPaint,conturPaint;
	/**
	 * Indexed by the colour index read from a level file, so that index must be 0..5 to pick
	 * ball1.png..ball6.png.
	 */
	Bitmap [] balls_bmp=new Bitmap [6];
	Shader bgShader,wallShader;

	Bitmap end_texture;
        
	public DrawHelper(Context context)
	{
        mContext=context;
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.WHITE);
        mPaint=new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        ballPaint=new Paint();
    	ballPaint.setFilterBitmap(true);
    	ballPaint.setAntiAlias(true);
    	bgPaint=new Paint();
    	bgPaint.setFilterBitmap(true);
    	bgPaint.setAntiAlias(true);
    	wallPaint=new Paint();
    	wallPaint.setFilterBitmap(true);
    	wallPaint.setAntiAlias(true);
    	conturPaint=new Paint();
    	conturPaint.setFilterBitmap(true);
    	conturPaint.setAntiAlias(true);
    	conturPaint.setColor(Color.BLACK);
    	conturPaint.setStyle(Paint.Style.STROKE);
    	// Outline width is util.convertDpToPixel(1), drawn over each wall rectangle.
    	conturPaint.setStrokeWidth(util.convertDpToPixel(1));
    	conturPaint.setStrokeJoin(Paint.Join.ROUND);
    	
		// lauzam teksturas
		try 
		{
			InputStream istr;
			istr = mContext.getAssets().open("img/ball1.png");
        	balls_bmp[0]=BitmapFactory.decodeStream(istr);
        	istr.close();
			istr = mContext.getAssets().open("img/ball2.png");
        	balls_bmp[1]=BitmapFactory.decodeStream(istr);
        	istr.close();
			istr = mContext.getAssets().open("img/ball3.png");
        	balls_bmp[2]=BitmapFactory.decodeStream(istr);
        	istr.close();
			istr = mContext.getAssets().open("img/ball4.png");
        	balls_bmp[3]=BitmapFactory.decodeStream(istr);
        	istr.close();
			istr = mContext.getAssets().open("img/ball5.png");
        	balls_bmp[4]=BitmapFactory.decodeStream(istr);
        	istr.close();
			istr = mContext.getAssets().open("img/ball6.png");
        	balls_bmp[5]=BitmapFactory.decodeStream(istr);
        	istr.close();
			istr = mContext.getAssets().open("img/hole.png");
        	hole_texture=BitmapFactory.decodeStream(istr);
        	istr.close();
			
	        istr=mContext.getAssets().open("img/bg.jpg");
	        Bitmap tmp=BitmapFactory.decodeStream(istr);
	        istr.close();
	    	// REPEAT on both axes lets drawPaint in drawLevel tile the background over the whole
	    	// canvas, whatever its size.
	    	bgShader=new BitmapShader(tmp,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
	    	bgPaint.setShader(bgShader);

	        istr=mContext.getAssets().open("img/tx.jpg");
	        tmp=BitmapFactory.decodeStream(istr);
	        istr.close();
	    	wallShader=new BitmapShader(tmp,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
	    	wallPaint.setShader(wallShader);
		}
		catch (Exception e) 
		{
			e.printStackTrace();		
		} 
	}
	
	/**
	 * Returns null if the level asset can't be opened or read; on success the bitmap is exactly
	 * scr_w by scr_h pixels.
	 */
	Bitmap drawLevel(Integer level,int scr_w,int scr_h,int num_fg)
	{
		Bitmap bmp=Bitmap.createBitmap(scr_w,scr_h, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bmp);
		canvas.save();
		// Both axes use the width ratio so the level keeps its aspect; a bitmap half as wide as
		// util.GAME_SCREEN_WIDTH is drawn at scale 0.5 and all coordinates below stay in game
		// units.
		float scale_x=(float)canvas.getWidth()/util.GAME_SCREEN_WIDTH;
		canvas.scale(scale_x, scale_x);

		canvas.drawPaint(bgPaint);
		try
		{
			String levelName="lv/level"+level+".txt";
			InputStream istr=mContext.getAssets().open(levelName);
			BufferedReader br = new BufferedReader(new InputStreamReader(istr),50000);
			String strLine;
			// When num_fg is non-zero, "ball" blocks are not consumed here, so their coordinate
			// and colour lines are read as ordinary lines and skipped only because they don't
			// begin with a keyword.
			while ((strLine = br.readLine()) != null ) 
			{
				// draw objects
				if((num_fg==0)&&strLine.startsWith("ball"))
				{
					Vec2 vec=util.parseFloatStr(br.readLine());
					// File y grows upwards while canvas y grows downwards, so y becomes
					// util.GAME_SCREEN_HEIGHT minus y; the square of side 2*BALL_SIZE is centred
					// on that point.
					Vec2 vec1=new Vec2(vec.x,util.GAME_SCREEN_HEIGHT-vec.y);
					int col=util.parseInteger(br.readLine());
					RectF rt=new RectF();
					rt.left=vec1.x-util.BALL_SIZE;
					rt.right=vec1.x+util.BALL_SIZE;
					rt.top=vec1.y-util.BALL_SIZE;
					rt.bottom=vec1.y+util.BALL_SIZE;
	                canvas.drawBitmap(balls_bmp[col], null,rt,ballPaint);
				}
				if(strLine.startsWith("hole"))
				{
					Vec2 vec=util.parseFloatStr(br.readLine());
					Vec2 vec1=new Vec2(vec.x,util.GAME_SCREEN_HEIGHT-vec.y);
					int col=util.parseInteger(br.readLine());
					RectF rt=new RectF();
					rt.left=vec1.x-util.BALL_SIZE;
					rt.right=vec1.x+util.BALL_SIZE;
					rt.top=vec1.y-util.BALL_SIZE;
					rt.bottom=vec1.y+util.BALL_SIZE;
	                canvas.drawBitmap(hole_texture, null, rt,ballPaint);				
		            mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor(util.ball_colors[col]);
					// A filled circle of 0.3*BALL_SIZE radius in the hole's colour
					// (util.ball_colors[col]) marks which ball colour belongs in it.
					canvas.drawCircle(vec1.x,vec1.y, util.BALL_SIZE*0.3f, mPaint);
				}
				if(strLine.startsWith("bx"))
				{
					RectF rcf=util.parseRectFStr(br.readLine());
		            // Only top and bottom are flipped; left and right are already in canvas x.
		            rcf.top=util.GAME_SCREEN_HEIGHT-rcf.top;
		            rcf.bottom=util.GAME_SCREEN_HEIGHT-rcf.bottom;
		            canvas.drawRect(rcf,wallPaint);
		            canvas.drawRect(rcf, conturPaint);
				}
			}
			br.close();

			if(num_fg==0)
			{
				if(level>util.openLevel)
				{
					paint.setTextSize(200);
					canvas.drawText("???", 480, 460, paint);
					// Painted after the text, so the colour covers the whole bitmap including the
					// "???".
					canvas.drawColor(0xAAAAAAAA);
				}
				else
				{
					paint.setTextSize(150);
					canvas.drawText(level+"", 480, 460, paint);
				}
			}
			canvas.restore();
			return bmp;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
