package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * Test register car API
 *
 */
public class RegisterCar {

	/*
	 * test register car API
	 */
	public static void main(String[] args) {
		try {

			// the application connects to the GDP
			Client c1 = new Client(System.getProperty("sdm.host", "203.0.113.10"), 8080, "ParkingApplication", "<password>");

			// data
			String SBL = "08100600020200000000";
			// JSon object to be passed
			JSONObject request = new JSONObject();
			request.put("SBL", SBL);
			request.put("licensePlate", "LFP19B");
			request.put("licensePlateState", "NJ");
			request.put("make", "Hyundai");
			request.put("model", "Elantra");
			request.put("year", "2008");
			request.put("driversLicense", "ABCDEFG");

			// The status in results is printed, not checked; only an IOException counts as
			// failure.
			WebResult results = c1.doPost("/api/parking/registerVehicle", request.serialize());

			System.out.println("Register vehicle LFP19B");
			System.out.println(results);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
