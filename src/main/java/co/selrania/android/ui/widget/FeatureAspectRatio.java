package co.selrania.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import co.selrania.android.library.ui.R;

/**
 * Keeps a view at a fixed aspect ratio (width / height): the dominant measurement keeps the size
 * that normal measuring gave it and the other one follows from the ratio. A ratio of 0 or less
 * leaves measuring alone.
 */
public class FeatureAspectRatio {

	public static final int MEASUREMENT_WIDTH = 0;
	public static final int MEASUREMENT_HEIGHT = 1;

	/**
	 * A view that uses this feature. View already implements everything but onCallOnMeasure,
	 * which must run the view's superclass onMeasure with the given specs.
	 */
	public interface AspectRatioView {
		Context getContext();

		int getMeasuredWidth();

		int getMeasuredHeight();

		void requestLayout();

		void onCallOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
	}

	private final AspectRatioView mView;
	private float mAspectRatio = 0f;
	private int mDominantMeasurement = MEASUREMENT_WIDTH;

	public FeatureAspectRatio(AspectRatioView view) {
		mView = view;
	}

	public void loadFromAttributes(AttributeSet attrs, int defStyle) {
		TypedArray a = mView.getContext().obtainStyledAttributes(attrs, R.styleable.FeatureAspectRatio, defStyle, 0);
		try {
			mAspectRatio = a.getFloat(R.styleable.FeatureAspectRatio_aspectRatio, mAspectRatio);
			mDominantMeasurement = a.getInt(R.styleable.FeatureAspectRatio_dominantMeasurement, mDominantMeasurement);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Call after the view's normal onMeasure.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAspectRatio <= 0f) {
			return;
		}
		int width = mView.getMeasuredWidth();
		int height = mView.getMeasuredHeight();
		if (mDominantMeasurement == MEASUREMENT_HEIGHT) {
			width = Math.round(height * mAspectRatio);
		} else {
			height = Math.round(width / mAspectRatio);
		}
		mView.onCallOnMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
	}

	public float getAspectRatio() {
		return mAspectRatio;
	}

	public void setAspectRatio(float aspectRatio) {
		mAspectRatio = aspectRatio;
		mView.requestLayout();
	}

	public int getDominantMeasurement() {
		return mDominantMeasurement;
	}

	public void setDominantMeasurement(int measurement) {
		mDominantMeasurement = measurement;
		mView.requestLayout();
	}
}
