/*
 * Draws level thumbnails into ImageViews on a background thread, so a grid can fill while it
 * scrolls. download puts a placeholder drawable into the view that points at the running task, so
 * a later request for the same view can find that task and either keep it or cancel it. The
 * background step calls DrawHelper.drawLevel through downloadBitmap. The result is applied only if
 * the view still holds that same task. Each draw clears the shared util.loadingBitmapFG flag.
 */
package com.valbevex.colorsmaze;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageDownloader {
	
	DrawHelper helper;
	Context context;

	public ImageDownloader(DrawHelper hlp) {
		
		helper = hlp;
		
		util.loadingBitmapFG = false;
		
	}
	
	public void download(int level,ImageView imageView) {
		
		context = imageView.getContext();
		
        // A new task starts only when the view has no task already running for this level.
        if (cancelPotentialDownload(level, imageView)) {
            BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
            DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
            // The placeholder must be in the view before execute, because getBitmapDownloaderTask
            // and onPostExecute find the task through it.
            imageView.setImageDrawable(downloadedDrawable);
            task.execute(level);
        }
    }
	
	/**
	 * Returns true when the caller should start a task. If the view holds a level-5 task, a
	 * request for level 7 cancels it and returns true, while a request for 5 returns false. A task
	 * whose level is still null has not reached doInBackground yet, so it is cancelled even for
	 * the same level.
	 */
	private static boolean cancelPotentialDownload(Integer level, ImageView imageView) {
        BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            Integer taskLevel = bitmapDownloaderTask.level;
            if ((taskLevel == null) || (!taskLevel.equals(level))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same level is already being drawn.
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Returns null for a null view, for a view showing a finished bitmap, or once the weak task
	 * reference has been cleared.
	 */
	private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

    /**
     * Runs on the background thread and renders at 90x60 dp in pixels. On OutOfMemoryError it
     * returns null, so no image is set.
     */
    public Bitmap downloadBitmap(Integer level) {
    	
    	Bitmap bmp = null;
    	
    	try {
			
    		int width = (int) util.convertDpToPixel(90);
    		int height = (int) util.convertDpToPixel(60);    		
    		bmp = helper.drawLevel(level,width, height,0);
    		
		} catch (OutOfMemoryError e) {
			
			util.loadingBitmapFG = false;
			return null;
		}
    	
    	util.loadingBitmapFG = false;
    	
        return bmp;
        
    }
    
    class BitmapDownloaderTask extends AsyncTask<Integer, Void, Bitmap> {
        private Integer level;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
        	
            // The level is only assigned here, so until this point the task reports a null level.
            level = params[0];
            return downloadBitmap(level);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                
                // A recycled view now holds another task, or a null view yields null, so a stale
                // bitmap is never applied.
                if (this == bitmapDownloaderTask && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
    
    static class DownloadedDrawable extends BitmapDrawable {
        private WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            super();
            bitmapDownloaderTaskReference =
                new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
}
