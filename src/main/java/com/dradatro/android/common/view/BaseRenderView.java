/*
 * Renders a subclass's layout off screen into a bitmap on a background HandlerThread, then hands
 * back either the bitmap or the Uri of a cached file made from it. Each request creates a
 * GetBitmapTask with its own thread. execute posts one message to that thread, and getBitmap
 * inflates, loads, binds, measures, lays out and draws the view. The result is posted to a handler
 * on the main looper, which quits the thread and calls the stored callback at most once.
 * Subclasses supply the layout resource and fill it in through load and bind, and renders lock on
 * the view.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.common.util.events.ui.SharingImageGeneratedEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRenderView extends FrameLayout
{
	public static final String TAG = "BaseRenderView";

	public BaseRenderView(Context context)
	{
		this(context, null);
	}

	public BaseRenderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BaseRenderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void getCachedBitmapUriAsync(int width, int height, final CallbacksUri callbacks)
	{
		new GetBitmapTask(this, width, height, callbacks).execute();
	}

	public void getCachedBitmapUriAsyncByEvent(int width, int height)
	{
		new GetBitmapTask(this, width, height, new CallbacksUri()
		{
			@Override
			public void onSuccess(final Uri uri)
			{
				// The event is posted as sticky, so a subscriber that registers after the render
				// still receives the Uri.
				EventBus.getDefault().postSticky(new SharingImageGeneratedEvent(uri));
			}
		}).execute();
	}

	public void getBitmapAsync(int width, int height, final Callbacks callbacks)
	{
		new GetBitmapTask(this, width, height, callbacks).execute();
	}

	public abstract int getLayoutResId();

	public abstract void load();

	/**
	 * getBitmap inflates getLayoutResId into this view first, then calls load, then bind.
	 */
	public abstract void bind(final View mainView);

	public interface Callbacks
	{
		public void onSuccess(final Bitmap bitmap);
	}

	public interface CallbacksUri
	{
		public void onSuccess(final Uri bitmapUri);
	}

	/**
	 * Holds one render request. The constructor used decides uriOnly, and uriOnly decides whether
	 * the background step sends back a Bitmap or a cached file Uri.
	 */
	private class GetBitmapTask
	{
		private final BaseRenderView renderView;
		private final int width;
		private final int height;
		private final boolean uriOnly;

		protected Handler.Callback backgroundCallback = new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message message)
			{
				Bitmap bitmap = getBitmap();

				Message returnMessage = Message.obtain();
				returnMessage.what = 0;
				// In Uri mode the bitmap is cached as a file on the background thread, and only
				// the resulting Uri is sent to the main thread.
				returnMessage.obj = uriOnly
									? SharingActivity.cacheBitmapAsFile(bitmap, getContext())
									: bitmap;
				foregroundHandler.sendMessage(returnMessage);

				return true;
			}
		};

		protected Handler.Callback foregroundCallback = new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message message)
			{
				// Each task owns its thread, so the thread is stopped as soon as the single result
				// arrives.
				backgroundThread.quit();

				if (message.obj instanceof Bitmap)
				{
					Bitmap returnedBitmap = (Bitmap) message.obj;
					if (callbacks != null)
					{
						callbacks.onSuccess(returnedBitmap);
						// Clearing the callback limits delivery to once. A bitmap that arrives
						// with no callback left is recycled instead.
						callbacks = null;
					}
					else
					{
						returnedBitmap.recycle();
					}
				}
				else if (message.obj instanceof Uri)
				{
					if (uriCallbacks != null)
					{

						uriCallbacks.onSuccess((Uri) message.obj);
						uriCallbacks = null;
					}
				}

				return true;
			}
		};

		private volatile CallbacksUri uriCallbacks;
		private volatile Callbacks callbacks;
		/**
		 * These fields are set on the creating thread and read from the background and main
		 * threads, which is why they are volatile.
		 */
		private volatile Handler foregroundHandler;

		private final HandlerThread backgroundThread;
		private final Handler backgroundHandler;

		private GetBitmapTask(BaseRenderView renderView, int width, int height, boolean uriMode)
		{
			this.renderView = renderView;
			this.width = width;
			this.height = height;
			this.uriOnly = uriMode;

			// This handler is created before the thread starts, so the background callback always
			// has a handler to post its result to.
			this.foregroundHandler = new Handler(Looper.getMainLooper(), foregroundCallback);

			this.backgroundThread = new HandlerThread(TAG);
			this.backgroundThread.start();
			this.backgroundHandler = new Handler(backgroundThread.getLooper(), backgroundCallback);
		}

		public GetBitmapTask(BaseRenderView renderView, int width, int height, Callbacks callbacks)
		{
			this(renderView, width, height, false);
			this.callbacks = callbacks;
		}

		public GetBitmapTask(BaseRenderView renderView, int width, int height, CallbacksUri uriCallbacks)
		{
			this(renderView, width, height, true);
			this.uriCallbacks = uriCallbacks;
		}

		public void execute()
		{
			backgroundHandler.sendEmptyMessage(0);
		}

		private Bitmap getBitmap()
		{
			// Locking on the view stops two tasks from inflating and drawing into the same view at
			// the same time.
			synchronized (renderView)
			{
				// With attachToRoot true, inflate returns renderView itself, so bind receives the
				// render view. Earlier copies of the layout are removed first.
				renderView.removeAllViews();
				View child = LayoutInflater.from(getContext()).inflate(renderView.getLayoutResId(), renderView, true);

				renderView.load();
				renderView.bind(child);

				BaseRenderView.this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				// need to fit width, height is auto if no exact height is given
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.EXACTLY);
				// A height of 0 or less lets the content choose its own height. For example, width
				// 1080 with height 0 gives a bitmap 1080 wide and as tall as the content measures.
				int heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
						height <= 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
				BaseRenderView.this.measure(widthMeasureSpec, heightMeasureSpec);

				BaseRenderView.this.layout(0, 0, BaseRenderView.this.getMeasuredWidth(),
						BaseRenderView.this.getMeasuredHeight());

				// The bitmap takes the measured size, not the requested one, and ARGB_8888 keeps
				// transparency.
				Bitmap bitmap = Bitmap.createBitmap(BaseRenderView.this.getMeasuredWidth(),
						BaseRenderView.this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				BaseRenderView.this.draw(canvas);

				return bitmap;
			}
		}

	}
}
