package com.zalnono.shared.connector.doors.connection;

import com.zalnono.shared.database.exception.ConnectionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for the data string received from DOORS
 *
 */
public class Response {

	/* Separators */
	private static final String[] RESPONSE_SEP = { "<_A>", "<_B>", "<_C>" };
	/**
	 * This is the same prefix that DoorsConnection puts on failed reads.
	 */
	private static final String EXCEPTION_PREFIX = "<E_R_R_O_R>";

	private final String rawData;
	private final int sepIndex;
	private ArrayList<Response> entries;

	/**
	 * Root Response
	 * 
	 * @param rawData
	 *            Response
	 * @throws ConnectionException
	 *             thrown when received data is an error or connection
	 *             throws
	 */
	public Response(String rawData) throws ConnectionException {
		this(rawData, 0);
		// Checked after the delegating constructor, because this() has to come first.
		if(rawData.startsWith(EXCEPTION_PREFIX)) {
			throw new ConnectionException(rawData);
		}
	}

	/**
	 * Response according to depth in hierarchy
	 * 
	 * @param rawData
	 *            Raw data to be parsed
	 * @param sepIndex
	 *            index of the separator for this level
	 */
	private Response(String rawData, int sepIndex) {
		this.rawData = rawData;
		this.sepIndex = sepIndex;
	}

	/**
	 * Get the List of all elements within this entry
	 * 
	 * @return all entries
	 * @throws ConnectionException 
	 */
	public List<Response> getEntries() throws ConnectionException {
		return getEntries(0);
	}
	
	/**
	 * Get the List of all elements within this entry
	 * 
	 * @param length required
	 * @return all entries
	 * @throws ConnectionException 
	 */
	public List<Response> getEntries(int length) throws ConnectionException {
		checkEntries(length);
		return entries;
	}

	/**
	 * It is checked if a response has a correct number of entries.
	 * 
	 * @param length
	 *            required
	 * @throws ConnectionException if the length does not match
	 */
	public void checkEntries(int length) throws ConnectionException {
		// Parsed lazily, only once. Later calls with another length only compare the size.
		if (entries == null) {
			// A negative length is treated as 0, which means no count check.
			parseRawData(Math.max(0, length));
		}
		if (length > 0 && entries.size() != length) {
			throw new ConnectionException("Invalid Number of arguments.");
		}
	}

	/**
	 * Get the element at the specified index within this entry
	 * 
	 * @param index
	 * @return Response of specified index
	 * @throws ConnectionException
	 */
	public Response getEntry(int index) throws ConnectionException {
		getEntries();
		// Only the upper bound is checked here.
		if (index >= entries.size()) {
			throw new ConnectionException("Invalid Number of arguments.");
		}
		return entries.get(index);
	}

	public String getString() {
		return rawData;
	}

	public int getInt() {
		// Throws NumberFormatException if rawData is not a decimal int.
		return Integer.parseInt(rawData);
	}

	public boolean isEmpty() {
		return rawData.isEmpty();
	}

	/**
	 * Parse raw data in this entry
	 * 
	 * @param length required
	 * @throws ConnectionException 
	 */
	private void parseRawData(final int length) throws ConnectionException {
		String[] rawSplit;
		String sep = getSepString();
		
		// One leading separator is dropped so it does not give an empty first entry. "<_A>x<_A>y"
		// and "x<_A>y<_A>" both give x, y. split drops trailing empties, and "" gives one empty
		// entry.
		if (rawData.startsWith(sep)) {
			rawSplit = rawData.substring(sep.length()).split(getSepString());
			
		} else {
			rawSplit = rawData.split(getSepString());
		}

		// Throws before entries is assigned, so entries stays null and the next call parses again.
		if (length > 0 && rawSplit.length != length) {
			throw new ConnectionException("Invalid Number of arguments.");
		}

		entries = new ArrayList<Response>(rawSplit.length);
		for (String rawEntry : rawSplit) {
			entries.add(new Response(rawEntry, sepIndex + 1));
		}
	}

	private String getSepString() {
		// Only three levels exist. Splitting a third-level entry indexes past the array and
		// throws.
		return RESPONSE_SEP[sepIndex];
	}

}
