package com.valbevex.colorsmaze;

import org.cocos2d.nodes.Sprite;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class Ball
{
	Sprite sp;
	Body body;
	int color;
	float x,y;
	public Ball(Sprite s,Body b,int c)
	{
		sp=s;
		body=b;
		// Shifted by one so a ball of index 0 never matches the 0 that GameLayer stores in an
		// empty hole.
		color=c+1;
	}
	public void setPosition()
	{
		// slow the ball down and move the sprite to the physics body position
		body.setLinearVelocity(body.getLinearVelocity().mul(0.98f));
		Vec2 vec=body.getPosition();
		x=vec.x*util.PTM_RATIO;
		y=vec.y*util.PTM_RATIO;
        sp.setPosition(x,y);
	}
}
