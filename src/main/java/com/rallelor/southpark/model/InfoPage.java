/*
 * Immutable holder for one string of info page content, returned by get.
 */
package com.rallelor.southpark.model;

public class InfoPage {

    private final String content;

    public InfoPage(String content){
        this.content = content;
    }

    public String get(){
        return content;
    }

}
