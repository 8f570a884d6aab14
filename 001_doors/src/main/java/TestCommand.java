/*
 * A menu command handler whose static initializer runs once, on class load, and does all the work:
 * it fills a shared parameter map, gets a database from the connection manager, connects, looks up
 * an item by identifier, and, when that item is a table, stores the "Object Text" value of its
 * first entry in a static string. The handler methods themselves do nothing: execute returns null,
 * and the command always reports itself enabled and handled.
 */
import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.connector.doors.impl.DoorsDatabase;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;

/**
 * Command class for the menu entry
 *
 */
public class TestCommand implements IHandler {
	static final String DOORS_PATH = "C:\\Program Files (x86)\\IBM\\Rational\\DOORS\\9.3\\bin\\doors.exe";
	static final String DOORS_HOST = "doors-host.example";
	static final String DOORS_PORT = "36677";
	static final String DOORS_USER = "sample_account";
	static final String DOORS_PSWD = "<PASSWORD>";
	
	/**
	 * Shared by all instances and filled in the static block before the connection is requested.
	 */
	static Map<String, String> params = new HashMap<String, String>();
	static DoorsDatabase database;
	static Communicator comm;
	static String rtf = "";
	static {
		//REQUIRED
		params.put("idConnector", "doors");
		params.put("client", DOORS_PATH);
		params.put("host", DOORS_HOST);
		params.put("port", DOORS_PORT);
		params.put("username", DOORS_USER);
		params.put("password", DOORS_PSWD);
		
		try {
			//connect
			database = (DoorsDatabase) ConnectionManager.INSTANCE.getDatabase(params);
			database.connect();
			
			//search
			IDatabaseItemAdapter item = database.getDatabaseItemByUniqueIdentifier("00000531");
			// A null result or a non-table item fails this check, so rtf stays an empty string.
			if(item instanceof ITableAdapter){
				ITableAdapter table = (ITableAdapter) item;
				// The table is opened in read mode before its entries are read.
				table.openMode(IEditableAdapter.OpenMode.READ);
				// Reads the "Object Text" attribute of the first entry only, when there is one.
				if (!table.getEntries().isEmpty()) {
					AttributeValueAdapter attValue = ((ITableEntryAdapter) table.getEntries().get(0))
							.getAttributeValue(table.getTableEntryAttribute("Object Text"));
					rtf = attValue.getString();
				}
			}
		} catch (ExtensionException e) {
			// After either failure, database may be null or unconnected and rtf keeps its empty
			// default.
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
	}
	public TestCommand() {
	}
	 
	public Object execute(ExecutionEvent event) throws ExecutionException {
		return null;
	}
	
	public void dispose() {
	}
	public boolean isEnabled() {
		return true;
	}
	public boolean isHandled() {
		return true;
	}
	public void addHandlerListener(IHandlerListener handlerListener) {
	}
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}
}
