/*
 * Mutable holder for one string that starts empty rather than null.
 */
package com.fendatix.duoanmarket.model2;

public class StringHolder
{
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value = "";
}
