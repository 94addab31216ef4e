/*
 * Reads DB2 host, port, user and password from a classpath resource, then opens a JDBC connection
 * to the PLMGR database and runs one statement against APP.ADMINTABLE. Every public method except
 * close calls createConnection first, which rereads the resource, and then hands its statement to
 * close(Statement), which also closes the shared connection. Errors are printed and turned into
 * false, 0 or null results instead of being thrown.
 */
package com.ibm.gdp.sdmclient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;

public class AdminDBAccess {
	private String myConn = "";
	private Connection conn = null;
	private ResultSet rs = null;
	private Statement stmt = null;
	private String db2uname = null;
	private String db2pass = null;
	private String db2ip  = null;
	private String db2port = null;
	
	private void getdbInformation(){
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(AdminDBAccess.class.
					getResourceAsStream("/resource/dbinfo.txt")));
			String line;

			// each line holds key=value pairs separated by '%'
			while ((line = br.readLine()) != null) {
				StringTokenizer parser = new StringTokenizer(line, "%");

				while (parser.hasMoreTokens()) {

					String token = parser.nextToken();
					// A limit of 2 keeps any later '=' in the value, so "db2pwd=a=b" yields the
					// key db2pwd and the value "a=b"; a matching key with no '=' throws on temp[1]
					// and ends the read at the catch below.
					String[] temp = token.split("=", 2);
			
					// Keys match regardless of case, unknown keys are ignored, and a repeated key
					// overwrites the earlier value.
					if(temp[0].equalsIgnoreCase("db2ip")){
						db2ip = temp[1];
						continue;
					}
					else if(temp[0].equalsIgnoreCase("db2port")){
						db2port = temp[1];
						continue;
					}
					else if(temp[0].equalsIgnoreCase("db2usr")){
						db2uname = temp[1];
						continue;
					}
					else if(temp[0].equalsIgnoreCase("db2pwd")){
						db2pass = temp[1];
						continue;
					}
				}
			}
			br.close();
	
		}catch (Exception e) {
			System.out.println("Error reading the file"+e);
		}
		
	}
	
	private void createConnection(){
		String dbname ="PLMGR";
		getdbInformation();
		
		myConn = "jdbc:db2://"+db2ip+":"+db2port+"/"+dbname;
		try{	
				// Loads the DB2 JCC driver so DriverManager can resolve the jdbc:db2 URL; on
				// failure conn keeps its old value and the caller's statement call fails into its
				// own catch.
				Class.forName("com.ibm.db2.jcc.DB2Driver").newInstance() ;
				conn = DriverManager.getConnection(myConn, db2uname, db2pass ) ;
		
		}catch(Exception e){
			System.out.println("Error"+e);
		}
	
	}
	
	//put info to table
	public boolean putAdminInfo(String hostname, String couchdbip, String port){
		PreparedStatement stmt = null;
		try{
		createConnection();
		// Parameters bind in column order: host name, CouchDB IP, then port, which getCouchIP and
		// getHTTPPort read back as COUCHDB_IP and HTTP_PORT.
		String sql = "INSERT INTO APP.ADMINTABLE VALUES(?,?,?)";
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, hostname);
		stmt.setString(2, couchdbip);
		stmt.setString(3, port);
		stmt.executeUpdate();
	
		close(stmt);
		return true;
		}catch(Exception e){
			System.out.println("Error in Insert"+e);
			close(stmt);
		}
		return false;
	}
	
	//deleting entry
	public void deleteCurrInfo(){
		try{
		Statement stmt;
		createConnection();
		stmt = conn.createStatement();
		// Removes every row, so callers can clear the table before putAdminInfo to keep a single
		// entry.
		String sql = "DELETE FROM APP.ADMINTABLE";
		stmt.executeUpdate(sql);
		close(stmt);
		}catch(Exception e){
			System.out.println("Error in Delete"+e);
		}
	}
	//check if hostname entry exists
	public int checkDBEntry(String hname){
		int found = 0;
		try{
		PreparedStatement stmt;
		createConnection();
		String sql = "SELECT * FROM APP.ADMINTABLE WHERE HOST_NAME = ?";
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, hname);
		rs = stmt.executeQuery();
		// Only whether a first row exists matters, giving 1 for a match and 0 for none or for an
		// error.
		if(rs.next()){
			rs.close();
			close(stmt);
			found = 1;
		}
		else{
			close(stmt);
		}
		}catch(Exception e){
			System.out.println("Error in checkDBEntry"+e);
		}
		return found;
	}
	
	//check if db has any info
	public int dbInfoExists(){
		int existInfo= 0;
		try{
			createConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery("select * from APP.ADMINTABLE");
		
		if(rs.next()){
			rs.close();
			close(stmt);
			existInfo = 1;
		}
		else{
			close(stmt);
		}

		}catch(Exception e){
			System.out.println("Error"+e);
		}
		return existInfo;
		
	}
	
	//get IP of CouchDB node
	public String getCouchIP(){
		String cIP = null;
		try{
			createConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery("select * from APP.ADMINTABLE");
		// Reads only the first row; an empty table returns null.
		if(!rs.next()){
			close(stmt);
			return cIP;
		}
			cIP = rs.getString("COUCHDB_IP");
			rs.close();
			close(stmt);
			
		}catch(Exception e){
			System.out.println("Error"+e);
		}
		return cIP;
	}
	
	//get HTTP PORT
	public String getHTTPPort(){
		String httpPort = null;
		try{
			createConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery("select * from APP.ADMINTABLE");
		if(rs.next()){
		
			httpPort = rs.getString("HTTP_PORT");
			rs.close();
			close(stmt);
			}
			else{
				close(stmt);
			}
	
		}catch(Exception e){
			System.out.println("Error"+e);
		}
		return httpPort;
	}	
	
	/**
	 * Closes the statement and then the connection opened by createConnection.
	 */
	public void close(Statement stmt){
		try{
		stmt.close();
		conn.close();
	
		}catch(Exception e){
			System.out.println("Error in close"+e);
		}
	}
}
