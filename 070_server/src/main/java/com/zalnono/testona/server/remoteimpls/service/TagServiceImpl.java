/*
 * Exposes management of custom tag types for an editor's model to remote clients: it creates
 * custom textual or attribute tag types, reads their permissions per element type, and changes one
 * such permission. Every public call first maps the client's editor stub to the local editor
 * through EditorCache, then works on the "TagManager" tag of that editor's root TestonaObject.
 * Calls that change the model run inside a CommandDispatcher that carries a command name and the
 * root object, while the permission query runs in a plain Dispatcher. Remote interface classes and
 * Permission values are translated to and from their local counterparts by fixed tables in
 * getType, getPermission and the switch in setPermission, and anything outside those tables
 * becomes null.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.IGlobalSuperType;
import com.zalnono.testona.remoteclient.model.ITestonaObject;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaComposition;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaTree;
import com.zalnono.testona.remoteclient.model.testitems.ITestCase;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.model.testitems.ITestSequence;
import com.zalnono.testona.remoteclient.model.testitems.ITestStep;
import com.zalnono.testona.remoteclient.service.ITagService;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service for tag related actions.
 */
public class TagServiceImpl extends UnicastRemoteObject implements ITagService {
    private static final long serialVersionUID = -5314953030546516419L;
    /**
     * Nine remote model interfaces, filled once by the static block when the class loads; the same
     * nine appear as keys in getPermissions and as cases in getType.
     */
    private static final List<Class<? extends IGlobalSuperType>> types;

    static {
        types = new ArrayList<>();
        types.add(ITestonaObject.class);
        types.add(ITestonaTree.class);
        types.add(ITestonaComposition.class);
        types.add(ITestonaClassification.class);
        types.add(ITestonaClass.class);
        types.add(ITestCase.class);
        types.add(ITestGroup.class);
        types.add(ITestStep.class);
        types.add(ITestSequence.class);
    }

    /**
     * Constructor.
     *
     * @throws RemoteException
     *             if creating the TagService fails
     */
    public TagServiceImpl() throws RemoteException {
        // The UnicastRemoteObject constructor exports this object on an anonymous port so clients
        // can call it; a failed export surfaces as the declared RemoteException.
        super();
    }

    /**
     * Resolves the client's editor stub to the local editor, then runs createTag inside a
     * CommandDispatcher named "Add Custom Textual Tag" bound to the editor's root object. The
     * Boolean that doExecute returns comes back through execute, so the client gets false when the
     * type name already exists and true when it was added.
     */
    @Override
    public boolean createCustomTextualTagType(final ITestonaEditor editor, final String tagType) throws RemoteException {
        final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache
                .getEditorForStub(editor);
        final CommandDispatcher d = new CommandDispatcher("Add Custom Textual Tag", localEditor.getTestonaObject()) {
            @Override
            protected Object doExecute() throws Exception {
                final boolean result = createTag(tagType, localEditor.getTestonaObject(),
                        CustomTagType.TextualTag);
                return result;
            }
        };

        return (Boolean) d.execute();
    }

    /**
     * Same flow as createCustomTextualTagType; only the command name and the implementation name
     * registered by createTag differ.
     */
    @Override
    public boolean createCustomAttributesTagType(final ITestonaEditor editor, final String tagType)
            throws RemoteException {
        final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache
                .getEditorForStub(editor);
        final CommandDispatcher d = new CommandDispatcher("Add Custom Attributes Tag", localEditor.getTestonaObject()) {
            @Override
            protected Object doExecute() throws Exception {
                final boolean result = createTag(tagType, localEditor.getTestonaObject(),
                        CustomTagType.AttributesTag);
                return result;
            }
        };

        return (Boolean) d.execute();
    }

    /**
     * Creates a tag of the given custom tag type with the given tagType on the given object.
     *
     * @param tagType
     *            String representation of the TagType.
     * @param cteObj
     *            object to create the Tag on.
     * @param customTagType
     *            type of the custom tag.
     * @return false if a tag with this type already exists, true otherwise.
     * @throws Exception
     *             if the tag cannot be added
     */
    private boolean createTag(final String tagType,
            final TestonaObject cteObj, final CustomTagType customTagType) throws Exception {
        // The root object must carry a tag of type "TagManager"; the cast expects it to be a
        // TagManagerTag.
        final TagManagerTag tagManagerTag = (TagManagerTag) cteObj.getTagByType("TagManager");
        boolean found = false;

        // The duplicate check uses String.equals, so it is exact and case-sensitive: with
        // "Priority" already available, "Priority" returns false and leaves the model unchanged,
        // while "priority" is added.
        for (final String availableTag : tagManagerTag.getAvailableTags()) {
            if (availableTag.equals(tagType)) {
                found = true;
                break;
            }
        }

        if (found) {
            return false;
        }

        // A new type starts out allowed on every element type; setPermission can later narrow it
        // for one type at a time.
        final TestonaTagPermission permission = PermissionFactory.eINSTANCE
                .createTestonaTagPermission();
        permission.setPermissionForAll(Permission.ALLOWED);

        String customTagString = null;

        // Picks the implementation name handed to addCustomTag; the two callers pass only the two
        // enum constants, each of which has its own case.
        switch (customTagType) {
        case TextualTag:
            customTagString = "TextualTagImpl";
            break;
        case AttributesTag:
            customTagString = "AttributesTagImpl";
            break;
        default:
            break;
        }

        // The type is registered under tagType as its name, with the chosen implementation name
        // and the all-allowed permission; the two trailing arguments are null.
        tagManagerTag.addCustomTag(tagType, customTagString, permission, null, null);

        return true;
    }

    /**
     * Enumeration of the types of custom tags.
     */
    private static enum CustomTagType {
        /**
         * TextualTag marker.
         */
        TextualTag,
        /**
         * AttributesTag marker.
         */
        AttributesTag
    }

    /**
     * Only reads the model, so it runs in a plain Dispatcher. The customized tag is looked up with
     * tagType as map key; when none exists the map comes back empty, otherwise it holds one entry
     * for each of the nine remote interfaces, each converted by getPermission.
     */
    @Override
    public Map<Class<? extends IGlobalSuperType>, com.zalnono.testona.remoteclient.model.tags.Permission> getPermissions(
            final ITestonaEditor editor, final String tagType) throws RemoteException {

        final Dispatcher d = new Dispatcher() {
            @Override
            protected Object doRun() throws Exception {
                final Map<Class<? extends IGlobalSuperType>, com.zalnono.testona.remoteclient.model.tags.Permission> result = new HashMap<Class<? extends IGlobalSuperType>, com.zalnono.testona.remoteclient.model.tags.Permission>();
                final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache
                        .getEditorForStub(editor);

                final TestonaObject cteObj = localEditor.getTestonaObject();

                final TagManagerTag tagManagerTag = (TagManagerTag) cteObj.getTagByType("TagManager");
                final Tag t = tagManagerTag.getCustomizedTags().get(tagType);

                if (t != null) {
                    final TestonaTagPermission p = t.getPermissions();
                    result.put(ITestonaObject.class, getPermission(p, TestonaObject.class));
                    result.put(ITestonaTree.class, getPermission(p, TestonaTree.class));
                    result.put(ITestonaComposition.class, getPermission(p, TestonaComposition.class));
                    result.put(ITestonaClassification.class,
                            getPermission(p, TestonaClassification.class));
                    result.put(ITestonaClass.class, getPermission(p, TestonaClass.class));
                    result.put(ITestGroup.class, getPermission(p, TestGroup.class));
                    result.put(ITestCase.class, getPermission(p, TestCase.class));
                    result.put(ITestStep.class, getPermission(p, TestStep.class));
                    result.put(ITestSequence.class, getPermission(p, TestSequence.class));
                }

                return result;
            }
        };

        // Casts the object built in doRun back to the declared map type.
        return (Map<Class<? extends IGlobalSuperType>, com.zalnono.testona.remoteclient.model.tags.Permission>) d.run();
    }

    /**
     * Changes the permission of one element type on the named custom tag type inside a "Set
     * Permission" command.
     */
    @Override
    public void setPermission(final ITestonaEditor editor, final String tagType,
            final Class<? extends IGlobalSuperType> taggedType,
            final com.zalnono.testona.remoteclient.model.tags.Permission permission)
            throws RemoteException {

        final com.zalnono.testona.part.editor.ITestonaEditor localEditor = EditorCache
                .getEditorForStub(editor);
        final CommandDispatcher d = new CommandDispatcher("Set Permission", localEditor.getTestonaObject()) {
            @Override
            protected Object doExecute() throws Exception {
                final TestonaObject cteObj = localEditor.getTestonaObject();

                final TagManagerTag tagManagerTag = (TagManagerTag) cteObj.getTagByType("TagManager");

                // Every customized tag with a matching type that is a CustomTagWrapper is updated.
                // Other matches are skipped, and if none match, the command changes nothing and
                // reports no error.
                // A copy is walked: replacing the tag changes the map.
                for (final Map.Entry<String, Tag> entry : new ArrayList<Map.Entry<String, Tag>>(tagManagerTag.getCustomizedTags())) {
                    final Tag t = entry.getValue();

                    // The match is on the tag's own type string, not on the map key. Only
                    // CustomTagWrapper instances are touched, because replaceCustomTag needs their
                    // data tag.
                    if (t.getTagType().equals(tagType) && (t instanceof CustomTagWrapper)) {
                        final CustomTagWrapper customTag = (CustomTagWrapper) t;
                        final TestonaTagPermission permissions = customTag.getPermissions();

                        // Icon path and direction are read before the replacement and passed back
                        // to it, so the replaced tag keeps them.
                        final String iconPath = tagManagerTag.getIconPath(t.getTagType());
                        final String iconDirection = tagManagerTag.getIconDirection(t.getTagType());

                        // A taggedType outside getType's table yields a null class, and a
                        // permission outside the three cases below stays null; both are passed to
                        // setPermission as they are.
                        final Class<? extends GlobalSuperType> localTaggedType = getType(taggedType);
                        Permission p = null;
                        switch (permission) {
                        case REQUIRED:
                            p = Permission.REQUIRED;
                            break;
                        case ALLOWED:
                            p = Permission.ALLOWED;
                            break;
                        case FORBIDDEN:
                            p = Permission.FORBIDDEN;
                            break;
                        default:
                            break;
                        }

                        // The permission object of the custom tag is changed in place and then
                        // handed back to replaceCustomTag. tagType is passed as both old and new
                        // name, so the tag keeps its name.
                        permissions.setPermission(localTaggedType, p);

                        tagManagerTag.replaceCustomTag(tagType, tagType, customTag.getDataTag(),
                                permissions, iconPath, iconDirection);
                    }
                }

                return null;
            }
        };

        d.execute();
    }

    /**
     * Converts a {@link Permission} from local to remote.
     *
     * @param p
     *            TestonaTagPermission
     * @param cl
     *            the class of the type to convert
     * @return the remote representation.
     */
    private com.zalnono.testona.remoteclient.model.tags.Permission getPermission(final TestonaTagPermission p,
            final Class<? extends GlobalSuperType> cl) {
        // Reads the local permission stored for class cl and maps it by name to the remote enum;
        // any value other than REQUIRED, ALLOWED or FORBIDDEN leaves null. A type just made by
        // createTag, which allows all, reports ALLOWED for TestonaTree.
        com.zalnono.testona.remoteclient.model.tags.Permission result = null;
        switch (p.getPermission(cl)) {
        case REQUIRED:
            result = com.zalnono.testona.remoteclient.model.tags.Permission.REQUIRED;
            break;
        case ALLOWED:
            result = com.zalnono.testona.remoteclient.model.tags.Permission.ALLOWED;
            break;
        case FORBIDDEN:
            result = com.zalnono.testona.remoteclient.model.tags.Permission.FORBIDDEN;
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Gets the local class from the given remote Interface.
     *
     * @param cl
     *            the remote class to convert
     * @return the local class.
     */
    private Class<? extends GlobalSuperType> getType(final Class<? extends IGlobalSuperType> cl) {
        // Matches by exact Class equality, so only the nine listed remote interfaces are
        // recognized and any other class falls through to null; ITestCase, for instance, maps to
        // TestCase.
        if (cl.equals(ITestonaObject.class)) {
            return TestonaObject.class;
        }
        if (cl.equals(ITestonaTree.class)) {
            return TestonaTree.class;
        }
        if (cl.equals(ITestonaComposition.class)) {
            return TestonaComposition.class;
        }
        if (cl.equals(ITestonaClassification.class)) {
            return TestonaClassification.class;
        }
        if (cl.equals(ITestonaClass.class)) {
            return TestonaClass.class;
        }
        if (cl.equals(ITestCase.class)) {
            return TestCase.class;
        }
        if (cl.equals(ITestGroup.class)) {
            return TestGroup.class;
        }
        if (cl.equals(ITestSequence.class)) {
            return TestSequence.class;
        }
        if (cl.equals(ITestStep.class)) {
            return TestStep.class;
        }

        return null;
    }
}
