/*
 * Holds one tracking call as a mutable value: an action name, a map of arguments and a boolean
 * flag, each set by the constructor and replaceable through its setter.
 */
package com.dradatro.android.tracking.events;

import java.util.HashMap;

public class PushWooshTrackingEvent
{

    private String action;
    /**
     * The map is kept and returned by reference, not copied, so changes made through getArgs show
     * up in this object.
     */
    private HashMap<String, Object> args;
    private boolean isEvent;


    /**
     * No argument is checked, so any of them may be null.
     */
    public PushWooshTrackingEvent(boolean isEvent, String action, HashMap<String, Object> args)
    {
        this.isEvent = isEvent;
        this.action = action;
        this.args = args;
    }

    public String getAction()
    {
        return action;
    }

    public HashMap<String, Object> getArgs()
    {
        return args;
    }

    public boolean isEvent()
    {
        return isEvent;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setArgs(HashMap<String, Object> args)
    {
        this.args = args;
    }

    public void setEvent(boolean isEvent)
    {
        this.isEvent = isEvent;
    }
}
