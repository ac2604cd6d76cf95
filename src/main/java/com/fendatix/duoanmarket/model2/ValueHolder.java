/*
 * Result carrier with a message, a platform address, a payload and a success flag that defaults to
 * true.
 */
package com.fendatix.duoanmarket.model2;

public class ValueHolder
{
    public String message;
    public String platformUrl;
    public Object payload;
    public boolean success = true;
}
