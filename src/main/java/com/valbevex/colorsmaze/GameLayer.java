/*
 * Runs one level of a tilt maze on a cocos2d layer backed by a JBox2D world with zero initial
 * gravity. StartNewLevel draws the static picture through DrawHelper, then reads the same level
 * file again to build static wall bodies, dynamic ball bodies with sprites, and Hole records, and
 * schedules update. Nothing moves until the first touch sets play_fg; from then the accelerometer
 * feeds world gravity and update steps physics, snaps balls into free holes with distance joints,
 * releases them when pulled away, and ends the level when every hole's colour matches its held
 * ball. replaceScene then records progress in preferences and asks MainActivity for the next
 * level.
 */
package com.valbevex.colorsmaze;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.ColorLayer;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;
import org.cocos2d.utils.CCFormatter;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.joints.DistanceJointDef;
import org.jbox2d.dynamics.joints.JointEdge;

public class GameLayer extends Layer implements SensorEventListener,ContactListener
{
	Sensor mAccelerometer;
	SensorManager mSensorManager;
	ColorLayer fade_lr;
	CocosNode parent;
	CCSize winSize;
	MainActivity mContext;
	/**
	 * Defaults, then overwritten from the "key_play_snd" and "key_vibrate" preferences in the
	 * constructor; a failure reading them keeps true.
	 */
	boolean snd_fg=true;
	boolean vibro_fg=true;
	Vibrator vibe;
	int rotation,currentLevel;
	Vec2 acc_vec;
	ArrayList<Hole> holes;
	ArrayList<Ball> balls;
	World world;
	Label start_lb;
	/**
	 * already_vibrating is set before a vibration thread starts and cleared by that thread, so
	 * vibrations requested meanwhile are dropped.
	 */
	boolean play_fg,already_vibrating;
	SoundPool soundPool;
	String level_str;
	
	protected GameLayer(MainActivity context)
	{
		mContext=context;
		setIsTouchEnabled(true);
		acc_vec=new Vec2();
		holes=new ArrayList<Hole>();
		balls=new ArrayList<Ball>();
        rotation=((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		vibe=(Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	
 		play_fg=false;
 		snd_fg=true;
 		vibro_fg=true;

 		try 
 		{
 			snd_fg=mContext.mPreferences.getBoolean("key_play_snd", true);
			vibro_fg=mContext.mPreferences.getBoolean("key_vibrate", true);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}		
		
		Vec2 gravity = new Vec2(0.0f,0.0f);
		boolean doSleep=false;
		world =new World(gravity,doSleep);
		world.setContactListener(this);
		start_lb=Label.label(mContext.getString(R.string.str_tap_to_start),"",50);
		start_lb.setPosition(util.GAME_SCREEN_WIDTH/2,util.GAME_SCREEN_HEIGHT/2);
		addChild(start_lb,5);
		
		fade_lr=ColorLayer.node(new CCColor4B(0,0,0,255),util.GAME_SCREEN_WIDTH,util.GAME_SCREEN_HEIGHT);
		fade_lr.runAction(FadeOut.action(1));
 		addChild(fade_lr,10);

 		// update plays ids 1 and 2, relying on SoundPool numbering the hole and end samples in the
 		// order they are loaded here.
 		soundPool =new SoundPool(10, AudioManager.STREAM_MUSIC, 0); 
 		soundPool.load(mContext,R.raw.hole,1);
 		soundPool.load(mContext,R.raw.end,1);
	}
	public void update(float dt)
	{
		if(!play_fg)return;
		// Steps with 8 velocity and 2 position iterations, using the frame's dt as the time step.
		world.step(dt,8, 2);
		// level is finished when every hole holds a ball of its own color
		int all_filled=1;
		for(int i=0;i<holes.size();i++)
		{
			Hole h=holes.get(i);
			if (h.color!=h.connect_color)
			{
				all_filled=0;
			}
		}
		if(all_filled==1)
		{
			play_fg=false;
			fade_lr.runAction(FadeIn.action(1));
			// After one second, while fade_lr fades in, replaceScene is looked up by name, so that
			// public method must keep its name.
			runAction(Sequence.actions(DelayTime.action(1),CallFunc.action(this, "replaceScene")));
     		if(snd_fg)
    		{
    			soundPool.play(2, 0.5f, 0.5f, 0, 0, 1);
    		}
			return;
		}
		for(int i=0;i<balls.size();i++)
		{
			Ball b=balls.get(i);
			// Runs before the hole loop, which reads b.x and b.y for the distances.
			b.setPosition();
		}
		for(int i=0;i<holes.size();i++)
		{
			Hole h=holes.get(i);
			for(int j=0;j<balls.size();j++)
			{
				Ball b=balls.get(j);
				{
					float distance=(float) Math.sqrt(
						(h.x-b.x)*(h.x-b.x)+
						(h.y-b.y)*(h.y-b.y)); 
				
					if(h.body==null)
					{
						JointEdge jnt=b.body.getJointList();
						// A ball already held has a joint, so jnt==null keeps one ball from being
						// taken by two holes.
						if((distance<=util.BALL_SIZE)&&(jnt==null)&&(h.body==null))
						{
							h.body=b.body;
							h.connect_color=b.color;
							// The ball keeps 30% of its speed and is moved onto h.wc, then a
							// spring joint holds it there.
							b.body.setLinearVelocity(b.body.getLinearVelocity().mul(0.3f));
							b.body.setTransform(h.wc, 0.0f);
							connectToHole(b.body,h.wc);
				     		if(snd_fg)
				    		{
				    			soundPool.play(1, 0.5f, 0.5f, 0, 0, 1);
				    		}
				     		if(vibro_fg)
							{
								Vibrate(15);
							}
						}
					}
					else
					if(h.body==b.body)
					{
						// The release radius is 1.5 times the capture radius, so a ball caught at
						// distance BALL_SIZE must travel past 1.5*BALL_SIZE before it is let go,
						// which keeps it from toggling at the edge.
						if(distance>1.5f*util.BALL_SIZE)
						{
							disconnectFromHole(b.body);
							h.body=null;
							h.connect_color=0;
				     		if(vibro_fg)
							{
								Vibrate(5);
							}
						}
					}
				}
			}
		}
	}
	public void replaceScene()
	{
 		if(vibro_fg)
 		{
			Vibrate(30);
 		}
		// Progress is saved only when the new level exceeds the stored maximum (default 1); after
		// util.LEVELS_COUNT the game wraps to level 1 but the saved maximum stays.
		currentLevel++;
		int max=mContext.mPreferences.getInt(util.open_max_str,1);
		if(currentLevel>max)
		{
			util.openLevel=currentLevel;
			SharedPreferences.Editor ed=mContext.mPreferences.edit();
			ed.putInt(util.open_max_str,currentLevel);
			ed.commit();
		}
		if(currentLevel>util.LEVELS_COUNT)
		{
			currentLevel=1;
		}
     	mContext.startGame(currentLevel);	
	}
	void scaleToScreen(CocosNode clayer)
	{
		// scalinam spēli lai ietilptu jebkura izmera ekranos
		float scale_x=winSize.width/util.GAME_SCREEN_WIDTH;
		float scale_y=winSize.height / util.GAME_SCREEN_HEIGHT;
		// Scales x and y separately, stretching to the window; with a window twice
		// util.GAME_SCREEN_WIDTH wide, scale_x is 2 and the x offset is (2W-W)/2*2 = W.
		clayer.setPosition((winSize.width-util.GAME_SCREEN_WIDTH)/2*scale_x,(winSize.height-util.GAME_SCREEN_HEIGHT)/2*scale_y);
		clayer.setScaleX(scale_x);
		clayer.setScaleY(scale_y);
	}

    @Override
    public void onExit() 
    {
  		// The fade layer is made opaque black before removeAllChildren, and the sensor and
  		// SoundPool are released so nothing runs after exit.
  		fade_lr.setOpacity(255);
  		fade_lr.setColor(new CCColor3B(0,0,0));
  		fade_lr.setVisible(true);
  		if(mSensorManager!=null)
  		{
  			mSensorManager.unregisterListener(this);
  		}
  		stopAllActions();
  		removeAllChildren(true);
  		soundPool.release();
  		super.onExit();
    }

	@Override
	public void onEnter() 
	{
		super.onEnter();
		// winSize is set here and is needed by scaleToScreen and convertToWorld, so those must not
		// run before onEnter.
		winSize=Director.sharedDirector().winSize();
		parent=getParent();
 		scaleToScreen(this);
 		mSensorManager=(SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer=mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this,mAccelerometer ,SensorManager.SENSOR_DELAY_NORMAL);		
	}

	CCPoint convertToWorld(float x,float y)
	{
		// Flips window y (measured from the top) into the layer's upward y and divides by the
		// layer's scale.
		return CCPoint.ccp(x/getScaleX(), (winSize.height-y)/getScaleY());
	}
	
	boolean pointOnSprite(Sprite sp, CCPoint point)
	{
		float width=sp.getWidth()/2;
		float height=sp.getHeight()/2;
		float pos_x=sp.getPositionX();
		float pos_y=sp.getPositionY();
		// Treats the sprite position as its centre; a point exactly on an edge counts as outside.
		if(
			(point.x>pos_x-width)&&
			(point.x<pos_x+width)&&
			(point.y>pos_y-height)&&
			(point.y<pos_y+height)
		)
			return true;
		return false;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		// Only the first touch matters: it starts the simulation and removes the "tap to start"
		// label; later touches change nothing.
		if(!play_fg)
		{
			play_fg=true;
			removeChild(start_lb, true);
		}
		return true;		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	void Vibrate(final int time)
	{
		// Also checks vibro_fg, so calls from beginContact obey the preference too.
		if(!already_vibrating&&vibro_fg)
		{
			already_vibrating=true;
			new Thread(new Runnable()  
			{
				public void run()
				{
					vibe.vibrate(time);
					GameLayer.this.already_vibrating=false;
				}
			}).start();
		}
	}
    void StartNewLevel(int level)
    {
        // nolasam no faila ob'ektus :)
    	Sprite sp=Sprite.sprite(mContext.helper.drawLevel(level, util.GAME_SCREEN_WIDTH,util.GAME_SCREEN_HEIGHT,1));
    	sp.setPosition(util.GAME_SCREEN_WIDTH/2,util.GAME_SCREEN_HEIGHT/2);
    	addChild(sp);
		play_fg=false;
		try 
		{
    		level_str="lv/level"+level+".txt";
			InputStream istr=mContext.getAssets().open(level_str);
			BufferedReader br = new BufferedReader(new InputStreamReader(istr),50000);
			String strLine;
			while ((strLine = br.readLine()) != null ) 
			 {
				// create objects
		    	if(strLine.startsWith("bx"))
		    	{
		    		RectF rcf=util.parseRectFStr(br.readLine());
		    		// File y is used as is, since cocos2d and Box2D both have y upwards; the rect
		    		// is rebuilt as origin (left, top) with size right-left by bottom-top.
		    		addBox(CCRect.make(rcf.left,rcf.top,rcf.right-rcf.left,rcf.bottom-rcf.top));
		    	}
				if(strLine.startsWith("ball"))
				{
					Vec2 vec=util.parseFloatStr(br.readLine());
		    		int col=util.parseInteger(br.readLine());
		    		addBall(CCPoint.make(vec.x,vec.y),col);
				}
		    	if(strLine.startsWith("hole"))
		    	{
					Vec2 vec=util.parseFloatStr(br.readLine());
		    		int col=util.parseInteger(br.readLine());
		    		addHoles(CCPoint.make(vec.x,vec.y),col);
		    	}
			 }
			br.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}  
		// update only starts running here, and still returns early until a touch sets play_fg.
		schedule("update");
    }
    void addBall(CCPoint pos,int color_idx)
    {
    	// sfera
		Sprite ball=Sprite.sprite(new CCFormatter().format("img/ball%d.png",color_idx+1));
		ball.setPosition(pos.x,pos.y);
		this.addChild(ball,2);
		
		BodyDef ballBodyDef = new BodyDef();
		ballBodyDef.type = BodyType.DYNAMIC;
		// Sleep is off so a resting ball still reacts when tilting changes world gravity.
		ballBodyDef.allowSleep=false;
		// Pixel positions become world units by dividing by util.PTM_RATIO; the radius below is
		// already in world units.
		ballBodyDef.position = new Vec2(pos.x/util.PTM_RATIO,pos.y/util.PTM_RATIO);
		ballBodyDef.fixedRotation=true;
		Body ballBody = world.createBody(ballBodyDef);
		
		CircleShape circle = new CircleShape();
		circle.m_radius = 0.1f;		
		FixtureDef ballShapeDef = new FixtureDef();
		ballShapeDef.shape= circle;
		ballShapeDef.density= 5.0f;
		ballShapeDef.friction= 0.3f;
		ballShapeDef.restitution = 0.2f;
		ballBody.createFixture(ballShapeDef);
		// The sprite is stored on the body as user data.
		ballBody.setUserData(ball);
		
		Ball b=new Ball(ball,ballBody,color_idx);
		balls.add(b);	
    }
    void addBox(CCRect rect)
    {
		// For left 100, right 300, top 40, bottom 60 the centre is (200, 50); setAsBox takes half
		// extents, here 100 and 10 before dividing by util.PTM_RATIO.
		float posx=rect.origin.x+rect.size.width/2;
		float posy=rect.origin.y+rect.size.height/2;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.STATIC;
		bodyDef.position = new Vec2(posx/util.PTM_RATIO, posy/util.PTM_RATIO);
		Body body = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(rect.size.width/2/util.PTM_RATIO, rect.size.height/2/util.PTM_RATIO);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 5.0f;
		fixtureDef.friction = 0.3f;
		fixtureDef.restitution = 0.2f;
		body.createFixture(fixtureDef);
    }
    void addHoles(CCPoint pos,int color_idx)
    {
		Hole h=new Hole(pos.x,pos.y,color_idx);
		holes.add(h);
    }
	@Override
	public void onSensorChanged(SensorEvent event) 
	{
    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
    	{
    		// In ROTATION_90 the device axes are swapped onto screen axes; every other rotation
    		// uses the default mapping. The reading is scaled by 1.5 to become world gravity.
    		if(rotation==Surface.ROTATION_90)
        	{
        		acc_vec.x=event.values[1]*1.5f;
        		acc_vec.y=-event.values[0]*1.5f;
        	}
        	else
        	{
        		acc_vec.x=-event.values[0]*1.5f;
        		acc_vec.y=-event.values[1]*1.5f;
        	}
            world.setGravity(acc_vec);
    	}
		
	}

	@Override
	public void beginContact(Contact contact) 
	{
		// Adds both bodies' speeds (a static wall contributes 0); for 3.2 and 1.5 the sum 4.7
		// gives a 4 ms vibration, capped at 25 ms.
		float speed=contact.m_fixtureA.m_body.getLinearVelocity().length();
		speed=speed+contact.m_fixtureB.m_body.getLinearVelocity().length();
		if(speed>1.0f)
		{
			int time=(int)speed;
			if(time>25)
				time=25;
			Vibrate(time);
		}
	}

	@Override
	public void endContact(Contact contact)
	{
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {}
	
	public void disconnectFromHole(Body b)
	{
		// Uses the ball's first joint, which is the one connectToHole made; its bodyB is that
		// joint's anchor body, removed along with it.
		JointEdge jnt=b.getJointList();
		if(jnt!=null)
		{
			world.destroyJoint(jnt.joint);
			world.destroyBody(jnt.joint.m_bodyB);
		}
	}
	public void connectToHole(Body b,Vec2 hole_pos)
	{
		// A default BodyDef is static, so the anchor body stays put at the hole.
		BodyDef bd=new BodyDef();
		bd.position.set(hole_pos);
		Body ground=world.createBody(bd);
		DistanceJointDef jd=new DistanceJointDef();
		// Both anchors are the hole position, and the ball was just moved there, so the rest
		// length is zero; the soft spring (1.15 Hz, damping 0.8) still lets strong tilt pull the
		// ball out for update to release.
		jd.initialize(b, ground, hole_pos, hole_pos);
		jd.collideConnected=false;
		jd.dampingRatio=0.8f;
		jd.frequencyHz=1.15f;
		world.createJoint(jd);
	}	
}
