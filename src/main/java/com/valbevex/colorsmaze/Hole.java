/*
 * Holds one hole's screen position and its color shifted up by one, plus that position divided by
 * PTM_RATIO into physics-world units.
 */
package com.valbevex.colorsmaze;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class Hole {
	
	int color;
	float x,y;
	int connect_color;
	Body body;
	Vec2 wc;	
	
	public Hole(float hx,float hy,int hcolor) {
		
		this.x = hx;
		this.y = hy;
		this.color = hcolor+1;
		body = null;
		
		wc = new Vec2(x/util.PTM_RATIO,y/util.PTM_RATIO);		
	}
}
