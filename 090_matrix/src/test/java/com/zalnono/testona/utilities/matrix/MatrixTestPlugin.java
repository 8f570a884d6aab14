package com.zalnono.testona.utilities.matrix;

import com.mirono.shared.themeswitching.ThemeSwitching;
import com.zalnono.testona.utilities.matrix.model.SharedMatrixLayoutSettings;
import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferenceInitializer;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Optional;

import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.e4.ui.css.swt.theme.IThemeManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * The matrix plug-in as the platform would start it, without OSGi: its activator is the shared
 * instance with an in-memory preference store holding the initializer's defaults, and the theme
 * lookup of the widget (FrameworkUtil, found through META-INF/services) reaches a theme manager
 * whose engine has no active theme, that is the light theme.
 */
public class MatrixTestPlugin implements FrameworkUtilHelper {

	public static final PreferenceStore STORE = new PreferenceStore();

	private static final BundleContext CONTEXT = stub(BundleContext.class, Map.of(
			"getServiceReference", stub(ServiceReference.class, Map.of()), "ungetService", true,
			"getService", stub(IThemeManager.class, Map.of("getEngineForDisplay", stub(IThemeEngine.class, Map.of())))));

	private static final Bundle BUNDLE = stub(Bundle.class, Map.of("getBundleContext", CONTEXT));

	/**
	 * Starts the plug-in once, then puts the shared settings back to their defaults.
	 */
	public static synchronized void start() throws Exception {
		if (Activator.getDefault() == null) {
			new Activator() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return STORE;
				}
			}.start(stub(BundleContext.class, Map.of("getBundle", BUNDLE)));
			new MatrixPreferenceInitializer().initializeDefaultPreferences();
		}
		SharedMatrixLayoutSettings.INSTANCE.loadDefaultPrefs();
	}

	/**
	 * Only the theme lookup finds its bundle; other callers, such as the logging library, find
	 * none, as outside OSGi.
	 */
	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		return classFromBundle == ThemeSwitching.class ? Optional.of(BUNDLE) : Optional.empty();
	}

	private static <T> T stub(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().equals("hashCode") ? System.identityHashCode(proxy)
						: method.getName().equals("equals") ? proxy == args[0] : answers.get(method.getName())));
	}
}
