/*
 * Keeps a process-wide cache of coverage models keyed by CoverageModelKey and computes new ones in
 * background Eclipse jobs. Callers read a cached model with loadFromCache, which answers only the
 * listener passed in. They request a recomputation with update, whose job stores the result and
 * notifies every registered listener. The singleton registers an editor listener when the class is
 * loaded, and closing the last editor for an object drops its cached models and its stored time.
 * Per-object timestamps are kept apart from the models and are set and read through updateTime and
 * getTime.
 */
package com.zalnono.testona.testcoverage.model;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CoverageCache {

	/**
	 * Upper bound on cached models: the eleventh insertion evicts the earliest-inserted entry.
	 */
	private static final int MAX_CACHE_SIZE = 10;
	
	public static final CoverageCache INSTANCE = new CoverageCache();

	private final List<ICoverageCacheListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Insertion-ordered map whose eldest entry is removed once its size exceeds MAX_CACHE_SIZE.
	 * Every access synchronizes on this map because the update job writes it from a worker thread.
	 */
	private final Map<CoverageModelKey, CoverageModel> models = new LinkedHashMap<CoverageModelKey, CoverageModel>() {
		private static final long serialVersionUID = -1979969451100724714L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<CoverageModelKey,CoverageModel> eldest) {
			if (size() > MAX_CACHE_SIZE) {
				return true;
			}
			return false;
		}
	};
	private final Map<TestonaObject, Long> modelTimes = new HashMap<>();
	
	private IEditorListener activeEditorListener;

	private CoverageCache() {
		activeEditorListener = new ActiveEditorListener();
		EditorListener.getInstance().addListener(activeEditorListener);
	}

	public void loadFromCache(CoverageModelKey key, ICoverageCacheListener listener, Object family) {
		CoverageModel model;
		synchronized (models) {
			model = models.get(key);
		}
		// The model is null when nothing is cached for the key or when the last computation for it
		// failed.
		fireLoad(listener, model, key);
	}
	
	public void update(final CoverageModelKey key, final Object family) {
		// Cancels jobs already running for the same family before scheduling, so the newest
		// request replaces older ones. The scheduling rule also keeps two jobs of one family from
		// running at once.
		Job.getJobManager().cancel(family);

		Job job = new Job("Calculate Coverage") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				CoverageModel model = new CoverageModel(key);
				if (!model.update(monitor)) {
					// A failed or cancelled computation is still cached and announced, as null.
					model = null;
				}

				synchronized (models) {
					models.put(key, model);
				}

				fireUpdate(model, key);
				return Status.OK_STATUS;
			}
			@Override
			public boolean belongsTo(Object obj) {
				return obj.equals(family);
			}
		};
		job.setUser(true);
		job.setPriority(Job.LONG);
		job.setRule(new CoverageSchedulingRule(family));
		job.schedule();
	}
	
	public void addListener(ICoverageCacheListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ICoverageCacheListener listener) {
		listeners.remove(listener);
	}

	private void fireLoad(ICoverageCacheListener listener, CoverageModel model, CoverageModelKey key) {
		listener.onModelLoad(model, key);
	}

	private void fireUpdate(CoverageModel model, CoverageModelKey key) {
		for (ICoverageCacheListener listener : listeners) {
			listener.onModelUpdate(model, key);
		}
	}

	private void removeModels(TestonaObject testonaObj) {
		synchronized (models) {
			for (Iterator<CoverageModelKey> iterKey = models.keySet().iterator(); iterKey.hasNext();) {
				if (iterKey.next().getTestonaObject() == testonaObj) {
					iterKey.remove();
				}
			}
		}
		for (Iterator<TestonaObject> iterObj = modelTimes.keySet().iterator(); iterObj.hasNext();) {
			if (iterObj.next() == testonaObj) {
				iterObj.remove();
			}
		}
	}
	
	public void updateTime(TestonaObject testonaObject) {
		modelTimes.put(testonaObject, System.currentTimeMillis());
	}

	public long getTime(TestonaObject testonaObject) {
		Long l = modelTimes.get(testonaObject);
		return l == null ? 0 : l.longValue();
	}

	private class ActiveEditorListener implements IEditorListener {
	
		@Override
		public void editorClosed(ITestonaEditor editor) {
			// Models stay cached while another editor still shows the same input.
			if(!editor.getTestonaDiagram().existEditorWithSameInput()) {
				removeModels(editor.getTestonaObject());
			}
		}

		@Override
		public void editorOpened(ITestonaEditor editor) {
		}

		@Override
		public void editorActivated(ITestonaEditor editor) {

		}

		@Override
		public void editorDeactivated(ITestonaEditor editor) {

		}
	}
	
}
