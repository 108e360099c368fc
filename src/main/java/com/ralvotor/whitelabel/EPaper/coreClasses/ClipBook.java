package com.ralvotor.whitelabel.EPaper.coreClasses;

/**
 * One clip book, as filled by ClipBookLoader. Only the setters the loader calls.
 */
public class ClipBook {
    private String title;
    private String author;
    private String description;
    private String cover;
    private String date;
    private Boolean free;
    private String publisher;
    private String thumbnail;
    private String link;

    public ClipBook() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
