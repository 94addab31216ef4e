/*
 * Reads and updates parcel records through a Client whose host and port come from AdminDBAccess
 * settings, turning them into address strings, Owner and Parcel objects, and vehicle and tax
 * changes. Each public operation builds a fresh Client and fetches the parcel with one of two
 * lookup helpers, by Userid or by a registered vehicle's LicensePlate. It then either reads fields
 * from the returned JSONObject or sends back a partial document holding Type, ID and the changed
 * field through doPut. The int-returning updates give the doPut status code, or 404 when no parcel
 * is found or an IOException occurs.
 */
package com.ibm.gdp.sdmclient;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;

public class ClientInterfaces {
	/**
	 * Shared instance handed out by getInstance; the class has no other fields, so every call
	 * works only from its arguments and the admin settings.
	 */
	private static ClientInterfaces instance = new ClientInterfaces();
	
	/**
	 * Read from AdminDBAccess on every call, so a changed setting takes effect for the next Client
	 * built.
	 */
	public String getPangooIP() {
    	AdminDBAccess adb = new AdminDBAccess();
    	return adb.getCouchIP();
	}
	/**
	 * Falls back to 8080 when the stored port is null or empty; otherwise the text is parsed, so
	 * "9080" gives 9080 and non-numeric text makes Integer.parseInt throw NumberFormatException.
	 */
	public int getPort() {
		int portNum = 8080;
    	AdminDBAccess adb = new AdminDBAccess();
    	String httpport = adb.getHTTPPort();
		if(httpport != null && !httpport.equalsIgnoreCase("")) {
			portNum = Integer.parseInt(httpport);
		}
		return portNum;
	}
	public static ClientInterfaces getInstance() {
		return instance;
	}
	
	/**
	 * Looks up the parcel whose Userid attribute equals userId, with regex=false and the value
	 * URL-encoded as UTF-8, so "a b" is sent as "a+b". Any status other than 200, or an
	 * IOException from the request, encoding or parsing, yields null; when several parcels match,
	 * only the first element of the returned array is used.
	 */
	public JSONObject getParcel(String userId, Client c1) throws IOException {
		try {
			WebResult wr = c1.doGet("/Parcel/ByAttribute?AttributeName=Userid&AttributeValue=" + URLEncoder.encode(userId, "UTF-8") + "&regex=false");
			if(wr.getStatusCode() != 200) {
				return null;
			}
			JSONArray ja = JSONArray.parse(wr.getResponse());
			return (JSONObject)ja.get(0);
		}catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same lookup as getParcel but matched against the LicensePlate field nested inside each
	 * RegisteredVehicles entry; the vehicle update, removal and check methods use it to find the
	 * owning parcel.
	 */
	public JSONObject getParcelbyVehicle(String licPlate, Client c1) throws IOException {
		try {
			WebResult wr = c1.doGet("/Parcel/ByAttribute?AttributeName=RegisteredVehicles&NestedAttributeName=LicensePlate&AttributeValue=" + URLEncoder.encode(licPlate, "UTF-8") + "&regex=false");
			if(wr.getStatusCode() != 200) {
				return null;
			}
			JSONArray ja = JSONArray.parse(wr.getResponse());
			return (JSONObject)ja.get(0);
		}catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Joins the legal address fields as "num street, city, state zip", so 12, Main St, Albany, NY,
	 * 12207 becomes "12 Main St, Albany, NY 12207"; a missing field appears as the text null
	 * through string concatenation.
	 */
	public String getPropertyAddr(String userId, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		try {
			JSONObject parcel = getParcel(userId, c1);  
			if(parcel == null)
				return null;
			
			String num = (String) parcel.get("LegalAddrNum");
			String street = (String) parcel.get("LegalAddrStreet");
			String city = (String) parcel.get("LegalAddrCity");
			String state = (String) parcel.get("LegalAddrState");
			String zip = (String) parcel.get("LegalAddrZip");
			return num + " " + street + ", " + city + ", " + state + " " + zip;
		}catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Uses the same lookup and address format as getPropertyAddr, and adds ID, owner name, tax
	 * status and coordinates.
	 */
	public Owner getOwnerInfo(String userId, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		try {
			JSONObject parcel = getParcel(userId, c1);  
			if(parcel == null)
				return null;
			String parcelID = (String) parcel.get("ID");
			String ownerName = (String) parcel.get("OwnerOneName");
			
			String lnum = (String) parcel.get("LegalAddrNum");
			String lstreet = (String) parcel.get("LegalAddrStreet");
			String lcity = (String) parcel.get("LegalAddrCity");
			String lstate = (String) parcel.get("LegalAddrState");
			String lzip = (String) parcel.get("LegalAddrZip");
			String laddr = lnum + " " + lstreet + ", " + lcity + ", " + lstate + " " + lzip;
			
			String taxStatus = (String) parcel.get("TaxStatus");
			// Coordinates are stored as strings and trimmed before parsing, so " -73.75 " gives
			// -73.75; a missing key or non-numeric text throws a runtime exception that the
			// IOException handler does not catch.
			double lon = Double.valueOf(((String) parcel.get("LongitudeCoordinates")).trim());
			double lat = Double.valueOf(((String) parcel.get("LatitudeCoordinates")).trim());
			
			return new Owner(parcelID, ownerName, laddr, taxStatus, lat, lon);
		}catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the full Parcel from the fields getOwnerInfo reads, plus tax, assessment, district
	 * and mailing-address data.
	 */
	public Parcel getParcel(String userId, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		try {
			JSONObject parcel = getParcel(userId, c1);  
			if(parcel == null)
				return null;
			
			String parcelID = (String) parcel.get("ID");
			String ownerName = (String) parcel.get("OwnerOneName");
			
			String lnum = (String) parcel.get("LegalAddrNum");
			String lstreet = (String) parcel.get("LegalAddrStreet");
			String lcity = (String) parcel.get("LegalAddrCity");
			String lstate = (String) parcel.get("LegalAddrState");
			String lzip = (String) parcel.get("LegalAddrZip");
			String laddr = lnum + " " + lstreet + ", " + lcity + ", " + lstate + " " + lzip;
			
			String taxStatus = (String) parcel.get("TaxStatus");
			
			// These defaults stay as empty strings when the Exemptions or Assessment array is
			// present but empty.
			String year = "", ma = "", sa = "", ca = "",lav = "", ayear = "", tav = "";
			
			// Only the first exemption and the first assessment entry are used
			JSONArray tax = (JSONArray) parcel.get("Exemptions");
			// Both the Exemptions and Assessment keys must be present; a missing key leaves a null
			// array, and iterator() then throws NullPointerException.
			Iterator i = tax.iterator();
			while(i.hasNext()) {
				JSONObject tx = (JSONObject)i.next();
				year = (String) tx.get("TermYear");
				ma = (String) tx.get("MunicipalAmount");
				sa = (String) tx.get("SchoolAmount");
				ca = (String) tx.get("CountyAmount");
				break;
			}
			JSONArray asmts = (JSONArray) parcel.get("Assessment");
			Iterator j = asmts.iterator();
			while(j.hasNext()) {
				JSONObject asmt = (JSONObject)j.next();
				lav = (String) asmt.get("LandAssessedValue");
				ayear = (String) asmt.get("AssessmentYear");
				tav = (String) asmt.get("TotalAssessedValue");
				break;
			}
			String taxV = (String) parcel.get("TotalTaxable");
			String tta = (String) parcel.get("TotalExemptionAmount");
			String stara = (String) parcel.get("StarAmount");
			String lien = (String) parcel.get("HasLien");
			String pc = (String) parcel.get("PropertyClass");
			String sd = (String) parcel.get("SchoolDistrict");
			String sdc = (String) parcel.get("SchoolDistrictCode");
			String txc = (String) parcel.get("TaxCode");
			
			String hnum = (String) parcel.get("MailingAddrNum");
			String hstreet = (String) parcel.get("MailingAddrStreet");
			String hcity = (String) parcel.get("MailingAddrCity");
			String hstate = (String) parcel.get("MailingAddrState");
			String hzip = (String) parcel.get("MailingAddrZip");
			// The mailing address uses the same format as the legal one and is passed to Parcel as
			// ownerAddress.
			String haddr = hnum + " " + hstreet + ", " + hcity + ", " + hstate + " " + hzip;
			double lon = Double.valueOf(((String) parcel.get("LongitudeCoordinates")).trim());
			double lat = Double.valueOf(((String) parcel.get("LatitudeCoordinates")).trim());
			
			// Arguments are latitude then longitude, the reverse of the order they were parsed in.
			return new Parcel(parcelID, ownerName, laddr, taxStatus, year, ma, sa, ca, lav, ayear, tav, taxV, tta, stara, lien, pc, sd, sdc, txc, haddr, lat, lon);
		}catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//Vehicle management operations
	public int registerVehicle(String userID, Vehicle car, String requestID, String Password) throws IOException {
		// Appends the vehicle to the parcel's RegisteredVehicles array, creating the array if
		// absent, and writes the whole array back. A plate already in the array is not checked
		// for, so registering it twice stores two entries. Returns 404 when the user has no
		// parcel.
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		try {
			JSONObject parcel = getParcel(userID, c1);
			if(parcel == null)
				return 404;
			
			String parcelID = (String) parcel.get("ID");
		
			JSONArray vehicles = (JSONArray) parcel.get("RegisteredVehicles");
			if(vehicles == null)
				vehicles = new JSONArray();
			JSONObject vehicle = new JSONObject();
			vehicle.put("LicensePlate", car.getLicensePlate());
			vehicle.put("LicensePlateState", car.getLicensePlateState());
			vehicle.put("Make", car.getMake());
			vehicle.put("Model", car.getModel());
			vehicle.put("Year", car.getYear());
			vehicle.put("ParkingLotId", car.getParkingLotID());
			vehicle.put("ParkingFeeStatus", car.getFeeStatus());
			
			vehicles.add(vehicle);
			
			// The payload carries only Type, ID and the changed field; with an empty path, the
			// target is named solely by these values.
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", parcelID);
			payload.put("RegisteredVehicles", vehicles);
  		  
			WebResult wr = c1.doPut("", payload.serialize());
			return wr.getStatusCode();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return 404;
	}
	
	/**
	 * Finds the parcel by plate, sets field to value on the first vehicle whose LicensePlate
	 * matches case-insensitively, and writes the full RegisteredVehicles array back. If no entry
	 * matches, the array is sent unchanged.
	 */
	public int updateVehicle(String LicPlate, String field, String value, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		try {
			JSONObject parcel = getParcelbyVehicle(LicPlate, c1);
			if(parcel == null)
				return 404;
			
			String parcelID = (String) parcel.get("ID");	
			JSONArray vehicles = (JSONArray) parcel.get("RegisteredVehicles");
			Iterator i = vehicles.iterator();
			while(i.hasNext()) {
				JSONObject vehicle = (JSONObject)i.next();
				String lp = (String) vehicle.get("LicensePlate");
				if(lp.equalsIgnoreCase(LicPlate)) {
		  		  vehicle.put(field, value);
		  		  break;
		  	  }
			}
			
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", parcelID);
			payload.put("RegisteredVehicles", vehicles);
			WebResult wr = c1.doPut("", payload.serialize());
			return wr.getStatusCode();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return 404;
	}
	
	/**
	 * Returns nothing; the status code from updateVehicle is discarded.
	 */
	public void updateParkingLotID(String LicPlate, String plid, String requestID, String Password) throws IOException {
		updateVehicle(LicPlate, "ParkingLotId", plid, requestID, Password); 
	}
	
	/**
	 * Sets the fee status to "P", the value isRegisteredVehicle requires before it returns true.
	 */
	public void payParkingFee(String LicPlate, String requestID, String Password) throws IOException {
		updateVehicle(LicPlate, "ParkingFeeStatus", "P", requestID, Password); 
	}
	
	/**
	 * Sets the fee status to "U", after which isRegisteredVehicle returns false for this plate.
	 */
	public void resetParkingFee(String LicPlate, String requestID, String Password) throws IOException {
		updateVehicle(LicPlate, "ParkingFeeStatus", "U", requestID, Password); 
	}
	
	/**
	 * Removes the first case-insensitive plate match from the array and writes the remaining array
	 * back; with no match, the array is sent unchanged.
	 */
	public int removeRegisteredVehicle(String LicPlate, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		try {
			JSONObject parcel = getParcelbyVehicle(LicPlate, c1);
			if(parcel == null)
				return 404;
			
			String parcelID = (String) parcel.get("ID");	
			JSONArray vehicles = (JSONArray) parcel.get("RegisteredVehicles");
			Iterator i = vehicles.iterator();
			while(i.hasNext()) {
				JSONObject vehicle = (JSONObject)i.next();
				String lp = (String) vehicle.get("LicensePlate");
				if(lp.equalsIgnoreCase(LicPlate)) {
		  		  	vehicles.remove(vehicle);
		  		  	// Leaving the loop right after the removal means the iterator is never
		  		  	// advanced over the modified list.
		  		  	break;
		  	  	}
			}
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", parcelID);
			payload.put("RegisteredVehicles", vehicles);
  		  	WebResult wr = c1.doPut("", payload.serialize());
  		  	return wr.getStatusCode();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return 404;
	}
	
	/**
	 * True only when a vehicle on the plate's parcel has a matching plate and parking lot, both
	 * compared case-insensitively, and fee status "P"; a missing parcel or an IOException gives
	 * false.
	 */
	public boolean isRegisteredVehicle(String licPlate, String parkingLotId, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		
		try {
			JSONObject parcel = getParcelbyVehicle(licPlate, c1);
			if(parcel == null)
				return false;
			
			JSONArray vehicles = (JSONArray) parcel.get("RegisteredVehicles");
			Iterator i = vehicles.iterator();
			while(i.hasNext()) {
				JSONObject vehicle = (JSONObject)i.next();
				String pId = (String) vehicle.get("ParkingLotId");
				String PStatus = (String) vehicle.get("ParkingFeeStatus");
				if(licPlate.equalsIgnoreCase((String) vehicle.get("LicensePlate")) && pId.equalsIgnoreCase(parkingLotId) && PStatus.equalsIgnoreCase("P"))
						return true;
			}
		
		}catch(IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sets the parcel's TaxStatus to "Current", the value isTaxPaid tests for, using the caller's
	 * credentials.
	 */
	public int payTax(String userID, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		try {
			JSONObject parcel = getParcel(userID, c1);
			if(parcel == null)
				return 404;
			
			String parcelID = (String) parcel.get("ID");
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", parcelID);
			payload.put("TaxStatus", "Current");
			
			WebResult results = c1.doPut("", payload.serialize());
			return results.getStatusCode();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return 404;
	}
	
	/**
	 * Same as the three-argument payTax, but connects with the fixed SuperUser account instead of
	 * caller credentials.
	 */
	public int payTax(String userID) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), "SuperUser", "PASSWORD_PLACEHOLDER");
		try {
			JSONObject parcel = getParcel(userID, c1);
			if(parcel == null)
				return 404;
			
			String parcelID = (String) parcel.get("ID");
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", parcelID);
			payload.put("TaxStatus", "Current");
			
			WebResult results = c1.doPut("", payload.serialize());
			return results.getStatusCode();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return 404;
	}
	
	/**
	 * Sets TaxStatus to "Late" with the SuperUser account, after which isTaxPaid returns false.
	 */
	public int resetTax(String userID) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), "SuperUser", "PASSWORD_PLACEHOLDER");
		try {
			JSONObject parcel = getParcel(userID, c1);
			if(parcel == null)
				return 404;
			
			String parcelID = (String) parcel.get("ID");
			JSONObject payload = new JSONObject();
			payload.put("Type", "Parcel");
			payload.put("ID", parcelID);
			payload.put("TaxStatus", "Late");
			
			WebResult results = c1.doPut("", payload.serialize());
			return results.getStatusCode();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return 404;
	}
	
	/**
	 * No try block is needed here, since getParcel itself turns an IOException into null, which
	 * becomes false; only a case-insensitive "Current" status counts as paid.
	 */
	public boolean isTaxPaid(String userId, String requestID, String Password) throws IOException {
		Client c1 = new Client(getPangooIP(), getPort(), requestID, Password);
		JSONObject parcel = getParcel(userId, c1);  
			
		if(parcel == null)
			return false;
		String status = (String) parcel.get("TaxStatus");
		if(status != null && status.equalsIgnoreCase("Current"))
			return true;
		
		return false;
	}
}
