/*
 * XMI resource for model files that delegates the file format to registered loader plugins. doLoad
 * tries each registered loader in turn and records the chosen loader's name in a FileInfo entry at
 * content index 2. doSave reads that name back to choose a saver, asking the user whether to
 * convert when the file came from a loader other than the native one. The resource also keeps XMI
 * IDs, falling back to numeric model ids, and hands out increasing integer IDs.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.metadata.FileInfo;
import com.zalnono.testona.metadata.FileInfoValue;
import com.zalnono.testona.metadata.TestonaMetaDataFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLLoad;
import org.eclipse.emf.ecore.xmi.XMLSave;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.ecore.xmi.impl.XMISaveImpl;
import org.eclipse.gmf.runtime.emf.core.util.Util;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class TestonaResourceImplNew extends XMIResourceImpl {
        /**
         * Option key that this class declares but does not read itself.
         */
        public static final String OPTION_ABORT_ON_ERROR = "ABORT_ON_ERROR";

        /**
         * If set to true, the XMI id attribute will be saved/loaded as an XML ID attribute.
         */
        private boolean useIDAttributes = false;
        /**
         * Last integer handed out by nextID; -1 means the existing IDs have not yet been scanned.
         */
        private int id = -1;

        /**
         * Creates an instance of the resource.
         * @param uri the URI of the new resource.
         */
        public TestonaResourceImplNew(URI uri) {
                super(uri);
                // Modification tracking is switched on here, and createModificationTrackingAdapter
                // supplies the adapter it uses.
                setTrackingModification(true);
                // Giving the resource an intrinsic-ID map lets ID lookups in getEObject be served
                // from the map.
                setIntrinsicIDToEObjectMap(new HashMap<String, EObject>());
        }

        protected boolean useUUIDs() {
                return false;
        }

        @Override
        protected boolean useIDs() {
                // Makes EMF store an XMI ID for each object, which getID, nextID and
                // detachedHelper work with.
                return true;
        }

        public void setUseIDAttributes(boolean useIDAttributes) {
                this.useIDAttributes = useIDAttributes;
        }

        protected boolean useIDAttributes() {
                return useIDAttributes;
        }

        @Override
        protected XMLHelper createXMLHelper() {
                return new TestonaXMIHelper(this);
        }

        /**
         * Creates and returns the XML loader to be used with this resource.
         */
        @Override
        protected XMLLoad createXMLLoad() {
                // Both loader and saver get a fresh helper of their own from createXMLHelper.
                return new TestonaLoad(createXMLHelper());
        }

        @Override
        protected XMLSave createXMLSave() {
                return new XMISaveImpl(createXMLHelper());
        }

        @Override
        public EObject getEObject(String uriFragment) {
                // Example: "abc?x=1" is looked up as "abc"; a fragment without '?' passes through
                // unchanged.
                int index = uriFragment.indexOf('?');
                if (index != -1) {
                        // If there are options on the URI fragment, then remove them before executing the super's implementation
                        uriFragment = uriFragment.substring(0, index);
                }
                return super.getEObject(uriFragment);
        }

        public static String getSavedID(EObject eObject) {
                // Looks up the ID kept in the superclass's static map of detached objects; it
                // gives null when none is recorded.
                return DETACHED_EOBJECT_TO_ID_MAP.get(eObject);
        }

        @Override
        public void setURI(URI newURI) {
                // The URI is stored in denormalized form relative to the resource set; while the
                // resource has no resource set, this call leaves the URI unchanged.
                if (getResourceSet() != null) {
                        setRawURI(Util.denormalizeURI(newURI, getResourceSet()));
                }
        }

        @Override
        public NotificationChain basicSetResourceSet(ResourceSet resourceSet, NotificationChain notifications) {
                NotificationChain result = super.basicSetResourceSet(resourceSet, notifications);
                if (resourceSet != null) {
                        // Attaching to a set reapplies the current URI so it is denormalized
                        // against the new set.
                        setURI(getURI());
                }
                return result;
        }

        public void setRawURI(URI newURI) {
                URI oldURI = getURI();
                // Skips the superclass call when both URIs are equal or both null, so setting the
                // same URI again has no effect.
                if (newURI != oldURI && (newURI == null || !newURI.equals(oldURI))) {
                        super.setURI(newURI);
                }
        }

        @Override
        public void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
                Logger.debug("Loading CTE file: " + getURI());

                Logger.debug("Searching for a matching file handler...");

                String errors = "";
                // Order of the registered loaders decides priority: the first one whose canLoad
                // returns true loads the file and ends the search.
                for (TestonaFileLoaderFactory factory : TestonaFileLoadersManager.INSTANCE.getFileLoaders()) {

                        Logger.debug("Checking if file handler '" + factory.getName() + "' can handle the file...");

                        ITestonaFileType fileLoader = factory.getNewInstance();

                        try {
                                // The same loader instance is used for canLoad and loadResource,
                                // so a loader can reuse work done during the check.
                                if (!fileLoader.canLoad(this)) {
                                        continue;
                                }
                        } catch (Exception e) {
                                Logger.info(e.getMessage());
                                // Each failing check is appended as a line naming the loader, and
                                // the lines end up in the final error message.
                                errors += "\n" + factory.getName() + " : " + e.getMessage();
                                continue;
                        }

                        // An IOException here propagates at once; the remaining loaders are not
                        // tried.
                        fileLoader.loadResource(this);

                        FileInfoValue loadingPluginInfo = TestonaMetaDataFactory.eINSTANCE.createFileInfoValue();
                        loadingPluginInfo.setName("LoaderPlugin");
                        loadingPluginInfo.setValue(factory.getName());

                        FileInfo fileInfo = TestonaMetaDataFactory.eINSTANCE.createFileInfo();
                        fileInfo.addItem(loadingPluginInfo);

                        // The entry at index 2 is replaced if present, otherwise appended; after a
                        // load that left two entries (model and diagram) it becomes the third.
                        if (this.getContents().size() > 2)
                                this.getContents().set(2, fileInfo);
                        else
                                this.getContents().add(fileInfo);

                        Logger.debug("Successfully found a matching file handler: " + factory.getName());

                        return;
                }

                // Reached only when no loader accepted the file; the message lists all registered
                // names plus the collected check errors.
                throw new IOException("No matching file handler for " + getURI()
                                + " could be found. The following file handlers are currently registered: "
                                + Arrays.toString(TestonaFileLoadersManager.INSTANCE.getNames().toArray()) + errors);
        }

        /**
         * After the user answers Yes once, later saves of this resource skip the dialog and keep
         * the native saver.
         */
        private boolean userConvertToNewTestonaFile = false;

        @SuppressWarnings("unchecked")
        @Override
        public void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
                ITestonaFileType fileSaver = new TestonaFileTypeSupporter();
                IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
                                "com.zalnono.testona.TestonaFileType");

                // A saver passed under the "FILTER" option overrides all detection and is used
                // directly.
                if (options != null && options.get("FILTER") instanceof ITestonaFileType) {
                        fileSaver = (ITestonaFileType) options.get("FILTER");

                        fileSaver.saveResource(this);
                        return;
                }

                // Metadata is read only when an entry exists at index 2, and that entry must be a
                // FileInfo for the cast to succeed.
                if (this.getContents().size() > 2) {
                        FileInfo fileInfo = (FileInfo) this.getContents().get(2);

                        HashMap<String, String> metaData = new HashMap<String, String>();

                        for (FileInfoValue item : fileInfo.getItems()) {
                                // Builds a name-to-value map from the FileInfo items; the
                                // "LoaderPlugin" value written by doLoad is the one checked below.
                                metaData.put(item.getName(), item.getValue_2());
                        }

                        for (IConfigurationElement e : config) {
                                try {
                                        // Each registered extension is instantiated so its type
                                        // can be checked, even before its name is compared.
                                        Object o = e.createExecutableExtension("TestonaFileTypeClass");
                                        String name = e.getAttribute("Name");
                                        // Example: LoaderPlugin "X" matches only the extension
                                        // whose Name attribute is "X" and whose class implements
                                        // ITestonaFileType.
                                        if (o instanceof ITestonaFileType && !name.isEmpty() && metaData.get("LoaderPlugin") != null
                                                        && metaData.get("LoaderPlugin").equals(name)) {
                                                // A match other than the native type asks whether to
                                                // convert. Yes keeps the native saver, No switches
                                                // to the matching saver, and Cancel or closing the
                                                // dialog ends the save with nothing written.
                                                if (!(o instanceof TestonaFileTypeSupporter)) {
                                                        String[] dialogButtonLabels = { "Yes", "No", "Cancel" };
                                                        MessageDialog confirmSaveOld = new MessageDialog(PlatformUI.getWorkbench()
                                                                        .getActiveWorkbenchWindow().getShell(), "Convert to new format?", null,
                                                                        "\"" + this.getURI().toFileString()
                                                                                        + "\" was created using an older version of CTE.\nDo you wish to convert this file to new format?",
                                                                        MessageDialog.QUESTION_WITH_CANCEL, dialogButtonLabels, 0);
                                                        int returnValue = 0;
                                                        // While the flag is unset the dialog is shown; once
                                                        // set, returnValue stays 0 and the Yes branch is
                                                        // taken silently.
                                                        if (!userConvertToNewTestonaFile)
                                                                returnValue = confirmSaveOld.open(); // Yes:0, No:1, Cancel:2, closed:-1;
                                                        switch (returnValue) {
                                                        case 0: {
                                                                userConvertToNewTestonaFile = true;
                                                                break;
                                                        }

                                                        case 1: {
                                                                // No keeps the file in the format of the loader that
                                                                // read it; the loop goes on, and the save happens
                                                                // after the loop.
                                                                fileSaver = (ITestonaFileType) o;
                                                                break;
                                                        }
                                                        default: {
                                                                throw new IOException("Saving \"" + this.getURI().toFileString() + "\" was cancelled.");
                                                        }
                                                        }
                                                } else {
                                                        // When the matching extension is the native type,
                                                        // the native saver writes the file and the method
                                                        // returns.
                                                        fileSaver.saveResource(this);
                                                        return;
                                                }
                                        }
                                } catch (CoreException e1) {
                                        // An extension that cannot be instantiated is logged and
                                        // skipped, and the search continues with the next one.
                                        Logger.error(e1);
                                }
                        }
                }

                // Reached when no extension matched or after Yes or No in the dialog. It saves with
                // whichever saver was chosen.
                fileSaver.saveResource(this);
        }

        @Override
        protected Adapter createModificationTrackingAdapter() {
                return new ModificationTrackingAdapter() {
                        @Override
                        public void notifyChanged(Notification msg) {
                                /**
                                 * checking is modified can be time-consuming, every time an EObject in the model is modified.
                                 * we first need to check is modified, only then we need to check wether the modified object is a marker
                                 */
                                if (!isModified() && !isTransient(msg.getNotifier(), msg.getFeature())) {
                                        super.notifyChanged(msg);
                                }
                        }

                        /**
                         * Transient changes are changes in which the flag:isTransient of an EStructuralFeature is set to true.
                         */
                        private boolean isTransient(Object notifier, Object feature) {
                                if (feature instanceof EStructuralFeature) {
                                        if (((EStructuralFeature) feature).isTransient()) {
                                                return true;
                                        } else {
                                                // For a non-transient feature the containment chain
                                                // is checked; this cast needs the notifier to be an
                                                // EObject.
                                                return isTransient((EObject) notifier);
                                        }
                                }
                                return false;
                        }

                        /**
                         * goes through all the container nodes of this EObject, looking for a containerReference that is Transient.
                         */
                        private boolean isTransient(EObject e) {
                                // Walks from the object up to the root and returns true at the
                                // first transient containment; example: a change inside an object
                                // held under a transient reference is ignored.
                                EStructuralFeature containmentFeature = e.eContainmentFeature();
                                while (containmentFeature != null) {
                                        if (containmentFeature.isTransient())
                                                return true;

                                        e = e.eContainer();
                                        if (e == null)
                                                break;
                                        containmentFeature = e.eContainmentFeature();
                                }
                                return false;
                        }

                };
        }

        /**
         * Saves the resource into an internal memory buffer and compares it with the content currently stored at the resource's URI.
         */
        @SuppressWarnings({ "javadoc", "resource" })
        protected void saveOnlyIfChangedWithMemoryBuffer(Map<?, ?> options) throws IOException {
                URIConverter r = getURIConverter();

                // Exposes the internal array and byte count so the saved bytes can be compared
                // without copying them.
                class MyByteArrayOutputStream extends ByteArrayOutputStream {
                        public byte[] buffer() {
                                return buf;
                        }

                        public int length() {
                                return count;
                        }
                }

                MyByteArrayOutputStream memoryBuffer = new MyByteArrayOutputStream();
                try {
                        // Serializes into memory first; the buffer may be longer than length, so
                        // only the first length bytes count.
                        save(memoryBuffer, options);
                } finally {
                        memoryBuffer.close();
                }
                final byte[] newContentBuffer = memoryBuffer.buffer();
                final int length = memoryBuffer.length();

                InputStream oldContents = null;
                try {
                        // A failure to open the current contents is logged, and the comparison is
                        // then skipped.
                        oldContents = r.createInputStream(getURI(), defaultLoadOptions);
                } catch (final IOException exception) {
                        Logger.error(exception);
                }
                if (oldContents != null) {
                        try {
                                byte[] oldContentBuffer = new byte[length];
                                // The stored content counts as equal only if exactly length bytes
                                // are read and the stream then reports its end, so a longer or
                                // shorter file is never equal.
                                if (oldContents.read(oldContentBuffer) == length && (oldContents.read() == -1)) {
                                        int count;
                                        for (count = 0; count < length; count++) {
                                                if (oldContentBuffer[count] != newContentBuffer[count]) {
                                                        break;
                                                }
                                        }
                                        // When every byte matched, the method returns here.
                                        if (count == length) {
                                                return;
                                        }
                                }
                        } catch (Exception e) {
                                Logger.error(e);

                        } finally {
                                oldContents.close();
                        }
                }
        }

        @Override
        public String getID(EObject eObject) {
                // Falls back to the model's numeric id as text when EMF holds no ID; example:
                // getId() 42 gives "42".
                if (super.getID(eObject) == null && eObject instanceof GlobalSuperType) {
                        return "" + ((GlobalSuperType) eObject).getId();
                } else {
                        return super.getID(eObject);
                }
        }

        @Override
        public void setID(EObject eObject, String id) {
                super.setID(eObject, id);
        }

        public synchronized int nextID() {
                // The first call scans every existing ID key and keeps the largest one that parses
                // as an integer, skipping any that do not parse.
                if (id < 0) {
                        Map<String, EObject> map = getIDToEObjectMap();
                        for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
                                String string = iterator.next();
                                try {
                                        id = Math.max(id, Integer.parseInt(string));
                                } catch (Exception e) {
                                }
                        }

                }
                // Example: keys "3", "7" and "a" give 7, so the call returns 8; with no numeric
                // keys it returns 0, and later calls count up without rescanning.
                id++;

                return id;
        }

        public synchronized int getId() {
                return id;
        }

        @Override
        protected void detachedHelper(EObject eObject) {
                super.detachedHelper(eObject);

                // After the superclass has processed the detach, the object's ID is dropped from
                // the ID map, so a lookup by that ID no longer finds it.
                String id = getID(eObject);
                idToEObjectMap.remove(id);
        }

        @Override
        protected void attachedHelper(EObject eObject) {
                super.attachedHelper(eObject);

        }

}
