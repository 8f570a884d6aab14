/*
 * Lets the user pick a code generation specification file, parses its four global tag sections and
 * its code entries, and chooses which tags to import. Typing or choosing a path triggers the
 * modify listener, which checks the two-line header, fills xmlTagMap and xmlClassList through
 * readAvailableTags, lists the non-empty tags in the check table and refreshes the second page.
 * The import option combo decides whether the table can be used. Selecting a row shows the
 * editor's current code beside the file's code for that tag. The second page must be attached with
 * setPageTwo before a valid file is read or the option changes, since both paths call into it.
 */
package com.zalnono.testona.imports.codegen.wizard;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.utils.EditorHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CodeGenImportWizardPage extends WizardPage {

	// sub controls for this page
	private Text filePathInput;
	/**
	 * Offers three import modes. HasChangedListener copies the chosen item's text into
	 * importOption.
	 */
	private Combo importOptionsCombo;
	// table listing the tags available for import
	private Table importTagsTable;
	// tags listed in imported Testona
	private ArrayList<String> availableTags;

	/**
	 * Code entries parsed from the file. After a parse reaches the code section, the first element
	 * is an entry with empty ID, code and class name, so parsed entries start at index 1.
	 */
	private ArrayList<ClassWithCode> xmlClassList;
	/**
	 * Must equal one of the combo item texts exactly, because the switch in
	 * createInputOptionControls selects the item by this string. The default picks item 1.
	 */
	private String importOption = "only missing/corrupt Tags";
	private Text xmlCodeText;
	private Text projectCodeText;
	private Composite textComp;
	/**
	 * Maps tag type to the unescaped code read from the selected file. It is replaced only when a
	 * file with a valid header is read.
	 */
	private Map<String, String> xmlTagMap;
	/**
	 * Maps tag type to the code the active editor holds now. It is filled once in the constructor
	 * and shown as the current side of the comparison.
	 */
	private Map<String, String> projectTagMap;

	protected Label topLabel;
	protected Label bottomLabel;
	protected Label tagSelectionLabel;
	protected Label importOptionsLabel;
	private final HasChangedListener hasChangedListener;
	private CodeGenImportWizardPageTwo pageTwo;

	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/";
	private static final String SPEC_EXTENSION = ".xml";

	/**
	 * Creates the import wizard page with the given name and reads the current
	 * code of the global tags from the active Testona editor.
	 *
	 */
	protected CodeGenImportWizardPage(String pageName) {
		super(pageName);
		setTitle("Code Generation Specification Import Wizard");
		setDescription("Import your Code Generation settings.");

		this.hasChangedListener = new HasChangedListener();
		availableTags = new ArrayList<String>();
		xmlClassList = new ArrayList<ClassWithCode>();
		xmlTagMap = new HashMap<String, String>();
		projectTagMap = new HashMap<String, String>();

		String[] tagTypes = { "GlobalPre", "GlobalPost", "EachPre", "EachPost" };
		// Requires an active Testona editor. Each of the four tag types must resolve to a
		// CustomTagWrapper whose data tag is a TextualTag, or the casts below throw.
		TestonaObject testonaObject = EditorHelper.getActiveTestonaEditor().getTestonaObject();

		for (String tagType : tagTypes) {
			CustomTagWrapper globalTag = (CustomTagWrapper) testonaObject.getTree().getTagByType(tagType);
			TextualTag tag = (TextualTag) globalTag.getDataTag();
			projectTagMap.put(tagType, tag.getTextContent());
		}
	}

	protected void createInputOptionControls(Composite parent) {
		Group container = new Group(parent, SWT.BORDER_DOT);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = 3;
		container.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		container.setLayout(gridLayout);

		importOptionsLabel = new Label(container, SWT.NONE);
		importOptionsLabel.setText("Import and Overwrite: ");
		this.setImportOptionsCombo(new Combo(container, SWT.READ_ONLY));
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;

		getImportOptionsCombo().setLayoutData(gridData);
		getImportOptionsCombo().add("all existing relevant Tags");
		getImportOptionsCombo().add("only missing/corrupt Tags");
		getImportOptionsCombo().add("only selected Tags");

		switch (importOption) {
		case "all existing relevant Tags":
			getImportOptionsCombo().select(0);
			break;
		case "only missing/corrupt Tags":
			getImportOptionsCombo().select(1);
			break;
		case "only selected Tags":
			getImportOptionsCombo().select(2);
			break;
		}
		// From here on, each user choice in the combo runs HasChangedListener, which updates
		// importOption and the page state.
		importOptionsCombo.addListener(SWT.Selection, hasChangedListener);
	}

	/**
	 * Creates the file selector controls with its listeners and buttons.
	 *
	 * @param parent
	 */
	protected void createFileSelectorControls(Composite parent) {
		Group selectFileGroup = new Group(parent, SWT.NULL);
		selectFileGroup.setText("Specification file path");
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		selectFileGroup.setLayoutData(gridData);

		GridLayout gl_selectFileGroup = new GridLayout(2, false);
		selectFileGroup.setLayout(gl_selectFileGroup);

		filePathInput = new Text(selectFileGroup, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(SWT.FILL, SWT.NONE, true, true, 1, 1);
		Button selectFileButton = new Button(selectFileGroup, SWT.PUSH);
		selectFileButton.setLayoutData(new GridData(SWT.END, SWT.NONE, false, false, 1, 1));
		selectFileButton.setText("Select file");
		filePathInput.setLayoutData(gridData);

		selectFileButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);

				String[] names = { "Testona Spec File (*.xml)", "Any (*)" };
				// "*.xml*" also matches names with text after .xml, such as a.xml.bak.
				String[] extensions = { "*.xml*", "*" };
				fileDialog.setFilterNames(names);
				fileDialog.setFilterExtensions(extensions);

				String selection = fileDialog.open();
				if (selection != null) {
					filePathInput.setText(selection);
				}
				// Runs even when the dialog is cancelled, so the code comparison is blanked after
				// every use of the dialog.
				disableTexts();
			}

		});

		filePathInput.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				// Reset first, so that a missing, unrecognised or unparseable file leaves the tag
				// table empty after updateTagSelectionList.
				availableTags = new ArrayList<String>();
				if (fileAtPathExists(filePathInput.getText())) {
					try (BufferedReader br = new BufferedReader(new FileReader(filePathInput.getText()))) {
						String testonaLine = br.readLine();
						String codeGenConfigLine = br.readLine();

						// The first two lines must match these markers exactly, with no leading
						// whitespace and no XML declaration. A file that ends sooner makes
						// readLine return null and ends in the catch branch.
						if (testonaLine.equals("<TESTONA>") && codeGenConfigLine.equals("<CodeGenConfig>")) {
							// Fresh collections are created before parsing because
							// readAvailableTags only adds to them.
							xmlClassList = new ArrayList<ClassWithCode>();
							xmlTagMap = new HashMap<String, String>();
							availableTags = readAvailableTags(br);
							validFileSelected = true;
							// pageTwo must already be set through setPageTwo at this point.
							pageTwo.refresh();
						} else {
							validFileSelected = false;
						}
					} catch (Exception e) {
						String[] dialogButtonLabels = { "OK" };
						MessageDialog error = new MessageDialog(getShell(), "Error XML parsing", null,
								"Please select a valid Code Generation Specifiacation XML-File.", MessageDialog.INFORMATION,
								dialogButtonLabels, 0);
						error.open();
						validFileSelected = false;
					}
				}
				// Runs on every edit, even when the path does not exist. validatePage checks for
				// the file itself, so an earlier validFileSelected value cannot complete the page
				// for a missing path.
				updateTagSelectionList();
				setPageComplete(validatePage());
			}
		});
	}

	/**
	 * Reads forward on the shared reader and returns the first line that starts with the opening
	 * tag, discarding every line before it, or null once the stream ends. Because the reader never
	 * rewinds, tags must appear in the order they are requested.
	 */
	private String skipToTagType(String tagType, BufferedReader br) throws IOException {
		String line = br.readLine();
		while (line != null) {
			if (line.startsWith("<" + tagType + ">")) {
				return line;
			}
			line = br.readLine();
		}
		return null;
	}

	/**
	 * Updates the items in the table according to the availableTags list.
	 */
	private void updateTagSelectionList() {
		// The table is null until createTagSelectionControls has run, so edits before then only
		// update availableTags.
		if (importTagsTable != null) {
			importTagsTable.deselectAll();
			importTagsTable.removeAll();
			for (String tag : availableTags) {
				addItemToTable(importTagsTable, tag);
			}
		}
	}

	/**
	 * Creates the Tag selection controls with its listeners and buttons.
	 *
	 * @param parent
	 */
	protected void createTagSelectionControls(Composite parent) {
		Group container = new Group(parent, SWT.BORDER_DOT);
		container.setText("Global Tag Selection");
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		container.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		container.setLayout(gridLayout);

		importTagsTable = new Table(container, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 3;
		gridData.verticalSpan = 2;
		gridData.heightHint = 65;
		gridData.grabExcessHorizontalSpace = true;
		importTagsTable.setLayoutData(gridData);
		importTagsTable.setEnabled(false);

		importTagsTable.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Fires both for row selection and for check-box toggles. Only the first selected
				// row is shown, with the editor's code in the left view and the file's code in the
				// right view.
				if (importTagsTable.getSelection().length > 0) {
					String selectedTag = importTagsTable.getSelection()[0].getText();
					String projectCode = projectTagMap.get(selectedTag);
					String xmlCode = xmlTagMap.get(selectedTag);
					xmlCodeText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
					projectCodeText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
					projectCodeText.setText(projectCode);
					xmlCodeText.setText(xmlCode);
					// Re-enables the comparison area that disableTexts turns off.
					textComp.setEnabled(true);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});

	}

	/**
	 * Returns a List of the Tagnames available in the currently selected file.
	 *
	 * The tag sections are expected in the file in the fixed order of the tags
	 * list, followed by the code sections. The read tag values and classes are
	 * stored in xmlTagMap and xmlClassList; only tags with non-empty content are
	 * returned.
	 *
	 */
	private ArrayList<String> readAvailableTags(BufferedReader br) throws IOException {
		// This fixed order is the order the sections must appear in the file and also the order of
		// the returned list.
		ArrayList<String> tags = new ArrayList<String>();
		tags.add("GlobalPre");
		tags.add("GlobalPost");
		tags.add("EachPre");
		tags.add("EachPost");

		String line = null;
		for (String tagType : tags) {
			line = skipToTagType(tagType, br);
			StringBuilder sb = new StringBuilder();
			// A line that already ends with the closing tag holds the whole value. Otherwise the
			// value runs across lines until one ends with the closing tag.
			if (!line.endsWith("</" + tagType + ">")) {
				// Strips the opening tag: for "<EachPre>foo", 7 + 2 = 9 gives "foo". Every line but
				// the last, which ends with the closing tag, keeps its trailing newline.
				sb.append(line.substring(tagType.length() + 2));
				sb.append("\n");
				line = br.readLine();

				while (!line.endsWith("</" + tagType + ">")) {
					sb.append(line);
					sb.append("\n");
					line = br.readLine();
				}
				// Drops the closing tag, which is the type name plus 3 characters: "</EachPre>" is
				// 7 + 3 = 10 characters. The last line gets no newline.
				sb.append(line.substring(0, line.length() - tagType.length() - 3));

			} else {
				// One-line case: for "<GlobalPre>x</GlobalPre>" of length 24, substring(11, 24 - 9
				// - 3 = 12) gives "x". "<GlobalPre></GlobalPre>" gives an empty value.
				sb.append(line.substring(tagType.length() + 2, line.length() - tagType.length() - 3));
			}

			// Entities such as &lt; and &amp; are turned back into characters only after the whole
			// value is joined.
			String globalTagVal = StringEscapeUtils.unescapeXml(sb.toString());
			xmlTagMap.put(tagType, globalTagVal);
		}
		// Starts the scan for code entries on the line after the EachPost section.
		line = br.readLine();
		// This placeholder is added before any parsed entry, so it always comes first in
		// xmlClassList.
		xmlClassList.add(new ClassWithCode("", "", ""));

		while (line != null) {
			if (line.startsWith("<Code")) {
				if (!line.endsWith("</Code>")) {
					// The ID and class name are the first and second quoted values. For <Code
					// a="7" b="Foo">x, splitting on quotes gives piece 1 = 7 and piece 3 = Foo. A
					// line with fewer than two quoted values throws, which leads to the caller's
					// error dialog.
					String codeID = line.split("\"")[1];
					String codeClassName = line.split("\"")[3];

					StringBuilder sb = new StringBuilder();
					// Code begins right after the first '>' of the opening line, so the rest of
					// that line keeps its text followed by a newline.
					int startIndex = line.indexOf(">") + 1;
					sb.append(line.substring(startIndex));

					sb.append("\n");
					line = br.readLine();

					while (!line.endsWith("</Code>")) {
						sb.append(line);
						sb.append("\n");
						line = br.readLine();
					}
					// Drops the 7-character "</Code>" from the last line, which gets no newline.
					sb.append(line.substring(0, line.length() - "</Code>".length()));
					String code = StringEscapeUtils.unescapeXml(sb.toString());
					xmlClassList.add(new ClassWithCode(codeID, code, codeClassName));

				} else if (!line.endsWith("></Code>")) {
					String codeID = line.split("\"")[1];
					String codeClassName = line.split("\"")[3];

					xmlClassList.add(new ClassWithCode(codeID,
							StringEscapeUtils.unescapeXml(line.substring(line.indexOf(">") + 1,
									line.length() - "</Code>".length())),
							codeClassName));
				}
			}
			line = br.readLine();
		}
		ArrayList<String> returnTags = new ArrayList<>();
		for (String tag : tags) {
			// Tags whose section was empty are stored in xmlTagMap but left out of the returned
			// list, so they never appear in the table.
			if (!xmlTagMap.get(tag).equals("")) {
				returnTags.add(tag);
			}
		}
		return returnTags;
	}

	private Combo getImportOptionsCombo() {
		return importOptionsCombo;
	}

	public void setImportOptionsCombo(Combo importOptionsCombo) {
		this.importOptionsCombo = importOptionsCombo;
	}

	public void performHelp() {
		if (HELP_RESOURCE != null && !HELP_RESOURCE.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);

		}
	}

	private Composite container;

	private boolean validFileSelected = false;

	@Override
	public void createControl(Composite parent) {
		// The page stays incomplete until the modify listener or HasChangedListener finds a valid
		// file.
		setPageComplete(false);
		container = new Composite(parent, SWT.NONE);
		GridLayout gl_container_1 = new GridLayout();
		gl_container_1.numColumns = 3;
		container.setLayout(gl_container_1);
		setControl(container);
		topLabel = new Label(container, SWT.NULL);
		// These calls add rows to the three-column grid in this order. All four must run before
		// any listener fires, since the listeners use the table and both code views.
		createFileSelectorControls(container);
		createInputOptionControls(container);
		createTagSelectionControls(container);
		createTextAreaForCode(container);
	}

	private void createTextAreaForCode(Composite mainComposite) {

		// Disabled until a table row is selected. disableTexts and the table listener switch it
		// off and on.
		textComp = new Composite(mainComposite, SWT.BORDER_DOT);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		textComp.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.makeColumnsEqualWidth = true;
		textComp.setLayout(gridLayout);

		projectCodeText = createTextGroup(textComp, "Current Code of the selected Tag Type");
		xmlCodeText = createTextGroup(textComp, "New Code of the selected Tag Type");

		textComp.setEnabled(false);
		textComp.setVisible(true);

	}

	private Text createTextGroup(Composite parent, String caption) {
		Group textGroup = new Group(parent, SWT.BORDER_DOT);
		textGroup.setText(caption);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gridData.heightHint = 120;
		textGroup.setLayoutData(gridData);
		textGroup.setVisible(true);
		textGroup.setEnabled(true);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		textGroup.setLayout(gridLayout);

		Text text = new Text(textGroup, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		text.setLayoutData(gridData);
		text.setEditable(false);
		text.setVisible(true);

		// Starts with the widget background colour, the same greyed look that disableTexts
		// restores. The table listener switches it to white.
		text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		return text;
	}

	public String getFilePath() {
		return this.filePathInput.getText();
	}

	/**
	 * With "only selected Tags", only checked rows are returned. Every other option returns all
	 * rows, which are the tags with non-empty content in the file.
	 */
	public ArrayList<String> getTagnamesToImport() {
		ArrayList<String> tagnames = new ArrayList<String>();
		if (importOption.equals("only selected Tags")) {
			for (TableItem item : getSelectedTagItems()) {
				tagnames.add(item.getText());
			}
			return tagnames;
		}

		for (TableItem item : this.importTagsTable.getItems()) {
			tagnames.add(item.getText());
		}
		return tagnames;
	}

	public String getImportOption() {
		return this.importOption;
	}

	private class HasChangedListener implements Listener {

		public HasChangedListener() {
		}

		public void handleEvent(Event event) {
			// importOption takes the item text, so later comparisons with the option strings
			// depend on the combo texts above.
			importOption = importOptionsCombo.getItem(importOptionsCombo.getSelectionIndex());
			if (importOption.equals("only selected Tags")) {
				importTagsTable.setEnabled(true);
			} else {
				// Leaving the selective mode clears the row selection and blanks the comparison.
				// Checked boxes stay as they were.
				importTagsTable.deselectAll();
				importTagsTable.setEnabled(false);
				disableTexts();
			}
			// Only a valid page passes the new option on to the second page, through
			// updateDefaultMapping and then checkPageComplete.
			if (validatePage()) {
				pageTwo.updateDefaultMapping();
				pageTwo.checkPageComplete();
				setPageComplete(true);
			} else {
				setPageComplete(false);
			}
		}
	}

	private boolean validatePage() {
		setMessage(null);
		setErrorMessage(null);
		// Fails when the path control does not exist yet, when the path is not an existing regular
		// file, or when the last read did not find a valid header.
		if (filePathInput == null || !fileAtPathExists(filePathInput.getText()) || !validFileSelected) {
			setErrorMessage("No supported import File selected!");
			importTagsTable.setEnabled(false);
			disableTexts();
			return false;
		}

		if (importOptionsCombo.getItem(importOptionsCombo.getSelectionIndex()).equals("only selected Tags")) {
			// Zero checked rows still returns true. The table is only kept enabled so the user can
			// check some.
			if (getSelectedTagItems().size() == 0) {
				importTagsTable.setEnabled(true);
			}
		}
		return true;
	}

	private void disableTexts() {
		xmlCodeText.setText("");
		projectCodeText.setText("");
		xmlCodeText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		projectCodeText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		textComp.setEnabled(false);
	}

	public boolean fileAtPathExists(String path) {
		File file = new File(path);
		// Directories and missing paths both give false.
		if (file.exists() && file.isFile()) {
			return true;
		} else {
			return false;
		}
	}

	public ArrayList<String> getAvailableTags() {
		return availableTags;
	}

	public ArrayList<ClassWithCode> getXmlClassList() {
		return this.xmlClassList;
	}

	public Map<String, String> getTagMap() {
		return this.xmlTagMap;
	}

	/**
	 * Helper Method to get only checked items
	 *
	 */
	public ArrayList<TableItem> getSelectedTagItems() {
		ArrayList<TableItem> checkedItems = new ArrayList<TableItem>();
		for (TableItem item : this.importTagsTable.getItems()) {
			if (item.getChecked()) {
				checkedItems.add(item);
			}
		}
		return checkedItems;
	}

	private void addItemToTable(Table table, String itemText) {
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(itemText);
	}

	public void setPageTwo(CodeGenImportWizardPageTwo pageTwo) {
		this.pageTwo = pageTwo;
	}

	public boolean isDisposed() {
		// Uses the tag table's disposal as the disposal state of the page.
		if (importTagsTable.isDisposed()) {
			return true;
		}
		return false;
	}
}
