package com.zalnono.testona.requirements.compatibility.v4_3;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.utilities.TypeConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OldTagSerializerUtils {

  /**
   * Group 2 cannot contain a comma but group 3 may. The connection part therefore ends at the
   * second comma, while a table id may still contain commas.
   */
  private static final Pattern OLD_PATTERN = Pattern.compile("(\\w+),([^,]*),(.*)");

  /**
   * Converts a connection url to its old representation.<br>
   * Currently supported connectors are:
   * <ul>
   * <li>access
   * <li>doors
   * </ul>
   * <br>
   * Example: {duri}?idConnector=doors&host=reqserver.example&port=36677&table=38828<br>
   * will be converted to {old}doors,reqserver.example;36677,38828
   * 
   * @param url The GS URL.
   * @return the old string representation of the connection url
   */
  public static String urlToOld(String url) {
    Map<String, String> params;
    try {
      params = ConnectionManager.INSTANCE.getParams(url);
    } catch (ExtensionException e) {
      // Input that ConnectionManager cannot parse is returned unchanged, as are connectors other
      // than doors and access.
      return url;
    }
    final String connectorId = TypeConverter.getNotNull(params.get("idConnector"));
    final String tableId = TypeConverter.getNotNull(params.get("table"));
    String connectionId;

    switch (connectorId) {
    case "doors":
      // host
      connectionId = TypeConverter.getNotNull(params.get("host"));
      // Host and port are joined with ';' because ',' separates the three fields of the old form.
      // oldToUrl splits them again on the first ';'.
      connectionId += ';';
      // port
      connectionId += TypeConverter.getNotNull(params.get("port"));
      break;

    case "access":
      connectionId = TypeConverter.getNotNull(params.get("file"));
      break;

    default:
      return url;
    }

    StringBuilder sb = new StringBuilder(url.length());
    sb.append(connectorId);
    sb.append(',');
    sb.append(connectionId);
    sb.append(',');
    sb.append(tableId);

    return sb.toString();
  }

  /**
   * Converts a string in old representation to a
   * connection url<br>
   * Currently supported connectors are:
   * <ul>
   * <li>access
   * <li>doors
   * </ul>
   * <br>
   * Example: {old}doors,reqserver.example;36677,38828<br>
   * will be converted to {duri}?idConnector=doors&host=reqserver.example&port=36677&table=38828
   * 
   * @param old The old string representation of the GS Url.
   * @return the GS url, or the given string if it cannot be converted
   */
  public static String oldToUrl(String old) {
    // A string that does not match the old form is returned as it is.
    Matcher matcher = OLD_PATTERN.matcher(old);
    if (!matcher.matches()) {
      return old;
    }
    String connectorId = matcher.group(1);
    String tableId = matcher.group(3);

    Map<String, String> params = new HashMap<>();
    params.put("idConnector", connectorId);
    params.put("table", tableId);

    switch (connectorId) {
    case "doors":
      // host and port
      String[] split = matcher.group(2).split(";", 2);
      params.put("host", split[0]);
      params.put("port", split[1]);
      break;

    case "access":
      params.put("file", matcher.group(2));
      break;

    // Other connectors still produce a URL holding only idConnector and table.
    default:
      break;

    }

    try {
      return ConnectionManager.INSTANCE.getURI(params);
    } catch (ExtensionException e) {
      return old;
    }
  }

}
