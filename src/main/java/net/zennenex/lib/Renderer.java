/*
 * Keeps drawable objects in ordered level lists and paints them onto a surface canvas each frame.
 * Callers queue objects with add and remove, and the queues are only folded into the level lists
 * by applyChanges, which render calls once it has a canvas. render then paints the optional
 * background stretched over the whole canvas, followed by every level from index 0 upward, so
 * objects on higher levels appear above lower ones.
 */
package net.zennenex.lib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

public class Renderer implements Serializable {
	public final static int DEFAULT_LEVELS = 6;
	public final static int DEFAULT_NO_OBJECTS = 30;
	
	/**
	 * store objects to be rendered, one list per level
	 */
	 private ArrayList<ArrayList<RendererObject>> renderer;

	/**
	 * store dynamic objects that still have changes to apply next time render is called
	 */
	private ArrayList<RendererObject> additions;
	private ArrayList<RendererObject> deletions;

	 /**
	  * Number of level lists built by reset; get_renderer_level must return 0 to levels minus one,
	  * or applyChanges throws.
	  */
	 private int levels;
	
	/**
	 * Background, drawn before all levels; not serialized
	 */
	 private transient Drawable background;
	
	 /**
	  * An object that can be drawn by the renderer on a given level
	  */
	 public interface RendererObject {
		 public void render(Canvas canvas);
		 public int get_renderer_level();
	 }
	 
	 public Renderer() {
		 this.levels = DEFAULT_LEVELS;
		 reset();
	 }
	
	 public Renderer(int levels) {
		 this.levels = levels;
		 reset();
	 }
	 
	 /**
	  * Builds empty queues and one list per level; with levels of 0 no list exists, so any queued
	  * object makes applyChanges throw.
	  */
	 private void reset() {
		additions = new ArrayList<RendererObject>(DEFAULT_NO_OBJECTS);
		deletions = new ArrayList<RendererObject>(DEFAULT_NO_OBJECTS);
		this.renderer = new ArrayList<ArrayList<RendererObject>>(levels);
		for (int i=0; i<levels; ++i) {
			renderer.add(new ArrayList<RendererObject>(DEFAULT_NO_OBJECTS));
		}
	 }
	 
	 public void clear() {
		  additions.clear();
		  int size = renderer.size();
		  ArrayList<RendererObject> arrayList;
		  for (int i=0; i<size; ++i) {
			  arrayList = renderer.get(i);
			  arrayList.clear();
		  }
		  deletions.clear();
	 }
	 
	 public void add(RendererObject obj) 
	 {
		additions.add(obj);
	 }
	 
	 public void remove(RendererObject obj) 
	 {
		deletions.add(obj);
	 }
	 
	 /**
	  * Additions run before deletions, so an object added and removed in the same frame ends up
	  * absent; remove takes out only the first equal entry, so an object added twice still appears
	  * once after one remove.
	  */
	 public void applyChanges() {
		 int size = additions.size();
		 RendererObject obj;
		 int level;
		 for (int i=0; i<size; ++i) {
			 obj = additions.get(i);
			 level = obj.get_renderer_level();
			 renderer.get(level).add(obj);
		 }
		 additions.clear();
		 
		 size = deletions.size();
		 for (int i=0; i<size; ++i) {
			 obj = deletions.get(i);
			 level = obj.get_renderer_level();
			 renderer.get(level).remove(obj);
		 }
		 deletions.clear();
	 }
	 
	 public void setBackground(Drawable background) {
		 this.background = background;
	 }
	 
	 public void render()
	 {
	    Canvas canvas = BaseGame.holder.lockCanvas();
	    // Without a canvas the frame is skipped and queued changes wait for the next render that
	    // gets one.
	    if(canvas != null) {
		     applyChanges(); 
		     
		     if (null != background) {
		    	 background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		    	 background.draw(canvas);
		     }
		     
		     ArrayList<RendererObject> arrayList;
			 int level_size = renderer.size();
			 for (int i=0; i<level_size; ++i) {
				 arrayList = renderer.get(i);
				 int size = arrayList.size();
				 for (int j=0; j<size; ++j) {
					 RendererObject obj = arrayList.get(j);
					 obj.render(canvas);
				 }
			 }
			 
		     BaseGame.holder.unlockCanvasAndPost(canvas);
	    }
	 
	 }
	 
}
