package com.zalnono.testona.util;

import java.util.HashMap;

/**
 * Interface to force serialization of relation map for user data to save or ignore unused entries.
 */
public interface SerializeValidContentOnly {
    /**
     * Create list of valid identifier pointing to a valid label in the values of the map.<br>
     * The keys of the map represent the keys to identifiers in the <b>attrmap</b> entry, that point to some string as its value.<br>
     * The values of the map represent the keys that point to this value.<br>
     * In other words it is the reverse list of the attrmap list for human redability.
     *
     * If a user data entry in the attrmap list, does not have an entry in this map it is going to be deleted.
     *
     * @return map of keys in attrmap entry that point to a valid label.
     */
    HashMap<String, String> serializeValidContentOnly();
}
//end of interface
