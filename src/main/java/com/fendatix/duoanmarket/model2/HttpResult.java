/*
 * Plain holder for one HTTP exchange: status code, address, request body, tag and response body.
 */
package com.fendatix.duoanmarket.model2;

public class HttpResult
{
    public int code;
    public String url;
    public String requestBody;
    public Object tag;
    public String body;
}
