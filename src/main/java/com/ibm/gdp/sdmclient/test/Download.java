/*
 * Exports every parcel stored in the data service as SQL seed scripts. It fetches all Parcel
 * objects with one regex query on ID. For each parcel it derives a padded parcel code, a display
 * code, a bill number and an account number from the part of the ID after the fixed prefix. It
 * then writes INSERT statements for PARCELS, BASETAX and DUEFILE to create.sql, and matching
 * DELETE statements to delete.sql. The taxable and due amounts are random, so each run gives
 * different figures.
 */
package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.WebResult;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public class Download {
	/**
	 * Left-pads with zeros up to desiredLen, e.g. pad("8", 3) gives "008". When s is already at
	 * least desiredLen long, numPad is zero or negative, the loop does nothing and s is kept
	 * whole.
	 */
	private static StringBuilder pad(String s, int desiredLen) {
		StringBuilder result = new StringBuilder();
		int numPad = desiredLen - s.length();
		for (int i = 0; i < numPad; i++) {
			result.append("0");
		}
		result.append(s);
		return result;
	}
	
	/**
	 * Builds fixed-width fields of 3, 3, 4, 3 and 7 digits. "93-8-2-13" becomes
	 * 093+008+0002+013+0000000, which is 20 characters. Fewer than three components throws
	 * ArrayIndexOutOfBoundsException. With exactly three, only 10 characters are produced.
	 */
	private static String getParcelCode(String[] components) {
		StringBuilder result = new StringBuilder();
		// assume they come out as 93-8-2-13 for now
		result.append(pad(components[0], 3));
		result.append(pad(components[1], 3));
		result.append(pad(components[2], 4));
		if (components.length > 3) {
			result.append(pad(components[3], 3));
			// need to pad with the remains
			String lastBit = "";
			if (components.length > 4) {
				lastBit = components[4];
			}
			// A missing fifth component pads the empty string, which gives seven zeros.
			result.append(pad(lastBit, 7));
		}
		
		return result.toString();
	}
	
	/**
	 * Joins the first component with a dot and the rest with dashes, so "93","8","2","13" becomes
	 * "93.8-2-13".
	 */
	private static String getDisplayCode(String[] components) {
		StringBuilder result = new StringBuilder();
		// assume they come out as 93-8-2-13 for now
		result.append(components[0]).append(".");
		for (int i = 1; i < components.length; i++) {
			if (i > 1) {
				result.append("-");
			}
			result.append(components[i]);
		}		
		return result.toString();
	}
	
	/**
	 * Concatenation of "93","8","2","13" is "938213", six characters, so it is returned as is. A
	 * seven-character join such as "9382135" is cut to "938213".
	 */
	private static String genBillNo(String[] components) {
		StringBuilder result = new StringBuilder();
		// join the components without the -'s and take the first 6 when longer than 6
		for (String s : components) {
			result.append(s);
		}
		if (result.length() < 7) {
			return result.toString();
		}
		return result.substring(0, 6);
	}
	private static String genAccountNo(String[] components) {
		StringBuilder result = new StringBuilder();
		// join the components without the -'s
		for (String s : components) {
			result.append(s);
		}
		return result.toString();
	}
	
	// doubles single quotes so a value can sit inside an SQL string literal
	private static String sqlEscape(String s) {
		// String.valueOf turns a null attribute into the text "null" instead of throwing.
		return String.valueOf(s).replace("'", "''");
	}
	
	public static void main(String[] args) throws FileNotFoundException {
		// Exactly one argument is required: the directory that receives the two scripts.
		if (args.length != 1) {
			System.out.println("download dir_name");
			return;
		}
		String outputDirectory = args[0];
		int collectionId = 0;
		String swisCode = "392601";
		String schoolCode = "392601";
		
		File createTablesFile = new File(outputDirectory + "/" + "create.sql");
		File deleteTablesFile = new File(outputDirectory + "/" + "delete.sql");
		// PrintWriter creates or truncates each file. It throws FileNotFoundException if the
		// directory does not exist, which happens before any network call.
		PrintWriter create = new PrintWriter(createTablesFile);
		PrintWriter delete = new PrintWriter(deleteTablesFile);
		
		
		Client c = new Client("localhost", "Tax", "<password>");
		try {
			// The regex ".*" matches every ID, so all parcels come back in one response.
			WebResult sdmResult = c.doGet("/Parcel/ByAttribute?" + "AttributeName=ID&AttributeValue=.*&regex=true");
			if (sdmResult.getStatusCode() != 200) {
				System.out.println(sdmResult.toString());
				create.close();
				delete.close();
				return;
			}
			JSONArray sdmParcels = JSONArray.parse(sdmResult.getResponse());
			for (int i=0; i< sdmParcels.size(); i++) {	
				JSONObject sdmParcel = (JSONObject) sdmParcels.get(i);
				String sdmParcelId = (String) sdmParcel.get("ID");
				// Assumes every ID starts with the prefix. A shorter ID makes substring throw.
				String s = sdmParcelId.substring("Parcel_00_".length());
				String[] components = s.split("-");
				String displayCode = getDisplayCode(components);
				String parcelCode = getParcelCode(components);
				
				create.append("INSERT INTO PARCELS ( ");
				
				create.append(" MUNI_ID, COLLECTION_ID, PARCELCODE, DISPLAYCODE, SWISCODE, SCHOOLCODE,");
				create.append(" BILLNO, ACCOUNTNO, LEGALADDRNO, LEGALADDR, OWNER, OWNER2, OWNERADDRESS, OWNERADDRESS2,");
				create.append(" ACREAGE, ASSESSEDVAL");
				create.append(" ) VALUES ( ");
				
				create.append(" 0,");
				create.append(" " + collectionId + ", ");
				create.append(" '"+ parcelCode+"' ,");
				create.append(" '"+ displayCode+"' ,");
				create.append(" '"+ swisCode+"' ,");
				create.append(" '"+ schoolCode+"' ,");
				create.append(" '"+ genBillNo(components)+"' ,");
				create.append(" '"+ genAccountNo(components)+"' ,");
				create.append(" '"+ sqlEscape((String) sdmParcel.get("LegalAddrNum"))+"' ,");
				create.append(" '"+ sqlEscape((String) sdmParcel.get("LegalAddrStreet"))+"' ,");
				create.append(" '"+ sqlEscape((String) sdmParcel.get("OwnerOneName"))+"' ,");
				create.append(" '"+ sqlEscape((String) sdmParcel.get("OwnerTwoName"))+"' ,");
				// The owner address reuses the legal street address, number then street.
				s = (String) sdmParcel.get("LegalAddrNum") + " " + (String) sdmParcel.get("LegalAddrStreet");
				create.append(" '"+ sqlEscape(s)+"' ,");
				s = (String) sdmParcel.get("LegalAddrCity") + " " + (String) sdmParcel.get("LegalAddrState") + " " + (String) sdmParcel.get("LegalAddrZip");
				create.append(" '"+ sqlEscape(s)+"' ,");
				Double d = Double.parseDouble((String)sdmParcel.get("LandSize"));
				create.append(" "+ d+"," );
				
				JSONArray sdmAssessments = (JSONArray) sdmParcel.get("Assessment");
				// Only the first assessment is read. An empty Assessment array throws.
				JSONObject sdmAssessment = (JSONObject) sdmAssessments.get(0);
				s = (String) sdmAssessment.get("TotalAssessedValue");
				// Thousands separators are stripped before parsing, e.g. "125,000" becomes 125000.
				s = s.replaceAll(",", ""); 
				Long l = Long.parseLong(s);
				create.append(" "+ l );
				
				create.append(" );\n");
				
				
				// A random value in [0, 100000) serves as both the taxable value and the due
				// amount.
				double amount = Math.random()* 100000;
				create.append("INSERT INTO BASETAX (MUNI_ID, COLLECTION_ID, PARCELCODE, BASETAXRATE_ID, TAXABLEVAL, BASETAXAMOUNT, RESERVED) VALUES ( ");
				create.append(" 0,");
				create.append(" " + collectionId + ", ");
				create.append(" '"+ parcelCode+"', ");
				create.append(" 0,");
				create.append(" "+ (long)amount +" ,");
				// The tax is 11.34% of the amount, truncated, e.g. 50000 gives 5670.
				create.append(" "+ (long)(amount * 0.1134) +" ,");
				create.append(" 'N01'");
				create.append(" );\n");
				
				delete.append("DELETE FROM BASETAX WHERE (PARCELCODE = '"+ parcelCode+"');\n");
				
				create.append("INSERT INTO DUEFILE ( MUNI_ID, COLLECTION_ID, PARCELCODE, AMOUNT, CHARGECODE, PAYMENTNO, BASE, PENALTY, STAYSINDUEFILE, VOIDED ) VALUES ( ");
				create.append(" 0,");
				create.append(" 0,");
				create.append(" '"+ parcelCode+"', ");
				create.append(" "+ (long) amount +", ");
				create.append(" 'BASETAX',");
				create.append(" 1,");
				create.append(" 1,");
				create.append(" 0,");
				create.append(" 1,");
				create.append(" 0");
				create.append(");\n");
				delete.append("DELETE FROM DUEFILE WHERE (PARCELCODE = '"+ parcelCode+"');\n");
				// The PARCELS delete is written after the BASETAX and DUEFILE deletes for the same
				// code, so the parcel row goes last.
				delete.append("DELETE FROM PARCELS WHERE (PARCELCODE = '"+ parcelCode+"');\n");
			}
		} catch (IOException e) {
			// On an I/O failure both writers are closed, so whatever was appended so far is kept.
			e.printStackTrace();
			create.close();
			delete.close();
			return;
		}
		
		
		// Closing flushes both files.
		create.close();
		delete.close();
	}

}
