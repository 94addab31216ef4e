/*
 * Runs two Parcel lookups as the Tax user and prints each response. The first is an exact match on
 * ID; the second is a regex match for streets containing "Road".
 */
package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;

import java.io.IOException;

/**
 * Test Get SDM objects.
 */

public class TestNG1  {
	


	public static void main(String[] args) {
		System.out.println("Retrieve by exact match\n");
		Client c = new Client("localhost", "Tax", "<password>");
		try {
			WebResult wr = c.doGet(
					"/Parcel/ByAttribute?" +
							"AttributeName=ID" +
							"&AttributeValue=Parcel_00_93-8-2-13" +
							"&regex=false");

			// Putting a newline after every comma is only for readability. It also splits commas
			// that sit inside values.
			String answer = wr.getResponse().replace(",", ",\n");
			System.out.println(answer);

		}
		catch (IOException e) {
			e.printStackTrace();
			// Returning here skips the regex query.
			return;
		}
		System.out.println("\n--------\n\n");
		System.out.println("Retrieve by regex\n\n");
		try {
			WebResult wr = c.doGet(
					"/Parcel/ByAttribute?" +
							"AttributeName=LegalAddrStreet" +
							"&AttributeValue=.*Road.*" +
							"&regex=true");

			String answer = wr.getResponse().replace(",", ",\n");
			System.out.println(answer);

		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}

	}

}
