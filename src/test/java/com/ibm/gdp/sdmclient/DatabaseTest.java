package com.ibm.gdp.sdmclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DatabaseTest {
	@Before
	public void emptyTables() throws Exception {
		Servers.startDerby();
		new AdminDBAccess().deleteCurrInfo();
		new Vehicle().deleteCurrInfo();
	}

	@Test
	public void adminRow() {
		AdminDBAccess adb = new AdminDBAccess();
		assertEquals(0, adb.dbInfoExists());
		adb.putAdminInfo("frontend", "localhost", "8080");
		assertEquals(1, adb.checkDBEntry("frontend"));
		assertEquals(0, adb.checkDBEntry("other"));
		assertEquals(1, adb.dbInfoExists());
		assertEquals("localhost", adb.getCouchIP());
		assertEquals("8080", adb.getHTTPPort());
		adb.deleteCurrInfo();
		assertEquals(0, adb.dbInfoExists());
		assertNull(adb.getHTTPPort());
	}

	@Test
	public void vehicleRecords() throws Exception {
		assertTrue(new Vehicle("LFP19B", "NJ", "Hyundai", "Elantra", "2008", "lot1").putVehicle("car1"));
		new Vehicle("RVM92E", "NY", "BMW", "528", "2009", "lot2").putVehicle("car2");

		Vehicle v = new Vehicle().getVehicle("car1");
		assertEquals("LFP19B", v.getLicensePlate());
		assertEquals("NJ", v.getLicensePlateState());
		assertEquals("Hyundai", v.getMake());
		assertEquals("Elantra", v.getModel());
		assertEquals("2008", v.getYear());
		assertEquals("lot1", v.getParkingLotID());
		assertEquals("U", v.getFeeStatus());
		assertEquals("O", v.getResStatus());

		Vehicle all = new Vehicle().getVehicles();
		ResultSet rs = all.getRs();
		List<String> plates = new ArrayList<>();
		while (rs.next()) {
			plates.add(rs.getString("LIC_PLATE"));
		}
		all.close(all);
		assertEquals(2, plates.size());
		assertTrue(plates.contains("RVM92E"));

		new Vehicle().updateVehicle("car1", "fee_status", "P");
		assertEquals("P", new Vehicle().checkVehicle("car1", "FEE_STATUS"));
		assertEquals("P", new Vehicle().getVehicle("car1").getFeeStatus());

		new Vehicle().removeVehicle("car1");
		assertNull(new Vehicle().checkVehicle("car1", "FEE_STATUS"));
		assertEquals("BMW", new Vehicle().checkVehicle("car2", "CAR_MAKE"));
		new Vehicle().deleteCurrInfo();
		assertNull(new Vehicle().checkVehicle("car2", "CAR_MAKE"));
	}

	@Test
	public void unknownKeyAndColumn() {
		new Vehicle("LFP19B", "NJ", "Hyundai", "Elantra", "2008", "lot1").putVehicle("car1");
		assertNull(new Vehicle().checkVehicle("nothing", "CAR_MAKE"));
		assertEquals("", new Vehicle().checkVehicle("car1", "NO_SUCH_COLUMN"));
		new Vehicle().updateVehicle("car1", "NO_SUCH_COLUMN", "x");
		assertFalse(new Vehicle("XYZ999", "NY", "Kia", "Rio", "2011", "lot2").putVehicle("car1"));
		Vehicle v = new Vehicle().getVehicle("car1");
		assertEquals("Hyundai", v.getMake());
		assertEquals("U", v.getFeeStatus());
	}
}
