/*
 * Checks the attribute update API. An Admin client on localhost creates a parcel, stops unless the
 * create returns 201, then posts one request that names the parcel by objectId and lists
 * name/value pairs. Two pairs replace existing string fields, and a third adds a field whose value
 * is a JSON array. The parcel is then read back for manual inspection, fetched again for its
 * current _rev, and deleted.
 */
package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * Test the attribute update API
 *
 */
public class ClientTest5 {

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
			
			// Request shape: objectId names the parcel by its SBL, and attributes holds one object
			// per field, each with a name key and a value key.
			JSONObject attributeUpdateRequest = new JSONObject();
			attributeUpdateRequest.put("objectId", SBL);
			JSONArray attributes = new JSONArray();
			attributeUpdateRequest.put("attributes", attributes);
			
			JSONObject attribute = new JSONObject();
			attribute.put("name", "AddrNum");
			attribute.put("value", "520");
			attributes.add(attribute);
			
			attribute = new JSONObject();
			attribute.put("name", "AddrStreet");
			attribute.put("value", "Oak Street");
			attributes.add(attribute);
			
			// A value need not be a string: here it is an array of two names, stored under a field
			// the created parcel did not have.
			attribute = new JSONObject();
			attribute.put("name", "registeredVehicles");
			JSONArray a = new JSONArray();
			a.add("Toyota");
			a.add("BMW");
			attribute.put("value", a);
			attributes.add(attribute);


			results = c.doPost("/api/attributes/updateAttributes", attributeUpdateRequest.serialize());
			System.out.println("Update parcel");
			System.out.println(results);
	
			
			results = c.doGet("/passthrough/" + SBL);
			System.out.println("Directly retrieve parcel - verify that AddrNum is now 520 and AddrStreet is now 'Oak Street' and there is a new attribute called registeredVehicles");
			System.out.println(results);
		
			// now delete the parcel
			results = c.doGet("/passthrough/"+SBL);
			parcelResult = JSONObject.parse(results.getResponse());
			rev = (String) parcelResult.get("_rev");
			
			results = c.doDelete("/passthrough/"+SBL+"?rev="+rev);
			System.out.println("Delete parcel");
			System.out.println(results);
			
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

}
