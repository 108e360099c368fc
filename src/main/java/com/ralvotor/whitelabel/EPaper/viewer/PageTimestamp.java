/*
 * Holds a page number with its timestamp string; getDatePart returns the first ten characters, so
 * the timestamp must be set and be at least ten characters long.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

public class PageTimestamp {
    private int pageNumber;
    private String timestamp;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDatePart() {
        return timestamp.substring(0, 10);
    }

    public String getTimestamp() {
        return timestamp;
    }

}
