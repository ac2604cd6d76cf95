package com.fendatix.duoanmarket.model2;

public class ValueHolder
{
    public String text;
    public String hint;
    public Object payload;
    public boolean selected = true;
}
