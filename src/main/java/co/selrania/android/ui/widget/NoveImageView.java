/*
 * An ImageView whose sizing is adjusted by a FeatureAspectRatio helper created along with the
 * view. onMeasure measures normally, then passes the same specs to the helper. onCallOnMeasure
 * calls the superclass measurement directly, so a helper calling it does not re-enter this class's
 * onMeasure.
 */
package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NoveImageView extends ImageView implements
		FeatureAspectRatio.AspectRatioView {

	private final FeatureAspectRatio mFeatureAspectRatio =
			new FeatureAspectRatio(this);

	public NoveImageView(Context context) {
		// Each constructor chains to the three-argument one, so attributes are always loaded.
		this(context, null);
	}

	public NoveImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoveImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Field initializers run before this body, so the helper already exists when the
		// attributes are read.
		mFeatureAspectRatio.loadFromAttributes(attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mFeatureAspectRatio.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onCallOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This skips the aspect-ratio step and only measures as a plain ImageView.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public float getAspectRatio() {
		return mFeatureAspectRatio.getAspectRatio();
	}

	public void setAspectRatio(float aspectRatio) {
		mFeatureAspectRatio.setAspectRatio(aspectRatio);
	}

	/**
	 * @return the dominant measurement used to apply the aspect ratio
	 */
	public int getDominantMeasurement() {
		return mFeatureAspectRatio.getDominantMeasurement();
	}

	/**
	 * @param measurement
	 *            the dominant measurement used to apply the aspect ratio
	 */
	public void setDominantMeasurement(int measurement) {
		mFeatureAspectRatio.setDominantMeasurement(measurement);
	}
}
