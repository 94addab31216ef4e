/*
 * Drives the parking vehicle API end to end. An Admin client creates a parcel; then a
 * ParkingApplication client registers vehicles against its SBL, lists them by SBL and by parking
 * lot, checks single plates and deletes vehicles, printing each result beside the expected
 * outcome. Registrations and deletions alternate, so the listings should show one, two, one and
 * two vehicles, and finally none. Last, the Admin client re-reads the parcel for its current
 * revision and deletes it.
 */
package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

public class ClientTest3 {
	public static void main(String[] args) {
		try {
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
			
			// Only a 201 status from the create lets the run continue; any other status ends main
			// before any vehicle request is sent.
			if (results.getStatusCode() != 201) {
				return;
			}
			
			JSONObject parcelResult = JSONObject.parse(results.getResponse());
			// The create response holds the revision under "rev", whereas a fetched document holds
			// it under "_rev".
			String rev = (String) parcelResult.get("rev");
			
			// client with limited access
			Client c1 = new Client(System.getProperty("sdm.host", "203.0.113.10"),8080,"ParkingApplication","PASSWORD");
			
			// now associate a vehicle with the parcel
			request = new JSONObject();
			request.put("SBL", SBL);
			request.put("licensePlate", "LFP19B");
			request.put("licensePlateState", "NJ");
			request.put("make", "Hyundai");
			request.put("model", "Elantra");
			request.put("year", "2008");
			request.put("parkingLotId", "ABCDEFG");
			
			results = c1.doPost("/api/parking/registerVehicle", request.serialize());
			System.out.println("Register vehicle LFP19B");
			System.out.println(results);
	
			results = c1.doGet("/api/parking/getRegisteredVehicles?SBL=" + SBL);
			System.out.println("Registered vehicles - only one vehicle: LFP19B");
			System.out.println(results);

			// now associate a second vehicle with the parcel
			request = new JSONObject();
			request.put("SBL", SBL);
			request.put("licensePlate", "RVM92E");
			request.put("licensePlateState", "NJ");
			request.put("make", "BMW");
			request.put("model", "528");
			request.put("year", "2009");
			request.put("parkingLotId", "ABCDEFG");
			
			results = c1.doPost("/api/parking/registerVehicle", request.serialize());
			System.out.println("Register second vehicle RVM92E");
			System.out.println(results);
			
			results = c1.doGet("/api/parking/getRegisteredVehicles?SBL=" + SBL);
			System.out.println("Registered vehicles - there should be two vehicles: LFP19B and RVM92E");
			System.out.println(results);

			// now remove the first vehicle
			request = new JSONObject();
			request.put("SBL", SBL);
			request.put("licensePlate", "LFP19B");
			request.put("licensePlateState", "NJ");
			
			results = c1.doPost("/api/parking/deleteVehicle", request.serialize());
			System.out.println("Delete first vehicle: LFP19B");
			System.out.println(results);
			
			results = c1.doGet("/api/parking/getRegisteredVehicles?SBL=" + SBL);
			System.out.println("Registered vehicles - expect only one vehicle: RVM92E");
			System.out.println(results);
			
			// now associate a third vehicle with the parcel
			request = new JSONObject();
			request.put("SBL", SBL);
			request.put("licensePlate", "ABC123");
			request.put("licensePlateState", "NJ");
			request.put("make", "Jaguar");
			request.put("model", "XK");
			request.put("year", "2010");
			request.put("parkingLotId", "ABCDEFG");
			
			results = c1.doPost("/api/parking/registerVehicle", request.serialize());
			System.out.println("Register second vehicle ABC123");
			System.out.println(results);
			
			results = c1.doGet("/api/parking/getRegisteredVehicles?SBL=" + SBL);
			System.out.println("Registered vehicles - expect two vehicle: RVM92E and ABC123");
			System.out.println(results);
			
			
			// Both remaining vehicles were registered with lot ABCDEFG, so this query should
			// return them; the deleted LFP19B used the same lot and should not appear.
			results = c1.doGet("/api/parking/getRegisteredVehiclesByParkingLotId?parkingLotId=ABCDEFG");
			System.out.println("Get registered vehicles by parking lot id - expect two vehicle: RVM92E and ABC123");
			System.out.println(results);
	
			results = c1.doGet("/api/parking/checkVehicle?licensePlate=RVM92E&licensePlateState=NJ");
			System.out.println("Check vehicle registration: Verify that RVM92E NJ is registered");
			System.out.println(results);
	
			// The checkVehicle response is read as a JSON object whose rows array is non-empty
			// when the plate and state are registered.
			JSONObject jo = (JSONObject)JSON.parse(results.getResponse());
			JSONArray ja = (JSONArray) jo.get("rows");
			if (ja.size() > 0) {
				System.out.println("Found the car\n\n");
			} else {
				System.out.println("Did not find the car\n\n");
			}
			
			// XYZZY was never registered, so an empty rows array is the expected result here.
			results = c1.doGet("/api/parking/checkVehicle?licensePlate=XYZZY&licensePlateState=NJ");
			System.out.println("Check vehicle registration: Verify that XYZZY NJ is not registered");
			System.out.println(results);
	
			jo = (JSONObject)JSON.parse(results.getResponse());
			ja = (JSONArray) jo.get("rows");
			if (ja.size() > 0) {
				System.out.println("Found the car\n\n");
			} else {
				System.out.println("Did not find the car\n\n");
			}

			// now remove the second vehicle
			request = new JSONObject();
			request.put("SBL", SBL);
			request.put("licensePlate", "RVM92E");
			request.put("licensePlateState", "NJ");
			
			results = c1.doPost("/api/parking/deleteVehicle", request.serialize());
			System.out.println("Delete vehicle: RVM92E");
			System.out.println(results);
		
			// now remove the third vehicle
			request = new JSONObject();
			request.put("SBL", SBL);
			request.put("licensePlate", "ABC123");
			request.put("licensePlateState", "NJ");
			
			results = c1.doPost("/api/parking/deleteVehicle", request.serialize());
			System.out.println("Delete vehicle: ABC123");
			System.out.println(results);
		
			results = c1.doGet("/api/parking/getRegisteredVehicles?SBL=" + SBL);
			System.out.println("Registered vehicles - expect no vehicles");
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
