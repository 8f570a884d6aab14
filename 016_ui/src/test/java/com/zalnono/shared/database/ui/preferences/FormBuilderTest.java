/*
 * Each test builds the form on a new shell from three parameters and a map of values, then reads
 * its widgets by position. The form lays out a label and then a field for each parameter, so the
 * field of parameter i is child 2i+1 and its label child 2i. The options decide which fields are
 * enabled and shown, and serialize gives back the field values together with the connector id. The
 * shell is disposed after each test.
 */
package com.zalnono.shared.database.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.manager.Param;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The connector parameter form of the preference page, the new-connection dialog and the login
 * dialog: which fields can be edited, which values are shown and what the form gives back.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class FormBuilderTest {

	/**
	 * As the tests treat them, host and port are required and user is the credential field.
	 */
	private static final List<Param> PARAMS = Arrays.asList(
			new Param("host", "Host", "", "TEXT", true, false),
			new Param("port", "Port", "", "INT", true, false),
			new Param("user", "User", "", "TEXT", false, true));

	private Shell shell;

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	/**
	 * init lays out the widgets for the connector "doors" before deserialize fills them from the
	 * map.
	 */
	private FormBuilder form(int options, Map<String, String> data) {
		shell = new Shell(Display.getDefault());
		final FormBuilder form = new FormBuilder(options);
		form.init(shell, PARAMS, "doors");
		form.deserialize(data);
		return form;
	}

	/**
	 * For example, the user field, index 2, is child 5.
	 */
	private Text field(int index) {
		return (Text) shell.getChildren()[2 * index + 1];
	}

	@Test
	void storedCredentialsAreNeitherShownNorEditable() {
		final Map<String, String> stored = new HashMap<>();
		stored.put("host", "reqserver");
		stored.put("user", "alice");
		final FormBuilder form = form(FormBuilder.NOTSAVE_AUTHENTICATION, stored);

		// Under NOTSAVE_AUTHENTICATION the stored user "alice" is neither shown nor editable,
		// while host stays editable.
		assertEquals("", field(2).getText());
		assertFalse(field(2).isEnabled());
		assertTrue(field(0).isEnabled());

		field(1).setText("36677");
		// Typing "x" after the digits checks that the port field refuses a non-digit.
		field(1).insert("x");
		final Map<String, String> values = form.serialize();
		assertEquals("reqserver", values.get("host"));
		assertEquals("36677", values.get("port"), "a number field takes digits only");
		// The hidden user field gives back an empty string, not the stored value.
		assertEquals("", values.get("user"));
		// serialize adds the connector id passed to init under idConnector.
		assertEquals("doors", values.get("idConnector"));
	}

	@Test
	void missingRequiredValuesAreTheOnlyEditableFields() {
		final Map<String, String> given = new HashMap<>();
		given.put("host", "reqserver");
		// ENABLE_MISS_ONLY leaves only fields without a value editable, and FLAG_REQUIRED marks
		// required labels with an asterisk; host is given, so only port stays open.
		form(FormBuilder.ENABLE_MISS_ONLY | FormBuilder.FLAG_REQUIRED, given);

		assertFalse(field(0).isEnabled());
		assertTrue(field(1).isEnabled());
		assertFalse(field(2).isEnabled(), "an optional field is not asked for");
		// Child 2 is the label of port, the second parameter.
		assertEquals("Port*", ((Label) shell.getChildren()[2]).getText());
	}
}
