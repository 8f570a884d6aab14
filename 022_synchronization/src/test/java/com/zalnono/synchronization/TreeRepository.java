package com.zalnono.synchronization;

import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.ElementProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * One side of the tests' synchronizations, local or remote: it holds its root elements and applies
 * the synchronizer's add, remove and update calls to its own tree, so that the next diff shows the
 * sides converged. It records each call; an added element gets an id of this side.
 */
public class TreeRepository implements ElementProvider {

	public final List<String> calls = new ArrayList<>();

	private final List<Element> roots = new ArrayList<>();

	private final String side;

	private int added;

	public TreeRepository(String side, TreeNode... roots) {
		this.side = side;
		this.roots.addAll(List.of(roots));
	}

	/**
	 * The node of this side at the given path, the first name being a root's, or null.
	 */
	public TreeNode get(String path) {
		String[] parts = path.split("/", 2);
		TreeNode root = (TreeNode) roots.stream().filter(r -> r.getName().equals(parts[0])).findFirst().orElse(null);
		return root == null || parts.length == 1 ? root : root.get(parts[1]);
	}

	@Override
	public List<Element> getRootElements() {
		return new ArrayList<>(roots);
	}

	@Override
	public void init(IProgressMonitor monitor) {
		calls.add("init");
	}

	@Override
	public void reInit(NullProgressMonitor monitor) {
		calls.add("reInit");
	}

	@Override
	public void addElement(Element e, IProgressMonitor monitor) throws IOException {
		calls.add("add " + e.getPath());
		TreeNode copy = ((TreeNode) e).copy();
		copy.setId(side + ++added);
		if (e.getParent() == null) {
			roots.add(copy);
		} else {
			get(e.getParent().getPath()).add(copy);
		}
	}

	@Override
	public void removeElement(Element e, IProgressMonitor monitor) {
		calls.add("remove " + e.getPath());
		TreeNode own = get(e.getPath());
		if (own.getParent() == null) {
			roots.remove(own);
		} else {
			own.getParent().remove(own);
		}
	}

	@Override
	public void updateElement(Element e, boolean updateCreateDate, IProgressMonitor monitor) {
		calls.add((updateCreateDate ? "replace " : "merge ") + e.getPath());
		get(e.getPath()).takeFeatures((TreeNode) e);
	}
}
