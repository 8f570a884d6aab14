/*
 * Stand-in for EMF Transaction's NotificationFilter: picks the notifications a listener gets. Written for this
 * program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A test on notifications, combinable with {@link #and}, {@link #or} and {@link #negated}.
 */
public abstract class NotificationFilter {

	/**
	 * Lets every notification through.
	 */
	public static final NotificationFilter ANY = new NotificationFilter() {
		@Override
		public boolean matches(Notification notification) {
			return true;
		}
	};

	/**
	 * Lets through all notifications that are not touches.
	 */
	public static final NotificationFilter NOT_TOUCH = new NotificationFilter() {
		@Override
		public boolean matches(Notification notification) {
			return !notification.isTouch();
		}
	};

	NotificationFilter() {
		super();
	}

	public abstract boolean matches(Notification notification);

	public NotificationFilter and(final NotificationFilter other) {
		final NotificationFilter self = this;
		return new NotificationFilter() {
			@Override
			public boolean matches(Notification notification) {
				return self.matches(notification) && other.matches(notification);
			}
		};
	}

	public NotificationFilter or(final NotificationFilter other) {
		final NotificationFilter self = this;
		return new NotificationFilter() {
			@Override
			public boolean matches(Notification notification) {
				return self.matches(notification) || other.matches(notification);
			}
		};
	}

	public NotificationFilter negated() {
		final NotificationFilter self = this;
		return new NotificationFilter() {
			@Override
			public boolean matches(Notification notification) {
				return !self.matches(notification);
			}
		};
	}

	/**
	 * Matches notifications of the given event type ({@link Notification#ADD}, ...).
	 */
	public static NotificationFilter createEventTypeFilter(final int eventType) {
		return new NotificationFilter() {
			@Override
			public boolean matches(Notification notification) {
				return notification.getEventType() == eventType;
			}
		};
	}

	/**
	 * Matches notifications of the given feature.
	 */
	public static NotificationFilter createFeatureFilter(final EStructuralFeature feature) {
		return new NotificationFilter() {
			@Override
			public boolean matches(Notification notification) {
				return notification.getFeature() == feature;
			}
		};
	}

	/**
	 * Matches notifications whose notifier is an instance of the given Java type.
	 */
	public static NotificationFilter createNotifierTypeFilter(final Class<?> type) {
		return new NotificationFilter() {
			@Override
			public boolean matches(Notification notification) {
				return type.isInstance(notification.getNotifier());
			}
		};
	}

	/**
	 * Matches notifications whose notifier is an object of the given class or of a subclass.
	 */
	public static NotificationFilter createNotifierTypeFilter(final EClass eClass) {
		return new NotificationFilter() {
			@Override
			public boolean matches(Notification notification) {
				Object notifier = notification.getNotifier();
				return notifier instanceof EObject && eClass.isSuperTypeOf(((EObject) notifier).eClass());
			}
		};
	}

	/**
	 * The base for filters written by clients.
	 */
	public static abstract class Custom extends NotificationFilter {
		public Custom() {
			super();
		}
	}
}
