/*
 * Fetches /Schema/Citizen as the Tax user and prints the raw response. An IOException prints the
 * stack trace.
 */
package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;

import java.io.IOException;

/**
 * Test Get SDM objects.
 *
 */
public class TestNG4 {

	public static void main(String[] args) {
		Client c = new Client("localhost", "Tax", "<password>");
		try {
			WebResult wr = c.doGet("/Schema/Citizen");

			String answer = wr.getResponse();
			System.out.println(answer);
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}
}
