package com.ibm.gdp.sdmclient.test;

import com.ibm.gdp.sdmclient.AdminDBAccess;
import com.ibm.gdp.sdmclient.ClientInterfaces;
import com.ibm.gdp.sdmclient.Owner;
import com.ibm.gdp.sdmclient.Parcel;
import com.ibm.gdp.sdmclient.Vehicle;

import java.io.IOException;

/**
 * Example of the library: points AdminDBAccess at the server on localhost:8080, then reads the
 * owner and parcel of user bwong, registers a car for a parking lot, pays its fee and the tax, and
 * undoes each step, printing what comes back. The car is also kept in the database through Vehicle.
 */
public class LibraryExample {
	public static void main(String[] args) {
		AdminDBAccess adb = new AdminDBAccess();
		adb.deleteCurrInfo();
		adb.putAdminInfo("example", "localhost", "8080");
		ClientInterfaces ci = ClientInterfaces.getInstance();
		String parking = "ParkingApplication", tax = "Tax", password = "<password>";
		try {
			System.out.println("Property address: " + ci.getPropertyAddr("bwong", "SuperUser", password));
			Owner owner = ci.getOwnerInfo("bwong", "SuperUser", password);
			System.out.println("Owner: " + owner.getOwnerName() + " of " + owner.getParcelID() + ", tax " + owner.getTaxStatus()
					+ ", at latitude " + owner.getLatitude() + " longitude " + owner.getLongitude());
			Parcel parcel = ci.getParcel("bwong", "SuperUser", password);
			System.out.println("Parcel: assessed " + parcel.getTotalAssessedValue() + " in " + parcel.getAssessmentYear()
					+ ", school district " + parcel.getSchoolDistrict() + ", mailing address " + parcel.getOwnerAddress());

			Vehicle car = new Vehicle("EXA123", "NY", "Honda", "Civic", "2012", "lot1");
			car.putVehicle("bwong-car");
			Vehicle stored = new Vehicle().getVehicle("bwong-car");
			System.out.println("Stored in the database: " + stored.getLicensePlate() + " " + stored.getMake() + ", fee " + stored.getFeeStatus());
			System.out.println("Register EXA123: " + ci.registerVehicle("bwong", car, parking, password));
			System.out.println("Allowed in lot1 before paying: " + ci.isRegisteredVehicle("EXA123", "lot1", parking, password));
			ci.payParkingFee("EXA123", parking, password);
			System.out.println("Allowed in lot1 after paying: " + ci.isRegisteredVehicle("EXA123", "lot1", parking, password));
			ci.updateParkingLotID("EXA123", "lot2", parking, password);
			System.out.println("Allowed in lot1 after moving to lot2: " + ci.isRegisteredVehicle("EXA123", "lot1", parking, password));
			ci.resetParkingFee("EXA123", parking, password);
			System.out.println("Allowed in lot2 after the fee is reset: " + ci.isRegisteredVehicle("EXA123", "lot2", parking, password));
			System.out.println("Remove EXA123: " + ci.removeRegisteredVehicle("EXA123", parking, password));
			car.removeVehicle("bwong-car");

			System.out.println("Tax paid: " + ci.isTaxPaid("bwong", tax, password));
			System.out.println("Pay tax: " + ci.payTax("bwong", tax, password));
			System.out.println("Tax paid: " + ci.isTaxPaid("bwong", tax, password));
			System.out.println("Reset tax: " + ci.resetTax("bwong"));
			System.out.println("Tax paid: " + ci.isTaxPaid("bwong", tax, password));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
