/*
 * Shows the requirements attached to the selected model element, either drawn row by row on a
 * custom canvas or rendered as one HTML page in an embedded browser. setInput resolves the editor
 * and the selected element, and updateView collects and sorts RequirementsInfo entries and hands
 * them to ReqCanvas, which owns the scroll position and the row selection. A stacked layout shows
 * only its top control, the canvas or the browser. The check-box action flips viewHtmlText, and
 * the canvas's next paint or list update then switches to the browser. Context menu items and the
 * Delete key turn the current row selection into EMF commands run on the editor's editing domain.
 */
package com.zalnono.testona.requirements.ui.properties;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.Images;
import com.zalnono.testona.requirements.commands.AddRequirementsCommand;
import com.zalnono.testona.requirements.commands.RemoveRequirementsCommand;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.utils.RequirementsInfo;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

@SuppressWarnings("restriction")
public class RequirementsPropertySection extends AbstractPropertySection {
	// FIELDS
	private final static String HEADER_DELIMITER = "    ";
	private ITestonaEditor testonaEditor;
	private TestonaObject selectedTestonaObject;
	private GlobalSuperType selectedGlobalSuperType;
	private ReqCanvas canvas;
	private MenuItem deleteMenuItem;
	private MenuItem transmitMenuItem;

	private static final String VIEW_HTML_TEXT_ACTION_ID = "VIEW_HTML_TEXT_ACTION_ID";
	private IToolBarManager toolBarManager;
	private IMenuManager menuManager;
	private IActionBars actionBars;
	private Action viewHtmlTextAction;
	/**
	 * Starts false, so the canvas view is shown first; only viewHtmlTextAction toggles it.
	 */
	private boolean viewHtmlText;
	private Browser browser;
	public BasicLayout stackLayout;

	public void createControls(
			final Composite aTabbedPropertySheetPageContents,
			final TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(aTabbedPropertySheetPageContents,
				aTabbedPropertySheetPage);

		// The action bars are cached because aboutToBeShown and aboutToBeHidden add and remove the
		// HTML toggle each time the section appears or disappears.
		actionBars = aTabbedPropertySheetPage.getSite().getActionBars();
		toolBarManager = actionBars.getToolBarManager();
		menuManager = actionBars.getMenuManager();

		// The page contents fill all available space and stack their children. The canvas is
		// created first and made the top control, so the browser stays hidden until HTML mode
		// paints.
		stackLayout = new BasicLayout();
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		aTabbedPropertySheetPageContents.setLayoutData(gd);
		aTabbedPropertySheetPageContents.setLayout(stackLayout);

		canvas = new ReqCanvas(aTabbedPropertySheetPageContents);
		stackLayout.topControl = canvas;

		browser = createHtmlText(aTabbedPropertySheetPageContents);

		// The popup menu is attached only to the canvas. MenuShowListener enables each item just
		// before the menu appears, based on the current row selection.
		Menu menu = new Menu(aTabbedPropertySheetPageContents.getShell(),
				SWT.POP_UP);
		deleteMenuItem = new MenuItem(menu, SWT.PUSH);
		deleteMenuItem.setText("Remove selected");
		deleteMenuItem.setImage(Images.DELETE);
		deleteMenuItem.addListener(SWT.Selection, new DeleteListener());
		transmitMenuItem = new MenuItem(menu, SWT.PUSH);
		transmitMenuItem.setText("Transmit Requirement");
		transmitMenuItem.setImage(Images.TRANSMIT);
		transmitMenuItem.addListener(SWT.Selection, new TransmitListener());
		canvas.setMenu(menu);
		menu.addListener(SWT.Show, new MenuShowListener());

		// Turning HTML mode on does not switch controls here: canvas.redraw leads to onPaint,
		// which calls paintHTMLView and makes the browser the top control. Turning it off restores
		// the canvas directly and relayouts the stack so the canvas becomes visible again.
		viewHtmlTextAction = new Action("View as HTML", Action.AS_CHECK_BOX) {
			@Override
			public void run() {
				viewHtmlText = !viewHtmlText;
				if (!viewHtmlText) {
					stackLayout.topControl = canvas;
					aTabbedPropertySheetPageContents.layout(true, true);
				}
				canvas.redraw();
			}
		};
		// The id is what aboutToBeHidden uses to remove the action from the menu and the toolbar.
		viewHtmlTextAction.setId(VIEW_HTML_TEXT_ACTION_ID);
		viewHtmlTextAction.setImageDescriptor(AbstractUIPlugin
				.imageDescriptorFromPlugin("com.zalnono.testona.requirements",
						"icons/html.gif"));
		viewHtmlTextAction.setChecked(viewHtmlText);
	}

	private Browser createHtmlText(
			final Composite aTabbedPropertySheetPageContents) {
		Browser browser = new Browser(aTabbedPropertySheetPageContents,
				SWT.NONE);
		// links are opened in the external program instead of the embedded browser
		LocationListener locationListener = new LocationAdapter() {
			@Override
			public void changing(LocationEvent event) {
				String location = event.location;
				// about:blank is not cancelled, so content placed with browser.setText in
				// paintHTMLView can still load.
				if (location == null || location.equals("about:blank")) {
					return;
				}
				event.doit = false;
				Program.launch(location);
			}
		};
		browser.addLocationListener(locationListener);
		// With JavaScript off, requirement HTML shown in the browser runs no scripts.
		browser.setJavascriptEnabled(false);
		return browser;
	}

	/**
	 * Without a known editor, a GlobalSuperType selection leaves selectedGlobalSuperType null and
	 * does not refresh the view here. Any other kind of selection clears both fields and
	 * refreshes.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		selectedGlobalSuperType = null;
		updateTestonaEditor(part);
		Object o = SelectionTransformationUtil.transformSelection(selection);
		if (!(o instanceof GlobalSuperType)) {
			selectedTestonaObject = null;
			selectedGlobalSuperType = null;
			updateView();
		} else if (testonaEditor != null) {
			selectedTestonaObject = testonaEditor.getTestonaObject();
			selectedGlobalSuperType = (GlobalSuperType) o;
			updateView();
		}
	}

	/**
	 * Keeps the last known editor when the part is not an editor. Only when no editor has been
	 * seen yet does it fall back to EditorHelper's active editor.
	 */
	private void updateTestonaEditor(IWorkbenchPart part) {
		if (part != testonaEditor) {
			if (part instanceof ITestonaEditor) {
				testonaEditor = (ITestonaEditor) part;
			} else if (testonaEditor == null) {
				testonaEditor = EditorHelper.getActiveTestonaEditor();
			}
		}
	}

	private void updateView() {
		// Returns early once the canvas is disposed, so selection changes that arrive afterwards
		// do nothing.
		if (canvas.isDisposed())
			return;
		// A null list makes the canvas hide its scrollbar and paint its "Failed to load
		// requirements" message.
		if (selectedTestonaObject == null || selectedGlobalSuperType == null) {
			canvas.setReqList(null);
			return;
		}

		// Requirements reached through the element's RequirementTag and those TagUtils finds for
		// the element itself go into one HashSet. Entries equal under RequirementsInfo.equals
		// therefore appear once, and RequirementsInfo.sort then fixes the row order.
		Collection<RequirementsInfo> reqsInfo = new HashSet<RequirementsInfo>();
		RequirementTag reqTag = selectedGlobalSuperType
				.getTag(RequirementTag.class);
		if (reqTag != null) {
			reqsInfo.addAll(TagUtils.getRequirementsInfo(selectedTestonaObject,
					reqTag));
		}
		reqsInfo.addAll(TagUtils.getRequirementsInfo(selectedTestonaObject,
				selectedGlobalSuperType));
		canvas.setReqList(RequirementsInfo.sort(reqsInfo));
	}

	/**
	 * Transmit acts only on selected rows whose getGst() is non-null, which are the rows with an
	 * Owner header and an indicator bar. With none of those selected, nothing is executed.
	 */
	private void transmitSelected() {
		if (testonaEditor == null || selectedTestonaObject == null
				|| selectedGlobalSuperType == null) {
			return;
		}
		Collection<IndieRequirement> reqs = canvas.getSelectedReq(true);
		if (reqs.size() == 0) {
			return;
		}
		TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		ModelHelper.executeEMFCommand(domain, new AddRequirementsCommand(
				domain, selectedGlobalSuperType, reqs));
	}

	/**
	 * The mirror of transmitSelected: it takes only selected rows whose getGst() is null, so a
	 * mixed selection removes just those rows. It is reached from the menu and from the Delete key
	 * on the canvas.
	 */
	private void deleteSelected() {
		if (testonaEditor == null || selectedTestonaObject == null
				|| selectedGlobalSuperType == null) {
			return;
		}
		Collection<IndieRequirement> reqs = canvas.getSelectedReq(false);
		if (reqs.size() == 0) {
			return;
		}
		TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		ModelHelper.executeEMFCommand(domain, new RemoveRequirementsCommand(
				domain, selectedGlobalSuperType, reqs));
	}

	/**
	 * A custom-drawn, double-buffered list. Each requirement is a row made of a gradient header
	 * with bold labels and its wrapped text body, painted from firstVisibleRow downward until the
	 * client area is full. positions records each painted row's bottom edge so mouse clicks map
	 * back to list indices, and selection holds indices into reqList.
	 */
	private class ReqCanvas extends Canvas {
		private static final String MSG = "Failed to load requirements";
		private static final int MARGIN = 6;
		private static final int INDICATOR_SIZE = 5;
		private static final int GAP = 10;
		/**
		 * System colors belong to the display and are not disposed. The two header colors are
		 * allocated here and released on dispose.
		 */
		private final Color indicatorColor = PlatformUI.getWorkbench()
				.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		private final Color headerColor1 = new Color(PlatformUI.getWorkbench()
				.getDisplay(), 250, 250, 250);
		private final Color headerColor2 = new Color(PlatformUI.getWorkbench()
				.getDisplay(), 235, 235, 235);
		private final Color selBackColor = PlatformUI.getWorkbench()
				.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		private final Color selTextColor = PlatformUI.getWorkbench()
				.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
		private final Color textColor = PlatformUI.getWorkbench()
				.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		/**
		 * Index of the top painted row; kept in step with the vertical scrollbar's selection.
		 */
		private int firstVisibleRow = 0;
		private Set<Integer> selection = new HashSet<Integer>();
		private List<RequirementsInfo> reqList;
		/**
		 * Bottom y of each row painted in the last onPaint, in row order; rebuilt on every paint.
		 */
		private final List<Integer> positions = new LinkedList<Integer>();
		private Composite parent;

		public ReqCanvas(Composite parent) {
			super(parent, SWT.DOUBLE_BUFFERED | SWT.V_SCROLL);
			this.parent  = parent;
			createListeners();
			addListener(SWT.Dispose, new Listener() {
				public void handleEvent(Event event) {
					headerColor1.dispose();
					headerColor2.dispose();
				}
			});
			init();
		}

		/**
		 * With indirect=true it returns rows whose getGst() is non-null, and with false the rows
		 * where it is null. For example, with selection {0,2}, an owned row 0 and an unowned row
		 * 2, getSelectedReq(true) yields row 0's IndieRequirement and getSelectedReq(false) yields
		 * row 2's.
		 */
		public Collection<IndieRequirement> getSelectedReq(boolean indirect) {
			Collection<IndieRequirement> reqsList = new LinkedList<IndieRequirement>();
			for (Iterator<Integer> iterator = selection.iterator(); iterator
					.hasNext();) {
				RequirementsInfo reqInfo = reqList.get(iterator.next());
				if ((reqInfo.getGst() == null) != indirect) {
					reqsList.add(reqInfo.getIndieReq());
				}
			}
			return reqsList;
		}

		/**
		 * The bar starts hidden with a range of 0..1. setReqList later sets the maximum to the
		 * list size and shows the bar; its selection value is used directly as firstVisibleRow.
		 */
		private void init() {
			setBackground(PlatformUI.getWorkbench().getDisplay()
					.getSystemColor(SWT.COLOR_WHITE));
			ScrollBar sb = getVerticalBar();
			sb.setMinimum(0);
			sb.setMaximum(1);
			sb.setIncrement(1);
			sb.setPageIncrement(2);
			sb.setVisible(false);
		}

		private void createListeners() {
			addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					onPaint(e);
				}
			});
			addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) {
					redraw();
				}
			});
			getVerticalBar().addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (firstVisibleRow != getVerticalBar().getSelection()) {
						firstVisibleRow = getVerticalBar().getSelection();
						redraw();
					}
				}
			});

			addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					onMouseDown(e);
				}

				public void mouseUp(MouseEvent e) {
					// nothing to do
				}

				@Override
				public void mouseDoubleClick(MouseEvent e) {
					// nothing to do

				}
			});

			// Each wheel event scrolls exactly one row whatever the size of event.count, never
			// past the last row or above the first. doit=false stops the canvas's default
			// scrolling, and the bar's selection is updated so both stay aligned.
			addListener(SWT.MouseWheel, new Listener() {
				public void handleEvent(Event event) {
					event.doit = false;
					if (event.count < 0 && reqList != null
							&& firstVisibleRow < reqList.size() - 1) {
						firstVisibleRow++;
					} else if (event.count > 0 && firstVisibleRow > 0) {
						firstVisibleRow--;
					} else {
						return;
					}
					getVerticalBar().setSelection(firstVisibleRow);
					redraw();
				}
			});

			addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					onKeyDown(e);
				}
			});
		}

		void onMouseDown(MouseEvent e) {
			setSelected(getRow(e.y), e.stateMask, e.button);
			redraw();
		}

		private void selectAll() {
			for (int i = 0; i < reqList.size(); i++) {
				selection.add(i);
			}
			redraw();
		}

		/**
		 * A plain left click clears the selection, then selects the row, and Ctrl+click toggles
		 * the row. Shift+left click adds the row without clearing and without selecting a range. A
		 * right or middle click on an unselected row replaces the selection with that row, but on
		 * a selected row it keeps the whole selection for the context menu. A plain left click
		 * below the last row only clears.
		 */
		private void setSelected(Integer row, int stateMask, int button) {
			if ((stateMask & SWT.CTRL) == 0
					&& (stateMask & SWT.SHIFT) == 0 && button == 1) {
				selection.clear();
			}
			if (row < 0) {
				return;
			}
			if ((stateMask & SWT.CTRL) == SWT.CTRL) {
				if (selection.contains(row)) {
					selection.remove(row);
				} else {
					selection.add(row);
				}
			} else if (button != 1 && !selection.contains(row)) {
				selection.clear();
				selection.add(row);
			} else if (button == 1) {
				selection.add(row);
			}
		}

		/**
		 * The parameter is the click's y coordinate. With positions [68, 140] and firstVisibleRow
		 * 3, y=100 gives row 4, y=70 (in the gap after row 3) also gives row 4, and y=150 gives
		 * -1.
		 */
		private Integer getRow(int x) {
			int i = 0;
			for (Iterator<Integer> iterator = positions.iterator(); iterator
					.hasNext();) {
				if (x < iterator.next()) {
					return firstVisibleRow + i;
				}
				i++;
			}
			return -1;
		}

		/**
		 * Replacing the list always drops the selection, because its indices refer to the old
		 * list. If the list shrank, firstVisibleRow is clamped to the last index; for example, 10
		 * becomes 4 for a 5-item list.
		 */
		public void setReqList(List<RequirementsInfo> reqList) {
			selection.clear();
			if (reqList == null || reqList.isEmpty()) {
				getVerticalBar().setVisible(false);
				firstVisibleRow = 0;
				getVerticalBar().setMaximum(1);
			} else {
				getVerticalBar().setVisible(true);
				getVerticalBar().setMaximum(reqList.size());
				if (firstVisibleRow >= reqList.size()) {
					firstVisibleRow = reqList.size() - 1;
				}
			}
			this.reqList = reqList;
			redraw();

			// In HTML mode the browser is on top, so its content is rebuilt here directly instead
			// of waiting for a canvas paint.
			if (RequirementsPropertySection.this.viewHtmlText) {
				paintHTMLView();
			}
		}

		private void onKeyDown(KeyEvent e) {
			if (reqList == null) {
				return;
			}
			// Delete acts through deleteSelected on selected rows without an owner; Ctrl+A selects
			// every row.
			if (e.character == SWT.DEL) {
				deleteSelected();
			} else if ((e.stateMask & SWT.CTRL) == SWT.CTRL
					&& e.keyCode == 'a') {
				selectAll();
			}
		}

		/**
		 * Concatenates, for every row and not only the visible ones, an h5 header with escaped
		 * Owner/ID/Module text followed by the requirement's getValue_2() content. It then loads
		 * the page into the browser and brings the browser to the top of the stack.
		 */
		private void paintHTMLView() {
			String htmlText = "";
			Rectangle rect = getClientArea();
			int width = rect.width - 2 * MARGIN;
			Queue<Integer> styleIndex = new LinkedList<Integer>();
			TextLayout textLayout = new TextLayout(PlatformUI.getWorkbench()
					.getDisplay());
			textLayout.setWidth(width);
			for (int index = 0; reqList != null && index < reqList.size(); index++) {
				RequirementsInfo reqInfo = reqList.get(index);
				boolean drawIndicator = reqInfo.getGst() != null;
				StringBuilder headerText = new StringBuilder();
				if (drawIndicator) {
					styleIndex.add(headerText.length());
					headerText.append("Owner: ");
					styleIndex.add(headerText.length() - 1);
					headerText.append(reqInfo.getGst().getName()).append(
							HEADER_DELIMITER);
					textLayout.setWidth(width - INDICATOR_SIZE);
				} else {
					textLayout.setWidth(width);
				}
				styleIndex.add(headerText.length());
				headerText.append("ID: ");
				styleIndex.add(headerText.length() - 1);
				headerText.append(reqInfo.getIndieReq().getId()).append(
						HEADER_DELIMITER);
				styleIndex.add(headerText.length());
				headerText.append("Module: ");
				styleIndex.add(headerText.length() - 1);
				headerText.append(reqInfo.getIndieModule().getUrl());
				textLayout.setText(headerText.toString());

				textLayout.setText(reqInfo.getIndieReq().getValue_2());
				htmlText += "<h5>" + escapeHtml(headerText.toString()) + "</h5>"
						+ reqInfo.getIndieReq().getValue_2();

			}
			browser.setText(htmlText);
			stackLayout.topControl = browser ;
			parent.layout(true,true);
			textLayout.dispose();
		}

		/**
		 * Replaces the five characters that have HTML meaning with entities; for example, "a<b &
		 * c" becomes "a&lt;b &amp; c".
		 */
		private String escapeHtml(String text) {
			StringBuilder sb = new StringBuilder(text.length());
			for (char c : text.toCharArray()) {
				switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
				}
			}
			return sb.toString();
		}

		public void onPaint(PaintEvent event) {

			// In HTML mode, painting the canvas only refreshes the browser.
			if (RequirementsPropertySection.this.viewHtmlText) {
				paintHTMLView();
				return;
			}

			GC gc = event.gc;
			int x = MARGIN;
			int y = 0;
			positions.clear();
			if (reqList == null) {
				gc.drawText(MSG, 10, 10);
				return;
			}

			// Holds start/end pairs of inclusive character offsets for the bold labels, which
			// setStyle consumes two at a time. For an unowned row, "ID: " gets offsets 0..3,
			// including its trailing space.
			Queue<Integer> styleIndex = new LinkedList<Integer>();
			// A bold font is derived from the GC's font on each paint and disposed at the end
			// together with the layout.
			FontData fontData = gc.getFont().getFontData()[0];
			Font font = new Font(gc.getDevice(), fontData.getName(),
					fontData.getHeight(), SWT.BOLD);
			TextStyle textStyle = new TextStyle(font, null, null);

			Rectangle rect = getClientArea();
			int width = rect.width - 2 * MARGIN;
			TextLayout textLayout = new TextLayout(PlatformUI.getWorkbench()
					.getDisplay());
			textLayout.setWidth(width);
			for (int index = firstVisibleRow; index < reqList.size(); index++) {
				boolean isSelected = selection.contains(index);
				RequirementsInfo reqInfo = reqList.get(index);
				boolean drawIndicator = reqInfo.getGst() != null;
				int initY = y;
				if (isSelected) {
					gc.setForeground(selBackColor);
				} else {
					gc.setForeground(headerColor2);
				}
				// Each row begins with a one-pixel separator, tinted with the selection color when
				// the row is selected.
				gc.drawLine(0, y, rect.width, y);
				y++;
				StringBuilder headerText = new StringBuilder();
				if (drawIndicator) {
					styleIndex.add(headerText.length());
					headerText.append("Owner: ");
					styleIndex.add(headerText.length() - 1);
					headerText.append(reqInfo.getGst().getName()).append(
							HEADER_DELIMITER);
					// Rows with an owner wrap their text INDICATOR_SIZE pixels narrower, keeping
					// it clear of the bar on the right edge. That width also stays in effect for
					// the body text.
					textLayout.setWidth(width - INDICATOR_SIZE);
				} else {
					textLayout.setWidth(width);
				}
				styleIndex.add(headerText.length());
				headerText.append("ID: ");
				styleIndex.add(headerText.length() - 1);
				headerText.append(reqInfo.getIndieReq().getId()).append(
						HEADER_DELIMITER);
				styleIndex.add(headerText.length());
				headerText.append("Module: ");
				styleIndex.add(headerText.length() - 1);
				headerText.append(reqInfo.getIndieModule().getUrl());
				textLayout.setText(headerText.toString());
				while (!styleIndex.isEmpty()) {
					textLayout.setStyle(textStyle, styleIndex.poll(),
							styleIndex.poll());
				}
				// For example, a 15-pixel header gives a 27-pixel gradient block, and a two-line
				// body of 15-pixel lines gives 30 + 10 = 40. Starting at y=0, the row ends at
				// 1+27+40 = 68, which goes into positions, and the next row starts at 74.
				int height = textLayout.getBounds().height + 2 * MARGIN;
				gc.setForeground(headerColor1);
				gc.setBackground(headerColor2);
				gc.fillGradientRectangle(0, y, rect.width, height, true);
				gc.setForeground(textColor);
				textLayout.draw(gc, x, y + MARGIN);
				y += height;
				textLayout.setText(reqInfo.getIndieReq().getValue_2());
				height = 0;
				// The body height is summed from the line bounds, with MARGIN-1 padding on each
				// side.
				for (int line = 0; line < textLayout.getLineCount(); line++) {
					height += textLayout.getLineBounds(line).height;
				}
				height += 2 * (MARGIN - 1);
				if (isSelected) {
					gc.setForeground(selTextColor);
					gc.setBackground(selBackColor);
				} else {
					gc.setBackground(headerColor1);
				}
				gc.fillRectangle(0, y, rect.width, height);
				textLayout.draw(gc, x, y + MARGIN - 1);
				y += height;
				// The indicator spans the whole row, from its separator to the bottom of the body.
				if (drawIndicator) {
					gc.setBackground(indicatorColor);
					gc.fillRectangle(rect.width - INDICATOR_SIZE, initY,
							INDICATOR_SIZE, y - initY);
				}
				positions.add(y);
				y += MARGIN;
				// Stops once the next row would start below the visible area. positions then
				// covers only painted rows, so clicks further down return -1.
				if (y >= rect.height) {
					break;
				}
			}
			font.dispose();
			textLayout.dispose();
		}

		@Override
		public void dispose() {
			headerColor1.dispose();
			headerColor2.dispose();
			super.dispose();
		}
	}

	/**
	 * Every child gets the full client area, and only topControl is made visible. computeSize
	 * returns the hints unchanged, so this layout reports no preferred size of its own.
	 */
	private static class BasicLayout extends StackLayout {
		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint,
				boolean flushCache) {
			return new Point(wHint, hHint);
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			Rectangle rect = composite.getClientArea();
			Control[] children = composite.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].setBounds(rect.x, rect.y, rect.width, rect.height);
				children[i].setVisible(children[i] == topControl);
			}
		}
	}

	private class MenuShowListener implements Listener {
		public void handleEvent(Event event) {
			// Each item is enabled only when the selection holds rows it would act on: Remove for
			// rows without an owner, Transmit for rows with one.
			deleteMenuItem.setEnabled(canvas.getSelectedReq(false).size() > 0);
			transmitMenuItem.setEnabled(canvas.getSelectedReq(true).size() > 0);
		}
	}

	private class DeleteListener implements Listener {
		public void handleEvent(Event event) {
			deleteSelected();
		}
	}

	private class TransmitListener implements Listener {
		public void handleEvent(Event event) {
			transmitSelected();
		}
	}

	// --- view as html

	@Override
	public void aboutToBeShown() {
		// The list is rebuilt each time the section is shown, and the HTML toggle is contributed
		// to the view's menu and toolbar while the section is visible.
		super.aboutToBeShown();
		updateView();
		menuManager.add(viewHtmlTextAction);
		toolBarManager.add(viewHtmlTextAction);

		actionBars.updateActionBars();

	}

	@Override
	public void aboutToBeHidden() {
		super.aboutToBeHidden();
		// Removing by id undoes the additions made in aboutToBeShown; toolBarManager.update(false)
		// then refreshes the toolbar.
		menuManager.remove(VIEW_HTML_TEXT_ACTION_ID);
		toolBarManager.remove(VIEW_HTML_TEXT_ACTION_ID);
		actionBars.updateActionBars();
		toolBarManager.update(false);
	}

}
