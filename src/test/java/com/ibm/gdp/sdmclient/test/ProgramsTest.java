package com.ibm.gdp.sdmclient.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.gdp.sdmclient.Client;
import com.ibm.gdp.sdmclient.Servers;

/** Each program's main against the replacement server on fresh sample data. */
public class ProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void freshServer() throws Exception {
		Servers.startSdm();
	}

	private static List<Integer> statuses(String printed) {
		List<Integer> found = new ArrayList<>();
		Matcher m = Pattern.compile("Status: (\\d+)").matcher(printed);
		while (m.find()) {
			found.add(Integer.valueOf(m.group(1)));
		}
		return found;
	}

	@Test
	public void testNG1FindsByExactValueAndByRegex() throws Exception {
		String[] parts = Servers.output(() -> TestNG1.main(new String[0])).split("Retrieve by regex");
		assertTrue(parts[0].contains("\"ID\":\"Parcel_00_93-8-2-13\""));
		assertFalse(parts[0].contains("Parcel_00_81-6-2-2"));
		assertTrue(parts[1].contains("\"LegalAddrStreet\":\"Lake Road\""));
		assertFalse(parts[1].contains("Parcel_00_93-8-2-13"));
	}

	@Test
	public void testNG2WritesOnlyPermittedAttributes() throws Exception {
		String[] parts = Servers.output(() -> TestNG2.main(new String[0])).split("============");
		assertTrue(parts[0].contains("\"TaxCode\":\"high-tax\""));
		assertTrue(parts[1].contains("\"attribute\":\"RollSection\""));
		assertFalse(parts[1].contains("Some value"));
		assertTrue(parts[2].contains("\"RollSection\":\"Some new value\""));
	}

	@Test
	public void testNG3ShowsOwnPermissions() throws Exception {
		String printed = Servers.output(() -> TestNG3.main(new String[0]));
		assertTrue(printed.contains("\"Parcel\":[\"TaxCode\",\"TaxStatus\"]"));
	}

	@Test
	public void testNG4ShowsSchema() throws Exception {
		String printed = Servers.output(() -> TestNG4.main(new String[0]));
		assertTrue(printed.contains("\"Type\":\"Citizen\""));
		assertTrue(printed.contains("\"LastName\""));
	}

	@Test
	public void testNG5FindsByNestedAttribute() throws Exception {
		String printed = Servers.output(() -> TestNG5.main(new String[0]));
		String last = printed.substring(printed.indexOf("Repeat retrieve"));
		assertTrue(last.contains("\"LicensePlate\":\"ABC123\""));
		assertTrue(last.contains("\"LicensePlate\":\"XYZ789\""));
		assertTrue(last.contains("\"ID\":\"Parcel_00_93-8-2-13\""));
	}

	@Test
	public void testNG6ListsWebPayments() throws Exception {
		String[] lines = Servers.output(() -> TestNG6.main(new String[0])).trim().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].contains("Transaction0"));
		assertTrue(lines[1].contains("Transaction1"));
	}

	@Test
	public void downloadWritesSql() throws Exception {
		File dir = folder.getRoot();
		Servers.output(() -> Download.main(new String[] { dir.getPath() }));
		String create = new String(Files.readAllBytes(new File(dir, "create.sql").toPath()), "UTF-8");
		assertTrue(create.contains(" '09300800020130000000' , '93.8-2-13' , '392601' , '392601' , '938213' , '938213' ,"));
		assertTrue(create.contains(" 'John Doe' , 'Jane O''Neil' , '12 Main Street' , 'Springfield NY 12601' , 0.81, 1234500 );"));
		assertTrue(create.contains(" '08100600020020000000' , '81.6-2-2' ,") && create.contains(" '04500100070300000000' , '45.1-7-30' ,"));
		List<String> delete = Files.readAllLines(new File(dir, "delete.sql").toPath());
		assertEquals(9, delete.size());
		assertEquals(Arrays.asList("DELETE FROM BASETAX WHERE (PARCELCODE = '09300800020130000000');",
				"DELETE FROM DUEFILE WHERE (PARCELCODE = '09300800020130000000');",
				"DELETE FROM PARCELS WHERE (PARCELCODE = '09300800020130000000');"), delete.subList(0, 3));
	}

	@Test
	public void clientTest1UsesDocumentsAndViews() throws Exception {
		String printed = Servers.output(() -> ClientTest1.main(new String[0]));
		assertEquals(Arrays.asList(201, 200, 200, 200, 403, 200, 404, 200, 404), statuses(printed));
		String limited = printed.substring(printed.indexOf("with limited access"), printed.indexOf("not allowed via GET"));
		assertTrue(limited.contains("\"key\":\"SampleHouse\""));
		assertTrue(printed.substring(printed.indexOf("Retrieve non-existant")).contains("\"rows\":[]"));
	}

	@Test
	public void clientTest3RegistersChecksAndDeletesVehicles() throws Exception {
		String printed = Servers.output(() -> ClientTest3.main(new String[0]));
		assertEquals(Arrays.asList(201, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200),
				statuses(printed));
		String two = printed.substring(printed.indexOf("there should be two"), printed.indexOf("Delete first vehicle"));
		assertTrue(two.contains("LFP19B") && two.contains("RVM92E"));
		String byLot = printed.substring(printed.indexOf("by parking lot id"), printed.indexOf("Check vehicle"));
		assertTrue(byLot.contains("RVM92E") && byLot.contains("ABC123") && !byLot.contains("LFP19B"));
		assertTrue(printed.indexOf("Found the car") < printed.indexOf("Did not find the car"));
		assertTrue(printed.substring(printed.indexOf("expect no vehicles")).contains("Status: 200\n[]"));
	}

	@Test
	public void clientTest4FindsByAddress() throws Exception {
		String printed = Servers.output(() -> ClientTest4.main(new String[0]));
		assertEquals(Arrays.asList(201, 200, 200), statuses(printed));
		assertTrue(printed.contains("\"key\":\"100_Main Street\""));
	}

	@Test
	public void clientTest5UpdatesAttributes() throws Exception {
		String printed = Servers.output(() -> ClientTest5.main(new String[0]));
		assertEquals(Arrays.asList(201, 200, 200, 200), statuses(printed));
		String read = printed.substring(printed.indexOf("Directly retrieve"));
		assertTrue(read.contains("\"AddrNum\":\"520\""));
		assertTrue(read.contains("\"AddrStreet\":\"Oak Street\""));
		assertTrue(read.contains("\"registeredVehicles\":[\"Toyota\",\"BMW\"]"));
	}

	@Test
	public void registerCarAddsVehicle() throws Exception {
		String printed = Servers.output(() -> RegisterCar.main(new String[0]));
		assertEquals(Arrays.asList(200), statuses(printed));
		String vehicles = new Client("localhost", 8080, "ParkingApplication", "x")
				.doGet("/api/parking/getRegisteredVehicles?SBL=08100600020200000000").getResponse();
		assertTrue(vehicles.contains("\"licensePlate\":\"LFP19B\""));
		assertTrue(vehicles.contains("\"licensePlateState\":\"NJ\""));
	}
}
