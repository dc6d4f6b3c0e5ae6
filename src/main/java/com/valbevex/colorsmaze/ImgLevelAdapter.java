/*
 * Supplies one grid cell per level, LEVELS_COUNT in all. Each cell is an ImageView whose thumbnail
 * ImageDownloader renders in the background.
 */
package com.valbevex.colorsmaze;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImgLevelAdapter extends BaseAdapter {

	ImageDownloader imageDownloader;

    public ImgLevelAdapter(DrawHelper helper) {

    	imageDownloader = new ImageDownloader(helper);
    }

    @Override
    public int getCount() {
        return util.LEVELS_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ImageView img_view = null;
    	
    	// A recycled cell keeps its size and scale settings, so only new cells need them. The
    	// 150x100 dp cell is larger than the 90x60 dp thumbnail, and FIT_CENTER scales the
    	// thumbnail to fit.
    	if (convertView == null) {
    		
    		img_view = new ImageView(parent.getContext());
    		
    		img_view.setLayoutParams(new AbsListView.LayoutParams((int)util.convertDpToPixel(150), (int)util.convertDpToPixel(100)));
    		img_view.setAdjustViewBounds(false);
    		img_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    		
    	} else {
    		
    		img_view = (ImageView) convertView;
    	}
    	
    	// Grid positions start at 0 and levels at 1, so position 0 shows level 1.
    	imageDownloader.download(position+1, img_view);
    	    	
    	return img_view;
    }
    
}
