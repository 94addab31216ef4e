/*
 * Runs a manual end-to-end check against a server through Client. An Admin client creates a parcel
 * under its SBL with PUT, then reads it back both directly and through a view. A second client on
 * another account repeats both reads. The Admin client then deletes the parcel with the revision
 * from the direct read, and repeats the read, the view query and the delete to show the responses
 * for a missing parcel. Each step prints a label and its WebResult.
 */
package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

public class ClientTest1 {
	public static void main(String[] args) {
		try {
			// The host comes from the sdm.host system property, with a fixed address as the
			// default; this client uses the Admin account, while c1 below uses ParkingApplication
			// so its responses can be compared.
			Client c = new Client(System.getProperty("sdm.host", "203.0.113.10"),8080,"Admin","PASSWORD");
		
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
			
			results = c.doGet("/passthrough/" + SBL); 
			System.out.println("Directly retrieve parcel");
			System.out.println(results);
			
			JSONObject parcel = null;
			try {
				// If the body cannot be parsed, the message is printed and main returns, so
				// neither delete runs and the parcel stays on the server.
				parcel = JSONObject.parse(results.getResponse());
			} catch (IOException f) {
			    System.out.println(f.getMessage());
			    return;
			}
			// The revision comes from the fetched document's _rev field and is reused by both
			// deletes below, so the second delete sends the revision of a parcel already removed.
			String rev = (String) parcel.get("_rev");
			
			// %22 is a URL-encoded double quote, so the view key sent is the JSON string
			// "SampleHouse".
			results = c.doGet("/passthrough/_design/parcel/_view/all?key=%22"+SBL+"%22");
			System.out.println("Retrieve parcel via view");
			System.out.println(results);
	
			// try to get the parcel as a different client
			Client c1 = new Client(System.getProperty("sdm.host", "203.0.113.10"),8080,"ParkingApplication","PASSWORD");
			results = c1.doGet("/passthrough/_design/parcel/_view/all?key=%22"+SBL+"%22");
			System.out.println("Retrieve parcel via view with limited access");
			System.out.println(results);
			
			// now try to access the object directly
			results = c1.doGet("/passthrough/"+SBL);
			System.out.println("Try to access a URL that is not allowed via GET");
			System.out.println(results);
			
			// now delete the parcel
			results = c.doDelete("/passthrough/"+SBL+"?rev="+rev);
			System.out.println("Delete parcel");
			System.out.println(results);
			
			
			// now retrieve the deleted parcel
			results = c.doGet("/passthrough/" + SBL); 
			System.out.println("Directly retrieve a non-existant parcel");
			System.out.println(results);
			
			results = c.doGet("/passthrough/_design/parcel/_view/all?key=%22"+SBL+"%22");
			System.out.println("Retrieve non-existant parcel via view");
			System.out.println(results);
			
			// now try to delete the parcel again
			results = c.doDelete("/passthrough/"+SBL+"?rev="+rev);
			System.out.println("Delete non-existant parcel");
			System.out.println(results);
			
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

}
