package com.ibm.gdp.sdmclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** ClientInterfaces against Derby's admin row and the replacement server on fresh sample data. */
public class ClientInterfacesTest {
	private static final String PARKING = "ParkingApplication";
	private static final String PASSWORD = "<password>";
	private final ClientInterfaces ci = ClientInterfaces.getInstance();

	@Before
	public void servers() throws Exception {
		Servers.startDerby();
		Servers.startSdm();
		AdminDBAccess adb = new AdminDBAccess();
		adb.deleteCurrInfo();
		adb.putAdminInfo("frontend", "localhost", "8080");
	}

	@Test
	public void propertyAddress() throws Exception {
		assertEquals("12 Main Street, Springfield, NY 12601", ci.getPropertyAddr("jdoe", "Tax", PASSWORD));
		assertNull(ci.getPropertyAddr("nobody", "Tax", PASSWORD));
	}

	@Test
	public void defaultPortWithoutAdminRow() {
		new AdminDBAccess().deleteCurrInfo();
		assertEquals(8080, ci.getPort());
	}

	@Test
	public void ownerInfo() throws Exception {
		Owner owner = ci.getOwnerInfo("asmith", "Tax", PASSWORD);
		assertEquals("Parcel_00_81-6-2-2", owner.getParcelID());
		assertEquals("Ann Smith", owner.getOwnerName());
		assertEquals("7 Lake Road, Springfield, NY 12602", owner.getLegaladdr());
		assertEquals("Current", owner.getTaxStatus());
		assertEquals(41.6873, owner.getLatitude(), 1e-9);
		assertEquals(-73.9012, owner.getLongitude(), 1e-9);
		assertNull(ci.getOwnerInfo("nobody", "Tax", PASSWORD));
	}

	@Test
	public void parcel() throws Exception {
		Parcel parcel = ci.getParcel("jdoe", "Tax", PASSWORD);
		assertEquals("Parcel_00_93-8-2-13", parcel.getParcelID());
		assertEquals("2013", parcel.getTaxYear());
		assertEquals("1500", parcel.getMunicipalAmount());
		assertEquals("2500", parcel.getSchoolAmount());
		assertEquals("1000", parcel.getCountyAmount());
		assertEquals("45,000", parcel.getLandAssessedValue());
		assertEquals("2013", parcel.getAssessmentYear());
		assertEquals("1,234,500", parcel.getTotalAssessedValue());
		assertEquals("1229500", parcel.getTotalTaxable());
		assertEquals("5000", parcel.getTotalExemptionAmount());
		assertEquals("3000", parcel.getStarAmount());
		assertEquals("N", parcel.getHasLien());
		assertEquals("210", parcel.getPropertyClass());
		assertEquals("Northern", parcel.getSchoolDistrict());
		assertEquals("392601", parcel.getSchoolDistrictCode());
		assertEquals("standard", parcel.getTaxCode());
		assertEquals("40 Post Lane, Springfield, NY 12603", parcel.getOwnerAddress());
		assertEquals(41.7004, parcel.getLatitude(), 1e-9);
		assertEquals(-73.921, parcel.getLongitude(), 1e-9);
		assertNull(ci.getParcel("nobody", "Tax", PASSWORD));
	}

	@Test
	public void vehicleRegistration() throws Exception {
		Vehicle car = new Vehicle("EXA123", "NY", "Honda", "Civic", "2012", "lot1");
		assertEquals(404, ci.registerVehicle("nobody", car, PARKING, PASSWORD));
		assertEquals(403, ci.registerVehicle("bwong", car, "Tax", PASSWORD));
		assertEquals(200, ci.registerVehicle("bwong", car, PARKING, PASSWORD));
		assertFalse(ci.isRegisteredVehicle("EXA123", "lot1", PARKING, PASSWORD));

		ci.payParkingFee("EXA123", PARKING, PASSWORD);
		assertTrue(ci.isRegisteredVehicle("EXA123", "lot1", PARKING, PASSWORD));
		assertEquals(200, ci.registerVehicle("bwong", new Vehicle("EXB456", "NY", "Ford", "Focus", "2010", "lot1"), PARKING, PASSWORD));
		assertFalse(ci.isRegisteredVehicle("EXB456", "lot1", PARKING, PASSWORD));
		ci.updateParkingLotID("EXA123", "lot2", PARKING, PASSWORD);
		assertFalse(ci.isRegisteredVehicle("EXA123", "lot1", PARKING, PASSWORD));
		assertTrue(ci.isRegisteredVehicle("EXA123", "lot2", PARKING, PASSWORD));
		ci.resetParkingFee("EXA123", PARKING, PASSWORD);
		assertFalse(ci.isRegisteredVehicle("EXA123", "lot2", PARKING, PASSWORD));

		assertEquals(200, ci.removeRegisteredVehicle("EXA123", PARKING, PASSWORD));
		assertEquals(404, ci.removeRegisteredVehicle("EXA123", PARKING, PASSWORD));
		assertEquals(404, ci.updateVehicle("EXA123", "ParkingLotId", "lot1", PARKING, PASSWORD));
		assertFalse(ci.isRegisteredVehicle("EXA123", "lot2", PARKING, PASSWORD));
	}

	@Test
	public void tax() throws Exception {
		assertFalse(ci.isTaxPaid("jdoe", "Tax", PASSWORD));
		assertEquals(403, ci.payTax("jdoe", PARKING, PASSWORD));
		assertEquals(200, ci.payTax("jdoe", "Tax", PASSWORD));
		assertTrue(ci.isTaxPaid("jdoe", "Tax", PASSWORD));
		assertEquals(200, ci.resetTax("jdoe"));
		assertFalse(ci.isTaxPaid("jdoe", "Tax", PASSWORD));
		assertEquals(200, ci.payTax("jdoe"));
		assertTrue(ci.isTaxPaid("jdoe", "Tax", PASSWORD));

		assertEquals(404, ci.payTax("nobody"));
		assertEquals(404, ci.payTax("nobody", "Tax", PASSWORD));
		assertEquals(404, ci.resetTax("nobody"));
		assertFalse(ci.isTaxPaid("nobody", "Tax", PASSWORD));
	}
}
