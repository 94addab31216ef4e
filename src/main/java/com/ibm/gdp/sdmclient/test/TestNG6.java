package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * Test Get SDM objects.
 *
 */
public class TestNG6 {

	public static void main(String[] args) {
		Client c = new Client("localhost", "Tax", "<password>");
		try {
			// Retrieve all the parcels which have at least one web payment object
			WebResult wr = c.doGet(
					"/Parcel/ByAttribute?" +
							"AttributeName=WebPayments" +
							"&AttributeValue=***NOTEMPTY***" +
							"&regex=false");
			JSONArray jr = JSONArray.parse(wr.getResponse());
			for (int i=0; i<jr.size(); i++) {
				JSONObject jo = (JSONObject) jr.get(i);
				String parcelId = (String) jo.get("ID");
				// Every returned parcel is assumed to carry a WebPayments array; if it is missing,
				// the size() call fails.
				JSONArray sdmWebPayments = (JSONArray) jo.get("WebPayments");
				for (int j=0; j<sdmWebPayments.size(); j++) {
					JSONObject pay = (JSONObject) sdmWebPayments.get(j);
					// Process each payment object of form:
					//  {"TransactionID": "Transaction0",
					//   "Timestamp": "10/27/2013 13:10:24.262",
					//   "Status": "Pending"
					//  }

					System.out.println(pay.serialize());
				}

			}

		}
		catch (IOException e) {
			// Only the exception's message goes to standard error, without a stack trace.
			System.err.println(e.toString());
			return;
		}
	}

}
