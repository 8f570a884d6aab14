/*
 * Checks the validity a class carries in its ECP tag, as the Properties view shows and edits it
 * and as a saved file keeps it. Also checks the preference page that picks the colours for valid
 * and invalid classes. The page tests write into one shared set of preferences and leave it at its
 * defaults when they finish.
 */
package com.zalnono.testona.testgenerator.ecp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.testgenerator.ecp.ui.ValidityColoringPreferencePage;
import com.zalnono.testona.testgenerator.ecp.ui.ValidityColoringPreferences;
import com.zalnono.testona.utilities.ui.ColorButton;

import java.io.File;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Classes marked valid or invalid in the Properties view, the validity colours in the
 * preferences.
 */
class ValidityTest extends EcpFixture {

	@Test
	void aClassIsValidUntilMarkedInvalidAndKeepsItInTheFile(@TempDir File folder) throws Exception {
		// The tag's IPropertySource adapter is the object the Properties view would show for slow.
		IPropertySource properties = (IPropertySource) slow.getTagByType(EcpTag.TAG_TYPE).getAdapter(IPropertySource.class);
		IPropertyDescriptor validity = properties.getPropertyDescriptors()[0];
		assertEquals("Equivalence Class: Validity", validity.getCategory() + ": " + validity.getDisplayName());
		// Validity is shown as an index, 1 for valid and 0 for invalid, and a new tag starts
		// valid.
		assertEquals(1, properties.getPropertyValue(validity.getId()));

		validity(slow, "invalid");
		assertEquals(0, properties.getPropertyValue(validity.getId()));
		// Undo restores valid, which shows the change went through the command stack; redo makes
		// slow invalid again for the save.
		domain.getCommandStack().undo();
		assertEquals(1, properties.getPropertyValue(validity.getId()));
		domain.getCommandStack().redo();

		// Saving and reading each use a fresh resource set, so the reread model comes only from
		// the file.
		Resource saved = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(new File(folder, "ecp.testona").getPath()));
		saved.getContents().add(model);
		saved.save(Map.of());
		Resource read = TestonaTestEnvironment.newResourceSet().getResource(saved.getURI(), true);
		TestonaObject reread = (TestonaObject) read.getContents().get(0);
		for (var item : reread.getTree().getItems()) {
			if (item instanceof TestonaClass) {
				// Only slow was saved as "false", so every other class reads back valid; the class
				// name labels any failure.
				assertEquals(!item.getName().equals("slow"), ((EcpTag) item.getTagByType(EcpTag.TAG_TYPE)).getValid(), item.getName());
			}
		}
	}

	@Test
	void theValidityColoursAreChosenInThePreferencesAndRestoredToGreenAndRed() {
		ValidityColoringPreferencePage page = new ValidityColoringPreferencePage();
		page.createControl(shell);
		Group valid = group((Composite) page.getControl(), "Valid Color Settings");
		Group invalid = group((Composite) page.getControl(), "Invalid Color Settings");
		// The defaults are light green for valid, full red for invalid, and alpha 100.
		assertEquals(new RGB(128, 255, 128), find(valid, ColorButton.class, null).getRGB());
		assertEquals(new RGB(255, 0, 0), find(invalid, ColorButton.class, null).getRGB());
		assertEquals(100, find(invalid, Spinner.class, null).getSelection());

		Button random = find(valid, Button.class, "Random");
		random.setSelection(true);
		// setSelection alone sends no selection event, so the listener that disables the colour
		// button is fired by hand.
		random.notifyListeners(SWT.Selection, null);
		assertFalse(find(valid, ColorButton.class, null).isEnabled());
		find(valid, Spinner.class, null).setSelection(200);
		// performOk stores the widget values: alpha 200 and, with Random on, a colour drawn at
		// random.
		page.performOk();
		assertEquals(200, ValidityColoringPreferences.INSTANCE.getDefaultAlpha());
		float[] hsb = ValidityColoringPreferences.INSTANCE.getDefaultColor().getHSB();
		// Only brightness is checked, since the hue is random.
		assertTrue(hsb[2] >= 0.5f, "a random colour is never dark");

		// Restoring defaults clears Random and enables the colour button again before the defaults
		// are stored.
		page.performDefaults();
		assertFalse(random.getSelection());
		assertTrue(find(valid, ColorButton.class, null).isEnabled());
		page.performOk();
		assertEquals(new RGB(128, 255, 128), ValidityColoringPreferences.INSTANCE.getDefaultColor());
		assertEquals(100, ValidityColoringPreferences.INSTANCE.getDefaultAlpha());
	}

	@Test
	void restoringTheDefaultsAndThenCancellingKeepsTheSavedValues() {
		ValidityColoringPreferencePage page = new ValidityColoringPreferencePage();
		page.createControl(shell);
		Spinner alpha = find(group((Composite) page.getControl(), "Valid Color Settings"), Spinner.class, null);
		alpha.setSelection(200);
		page.performOk();

		// Restoring defaults changes only the widgets; the stored alpha stays 200 until OK.
		page.performDefaults();
		assertEquals(100, alpha.getSelection());
		page.performCancel();
		assertEquals(200, ValidityColoringPreferences.INSTANCE.getDefaultAlpha());
		// The preferences are one shared instance, so an alpha of 200 would otherwise carry into
		// later tests.
		ValidityColoringPreferences.INSTANCE.restoreDefaults();
	}
}
