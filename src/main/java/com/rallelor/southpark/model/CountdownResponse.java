/*
 * Immutable holder for one string of countdown content, returned by get.
 */
package com.rallelor.southpark.model;

public class CountdownResponse {
    private final String content;

    public CountdownResponse(String content){
        this.content = content;
    }

    public String get(){
        return content;
    }
}
