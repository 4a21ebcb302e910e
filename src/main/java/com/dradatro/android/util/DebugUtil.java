package com.dradatro.android.util;

import android.content.ContentValues;

import com.dradatro.android.logging.Logger;

public class DebugUtil
{
	/**
	 * Logs an error within the current method.
	 * 
	 * @param obj The caller class
	 * @param errMsg The error message
	 * @param throwable A throwable which occurred within the method (optional)
	 */
	public static void logErrorInCurrentMethod(Object obj, String errMsg, Throwable throwable)
	{
		// current method path
		String classAndMethodStr = obj.getClass().getName() + "::" + new Exception().getStackTrace()[1].getMethodName();
		
		// compose error message as trace string
		if (errMsg != null && errMsg.length() > 0)
		{
			errMsg = classAndMethodStr + ": " + errMsg;
		}
		else
		{
			errMsg = classAndMethodStr;
		}

		if (throwable != null)
		{
			Logger.e(ContentValues.TAG, errMsg, throwable);
		}
		else
		{
			Logger.e(ContentValues.TAG, errMsg);
		}
	}
	
	/**
     * get current stack trace as string
     * 
     * @return String exception trace
     */
    public static String getCurrentStackTraceAsString() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : trace) {
            sb.append("at ");
            sb.append(element.getClassName());
            sb.append(".");
            sb.append(element.getMethodName());
            sb.append("(");
            sb.append(element.getFileName());
            sb.append(":");
            sb.append(element.getLineNumber());
            sb.append(")");
            sb.append("\r\n");
        }
        return sb.toString();
    }
	

}
