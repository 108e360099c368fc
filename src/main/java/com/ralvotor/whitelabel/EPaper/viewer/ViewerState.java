/*
 * Keeps the open document's viewing state in static fields shared by the whole process: ids, page
 * count, a map of page timestamps, sections, articles and the current page. openDocument clears
 * the document fields through reset and then allocates the page map, so addPage and getPage need
 * openDocument first, because the map is null before it. reset leaves documentPath, articles and
 * currentPage as they were.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewerState {
    private static String documentId=null;
    private static String titleId=null;
    private static String documentPath=null;
    private static int pageCount=0;
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, PageTimestamp> pages=null;
    private static ArrayList<PluginItem> sections=null;
    private static ArrayList<PageMeta> articles=null;

    private static int currentPage=0;


    /**
     * Calling it again for another document drops every page added for the previous one.
     */
    public static void openDocument(String docId){
        reset();
        pages=new HashMap<Integer,PageTimestamp>();
        documentId=docId;

    }
    private static void reset(){
        documentId=null;
        titleId=null;
        pageCount=0;
        pages=null;
        sections=null;
    }

    public static int getCurrentPage()
    {
        return currentPage;
    }
    public static void setCurrentPage(int currentPage)
    {


            Log.d("alex - 9", currentPage+" $");

        ViewerState.currentPage = currentPage;
    }
    public static void setTitleId(String titleId){
        ViewerState.titleId=titleId;
    }

    public static void setPageCount(int pages){
        pageCount=pages;
    }

    public static String getDocumentId(){
        return documentId;
    }
    public static String getTitleId(){
        return titleId;
    }
    public static int getPageCount(){
        return pageCount;
    }

    /**
     * Accepts page numbers from 0 to pageCount inclusive: with pageCount 10, pages 0 and 10 pass
     * while -1 and 11 throw. Adding a page again replaces its earlier timestamp.
     */
    public static boolean addPage(int page,String imgObjId) throws CodedException {
        if(Integer.valueOf(pageCount)==null){
            throw new CodedException("Page count is null","Page count is null");
        }
        else if(page<0||page>pageCount){
            throw new CodedException("invalid page number","Page number is less than zero or greater than page count");
        }
        PageTimestamp timestamp=new PageTimestamp();
        timestamp.setPageNumber(page);
        timestamp.setTimestamp(imgObjId);
        pages.put(page,timestamp);
        return true;
    }
    /**
     * Throws CodedException when the page has had no entry added since the last openDocument.
     */
    public static PageTimestamp getPage(int pageNumber) throws CodedException {
        if(pages.get(pageNumber)==null){
            throw new CodedException("invalid page number","Page number is not valid");
        }
        else if(pages.get(Integer.valueOf(pageNumber)).getPageNumber()!=pageNumber){
            throw new CodedException("Page not exists","Page not exists");
        }
        return pages.get(pageNumber);
    }

    public static void setDocumentPath(String path){
        documentPath=path;
    }

    public static void setSections(ArrayList<PluginItem> sec){
        sections=sec;
    }

    public static ArrayList<PluginItem> getSections(){
        return sections;
    }


    public static void setArticles(ArrayList<PageMeta> articles1)
    {
        articles = articles1;
    }

    public static ArrayList<PageMeta> getArticles()
    {
        return articles;
    }

}
