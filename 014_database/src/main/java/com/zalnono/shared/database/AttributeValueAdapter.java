/*
 * Wraps one attribute value together with its AttributeAdapterType and, optionally, the
 * AttributeAdapter it belongs to. The typed getters read the value back by its exact class and
 * return null on any mismatch rather than converting. setValue checks a new value against the type
 * through validateType and throws ClassCastException when they disagree, while a value given to a
 * constructor is stored without that check. getValue with a converter id renders the value as flat
 * text or escaped HTML.
 */
package com.zalnono.shared.database;

import java.util.Date;
import java.util.List;

public class AttributeValueAdapter {

    private Object value;
    /**
     * A null type turns off checking in setValue and plain escaping in the HTML rendering.
     */
    private AttributeAdapter.AttributeAdapterType type;
    private AttributeAdapter attribute;

    public AttributeValueAdapter(final Object value,
                                 final AttributeAdapter.AttributeAdapterType type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Copies the type from the attribute at construction, so later changes to the attribute's type
     * are not seen here.
     */
    public AttributeValueAdapter(final Object value, final AttributeAdapter attribute) {

        this.value = value;
        this.attribute = attribute;
        this.type = attribute.getType();
    }

    public AttributeValueAdapter(final Object value) {
        this.value = value;
        this.type = null;
    }

    public AttributeAdapter.AttributeAdapterType getType() {
        return this.type;
    }

    public AttributeAdapter getAttribute() {
        return this.attribute;
    }

    /**
     * The current value is not checked again against the new type.
     */
    public void setType(final AttributeAdapter.AttributeAdapterType type) {
        this.type = type;
    }

    public void setValue(final Object value) {
        if (this.validateType(value)) {
            this.value = value;
        } else {
            // Only reached when both the value and the type are non-null, so calling getClass here
            // cannot meet a null.
            throw new ClassCastException("Can't change AttributeValue. Type of new Value is"
                    + value.getClass().getName() + " but attribute type is" + this.type.toString());
        }
    }

    /**
     * Only null, the empty string and an empty List count as empty. A string of spaces or a zero
     * number is not empty.
     */
    public boolean isEmpty() {
        if (this.value instanceof String) {
            return this.value.equals("");
        } else if (this.value instanceof List) {
            return ((List) this.value).isEmpty();
        } else if (this.value == null) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean getBoolean() {

        if (this.value == null) {
            return null;
        }
        if (this.value instanceof Boolean) {
            return ((Boolean) this.value);
        } else {
            return null;
        }
    }

    public Integer getInteger() {
        if (this.value == null) {
            return null;
        }
        // The match is by exact class, so an Integer value gives a number here but null from
        // getLong, and a Long value gives null here.
        if (this.value instanceof Integer) {
            return ((Integer) this.value).intValue();
        } else {
            return null;
        }
    }

    public Long getLong() {
        if (this.value == null) {
            return null;
        }
        if (this.value instanceof Long) {
            return ((Long) this.value).longValue();
        } else {
            return null;
        }
    }

    public Double getDouble() {
        if (this.value == null) {
            return null;
        }
        if (this.value instanceof Double) {
            return ((Double) this.value).doubleValue();
        } else {
            return null;
        }
    }

    public Float getFloat() {
        if (this.value == null) {
            return null;
        }
        if (this.value instanceof Float) {
            return ((Float) this.value).floatValue();
        } else {
            return null;
        }
    }

    /**
     * Unlike the other getters, this never returns null: null becomes "" and any other value its
     * toString.
     */
    public String getString() {
        if (this.value == null) {
            return "";
        }

        return this.value.toString();
    }

    public Object getValue() {
        return this.value;
    }

    public Date getDate() {

        if (this.value == null) {
            return null;
        }

        if (this.value instanceof Date) {
            return (Date) this.value;
        } else {
            return null;
        }

    }

    private boolean validateType(final Object value) {

        // A null value, or a value with no type, always passes.
        if ((value != null) && (this.type != null)) {
            Boolean result = false;

            // The check uses the exact case, not isA. A LONG type rejects an Integer, and
            // RICH_TEXT, RICHTEXT_WITH_OLE, STRING and SINGLEENUM all take a String.
            switch (this.type) {

                case BOOLEAN:
                    if (value instanceof Boolean) {
                        result = true;
                    }
                    break;

                case LONG:
                    if (value instanceof Long) {
                        result = true;
                    }
                    break;

                case INTEGER:
                    if (value instanceof Integer) {
                        result = true;
                    }
                    break;

                case DOUBLE:
                    if (value instanceof Double) {
                        result = true;
                    }
                    break;

                case FLOAT:
                    if (value instanceof Float) {
                        result = true;
                    }
                    break;

                case RICH_TEXT:
                case RICHTEXT_WITH_OLE:
                case STRING:
                case SINGLEENUM:
                    if (value instanceof String) {
                        result = true;
                    }
                    break;

                case DATE:
                    if (value instanceof Date) {
                        result = true;

                    }
                    break;

                case MULTIENUM:
                    if (value instanceof List) {
                        result = true;
                    }
                    break;
                case UNKNOWN:
                    // Always valid for now
                    result = true;
                    break;
                // NUMBER, HTML, BLOB, IMAGE, ENUM, COMPOSED and FILEPATH land here, so setValue
                // rejects any non-null value for them.
                default:
                    break;

            }
            return result;

        } else {
            return true;
        }
    }

    @Deprecated
    public Object getValue(final String converterId) {

        // A null id, or any id other than "html" and "flat", returns the raw value.
        if (converterId == null) {
            return this.value;
        }

        switch (converterId) {
            case "html":
                return this.getHtmlValue();
            case "flat":
                return this.getFlatValue();
            default:
                return this.value;
        }
    }

    private Object getFlatValue() {
        if (this.value == null) {
            return "";
        }
        // Replaces only \n characters, so "a\r\nb" becomes "a\r b".
        return this.value.toString().replaceAll("\n", " ");
    }

    private Object getHtmlValue() {

        if (this.value == null) {
            return "";
        }

        // Without a type, the value is escaped as plain text.
        if (this.type == null) {
            return AttributeValueAdapter.escapeHtml(this.value.toString());
        }

        switch (this.type) {
            case FILEPATH:
                return this.getHtmlValueFromFilePath();

            default:
                return AttributeValueAdapter.escapeHtml(this.value.toString());
        }
    }

    private Object getHtmlValueFromFilePath() {
        final StringBuilder sb = new StringBuilder();

        sb.append("<img src=\"file:///");
        sb.append(AttributeValueAdapter.escapeHtml(this.value.toString()));
        sb.append("\" />");

        return sb.toString();
    }

    /**
     * Escapes < > " ' & and /, and turns each newline into a <br /> tag. Example: "a<b\nc" becomes
     * "a&lt;b<br />c". Throws NullPointerException on null.
     */
    public static String escapeHtml(final String string) {
        // Works one character at a time, so each character that needs escaping is replaced on its
        // own and every other character is copied unchanged.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#x27;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '/':
                    sb.append("&#x2F;");
                    break;
                case '\n':
                    sb.append("<br />");
                    break;
                default: {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }
}
