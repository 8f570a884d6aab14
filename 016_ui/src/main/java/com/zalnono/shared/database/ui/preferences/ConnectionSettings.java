/*
 * Serializable registry of named connection configurations. It maps each ID to a parameter map and
 * optionally to an int of bit flags. add, rename and remove keep the parameter and flag maps in
 * step, and remove also disconnects and unregisters the matching database through
 * ConnectionManager. testConfig runs a connection test under a progress dialog and copies any
 * parameters entered at login into the caller's map. deepCopy round-trips through Java
 * serialization, so edits to the copy do not touch the original's maps.
 */
package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ConnectionTester;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.ui.dialog.login.LoginEventListener;
import com.zalnono.shared.database.ui.messages.Messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class ConnectionSettings implements Serializable {
  private static final long serialVersionUID = -2534056455646267155L;
  /**
   * Copied once when this class initializes, which loads Messages first.
   */
  private static final String CONNTEST_TITLE = Messages.testConnectionDialogTitle;
  /**
   * Flag values are bits combined with OR, e.g. FLAG_ISREADONLY | FLAG_DONOTSAVE = 3.
   */
  public static final int FLAG_ISREADONLY = 1;
  public static final int FLAG_DONOTSAVE = 2;

  /**
   * TreeMap keeps IDs sorted, so getIds and getMatchingId visit them alphabetically; getIds
   * returns the live key view.
   */
  private TreeMap<String, Map<String, String>> settings;
  private HashMap<String, Integer> flagsMap;

  public ConnectionSettings() {
    initDefaults();
  }

  /**
   * After default deserialization, any map absent from the stream is recreated empty, so neither
   * map is ever null.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    initDefaults();
  }

  private void initDefaults() {
    if(this.settings == null) {
      this.settings = new TreeMap<>();
    }
    if(this.flagsMap == null) {
      this.flagsMap = new HashMap<>();
    }
  }

  public Collection<String> getIds() {
    return this.settings.keySet();
  }

  /**
   * True only if every requested bit is set, e.g. stored 1 and asked 3 gives false; an ID without
   * flags gives false.
   */
  public boolean hasFlags(String id, int flags) {
    Integer mappedFlags = this.flagsMap.get(id);
    if(mappedFlags == null) return false;
    if((mappedFlags & flags) == flags) return true;
    return false;
  }

  /**
   * ORs bits into the existing value; nothing here clears a flag.
   */
  public void addFlags(String id, int flags) {
    Integer mappedFlags = this.flagsMap.get(id);
    if(mappedFlags == null) mappedFlags = 0;
    this.flagsMap.put(id, mappedFlags | flags);
  }

  /**
   * A new ID stores the given map itself; an existing ID with replace merges newValues into the
   * old map, keeping keys absent from newValues; otherwise nothing changes and false is returned.
   */
  public boolean add(String id, Map<String, String> newValues, boolean replace) {
    if (id == null) return false;
    Map<String, String> oldValues = this.settings.get(id);
    if (oldValues == null) {
      this.settings.put(id, newValues);
      return true;
    } else if (replace) {
      oldValues.putAll(newValues);
      return true;
    } else {
      return false;
    }
  }

  public Map<String, String> get(String id) {
    return id == null ? null : this.settings.get(id);
  }

  /**
   * Disconnects the database built from the setting's parameters if it is connected; an
   * ExtensionException is printed and removal still goes on. The result tells whether a setting
   * existed.
   */
  public boolean remove(String id) {
    if (id == null) return false;
    IDatabaseAdapter database = null;
    Map<String, String> paramValues = get(id);
    if(paramValues != null) {
      try {
        database = ConnectionManager.INSTANCE.getDatabase(paramValues);
        if(database != null && database.isConnected()) {
          database.disconnect();
        }
      } catch (ExtensionException e) {
        e.printStackTrace();
      }
    }
    ConnectionManager.INSTANCE.removeDatabase(database);
    this.flagsMap.remove(id);
    if(this.settings.remove(id) != null) return true;
    return false;
  }

  /**
   * Fails when newId is already used, including renaming an ID to itself, or when oldId is
   * unknown; flags move with the setting.
   */
  public boolean rename(String oldId, String newId) {
    if (this.settings.containsKey(newId)) {
      return false;
    }
    Map<String, String> setting = this.settings.remove(oldId);
    if (setting == null) {
      return false;
    }
    this.settings.put(newId, setting);
    Integer mappedFlags = this.flagsMap.remove(oldId);
    if(mappedFlags != null) this.flagsMap.put(newId, mappedFlags);
    return true;
  }

  /**
   * Numbers from the original ID, e.g. with "Local" and "Local (1)" taken it returns "Local (2)".
   */
  public String getUniqueId(String id) {
    String uniqueId = id;
    int i = 1;
    while (this.settings.containsKey(uniqueId)) {
      uniqueId = id + " (" + i + ")";
      ++i;
    }
    return uniqueId;
  }

  /**
   * Checks if a setting with equal paramValues already exists.
   * 
   * @return the key of the existing setting (which uses the same database)
   * or null if no setting exists
   */
  public String getMatchingId(Map<String, String> params) {
    String id = null;
      for (Map.Entry<String, Map<String, String>> settingsEntry : this.settings.entrySet()) {
        Map<String, String> settingParams = settingsEntry.getValue();
        id = settingsEntry.getKey();

        boolean equal = true;
        for (Iterator iterator = settingParams.entrySet().iterator(); iterator.hasNext();) {
          Map.Entry<String, String> entry = (Map.Entry) iterator.next();
          String val = params.get(entry.getKey());
          if (val != null && !val.equals(entry.getValue())) {
            equal = false;
            break;
          }
        }
        if (equal) {
          return id;
        }
        // Cleared so that finishing the loop without a match returns null.
        id = null;
      }
    return id;
  }

  /**
   * Any status the tester holds before running is shown first. The test then runs forked and
   * non-cancelable under a progress dialog, with a login listener restricted to missing-parameter
   * events. Exceptions from the run are discarded, and the outcome is read from the tester's
   * status afterwards.
   */
  public void testConfig(final Map<String, String> paramValues, Shell shell) {
    final ConnectionTester connTester =
      ConnectionManager.INSTANCE.getNewConnectionTester(paramValues);
    String status = connTester.getStatus();
    if (status != null) {
      MessageDialog.openInformation(shell, CONNTEST_TITLE, status);
    }
    final LoginEventListener loginListener =
        new LoginEventListener(connTester.getConnector(),
            connTester.getDatabase());
    connTester.setListener(loginListener);
    loginListener.setFilter(IDbEvent.MISSING_PARAMS);
    ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
    try {
      dialog.run(true, false, new IRunnableWithProgress() {
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
          // -1 is IProgressMonitor.UNKNOWN, giving an indeterminate progress bar.
          monitor.beginTask(Messages.testConnectionDialogMsg, -1);
          connTester.run();
        }
      });
    } catch (InvocationTargetException | InterruptedException e) {
    }
    // A null status means success; parameters collected by the login listener are then merged into
    // the caller's map.
    status = connTester.getStatus();
    if (status == null) {
      if (loginListener.getParamValues() != null) {
        paramValues.putAll(loginListener.getParamValues());
      }
      MessageDialog.openInformation(shell, CONNTEST_TITLE, Messages.testConnectionDialogResult);
    } else {
      MessageDialog.openInformation(shell, CONNTEST_TITLE, status);
    }
  }

  /**
   * Every stored value must be serializable; any IOException or ClassNotFoundException makes this
   * return null instead of a copy.
   */
  public ConnectionSettings deepCopy() {
    try{
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(this);
       
      ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
      ObjectInputStream ois = new ObjectInputStream(bais);
      return (ConnectionSettings) ois.readObject();
    } catch (IOException | ClassNotFoundException e) {
     return null;
    }
 }
  
  /**
   * Selects settings whose "idConnector" value equals connectorId ignoring case, so every stored
   * setting is expected to have that key. The result is a new unsorted map sharing the inner
   * parameter maps.
   */
  public Map<String, Map<String, String>> getDBsFor(final String connectorId) {
	return this.settings.entrySet().stream().filter(entry -> entry.getValue().get("idConnector").equalsIgnoreCase(connectorId)).collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));

  }
}
