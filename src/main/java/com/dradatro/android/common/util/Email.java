/*
 * Wraps an ACTION_SEND intent and sends it through a chooser. EmailBuilder fills the intent's
 * extras. buildEmail or buildCustomEmail then sets the MIME type and hands that same intent and
 * the chooser title to a new Email. Email's sendEmail starts the chooser from the stored activity.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Email
{
    private Intent intent;
    private Activity activity;
    private String intentChooser;

    /**
     * Protected, so instances come from EmailBuilder. intent stays null until the builder assigns
     * it, and sendEmail does nothing while it is null.
     */
    protected Email(Activity activity)
    {
        this.activity = activity;
        this.intent = null;
    }
    
    public void sendEmail()
    {
        if (this.intent != null)
        {
            activity.startActivity(Intent.createChooser(intent, intentChooser));
        }
    }
    
    public static class EmailBuilder
    {
        private Intent intent;
        private String intentChooser;
        private Activity activity;
        
        public EmailBuilder(Activity activity)
        {
            this.activity = activity;
            this.intent = new Intent(android.content.Intent.ACTION_SEND);
        }
        
        public EmailBuilder setSubject(String subject)
        {
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            return this;
        }
        
        public EmailBuilder setMessage(String message)
        {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            return this;
        }
        
        /**
         * A null uri leaves any stream extra set earlier in place.
         */
        public EmailBuilder setAttachement(Uri uri)
        {
            if (uri != null)
            {
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            }
            return this;
        }
        
        public EmailBuilder setIntentChooserText(String text)
        {
            this.intentChooser = text;
            return this;
        }
        
        public EmailBuilder setRecipient(String[] emailRecipient)
        {
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, emailRecipient);
            return this;
        }
        
        /**
         * The builder keeps its intent, so building twice yields two Email objects sharing one
         * intent, whose type is the last one set.
         */
        public Email buildCustomEmail(String contentType)
        {
            Email result = new Email(activity);
            intent.setType(contentType);
            result.intent = intent;
            result.intentChooser = intentChooser;
            return result;
        }
        
        /**
         * Same as buildCustomEmail with the type fixed to text/html.
         */
        public Email buildEmail()
        {
            Email result = new Email(activity);
            intent.setType("text/html");
            result.intent = intent;
            result.intentChooser = intentChooser;
            return result;
        }
    }
}
