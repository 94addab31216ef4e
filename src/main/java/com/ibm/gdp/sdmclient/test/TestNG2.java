package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * Test Put SDM objects. This test assumes that an object
 * with type=Parcel and ID=Parcel_00_93-8-2-13 exists. This test also illustrates the role-based access control for Put operations on objects.
 * If an unauthorized user tries to Put an object with attribute-value pair that it does not have permission
 * to modify, an exception will be thrown to indicate that access was denied.
 *
 */
public class TestNG2 {

	/**
	 * Three Puts on the same parcel: Tax sets TaxCode, Tax tries RollSection, and SuperUser sets
	 * RollSection.
	 */
	public static void main(String[] args) {
		Client c = new Client("localhost", "Tax", "<password>");
		try {
			// A Put is sent with the URL suffix "" and the serialized JSON object as payload.
			// The JSON object is built with a series of put() method calls.
			JSONObject payload = new JSONObject();
			// Type and ID select the object, and every other key is an attribute to set.
			payload.put("Type", "Parcel");
			payload.put("ID", "Parcel_00_93-8-2-13");
			payload.put("TaxCode", "high-tax");
			// the result is of type WebResult, on which the getResponse() method can be called
			// to obtain a String representation of the response.
			WebResult wr = c.doPut(
					"",
							payload.serialize());

			String answer = wr.getResponse();
			System.out.println(answer);

		}
		catch (IOException e) {
			e.printStackTrace();
			// A failure in this first Put ends the run.
			return;
		}
		System.out.println("============");
		// The Tax user is expected to be refused when modifying the RollSection attribute
		try {
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", "Parcel_00_93-8-2-13");
			payload.put("RollSection", "Some value");
			// the result is of type WebResult, on which the getResponse() method can be called
			// to obtain a String representation of the response.
			WebResult wr = c.doPut("", payload.serialize());

			String answer = wr.getResponse();
			System.out.println(answer);

		} catch (IOException e) {
			// The refusal surfaces as an IOException. It is caught without returning so that the
			// SuperUser step still runs.
			System.out.println("\nExpecting an error here: ");
			e.printStackTrace();
		}
		System.out.println("============");
		// The SuperUser modifies the RollSection attribute
		c = new Client("localhost", "SuperUser", "<password>");
		try {
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", "Parcel_00_93-8-2-13");
			payload.put("RollSection", "Some new value");
			// the result is of type WebResult, on which the getResponse() method can be called
			// to obtain a String representation of the response.
			WebResult wr = c.doPut("", payload.serialize());

			String answer = wr.getResponse();
			System.out.println(answer);

		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}

}
