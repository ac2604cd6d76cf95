/*
 * Mutable key/value pair with an enabled flag, used only through its setters and getters. Nothing
 * here parses it from JSON, and the fields default to null, null and false.
 */
package com.fendatix.duoanmarket.model2;

public class KeyValueFlag
{
    private String key;

    private String value;

    private boolean enabled;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
