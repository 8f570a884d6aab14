/*
 * Shows the test matrix as a scrollable, double-buffered SWT composite. Painting, the visible
 * items, the selection, the colours and the background elements are all held by a
 * TestCaseTablePaintListener; this class feeds it content, preferences and model changes. Scroll
 * state goes through a ScrollProviderHelper, which also notifies the synchronizers registered with
 * addListener. Three resource set listeners on the editing domain clear or move the selected mark
 * when items are removed or collapsed, and repaint when highlight tags change. The preference
 * listener, the display-wide ALT filter and the editing-domain listeners are removed in dispose,
 * which also runs when the parent is disposed.
 */
package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.handler.IMarkClickHandler;
import com.zalnono.testona.marks.visuals.VisualMarkCacheInvalidator;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedTestMatrix;
import com.zalnono.testona.part.editor.synchronization.ITestonaEditorSynchronizer;
import com.zalnono.testona.part.editor.synchronization.ScrollData;
import com.zalnono.testona.part.editor.synchronization.ScrollProviderHelper;
import com.zalnono.testona.part.editor.testcasetree.SynchronizedTestCaseTree;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.Pair;
import com.zalnono.testona.utils.TreeItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;

public final class SynchronizedTestMatrix extends Composite implements ISynchronizedTestMatrix {
    /**
     * Created once in the static initializer and shared by every matrix instance; the paint, mouse
     * and ALT-key code compare the current cursor against these instances with equals.
     */
    private static final Cursor BOBBLE_CURSOR;
    private static final Cursor SELECT_BOBBLE_CURSOR;

    /*TODO: Don't use Cursor for storage - Cursor is disposable*/
    private final Cursor defaultCursor;
    /**
     * Gives access to the test case tree, the diagram and the connecting lines that the
     * selected-mark code updates.
     */
    private final TestonaEditor editor;

    static {
        // Runs once when the class loads, so a default Display and the plug-in images must already
        // be available at that time.
        Display display = Display.getDefault();
        ImageData bobbleCursorImageData = TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/testcasetable_mark_cursor.gif").getImageData();
        // Makes the image's white pixels see-through so only the mark shape is drawn; the hotspot
        // set below is the image centre, for example (16, 16) for a 32×32 image.
        bobbleCursorImageData.transparentPixel = bobbleCursorImageData.palette.getPixel(new RGB(255, 255, 255));
        BOBBLE_CURSOR = new Cursor(display, bobbleCursorImageData, bobbleCursorImageData.width / 2, bobbleCursorImageData.height / 2);

        bobbleCursorImageData = TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/testcasetable_mark_cursor_select.gif").getImageData();
        bobbleCursorImageData.transparentPixel = bobbleCursorImageData.palette.getPixel(new RGB(255, 255, 255));
        SELECT_BOBBLE_CURSOR = new Cursor(display, bobbleCursorImageData, bobbleCursorImageData.width / 2, bobbleCursorImageData.height / 2);
    }

    /**
     * Receives mark clicks; it can be swapped at runtime through setClickHandler.
     */
    private IMarkClickHandler clickHandler;
    private TestCaseTablePaintListener paintListener;
    private MouseEventListener testMatrixMouseEventListener;
    private PropertyChangeListener propertyChangeListener;
    private ScrollProviderHelper scrollProviderHelper;
    /**
     * A HashSet, so registering the same synchronizer twice keeps one entry; it is exposed only as
     * a read-only view through getEventListeners.
     */
    private Set<ITestonaEditorSynchronizer> eventListeners = new HashSet<>();
    private MenuManager menuMgr;
    /**
     * The red outline currently attached to the selected mark's tree item figure in the diagram,
     * or null when no mark is selected.
     */
    private IFigure selectedTreeItemFigure;
    private GlobalAltKeyListener globalAltKeyListener;
    private TransactionalEditingDomain editingDomain;
    /**
     * Keeps the exact listener instances registered on the editing domain, so that dispose can
     * remove the same objects.
     */
    private final List<ResourceSetListener> resourceSetListeners = new ArrayList<>();

    public SynchronizedTestMatrix(Composite parent, int style, IMarkClickHandler clickHandler, TestonaEditor editor) {
        // Scroll bars and double buffering are always added to whatever style the caller passes.
        super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
        this.clickHandler = clickHandler;
        this.editor = editor;
        // Captured before this class sets any cursor, so it holds the control's starting cursor,
        // which SWT returns as null when none has been set.
        defaultCursor = this.getCursor();
        // Must run before the update calls at the end, because those write to paintListener, which
        // is created here.
        initListeners(editor.getEditingDomain(), editor);

        // Needs editor.getSite(), so the editor must already be attached to its workbench site.
        createContextMenu(editor.getSite());

        // Disposing the parent disposes this matrix through the overridden dispose, which
        // unregisters the external listeners.
        parent.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                SynchronizedTestMatrix.this.dispose();
            }
        });
        setBackground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));

        // The three calls load the initial colours and alpha from the preference store into the
        // paint listener; later changes arrive through PropertyChangeListener.
        updateSelectionRGB();
        updateHighlightRGB();
        updateAlpha();
    }

    private void createContextMenu(IWorkbenchPartSite site) {
        menuMgr = new MenuManager("#PopupMenu");
        Menu menu = menuMgr.createContextMenu(this);
        this.setMenu(menu);
        // The menu is emptied each time before it is shown, so its contents come from
        // contributions made when it opens.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.add(new Separator("additions"));
        // Registering under this id lets the workbench add menu contributions made for the test
        // matrix.
        site.registerContextMenu("com.zalnono.testona.TestMatrix", menuMgr, null);
    }

    public MenuManager getMenuManager() {
        return this.menuMgr;
    }

    private void initListeners(TransactionalEditingDomain domain, TestonaEditor editor) {
        // The VisualMarkRepresentation tag of the edited object; the same instance is shared by
        // the painter and by the cache invalidator registered below.
        VisualMarkRepresentation v = (VisualMarkRepresentation) editor.getTestonaObject().getTagByType(
                "VisualMarkRepresentation");

        paintListener = new TestCaseTablePaintListener(this, v);
        this.addPaintListener(paintListener);

        propertyChangeListener = new PropertyChangeListener();
        TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(propertyChangeListener);

        // The matrix passes itself twice: once as the control whose scroll bars are read and once
        // as the provider reported to listeners.
        scrollProviderHelper = new ScrollProviderHelper(this, this);

        // A single listener handles every mouse event type; it also records the last selection
        // that getSelection reads.
        testMatrixMouseEventListener = new MouseEventListener(this);
        this.addListener(SWT.MouseDown, testMatrixMouseEventListener);
        this.addListener(SWT.MouseUp, testMatrixMouseEventListener);
        this.addListener(SWT.MouseEnter, testMatrixMouseEventListener);
        this.addListener(SWT.MouseExit, testMatrixMouseEventListener);
        this.addListener(SWT.MouseMove, testMatrixMouseEventListener);

        TestMatrixKeyEventListener keyEventListener = new TestMatrixKeyEventListener(editor, this);
        this.addListener(SWT.KeyDown, keyEventListener);
        this.addListener(SWT.KeyUp, keyEventListener);

        this.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            // Leaving the matrix clears the selected mark, but the connecting lines are removed
            // only if the pointer is no longer over the matrix.
            public void focusLost(FocusEvent e) {
                // Read before clearing, because setSelectedMark(null) drops the stored mark.
                Pair<TestItem, TreeItem> selected = getSelectedMark();
                setSelectedMark(null);
                redraw();
                if (!SynchronizedTestMatrix.this.equals(PlatformUI.getWorkbench().getDisplay().getCursorControl()))
                    editor.removeLines();
                // Refreshes the tree row of the test item that was selected, so its mark highlight
                // disappears there too.
                if (selected != null)
                    editor.getTestCaseTree().update(selected.firstValue);
            }
        });

        globalAltKeyListener = new GlobalAltKeyListener();
        // A display-wide filter sees key presses in every window, not only in this control, which
        // is why dispose must remove it.
        Display.getDefault().addFilter(SWT.KeyDown, globalAltKeyListener);

        editingDomain = domain;
        // The order below is the order of registration; all three are notified only after a
        // transaction commits.
        resourceSetListeners.add(new HighlightTagResourceSetListener());
        resourceSetListeners.add(new VisualMarkCacheInvalidator(v, editor.getTestonaObject()));
        resourceSetListeners.add(new ItemDeleteResourceSetListener());
        for (ResourceSetListener l : resourceSetListeners)
            domain.addResourceSetListener(l);
    }

    // Switches to the select cursor while ALT is pressed over the matrix.
    private final class GlobalAltKeyListener implements Listener {
        /**
         * The cursor only changes when the plain bobble cursor is showing over the matrix, and
         * only then is the ALT key-down cancelled.
         */
        @Override
        public void handleEvent(Event event) {
            if (event.keyCode == SWT.ALT) {
                if (BOBBLE_CURSOR.equals(SynchronizedTestMatrix.this.getCursor())
                        && SynchronizedTestMatrix.this.equals(event.display.getCursorControl())) {
                    SynchronizedTestMatrix.this.setCursor(SELECT_BOBBLE_CURSOR);
                    event.doit = false;
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Each null check skips a listener that was never created, for example when construction
        // stopped partway.
        if (paintListener != null) {
            this.removePaintListener(paintListener);
            paintListener.dispose();
        }
        if (propertyChangeListener != null) {
            TestonaDiagramEditorPlugin.getInstance().getPreferenceStore()
                    .removePropertyChangeListener(propertyChangeListener);
        }
        if (globalAltKeyListener != null) {
            Display.getDefault().removeFilter(SWT.KeyDown, globalAltKeyListener);
        }
        // Removes the same instances that initListeners registered, using the stored domain rather
        // than asking the editor again.
        if (editingDomain != null) {
            for (ResourceSetListener l : resourceSetListeners)
                editingDomain.removeResourceSetListener(l);
        }
        // Runs last, so the widget is still alive while the listeners are taken off.
        super.dispose();
    }

    @Override
    public void setVisibleTestItems(List<TestItem> visibleTestItems) {
        paintListener.setVisibleTestItems(visibleTestItems);
    }

    @Override
    public void setVisibleTreeItems(List<TreeItemInfo> treeItems) {
        paintListener.setTreeItems(treeItems);
    }

    @Override
    public void setTestItemHeight(int testItemHeight) {
        paintListener.setTestItemHeight(testItemHeight);
    }

    /**
     * One call registers the synchronizer twice, for scroll notifications and in eventListeners;
     * removeListener undoes both.
     */
    @Override
    public void addListener(ITestonaEditorSynchronizer listener) {
        scrollProviderHelper.addListener(listener);
        eventListeners.add(listener);
    }

    @Override
    public void removeListener(ITestonaEditorSynchronizer listener) {
        scrollProviderHelper.removeListener(listener);
        eventListeners.remove(listener);
    }

    @Override
    public ScrollData getHScroll() {
        return this.scrollProviderHelper.getHScroll();
    }

    @Override
    public ScrollData getVScroll() {
        return this.scrollProviderHelper.getVScroll();
    }

    @Override
    public void setScroll(ScrollData data) {
        this.scrollProviderHelper.setScroll(data);
    }

    @Override
    public List<TestItem> getSelectedItems() {
        return this.paintListener.getSelectedTestItems();
    }

    @Override
    public void selectTestItems(List<TestItem> itemsToSelect) {
        this.paintListener.setSelectedTestItems(itemsToSelect);
    }

    /**
     * Does nothing once disposed; otherwise it copies the row height from the test case tree, when
     * that tree is a SynchronizedTestCaseTree, before redrawing.
     */
    @Override
    public void paint() {
        if (this.isDisposed() == false) {
            if (editor.getTestCaseTree() instanceof SynchronizedTestCaseTree) {
                paintListener.setTestItemHeight(((SynchronizedTestCaseTree) editor.getTestCaseTree())
                        .getTestItemHeight());
            }
            redraw();
        }
    }

    @Override
    public void setTestItemOffset(int offset) {
        this.paintListener.setTestItemOffset(offset);
    }

    /**
     * The edit part found for the tree item must be an AbstractGraphicalEditPart, or the cast
     * below fails.
     */
    private void addSelectedMarkFigure(TreeItem treeItem) {
        EditPart ep = DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), treeItem);
        RectangleFigure recFigure = new RectangleFigure();
        recFigure.setFill(false);
        // An unfilled red rectangle added as a child of the tree item's figure, with a preferred
        // size of 0×0.
        recFigure.setPreferredSize(0, 0);
        recFigure.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));

        IFigure figure = ((AbstractGraphicalEditPart) ep).getFigure();
        figure.add(recFigure);
        selectedTreeItemFigure = recFigure;
        ep.refresh();
    }

    /**
     * Clears the field, so a second call does nothing.
     */
    private void removeSelectedMarkFigure() {
        if (selectedTreeItemFigure != null) {
            IFigure parent = selectedTreeItemFigure.getParent();
            parent.remove(selectedTreeItemFigure);
            parent.repaint();
            selectedTreeItemFigure = null;
        }
    }

    /**
     * Passing null clears the mark. The old tree row is refreshed and its figure removed before
     * the new row and figure are set up; the mark is stored last, and then the lines are redrawn.
     */
    @Override
    public void setSelectedMark(Pair<TestItem, TreeItem> newMark) {
        Pair<TestItem, TreeItem> old = paintListener.getSelectedMark();
        if (old != null) {
            editor.getTestCaseTree().update(old.firstValue);
            removeSelectedMarkFigure();
        }
        if (newMark != null) {
            editor.getTestCaseTree().update(newMark.firstValue);
            addSelectedMarkFigure(newMark.secondValue);
        }
        paintListener.setSelectedMark(newMark);
        editor.drawLines();
    }

    /**
     * Returns a new Pair holding the same two elements, so the caller never gets the paint
     * listener's own instance.
     */
    @Override
    public Pair<TestItem, TreeItem> getSelectedMark() {
        Pair<TestItem, TreeItem> selectedMark = paintListener.getSelectedMark();
        if (selectedMark == null)
            return null;
        else
            return new Pair<>(selectedMark.firstValue, selectedMark.secondValue);
    }

    /**
     * Renders the given items into an external Graphics rather than onto this widget, for example
     * for an image of the matrix.
     */
    @Override
    public void paintToGraphics(Graphics graphics, int width, int height, List<TestItem> testItems,
            List<TreeItemInfo> treeItems, int testItemHeight) {
        // The live offset is saved and put back after painting, because setVisibleContent is
        // called with 0 as its last argument to draw from the first row.
        int oldOffset = paintListener.getTestItemOffset();
        paintListener.setVisibleContent(testItems, new ArrayList<>(), treeItems, testItemHeight, 0);
        // Fills the whole area with the Graphics' current background colour before the marks are
        // drawn.
        graphics.fillRectangle(0, 0, width, height);
        paintListener.paint(graphics, width);
        paintListener.setTestItemOffset(oldOffset);
    }

    /**
     * Keeps the selected mark valid when items are removed or tree items are collapsed or
     * expanded.
     */
    private class ItemDeleteResourceSetListener implements ResourceSetListener {

        /**
         * The notifier must be a TestItem, a TreeItem or a TestonaTree; the constructor further
         * restricts this to the listed containment features and the collapsed flag.
         */
        private NotificationFilter filter = NotificationFilter.createNotifierTypeFilter(TestItem.class).or(
                NotificationFilter.createNotifierTypeFilter(TreeItem.class)).or(
                        NotificationFilter.createNotifierTypeFilter(TestonaTree.class));

        public ItemDeleteResourceSetListener() {
            filter = filter.and(NotificationFilter.createFeatureFilter(TestonaPackage.Literals.TESTONA_TREE__ITEMS)
                    .or(NotificationFilter.createFeatureFilter(TestonaPackage.Literals.TREE_ITEM__CHILDREN))
                    .or(NotificationFilter.createFeatureFilter(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS))
                    .or(NotificationFilter
                            .createFeatureFilter(TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS))
                    .or(NotificationFilter.createFeatureFilter(TestonaPackage.Literals.TREE_ITEM__COLLAPSED)));

        }

        public NotificationFilter getFilter() {
            return filter;
        }

        public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
            // not interested
            return null;
        }

        /**
         * Only the first notification that affects the mark is acted on; the method then returns.
         */
        public void resourceSetChanged(ResourceSetChangeEvent event) {
            Pair<TestItem, TreeItem> selectedMark = paintListener.getSelectedMark();
            if (selectedMark == null) {
                return;
            }

            List<Notification> notifications = event.getNotifications();
            for (Notification notification : notifications) {
                // A removal clears the mark if the removed element's id matches either the test
                // item or the tree item of the mark.
                if (notification.getEventType() == Notification.REMOVE) {
                    int removedId = ((GlobalSuperType) notification.getOldValue()).getId();

                    if ((selectedMark.firstValue.getId() == removedId) || (selectedMark.secondValue.getId() == removedId)) {
                        setSelectedMark(null);
                        redraw();
                        return;
                    }
                }
                // A SET is handled as a change of the collapsed flag on a tree item. If parent P
                // collapses while the mark sits on its child C, the mark moves from (test item, C)
                // to (test item, P); expanding P while the mark is on P clears it.
                if (notification.getEventType() == Notification.SET) {
                    TreeItem treeItem = (TreeItem) notification.getNotifier();
                    if (notification.getNewBooleanValue()) {
                        List<TreeItem> descendants = ModelHelper.getDescendants(treeItem);
                        if (descendants.contains(selectedMark.secondValue)) {
                            setSelectedMark(new Pair<>(selectedMark.firstValue, treeItem));
                            redraw();
                            return;
                        }
                    } else {
                        if (treeItem.getId() == selectedMark.secondValue.getId()) {
                            setSelectedMark(null);
                            redraw();
                            return;
                        }
                    }
                }
            }
        }

        public boolean isAggregatePrecommitListener() {
            return false;
        }

        public boolean isPrecommitOnly() {
            return false;
        }

        /**
         * Notified only after commit, outside the transaction, so the widget and selection can be
         * updated directly.
         */
        public boolean isPostcommitOnly() {
            return true;
        }

    }

    /**
     * Repaints the matrix when a HighlightTag is added to or removed from a test item's tags.
     */
    private class HighlightTagResourceSetListener implements ResourceSetListener {

        private NotificationFilter filter = NotificationFilter.createNotifierTypeFilter(TestItem.class).and(
                NotificationFilter.createFeatureFilter(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS));

        public HighlightTagResourceSetListener() {
        }

        public NotificationFilter getFilter() {
            return filter;
        }

        public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
            return null;
        }

        /**
         * One event triggers at most one refresh, however many tag changes it carries; the loop
         * stops at the first change that involves a HighlightTag.
         */
        public void resourceSetChanged(ResourceSetChangeEvent event) {
            List<Notification> notifications = event.getNotifications();
            boolean fire = false;
            for (Notification n : notifications) {
                switch (n.getEventType()) {
                case Notification.ADD:
                case Notification.REMOVE:
                    if (n.getNewValue() instanceof HighlightTag || n.getOldValue() instanceof HighlightTag)
                        fire = true;
                    break;
                }
                if (fire)
                    break;
            }
            if (fire) {
                // The visible item data is rebuilt first so that paint draws the new highlight
                // state.
                paintListener.updateVisibleTestItems();
                paint();
            }
        }

        public boolean isAggregatePrecommitListener() {
            return false;
        }

        public boolean isPrecommitOnly() {
            return false;
        }

        public boolean isPostcommitOnly() {
            return true;
        }
    }

    /**
     * Package-private read-only view for helpers in this package.
     */
    Set<ITestonaEditorSynchronizer> getEventListeners() {
        return Collections.unmodifiableSet(eventListeners);
    }

    public TestCaseTablePaintListener getPaintListener() {
        return paintListener;
    }

    MouseEventListener getTestMatrixMouseEventListener() {
        return testMatrixMouseEventListener;
    }

    @Override
    public IMarkClickHandler getClickHandler() {
        return clickHandler;
    }

    @Override
    public void setClickHandler(IMarkClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Built from the mouse listener's last selection, not from the selected mark.
     */
    @Override
    public TestMatrixSelection getSelection() {

        Pair<TestItem, TreeItem> selection = testMatrixMouseEventListener.getLastSelection();
        if (selection == null)
            return null;
        // Returns null unless the test item sits at least two containment levels deep.
        if (selection.firstValue.eContainer() == null || selection.firstValue.eContainer().eContainer() == null)
            return null;

        // Both elements must still belong to a TestonaObject; otherwise null is returned.
        if ((EcoreUtil.getRootContainer(selection.firstValue) instanceof TestonaObject)
                && (EcoreUtil.getRootContainer(selection.secondValue) instanceof TestonaObject)) {
            Mark mark;
            // A mark is looked up only for an atomic test item paired with a TestonaClass; any
            // other pair yields a selection with a null mark.
            if ((selection.firstValue instanceof TestItemAtomic) && (selection.secondValue instanceof TestonaClass)) {
                VisualMarkRepresentation vMarkRep = (VisualMarkRepresentation) ModelHelper.getTestonaObject(
                        selection.firstValue).getTagByType("VisualMarkRepresentation");
                mark = vMarkRep.getMark((TestItemAtomic) selection.firstValue, (TestonaClass)selection.secondValue);
            } else {
                mark = null;
            }
            return new TestMatrixSelection(selection.firstValue, selection.secondValue, mark);
        } else {
            return null;
        }
    }

    public Cursor getDefaultCursor() {
        return defaultCursor;
    }

    public Cursor getSelectBobbleCursor() {
        return SELECT_BOBBLE_CURSOR;
    }

    public Cursor getBobbleCursor() {
        return BOBBLE_CURSOR;
    }

    /**
     * Duplicates are ignored. pos ends just after the last leading element whose z-order is
     * not below z, or 0 for an empty list. The cast requires the paint listener to hold a Vector.
     */
    @Override
    public void addBackGroundElement(ITestMatrixBackgroundElement backGroundElement) {
        if (!this.paintListener.getBackGroundElements().contains(backGroundElement)) {
            // The list is kept in descending z-order, with new elements placed after equal ones.
            // For z-orders [5, 3, 1], adding 3 gives pos 1, then 2, then stops at 1, giving [5, 3,
            // new 3, 1].
            int z = backGroundElement.getZOrder();
            int pos = 0;
            for (int i = 0; i < this.paintListener.getBackGroundElements().size(); i++) {
                ITestMatrixBackgroundElement bgElement = this.paintListener.getBackGroundElements().get(i);
                if (bgElement.getZOrder() < z) {
                    break;
                } else
                    pos = i + 1;
            }
            ((Vector<ITestMatrixBackgroundElement>) this.paintListener.getBackGroundElements()).insertElementAt(
                    backGroundElement, pos);
        }
    }

    /**
     * Nothing happens if the element is not in the list.
     */
    @Override
    public void removeBackGroundElement(ITestMatrixBackgroundElement backgroundElement) {
        this.paintListener.getBackGroundElements().remove(backgroundElement);
    }

    /**
     * Each update method reads one preference, passes it to the paint listener and redraws.
     */
    private void updateSelectionRGB() {
        this.paintListener.setSelectionRGB(PreferenceConverter.getColor(TestonaDiagramEditorPlugin.getInstance()
                .getPreferenceStore(), "pref.testmatrix.selection.color"));
        this.redraw();
    }

    private void updateHighlightRGB() {
        this.paintListener.setHighlightRGB(PreferenceConverter.getColor(TestonaDiagramEditorPlugin.getInstance()
                .getPreferenceStore(), "pref.testmatrix.highlight.color"));
        this.redraw();
    }

    private void updateAlpha() {
        this.paintListener.setAlpha(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore()
                .getInt("pref.testmatrix.selection.alpha"));
        this.redraw();
    }

    private class PropertyChangeListener implements IPropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            // Only these three keys are acted on; any other preference change is ignored. The keys
            // must match the ones read in the update methods.
            switch (event.getProperty()) {
            case "pref.testmatrix.selection.color":
                updateSelectionRGB();
                break;
            case "pref.testmatrix.highlight.color":
                updateHighlightRGB();
                break;
            case "pref.testmatrix.selection.alpha":
                updateAlpha();
                break;
            }
        }
    }
}
