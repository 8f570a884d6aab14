/*
 * Wraps a JDBC connection to an Access database file and offers table, column and row operations.
 * The connection parameters must be set before connect can succeed. Every public data method first
 * calls checkConnection, which tries to connect; if that fails it returns an empty result, null or
 * false instead of running SQL. Connection attempts report their outcome as events through the
 * database's event controller, and a listener can ask for a retry. Column creation is passed to
 * the first registered OLE extension instead of being done over SQL.
 */
package com.zalnono.shared.connector.access.connection;

import com.zalnono.shared.connector.access.impl.AccessDatabase;
import com.zalnono.shared.connector.access.oleextension.ExtensionManager;
import com.zalnono.shared.connector.access.oleextension.IOleExtension;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.events.DbEvent;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.msg.DbMsgService;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/** 
 * Class for access to the Microsoft Access database with SQL
 */

public class AccessCommunicator  {
		
	/**
	 * Set only through setConnectionParameter; checkParams requires path to be non-empty, while
	 * username and password may stay null.
	 */
	private String path;
	private String username;
	private String password;
	
	private final AccessDatabase database;
	private final DbMsgService msgService;
	/**
	 * Parses DATE attribute values in strValueToObjValue; the pattern kk reads hours in the range
	 * 1 to 24.
	 */
	private final java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.GERMANY);
	/**
	 * Stays null until the first connect call gets past the parameter check, so isConnected
	 * reports false until then.
	 */
	private AccessConnection accessConnection;
	/**
	 * Minimum gap between two connect attempts that are not already connected.
	 */
	private static final int RETRY_COUNTER_RESET = 1000; //milliseconds
	/**
	 * Starts at 0, so the first connect is never throttled; it is updated after every attempt,
	 * whether it succeeded or failed.
	 */
	private long lastConnectRequest;
	
	public AccessCommunicator(final AccessDatabase database, final DbMsgService msgService) {
		this.database = database;
		this.msgService = msgService;
	}
	
	public void setConnectionParameter(final String path,
			final String  username,
			final String  password) {		
		this.path = path;
		this.username = username;
		this.password = password;
	}
	
	public boolean connect() {
		boolean isEstablished = false;

		if (this.isConnected()) {
			return true;
		}

		// Throttles attempts: if the last request was at 5000 ms and this call comes at 5400 ms,
		// 5400 < 1000 + 5000, so false is returned without trying.
		if (System.currentTimeMillis() < RETRY_COUNTER_RESET + lastConnectRequest) {
			return false;
		}

		// Retries only while a listener sets STATE_RETRY on the fired event; if no listener does, the
		// loop ends after one attempt.
		do {
			String msg = this.checkParams();

			if (msg != null) {
				final IDbEvent event = new DbEvent(IDbEvent.MISSING_PARAMS, msg);
				database.getEventCtrl().fireEvent(event);
				if (!(event.hasState(IDbEvent.STATE_RETRY))) {
					break;
				}
			} else {
				// A new connection object is created on each attempt, replacing any earlier one.
				this.accessConnection = new AccessConnection(this.msgService);
				isEstablished = this.accessConnection.connect(this.path, this.username, this.password);

				if (!(isEstablished)) {
					final DbEvent event = new DbEvent(IDbEvent.CONNECTION_FAILED, "Connection to Database has failed.");
					database.getEventCtrl().fireEvent(event);

					if (!event.hasState(IDbEvent.STATE_RETRY)) {
						break;
					}
				}
			}
		} while (!isEstablished);

		if (isEstablished) {
			database.getEventCtrl().fireEvent(new DbEvent(IDbEvent.CONNECTION_ESTABLISHED, "Connection to Database has been established."));
		}

		lastConnectRequest = System.currentTimeMillis();
		return isEstablished;
	}
	
	/**
	 * Returns a message for the MISSING_PARAMS event, or null when the parameters are usable.
	 */
	private String checkParams() {
		if ((this.path == null) || (this.path.isEmpty())) {
			return "Missing Filepath";
		}
		return null;
	}
	
	/**
	 * Requires an earlier connect that got past the parameter check, because accessConnection is
	 * dereferenced directly.
	 */
	public boolean disconnect() {
		return this.accessConnection.disconnect();
	}
	
	public boolean isConnected() {
		if (this.accessConnection == null) {
			return false;
		}
		return this.accessConnection.isConnected();
	}
	
	/**
	 * Used as the guard for every data method; connect returns true at once when already
	 * connected, so the cost is small in that case.
	 */
	private boolean checkConnection() {
		this.connect();
		return this.isConnected();
	}
	
	
	public List<String> getTableNames() {
		List<String> tableNames = new ArrayList<String>();
		
		if (!this.checkConnection()) {
			return tableNames;
		}
		
		try {
			DatabaseMetaData dmd = this.accessConnection.getConnection().getMetaData();
			// The "%" pattern matches every table name; JDBC puts TABLE_NAME in column 3 of the
			// result.
			ResultSet rs = dmd.getTables(null, null, "%", null);
	    	
	    	while (rs.next())
	    	{
	    		String tableName = rs.getString(3);
	    		
	    		//ignore system tables
				if (tableName.startsWith("MSys")) {
					continue;
				}
	    		tableNames.add(tableName);
	    	}
	    	
	    	rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return tableNames;
	}
	
	/**
	 * Returns the name from the first row of the column metadata (JDBC column 4, COLUMN_NAME), or
	 * null on failure or with no connection.
	 */
	public String getFirstColumnName(String tableName) {		
		if (!this.checkConnection()) {
			return null;
		}
		
		try {
			DatabaseMetaData dmd = this.accessConnection.getConnection().getMetaData();
			try (ResultSet rs = dmd.getColumns(null, null, tableName, null)) {
		    rs.next();
		    return rs.getString(4);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Builds one AccessColumn per row from the JDBC column metadata: 4 is COLUMN_NAME, 6 is
	 * TYPE_NAME, 7 is COLUMN_SIZE and 9 is DECIMAL_DIGITS; because the map is keyed by name, a
	 * repeated name keeps only the last row.
	 */
	public Map<String,AccessColumn> getTableColumns(String tableName) {
		Map<String,AccessColumn> columns = new HashMap<String,AccessColumn>();
		
		if (!this.checkConnection()) {
			return columns;
		}
		
		try {
			DatabaseMetaData dmd = this.accessConnection.getConnection().getMetaData();
			ResultSet rs = dmd.getColumns(null, null, tableName, null);				
	    	
	    	while (rs.next())
	    	{
	    		AccessColumn column = new AccessColumn();
	    		column.setName(rs.getString(4));
	    		column.setType(rs.getString(6));
	    		column.setSize(rs.getString(7));
	    		column.setPrecision(rs.getString(9));
	    		columns.put(rs.getString(4), column);
	    	}
	    	
	    	rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return columns;
	}
	
	
	/**
	 * Returns the first-column value of every row, so callers get row ids; SQL failures are turned
	 * into ConnectionException, while a failed connection gives an empty list.
	 */
	public List<String> getTableEntries(String tableName, boolean childColumnExists) throws ConnectionException {
		List<String> entries = new ArrayList<String>();
		// Stays "*" when the table reports no primary key, so the query then selects every column.
		String pkName = "*";
		
		if (!this.checkConnection()) {
			return entries;
		}
		
		try (Statement stmt = this.accessConnection.getConnection().createStatement()) {
			DatabaseMetaData mData = this.accessConnection.getConnection().getMetaData();
			try (ResultSet tableMetadata = mData.getPrimaryKeys(null, null, tableName)) {

			// With several key columns, the last one reported is the one used.
			while (tableMetadata.next()) {
				pkName = "[" + tableMetadata.getString("COLUMN_NAME") + "]";
			}
			}

			String query = null;
			
			// Child-ordered tables read whole rows sorted by MERAN_CHILD_ID, so the first column
			// is returned in sibling order.
			if (childColumnExists) {
				query = new StringBuilder("SELECT * FROM [").append(tableName).append("]").append(" ORDER BY ").append("MERAN_CHILD_ID").toString();
			}
			else {
				query = new StringBuilder("SELECT ").append(pkName).append(" FROM ").append("[").append(tableName).append("]").toString();
			}
	    	ResultSet rs = stmt.executeQuery(query);
	    	
		    while (rs.next()) {
		    	String str = rs.getString(1);	//always the first column, the primary key (hopefully) or the first column (if there is no primary key) 
		    	entries.add(str);
		    }
		    stmt.close();
		} catch (SQLException e) {
			throw new ConnectionException(e.getMessage());
		}
		
		return entries;
	}

    /**
     * Return the name of the column acting as primary key for the table.
     * <br />If there is no primary key defined, the first column is used
     * as primary key when running in the TESTONA product.
     *
     * @param tableName the name of the table to query
     * @return the primary key column name of the table
     * @throws ConnectionException in case there are composed primary keys or the primary key is missing
     */
	private String getPrimaryKeyColumn(final String tableName) throws ConnectionException {
		// Only one key column is accepted: a second row throws, and no rows fall back to the first
		// column or fail depending on the running Eclipse product id.
		try (final ResultSet rs = this.getConnection().getMetaData().getPrimaryKeys(null, null, tableName)) {
			if (rs.next()) {
				String ret;
				ret = rs.getString("COLUMN_NAME");

				if (rs.next()) {
					throw new ConnectionException(new StringBuilder("Currently we do not support composed primary keys.").append(tableName).toString());
				}

				return ret;
			}
			else if (Platform.getProduct().getId().contains("TESTONA")) {
				return this.getFirstColumnName(tableName);
			}
			else {
				throw new ConnectionException(new StringBuilder("Missing primary key column for table ").append(tableName).toString());
			}
  		}
		catch (final SQLException aE) {
			throw new ConnectionException(aE);
		}
	}

	/**
	 * Returns the first-column values of the rows whose MERAN_PARENT_ID equals parentId, sorted by
	 * MERAN_CHILD_ID when that column exists; the parent id is bound as a parameter.
	 */
	public List<String> getTableEntriesHierarchical(String tableName, String parentId, boolean childColumnExists) throws ConnectionException {
		List<String> entries = new ArrayList<String>();
		
		if (!this.checkConnection()) {
			return entries;
		}
		
		try {
			String query = null;
			
			if (childColumnExists) {
				query = new StringBuilder("SELECT * FROM [").append(tableName).append("]").append(" WHERE [").append("MERAN_PARENT_ID").append("] = ?").append(" ORDER BY ").append("MERAN_CHILD_ID").toString();
			}
			else {
				query = new StringBuilder("SELECT * FROM [").append(tableName).append("]").append(" WHERE [").append("MERAN_PARENT_ID").append("] = ?").toString();
			}
			
			try (PreparedStatement stmt = this.accessConnection.getConnection().prepareStatement(query)) {
			stmt.setString(1, parentId);
	    	ResultSet rs = stmt.executeQuery();
		    while (rs.next()) {
		    	String str = rs.getString(1);	//always first column, the primary key
		    	entries.add(str);
		    }
		    stmt.close();
			}
		} catch (SQLException e) {
			throw new ConnectionException(e.getMessage());
		}

		return entries;
	}	
	
	public Object getTableEntry(String tableName, AttributeAdapter attribute, String id) throws ConnectionException {
		if (!this.checkConnection()) {
			return null;
		}
		
		// The key column is looked up while the arguments are built, so its ConnectionException
		// comes before any statement is prepared. The parts are joined with spaces, for example
		// "SELECT [Name] FROM [T] WHERE [Key] = ? ".
		try (final PreparedStatement stmt = this.prepareStatement(
				"SELECT",new StringBuilder("[").append(attribute.getId()).append("]").toString(),
				"FROM", new StringBuilder("[").append(tableName).append("]").toString(),
				"WHERE",new StringBuilder("[").append(this.getPrimaryKeyColumn(tableName)).append("]").toString(),"= ?")) {
			stmt.setString(1, id);

			final ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				final String strValue = rs.getString(1);
				// Only the first matching row is converted; a missing row gives null.
				return this.strValueToObjValue(attribute, strValue);
			}

			return null;
		}
		catch (SQLException e) {
			throw new ConnectionException(e.getMessage());
		}
	}
		

	/**
	 * Converts by attribute type: "42" for INTEGER becomes Integer 42 and "true" for BOOLEAN
	 * becomes Boolean.TRUE. Unparsable numbers throw NumberFormatException to the caller, while an
	 * unparsable DATE is logged and the raw string is returned. Other types keep the string.
	 */
	private Object strValueToObjValue(AttributeAdapter attribute, String strValue) {
		if (strValue == null) {
			return null;
		}
		
		Object value = strValue;
		
		
		if (attribute.getType() == AttributeAdapterType.BOOLEAN) {
			value = Boolean.parseBoolean(strValue);
		}
		
		if (attribute.getType() == AttributeAdapterType.DOUBLE) {
			value = Double.parseDouble(strValue);
		}
		
		if (attribute.getType() == AttributeAdapterType.INTEGER) {
			value = Integer.parseInt(strValue);
		}
		
		if (attribute.getType() == AttributeAdapterType.DATE) {
			try {
				value = dateFormatter.parse(strValue);
			} catch (ParseException e) {
				System.err.println(e.getMessage());
			}
		}
		
		return value;
	}
	
	/**
	 * Matches rows by a column literally named id and reports success only when exactly one row
	 * changed.
	 */
	public boolean updateTableEntry(String tableName, String columnName, String id, String newEntry) throws ConnectionException {
		boolean successfull = false;
		
		if (!this.checkConnection()) {
			return false;
		}
				
		try {
			String query = new StringBuilder("UPDATE").append(" [").append(tableName).append("]").append(" SET [").append(columnName).append("] = ? WHERE id = ?").toString();

			try (PreparedStatement stmt = this.accessConnection.getConnection().prepareStatement(query)) {
			stmt.setString(1, newEntry);
			stmt.setString(2, id);

			int rowCount = stmt.executeUpdate();
		    successfull = (rowCount == 1) ? true : false;
		    
		    stmt.close();
			}
		} catch (SQLException e) {
			 throw new ConnectionException(e.getMessage());
		}
		
		return successfull;
	}

	/**
	 * Inserts a row with every attribute column set to null, plus the parent id and child number
	 * when those columns are given, and returns the generated id, "-1" when nothing was inserted,
	 * or null without a connection.
	 */
	public String createTableEntry(String tableName,
			Map<String, AttributeAdapter> attributes,
			AttributeAdapter parentColumn,
			AttributeAdapter childColumn,
			String parentId,
			int childNumber) throws ConnectionException {
		String lastId = null;
		
		if (!this.checkConnection()) {
			return null;
		}
		
		try {
				StringBuilder columns = new StringBuilder();
				StringBuilder values = new StringBuilder();
				columns.append("(");
				values.append("(");
				
				for (Iterator<Map.Entry<String, AttributeAdapter>> iterator = attributes.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, AttributeAdapter> entry = iterator.next();
					
					//insert all columns except the unique identifier, it gets set by database automatically
					if (entry.getKey().equals("ID")) {
						continue;
					}
					columns.append(new StringBuilder("[").append(entry.getKey()).append("], ").toString());
					values.append("null, "); //placeholder value for every column
				}
	
				// The parent id is the only bound parameter, so it is always index 1; the child
				// number is written into the SQL text as a literal.
				if (parentColumn != null) { columns.append("[MERAN_PARENT_ID], "); values.append("?, "); }
				if (childColumn != null) { columns.append("[MERAN_CHILD_ID], "); values.append(childNumber + ", "); }
		
				if (columns.toString().endsWith(", ")) {
					// Removes only the trailing comma, leaving the space. For attributes {ID,
					// NAME}, both extra columns and childNumber 3, this gives "([NAME],
					// [MERAN_PARENT_ID], [MERAN_CHILD_ID] )" and "(null, ?, 3 )".
					columns.delete(columns.length()-2,columns.length()-1);
					values.delete(values.length()-2,values.length()-1);
				}
				
				columns.append(")");
				values.append(")");
			
				String query =  new StringBuilder("INSERT INTO [").append(tableName).append("]").append(columns.toString()).append(" VALUES ").append(values.toString()).toString();
	
				try (PreparedStatement insertStatement = this.accessConnection.getConnection().prepareStatement(query)) {
				if (parentColumn != null) {
					insertStatement.setString(1, parentId);
				}
				int affectedRows = insertStatement.executeUpdate();
				if (affectedRows == 0) {
					return "-1";
				}
				insertStatement.close();
				}
				
				try (Statement statement = this.accessConnection.getConnection().createStatement()) {
				ResultSet rs = statement.executeQuery("SELECT @@Identity");
				lastId = "-1";
				
				while(rs.next())
				 lastId = rs.getString(1);
				
				rs.close();
				statement.close();
				}
	
		} catch (SQLException e) {
			 throw new ConnectionException(e.getMessage());
		}		
		
		return lastId;
	}
	
	/**
	 * Unlike the update and insert methods, SQL errors here are printed and give false instead of
	 * a ConnectionException.
	 */
	public boolean deleteTableEntry(String tableName, String id) {
		boolean successfull = false;
		if (!this.checkConnection()) {
			return false;
		}
				
		try {
			String query = new StringBuilder("DELETE * FROM [").append(tableName).append("] WHERE id = ?").toString();

			try (PreparedStatement stmt = this.accessConnection.getConnection().prepareStatement(query)) {
			stmt.setString(1, id);

			int rowCount = stmt.executeUpdate();
		    successfull = (rowCount == 1) ? true : false;		    
		    stmt.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return successfull;
	}

	/**
	 * With no connection it returns false before looking for extensions. Otherwise it passes the
	 * work to the first name in getExtensionNames, so which extension runs depends on that
	 * collection's order, and it throws when no extension is registered.
	 */
	public boolean createColumn(String filePath, String tableName, String columnName, String columnType) throws ConnectionException {
		boolean success = false;
		if (!this.checkConnection()) {
			return false;
		}
		
		ExtensionManager extMng = ExtensionManager.getInstance();
		if ((extMng.getExtensionNames() != null) && (!extMng.getExtensionNames().isEmpty())) {
			String oleExtensionName =  extMng.getExtensionNames().toArray()[0].toString();
			IOleExtension oleExtension = extMng.getExtension(oleExtensionName);
			success = oleExtension.createColumn(filePath, tableName, columnName, columnType);
		}
		else { 
			throw new ConnectionException(new StringBuilder("AccessCommunicator: Can't create attribute ").append(columnName).append(".\nNo OleExtension founds.").toString());
		}
		
		return success;
	}
	
	public boolean columnExists(String tableName, String columnName) {		
		if (!this.checkConnection()) {
			return false;
		}

		try {
		    DatabaseMetaData dbmd    = this.accessConnection.getConnection().getMetaData();
		    // JDBC treats columnName as a pattern here, so "%" and "_" in it act as wildcards.
		    try (ResultSet resultSet = dbmd.getColumns(null,null,tableName,columnName)) {
		    
		    //if resultSet is empty, the column does not exist
		    if (resultSet.next())
		    	return true;
		    else
		    	return false;
		    }
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	private Connection getConnection() {
		return this.accessConnection.getConnection();
	}

	/**
	 * Joins the parts with a single space after each one, leaving a trailing space, and prepares
	 * the result on the current connection, which must already exist.
	 */
	private PreparedStatement prepareStatement(String... sql) throws SQLException {
		StringBuilder sb = new StringBuilder();

		for (String s : sql) {
			sb.append(s);
			sb.append(' ');
		}

		return getConnection().prepareStatement(sb.toString());
	}
}
