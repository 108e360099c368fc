/*
 * Serializable pair of a plugin name and its page, matched by page number in PerPluginDownloader
 * to start that plugin's download task.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import java.io.Serializable;

public class PluginItem implements Serializable{
    private String name;
    private int pageNumber;

    PluginItem self=this;

    public PluginItem(){}

    public void setName(String name){
        this.name = name;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getName() {
        return name;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
