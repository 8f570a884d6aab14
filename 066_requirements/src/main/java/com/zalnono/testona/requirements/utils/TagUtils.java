/*
 * Static helpers that keep requirement links in a Testona model in step with external requirement
 * tables reached through ConnectionManager. Three tags on the owning TestonaObject hold the shared
 * state. RequirementsConnectionsTag gives each table URL a module number, RequirementsListTag
 * holds local requirement copies looked up by full id "moduleNbr@reqId", and RequirementsViewsTag
 * holds per-module lists of bare ids. Each model item links to requirements through its own
 * RequirementTag, whose entries are full ids or entry URIs. Loading a module first drops that
 * module's cached requirements or views and then refills them from the table. Removal also walks
 * every GlobalSuperType in the model to strip the item links.
 */
package com.zalnono.testona.requirements.utils;

import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair;
import com.zalnono.shared.database.ui.view.valuemapping.TagValueProviderMgr;
import com.zalnono.shared.database.utils.DatabaseItemUtils;
import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.requirements.compatibility.v4_3.HashBuilderUtil;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.TagsFactory;
import com.zalnono.testona.requirements.tags.impl.RequirementTagImpl;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public final class TagUtils {

    /**
     * Matches a complete full id: one or more digits, the delimiter, then at least one character.
     * For example "3@REQ-12" matches, while "REQ-12@3" and "3@" do not.
     */
    private static final Pattern fullIdPattern = Pattern.compile("\\d+@.+");
    /**
     * Separator used both in full ids ("moduleNbr@reqId") and in serialized values ("hash@value").
     * The parsing helpers split on its first occurrence only.
     */
    private static final char DELIMITER = '@';
    
    private TagUtils() {
        // private empty constructor for a static class
    }

    /**
     *  Don't fill the array directly, maybe there is no requirements tag!
     */
    public static Collection<String> getRequirementIds(GlobalSuperType gst) {
        // The ids are returned as the tag stores them. Because addRequirements can store entry
        // URIs as well as full ids, callers must not assume the "moduleNbr@reqId" form.
        RequirementTag reqTag = gst.getTag(RequirementTag.class);
        if (reqTag == null) {
            return Collections.emptyList();
        }
        return reqTag.getIds();
    }
    

    /**
     * Returns bare requirement ids, without a module prefix. It gathers them from requirements
     * linked on the marks' class hierarchy and from the test's own RequirementTag. The HashSet
     * merges an id that arrives from both sources.
     */
    public static Collection<String> getRequirementIdsForTest(TestItemAtomic test) {
        HashSet<String> issueids = new HashSet<>();
        for (RequirementsInfo reqinfo : getRequirementsInfo(ModelHelper.getTestonaObject(test), test)) {
            issueids.add(reqinfo.getIndieReq().getId());
        }
        //In addition, consider all declared links, stripping the module number prefix where present
        issueids.addAll(getRequirementIds(test).stream().map(t -> t.indexOf("@")>=0 ? t.substring(t.indexOf("@")+1) : t).collect(Collectors.toSet()));
        return issueids;
    }

    public static Collection<IndieRequirement> getRequirements(GlobalSuperType gst) {
        // Module requirements are resolved through the owning TestonaObject, while the ids come
        // from gst's own RequirementTag. A missing tag yields an empty collection.
        return getRequirements(ModelHelper.getTestonaObject(gst), gst.getTag(RequirementTag.class));
    }

    public static Collection<IndieRequirement> getRequirements(TestonaObject testonaObj, RequirementTag reqTag) {
        if (reqTag == null) {
            return Collections.emptyList();
        }
        return getRequirements(testonaObj, reqTag.getIds());
    }

    public static List<IndieRequirement> getRequirements(TestonaObject testonaObj, Collection<String> ids) {
        if (testonaObj == null) {
            return Collections.emptyList();
        }
        RequirementsListTag reqListTag = testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            return Collections.emptyList();
        }
        // The result follows the order of ids. Ids with no cached requirement in the list tag are
        // silently dropped, so the result can be shorter than ids.
        List<IndieRequirement> indieReqs = new ArrayList<>(ids.size());
        for (String id : ids) {
            IndieRequirement indieReq = reqListTag.getReq(id);
            if (indieReq != null) {
                indieReqs.add(indieReq);
            }
        }
        return indieReqs;
    }

    public static List<IndieRequirement> getRequirements(IndieModule indieModule) {
        return getRequirements(ModelHelper.getTestonaObject(indieModule), indieModule);
    }
    
    public static List<IndieRequirement> getRequirements(TestonaObject testonaObj, IndieModule indieModule) {
        if (testonaObj == null) {
            return Collections.emptyList();
        }
        RequirementsViewsTag reqViewsTag =
            testonaObj.getTag(RequirementsViewsTag.class);
        if (reqViewsTag == null) {
            return Collections.emptyList();
        }
        // The view stores bare ids for one module number, so they are prefixed with that module
        // number before the list tag lookup.
        Collection<String> reqIds = reqViewsTag.getView(indieModule.getModuleNbr());
        if (reqIds == null) {
            // With no view stored for this module, the fallback returns a copy of every cached
            // requirement from all modules, not only this module's.
            RequirementsListTag tag =
                testonaObj.getTag(RequirementsListTag.class);
            return new LinkedList<>(tag.getReqs());
        }
        return getRequirements(testonaObj, getFullIds(indieModule.getModuleNbr(), reqIds));
    }
    
    public static Collection<String> getFullIds(int moduleNbr, Collection<String> reqIds) {
        // Each id gets the same module prefix. For example module 2 with ["A", "B"] gives ["2@A",
        // "2@B"], in the input order.
        List<String> fullIds = new ArrayList<>(reqIds.size());
        for (String reqId : reqIds) {
            fullIds.add(getFullId(moduleNbr, reqId));
        }
        return fullIds;
    }

    public static IndieRequirement getRequirement(RequirementsListTag reqListTag, int moduleNbr,
        String reqId) {
        // Converts the pair into the list tag's key form before the lookup. For example module 4
        // and "R1" becomes "4@R1".
        return getRequirement(reqListTag, getFullId(moduleNbr, reqId));
    }

    public static IndieRequirement getRequirement(RequirementsListTag reqListTag, String fullId) {
        return reqListTag.getReq(fullId);
    }

    public static Collection<RequirementsInfo> getRequirementsInfo(TestonaObject testonaObj,
        GlobalSuperType gst) {
        // Dispatches on the runtime type. An atomic test collects requirements from the class
        // hierarchy of its marks, a RequirementTag uses its own ids, and any other type yields an
        // empty set.
        if (gst instanceof TestItemAtomic) {
            return getRequirementsInfo(testonaObj, (TestItemAtomic) gst);
        } else
            if (gst instanceof RequirementTag) {
                return getRequirementsInfo(testonaObj, (RequirementTag) gst);
            }
        return Collections.emptySet();
    }

    public static List<RequirementsInfo> getRequirementsInfo(TestonaObject testonaObj,
        RequirementTag reqTag) {
        if (reqTag == null) {
            return Collections.emptyList();
        }
        // Passes null as the source item, so the resulting RequirementsInfo objects carry no
        // originating GlobalSuperType.
        return getRequirementsInfo(testonaObj, null, reqTag.getIds());
    }

    private static List<RequirementsInfo> getRequirementsInfo(TestonaObject testonaObj,
        GlobalSuperType gst, Collection<String> ids) {

        if (testonaObj == null) {
            return Collections.emptyList();
        }
        // Both the connections tag and the list tag are required. Without the module for a
        // requirement no RequirementsInfo can be built, so such ids are skipped like unknown ones.
        RequirementsConnectionsTag reqModulesTag = testonaObj
            .getTag(RequirementsConnectionsTag.class);
        if (reqModulesTag == null) {
            return Collections.emptyList();
        }
        RequirementsListTag reqListTag =
            testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            return Collections.emptyList();
        }
        // The list is sized for the ideal case. Its final length counts only the ids that resolved
        // to both a requirement and a module.
        List<RequirementsInfo> reqsInfo = new ArrayList<>(ids.size());
        for (String id : ids) {
            IndieRequirement indieReq = reqListTag.getReq(id);
            if (indieReq == null) {
                continue;
            }
            IndieModule indieModule = getModule(reqModulesTag, indieReq);
            if (indieModule == null) {
                continue;
            }
            RequirementsInfo reqInfo = new RequirementsInfo(indieReq, indieModule, gst);
            reqsInfo.add(reqInfo);
        }
        return reqsInfo;
    }

    public static Collection<RequirementsInfo> getRequirementsInfo(TestonaObject testonaObj,
        TestItemAtomic testItemAtomic) {
        Set<RequirementsInfo> reqsInfo = new HashSet<>();
        // For each mark, the chain runs from its class reference up through every parent. Each
        // tree item on the way that carries a RequirementTag contributes infos that record that
        // item as the source.
        for (Mark mark : testItemAtomic.getMarks()) {
            Object classRef = mark.getClassRef();
            while (classRef != null) {
                // The class reference is cast to TreeItem here and to GlobalSuperType below, so
                // the chain's objects must be both.
                RequirementTag reqTag = ((TreeItem) classRef).getTag(RequirementTag.class);
                if (reqTag != null) {
                    reqsInfo.addAll(getRequirementsInfo(testonaObj, (GlobalSuperType) classRef, reqTag.getIds()));
                }
                classRef = ((TreeItem) classRef).getParent();
            }
        }
        return reqsInfo;
    }

    public static Tag createRequirementTag(String url) {
        // Creates a standalone tag holding the single given entry. The tag is not attached to any
        // item here.
        RequirementTag reqTag = TagsFactory.eINSTANCE.createRequirementTag();
        reqTag.addReq(url);
        return reqTag;
    }

    /**
     * Looks the tag up on the owning TestonaObject, not on eObj itself.
     */
    public static <T extends Tag> T getTag(EObject eObj, Class<T> clazz) {
        TestonaObject testonaObj = ModelHelper.getTestonaObject(eObj);
        // Null when eObj is not contained in a TestonaObject. Null is also returned when the owner
        // lacks the tag.
        if (testonaObj == null) {
            return null;
        }
        return testonaObj.getTag(clazz);
    }

    public static IndieRequirement unserializeRequirement(Map.Entry<String, String> entry) {
        // The key has the form "moduleNbr@id" and the value "hash@value". For example the key
        // "3@REQ-12" with the value "987@Start engine" gives module 3, id "REQ-12", value "Start
        // engine" and hash 987.
        int moduleNbr = unserializeModuleNbr(entry.getKey());
        String id = unserializeId(entry.getKey());
        String value = unserializeValue(entry.getValue());
        int hash = unserializeHash(entry.getValue());
        return createRequirement(moduleNbr, id, value, hash);
    }

    public static IndieRequirement createRequirement(int moduleNbr, String id, String value) {
        // A hash of 0 is stored for requirements created without a computed hash.
        return createRequirement(moduleNbr, id, value, 0);
    }

    public static IndieRequirement createRequirement(int moduleNbr, String id, String value,
        int hash) {
        IndieRequirement indieReq = TagsFactory.eINSTANCE.createIndieRequirement();
        indieReq.setModuleNbr(moduleNbr);
        indieReq.setId(id);
        indieReq.setValue(value);
        indieReq.setHashCode(hash);
        return indieReq;
    }

    public static IndieRequirement createRequirement(int moduleNbr, ITableEntryAdapter tableEntry) {
        IndieRequirement indieReq = TagsFactory.eINSTANCE.createIndieRequirement();
        indieReq.setModuleNbr(moduleNbr);
        indieReq.setId(tableEntry.getID());
        // The value and hash come from the table entry through updateValues rather than being set
        // directly.
        updateValues(indieReq, tableEntry);
        return indieReq;
    }

    public static IndieModule getModule(RequirementsConnectionsTag reqConTag, String url,
        boolean create) {
        // The create flag is passed to the connections tag, which decides whether an unknown URL
        // gets a new module number.
        int moduleNbr = reqConTag.getModuleNbr(url, create);
        return reqConTag.getModule(moduleNbr);
    }

    public static IndieModule createModule(int moduleNbr, String url) {
        IndieModule indieModule = TagsFactory.eINSTANCE.createIndieModule();
        indieModule.setModuleNbr(moduleNbr);
        indieModule.setUrl(url);
        return indieModule;
    }
    
    public static void removeModule(TestonaObject testonaObject, IndieModule indieModule) {
        // Only the module entry is removed from the connections tag. Cached requirements and item
        // links for its number are cleared separately through removeRequirements.
        RequirementsConnectionsTag connTag = 
            testonaObject.getTag(RequirementsConnectionsTag.class);
        if (connTag == null) {
            return;
        }
        connTag.removeModule(indieModule.getModuleNbr());
    }


    public static String getFullId(int moduleNbr, String reqId) {
        // The module number is turned into text and the delimiter added. For example 5 and "SRS-7"
        // give "5@SRS-7".
        return new StringBuilder("" + moduleNbr).append(DELIMITER).append(reqId).toString();
    }

    public static boolean isFullId(String fullId) {
        // matches() tests the whole string, so a full id embedded in longer text that does not fit
        // the pattern is rejected.
        Matcher matcher = fullIdPattern.matcher(fullId);
        return matcher.matches();
    }

    public static String unserializeId(String fullId) {
        // Adding 1 to indexOf makes index 0 mean that no delimiter was found. A trailing delimiter
        // makes index equal to the length, and both cases return the input unchanged. For example
        // "3@a@b" gives "a@b", while "REQ" and "3@" stay as they are.
        int index = fullId.indexOf(DELIMITER) + 1;
        if (index > 0 && index < fullId.length()) {
            return fullId.substring(index);
        }
        return fullId;
    }

    public static int unserializeModuleNbr(String fullId) {
        // Without a delimiter the whole string must be the number. Otherwise the digits before the
        // first '@' are parsed, so "12@X" gives 12. Non-numeric text makes parseInt throw
        // NumberFormatException.
        int index = fullId.indexOf(DELIMITER);
        if (index < 0) {
            return Integer.parseInt(fullId);
        }
        return Integer.parseInt(fullId.subSequence(0, index).toString());
    }
    
    public static int unserializeHash(String value) {
        // Parses the hash before the first delimiter of a serialized value. For example "987@text"
        // gives 987, and a value with no '@' is parsed whole.
        int index = value.indexOf(DELIMITER);
        if (index < 0) {
            return Integer.parseInt(value);
        }
        return Integer.parseInt(value.subSequence(0, index).toString());
    }

    public static String unserializeValue(String value) {
        // Same split rule as unserializeId, applied to the value side. For example "987@text"
        // gives "text".
        int index = value.indexOf(DELIMITER) + 1;
        if (index > 0 && index < value.length()) {
            return value.substring(index);
        }
        return value;
    }

    /**
     * Returns -1 when the model has no connections tag or the table URI cannot be resolved.
     * getModule treats -1 as meaning no module.
     */
    public static int getModuleNbr(TestonaObject testonaObj, ITableAdapter table, boolean create) {
        RequirementsConnectionsTag tablesTag =
            testonaObj.getTag(RequirementsConnectionsTag.class);
        if (tablesTag == null) {
            return -1;
        }
        String uri;
        try {
            uri = ConnectionManager.INSTANCE.getURI(table);
        } catch (ExtensionException e) {
            Logger.error(e);
            return -1;
        }
        return tablesTag.getModuleNbr(uri, create);
    }

    public static IndieModule getModule(TestonaObject testonaObj, IndieRequirement indieReq) {
        return getModule(
            testonaObj.getTag(RequirementsConnectionsTag.class),
            indieReq);
    }

    public static IndieModule getModule(RequirementsConnectionsTag tablesTag,
        IndieRequirement indieReq) {
        return getModule(tablesTag, indieReq.getModuleNbr());
    }

    /**
     * Looks up only, with create false, so a table not yet registered gives null instead of a new
     * module number.
     */
    public static IndieModule getModule(TestonaObject testonaObj, ITableAdapter table) {
        if (testonaObj == null || table == null) {
            return null;
        }
        return getModule(
            testonaObj.getTag(RequirementsConnectionsTag.class),
            getModuleNbr(testonaObj, table, false));
    }

    /**
     * Negative numbers, including the -1 from getModuleNbr, are rejected before the tag is asked.
     */
    public static IndieModule getModule(RequirementsConnectionsTag tablesTag, int moduleNbr) {
        if (tablesTag == null) {
            return null;
        }
        if (moduleNbr < 0) {
            return null;
        }
        return tablesTag.getModule(moduleNbr);
    }

    public static Collection<IndieModule> getIndieTables(TestonaObject testonaObj) {
        if (testonaObj == null) {
            return Collections.emptyList();
        }
        RequirementsConnectionsTag reqTablesTag = testonaObj
            .getTag(RequirementsConnectionsTag.class);
        if (reqTablesTag == null) {
            return Collections.emptyList();
        }
        return reqTablesTag.getModules();
    }

    /**
     * Finds the registered module by exact string equality between its stored URL and the table's
     * current URI. The search is linear.
     */
    public static IndieModule getIndieTable(ITableAdapter table, TestonaObject testonaObj) {
        Collection<IndieModule> indieTables = getIndieTables(testonaObj);
        if (indieTables.isEmpty()) {
            return null;
        }
        String uri = getURI(table);
        if (uri == null) {
            return null;
        }
        for (IndieModule indieTable : indieTables) {
            if (indieTable.getUrl().equals(uri)) {
                return indieTable;
            }
        }
        return null;
    }

    public static ITableEntryAdapter getTableEntry(TestonaObject testonaObject,
        IndieRequirement indieReq) throws ExtensionException, ConnectionException {
        RequirementsConnectionsTag tablesTag = getTablesTag(testonaObject);
        if (tablesTag == null) {
            return null;
        }
        // The module is resolved from the requirement's module number. A null module makes
        // getParams, and so this method, return null.
        return getTableEntry(getModule(tablesTag, indieReq), indieReq);
    }

    public static ITableEntryAdapter getTableEntry(IndieModule indieModule, IndieRequirement indieReq)
        throws ExtensionException, ConnectionException {
        // A null parameter map means the requirement's module is unknown. No connection lookup is
        // attempted in that case.
        Map<String, String> paramValues = getParams(indieModule, indieReq);
        if (paramValues == null) {
            return null;
        }
        return ConnectionManager.INSTANCE.getTableEntry(paramValues);
    }

    public static Map<String, String> getParams(TestonaObject testonaObject,
        IndieRequirement indieReq) throws ExtensionException {
        RequirementsConnectionsTag tablesTag = getTablesTag(testonaObject);
        if (tablesTag == null) {
            return null;
        }
        return getParams(getModule(tablesTag, indieReq), indieReq);
    }

    public static Map<String, String> getParams(IndieModule indieModule, IndieRequirement indieReq)
        throws ExtensionException {
        if (indieModule == null) {
            return null;
        }
        // The module URL is split into connection parameters, and the "object" entry is set to the
        // bare requirement id. The reverse step in getFullId(tablesTag, uri, create) removes that
        // same key.
        Map<String, String> paramValues = ConnectionManager.INSTANCE.getParams(indieModule.getUrl());
        paramValues.put("object", indieReq.getId());
        return paramValues;
    }

    /**
     * The offline copy is preferred, which gives a full id. Only an online-only pair falls back to
     * the entry URI. Either form can end up stored in a RequirementTag.
     */
    public static String getIdOrURI(TableEntryPair syncEntry) {
        if (syncEntry == null) {
            return null;
        }
        Object offlineEntry = syncEntry.getOfflineEntry();
        if (offlineEntry instanceof IndieRequirement) {
            return getFullId((IndieRequirement) offlineEntry);
        }
        ITableEntryAdapter tableEntry = syncEntry.getTableEntry();
        if (tableEntry != null) {
            return getURI(tableEntry);
        }
        return null;
    }

    /**
     * Errors from the connection layer are logged and turned into null.
     */
    public static String getURI(ITableEntryAdapter tableEntry) {
        if (tableEntry == null) {
            return null;
        }
        try {
            return ConnectionManager.INSTANCE.getURI(tableEntry);
        } catch (ExtensionException e) {
            Logger.error(e);
            return null;
        }
    }

    public static String getURI(ITableAdapter table) {
        if (table == null) {
            return null;
        }
        try {
            return ConnectionManager.INSTANCE.getURI(table);
        } catch (ExtensionException e) {
            Logger.error(e);
            return null;
        }
    }

    public static String getFullId(IndieRequirement indieReq) {
        return getFullId(indieReq.getModuleNbr(), indieReq.getId());
    }

    public static String getFullId(RequirementsConnectionsTag tablesTag,
        ITableEntryAdapter tableEntry) {
        try {
            // Uses create false, so an entry whose table is not registered as a module yields
            // null.
            return getFullId(tablesTag, ConnectionManager.INSTANCE.getURI(tableEntry), false);
        } catch (ExtensionException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFullId(RequirementsConnectionsTag tablesTag, String uri,
        boolean create) {
        String reqId;
        String tableURI;
        try {
            // Splits the entry URI into parameters. The requirement id is taken out under
            // "object", and the remaining parameters rebuild the table URI that identifies the
            // module.
            Map<String, String> params = ConnectionManager.INSTANCE.getParams(uri);
            reqId = params.remove("object");
            tableURI = ConnectionManager.INSTANCE.getURI(params);
        } catch (ExtensionException e) {
            e.printStackTrace();
            return null;
        }

        // A URI without an "object" parameter points at a table rather than an entry, so no full
        // id can be formed.
        if (reqId == null) {
            return null;
        }

        IndieModule indieModule = TagUtils.getModule(tablesTag, tableURI, create);
        if (indieModule == null) {
            return null;
        }
        return getFullId(indieModule.getModuleNbr(), reqId);
    }

    /**
     * Table entries need the connections tag to map their table to a module number. Offline
     * requirements already carry one, and other objects give null.
     */
    public static String getFullId(Object item, RequirementsConnectionsTag tablesTag) {
        if (item instanceof ITableEntryAdapter) {
            if (tablesTag == null) {
                return null;
            }
            return getFullId(tablesTag, (ITableEntryAdapter) item);
        } else
            if (item instanceof IndieRequirement) {
                return getFullId((IndieRequirement) item);
            }
        return null;
    }

    // ======================================================================
    // ====================== REQUIREMENTS LOADING ==========================
    // ======================================================================

    public static void loadRequirements(TestonaObject testonaObj, IndieModule indieModule) {
        loadRequirements(testonaObj, indieModule, new NullProgressMonitor());
    }

    public static void loadRequirements(TestonaObject testonaObj, IndieModule indieModule,
        IProgressMonitor monitor) {
        RequirementsListTag reqListTag =
            testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            return;
        }
        // The module's cached requirements are dropped before the refill, so entries deleted in
        // the table disappear. If the refill fails, the list keeps only what was added before the
        // exception, and the exception is logged.
        removeRequirements(reqListTag, indieModule);
        try {
            addRequirements(reqListTag, indieModule, monitor);
        } catch (ExtensionException | ConnectionException e) {
            Logger.error(e);
        }
    }

    public static RequirementTag getRequirementTag(GlobalSuperType gst, boolean create) {
        RequirementTag reqTag = gst.getTag(RequirementTag.class);
        // With create true, a missing tag is created and attached to gst, so the result is
        // non-null. With create false the result may be null.
        if (reqTag == null && create) {
            reqTag = TagsFactory.eINSTANCE.createRequirementTag();
            gst.addTag(reqTag);
        }
        return reqTag;
    }

    public static RequirementsConnectionsTag getTablesTag(TestonaObject testonaObj) {
        return testonaObj
            .getTag(RequirementsConnectionsTag.class);
    }

    public static Collection<IndieRequirement> getIndieRequirements(TestonaObject testonaObj) {
        RequirementsListTag reqListTag =
            testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            // Unlike most getters here, this one returns null rather than an empty collection when
            // the list tag is missing.
            return null;
        }
        return reqListTag.getReqs();
    }

    public static void removeRequirements(GlobalSuperType gst,
        Collection<IndieRequirement> indieRequirements) {
        // Only gst's own links are removed. Requirements in the RequirementsListTag are not
        // touched.
        RequirementTag reqTag = gst.getTag(RequirementTag.class);
        if (reqTag == null) {
            return;
        }
        for (IndieRequirement indieRequirement : indieRequirements) {
            removeRequirement(reqTag, indieRequirement);
        }
    }

    public static void removeRequirement(RequirementTag reqTag, IndieRequirement indieReq) {
        reqTag.removeReq(getFullId(indieReq));
    }

    public static void removeRequirement(TestonaObject testonaObj, IndieRequirement indieReq) {
        if (testonaObj == null || indieReq == null) {
            return;
        }
        RequirementsListTag reqListTag =
            testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            return;
        }
        // The cached requirement is removed first, then every link to it in the model. Neither
        // step runs when the list tag is missing.
        reqListTag.removeReq(getFullId(indieReq));
        removeRequirementLinks(testonaObj, indieReq);
    }

    public static void removeRequirementLinks(TestonaObject testonaObj, IndieRequirement indieReq) {
        if (testonaObj == null || indieReq == null) {
            return;
        }
        // eAllContents visits every descendant, but not testonaObj itself. Each GlobalSuperType
        // found has its link to this requirement removed.
        TreeIterator iterator = testonaObj.eAllContents();
        while (iterator.hasNext()) {
            EObject eObj = (EObject) iterator.next();
            if (!(eObj instanceof GlobalSuperType)) {
                continue;
            }
            removeRequirements((GlobalSuperType) eObj, indieReq);
        }
    }

    public static IndieRequirement getRequirement(TestonaObject testonaObj,
        ITableEntryAdapter tableEntry) {
        // Passing create true can register the entry's table as a new module, as a side effect of
        // a lookup that may still return null.
        int moduleNbr = getModuleNbr(testonaObj, tableEntry.getTable(), true);
        if (moduleNbr < 0) {
            return null;
        }
        RequirementsListTag reqListTag =
            testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            return null;
        }
        return reqListTag.getReq(getFullId(moduleNbr, tableEntry.getID()));
    }

    public static void removeRequirements(GlobalSuperType gst, IndieRequirement indieReq) {
        removeRequirements(getRequirementTag(gst, false), indieReq);
    }

    public static void removeRequirements(RequirementTag reqTag, IndieRequirement indieReq) {
        if (reqTag == null) {
            return;
        }
        reqTag.removeReq(getFullId(indieReq));
    }

    public static void addOrRemoveRequirements(GlobalSuperType gst,
        Collection<IndieRequirement> indieRequirements) {
        // The tag is created if needed. Each requirement's link is then toggled: removed if
        // present, added otherwise.
        RequirementTag reqTag = getRequirementTag(gst, true);
        for (IndieRequirement indieRequirement : indieRequirements) {
            addOrRemoveRequirement(reqTag, indieRequirement);
        }
    }

    public static void addOrRemoveRequirement(RequirementTag reqTag,
        IndieRequirement indieRequirement) {
        String fullId = getFullId(indieRequirement);
        // Toggles the link. A requirement listed twice in one call is therefore added and then
        // removed again.
        if (reqTag.containsReq(fullId)) {
            reqTag.removeReq(fullId);
        } else {
            reqTag.addReq(fullId);
        }
    }

    public static void addRequirement(RequirementTag reqTag, IndieRequirement indieRequirement) {
        reqTag.addReq(getFullId(indieRequirement));
    }

    private static IndieRequirement addRequirement(TestonaObject testonaObj,
        ITableEntryAdapter tableEntry) {
        RequirementsListTag reqListTag =
            testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            return null;
        }
        // The module is created on demand, so a new table gets a number before its first
        // requirement is cached.
        int moduleNbr = getModuleNbr(testonaObj, tableEntry.getTable(), true);
        if (moduleNbr < 0) {
            return null;
        }
        IndieRequirement indieReq = createRequirement(moduleNbr, tableEntry);
        reqListTag.addReq(indieReq);
        return indieReq;
    }

    public static Tag createRequirementTag(Collection<Object> list) {
        RequirementTag reqTag = TagsFactory.eINSTANCE.createRequirementTag();
        addRequirements(reqTag, list);
        return reqTag;
    }

    public static void addRequirements(GlobalSuperType gst, Collection<?> reqs) {
        addRequirements(getRequirementTag(gst, true), reqs);
    }

    public static void addRequirements(RequirementTag reqTag, Collection<?> reqs) {
        // Accepted types are IndieRequirement (stored as a full id), ITableEntryAdapter (stored as
        // a URI) and TableEntryPair (either form). Other objects, and entries whose id resolves to
        // null, are skipped.
        for (Object req : reqs) {
            String id = null;
            if (req instanceof IndieRequirement) {
                id = getFullId((IndieRequirement) req);
            } else
                if (req instanceof ITableEntryAdapter) {
                    id = getURI((ITableEntryAdapter) req);
                } else
                    if (req instanceof TableEntryPair) {
                        id = getIdOrURI((TableEntryPair) req);
                    }
            if (id != null) {
                reqTag.addReq(id);
            }
        }
    }

    private static void addRequirements(RequirementsListTag reqListTag, IndieModule indieModule,
        IProgressMonitor monitor) throws ExtensionException, ConnectionException {
        // Returns quietly when the module URL no longer resolves to a table. The cache then stays
        // cleared by the caller.
        ITableAdapter table = ConnectionManager.INSTANCE.getTable(indieModule.getUrl());
        if (table == null) {
            return;
        }
        // The first task has no known size while all entries are fetched. A second task is then
        // started with the entry count so progress can advance one step per entry.
        monitor.beginTask("Get Requirements", IProgressMonitor.UNKNOWN);
        List<? extends ITableEntryAdapter> tableEntries = table.getAllEntries();
        monitor.beginTask("Load Requirement", tableEntries.size());
        for (ITableEntryAdapter tableEntry : tableEntries) {
            monitor.subTask(tableEntry.getName());
            // Work is reported before the cancellation check, so the entry that sees the cancel
            // counts as done but is not added.
            monitor.worked(1);
            if (monitor.isCanceled()) {
                break;
            }
            // Soft-deleted rows stay in the table but are not cached as requirements.
            if ((tableEntry instanceof ISoftDeletableAdapter) && 
                ((ISoftDeletableAdapter)tableEntry).isDeleted()) {
                continue;
            }
            IndieRequirement indieRequirement =
                createRequirement(indieModule.getModuleNbr(), tableEntry);
            if (indieRequirement == null) {
                continue;
            }
            reqListTag.addReq(indieRequirement);
        }
    }

    public static void removeRequirements(TestonaObject testonaObj, IndieModule indieModule) {
        // Clears the module's cached requirements, then the module's links on every
        // GlobalSuperType in the model.
        removeRequirements(
            testonaObj.getTag(RequirementsListTag.class),
            indieModule);
        TreeIterator iterator = testonaObj.eAllContents();
        while (iterator.hasNext()) {
            EObject eObj = (EObject) iterator.next();
            if (!(eObj instanceof GlobalSuperType)) {
                continue;
            }
            removeRequirements((GlobalSuperType) eObj, indieModule);
        }
    }

    public static void removeRequirements(GlobalSuperType gst, IndieModule indieModule) {
        removeRequirements(getRequirementTag(gst, false), indieModule);
    }

    public static void removeRequirements(RequirementTag reqTag, IndieModule indieModule) {
        if (reqTag == null) {
            return;
        }
        // Removes all links whose module number matches. The matching on the full id prefix
        // happens inside the tag.
        reqTag.removeReqs(indieModule.getModuleNbr());
    }

    public static void removeRequirements(RequirementsListTag reqListTag,
        IndieModule indieModule) {
        if (reqListTag == null) {
            return;
        }
        // Removal goes through the iterator over the map's value view, which removes the mapping
        // from the underlying map. A for-each loop that removed entries would instead risk a
        // ConcurrentModificationException.
        Iterator<IndieRequirement> iter = reqListTag.getIndieRequirementsMap().values().iterator();
        while (iter.hasNext()) {
            if (iter.next().getModuleNbr() == indieModule.getModuleNbr()) {
                iter.remove();
            }
        }
    }

    // ======================================================================
    // ====================== REQUIREMENTS VIEWS LOADING ====================
    // ======================================================================

    public static void loadRequirementViews(TestonaObject testonaObj, IndieModule indieModule) {
        RequirementsViewsTag reqViewsTag =
            testonaObj.getTag(RequirementsViewsTag.class);
        if (reqViewsTag == null) {
            return;
        }
        // Same drop-then-refill order as loadRequirements. Failures are logged and leave the views
        // partly rebuilt.
        removeRequirementViews(reqViewsTag, indieModule);
        try {
            addRequirementViews(testonaObj, reqViewsTag, indieModule);
        } catch (ExtensionException | ConnectionException e) {
            Logger.error(e);
        }
    }
    
    private static void addRequirementViews(TestonaObject testonaObj, RequirementsViewsTag reqViewsTag, 
            IndieModule indieModule) throws ExtensionException,
        ConnectionException {
        if (indieModule == null) {
            return;
        }
        ITableAdapter table = ConnectionManager.INSTANCE.getTable(indieModule.getUrl());
        if (table == null) {
            return;
        }
        RequirementsListTag reqListTag = 
                testonaObj.getTag(RequirementsListTag.class);
        if (reqListTag == null) {
            return;
        }
        // Holds bare ids already placed in this module's view, so the second pass does not add
        // them again.
        Set<String> addedReqIds = new HashSet<>();
        // Copies the table entries, so the loop does not depend on the list the table returned.
        List<? extends ITableEntryAdapter> tableEntries = new LinkedList<>(table.getAllEntries());
        for (ITableEntryAdapter tableEntry : tableEntries) {
            if (DatabaseItemUtils.isDeleted(tableEntry)) {
                continue;
            }
            String id = tableEntry.getID();
            String fullId = getFullId(indieModule.getModuleNbr(), id);
            // Only entries cached in the list tag go into the view, in the order the table returns
            // them.
            if (!reqListTag.containsReq(fullId)) {
                continue;
            }
            reqViewsTag.addRequirement(indieModule.getModuleNbr(), id);
            addedReqIds.add(id);
        }
        // Cached requirements of this module that the first pass did not add are appended after
        // the table-ordered ids. For example cached A, B and C with live table rows C then A give
        // the view C, A, B.
        for (IndieRequirement indieReq : reqListTag.getReqs()) {
            String id = indieReq.getId();
            if (addedReqIds.contains(id)) {
                continue;
            }
            if(indieReq.getModuleNbr() != indieModule.getModuleNbr()) {
                continue;
            }
            reqViewsTag.addRequirement(indieModule.getModuleNbr(), id);
            addedReqIds.add(id);
        }
    }
    
    

    public static void removeRequirementViews(RequirementsViewsTag reqViewsTag,
        IndieModule indieModule) {
        if (reqViewsTag == null || indieModule == null) {
            return;
        }
        Iterator<String> iter = reqViewsTag.getViewsMap().keySet().iterator();
        while (iter.hasNext()) {
            // View keys carry the module number before any '@', so keys such as "3" or "3@..." are
            // removed for module 3.
            int moduleNbr = TagUtils.unserializeModuleNbr(iter.next());
            if (moduleNbr == indieModule.getModuleNbr()) {
                iter.remove();
            }
        }
    }

    public static void removeRequirementViews(TestonaObject testonaObj, IndieModule indieModule) {
        removeRequirementViews(
            testonaObj.getTag(RequirementsViewsTag.class), indieModule);
    }
    
    // Returns a map of the linked gsts for all requirements given in the parameter.
    public static Map<IndieRequirement, Collection<GlobalSuperType>> getLinkedGsts(
        TestonaObject testonaObj, List<IndieRequirement> indieRequirements) {
        
        if (testonaObj == null) {
            return Collections.emptyMap();
        }
        Map<String, IndieRequirement> indieReqs = new HashMap<>();
        Map<IndieRequirement, Collection<GlobalSuperType>> linkedGstsMap = new HashMap<>();
        
        // Every requested requirement gets an entry, so requirements with no links map to an empty
        // list. If two requirements share a full id, only the later one is matched and the earlier
        // keeps an empty list.
        for (IndieRequirement indieReq : indieRequirements) {
            indieReqs.put(TagUtils.getFullId(indieReq), indieReq);
            linkedGstsMap.put(indieReq, new LinkedList<>());
        }
        
        TreeIterator iterator = testonaObj.eAllContents();
        while (iterator.hasNext()) {
            EObject eObj = (EObject) iterator.next();
            if (!(eObj instanceof GlobalSuperType)) {
                continue;
            }
            RequirementTag reqTag = ((GlobalSuperType) eObj).getTag(RequirementTag.class);
            if (reqTag == null) {
                continue;
            }
            // Links are matched by exact full id. Links stored as entry URIs are therefore never
            // counted for a requirement.
            for (String fullId : reqTag.getIds()) {
                IndieRequirement indieReq = indieReqs.get(fullId);
                if (indieReq == null) {
                    continue;
                }
                Collection<GlobalSuperType> linkedGsts = linkedGstsMap.get(indieReq);
                if (linkedGsts == null) {
                    continue;
                }
                linkedGsts.add((GlobalSuperType) eObj);
            }
        }
        return linkedGstsMap;
    }
    
    /**
     * use this method only, if tableEntry == ((TableEntryPair)object).getTableEntry()
     * and if ((TableEntryPair)object).getOfflineEntry() instanceof IndieRequirement.
     */
    public static IndieRequirement updateRequirement(TestonaObject testonaObj,
        IndieRequirement indieReq, ITableEntryAdapter tableEntry) {
        // Four cases. Both null returns null. A missing or soft-deleted entry removes the cached
        // requirement and its links. A missing requirement caches a new one. Otherwise the
        // existing requirement is refreshed in place.
        if (indieReq == null && tableEntry == null) {
            return null;
        }
        if (tableEntry == null || tableEntry instanceof ISoftDeletableAdapter && ((ISoftDeletableAdapter) tableEntry).isDeleted()) {
            // The removed requirement is still returned so callers can see what was dropped. If
            // indieReq is null here, nothing is removed and null is returned.
            removeRequirement(testonaObj, indieReq);
            return indieReq;
        }
        if (indieReq == null) {
            return addRequirement(testonaObj, tableEntry);
        }
        updateValues(indieReq, tableEntry);
        return indieReq;
    }

    public static void updateValues(IndieRequirement indieReq, ITableEntryAdapter tableEntry) {
        // Skips the update when the stored value already matches the provider's current value, so
        // the stored hash stays unchanged.
        if (equals(tableEntry, indieReq)) {
            return;
        }
        String value = getValue(tableEntry);
        // A provider that yields no value leaves the marker "<error>" and hash -1, so the failure
        // stays visible on the requirement.
        if (value == null) {
            indieReq.setValue("<error>");
            indieReq.setHashCode(-1);
            return;
        }
        indieReq.setValue(value);
        indieReq.setHashCode(getHash(tableEntry));
    }

    public static String getValue(ITableEntryAdapter tableEntry) {
        return TagValueProviderMgr.INSTANCE.getValue(tableEntry);
    }

    private static int getHash(ITableEntryAdapter tableEntry) {
        return HashBuilderUtil.getHash(tableEntry);
    }
    
    public static void transmitRequirements(final Iterable<? extends TestItem> testItems) {
        // Only atomic test items are processed. Each one copies the requirement tags found on its
        // marks' class references and on all their ancestors.
        Iterable<? extends TestItemAtomic> atomicTestItems = ModelHelper.getAllAtomicTestItems(testItems);
        for (TestItem ti : atomicTestItems) {
            TestItemAtomic testItem = (TestItemAtomic)ti;
            RequirementTag testItemReqTag = null;
            for (Iterator<Mark> iterMarks = testItem.getMarks().iterator(); iterMarks.hasNext();) {
                Object classRef = iterMarks.next().getClassRef();
                while (classRef != null) {
                    RequirementTag reqTag = (RequirementTag)((TreeItem)classRef).getTagByType("Requirement");
                    if (reqTag != null) {
                        // The test item's tag is looked up, or created and attached, only once a
                        // source tag is found. Items without linked classes therefore gain no
                        // empty tag.
                        if (testItemReqTag == null) {
                            testItemReqTag = (RequirementTag)testItem.getTagByType("Requirement");
                            if (testItemReqTag == null) {
                                testItemReqTag = new RequirementTagImpl();
                                testItem.addTag(testItemReqTag);
                            }
                        }
                        testItemReqTag.merge(reqTag);
                    }
                    classRef = ((TreeItem)classRef).getParent();
                }
            }
        }
    }
    
    /**
     * Mirrors transmitRequirements without changing anything. It reports true as soon as a source
     * tag exists and the test item has no tag, or its tag does not contain that source tag. Unlike
     * transmitRequirements, it examines only the TestItemAtomic instances in the given iterable
     * directly.
     */
    public static boolean hasTransmitableItems(final Iterable<? extends TestItem> testItems) {
        for (TestItem ti : testItems) {
            if (!(ti instanceof TestItemAtomic)) {
                continue;
            }
            TestItemAtomic testItem = (TestItemAtomic)ti;
            RequirementTag testItemReqTag = null;
            for (Iterator<Mark> iterMarks = testItem.getMarks().iterator(); iterMarks.hasNext();) {
                Object classRef = iterMarks.next().getClassRef();
                while (classRef != null) {
                    RequirementTag reqTag = (RequirementTag)((TreeItem)classRef).getTagByType("Requirement");
                    if (reqTag != null) {
                        if (testItemReqTag == null) {
                            testItemReqTag = (RequirementTag)testItem.getTagByType("Requirement");
                            if (testItemReqTag == null) {
                                return true;
                            }
                        }
                        if (!testItemReqTag.contains(reqTag)) {
                            return true;
                        }
                    }
                    classRef = ((TreeItem)classRef).getParent();
                }
            }
        }
        return false;
    }

    public static boolean equals(ITableEntryAdapter tableEntry, IndieRequirement indieReq) {
        // The value compared is the one from getValue_2. Null on either side counts as different,
        // so updateValues goes on to refresh the requirement.
        String indieReqValue = indieReq.getValue_2();
        if (indieReqValue == null) {
            return false;
        }
        String tableEntryValue = getValue(tableEntry);
        if (tableEntryValue == null) {
            return false;
        }
        if (!indieReqValue.equals(tableEntryValue)) {
            return false;
        }
        return true;
    }

}
