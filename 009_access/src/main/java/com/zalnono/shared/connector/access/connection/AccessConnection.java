package com.zalnono.shared.connector.access.connection;

import com.zalnono.shared.database.msg.DbMsgService;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Owner of the JDBC connection to one Access database file (.mdb or .accdb). The file is opened
 * through the UCanAccess driver, whose class is loaded here directly: inside OSGi the
 * DriverManager's service lookup does not see the driver bundle.
 */
public class AccessConnection {

	private static final String DRIVER_CLASS = "net.ucanaccess.jdbc.UcanaccessDriver";
	private static final String URL_PREFIX = "jdbc:ucanaccess://";

	private final DbMsgService msgService;
	private Connection connection;

	public AccessConnection(DbMsgService msgService) {
		this.msgService = msgService;
	}

	/**
	 * Opens the file; username and password may be null. A failure is reported to the message
	 * service and gives false.
	 */
	public boolean connect(String path, String user, String pw) {
		Properties info = new Properties();
		if (user != null) {
			info.setProperty("user", user);
		}
		if (pw != null) {
			info.setProperty("password", pw);
		}
		try {
			Driver driver = (Driver) Class.forName(DRIVER_CLASS).getDeclaredConstructor().newInstance();
			this.connection = driver.connect(URL_PREFIX + path, info);
		} catch (ReflectiveOperationException | SQLException e) {
			this.connection = null;
			msgService.putMsg(e.getMessage(), DbMsgService.ERROR);
		}
		return this.connection != null;
	}

	public boolean disconnect() {
		if (this.connection == null) {
			return true;
		}
		try {
			this.connection.close();
			this.connection = null;
			return true;
		} catch (SQLException e) {
			msgService.putMsg(e.getMessage(), DbMsgService.ERROR);
			return false;
		}
	}

	public boolean isConnected() {
		try {
			return this.connection != null && !this.connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	public Connection getConnection() {
		return this.connection;
	}

}
