/*
 * One-method callback interface that delivers a single String result.
 */
package com.fendatix.duoanmarket.adapter;

public  interface StringCallback
{
    //获取用户选择的条目的回调方法
    public void onResult( String result );
}
