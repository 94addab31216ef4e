package com.ibm.gdp.sdmclient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

/**
 * Class that implements the methods to work with vehicle information in the DB2 database
 */
public class Vehicle {
	private String licensePlate;
	private String licensePlateState;
	private String make;
	private String model;
	private String year;
	private String resStatus; // R - reserved, O - open
	private String feeStatus; //U - unpaid, P - paid 
	private String parkingLotID;
	//Internal attributes
	private String myConn = "";
	private Connection conn = null;
	private ResultSet rs = null;
	private String db2uname = null;
	private String db2pass = null;
	private String db2ip = null;
	private String db2port = null;
	

	public Vehicle() {

	}

	/**
	 * New vehicles start open ("O") and unpaid ("U"). The no-argument constructor leaves both
	 * null, so putVehicle on such an object inserts nulls for them.
	 */
	public Vehicle(String licPlate, String licState, String make,
			String model, String year, String parkingLotID) {
		this.licensePlate = licPlate;
		this.licensePlateState = licState;
		this.make = make;
		this.model = model;
		this.year = year;
		this.resStatus = "O";
		this.feeStatus = "U";
		this.parkingLotID = parkingLotID;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getLicensePlateState() {
		return licensePlateState;
	}

	public void setLicensePlateState(String licensePlateState) {
		this.licensePlateState = licensePlateState;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getParkingLotID() {
		return parkingLotID;
	}

	public void setParkingLotID(String parkingLotId) {
		this.parkingLotID = parkingLotId;
	}

	/**
	 * Reads the DB2 connection settings (key=value pairs separated by '%')
	 * from /resource/dbinfo.txt.
	 */
	public void getdbInfo() {
		try {
			// A missing resource makes getResourceAsStream return null, and building the reader
			// then throws. The catch below leaves every db2 field null.
			BufferedReader br = new BufferedReader(new InputStreamReader(Vehicle.class.getResourceAsStream("/resource/dbinfo.txt")));
			String str;
			while ((str = br.readLine()) != null) {
				StringTokenizer parser = new StringTokenizer(str, "%");
				while (parser.hasMoreTokens()) {
					String s = parser.nextToken();
					// A token is split at its first '=', so "db2port=50000" sets db2port to "50000".
					// A token with no '=' makes temp[1] throw, which abandons the rest of the file.
					// Keys match case-insensitively, unknown keys are ignored, and a repeated key
					// keeps its last value.
					String[] temp = s.split("=", 2);
					if (temp[0].equalsIgnoreCase("db2ip")) {
						this.db2ip = temp[1];
					} else if (temp[0].equalsIgnoreCase("db2port")) {
						this.db2port = temp[1];
					} else if (temp[0].equalsIgnoreCase("db2usr")) {
						this.db2uname = temp[1];
					} else if (temp[0].equalsIgnoreCase("db2pwd")) {
						this.db2pass = temp[1];
					}
				}
			}
			br.close();
		} catch (Exception e) {
			System.out.println("Error reading the file" + e);
		}

	}

	/**
	 * Every database method calls this, so each call rereads the settings and opens a new
	 * connection. If connecting fails, conn keeps its previous value and the caller's next use of
	 * it fails inside the caller's own catch.
	 */
	private void createConnection() {
		getdbInfo();
		String dbname = "PLMGR";
		this.myConn = "jdbc:db2://" + this.db2ip + ":" + this.db2port + "/" + dbname;

		try {
			// Loading the driver class lets DriverManager find a driver for the jdbc:db2 URL.
			Class.forName("com.ibm.db2.jcc.DB2Driver").newInstance();
			this.conn = DriverManager.getConnection(this.myConn, this.db2uname, this.db2pass);

		} catch (Exception e) {
			System.out.println("Error" + e);
		}
	}

	/**
	 * Maps the caller's name to the exact column name from the APP.REG_CAR metadata, matched
	 * case-insensitively. Only names of existing columns reach the SQL text, and anything else
	 * throws SQLException.
	 */
	private String columnName(String name) throws SQLException {
		ResultSet cols = conn.getMetaData().getColumns(null, "APP", "REG_CAR", null);
		try {
			while (cols.next()) {
				String col = cols.getString("COLUMN_NAME");
				if (col != null && col.equalsIgnoreCase(name)) {
					return col;
				}
			}
		} finally {
			cols.close();
		}
		throw new SQLException("Unknown column " + name);
	}

	/**
	 * Returns the value of the given column for a registered vehicle, or null if the vehicle is not registered
	 * @param car_key
	 * @param name
	 */
	public String checkVehicle(String car_key, String name) {
		// "" means an exception occurred, including an unknown column. null means no row has that
		// PLM_ID. Otherwise the result is the column value, which may itself be null.
		String value = "";
		try {
			createConnection();
			String column = columnName(name);
			PreparedStatement stmt = conn.prepareStatement("SELECT " + column + " FROM APP.REG_CAR WHERE PLM_ID = ?");
			stmt.setString(1, car_key);
			this.rs = stmt.executeQuery();
			if (this.rs.next() == false) {
				// Each method owns the connection it opened, so every exit path closes it.
				close(this);
				return null;
			} else {
				value = this.rs.getString(column);
			}
			close(this);
		} catch (Exception e) {
			System.out.println("Error" + e);
			close(this);
		}
		return value;
	}

       /**
         * Removes the current registered vehicles from database
         */

       public void deleteCurrInfo(){
       try {
		  createConnection();
		  Statement stmt = conn.createStatement();
		  // This has no WHERE clause, so it empties the whole table.
		  String sql = "DELETE FROM APP.REG_CAR";
		  stmt.executeUpdate(sql);
		  close(this);
	  } catch (Exception e) {
		  System.out.println("Error in Delete" + e);
		 }
	}

	/**
	 * Updates one column of a vehicle in the database
	 * 
	 * @param car_key
	 * @param name
	 * @param value
	 * @return false when the update failed, e.g. for an unknown column
	 */
	public boolean updateVehicle(String car_key, String name, String value) {
		try {
			createConnection();
			String column = columnName(name);
			// A column name cannot be a bind parameter, so it is concatenated after the columnName
			// check. The value and the key are bound.
			PreparedStatement stmt = conn.prepareStatement("UPDATE APP.REG_CAR SET " + column + " = ? WHERE PLM_ID = ?");
			stmt.setString(1, value);
			stmt.setString(2, car_key);
			stmt.executeUpdate();
			close(this);
			return true;
		} catch (Exception e) {
			System.out.println("Error" + e);
			close(this);
		}
		return false;
	}

	/**
	 * Removes the vehicle from database
	 * 
	 * @param car_key
	 */

	public void removeVehicle(String car_key) {
		try {
			createConnection();
			PreparedStatement stmt = conn.prepareStatement("DELETE FROM APP.REG_CAR WHERE PLM_ID = ?");
			stmt.setString(1, car_key);
			stmt.executeUpdate();
			close(this);
		} catch (Exception e) {
			System.out.println("Error" + e);
		}
	}

	/**
	 * Adding a new vehicle to the database.
	 * 
	 * @param car_key
	 * @return true when the vehicle was stored, false when the insert failed
	 */
	public boolean putVehicle(String car_key) {
		try {
			createConnection();
			// No column list is given, so the nine values bind by position. Their order must match
			// the table's column order.
			PreparedStatement stmt = conn.prepareStatement("INSERT INTO APP.REG_CAR VALUES(?,?,?,?,?,?,?,?,?)");
			stmt.setString(1, car_key);
			stmt.setString(2, model);
			stmt.setString(3, licensePlateState);
			stmt.setString(4, year);
			stmt.setString(5, make);
			stmt.setString(6, licensePlate);
			stmt.setString(7, parkingLotID);
			stmt.setString(8, feeStatus);
			stmt.setString(9, resStatus);
			stmt.executeUpdate();
			close(this);
			return true;
		} catch (Exception e) {
			System.out.println("Error" + e);
			close(this);
		}
		return false;
	}

	/**
	 * Get a particular vehicle information from the database.
	 * 
	 * @param car_key
	 * @return Vehicle
	 */
	public Vehicle getVehicle(String car_key) {

		try {
			createConnection();
			PreparedStatement stmt = conn.prepareStatement("select * from APP.REG_CAR where PLM_ID = ?");
			stmt.setString(1, car_key);
			this.rs = stmt.executeQuery();
			// With no matching row the object comes back unchanged, so the return value does not
			// show whether the key exists.
			if (this.rs.next() == false) {
				close(this);
				return this;
			} else {
				this.licensePlate = rs.getString("LIC_PLATE");
				this.licensePlateState = rs.getString("LIC_STATE");
				this.make = rs.getString("CAR_MAKE");
				this.model = rs.getString("CAR_MODEL");
				this.year = rs.getString("CAR_YEAR");
				this.resStatus = rs.getString("RESV_STATUS");
				this.feeStatus = rs.getString("FEE_STATUS");
				this.parkingLotID = rs.getString("PARKINGLOT");
				close(this);
			}
		} catch (Exception e) {
			System.out.println("Error" + e);
		}
		return this;
	}
	/**
	 * Queries all vehicles in the database; the open result set is available via getRs().
	 * @return Vehicle
	 */
	public Vehicle getVehicles() {

		try {
			createConnection();
			Statement stmt = conn.createStatement();
			// The connection and result set stay open for the caller to read through getRs(). The
			// caller must call close(this) afterwards.
			this.rs = stmt.executeQuery("select * from APP.REG_CAR ");
		} catch (Exception e) {
			System.out.println("Error" + e);
		}
		return this;
	}

	/**
	 * Closes car's result set and connection. The rs field still refers to the closed set
	 * afterwards. A null conn throws, and the catch only prints the error.
	 */
	public void close(Vehicle car) {
		try {
			Statement stmt = car.conn.createStatement();
			if (car.rs != null) {
				car.rs.close();
			}
			stmt.close();
			car.conn.close();
		} catch (Exception e) {
			System.out.println("Error" + e);
		}
	}

	public String getResStatus() {
		return resStatus;
	}

	public void setResStatus(String resStatus) {
		this.resStatus = resStatus;
	}

	public String getFeeStatus() {
		return feeStatus;
	}

	public void setFeeStatus(String feeStatus) {
		this.feeStatus = feeStatus;
	}

	public String getMyConn() {
		return myConn;
	}

	public void setMyConn(String myConn) {
		this.myConn = myConn;
	}

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public ResultSet getRs() {
		return rs;
	}

	public void setRs(ResultSet rs) {
		this.rs = rs;
	}
}
