package com.ibm.gdp.sdmclient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.derby.drda.NetworkServerControl;

import com.sun.net.httpserver.HttpServer;

import sdm.SdmServer;

/**
 * Starts what the tests run against: Derby's network server on localhost:1527 with schema.sql
 * loaded into a new PLMGR (once per JVM, its files under target/), and the replacement server on
 * localhost:8080 with fresh sample data; and captures what a program prints.
 */
public class Servers {
	private static boolean derbyStarted;
	private static HttpServer sdm;

	public interface Program {
		void run() throws Exception;
	}

	public static synchronized void startDerby() throws Exception {
		if (derbyStarted) {
			return;
		}
		File home = new File("target/derby-test");
		if (home.exists()) {
			try (Stream<Path> files = Files.walk(home.toPath())) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		System.setProperty("derby.system.home", home.getPath());
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
		server.start(null);
		for (int i = 0;; i++) {
			try {
				server.ping();
				break;
			} catch (Exception e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")), StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection("jdbc:derby://localhost:1527/PLMGR;create=true");
				Statement s = c.createStatement()) {
			for (String sql : schema.split(";")) {
				if (!sql.isBlank()) {
					s.execute(sql);
				}
			}
		}
		derbyStarted = true;
	}

	public static synchronized void startSdm() throws Exception {
		if (sdm != null) {
			sdm.stop(0);
		}
		sdm = SdmServer.start("stubs/sdm-data.json", 8080);
		System.setProperty("sdm.host", "localhost");
	}

	/** Runs a program and returns what it printed, which is echoed as well. */
	public static String output(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		out.print(printed);
		return printed;
	}
}
