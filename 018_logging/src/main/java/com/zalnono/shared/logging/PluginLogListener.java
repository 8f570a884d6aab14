package com.zalnono.shared.logging;

import java.util.Objects;

import org.apache.logging.log4j.Level;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

/**
 * a listener to {@link Platform} logs to avoid having duplicate logging subsystems
 */
public class PluginLogListener implements ILogListener {
	private final org.apache.logging.log4j.Logger l4jLogger;

	public PluginLogListener() {
		this(Logger.getLogger("default"));
	}

	public PluginLogListener(org.apache.logging.log4j.Logger l4jLogger) {
		// Rejecting null here means logging() never has to check the logger.
		if (l4jLogger == null) {
			throw new IllegalArgumentException("null values not allowed");
		}
		this.l4jLogger = l4jLogger;
	}

	@Override
	public void logging(IStatus status, String plugin) {
		if (status == null) {
			return;
		}

		int type = status.getSeverity();
		// Only ERROR maps to ERROR. INFO, CANCEL and WARNING become DEBUG, and OK or any other
		// severity stays DEBUG.
		Level logLevel = Level.DEBUG;
		switch (type) {
		case IStatus.CANCEL:
		case IStatus.INFO:
			logLevel = Level.DEBUG;
			break;
		case IStatus.WARNING:
			logLevel = Level.DEBUG;
			break;
		case IStatus.ERROR:
			logLevel = Level.ERROR;
			break;
		}

		StringBuilder sb = new StringBuilder();
		// Label examples: "a" and "a" give "a"; "a" and "b" give "a/b"; a null side gives the
		// other one; both null give "unknown plugin".
		if (plugin != null && Objects.equals(plugin, status.getPlugin())) {
			sb.append(plugin);
		} else {
			boolean added = false;
			if (plugin != null) {
				sb.append(plugin);
				added = true;
			}
			if (status.getPlugin() != null) {
				if (added) {
					sb.append("/");
				}
				sb.append(status.getPlugin());
				added = true;
			}
			if (!added) {
				sb.append("unknown plugin");
			}
		}

		sb.append(" - ");
		sb.append(status.getMessage());
		if (status instanceof MultiStatus) {
			if (status.getChildren().length > 0) {
				sb.append(" *{MultiStatus}");
			}
		}

		Throwable exception = status.getException();

		// append the location of the exception for event loop failures
		if (sb.toString().endsWith("Unhandled event loop exception")) {
			if (exception != null) {
				try {
					sb.append(" {" + exception);
					StackTraceElement[] stackTrace = exception.getStackTrace();
					if (stackTrace != null && stackTrace.length > 0) {
						StackTraceElement stackTraceElement = stackTrace[0];
						sb.append("@" + stackTraceElement.getClassName());
						sb.append("." + stackTraceElement.getMethodName() + "()");
						sb.append(":" + stackTraceElement.getLineNumber());
					}
					sb.append("}");
				} catch (Throwable e) {
					// no need to log&escalate failure to extract information here
				}
			}
		}
		l4jLogger.log(logLevel, sb.toString(), exception);

		// Children are logged after their parent, each as a separate entry, recursively, with the
		// listener's plugin argument.
		if (status instanceof MultiStatus) {
			for (IStatus child : ((MultiStatus) status).getChildren()) {
				logging(child, plugin);
			}
		}
	}

}
