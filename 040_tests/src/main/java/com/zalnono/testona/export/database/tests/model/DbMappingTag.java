package com.zalnono.testona.export.database.tests.model;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;

/**
 * Holds one DbMappingState per database connection id, stored as XML strings keyed by that id.
 */
public class DbMappingTag extends TagImpl implements Tag {

    /**
     * The type of the tag.
     */
    public static final String TAG_TYPE = "DbMappingTag";

    /**
     * A key for an attribute that holds a {@link DbMappingState}.
     */
    public static final String ATTRIBUTE_MAPPING_KEY = "DbMapping";

    /* The mapping states per database */
    private HashMap<String, DbMappingState> dbMappings;

    /**
     * Creates a new DB Mapping Tag
     */
    public DbMappingTag() {
        initPermissions();

        dbMappings = new HashMap<>();
    }

    private void initPermissions() {
        // The tag may only be placed on a TestonaObject; every other target is forbidden.
        getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
        getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
    }

    /**
     * Returns a Mapping State for the entered db connection id.
     * 
     * @param dbConnectionId
     * @return the mapping state, or null if none is set
     */
    public DbMappingState getMappingState(String dbConnectionId) {
        return dbMappings.get(dbConnectionId);
    }

    /**
     * Sets a mapping state for a specified database.
     * 
     * @param attributeMappingState
     * @param dbConnectionId
     */
    public void setMappingState(DbMappingState attributeMappingState, String dbConnectionId) {
        // A null state may be stored here; serialize leaves it out, as it does empty ones.
        dbMappings.put(dbConnectionId, attributeMappingState);
    }

    @Override
    public Map<String, String> serialize() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, DbMappingState> entry : dbMappings.entrySet()) {
            StringWriter writer = new StringWriter();
            DbMappingState mappingState = entry.getValue();

            // Null or empty states are not written, so they are absent after a reload.
            if (mappingState == null || mappingState.isEmpty()) {
                continue;
            }

            try {
                JAXB.marshal(mappingState, writer);
            } catch (DataBindingException ex) {
                Logger.error(ex);
                // A state that fails to marshal is logged and skipped, and the others are still
                // written to the returned map.
                continue;
            }
            map.put(entry.getKey(), writer.toString());
        }
        return map;
    }

    @Override
    public Tag unserialize(Map<String, String> content) {
        // Adds to the current states instead of replacing them; a key that is already present is
        // overwritten.
        for (Map.Entry<String, String> entry : content.entrySet()) {

            StringReader reader = new StringReader(entry.getValue());
            DbMappingState mappingState;
            try {
                mappingState = JAXB.unmarshal(reader, DbMappingState.class);
            } catch (DataBindingException ex) {
                Logger.error(ex);
                // An entry that does not parse is logged and skipped, and the others still load.
                continue;
            }

            dbMappings.put(entry.getKey(), mappingState);
        }
        return this;
    }

    @Override
    public boolean isExtendable() {
        return false;
    }

    @Override
    public boolean showInContextMenu() {
        return false;
    }

    @Override
    public boolean showInTagManagerGui() {
        return false;
    }

    @Override
    public String getTagType() {
        return TAG_TYPE;
    }

}
