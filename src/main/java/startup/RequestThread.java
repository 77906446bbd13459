/*
 * Performs one blocking request. doRequest stores the servlet, payload and codebase, starts this
 * thread and joins it. run posts the payload as an octet stream to codebase plus OptionSelector's
 * directory plus servlet, then stores the reply. The fields pass data between the caller and the
 * worker thread.
 */
package startup;

import com.kt.util.MessageUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 *
 * This class sends a request to a server program and waits for its response.
 */

class RequestThread extends Thread
	implements RequestAdapter
{
    private String servlet;
    private byte[] request;
    private URL codebase;
    private byte[] result;

    
    public RequestThread( ) {
    }
    
    public byte[] doRequest(String servlet, byte[] request, URL codebase) {
        setPriority(MIN_PRIORITY);
        this.servlet = servlet;
        this.request = request;
        this.codebase = codebase;
        this.result = null;
        // A Thread can be started only once, so each instance serves a single doRequest.
        start();
        
        try {
        	join();
        } catch( InterruptedException e ) {
            e.printStackTrace();
            return null;
        }
        
    	return (byte[])this.getResult();
    }

    
    public Object getResult( ) {
    	return result;
    }
    
    @Override
	public void run() {
	    try {
    		// With the default directory, servlet "pdfcreate" resolves to servlet/pdfcreate
    		// relative to codebase.
    		URL url = new URL(codebase, OptionSelector.getDir() + servlet);
    		URLConnection servletConnection = url.openConnection();
    		servletConnection.setDoOutput(true);
    		servletConnection.setDoInput(true);
    		servletConnection.setUseCaches(false);
    		servletConnection.setRequestProperty("Content-type", "application/octet-stream");
    		OutputStream outputStream = servletConnection.getOutputStream();
    		MessageUtil.sendData(outputStream, request, false, true);

			InputStream inputStream = servletConnection.getInputStream();
			result = MessageUtil.recvData(inputStream);
    	} catch(Exception e) {
    		// Any failure leaves result null, and doRequest returns that null.
    		e.printStackTrace();
    	}
    }
}
