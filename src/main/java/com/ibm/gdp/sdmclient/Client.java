package com.ibm.gdp.sdmclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class Client {
	/**
	 * Server host
	 */
	private String host;

	private int port;

	/**
	 * Base URL
	 */
	private String baseURL;

	/**
	 * Credentials
	 */
	private Credentials credentials;

	/**
	 * Creates a client for the given server
	 * 
	 * @param host
	 *            of the server
	 * @param port
	 *            of the server
	 * @param appName
	 *            user name for authentication
	 * @param password
	 *            password for authentication
	 */
	public Client(String host, int port, String appName, String password) {
		this.host = host;
		this.port = port;
		this.baseURL = "http://" + this.host + ":" + this.port+"/SharedDataManager/Shim";
		this.credentials = new UsernamePasswordCredentials(appName, password);
	}

	// uses port 8080
	public Client(String host, String appName, String password) {
		this(host, 8080, appName, password);
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
		this.baseURL = "http://" + this.host + ":" + this.port+"/SharedDataManager/Shim";
	}
	
	public WebResult doGetDelete(String suffix, HttpMethod method) throws IOException {
		// Create an instance of HttpClient.
		HttpClient client = new HttpClient();
		client.getParams().setAuthenticationPreemptive(true);
		AuthScope authscope = new AuthScope(this.host, this.port);
		client.getState().setCredentials(authscope, credentials);

		// Provide custom retry handler if necessary
		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(1, false));

		try {
			// Execute the method.
			WebResult response = new WebResult();

			// Read the response body.
			
			int statusCode = client.executeMethod(method);
			response.setStatusCode(statusCode);
			InputStream responseBody = method.getResponseBodyAsStream();

			if (responseBody != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody, "UTF-8"));
				String line;
				// read response from server
				while ((line = reader.readLine()) != null) {
					response.appendToResponse(line + "\n");
				}
			}
			return response;
		} catch (HttpException e) {
			throw e;
		}
		
		finally {
			// Release the connection.
			method.releaseConnection();
		}
	}

	/**
	 * Perform HTTP GET on a path
	 * 
	 * @param suffix
	 * @return response
	 * @throws IOException
	 */
	public WebResult doGet(String suffix) throws IOException {
		GetMethod getMethod = new GetMethod(this.baseURL + suffix);
		return doGetDelete(suffix, getMethod);
	}
	
	/**
	 * Perform HTTP DELETE on a path
	 * 
	 * @param suffix
	 * @return response
	 * @throws IOException
	 */
	public WebResult doDelete(String suffix) throws IOException {
		DeleteMethod deleteMethod = new DeleteMethod(this.baseURL + suffix);
		return doGetDelete(suffix, deleteMethod);
	}

	private WebResult sendData(String suffix, String payload, EntityEnclosingMethod enclosedMethod) throws IOException {
		// Create an instance of HttpClient.
		HttpClient client = new HttpClient();
		client.getParams().setAuthenticationPreemptive(true);
		AuthScope authscope = new AuthScope(this.host, this.port);
		client.getState().setCredentials(authscope, credentials);
	
		enclosedMethod.setRequestEntity(new StringRequestEntity(payload, null, null));
		// Provide custom retry handler if necessary
		enclosedMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(1, false));

		try {
			// Execute the method.
			WebResult response = new WebResult();
			int statusCode = client.executeMethod(enclosedMethod);
			response.setStatusCode(statusCode);

			// Read the response body.
			InputStream responseBody = enclosedMethod.getResponseBodyAsStream();

			if (responseBody != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody, "UTF-8"));
				String line;
				
				// read response from server
				while ((line = reader.readLine()) != null) {
					response.appendToResponse(line + "\n");
				}
			}
			return response;
		} catch (HttpException e) {
			throw e;

		} finally {
			// Release the connection.
			enclosedMethod.releaseConnection();
		}
	}

	/**
	 * Send data using HTTP POST
	 * 
	 * @param suffix
	 * @param payload
	 * @return response
	 * @throws IOException
	 */
	public WebResult doPost(String suffix, String payload) throws IOException {
		// Create a method instance.
		PostMethod postMethod = new PostMethod(this.baseURL
				+ suffix);
		
		return sendData(suffix, payload, postMethod);
	}

	/**
	 * Send data using HTTP PUT
	 * 
	 * @param suffix
	 * @param payload
	 * @return response
	 * @throws IOException
	 */
	public WebResult doPut(String suffix, String payload) throws IOException {
		// Create a method instance.
		PutMethod putMethod = new PutMethod(this.baseURL
				+ suffix);
		
		return sendData(suffix, payload, putMethod);
	}
}
