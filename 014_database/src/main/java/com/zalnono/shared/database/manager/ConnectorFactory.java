/*
 * Describes one connector from a plugin configuration element in the Eclipse extension registry.
 * Its id, name, idle timeout, parameter definitions and IdBuilder are all read once in the
 * constructor. getNewDatabase instantiates the element's class attribute on each call, initialises
 * it with the shared message service, and then hands it the parameters. Missing attributes fall
 * back to defaults: timeout -1, and a plain IdBuilder keyed by the connector id.
 */
package com.zalnono.shared.database.manager;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.msg.DbMsgService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class ConnectorFactory implements IConnectorFactory {

	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_ID = "id";
	public static final String ATTRIBUTE_TIMEOUT = "timeout";
	public static final String ATTRIBUTE_CLASS = "class";
	public static final String ATTRIBUTE_IDBUILDER = "idBuilder";

	public static final String ATTRIBUTE_PARAMS = "param";
	public static final String ATTRIBUTE_PARAM_ID = "id";
	public static final String ATTRIBUTE_PARAM_NAME = "name";
	public static final String ATTRIBUTE_PARAM_DESCRIPTION = "description";
	public static final String ATTRIBUTE_PARAM_TYPE = "type";
	public static final String ATTRIBUTE_PARAM_REQUIRED = "required";
	public static final String ATTRIBUTE_PARAM_AUTHENTICATION = "authentication";
	public static final String ATTRIBUTE_PARAM_IDLEVEL = "idlevel";

	private final IConfigurationElement configElement;

	private final String id;
	private final String name;
	private final int timeout;
	private final List<Param> params;
	private final IdBuilder idBuilder;

	protected ConnectorFactory(IConfigurationElement configElement) {
		this.configElement = configElement;

		id = configElement.getAttribute(ConnectorFactory.ATTRIBUTE_ID);
		name = configElement.getAttribute(ConnectorFactory.ATTRIBUTE_NAME);

		// A missing or non-numeric timeout attribute becomes -1. Integer.parseInt(null) also
		// throws NumberFormatException, so an absent attribute lands in the catch too.
		int timeout;
		try {
			timeout = Integer.parseInt(configElement.getAttribute(ConnectorFactory.ATTRIBUTE_TIMEOUT));
		}catch (NumberFormatException e) {
			timeout = -1;
		}
		this.timeout = timeout;

		// Called after id is assigned, because the fallback IdBuilder is built from it.
		this.idBuilder = createIdBuilder();

		this.params = new ArrayList<Param>();

		// Each param child becomes a Param in document order. required and authentication parse as
		// false unless the attribute equals "true", ignoring case.
		IConfigurationElement[] paramConfigElements = this.configElement.getChildren(ATTRIBUTE_PARAMS);
		for (IConfigurationElement paramConfigElement : paramConfigElements) {
			Param param = new Param(
					paramConfigElement.getAttribute(ATTRIBUTE_PARAM_ID),
					paramConfigElement.getAttribute(ATTRIBUTE_PARAM_NAME),
					paramConfigElement.getAttribute(ATTRIBUTE_PARAM_DESCRIPTION),
					paramConfigElement.getAttribute(ATTRIBUTE_PARAM_TYPE),
					Boolean.parseBoolean(paramConfigElement.getAttribute(ATTRIBUTE_PARAM_REQUIRED)),
					Boolean.parseBoolean(paramConfigElement.getAttribute(ATTRIBUTE_PARAM_AUTHENTICATION))
					);
			params.add(param);
		}
	}

	private IdBuilder createIdBuilder() {
		try {
			// A CoreException while creating the idBuilder class falls back to a default IdBuilder
			// for this connector id.
			return (IdBuilder) this.configElement.createExecutableExtension(ConnectorFactory.ATTRIBUTE_IDBUILDER);
		} catch (CoreException e) {
			return new IdBuilder(id);
		}
	}

	@Override
	public IDatabaseAdapter getNewDatabase(Map<String, String> paramValues) throws ExtensionException {
		Object extensionObject;
		try {
			// Creates a new instance on each call, so every adapter has its own state.
			extensionObject = this.configElement.createExecutableExtension(ConnectorFactory.ATTRIBUTE_CLASS);
		} catch (CoreException e) {
			// Walks the cause chain starting from the first cause. If a class name contains
			// licenceexception or licenseexception, case-insensitively, that cause's message is
			// reported; otherwise the outer CoreException message is used.
			Throwable ex = e;
			boolean licenseException = false;
			while (ex.getCause() != null) {
				ex = ex.getCause();
				if(ex.getClass().getName().toLowerCase().contains("licenceexception") || ex.getClass().getName().toLowerCase().contains("licenseexception")) {
					licenseException = true;
					break;
				}
			}
			throw new ExtensionException(licenseException ? ex.getMessage() : e.getMessage());
		}
		// Rejects objects of other types before the cast. init runs before setParams, so the
		// adapter has its message service before it sees any parameters.
		if(!(extensionObject instanceof IDatabaseAdapter)) {
			throw new ExtensionException("Database connector is not of type " + IDatabaseAdapter.class.getSimpleName());
		}
		IDatabaseAdapter database = (IDatabaseAdapter) extensionObject;
		database.init(DbMsgService.INSTANCE);
		database.setParams(paramValues);
		return database;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<Param> getParams() {
		// The internal list itself is returned, so changes made through it affect this connector.
		return params;
	}

	@Override
	public IdBuilder getIdBuilder() {
		return idBuilder;
	}

	@Override
	public int getTimeout() {
		// -1 when the attribute was missing or not a number.
		return timeout;
	}

}
