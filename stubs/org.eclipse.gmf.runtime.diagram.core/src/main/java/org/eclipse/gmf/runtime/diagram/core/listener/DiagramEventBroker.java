/*
 * Stand-in for GMF's DiagramEventBroker (bundle org.eclipse.gmf.runtime.diagram.core), written for this project:
 * one per editing domain; after each commit it passes every notification to the listeners registered for its
 * notifier (all features, or one feature).
 */
package org.eclipse.gmf.runtime.diagram.core.listener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class DiagramEventBroker extends ResourceSetListenerImpl {

	private static final Map<TransactionalEditingDomain, DiagramEventBroker> BROKERS = new WeakHashMap<>();

	private static final Object ALL_FEATURES = new Object();

	/** notifier -> (feature or ALL_FEATURES) -> listeners */
	private final Map<EObject, Map<Object, List<NotificationListener>>> listeners = new IdentityHashMap<>();

	protected DiagramEventBroker() {
		super();
	}

	/**
	 * @return the domain's broker, made and added to the domain on first use
	 */
	public static synchronized DiagramEventBroker getInstance(TransactionalEditingDomain domain) {
		DiagramEventBroker broker = BROKERS.get(domain);
		if (broker == null) {
			broker = new DiagramEventBroker();
			BROKERS.put(domain, broker);
			domain.addResourceSetListener(broker);
		}
		return broker;
	}

	public static void startListening(TransactionalEditingDomain domain) {
		getInstance(domain);
	}

	public static synchronized void stopListening(TransactionalEditingDomain domain) {
		DiagramEventBroker broker = BROKERS.remove(domain);
		if (broker != null) {
			domain.removeResourceSetListener(broker);
		}
	}

	public synchronized void addNotificationListener(EObject target, NotificationListener listener) {
		add(target, ALL_FEATURES, listener);
	}

	public synchronized void addNotificationListener(EObject target, EStructuralFeature feature,
			NotificationListener listener) {
		add(target, feature, listener);
	}

	public synchronized void removeNotificationListener(EObject target, NotificationListener listener) {
		remove(target, ALL_FEATURES, listener);
	}

	public synchronized void removeNotificationListener(EObject target, EStructuralFeature feature,
			NotificationListener listener) {
		remove(target, feature, listener);
	}

	private void add(EObject target, Object key, NotificationListener listener) {
		if (target == null || listener == null) {
			return;
		}
		List<NotificationListener> list = listeners.computeIfAbsent(target, t -> new java.util.HashMap<>())
				.computeIfAbsent(key, k -> new ArrayList<>());
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	private void remove(EObject target, Object key, NotificationListener listener) {
		Map<Object, List<NotificationListener>> byFeature = listeners.get(target);
		if (byFeature == null) {
			return;
		}
		List<NotificationListener> list = byFeature.get(key);
		if (list != null) {
			list.remove(listener);
			if (list.isEmpty()) {
				byFeature.remove(key);
			}
		}
		if (byFeature.isEmpty()) {
			listeners.remove(target);
		}
	}

	/**
	 * In this stub the broker delivers notifications only after a commit. GMF's broker also passes
	 * notifications to its pre-commit listeners before the commit, and this stub has no way to
	 * register such listeners.
	 */
	@Override
	public boolean isPostcommitOnly() {
		return true;
	}

	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		for (Notification notification : event.getNotifications()) {
			handleNotification(notification);
		}
	}

	/**
	 * Passes the notification to the listeners of its notifier.
	 */
	public void handleNotification(Notification notification) {
		Object notifier = notification.getNotifier();
		if (!(notifier instanceof EObject)) {
			return;
		}
		List<NotificationListener> targets = new ArrayList<>();
		synchronized (this) {
			Map<Object, List<NotificationListener>> byFeature = listeners.get(notifier);
			if (byFeature == null) {
				return;
			}
			List<NotificationListener> all = byFeature.get(ALL_FEATURES);
			if (all != null) {
				targets.addAll(all);
			}
			Object feature = notification.getFeature();
			List<NotificationListener> forFeature = feature == null ? null : byFeature.get(feature);
			if (forFeature != null) {
				for (NotificationListener l : forFeature) {
					if (!targets.contains(l)) {
						targets.add(l);
					}
				}
			}
		}
		for (NotificationListener listener : targets) {
			listener.notifyChanged(notification);
		}
	}
}
