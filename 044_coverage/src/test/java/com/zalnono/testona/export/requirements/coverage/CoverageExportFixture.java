package com.zalnono.testona.export.requirements.coverage;

import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.export.requirements.coverage.preferences.excel.ExcelPreferenceInitilizer;
import com.zalnono.testona.export.requirements.coverage.preferences.html.HtmlPreferenceInitilizer;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.visualization.VisualizationFixture;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * The coverage export plug-in as the platform starts it, beside the visualization's test setting:
 * its activator is the shared instance with an in-memory preference store, and the preference
 * initializers and export wizards are the ones its plugin.xml registers; the platform hands out its
 * adapter manager and the workbench
 * the missing image for every plug-in image, as for blank icons. The editor of the file is
 * titled "car.testona". The tests begin behind the licence check of the visualization plug-in: the
 * coverage matrix view's settings and the requirements of the active editor are read through its
 * activator, so the wizards are used with custom settings and "Bind all editors".
 */
public abstract class CoverageExportFixture extends VisualizationFixture {

	public static final PreferenceStore STORE = new PreferenceStore();

	protected static final String TITLE = "car.testona";

	@BeforeAll
	static synchronized void plugin() throws Exception {
		if (Activator.getDefault() != null) {
			return;
		}
		TestonaTestEnvironment.contribute(CoverageExportFixture.class, "org.eclipse.ui.workbench");
		// the platform's adapter manager, as the wizard pages ask it for the file's tags' export sources
		final Field initialized = InternalPlatform.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(InternalPlatform.getDefault(), true);
		// the workbench's images, as the wizard pages look them up: each one the missing image
		new WorkbenchPlugin() {
			@Override
			public ISharedImages getSharedImages() {
				return (ISharedImages) Proxy.newProxyInstance(ISharedImages.class.getClassLoader(), new Class<?>[] { ISharedImages.class },
						(proxy, method, args) -> method.getName().equals("getImageDescriptor") ? ImageDescriptor.getMissingImageDescriptor() : null);
			}
		};
		new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return STORE;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		for (IConfigurationElement element : registered("org.eclipse.core.runtime.preferences")) {
			((AbstractPreferenceInitializer) element.createExecutableExtension("class")).initializeDefaultPreferences();
		}
	}

	/** The elements this plug-in contributes to the extension point. */
	protected static List<IConfigurationElement> registered(String point) {
		final List<IConfigurationElement> elements = new ArrayList<>();
		for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(point)) {
			if (element.getNamespaceIdentifier().equals(Activator.PLUGIN_ID)) {
				elements.add(element);
			}
		}
		return elements;
	}

	@BeforeEach
	void titledEditorAndDefaultSettings() {
		HtmlPreferenceInitilizer.restoreDefaults();
		ExcelPreferenceInitilizer.restoreDefaults();
		final ITestonaEditor untitled = editor;
		close(untitled);
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTitle" -> TITLE;
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> method.invoke(untitled, args);
				});
		open(editor);
	}

	/**
	 * Chooses the wizard of File > Export by its name, as the workbench starts it, and opens it
	 * without waiting for it to close.
	 */
	protected WizardDialog openExportWizard(String name) throws Exception {
		for (IConfigurationElement element : registered("org.eclipse.ui.exportWizards")) {
			if (name.equals(element.getAttribute("name"))) {
				final IWorkbenchWizard wizard = (IWorkbenchWizard) element.createExecutableExtension("class");
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				final WizardDialog dialog = new WizardDialog(shell, wizard);
				dialog.setBlockOnOpen(false);
				dialog.open();
				return dialog;
			}
		}
		throw new AssertionError("no export wizard " + name);
	}

	/** The first control below the given one that passes the test. */
	protected static <T extends Control> T find(Control root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				final T found = find(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the button with the given text, unless it is a radio button or check box that is
	 * chosen already: a radio button takes the choice from the others.
	 */
	protected static void choose(Control root, String text) {
		final Button button = find(root, Button.class, candidate -> candidate.getText().equals(text));
		if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
			if (button.getSelection()) {
				return;
			}
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO & button.getStyle()) != 0 && ((Button) sibling).getSelection()) {
					((Button) sibling).setSelection(false);
					sibling.notifyListeners(SWT.Selection, new Event());
				}
			}
			button.setSelection(true);
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The text field that follows the label with the given text. */
	protected static Text field(Control root, String label) {
		final Label found = find(root, Label.class, candidate -> candidate.getText().equals(label));
		final Control[] siblings = found.getParent().getChildren();
		for (int i = 0; i < siblings.length - 1; i++) {
			if (siblings[i] == found) {
				return (Text) siblings[i + 1];
			}
		}
		return null;
	}

	/**
	 * Waits for the dialog with the given title, as it opens while the wizard works, and closes it;
	 * returns the texts of its labels.
	 */
	protected static List<String> closeDialog(String title, Runnable action) {
		final List<String> texts = new ArrayList<>();
		final Display display = Display.getDefault();
		final Runnable[] watch = new Runnable[1];
		watch[0] = () -> {
			for (Shell candidate : display.getShells()) {
				if (candidate.getText().equals(title)) {
					find(candidate, Label.class, label -> texts.add(label.getText()) && false);
					candidate.close();
					return;
				}
			}
			display.timerExec(50, watch[0]);
		};
		display.timerExec(50, watch[0]);
		action.run();
		display.timerExec(-1, watch[0]);
		return texts;
	}
}
