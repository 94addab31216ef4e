/*
 * Checks the byAddress view. An Admin client on localhost creates a parcel at number 100 on Main
 * Street and stops unless the create returns 201. It then queries the view by address and deletes
 * the parcel with the revision returned by the create, printing each result.
 */
package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * Test the search by address API
 *
 */
public class ClientTest4 {

	public static void main(String[] args) {
		try {
			Client c = new Client("localhost",8080,"Admin","PASSWORD");
		
			JSONObject request = new JSONObject();
			request.put("Type","parcel");
			request.put("OwnerName", "Sample Owner");
			request.put("AddrNum", "100");
			request.put("AddrStreet", "Main Street");
			request.put("SchoolDistrict", "Northern");
			String SBL = "SampleHouse";
			request.put("SBL", SBL);
			request.put("LandAssessedValue", "1230000");
			request.put("Acreage", "0.81");
			request.put("OwnerAddress", "Springfield");
			
			WebResult results = c.doPut("/passthrough/" + SBL, request.serialize());
			
			System.out.println("Create a parcel");
			System.out.println(results);
			
			if (results.getStatusCode() != 201) {
				return;
			}
			
			JSONObject parcelResult = JSONObject.parse(results.getResponse());
			String rev = (String) parcelResult.get("rev");
			
			// The key is the URL-encoded JSON string "100_Main Street", the parcel's AddrNum and
			// AddrStreet joined by an underscore, with %22 for the quotes and %20 for the space.
			results = c.doGet("/passthrough/_design/parcel/_view/byAddress?key=%22100_Main%20Street%22");
			System.out.println("Retrieve parcel via byAddress view");
			System.out.println(results);
	
			// now delete the parcel
			results = c.doDelete("/passthrough/"+SBL+"?rev="+rev);
			System.out.println("Delete parcel");
			System.out.println(results);
			
			
			} catch (IOException e) {
				e.printStackTrace();
			}

	}

}
