/*
 * Configures log4j from an XML file, a properties file or an in-memory Properties object, and can
 * hook System.out, System.err and the Eclipse platform log into it. Settings are collected through
 * chained builder methods, often seeded by fillDefaultSettings via the default factories, and
 * nothing takes effect until setup runs. setup switches log4j's internal status output on or off
 * and lets the subclass load its configuration. It then installs the redirections and the platform
 * listener, and finally logs the prolog message through the newly configured Logger.
 */
package com.zalnono.shared.logging;

import java.io.File;
import java.text.MessageFormat;
import java.util.Properties;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.properties.PropertiesConfigurationBuilder;
import org.apache.logging.log4j.status.StatusLogger;
import org.eclipse.core.runtime.Platform;

public abstract class LoggingConfigurator {
	private final static String START_LOGGING_MESSAGE = "----------------Start logging----------------";

	public final static String LOG4J_XML = "log4j.xml";
	public final static String LOG4J_PROPERTIES = "log4j.properties";
	public static final String LOGGER_CONFIGURATION_LOCATION_KEY = "logger.configuration";
	public static final String LOGGER_NO_REDIRECT_KEY = "logger.no_redirect";

	/**
	 * When non-null, configuration loading runs with this loader as the thread's context class
	 * loader; null leaves the thread's own loader in place.
	 */
	private ClassLoader contextClassLoader = null;

	protected boolean monitorConfiguration = false;
	private boolean debug = false;
	private String prologMessage = null;
	private boolean redirectSystemOut = false;
	private boolean redirectSystemErr = false;
	private boolean monitorPlatformLog = false;

	public static class XMLBasedConfigurator extends LoggingConfigurator {
		String xmlLocation = null;

		public XMLBasedConfigurator(String xmlLocation) {
			super();
			withXMLFile(xmlLocation);
		}

		public XMLBasedConfigurator withXMLFile(String xmlLocation) {
			this.xmlLocation = xmlLocation;
			return this;
		}

		@Override
		protected void loadConfiguration() {
			if (xmlLocation == null) {
				Logger.error("No configuration XML file given for configuration of logging.");
				return;
			} else {
				// A missing file only logs an error, leaving the current log4j configuration
				// untouched.
				if (new File(xmlLocation).exists()) {
					executeInClassLoaderContext(new Runnable() {
						@Override
						public void run() {
							LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
							loggerContext.setConfigLocation(new File(xmlLocation).toURI());
						}
					});
				} else {
					Logger.error(MessageFormat.format("Configuration file {0} does not exist", xmlLocation));
				}
			}
		}

	}

	public static class PropertiesBasedConfigurator extends LoggingConfigurator {
		String propertiesLocation = null;
		Properties properties = null;

		public PropertiesBasedConfigurator(String propertiesLocation) {
			super();
			withPropertiesFile(propertiesLocation);
		}

		public PropertiesBasedConfigurator(Properties properties) {
			super();
			withProperties(properties);
		}

		public PropertiesBasedConfigurator withPropertiesFile(String propertiesLocation) {
			this.propertiesLocation = propertiesLocation;
			return this;
		}

		public PropertiesBasedConfigurator withProperties(Properties properties) {
			this.properties = properties;
			return this;
		}

		@Override
		protected void loadConfiguration() {
			// A file location and a Properties object may both be set. The file is applied first
			// and the Properties configuration then replaces it. With neither set, nothing happens
			// and no error is logged.
			if (propertiesLocation != null) {
				if (new File(propertiesLocation).exists()) {
					executeInClassLoaderContext(new Runnable() {
						@Override
						public void run() {
							LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
							loggerContext.setConfigLocation(new File(propertiesLocation).toURI());
						}
					});
				} else {
					Logger.error(MessageFormat.format("Configuration file {0} does not exist", propertiesLocation));
				}
			}

			if (properties != null) {
				executeInClassLoaderContext(new Runnable() {
					@Override
					public void run() {
						LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
						// NULL_SOURCE is used because the configuration comes from the in-memory
						// properties rather than a file.
						Configuration config = new PropertiesConfigurationBuilder()
								.setConfigurationSource(ConfigurationSource.NULL_SOURCE).setRootProperties(properties)
								.setLoggerContext(loggerContext).build();
						loggerContext.setConfiguration(config);
						Configurator.initialize(config);
					}
				});
			}
		}

	}

	public static XMLBasedConfigurator defaultXML(String xmlLocation) {
		// The cast narrows the LoggingConfigurator that fillDefaultSettings yields here back to
		// the subclass; the defaults leave the constructor's file location untouched.
		return (XMLBasedConfigurator) new XMLBasedConfigurator(xmlLocation).fillDefaultSettings();
	}

	public static PropertiesBasedConfigurator defaultProperties(String propertiesLocation) {
		return (PropertiesBasedConfigurator) new PropertiesBasedConfigurator(propertiesLocation).fillDefaultSettings();
	}

	public static PropertiesBasedConfigurator defaultProperties(Properties properties) {
		return (PropertiesBasedConfigurator) new PropertiesBasedConfigurator(properties).fillDefaultSettings();
	}

	public static void redirectSystemOut() {
		// Wraps the current System.out so text is still written to it and is also logged at INFO
		// on the sysout logger; calling this twice wraps the wrapper.
		System.setOut(new LoggingPrintStream(System.out, Logger.getLogger("sysout"), Level.INFO));
	}

	public static void redirectSystemErr() {
		System.setErr(new LoggingPrintStream(System.err, Logger.getLogger("syserr"), Level.ERROR));
	}

	public static void monitorPlatformLog() {
		Platform.addLogListener(new PluginLogListener(Logger.getLogger("platform")));
	}

	/**
	 * Each builder method returns this, cast to whatever subclass type the call site expects, so
	 * chains keep the subclass type. The cast is unchecked, so a wrong target type fails only with
	 * a ClassCastException where the result is assigned.
	 */
	public <T extends LoggingConfigurator> T withClassLoader(ClassLoader contextClassLoader) {
		this.contextClassLoader = contextClassLoader;
		return (T) this;
	}

	@Deprecated
	public <T extends LoggingConfigurator> T monitorConfigurationFile(boolean monitor) {
		this.monitorConfiguration = monitor;
		return (T) this;
	}

	public <T extends LoggingConfigurator> T internalDebug(boolean debug) {
		this.debug = debug;
		return (T) this;
	}

	public <T extends LoggingConfigurator> T withProlog(String message) {
		this.prologMessage = message;
		return (T) this;
	}

	public <T extends LoggingConfigurator> T redirectSystemOut(boolean redirect) {
		this.redirectSystemOut = redirect;
		return (T) this;
	}

	public <T extends LoggingConfigurator> T redirectSystemErr(boolean redirect) {
		this.redirectSystemErr = redirect;
		return (T) this;
	}

	public <T extends LoggingConfigurator> T monitorPlatformLog(boolean monitor) {
		this.monitorPlatformLog = monitor;
		return (T) this;
	}

	public void setup() {
		setStatusLogger(debug);
		loadConfiguration();
		// Any value of this system property, even an empty one, turns both redirections off; the
		// platform listener and the prolog are unaffected.
		if (System.getProperty(LOGGER_NO_REDIRECT_KEY) == null) {
			if (redirectSystemOut)
				redirectSystemOut();
			if (redirectSystemErr)
				redirectSystemErr();
		}

		if (monitorPlatformLog) {
			monitorPlatformLog();
		}
		if (prologMessage != null) {
			Logger.info(prologMessage);
		}

	}


	protected abstract void loadConfiguration();

	private void setStatusLogger(boolean debug) {
		// OFF hides log4j's own status messages, such as configuration problems; DEBUG shows them
		// while setting up.
		if (debug)
			StatusLogger.getLogger().setLevel(Level.DEBUG);
		else
			StatusLogger.getLogger().setLevel(Level.OFF);
	}

	/**
	 * Overwrites every option set earlier, including a class loader, so chained settings must come
	 * after this call.
	 */
	public <T extends LoggingConfigurator> T fillDefaultSettings() {
		internalDebug(false);
		withClassLoader(null);
		monitorConfigurationFile(false);
		redirectSystemOut(true);
		redirectSystemErr(true);
		monitorPlatformLog(true);
		withProlog(START_LOGGING_MESSAGE);
		return (T) this;
	}

	protected void executeInClassLoaderContext(Runnable runnable) {
		// The previous loader is restored in finally, so the thread gets its own loader back even
		// when the runnable throws.
		if (contextClassLoader != null) {
			ClassLoader previousClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(contextClassLoader);
				runnable.run();
			} finally {
				Thread.currentThread().setContextClassLoader(previousClassLoader);
			}
		} else {
			runnable.run();
		}
	}

}
