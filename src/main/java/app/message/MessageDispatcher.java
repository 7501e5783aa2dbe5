package app.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * This class is an dispatcher for Android messages. Messages posted within the
 * application will be dispatched to this class. Messages can be obtained from
 * the listener.
 *
 */
public class MessageDispatcher extends Handler {

	public Vector<MessageDispatcher.MessageListener> listeners = new Vector<MessageDispatcher.MessageListener>();

	/**
	 * Singleton Pattern with Lazy-loaded Instance
	 *
	 */
	public static class InstanceHolder
	{
		public static final MessageDispatcher instance = new MessageDispatcher();
		
		public static MessageDispatcher getInstance()
		{
			return instance;
		}
	}
		
	public final static String TAG = MessageDispatcher.class.getSimpleName();
	
	/**
	 * Interface for listeners for any implementation that wants to listen to message events.
	 *
	 */
	public interface MessageListener
	{
		void onMessage(Message msg);
	}

	/**
	 * Constructor, bound to the main looper.
	 * 
	 */
	public MessageDispatcher() {
		super(Looper.getMainLooper());
		Log.e(TAG, StringDecryptor.decrypt(new byte[]{}, 118));
		
	}
	
	/**
	 * Return the shared instance of MessageDispatcher
	 */
	public static MessageDispatcher getDispatcher() {
	    return InstanceHolder.getInstance();
	}
	
	/**
	 * Return the number of listeners within this dispatcher
	 */
	public synchronized int getListenerCount()
	{
		return listeners.size();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// check if there are active listeners for this dispatcher,
		// if not then return immediately
		if (getListenerCount() <= 0) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, 191));
			return;
		}

		notifyListeners(msg);
	}

	public final void notifyListeners(Message msg) {
		Object[] listenerList = listeners.toArray();
		
		// traverse the list of listeners backwards so the most
		// recently added listener is notified first
		for (int i = listenerList.length - 1; i >= 0; i--) {
			((MessageDispatcher.MessageListener)listenerList[i]).onMessage(msg);
		}
	}

}
