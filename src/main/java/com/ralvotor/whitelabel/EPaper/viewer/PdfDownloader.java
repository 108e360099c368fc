/*
 * Starts a whole-volume PDF download task and downloads single page PDFs into the page cache. The
 * task needs the URL, document id and file name set first. Each single-page call records the page
 * key in ViewerState and builds the page URL and cache paths from the volume id and page number.
 * PerPdfThumbLoader then checks the cache and downloads the page inside its constructor, on the
 * calling thread. On failure a network download error is broadcast for that page; on success the
 * page goes to BestFitGenerator. The context and current page are static, so every instance shares
 * the latest values.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.ArrayList;

/**
 * Starts the PDF download of a volume and downloads single pages into the cache.
 */

public class PdfDownloader {

	/**
	 * Static: each new instance replaces the context for all instances, including the one
	 * downloadSinglePage uses.
	 */
	private static Context context;
	private String url;
	private String documentId;
	private static String logTag = "com.ralvotor.app.viewer.PdfDownloader";
	private PdfDownloadTask.Listener listener;
	
	ArrayList<CacheKeyHolder> items = new ArrayList<>();
	/**
	 * Shared by all instances through the setter and getter below, and 0 until setCurrentPage is
	 * first called.
	 */
	public static int currentPage=0;

	public PdfDownloader(Context context) {
		PdfDownloader.context = context;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	String fileName;
	
	public void startDownload() throws CodedException {

		// All three values must be set through their setters before a download can start; a missing
		// one raises CodedException and no task is created.
		if (documentId == null || fileName == null || url == null) {
			throw new CodedException("Some values are null",
					"Some values are null");
		}
		// The listener is passed as it stands and is still null if setListener was not called
		// before this.
		PdfDownloadTask task = new PdfDownloadTask(context, url, documentId, fileName, listener);
		
		task.execute();
	}

	/**
	 * Static helper that only forwards the list and volume id to ContentDownloader.setPdfPages.
	 */
	public static void appendList(ArrayList<CacheKeyHolder> list, String volumeId) {
		ContentDownloader.setPdfPages(list, volumeId);
	}

	public void setListener(PdfDownloadTask.Listener listener) {
		this.listener = listener;
	}
	public void setCurrentPage(int page){
		currentPage = page;
	}
	public int getCurrentPage(){
		return currentPage;
	}
	/**
	 * <p> Downloads the PDF of the given page. On success the page is queued for the
	 * BestFitGenerator, otherwise a download error is broadcast. </p>
	 * 
	 * @param volumeId
	 * @param pageNo
	 * @param pdfKey
	 */
	public void downloadSinglePage(String volumeId,int pageNo,String pdfKey){
		
		// A CodedException from recording the page is only logged, so the download still goes
		// ahead.
		try {
			Logger.debug(logTag+"setting pdf page wise >>>>>>page_num>>>>>pdfList.get(i).getKey()"+pageNo+"!!!!"+pdfKey);
			ViewerState.addPage(pageNo,pdfKey);
		} catch (CodedException e) {
			Logger.debug(logTag+" RWException :: e.message "+e.getMessage());
		}
			
		Logger.debug(logTag,"downloadSinglePage>>>>>>>>>>>>>>>>>>>>>>>>>"+pageNo);
		AppConfig.initialize(context);
		// The page URL joins the volume id and page key under the cache host with the suffix
		// -combined.pdf; volume v1 and key k5 give the path v1/k5-combined.pdf.
		String pdfUrl = "http://cache.pages.example/"+volumeId+"/"+pdfKey+"-combined.pdf";
		String cacheKey = CachePaths.cacheKey(volumeId, pageNo);
		String dataDir = CachePaths.dataDirPath(volumeId);
		String filepath = CachePaths.cacheFilePath(volumeId, pageNo);
		Intent downloadError=new Intent();
		Logger.debug(logTag+" doInBackground :: download will happen now page_num>>>>>>>>>>>>!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>.. "+pageNo);
		// The loader settles the result in its constructor: a non-empty cached file counts as
		// downloaded, otherwise it downloads and checks the cache again.
		PerPdfThumbLoader pageLoader = new PerPdfThumbLoader(context, pdfUrl, dataDir, cacheKey, filepath);
			Logger.debug(logTag, "_perPdf_ThumbLoader.getPDFStatus >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + pageNo);
			if (!pageLoader.isDownloaded()) {
				Logger.debug(logTag+" RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! "+pageNo);
 				// Receivers get the page number under pagenum and the value network under
 				// ERROR_TYPE.
 				downloadError.setAction(ViewerEvents.actionPdfDownloadError);
 				downloadError.putExtra("pagenum", pageNo);
 				downloadError.putExtra("ERROR_TYPE", "network");
				context.sendBroadcast(downloadError);
			}else{
				Logger.debug(logTag+" downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! "+pageNo);
				// Normal queue entry; this is the only step where downloadSinglePageAlt differs.
				BestFitGenerator.addToQueue(context, pageNo);
			}
	}
	
	/**
	 * <p> Like {@link #downloadSinglePage}, but a downloaded page is added to the
	 * BestFitGenerator as a priority page. </p>
	 * 
	 * @param volumeId
	 * @param pageNo
	 * @param pdfKey
	 */
	public void downloadSinglePageAlt(String volumeId,int pageNo,String pdfKey){

		// Same steps as downloadSinglePage, from recording the page key to the error broadcast.
		try {
			Logger.debug(logTag+"setting pdf page wise !!!!!!!!!!!page_num!!!!!!!!!!!!!!!pdfList.get(i).getKey()"+pageNo+"!!!!"+pdfKey);
			ViewerState.addPage(pageNo,pdfKey);
		} catch (CodedException e) {
			Logger.debug(logTag+" RWException :: e.message "+e.getMessage());
		}

		Logger.debug(logTag,"downloadSinglePage!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+pageNo);
		AppConfig.initialize(context);
		String pdfUrl = "http://cache.pages.example/"+volumeId+"/"+pdfKey+"-combined.pdf";
		String cacheKey = CachePaths.cacheKey(volumeId, pageNo);
		String dataDir = CachePaths.dataDirPath(volumeId);
		String filepath = CachePaths.cacheFilePath(volumeId, pageNo);
		Intent downloadError=new Intent();
		Logger.debug(logTag+" doInBackground :: download will happen now page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!11111 "+pageNo);
		PerPdfThumbLoader pageLoader = new PerPdfThumbLoader(context, pdfUrl, dataDir, cacheKey, filepath);
		Logger.debug(logTag, "_perPdf_ThumbLoader.getPDFStatus !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + pageNo);
		if (!pageLoader.isDownloaded()) {
			Logger.debug(logTag+" RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+pageNo);
			downloadError.setAction(ViewerEvents.actionPdfDownloadError);
			downloadError.putExtra("pagenum", pageNo);
			downloadError.putExtra("ERROR_TYPE", "network");
			context.sendBroadcast(downloadError);
		}else{
			Logger.debug(logTag+" downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+pageNo);
			// The only difference from downloadSinglePage: the page goes to addPriorityPage rather
			// than addToQueue.
			BestFitGenerator.addPriorityPage(context, pageNo);
		}
	}
}
