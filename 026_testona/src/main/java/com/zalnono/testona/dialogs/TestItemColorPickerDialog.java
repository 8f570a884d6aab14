/*
 * Shows a modal table of eleven color names, each row giving the name and five test item images in
 * that color, and returns the chosen color as a file-name-like string. Call setColor before the
 * dialog opens: it splits the current string into prefix, color and postfix, and createDialogArea
 * uses color to preselect a row. A selection listener then updates color, and getColor joins the
 * three parts again. The label provider creates each image once and keeps it in the plugin's
 * shared image registry.
 */
package com.zalnono.testona.dialogs;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class TestItemColorPickerDialog extends TitleAreaDialog {

	private TableViewer tableViewer;
	/**
	 * All three parts start empty, so getColor returns "" when setColor was never called and no
	 * row was picked.
	 */
	private String color = "";
	private String prefix = "";
	private String postfix = "";
	private ImageRegistry imageRegistry = TestonaDiagramEditorPlugin.getInstance()
			.getImageRegistry();

	public TestItemColorPickerDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle("Test item color");
		setMessage("Please choose the desired test item color.");
		getShell().setText("Test item color");

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout(1, false));

		tableViewer = new TableViewer(composite, SWT.FULL_SELECTION | SWT.BORDER);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Six columns: column 0 holds the color name, and columns 1 to 5 hold one image each,
		// matching the cases in getColumnImage.
		new TableColumn(tableViewer.getTable(), SWT.LEFT);
		new TableColumn(tableViewer.getTable(), SWT.CENTER);
		new TableColumn(tableViewer.getTable(), SWT.CENTER);
		new TableColumn(tableViewer.getTable(), SWT.CENTER);
		new TableColumn(tableViewer.getTable(), SWT.CENTER);
		new TableColumn(tableViewer.getTable(), SWT.CENTER);

		tableViewer.getTable().setLinesVisible(false);

		List<String> list = new ArrayList<String>();

		list.add("aquamarine");
		list.add("blue");
		list.add("brown");
		list.add("green");
		list.add("ochre");
		list.add("orange");
		list.add("purple");
		list.add("red");
		list.add("turquoise");
		list.add("white");
		list.add("yellow");

		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setLabelProvider(new ColorItemTableLabelProvider());
		tableViewer.setInput(list);

		// Columns are packed after setInput so that their widths fit the loaded names and images.
		final int n = tableViewer.getTable().getColumnCount();
		for (int i = 0; i < n; i++) {
			tableViewer.getTable().getColumn(i).pack();
		}

		// A row is selected only when color equals one of the list entries exactly; any other
		// value leaves the table unselected.
		if (!color.isEmpty()) {
			tableViewer.setSelection(new StructuredSelection(color));
		}

		// The listener is added after the preselection, and color already holds that value; an
		// empty selection keeps the last color.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (!selection.isEmpty()) {
					color = (String) ((IStructuredSelection) selection).getFirstElement();
				}
			}
		});

		Label titleBarSeparator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		titleBarSeparator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		return composite;
	}

	/**
	 * @return Color string in form: &lt;label&gt;_&lt;color&gt;.&lt;extension&gt;
	 */
	public String getColor() {
		return prefix + color + postfix;
	}

	/**
	 * Splits at the first '_' and the first '.': "Testcase_blue.png" gives indexOf('_') = 8, so
	 * prefix "Testcase_", color is the substring from 9 to 13, "blue", and postfix ".png". A
	 * string with no '.' makes substring throw.
	 */
	public void setColor(String oldColor) {
		this.prefix = oldColor.substring(0, oldColor.indexOf('_') + 1);
		this.color = oldColor.substring(oldColor.indexOf('_') + 1, oldColor.indexOf('.'));
		this.postfix = oldColor.substring(oldColor.indexOf('.'));
	}

	@Override
	protected Point getInitialSize() {
		return new Point(320, 400);
	}

	private class ColorItemTableLabelProvider implements ITableLabelProvider {

		@Override
		public void addListener(ILabelProviderListener listener) {

		}

		@Override
		public void dispose() {

		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {

		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			// Column 0 has no image; for the others the key is a kind prefix, the color name and
			// ".png", for example "Teststep_red.png".
			String imageKey = null;
			switch (columnIndex) {
				case 0:
					return null;
				case 1:
					imageKey = "Testcase_" + element.toString() + ".png";
					break;
				case 2:
					imageKey = "Testgroup_" + element.toString() + ".png";
					break;
				case 3:
					imageKey = "Testsequence_" + element.toString() + ".png";
					break;
				case 4:
					imageKey = "Testsequence_" + element.toString() + "_linked.png";
					break;
				case 5:
					imageKey = "Teststep_" + element.toString() + ".png";
					break;
			}

			// On a cache miss the image is loaded from the plugin's img folder and put into the
			// registry, so later rows and later dialogs reuse it.
			Image image = imageRegistry.get(imageKey);
			if (image == null) {
				image = TestonaDiagramEditorPlugin
						.findImageDescriptor("/com.zalnono.testona/img/" + imageKey)
						.createImage();
				imageRegistry.put(imageKey, image);
			}

			return image;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Only the first column shows text; the image columns return null.
			if (columnIndex == 0) {
				return element.toString();
			}
			return null;
		}

	}

}
