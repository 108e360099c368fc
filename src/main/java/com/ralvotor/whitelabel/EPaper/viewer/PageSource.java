/*
 * Serializable key and URL pair for one page, filled by PageListLoader from the listing JSON; only
 * the URL has a getter.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import java.io.Serializable;

public class PageSource implements Serializable {
    private String key;
    private String url;
    PageSource self=this;

    public PageSource() {

    }



    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getUrl() {
        return url;
    }
}
