package com.zalnono.shared.database.wrapper;

import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for mapping attribute types.
 */
public class AttributeWrapper {
    
    /**
     * Unsupported types will be mapped to some others. If implementing classes support more types, this should get
     * extended.
     * 
     * @param unsuportedType
     *            The unsupported type.
     * @return The home made type, or null, if there is no mapping for the type.
     */
    public static AttributeAdapterType wrapUnsuportedAttributeType(
            AttributeAdapterType unsuportedType) {
        // Switching on a null type throws NullPointerException. The two rich text types and the
        // two enum types collapse to STRING, UNKNOWN goes to RICHTEXT_WITH_OLE, and every other
        // type returns null.
        switch (unsuportedType) {
        case RICH_TEXT:
            return AttributeAdapterType.STRING;
        case RICHTEXT_WITH_OLE:
            return AttributeAdapterType.STRING;
        case SINGLEENUM:
            return AttributeAdapterType.STRING;
        case MULTIENUM:
            return AttributeAdapterType.STRING;
        case UNKNOWN:
            return AttributeAdapterType.RICHTEXT_WITH_OLE;
        default:
            return null;
        }
    }

    /**
     * 
     * @param attributeType
     *            The base attribute type.
     * @return All possible attribute types, which could be the result of an conversion to the base type. See the
     *         implementation for details.
     */
    public static List<AttributeAdapterType> possibleTypeAbstraction(AttributeAdapterType attributeType) {
        final List<AttributeAdapterType> result = new ArrayList<AttributeAdapterType>();
        if (attributeType == AttributeAdapterType.COMPOSED)
            return result;
        // The type itself always comes first and RICHTEXT_WITH_OLE second; for RICHTEXT_WITH_OLE
        // the list ends after the type itself.
        result.add(attributeType);
        if (attributeType == AttributeAdapterType.RICHTEXT_WITH_OLE)
            return result;
        result.add(AttributeAdapterType.RICHTEXT_WITH_OLE);
        switch (attributeType) {
        case SINGLEENUM:
            result.add(AttributeAdapterType.MULTIENUM);
            break;
        // INTEGER has no break and continues into the FLOAT case. INTEGER therefore yields
        // INTEGER, RICHTEXT_WITH_OLE, LONG, FLOAT, DOUBLE, RICH_TEXT, STRING, while FLOAT yields
        // FLOAT, RICHTEXT_WITH_OLE, DOUBLE, RICH_TEXT, STRING.
        case INTEGER:
            result.add(AttributeAdapterType.LONG);
            result.add(AttributeAdapterType.FLOAT);
        case FLOAT:
            result.add(AttributeAdapterType.DOUBLE);
            break;
        default:
            break;
        }
        // The text types close the list, and each is skipped when it is the input. STRING gives
        // STRING, RICHTEXT_WITH_OLE, RICH_TEXT, and RICH_TEXT gives RICH_TEXT, RICHTEXT_WITH_OLE.
        if (attributeType != AttributeAdapterType.RICH_TEXT) {
            result.add(AttributeAdapterType.RICH_TEXT);
            if (attributeType != AttributeAdapterType.STRING) {
                result.add(AttributeAdapterType.STRING);
            }
        }

        return result;
    }
    
    /**
     * With data loss allowed, every type except COMPOSED can go to the four text types, and
     * numbers, enums and other types add their own group after them; without data loss, the
     * single-argument overload gives the answer.
     */
    public static List<AttributeAdapterType> possibleTypeAbstraction(AttributeAdapterType type, boolean allowDataLoss) {
        
        if (!allowDataLoss) {
            return possibleTypeAbstraction(type);
        }
        
        final List<AttributeAdapterType> result = new ArrayList<AttributeAdapterType>();

        if (type == AttributeAdapterType.COMPOSED) return result;
        
        result.add(AttributeAdapterType.RICHTEXT_WITH_OLE);
        result.add(AttributeAdapterType.STRING);
        result.add(AttributeAdapterType.RICH_TEXT);
        result.add(AttributeAdapterType.HTML);
        
        // For example, LONG yields RICHTEXT_WITH_OLE, STRING, RICH_TEXT, HTML, LONG, FLOAT,
        // DOUBLE, INTEGER, and SINGLEENUM ends with MULTIENUM, SINGLEENUM.
        switch(type) {
            case LONG:
            case DOUBLE:
            case INTEGER:
            case FLOAT:
                result.add(AttributeAdapterType.LONG);
                result.add(AttributeAdapterType.FLOAT);
                result.add(AttributeAdapterType.DOUBLE);
                result.add(AttributeAdapterType.INTEGER);
                break;
            case SINGLEENUM:
                result.add(AttributeAdapterType.MULTIENUM);
                result.add(AttributeAdapterType.SINGLEENUM);
                break;
            case MULTIENUM:
                result.add(AttributeAdapterType.MULTIENUM);
                break;
            default:
                // The check keeps a text type such as HTML from appearing twice, since it is
                // already among the first four entries.
                if (!result.contains(type)) {
                    result.add(type);
                }
                break;
        }
        
        return result;
    }

}
