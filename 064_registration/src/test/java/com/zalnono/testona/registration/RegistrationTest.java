/*
 * Tests the Swing registration form by building it on the event dispatch thread, finding its
 * widgets by type and label, and setting the text of its fields directly. Every widget access runs
 * inside invokeAndWait, so each assertion sees the form after the preceding change has been
 * handled. The tests check when the two license buttons are enabled and when the link area is
 * shown, and what it holds.
 */
package com.zalnono.testona.registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The registration form checks the entered data and builds the registration link from it. The form is driven
 * through its own widgets; "Get License" is not pressed, since the licensing server is not reachable from here.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RegistrationTest {

	private Registration frame;
	private List<JTextField> fields;
	private JCheckBox agree;
	private AbstractButton getLicense;
	private AbstractButton byLink;
	private JTextArea link;

	@BeforeEach
	void openForm() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new Registration();
			// The text fields are taken in the depth-first order that all returns, and fill relies
			// on that order being first name, family name, organization and email.
			fields = all(frame, JTextField.class);
			// The first check box is taken as the storage agreement, and the first text area as
			// the link.
			agree = all(frame, JCheckBox.class).get(0);
			getLicense = button("Get License");
			byLink = button("Get License by Link");
			link = all(frame, JTextArea.class).get(0);
		});
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	void validDataEnablesRegistrationAndTheLinkCarriesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Empty fields leave Get License disabled.
			assertFalse(getLicense.isEnabled());
			fill("Al", "Smith", "Acme & Co", "al.smith@mail.example.org");
			assertFalse(byLink.isEnabled(), "storage agreement not yet given");
			agree.doClick();
			assertTrue(getLicense.isEnabled());
			assertTrue(byLink.isEnabled());

			byLink.doClick();
			assertTrue(link.isShowing());
			// In the expected link the ampersand of the organization becomes %26 and its spaces
			// become +, while the at sign of the email stays as typed. The fixed parameters follow
			// the entered ones.
			assertEquals("https://licensing.example/licences/?firstname=Al&familyname=Smith"
					+ "&organization=Acme+%26+Co&email=al.smith@mail.example.org&key=ANY&save_data_ok=ok&version=7.3.0",
					link.getText());
		});
	}

	@Test
	void eachInvalidEntryDisablesRegistrationAndHidesTheLink() throws Exception {
		// Each row breaks one rule, and the last one puts a space into the email.
		String[][] invalid = {
				{ "A", "Smith", "Acme", "al@mail.example.org" },    // name of one character
				{ "Al", "  ", "Acme", "al@mail.example.org" },      // name of white space only
				{ "Al", "Smith", "Acme", "al@mail" },               // no top-level domain
				{ "Al", "Smith", "Acme", "al smith@mail.example.org" }, };
		SwingUtilities.invokeAndWait(() -> {
			agree.doClick();
			for (String[] data : invalid) {
				// Valid data and a shown link are restored before each row, so any disabling or
				// hiding comes from that row alone.
				fill("Al", "Smith", "Acme", "al@mail.example.org");
				byLink.doClick();
				assertTrue(link.isShowing());
				fill(data);
				assertFalse(getLicense.isEnabled(), String.join("|", data));
				assertFalse(byLink.isEnabled(), String.join("|", data));
				assertFalse(link.isShowing(), String.join("|", data));
			}
			fill("Al", "Smith", "Acme", "al@mail.example.org");
			// A second click clears the agreement, which must disable Get License even with valid
			// data.
			agree.doClick();
			assertFalse(getLicense.isEnabled(), "agreement withdrawn");
		});
	}

	/**
	 * Fills the fields by position. A shorter array leaves the later fields as they are, and a
	 * longer one throws IndexOutOfBoundsException.
	 */
	private void fill(String... data) {
		for (int i = 0; i < data.length; i++) {
			fields.get(i).setText(data[i]);
		}
	}

	private AbstractButton button(String text) {
		// Returns the first button whose text matches exactly, and get throws
		// NoSuchElementException when none does.
		return all(frame, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/**
	 * Walks the tree depth-first and adds a matching container before its descendants, so the
	 * result follows the order of getComponents at each level.
	 */
	private static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}
}
