/*
 * Works as SuperUser on one parcel. It puts a RegisteredVehicles list holding one vehicle, then
 * finds that parcel through the nested LicensePlate attribute. It appends a second vehicle to the
 * fetched object, puts the whole object back, and repeats the lookup. Each step returns on
 * IOException, so later steps run only after the earlier ones succeed.
 */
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
public class TestNG5 {

	public static void main(String[] args) {
		Client c = new Client("localhost", "SuperUser", "<password>");
		try {
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", "Parcel_00_93-8-2-13");
			JSONArray vehicles = new JSONArray();
			JSONObject vehicle = new JSONObject();
			vehicle.put("LicensePlate", "ABC123");
			vehicle.put("LicensePlateState", "NJ");
			vehicle.put("Make", "Maybach");
			vehicle.put("Model", "L57");
			vehicle.put("Year", "2009");
			vehicle.put("ParkingLotId", "lot1");
			vehicle.put("ParkingFeePaid", "True");
			vehicles.add(vehicle);
			payload.put("RegisteredVehicles", vehicles);

			WebResult wr = c.doPut("", payload.serialize());

			String answer = wr.getResponse();
			System.out.println(answer);
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}

		System.out.println("============");
		System.out.println("Retrieve by nested attribute LicensePlate");
		// Holds the parcel fetched in the second step. The third step edits and resends it.
		JSONObject parcel = null;
		try {
			WebResult wr = c.doGet(
					"/Parcel/ByAttribute?" +
							"AttributeName=RegisteredVehicles" +
							"&NestedAttributeName=LicensePlate" +
							"&AttributeValue=ABC123" +
							"&regex=false");

			String answer = wr.getResponse().replace(",", ",\n");
			System.out.println(answer);


			JSONArray ja = JSONArray.parse(wr.getResponse());

			// Takes the first match. An empty result array makes get(0) fail.
			parcel = (JSONObject) ja.get(0);

		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
		JSONObject newVehicle = new JSONObject();
		newVehicle.put("LicensePlate", "XYZ789");
		newVehicle.put("LicensePlateState", "NY");
		newVehicle.put("Make", "Yugo");
		newVehicle.put("Model", "Turtle");
		newVehicle.put("Year", "1992");
		newVehicle.put("ParkingLotId", "lot1");
		newVehicle.put("ParkingFeePaid", "True");
		// The array is changed in place inside parcel, so the serialized parcel carries both
		// vehicles.
		JSONArray vehicles = (JSONArray) parcel.get("RegisteredVehicles");
		vehicles.add(newVehicle);
		try {
			WebResult wr = c.doPut("", parcel.serialize());

			String answer = wr.getResponse();
			System.out.println(answer);
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}

		System.out.println("============");
		System.out.println("Repeat retrieve by nested attribute LicensePlate");
		try {
			// Queries the same plate, ABC123, as before, so the output can be compared with the
			// first lookup after the vehicle was added.
			WebResult wr = c.doGet(
					"/Parcel/ByAttribute?" +
							"AttributeName=RegisteredVehicles" +
							"&NestedAttributeName=LicensePlate" +
							"&AttributeValue=ABC123" +
							"&regex=false");

			String answer = wr.getResponse().replace(",", ",\n");
			System.out.println(answer);
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}


	}

}
