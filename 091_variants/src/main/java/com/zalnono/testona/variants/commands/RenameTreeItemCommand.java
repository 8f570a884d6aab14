/*
 * Recording command that rewrites a tree item's display name to show its parameter value for a
 * given variant. The base name is the text before ":=", or the whole name if there is no ":=". The
 * value and unit come from the item's Parameter tag: a merged tag is parsed from its key and value
 * strings, while an unmerged tag is queried directly. The variant name "Generic" is looked up as
 * "Default". If a value is found, the name becomes base + ":= " + value + trimmed unit; otherwise
 * it is reset to the base name.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.variants.variant.tag.ParameterTag;

import java.util.Map;

import org.eclipse.emf.transaction.RecordingCommand;

public class RenameTreeItemCommand extends RecordingCommand
{

    private TreeItem treeItem;
    private String variantName;
    private String value;
    private String unit;
    private String newName;
    private String defaultName;
    private ParameterTag pTag;
    /**
     * Position of the variant within a key's list, used to pick the value at the same position.
     */
    private int i;
    private final String DELIMITER = ":=";
    private final String GENERIC = "Generic";
    private final String DEFAULT = "Default";

    public RenameTreeItemCommand(ITestonaEditor editor, String variantName, TreeItem treeItem)
    {
        super(editor.getEditingDomain(), "Rename TreeItem");
        this.treeItem = treeItem;
        this.variantName = variantName;
        newName = null;
        defaultName = null;
        value = null;
        unit = null;
    }

    @Override
    protected void doExecute()
    {

        // Precondition: the item has a Parameter tag, because pTag is used without a null check.
        pTag = (ParameterTag) treeItem.getTagByType("Parameter");

        // ##################
        // # RENAME TREEIEM #
        // ##################

        if (treeItem.getName().contains(DELIMITER))
            defaultName = treeItem.getName().substring(0, treeItem.getName().indexOf(DELIMITER));
        else defaultName = treeItem.getName();

        // 1. get value string for variant

        if (variantName.equals(GENERIC)) variantName = DEFAULT;

        if (pTag.isMerged())
        {
            for (Map.Entry<String, String> e : pTag.getContent())
            {
                // Example: key "p|A;B" and value "cm|1;2" with variant B gives keys ["A","B"], so
                // i becomes 1, unit is "cm" and value is "2".
                String[] keys = e.getKey().split("\\|");
                // A key without "|" yields no variant names, so that entry is skipped.
                keys = keys.length > 1 ? keys[1].split(";") : new String[0];
                i = 0;

                for (String variant : keys)
                {
                    if (variant.equals(variantName))
                    {
                        String[] values = e.getValue().split("\\|");
                        unit = values[0];
                        // The limit of -1 keeps trailing empty values, so that for example "1;"
                        // gives ["1",""] and the positions still line up with the keys.
                        values = values[1].split(";", -1);
                        value = values[i];
                        break;
                    }
                    else i++;
                }
                // Stops at the first entry that provides a value for the variant.
                if (value != null) break;
            }
        }
        else
        {
            value = pTag.getParameterValue(variantName);
            unit = pTag.getUnit();
        }

        // 2. update value string for active variant
        if (value != null)
        {
            // Example: base "Speed", value "50" and unit " km/h" give "Speed:= 50km/h".
            if (unit != null) newName = defaultName.concat(new StringBuilder(DELIMITER + " ")
                    .append(value).append(unit.trim()).toString());
            else newName = defaultName.concat(new StringBuilder(DELIMITER + " ").append(value)
                    .toString());
        }

        // With no value for the variant, any earlier ":=" suffix is removed by falling back to the
        // base name.
        if (newName == null) treeItem.setName(defaultName);
        else treeItem.setName(newName);
    }

}
