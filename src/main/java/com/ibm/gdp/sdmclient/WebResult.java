/*
 * Holds a numeric status code and a response body built up by appending text pieces; toString
 * prints the code on one line, then the whole body.
 */
package com.ibm.gdp.sdmclient;

public class WebResult {
    private int statusCode;
    private StringBuilder response;
    
    public WebResult () {
    	response = new StringBuilder();  
    }
    public void setStatusCode(int sc) {
    	statusCode = sc;
    }
    
    public int getStatusCode() {
    	return statusCode;
    }
    
    public void appendToResponse(String s) {
    	response.append(s);
    }
    
    public String getResponse() {
    	return response.toString();
    }
    
    @Override
    public String toString() {
    	return "Status: " + statusCode + "\n" + response + "\n";
    }
}
