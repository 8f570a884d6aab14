/*
 * Reads every contribution to the open-table extra-functionalities extension point, creates the
 * handler object each one names, and stores that handler keyed by button and checkbox properties.
 * The properties come from the contribution's attributes plus the handler's image. The map is
 * filled in the private constructor of a lazily created singleton, so the registry is scanned on
 * the first call to either public static method. Callers read the property set to build their
 * controls, then pass one of those same objects to getHandler.
 */
package com.zalnono.shared.database.ui.extension;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * Factory which retrieves already registered implementations of the <code>IExtraFunctionalitiesHandler</code> interface
 * to build the <code>ExtraFunctionalitiesButtonProperties</code> class.
 */
public final class ExtraFunctionalitiesFactory {
    /**
     * Extension point queried for contributions; the names below are attribute names read from
     * each contribution.
     */
    private static final String EXTRA_FUNCTIONALITIES_EXTENSION_ID = "com.zalnono.shared.database.ui.openTableExtraFunctionalities";
    private static final String EXTRA_FUNCTIONALITIES_BUTTON_LABEL = "ButtonLabel";
    private static final String EXTRA_FUNCTIONALITIES_BUTTON_TOOLTIP_TEXT_PROPERTY_NAME = "ButtonTooltipText";
    private static final String EXTRA_FUNCTIONALITIES_CHECKBOX_LABEL = "CheckboxLabel";
    private static final String EXTRA_FUNCTIONALITIES_HANDLER_CLASS_PROPERTY_NAME = "FunctionalitiesHandler";

    private static ExtraFunctionalitiesFactory instance;

    /**
     * Keys compare by identity because ExtraFunctionalitiesButtonProperties does not override
     * equals or hashCode, so two contributions with identical labels still get separate entries.
     */
    private Map<ExtraFunctionalitiesButtonProperties, IExtraFunctionalitiesHandler> buttonPropertiesToHandlers = new ConcurrentHashMap<>();

    private ExtraFunctionalitiesFactory() throws CoreException {
        retrieveExtraFunctionalitiesHandlerImplementation(retrieveAllExtraFunctionalitiesExtensions());
    }

    /**
     * The instance is built on first use.
     */
    private static final ExtraFunctionalitiesFactory getInstance() throws CoreException {
        if(null == instance) {
            instance = new ExtraFunctionalitiesFactory();
        }

        return instance;
    }

    public static final Set<ExtraFunctionalitiesButtonProperties> getButtonProperties() {
        try {
            // Returns the map's key set view rather than a copy; with no contributions the set is
            // empty.
            return getInstance().buttonPropertiesToHandlers.keySet();
        } catch (CoreException e) {
            return Collections.emptySet();
        }
    }

    public static final IExtraFunctionalitiesHandler getHandler(ExtraFunctionalitiesButtonProperties buttonProperties) {
        try {
            // Only a properties object taken from getButtonProperties finds its handler; a newly
            // built instance with the same labels gets null.
            return getInstance().buttonPropertiesToHandlers.get(buttonProperties);
        } catch (CoreException e) {
            return null;
        }
    }

    private IConfigurationElement[] retrieveAllExtraFunctionalitiesExtensions() {
        return Platform.getExtensionRegistry().getConfigurationElementsFor(EXTRA_FUNCTIONALITIES_EXTENSION_ID);
    }

    /**
     * A CoreException from any one contribution is logged and that contribution is skipped, so the
     * other handlers are still put into the map.
     */
    private void retrieveExtraFunctionalitiesHandlerImplementation(IConfigurationElement[] extraFunctionalitiesExtensions) throws CoreException {
        for(IConfigurationElement extraFunctionalitiesExtension : extraFunctionalitiesExtensions) {
            try {
                constructPropertiesAndPutEverythingIntoMap(extraFunctionalitiesExtension);
            } catch (CoreException e) {
                Platform.getLog(ExtraFunctionalitiesFactory.class).log(e.getStatus());
            }
        }
    }

    private void constructPropertiesAndPutEverythingIntoMap(IConfigurationElement extraFunctionalitiesExtension) throws CoreException {
        Object extraFunctionalitiesHandlerImplementation = retrieveClassProperty(extraFunctionalitiesExtension);

        // A contribution whose created object is not a handler is dropped without a log entry,
        // unlike the CoreException case.
        if(!(extraFunctionalitiesHandlerImplementation instanceof IExtraFunctionalitiesHandler)) {
            return;
        }

        IExtraFunctionalitiesHandler handler = (IExtraFunctionalitiesHandler) extraFunctionalitiesHandlerImplementation;
        buttonPropertiesToHandlers.put(constructButtonProperties(extraFunctionalitiesExtension, handler), handler);
    }

    private ExtraFunctionalitiesButtonProperties constructButtonProperties(
            IConfigurationElement extension,
            IExtraFunctionalitiesHandler handler
    ) {
        // An attribute missing from the contribution comes back from getAttribute as null and is
        // stored as null.
        String buttonLabel = extension.getAttribute(EXTRA_FUNCTIONALITIES_BUTTON_LABEL);
        String buttonTooltipText = extension.getAttribute(EXTRA_FUNCTIONALITIES_BUTTON_TOOLTIP_TEXT_PROPERTY_NAME);
        String checkboxLabel = extension.getAttribute(EXTRA_FUNCTIONALITIES_CHECKBOX_LABEL);
        // The image comes from the handler instance rather than from an attribute, so the handler
        // has to be created before the properties.
        Image buttonImage = handler.getButtonImage();

        return new ExtraFunctionalitiesButtonProperties(buttonLabel, buttonImage, buttonTooltipText, checkboxLabel);
    }

    private Object retrieveClassProperty(IConfigurationElement templateExtension) throws CoreException {
        // Instantiates the class named in the FunctionalitiesHandler attribute; a failure to load
        // or create it surfaces as CoreException.
        return templateExtension.createExecutableExtension(EXTRA_FUNCTIONALITIES_HANDLER_CLASS_PROPERTY_NAME);
    }
}
