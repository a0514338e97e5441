/*
 * Each draw samples the animation at the shared animation clock and applies the resulting matrix
 * to the drawable inside a saved canvas state, so nothing else drawn on that canvas is moved.
 */
package com.velrofen.entertainment.hammerfist;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws a drawable moved by an animation's transformation at the current animation time.
 */
public class AnimateDrawable {
	private Drawable mDrawable;
	private Animation mAnimation;
	/**
	 * Reused by every draw; getTransformation overwrites it each time.
	 */
	private Transformation mTransformation = new Transformation();

	public AnimateDrawable(Drawable drawable, Animation animation) {
		mDrawable = drawable;
		mAnimation = animation;
	}

	public void draw(Canvas canvas) {
		int saveCount = canvas.save();
		mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
		canvas.concat(mTransformation.getMatrix());
		mDrawable.draw(canvas);
		// Restoring to the count saved above drops the concatenated matrix before the caller draws
		// anything else.
		canvas.restoreToCount(saveCount);
	}
}
