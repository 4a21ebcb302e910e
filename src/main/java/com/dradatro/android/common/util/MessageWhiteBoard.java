/*
 * Queues plain-text and HTML messages in one shared instance and shows them one at a time. Text
 * messages appear in a non-cancelable alert dialog, and HTML messages open a viewer activity with
 * the url passed as an extra. Producers call putMessage, putHtmlMessage or addMessage, which
 * append to the shared list and notify the optional listener. A screen then calls showMessages,
 * which removes the head and shows it on the UI thread. Each OK click moves the next queued
 * message into the same dialog, until the list is empty and control passes to the queue callback.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dradatro.android.common.R;
import com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener;
import com.dradatro.android.common.focusQueue.FocusQueue;
import com.dradatro.android.common.ui.activities.MessageWhiteBoardActivity;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.ui.layout.DradatroAlertDialog;
import com.dradatro.android.logging.Logger;

import java.util.LinkedList;
import java.util.List;

public class MessageWhiteBoard {

	private static final String TAG = "MessageWhiteBoard";
	/**
	 * Created on the first getInstance call and then returned to every caller, so the list,
	 * listener and dialog below are shared process-wide state.
	 */
	private static MessageWhiteBoard instance;

	/**
	 * Used as a FIFO queue: addMessage appends at the end, and showMessages and the OK handlers
	 * remove index 0.
	 */
	private final List<AbstractMessage> messages = new LinkedList<AbstractMessage>();
	/**
	 * Holds at most one listener; setOnMessagesListener replaces any earlier one.
	 */
	private MessageWhiteBoardListener listener;
	/**
	 * The dialog of the current showing round, or null when none is active; showMessages tests it
	 * as a guard and reset clears it.
	 */
	private DradatroAlertDialog dialog;

	public static MessageWhiteBoard getInstance() {
		if (instance == null) {
			instance = new MessageWhiteBoard();
		}
		return instance;
	}

	private MessageWhiteBoard() {
		super();
	}

	/**
	 * puts a plain text message on the message whiteboard
	 * @param title the header of the dialog
	 * @param message the message you want to display
	 */
	public void putMessage(final String title, final String message) {
		// A null or empty body is dropped silently; a null title is accepted because
		// AbstractMessage stores it as "".
		if (message != null && !message.equals(""))
			addMessage(new PlainTextMessage(title, message));
	}

	/**
	 * puts a plain text message and a url on the message whiteboard
	 * @param context not used
	 * @param title the header of the dialog
	 * @param message the message you want to display
	 * @param openUrlButton the button displays text and opens the url on click
	 * @param url the url to which you want to navigate
	 * @param image optional image shown in the dialog
	 */
	public void putMessage(final Context context, final String title, final String message, final String openUrlButton, final String url, final Drawable image) {
		// Unlike the two-argument overload, the title must also be non-empty. Button label, url
		// and image may be null; without both label and url the dialog gets no neutral button.
		if (!StringUtil.isNullOrEmpty(title) && !StringUtil.isNullOrEmpty(message)){
			final PlainTextMessage m = new PlainTextMessage(title, message, openUrlButton, url,image);
			addMessage(m);
		}
	}

	/**
	 * puts an html site url on the message whiteboard
	 * @param title the header of the message
	 * @param url the url to the html site
	 */
	public void putHtmlMessage(final String title, final String url) {
		// Only the url is checked, so a null title is allowed and becomes "".
		if(!StringUtil.isNullOrEmpty(url)){
			addMessage(new HtmlMessage(title, url));
		}
	}

	/**
	 * Puts a new message to the messages queue.
	 * @param message - the message to queue
	 */
	public void addMessage(final AbstractMessage message) {
		// The listener is notified after appending, so inside onMessageAdded hasMassagesToShow
		// already returns true.
		messages.add(message);
		if (this.listener != null) {
			this.listener.onMessageAdded();
		}
	}

	/**
	 * Shows the queued messages using the default MessageWhiteBoardActivity for html messages
	 */
	public void showMessages(Activity activity, FocusQueue.FocusQueueCallbackListener focusCallbackListener) {
		// Delegates with the default viewer activity, reporting progress through the FocusQueue
		// callback.
		showMessages(activity, MessageWhiteBoardActivity.class, focusCallbackListener);
	}

    /**
     * Shows the queued messages using the default MessageWhiteBoardActivity for html messages
     */
    public void showMessages(Activity activity, CallbackExecutionListener callbackExecutionListener) {
        // Delegates with the default viewer activity, reporting progress through the queue
        // execution callback.
        showMessages(activity, MessageWhiteBoardActivity.class, callbackExecutionListener);
    }

    /**
     * With an empty queue the callback's nextQueueItem is called right away, so a caller can
     * always hand control here without checking first.
     */
    public void showMessages(final Activity activity, final Class<? extends MessageWhiteBoardActivity> targetActivity, CallbackExecutionListener callbackExecutionListener) {
        if (messages.isEmpty()) {
            // no more messages to show, consider MessageWhiteBoard done and pass control to next in queue
            if (callbackExecutionListener != null){
                callbackExecutionListener.nextQueueItem();
            }
        } else {
            // A new round starts only when no dialog exists or the existing one is not showing.
            // Otherwise the call only logs and leaves the queue untouched, so messages wait for a
            // later call.
            if (dialog == null || (dialog.getDialog() != null && !dialog.getDialog().isShowing())) {

                // The head is removed here, before the UI-thread runnable runs, so the runnable
                // shows exactly this message.
                final AbstractMessage message = messages.remove(0);

                // This handler chains the rounds: it passes itself as `this` to pushDialog, so
                // every following dialog page gets the same OK behaviour.
                final DradatroAlertDialog.PositiveButtonClickListener okButtonListener = new DradatroAlertDialog.PositiveButtonClickListener() {

                    @Override
                    public void onClicked(DradatroAlertDialog dialog) {

                        // An empty queue at click time means the message on screen was the last.
                        // For example, with three queued: run shows the first, click 1 pushes the
                        // second, click 2 pushes the third, and click 3 finishes.
                        if (messages.isEmpty()) {
                            Dialogs.dismissDialog(activity, dialog.getDialog());
                            // Clearing the dialog reference lets the guard above pass on the next
                            // showMessages call, so a later batch starts a new round.
                            reset();
                            if (listener != null) {
                                listener.onMessagesShown();
                            }

                            // all messages displayed, consider MessageWhiteBoard done and pass control
                            if (callbackExecutionListener != null){
                                callbackExecutionListener.nextQueueItem();
                            }

                        } else {
                            // The next message either reuses the open dialog through pushDialog
                            // (text) or launches the target activity (HTML).
                            AbstractMessage msg = messages.remove(0);
                            if (msg instanceof PlainTextMessage) {
                                final PlainTextMessage message = (PlainTextMessage) msg;
                                DradatroAlertDialog.NeutralButtonClickListener actionListener = null;
                                // A neutral button is added only when both the label and the url
                                // are non-empty, the same rule openUrlListener applies.
                                if (!StringUtil.isNullOrEmpty(message.actionName) && !StringUtil.isNullOrEmpty(message.actionUrl)) {
                                    final String actionUrl = message.actionUrl;
                                    actionListener = new DradatroAlertDialog.NeutralButtonClickListener() {
                                        @Override
                                        public void onClicked(DradatroAlertDialog dialog) {
                                            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                                            activity.startActivity(i);
                                        }
                                    };
                                }
                                dialog.pushDialog(msg.title, message.body, activity.getString(R.string.ok), null, message.actionName,
                                        0, this, null, actionListener);
                                
                                if (message.image != null) {
                                    dialog.setDialogImage(message.image);
                                }
                            } else {
                                // Any message that is not plain text is treated as HtmlMessage,
                                // the only other subclass of AbstractMessage.
                                final HtmlMessage htmlMessage = (HtmlMessage) msg;
                                final Intent i = new Intent(activity, targetActivity);
                                // The target activity receives the page address under the "url"
                                // extra key.
                                i.putExtra("url", htmlMessage.url);
                                activity.startActivity(i);
                                activity.overridePendingTransition(R.anim.slide_in_message_whiteboard, R.anim.delay_message_whiteboard);
                            }
                        }
                    }
                };

                // Dialog creation and activity starts run through runOnUiThread, which runs at
                // once when already on the UI thread and posts otherwise.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (message instanceof PlainTextMessage) {
                            dialog = new DradatroAlertDialog(activity);
                            final PlainTextMessage msg = (PlainTextMessage) message;
                            dialog.createDialog(msg.title, msg.body, activity.getString(R.string.ok), null, msg.actionName, 0, okButtonListener, null, openUrlListener(activity, msg));
                            // Cancel and back are both disabled, so only the OK button can advance
                            // the queue.
                            dialog.setCancelable(false);
                            dialog.setBackPossible(false);
                            dialog.setCallbackExecutionListener(callbackExecutionListener);
                            if (msg.image != null) {
                            	dialog.setDialogImage(msg.image);
                            }
                            Dialogs.showDialog(activity, dialog.getDialog());
                        } else {
                            final HtmlMessage htmlMessage = (HtmlMessage) message;
                            final Intent i = new Intent(activity, targetActivity);
                            i.putExtra("url", htmlMessage.url);
                            // An HTML head needs no dialog, so control is handed back right after
                            // launch; any remaining messages stay queued for a later showMessages
                            // call.
                            activity.startActivityForResult(i, 8126);

                            // no need to show anything, passing control right back
                            if (callbackExecutionListener != null){
                                callbackExecutionListener.nextQueueItem();
                            }
                            activity.overridePendingTransition(R.anim.slide_in_message_whiteboard, R.anim.delay_message_whiteboard);

                        }
                    }
                });
            } else {
                Logger.d(TAG, "MessageWhiteBoard::showMessages, dialog already created");
            }
        }
    }



    /**
     * Follows the same flow as the CallbackExecutionListener overload, but reports through
     * FocusQueue: loseFocus(true) when the queue is finished, loseFocus(false) after launching an
     * HTML head.
     */
    public void showMessages(final Activity activity, final Class<? extends MessageWhiteBoardActivity> targetActivity, FocusQueue.FocusQueueCallbackListener focusCallbackListener) {

		if (messages.isEmpty()) {
			// no more messages to show, consider MessageWhiteBoard done and pass control to next in queue
			if (focusCallbackListener != null){
				focusCallbackListener.loseFocus(true);
			}
		} else {
			if (dialog == null || (dialog.getDialog() != null && !dialog.getDialog().isShowing())) {

				final AbstractMessage message = messages.remove(0);

				final DradatroAlertDialog.PositiveButtonClickListener okButtonListener = new DradatroAlertDialog.PositiveButtonClickListener() {

					@Override
					public void onClicked(DradatroAlertDialog dialog) {

						if (messages.isEmpty()) {
							Dialogs.dismissDialog(activity, dialog.getDialog());
							reset();
                            if (listener != null) {
                                listener.onMessagesShown();
                            }

							// all messages displayed, consider MessageWhiteBoard done and pass control
							if (focusCallbackListener != null){
								focusCallbackListener.loseFocus(true);
							}

						} else {
							AbstractMessage msg = messages.remove(0);
							if (msg instanceof PlainTextMessage) {
								final PlainTextMessage message = (PlainTextMessage) msg;
								DradatroAlertDialog.NeutralButtonClickListener actionListener = null;
								if (!StringUtil.isNullOrEmpty(message.actionName) && !StringUtil.isNullOrEmpty(message.actionUrl)) {
									final String actionUrl = message.actionUrl;
									actionListener = new DradatroAlertDialog.NeutralButtonClickListener() {
										@Override
										public void onClicked(DradatroAlertDialog dialog) {
											final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
											activity.startActivity(i);
										}
									};
								}
								dialog.pushDialog(msg.title, message.body, activity.getString(R.string.ok), null, message.actionName,
										0, this, null, actionListener);
								
								if (message.image != null) {
									dialog.setDialogImage(message.image);
								}
							} else {
								final HtmlMessage htmlMessage = (HtmlMessage) msg;
								final Intent i = new Intent(activity, targetActivity);
								i.putExtra("url", htmlMessage.url);
								activity.startActivity(i);
								activity.overridePendingTransition(R.anim.slide_in_message_whiteboard, R.anim.delay_message_whiteboard);
							}
						}
					}
				};

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (message instanceof PlainTextMessage) {
							dialog = new DradatroAlertDialog(activity);
							final PlainTextMessage msg = (PlainTextMessage) message;
							dialog.createDialog(msg.title, msg.body, activity.getString(R.string.ok), null, msg.actionName, 0, okButtonListener, null, openUrlListener(activity, msg));
							dialog.setCancelable(false);
							dialog.setBackPossible(false);
							dialog.setFocusCallbackListener(focusCallbackListener);
							if (msg.image != null) {
								dialog.setDialogImage(msg.image);
							}
							Dialogs.showDialog(activity, dialog.getDialog());
						} else {
							final HtmlMessage htmlMessage = (HtmlMessage) message;
							final Intent i = new Intent(activity, targetActivity);
							i.putExtra("url", htmlMessage.url);
							activity.startActivityForResult(i, 8126);

							// no need to show anything, passing control right back
							if (focusCallbackListener != null){
								// Passes false here, while the empty-queue and last-click paths
								// pass true.
								focusCallbackListener.loseFocus(false);
							}
							activity.overridePendingTransition(R.anim.slide_in_message_whiteboard, R.anim.delay_message_whiteboard);

						}
					}
				});
			} else {
				Logger.d(TAG, "MessageWhiteBoard::showMessages, dialog already created");
			}
		}
	}

	/**
	 * Opens the message's url with ACTION_VIEW; null when its label or url is empty.
	 */
	private DradatroAlertDialog.NeutralButtonClickListener openUrlListener(final Activity activity, final PlainTextMessage msg) {
		// Returns null when either the label or the url is empty, so the dialog shows no neutral
		// action.
		if (StringUtil.isNullOrEmpty(msg.actionName) || StringUtil.isNullOrEmpty(msg.actionUrl)) {
			return null;
		}
		return new DradatroAlertDialog.NeutralButtonClickListener() {
			@Override
			public void onClicked(DradatroAlertDialog dialog) {
				// The url is read from the message on each click and opened with ACTION_VIEW.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.actionUrl)));
			}
		};
	}

	/**
	 * Called once the last message is acknowledged; drops the dialog reference and empties any
	 * pending messages.
	 */
	private void reset() {
		dialog = null;
		if (messages != null) {
			messages.clear();
		}
	}

	/**
	 * Counts only messages still waiting; one already removed and on screen does not count.
	 */
	public boolean hasMassagesToShow() {
		return !messages.isEmpty();
	}

	/**
	 * This Listener is intended to inform any GUI component about corresponding
	 * changes in the Message Queue.
	 */
	public interface MessageWhiteBoardListener {

		void onMessageAdded();

		void onMessagesShown();
	}

	public void setOnMessagesListener(final MessageWhiteBoardListener listener) {
		this.listener = listener;
	}

	// ==============[ PRIVATE CLASSES ]=============================================================

	private abstract class AbstractMessage {
		String title;

		public AbstractMessage(final String titleParam) {
			// A null title becomes "", so dialog calls never receive a null title.
			this.title = titleParam == null ? "" : titleParam;
		}
	}

	private class HtmlMessage extends AbstractMessage {
		public String url;

		public HtmlMessage(final String title, final String url) {
			super(title);
			this.url = url;
		}
	}

	private class PlainTextMessage extends AbstractMessage {
		public String body;
		public String actionName;
		public String actionUrl;
		public Drawable image;

		public PlainTextMessage(final String title, final String message) {
			super(title);
			// A null body becomes "", matching the title handling.
			this.body = message == null ? "" : message;
		}

		public PlainTextMessage(final String title, final String message, final String actionName, final String actionUrl, final Drawable image) {
			// Chains to the two-argument constructor so title and body get the same null handling;
			// action label, url and image are kept as given, possibly null.
			this(title, message);
			this.actionName = actionName;
			this.actionUrl = actionUrl;
			this.image = image;
		}
	}
	
}
