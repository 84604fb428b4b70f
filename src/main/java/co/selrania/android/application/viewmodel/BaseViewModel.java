package co.selrania.android.application.viewmodel;

import android.os.Handler;
import android.os.Looper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base View Model Class used and extended by all View Models (Screen Models)
 */
public abstract class BaseViewModel {

	/**
	 * Notifies subscribed listeners, when Activity Indicator should be
	 * switched on or off (call setIsBusy on View Model to switch it on/off)
	 */
	public static final String KEY_BUSY = "isBusy";
	/**
	 * transient keeps the listener support out of Java serialization of the view model.
	 */
	protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private boolean mIsBusy = false;
	private Handler mHandler;

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(property, listener);
	}
	
	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(property, listener);
	}

	public void firePropertyChanged(String property, Object object) {
		// A null old value makes PropertyChangeSupport always deliver the event, because it only
		// drops events whose old and new values are equal and non-null.
		firePropertyChanged(property, null, object);
	}
	
	/**
	 * Listeners always run on the main thread. Off the main thread the event is posted, so it
	 * arrives later and after the caller returns.
	 */
	public void firePropertyChangedOnMain(final String property, final Object object) {
		if (isMainThread()) {
			firePropertyChanged(property, object);
		} else {
			checkHandler();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					firePropertyChanged(property, object);
				}
			});	
		}
	}	
	
	/**
	 * Same as the two-argument variant, but passes the old value through. If both values are equal
	 * and non-null, the event is dropped.
	 */
	public void firePropertyChangedOnMain(final String property, final Object oldObject, final Object object) {
		if (isMainThread()) {
			firePropertyChanged(property, oldObject, object);
		} else {
			checkHandler();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					firePropertyChanged(property, oldObject, object);
				}
			});	
		}
	}
	
	private boolean isMainThread() {		
		// A thread without a Looper gets null here, so it never counts as main.
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	public void firePropertyChanged(String property, Object oldObject, Object object) {
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, property, oldObject, object));
	}

	/**
	 * Lazily creates the handler used to post events to the main thread
	 */
	private void checkHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
	}
	
	/**
	 * Switches "busy" state to on or off and notifies KEY_BUSY listeners
	 * when the state changes.
	 * 
	 * @param isBusy the new busy state
	 */
	public void setIsBusy(boolean isBusy) {
		// Fires only on a real change, and synchronously on the calling thread rather than through
		// the main-thread variant.
		if (mIsBusy != isBusy) {
			mIsBusy = isBusy;
			firePropertyChanged(KEY_BUSY, mIsBusy);
		}
	}

	/**
	 * 
	 * @return Get "isBusy" from the View Model, if asynchronous operations are running
	 */
	public boolean isBusy() {
		return mIsBusy;
	}

	/**
	 * This method is optional - meant to be overridden to perform cleanup if needed
	 */
	public void clean() {

	}
}
