package com.zalnono.testona.testgenerator.ecp;

import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.testgenerator.bdd.ConventionalFixture;
import com.zalnono.testona.testgenerator.bdd.api.BDDTestGenerator;
import com.zalnono.testona.testgenerator.ecp.ui.ValidityColoringPreferencesInitializer;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;
import com.zalnono.testona.testgenerator.manager.TestGeneratorManager;

import java.lang.reflect.Field;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.BeforeAll;

/**
 * The ECP generator as the program runs it, on the tree and rule of {@link ConventionalFixture}: Speed
 * (fast, slow), Color (red, blue, green), Weather (rain, sun), the logical rule "red => fast" and the
 * rule checker on. The Generate dialog's "ECP" tab is made as the dialog makes it, on the editor the
 * program hands its tabs (a TestonaEditor showing the fixture's model); its Generate runs the tab's
 * generation. The plug-in keeps its dialog settings and preferences in memory; the conventional
 * generator's plug-in is registered for the generation rules of the tree.
 */
public abstract class EcpFixture extends ConventionalFixture {

	protected static final PreferenceStore PREFERENCES = new PreferenceStore();

	/** The ECP tab's generator and its control. */
	protected ITestGenerator ecp;

	protected Composite ecpTab;

	@BeforeAll
	static void ecpPlugIn() throws Exception {
		TestonaTestEnvironment.contribute(BDDTestGenerator.class, "com.zalnono.testona.testgenerator.bdd");
		if (Activator.getDefault() == null) {
			IDialogSettings settings = new DialogSettings("ecp");
			new Activator() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return PREFERENCES;
				}

				@Override
				public IDialogSettings getDialogSettings() {
					return settings;
				}
			}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
			new ValidityColoringPreferencesInitializer().initializeDefaultPreferences();
		}
	}

	/** Sets the class valid or invalid as the Properties view's "Validity" does. */
	protected void validity(TreeItem testonaClass, String value) {
		IPropertySource validity = (IPropertySource) testonaClass.getTagByType(EcpTag.TAG_TYPE).getAdapter(IPropertySource.class);
		edit(() -> validity.setPropertyValue("Equivalence Class", value.equals("valid") ? 1 : 0));
	}

	/** Edit > Generate Test Cases..., the "ECP" tab. */
	protected void openTab() throws Exception {
		ecp = TestGeneratorManager.getInstance().getGenerator("ECP");
		ecpTab = (Composite) ecp.init(shell, testonaEditor(), model);
	}

	/**
	 * The program's editor, made without its constructor, which needs a running workbench: its
	 * diagram shows the model.
	 */
	private TestonaEditor testonaEditor() throws Exception {
		Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setElement(model);
		TestonaEditor editor = TestonaTestEnvironment.allocate(TestonaEditor.class);
		Field field = DiagramEditor.class.getDeclaredField("diagram");
		field.setAccessible(true);
		field.set(editor, diagram);
		return editor;
	}

	/** Clicks the radio button of that label in the group of that title, and no other of the group. */
	protected void select(String title, String label) {
		for (Control radio : group(ecpTab, title).getChildren()) {
			((Button) radio).setSelection(((Button) radio).getText().equals(label));
		}
	}

	/** The group of that title below the parent. */
	protected static Group group(Composite parent, String title) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Group && ((Group) child).getText().equals(title)) {
				return (Group) child;
			} else if (child instanceof Composite && group((Composite) child, title) != null) {
				return group((Composite) child, title);
			}
		}
		return null;
	}
}
