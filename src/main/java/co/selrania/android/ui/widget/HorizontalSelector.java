/*
 * A horizontal picker that shows each adapter view at half the widget's width, with a blank spacer
 * a quarter of the width wide at each end, so the selected element sits centered. Touch events go
 * first to a GestureDetector, whose single-tap handler steps one element left or right. Otherwise
 * onTouch drags the content by hand and, on release, snaps to an element boundary. onLayout sizes
 * the children and keeps reposting itself until their laid-out widths match; only then does it
 * apply the index stored by setSelection. Every selection path ends in onSelection, which clamps
 * the index and notifies the listener.
 */
package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalSelector extends HorizontalScrollView
		implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private GestureDetector mGestureDetector;
	private int mElementWidth = 0;
	private int mComponentWidth = 0;
	/**
	 * Last x seen during a drag. The value -1 means no drag is in progress, and ACTION_MOVE is
	 * then ignored.
	 */
	private float mTouchHistoryX = -1;
	/**
	 * X at ACTION_DOWN. On release it is compared with the last x to tell which way the finger
	 * moved.
	 */
	private float mTouchFirstX = -1;
	private LinearLayout mElementWrapper;
	/**
	 * Set only once every adapter child's laid-out width equals mElementWidth. setSelection and
	 * the retry loop in onLayout both depend on it.
	 */
	private boolean mChildViewsHaveCorrectWidth = false;
	/**
	 * Index to scroll to once layout succeeds. onSelection also writes it, so a later layout pass
	 * keeps the current selection.
	 */
	private int mIndexAfterLayout = 0;
	private HorizontalSelectorAdapter mAdapter = null;
	/**
	 * Cleared at the start of recreateChildViews and set at its end. onLayout rebuilds the views
	 * whenever it is false.
	 */
	private boolean mViewsUpdated = false;
	private HorizontalSelectorListener mListener = null;
	private int mSelectedIndex = 0;
	private View mPaddingLeft;
	private View mPaddingRight;

	public HorizontalSelector(Context context) {
		super(context);
		__construct();
	}

	public HorizontalSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		__construct();
	}

	public HorizontalSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		__construct();
	}

	private void __construct() {
		// The listener is this view, so onSingleTapUp below receives the taps.
		mGestureDetector = new GestureDetector(this);
		setOnTouchListener(this);
		setHorizontalScrollBarEnabled(false);

		mElementWrapper = new LinearLayout(getContext());
		mElementWrapper.setOrientation(LinearLayout.HORIZONTAL);
		mElementWrapper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The wrapper is the scroll view's only child, and it holds every element and both
		// spacers.
		addView(mElementWrapper);
	}

	public interface HorizontalSelectorListener {
		public void onSelectionChanged(int selectedIndex);
	}

	public void setListener(HorizontalSelectorListener listener) {
		mListener = listener;
	}

	public HorizontalSelectorListener getListener() {
		return mListener;
	}

	public interface HorizontalSelectorAdapter {
		public int getCount();

		public View getView(int index, ViewGroup parent);
	}

	/**
	 * Sets the adapter to be used and rebuilds the child views.
	 * 
	 * @param adapter
	 *            the adapter supplying the elements, or null
	 */
	public void setAdapter(HorizontalSelectorAdapter adapter) {
		mAdapter = adapter;
		invalidateData();
	}

	/**
	 * @return the current adapter (or null)
	 */
	public HorizontalSelectorAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * If the data changes in the underlying adapter, call this method to
	 * rebuild the child views of the HorizontalSelector.
	 */
	public void invalidateData() {
		recreateChildViews();

		// Force a layout, which will size the rebuilt views.
		onLayout(true, 0, 0, 0, 0);
	}

	/**
	 * Moves the selection to a given index in the contents. If the child views
	 * don't have their final width yet, the index is stored and applied after
	 * the next layout pass.
	 * 
	 * @param indexToBecomeCurrent
	 *            the index of the field to select
	 */
	public void setSelection(int indexToBecomeCurrent) {
		if (!mChildViewsHaveCorrectWidth) {
			mIndexAfterLayout = indexToBecomeCurrent;
		} else {
			// Offset index × element width centers that element. For example, a 400 px widget
			// gives 200 px elements, and index 3 scrolls to 600.
			scrollTo(mElementWidth * indexToBecomeCurrent, 0);
			onSelection(indexToBecomeCurrent);
		}
	}

	/**
	 * Removes and adds all views to the wrapper view.
	 */
	private void recreateChildViews() {
		mViewsUpdated = false;
		if (mElementWrapper != null) {
			mElementWrapper.removeAllViews();
			// removeAllViews also dropped the spacers, so these references are cleared; otherwise
			// onLayout could skip resizing real elements that compare equal to a stale spacer.
			mPaddingLeft = null;
			mPaddingRight = null;
			if (mAdapter != null) {
				int count = mAdapter.getCount();
				for (int i = 0; i < count; i++) {
					mElementWrapper.addView(mAdapter.getView(i, mElementWrapper));
				}
			}
			mViewsUpdated = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int w = getWidth();
		if (w != 0) {
			mComponentWidth = w;

			// The fading edge is as wide as a spacer.
			setFadingEdgeLength(mComponentWidth / 4);

			if(getChildCount() != 0 && mElementWrapper != null) {
				if (!mViewsUpdated) {
					recreateChildViews();
				}

				// For example, a 720 px widget gives 360 px elements and 180 px spacers.
				mElementWidth = mComponentWidth / 2;

				mChildViewsHaveCorrectWidth = true;
				int count = mElementWrapper.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = mElementWrapper.getChildAt(i);
					if (child != null && !child.equals(mPaddingLeft) && !child.equals(mPaddingRight)) {
						child.setLayoutParams(new LinearLayout.LayoutParams(mElementWidth, ViewGroup.LayoutParams.MATCH_PARENT));
						// getWidth reflects the previous layout pass, so freshly added or resized
						// views report false here until a later pass has laid them out.
						mChildViewsHaveCorrectWidth &= (mElementWidth == child.getWidth());
					}
				}

				if(mPaddingLeft != null) {
					mElementWrapper.removeView(mPaddingLeft);
				}

				if(mPaddingRight != null) {
					mElementWrapper.removeView(mPaddingRight);
				}

				// The spacers are rebuilt on every pass at half an element's width. The left one
				// goes to index 0 and the right one is appended, so element i starts at i ×
				// mElementWidth plus one spacer width.
				LinearLayout.LayoutParams paramsPadding = new LinearLayout.LayoutParams(mElementWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT);
				mPaddingLeft = new View(getContext());
				mPaddingLeft.setLayoutParams(paramsPadding);
				mElementWrapper.addView(mPaddingLeft, 0, paramsPadding);

				mPaddingRight = new View(getContext());
				mPaddingRight.setLayoutParams(paramsPadding);
				mElementWrapper.addView(mPaddingRight, paramsPadding);
			}
		}

		if (!mChildViewsHaveCorrectWidth) {
			// Retry loop: a background thread waits 500 ms, then posts onLayout back to the UI
			// thread. This repeats on each pass until the widths match; it also repeats while
			// getWidth is still 0.
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (Throwable t) {
					}

					post(new Runnable() {
						@Override
						public void run() {
							onLayout(true, 0, 0, 0, 0);
						}
					});
				}
			}.start();
		} else {
			scrollTo(mIndexAfterLayout * mElementWidth, 0);
			onSelection(mIndexAfterLayout);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector consumes only taps in the outer zones. Those taps skip the manual drag and
		// snap handling.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchHistoryX = event.getX();
				mTouchFirstX = mTouchHistoryX;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				int scrollX = getScrollX();
				// mComponentWidth / 2 equals mElementWidth, so remainder is the distance past the
				// last element boundary.
				int remainder = scrollX % (mComponentWidth / 2);
				if (remainder != 0) {
					// A finger moving right snaps back unless the content is more than 75% past
					// the boundary; a finger moving left snaps forward unless it is under 25%
					// past. For example, with width 200, scrollX 650 and a leftward drag,
					// remainder 50 is not under 50, so the index is (650+150+5)/200 = 4 and the
					// view scrolls 150 to reach 800.
					boolean scrollBack = mTouchFirstX < mTouchHistoryX; // if true, smooth scroll back
					if (scrollBack) {
						if (remainder < 0.75f * mElementWidth) {
							onSelection((scrollX - remainder + 5) / (mComponentWidth / 2));
							smoothScrollBy(-remainder, 0);
						} else {
							onSelection((scrollX + mElementWidth - remainder + 5) / (mComponentWidth / 2));
							smoothScrollBy(mElementWidth - remainder, 0);
						}
					} else {
						if (remainder < 0.25f * mElementWidth) {
							onSelection((scrollX - remainder + 5) / (mComponentWidth / 2));
							smoothScrollBy(-remainder, 0);
						} else {
							onSelection((scrollX + mElementWidth - remainder + 5) / (mComponentWidth / 2));
							smoothScrollBy(mElementWidth - remainder, 0);
						}
					}
				} else {
					onSelection((scrollX + 5) / (mComponentWidth / 2));
				}

				mTouchHistoryX = -1;
			// No break above: release falls through with mTouchHistoryX at -1, so the move step
			// below is skipped.
			case MotionEvent.ACTION_MOVE:
				if (mTouchHistoryX != -1) {
					// The drag is scaled by 1/1.5: a 30 px finger move scrolls the content 20 px
					// the opposite way.
					scrollBy((int) -((event.getX() - mTouchHistoryX) / 1.5f), 0);
					mTouchHistoryX = event.getX();
				}
				break;
			default:
				break;
		}

		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		float positionX = event.getX();
		// Taps left of 3/8 of the width step back and taps right of 5/8 step forward. For example,
		// with an 800 px widget these are below 300 and above 500. The middle zone returns false,
		// and onTouch handles that tap.
		if (positionX < mComponentWidth * 3 / 8) {
			onSelection(Math.round((getScrollX() - mElementWidth + 5) / (mComponentWidth / 2f)));
			smoothScrollBy(-mElementWidth, 0);
			return true;
		} else if (positionX > mComponentWidth * 5 / 8) {
			onSelection(Math.round((getScrollX() + mElementWidth + 5) / (mComponentWidth / 2f)));
			smoothScrollBy(mElementWidth, 0);
			return true;
		}

		return false;
	}

	private void onSelection(int selectedIndex) {
		// The index is clamped to the last element, or to 0 without an adapter. Negative indexes
		// are dropped. The listener, if set, hears of each change.
		int biggestIndex = Math.min(selectedIndex, mAdapter == null ? 0 : mAdapter.getCount() - 1);

		// Repeating the current index triggers no callback. Updating mIndexAfterLayout makes the
		// next layout pass scroll to this selection.
		if (biggestIndex != mSelectedIndex && biggestIndex >= 0) {
			mSelectedIndex = mIndexAfterLayout = biggestIndex;
			if (mListener != null) {
				mListener.onSelectionChanged(mSelectedIndex);
			}
		}
	}
}
