package com.zalnono.testona.testsequence.statechart.gui.tag;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.eclipse.zest.core.widgets.GraphNode;
import org.eclipse.zest.layouts.LayoutStyles;

/**
 * Holds the mappings between tree item ids and graph nodes in fields, so that menu actions, which
 * run later, can turn the selected Zest items back into ids for the Arcs tag.
 */
public class AllowedArcsSheet extends AbstractPropertySection {
    private Graph graph;
    private Arcs arcsTag;
    Composite parent;
    /**
     * Maps a tree item id to its node. refresh fills this map together with nodeTreeItemMap, so
     * the two stay inverse. If two children share an id, the later node wins here, while both
     * remain in the reverse map.
     */
    private Map<Integer, GraphNode> treeItemNodeMap = new HashMap<>();
    private Map<GraphNode, Integer> nodeTreeItemMap = new HashMap<>();
    private Set<GraphNode> startNodes = new HashSet<>();
    private Set<GraphConnection> connections = new HashSet<>();
    private ITestonaEditor editor;
    /**
     * Uses a single listener instance, so the same object can later be removed from an editing
     * domain it was added to.
     */
    private final ResourceSetListener resourceSetListener = new MyResourceSetListener();

    /**
     * Background colour for nodes listed in the tag's starts. It is static, so it is created once
     * on the default display and shared by every instance of this section.
     */
    private static final Color startColor = new Color(Display.getDefault(), 100, 250, 100);

	@Override
    public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);
        this.parent = parent;

        graph = new Graph(parent, SWT.NONE);

        // Each change of the graph selection rebuilds the context menu, so its check marks and its
        // kind match what is selected.
        graph.addSelectionListener(new GraphSelectionListener());
	}

	@Override
	public boolean shouldUseExtraSpace() {
		return true;
	}

	@Override
	public void dispose() {
		// Unregisters from the last editor's domain, so a disposed section no longer receives
		// refresh calls.
		if (editor != null) {
			editor.getEditingDomain().removeResourceSetListener(resourceSetListener);
		}
		super.dispose();
	}

    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        // Detaches from the previous editor first. Otherwise, switching parts would leave the
        // listener registered on several domains, each of them calling refresh.
        if (editor != null) {
            editor.getEditingDomain().removeResourceSetListener(resourceSetListener);
        }
        if (part instanceof ITestonaEditor) {
            editor = (ITestonaEditor) part;
        } else {
            ITestonaEditor candidate = EditorHelper.getActiveTestonaEditor();
            if (candidate != null) {
                editor = candidate;
            } else {
                return;
            }
        }
        editor.getEditingDomain().addResourceSetListener(resourceSetListener);
		Object input = null;
		if (selection instanceof IStructuredSelection) {
			// Only the first selected element is taken, and after transformation it becomes the
			// input.
			input = SelectionTransformationUtil.transformSelection(((IStructuredSelection) selection).getFirstElement());
		}
		// If the input carries no Arcs tag, arcsTag keeps its earlier value.
		if (input != null && input instanceof GlobalSuperType) {
			Tag t = ((GlobalSuperType) input).getTagByType("Arcs");
			if (t instanceof Arcs) {
				arcsTag = (Arcs) t;
			}
            // The tag may also arrive wrapped; in that case the wrapper's data tag is used when it
            // is an Arcs.
            if (t instanceof CustomTagWrapper && ((CustomTagWrapper)t).getDataTag() instanceof Arcs) {
                arcsTag = (Arcs) ((CustomTagWrapper)t).getDataTag();
			}
		}
	}
	
	/**
	 * Rebuilds the whole graph from the tag instead of patching it, so it can follow any model
	 * change.
	 */
	public void refresh() {
        if (graph.isDisposed()) {
            return;
        }

        // Nodes are copied into a separate list before being disposed, so the graph's own node
        // list is not changed while it is being iterated.
        java.util.List<GraphNode> items = new ArrayList<>();
        graph.setNodeStyle(256);
        for(Object node : graph.getNodes()){
            items.add((GraphNode) node);
        }
        for(GraphNode item : items){
            item.dispose();
            item = null;
        }

        // With no tag, the graph stays empty and the menu is not rebuilt.
        if (arcsTag == null) {
			return;
		}

        // New maps are allocated because the nodes disposed above are still keys in the old ones.
        treeItemNodeMap = new HashMap<>();
        nodeTreeItemMap = new HashMap<>();
        // The tag's container is cast to TestonaClassification. Each child becomes one node
        // labelled with its name and id, for example "Idle (3)".
        for (TreeItem t : ((TestonaClassification) arcsTag.eContainer()).getChildren()) {
            GraphNode n = new GraphNode(graph, 256, t.getName() + " (" + t.getId() + ")");
            treeItemNodeMap.put(t.getId(), n);
            nodeTreeItemMap.put(n, t.getId());
        }

        // arcs are stored as comma-separated "from-to" pairs of tree item ids
        String[] arcs = arcsTag.getArcs().split(",");
        connections = new HashSet<>();
        // An entry such as " 3 - 5" becomes an arc from id 3 to id 5. An entry without a dash is
        // skipped, including the single empty entry that an empty string splits into, and any
        // parts after the second are ignored. A part that is not an integer makes parseInt throw.
        for (String arc : arcs) {
            String[] tuple = arc.split("-");
			if (tuple.length >= 2) {
				int a = Integer.parseInt(tuple[0].trim());
				int b = Integer.parseInt(tuple[1].trim());
                // Arcs that name an id which is not a current child stay in the tag but are not
                // drawn.
                if (treeItemNodeMap.containsKey(a) && treeItemNodeMap.containsKey(b)) {
					GraphConnection connection = new GraphConnection(graph, 2, treeItemNodeMap.get(a), treeItemNodeMap.get(b));
					connection.setCurveDepth(15);
					connections.add(connection);
                }
			}
        }

        // Start entries are parsed without trimming, so each must be bare digits. The empty check
        // covers an empty starts string, which splits into one empty entry.
        String[] starts = arcsTag.getStarts().split(",");
        startNodes = new HashSet<>();
        for (String start : starts) {
            if (!start.isEmpty()) {
                int a = Integer.parseInt(start);
                if (treeItemNodeMap.containsKey(a)) {
					GraphNode n = treeItemNodeMap.get(a);
					n.setBackgroundColor(startColor);
					startNodes.add(n);
                }
            }
        }

        // The layout is set only after all nodes and connections exist, and the second argument
        // applies it at once.
        graph.setLayoutAlgorithm(new ClassificationHorizontalLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);

        // The menu is rebuilt last because its items read the new maps and startNodes.
        fixMenu();
    }

    /**
     * Tells whether every selected node already has an arc to t (reverse false) or from t (reverse
     * true); this sets the starting check mark of a Connect to or Connect from item. A selected
     * connection counts as not found, the loop stops at the first miss, and an empty selection
     * gives true. Example: with nodes 1 and 2 selected and only arc 1-3, t with id 3 and reverse
     * false finds node 1 but not node 2, so the result is false.
     */
    private boolean calcChecked(TreeItem t, boolean reverse) {
        boolean foundAll = true;
        for (Object node : graph.getSelection()) {
			boolean foundThis = false;
			if (node instanceof GraphNode) {
                for (GraphConnection c : connections) {
                    if (reverse) {
                        if (c.getSource() == treeItemNodeMap.get(t.getId()) && c.getDestination() == node) {
                            foundThis = true;
                            break;
                        }
                    } else {
                        if (c.getSource() == node && c.getDestination() == treeItemNodeMap.get(t.getId())) {
                            foundThis = true;
                            break;
                        }
                    }
                }
			}
			foundAll &= foundThis;
			if (!foundAll) {
				break;
			}
		}
		return foundAll;
	}

    /**
     * Builds four new menus from the current state on every call and installs one of them. The
     * listeners capture check states computed here, so the menu has to be rebuilt whenever the
     * selection or the model changes.
     */
    private void fixMenu() {
        Menu edgeMenu = new Menu(graph);
        MenuItem reverseItem = new MenuItem(edgeMenu,SWT.PUSH);
		reverseItem.setText("Reverse");
		reverseItem.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                // Each action runs inside one RecordingCommand on the editor's domain, so all tag
                // changes from one click are recorded as a single command.
                if (graph.getSelection().isEmpty()) {
                    return;
                }
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Reverse Arc") {
                    @Override
                    protected void doExecute() {
                        // Reverses each selected connection by removing the arc from source to
                        // destination and adding the arc from destination to source, with ids
                        // taken from nodeTreeItemMap. Selected nodes are ignored.
                        for (Object connection : graph.getSelection()) {
                            if (connection instanceof GraphConnection) {
                                GraphNode source = ((GraphConnection) connection).getSource();
                                GraphNode destination = ((GraphConnection) connection).getDestination();
                                arcsTag.removeArc(nodeTreeItemMap.get(source), nodeTreeItemMap.get(destination));
                                arcsTag.addArc(nodeTreeItemMap.get(destination), nodeTreeItemMap.get(source));
						}
					}
                    }
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });
        MenuItem oppositeItem = new MenuItem(edgeMenu,SWT.PUSH);
		oppositeItem.setText("Add Opposite");
		oppositeItem.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                if (graph.getSelection().isEmpty()) {
                    return;
                }
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Add Opposite Arc") {
                    @Override
                    protected void doExecute() {
                        for (Object connection : graph.getSelection()) {
                            if (connection instanceof GraphConnection) {
                                GraphNode source = ((GraphConnection) connection).getSource();
                                GraphNode destination = ((GraphConnection) connection).getDestination();
                                // Keeps the existing arc and adds the one running the other way.
                                arcsTag.addArc(nodeTreeItemMap.get(destination), nodeTreeItemMap.get(source));
						}
					}
                    }
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });
        MenuItem deleteItem = new MenuItem(edgeMenu,SWT.PUSH);
		deleteItem.setText("Delete");
		deleteItem.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                if (graph.getSelection().isEmpty()) {
                    return;
                }
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Delete Arc") {
                    @Override
                    protected void doExecute() {
                        for (Object connection : graph.getSelection()) {
                            if (connection instanceof GraphConnection) {
                                GraphNode source = ((GraphConnection) connection).getSource();
                                GraphNode destination = ((GraphConnection) connection).getDestination();
                                arcsTag.removeArc(nodeTreeItemMap.get(source), nodeTreeItemMap.get(destination));
						}
					}
                    }
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });

        // No items are added to this menu, so a selection that mixes nodes and connections gets an
        // empty context menu.
        Menu mixedMenu = new Menu(graph);

        Menu nodeMenu = new Menu(graph);
        MenuItem startNode = new MenuItem(nodeMenu, SWT.CHECK);
        startNode.setText("Start Here");

        // The item is checked when every selected item is already a start, which is also true for
        // an empty selection.
        if (startNodes.containsAll(graph.getSelection())) {
			startNode.setSelection(true);					
		}
        // The state is captured before the click because a CHECK item has already flipped by the
        // time the listener runs. So a checked item removes all selected nodes from the starts,
        // and an unchecked one adds them.
        final boolean wasStart = startNode.getSelection();
        startNode.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                if (graph.getSelection().isEmpty()) {
                    return;
                }
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Set Start Node") {
                    @Override
                    protected void doExecute() {
                        for (Object o : graph.getSelection()) {
                            if (o instanceof GraphNode) {
                                if (wasStart) {
                                    arcsTag.removeStart(nodeTreeItemMap.get(o));
                                } else {
                                    arcsTag.addStart(nodeTreeItemMap.get(o));
						}
                    }
                }
                    }
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });
        MenuItem connectTo = new MenuItem(nodeMenu, SWT.CASCADE);
        connectTo.setText("Connect to");
        Menu connectToMenu = new Menu(nodeMenu);
        // Adds one entry per child item. Checking an entry adds an arc from each selected node to
        // that item; unchecking removes those arcs.
        for (final TreeItem t : ((TestonaClassification) arcsTag.eContainer()).getChildren()) {
            MenuItem connectToItem = new MenuItem(connectToMenu, SWT.CHECK);
			connectToItem.setText(t.getName() + " (" + t.getId() + ")");
			if (calcChecked(t, false)) {
				connectToItem.setSelection(true);
			}
            // The state comes from calcChecked. If all selected nodes were already connected, the
            // click disconnects them all; if only some were, it connects all of them.
            final boolean wasConnected = connectToItem.getSelection();
            connectToItem.addSelectionListener(new MenuSelectionListener() {
                @Override
                protected void perform(SelectionEvent e) {
                    if (graph.getSelection().isEmpty()) {
                        return;
                    }
                    TransactionalEditingDomain domain = editor.getEditingDomain();
                    RecordingCommand cmd = new RecordingCommand(domain, "Set Arcs") {
                        @Override
                        protected void doExecute() {
                            for (Object node : graph.getSelection()) {
                                if (node instanceof GraphNode) {
                                    GraphNode source = (GraphNode) node;
                                    GraphNode destination = treeItemNodeMap.get(t.getId());
                                    if (wasConnected) {
                                        arcsTag.removeArc(nodeTreeItemMap.get(source), nodeTreeItemMap.get(destination));
								} else {
                                        arcsTag.addArc(nodeTreeItemMap.get(source), nodeTreeItemMap.get(destination));
                        }
                    }
                  		}
                    }
                    };
                    ModelHelper.executeEMFCommand(domain, cmd);
                }
            });
		}
        connectTo.setMenu(connectToMenu);
        MenuItem connectFrom = new MenuItem(nodeMenu, SWT.CASCADE);
        connectFrom.setText("Connect from");
        Menu connectFromMenu = new Menu(nodeMenu);
        // Works like Connect to but in the other direction: arcs run from the chosen item to each
        // selected node, and calcChecked is used in reverse mode.
        for (final TreeItem t : ((TestonaClassification) arcsTag.eContainer()).getChildren()) {
            MenuItem connectToItem = new MenuItem(connectFromMenu, SWT.CHECK);
            connectToItem.setText(t.getName() + " (" + t.getId() + ")");
			if (calcChecked(t, true)) {
				connectToItem.setSelection(true);
			}
            final boolean wasConnected = connectToItem.getSelection();
            connectToItem.addSelectionListener(new MenuSelectionListener() {
                @Override
                protected void perform(SelectionEvent e) {
                    if (graph.getSelection().isEmpty()) {
                        return;
                    }
                    TransactionalEditingDomain domain = editor.getEditingDomain();
                    RecordingCommand cmd = new RecordingCommand(domain, "Set Arcs") {
                        @Override
                        protected void doExecute() {
                            for (Object node : graph.getSelection()) {
                                if (node instanceof GraphNode) {
                                    GraphNode source = treeItemNodeMap.get(t.getId());
                                    GraphNode destination = (GraphNode) node;
                                    if (wasConnected) {
                                        arcsTag.removeArc(nodeTreeItemMap.get(source), nodeTreeItemMap.get(destination));
								} else {
                                        arcsTag.addArc(nodeTreeItemMap.get(source), nodeTreeItemMap.get(destination));
                        }
                    }
                  		}
                    }
                    };
                    ModelHelper.executeEMFCommand(domain, cmd);
                }
            });
		}
        connectFrom.setMenu(connectFromMenu);

		Menu graphMenu = new Menu(graph);
        // Adds every ordered pair of distinct children that is not already an arc, so three
        // children give up to six arcs.
        MenuItem connectAll = new MenuItem(graphMenu, SWT.PUSH);
        connectAll.setText("Connect All");
        connectAll.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Add Arcs") {
                    @Override
                    protected void doExecute() {
                        java.util.List<TreeItem> children = ((TestonaClassification) arcsTag.eContainer()).getChildren();
                        for (TreeItem start : children) {
                            for (TreeItem stop : children) {
                                // Children are compared by identity, so no item gets an arc to
                                // itself.
                                if (start != stop && !arcsTag.hasArc(start.getId(), stop.getId())) {
									arcsTag.addArc(start.getId(), stop.getId());
								}
							}
						}
					}
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });
        MenuItem connectNone = new MenuItem(graphMenu, SWT.PUSH);
        connectNone.setText("Connect None");
        connectNone.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Clear Arcs") {
                    @Override
                    protected void doExecute() {
                        // Clears only the arcs; the starts keep their value.
                        arcsTag.setArcs("");
                    }
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });
        MenuItem connectClockWise = new MenuItem(graphMenu, SWT.PUSH);
        connectClockWise.setText("Connect Clockwise");
        connectClockWise.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Add Arcs") {
                    @Override
                    protected void doExecute() {
                        java.util.List<TreeItem> children = ((TestonaClassification) arcsTag.eContainer()).getChildren();
                        // With children A, B, C, the loop adds B to A and C to B, and the last
                        // step adds A to C to close the ring. With fewer than two children,
                        // nothing is added.
                        if (children.size() > 1) {
                            for (int i=0; i<children.size()-1; i++) {
                                TreeItem start = children.get(i+1);
                                TreeItem stop = children.get(i);
                                if (!arcsTag.hasArc(start.getId(), stop.getId())) {
									arcsTag.addArc(start.getId(), stop.getId());
								}
							}
                            TreeItem start = children.get(0);
                            TreeItem stop = children.get(children.size()-1);
                            if (!arcsTag.hasArc(start.getId(), stop.getId())) {
								arcsTag.addArc(start.getId(), stop.getId());
			}
		}
                    }
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });
        MenuItem connectCounterClockWise = new MenuItem(graphMenu, SWT.PUSH);
        connectCounterClockWise.setText("Connect Counter-Clockwise");
        connectCounterClockWise.addSelectionListener(new MenuSelectionListener() {
            @Override
            protected void perform(SelectionEvent e) {
                TransactionalEditingDomain domain = editor.getEditingDomain();
                RecordingCommand cmd = new RecordingCommand(domain, "Add Arcs") {
                    @Override
                    protected void doExecute() {
                        java.util.List<TreeItem> children = ((TestonaClassification) arcsTag.eContainer()).getChildren();
                        // Builds the same ring in the other direction: A to B, B to C, then C to
                        // A.
                        if (children.size() > 1) {
                            for (int i=0; i<children.size()-1; i++) {
                                TreeItem start = children.get(i);
                                TreeItem stop = children.get(i+1);
                                if (!arcsTag.hasArc(start.getId(), stop.getId())) {
									arcsTag.addArc(start.getId(), stop.getId());
								}
							}
                            TreeItem start = children.get(children.size()-1);
                            TreeItem stop = children.get(0);
                            if (!arcsTag.hasArc(start.getId(), stop.getId())) {
								arcsTag.addArc(start.getId(), stop.getId());
							}
						}
					}
                };
                ModelHelper.executeEMFCommand(domain, cmd);
            }
        });
		
		Menu[] built = { edgeMenu, mixedMenu, nodeMenu, graphMenu };
		// With nothing selected, the graph-wide menu is used.
		if (graph.getSelection().isEmpty()) {
			installMenu(graphMenu, built);
			return;
		}
		
		boolean foundNode = false;
		boolean foundEdge = false;
		// Scans the selection only until both a node and a connection have been seen.
		for (Object o : graph.getSelection()) {
			if (o instanceof GraphConnection) {
				foundEdge = true;
				if (foundNode) {
					break;
				}
			}
			if (o instanceof GraphNode) {
				foundNode = true;
				if (foundEdge) {
					break;
				}
			}
		}

		if (foundNode && !foundEdge) {
			installMenu(nodeMenu, built);
			return;
		}
		
		if (foundEdge && !foundNode) {
			installMenu(edgeMenu, built);
			return;
		}

		installMenu(mixedMenu, built);
	}
	
	/**
	 * Makes chosen the graph's context menu and releases the previous menu. The unused new menus
	 * are disposed at once, since they were never shown.
	 */
	private void installMenu(Menu chosen, Menu[] built) {
		Menu old = graph.getMenu();
		graph.setMenu(chosen);
		// The replaced menu may be the one popping up for this click, so it goes once not shown.
		if (old != null && old != chosen && !old.isDisposed()) {
			// Disposal is deferred with asyncExec, so it happens only after the current event has
			// been handled.
			old.getDisplay().asyncExec(() -> release(old));
		}
		for (Menu m : built) {
			if (m != chosen && !m.isDisposed()) {
				m.dispose();
			}
		}
	}

	/**
	 * Disposes the menu once it is hidden. While it is still visible, it waits for the Hide event
	 * and then tries again on a later turn of the event loop, so a menu is never disposed while it
	 * is showing.
	 */
	private void release(final Menu menu) {
		if (menu.isDisposed()) {
			return;
		}
		if (menu.getVisible()) {
			menu.addListener(SWT.Hide, e -> menu.getDisplay().asyncExec(() -> release(menu)));
		} else {
			menu.dispose();
		}
	}

	/**
	 * Written as a named class so createControls can register it; it ignores the event details.
	 */
	private class GraphSelectionListener extends MenuSelectionListener {
        @Override
        protected void perform(SelectionEvent e) {
			fixMenu();
        }
	}
	
	/**
	 * Sends both normal and default selection to perform, so each subclass writes only one
	 * handler.
	 */
	public abstract class MenuSelectionListener implements SelectionListener {
        protected abstract void perform(SelectionEvent e);

        @Override
        public void widgetSelected(SelectionEvent e) {
            perform(e);
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            perform(e);
        }
    }

    /**
     * Listens on the editor's editing domain. It returns no trigger command before commits and
     * reacts only once changes have been applied.
     */
    private class MyResourceSetListener implements ResourceSetListener {
        @Override
        public NotificationFilter getFilter() {
            return null;
        }

        @Override
        public boolean isAggregatePrecommitListener() {
            return false;
        }

        @Override
        public boolean isPostcommitOnly() {
            return false;
        }

        @Override
        public boolean isPrecommitOnly() {
            return false;
        }

        @Override
        public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
            return null;
        }

        @Override
        public void resourceSetChanged(ResourceSetChangeEvent event) {
            // A notification counts when its notifier is an Arcs, or when an Arcs is set or
            // removed as a value. So edits to the tag and adding or removing the tag both trigger
            // a redraw.
            for (Object o : event.getNotifications()) {
                Notification notification = (Notification) o;
                if (
                        notification.getNotifier() instanceof Arcs ||
                                notification.getNewValue() instanceof Arcs ||
                                notification.getOldValue() instanceof Arcs
                        ) {
                    graph.setSelection(null);
                    refresh();
                    break;
                }
            }
        }
    }
}
