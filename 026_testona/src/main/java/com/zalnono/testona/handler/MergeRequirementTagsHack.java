/*
 * Merges two tags through their serialized string maps and loads the merged map back into oldTag.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.Tag;

import java.util.Map;

public class MergeRequirementTagsHack {

    public static void merge(final Tag oldTag, final Tag newTag) {

        final Map<String, String> mapOld = oldTag.serialize();
        final Map<String, String> mapNew = newTag.serialize();

        // If the old map is null, nothing is added, and oldTag simply takes newTag's values.
        if (mapOld != null) {
            for (final Map.Entry<String, String> entry : mapOld.entrySet()) {
                final String newValue = mapNew.get(entry.getKey());
                if (newValue == null) {
                    mapNew.put(entry.getKey(), entry.getValue());
                    continue;
                }
                // A key present in both maps gets the new value followed by the old one: new "b"
                // with old "a" gives "ba". Keys found only in the old map are copied over as they
                // are.
                mapNew.put(entry.getKey(), newValue + entry.getValue());
            }
        }

        oldTag.unserialize(mapNew);
    }
}
