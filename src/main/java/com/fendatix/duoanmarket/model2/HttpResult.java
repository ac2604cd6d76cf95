package com.fendatix.duoanmarket.model2;

public class HttpResult
{
    public int code;
    public String message;
    public String requestUrl;
    public Object tag;
    public String body;
}
