/*
 * Describes one database column independently of the backend: its id, display title, a category
 * from the nested type enum, table and entry flags, visibility, write permission, size limits,
 * default value and nullability. The enum forms a single-parent hierarchy through superType, and
 * isA walks it so callers can test broad categories. The public constructors chain down to the
 * twelve-argument one, each filling defaults for what it leaves out. The protected constructor
 * sets only title and id and leaves the rest for a subclass to assign. The only public mutator is
 * setSize.
 */
package com.zalnono.shared.database;

/**
 * An {@link AttributeAdapter} is a representation of a ColumnField in a
 * database. Each {@link AttributeAdapter} stores the column's name, so if a
 * database does not allow this, final {@link AttributeAdapter} need to be
 * overwritten in this aspect. {@link AttributeAdapter} also specifies the
 * column's properties, whether it's a table attribute, an entry attribute or
 * sth. else. Additionally {@link AttributeAdapter} stores information like, if
 * you can write to this attribute, or if it's hidden.
 */
public class AttributeAdapter {

    /**
     * All possible types the user can see.
     */
    public static enum AttributeAdapterType {
        /**
         * Constants declared without an argument are roots of the hierarchy; the others name their
         * direct parent, which must be declared earlier in the list.
         */
        BOOLEAN,
        NUMBER,
        LONG(NUMBER),
        INTEGER(LONG),
        DOUBLE(NUMBER),
        FLOAT(DOUBLE),
        STRING,
        RICH_TEXT,
        RICHTEXT_WITH_OLE(RICH_TEXT),
        HTML,
        BLOB,
        IMAGE(BLOB),
        DATE,
        ENUM,
        SINGLEENUM(ENUM),
        MULTIENUM(ENUM),
        COMPOSED,
        FILEPATH,
        /**
         * NEVER USE THIS TYPE!!!
         */
        UNKNOWN;

        /**
         * Null for root types, which ends the walk in isA.
         */
        private final AttributeAdapterType superType;

        AttributeAdapterType() {
            this(null);
        }

        AttributeAdapterType(AttributeAdapterType superType) {
            this.superType = superType;
        }

        /**
         * Checks the type itself, then each ancestor in turn. For example, INTEGER.isA(NUMBER)
         * goes INTEGER to LONG to NUMBER and returns true. FLOAT.isA(LONG) goes FLOAT to DOUBLE to
         * NUMBER, reaches a null parent and returns false.
         */
        public boolean isA(final AttributeAdapterType type) {
            if (this == type) {
                return true;
            }
            if (this.superType == null) {
                return false;
            }
            return this.superType.isA(type);
        }
    }

    protected final String title;
    protected final String id;
    protected AttributeAdapterType type;
    protected boolean isTableAttribute;
    protected boolean isTableEntryAttribute;
    protected boolean isHidden;
    protected boolean isSystemAttribute;
    protected boolean canWrite;

    /**
     * This initial false survives only through the protected constructor, because the public
     * constructors all set canBeNull explicitly (true unless given otherwise).
     */
    protected boolean canBeNull = false;
    protected Object defaultValue = null;

    /**
     * The public constructors that take no size store -1 here and 0 decimal places.
     */
    protected int max_chars = -1; // maximal number of chars for a string
    // (like varchar(max_chars))
    protected int max_dec_place = 0; // maximal decimal places (e.g. for
    // double and float)

    protected AttributeAdapter(final String title, final  String id) {
        // The parameter order here is title then id, the reverse of the public constructors. Type
        // stays null and the flags stay false until a subclass sets them.
        this.title = title;
        this.id = id;
    }

    /**
     * All other public constructors end up here. The userAccess argument is stored as canWrite and
     * returned by canWriteDefinition.
     */
    public AttributeAdapter(final String id, final String title, final  AttributeAdapterType type,
                            final boolean isTableAttribute, final boolean isTableEntryAttribute, final boolean isHidden,
                            final boolean userAccess, final int max_chars, final int max_dec_place,
                            final boolean systemAttribute, final Object defaultValue, final boolean canBeNull) {

        this.id = id;
        this.title = title;
        this.type = type;
        this.isTableAttribute = isTableAttribute;
        this.isTableEntryAttribute = isTableEntryAttribute;
        this.isHidden = isHidden;
        this.canWrite = userAccess;
        this.max_chars = max_chars;
        this.max_dec_place = max_dec_place;
        this.isSystemAttribute = systemAttribute;
        this.defaultValue = defaultValue;
        this.canBeNull = canBeNull;
    }

    public AttributeAdapter(final String id, final String title, final  AttributeAdapterType type,
                            final boolean isTableAttribute, final boolean isTableEntryAttribute, final boolean isHidden,
                            final boolean userAccess, final int max_chars, final int max_dec_place,
                            final boolean systemAttribute) {
        // Defaults to no default value and a nullable column.
        this(id, title, type, isTableAttribute, isTableEntryAttribute, isHidden, userAccess, max_chars, max_dec_place,
                systemAttribute, null, true);

    }

    public AttributeAdapter(final String id, final String title, final  AttributeAdapterType type,
                            final boolean isTableAttribute, final boolean isTableEntryAttribute, final boolean isHidden,
                            final boolean userAccess, final int max_chars, final int max_dec_place) {
        // Defaults to a non-system attribute.
        this(id, title, type, isTableAttribute, isTableEntryAttribute, isHidden, userAccess, max_chars, max_dec_place,
                false);

    }

    public AttributeAdapter(final String id, final String title, final  AttributeAdapterType type,
                            final boolean isTableAttribute, final boolean isTableEntryAttribute, final boolean isHidden,
                            final boolean userAccess) {

        // Defaults to -1 max chars and 0 decimal places.
        this(id, title, type, isTableAttribute, isTableEntryAttribute, isHidden, userAccess, -1, 0);
    }

    public AttributeAdapter(final String id, final  AttributeAdapterType type,
                            final boolean isTableAttribute, final boolean isTableEntryAttribute, final boolean isHidden,
                            final boolean userAccess) {

        // Uses the id as the title as well.
        this(id, id, type, isTableAttribute, isTableEntryAttribute, isHidden, userAccess);
    }

    public AttributeAdapter(final String id, final  AttributeAdapterType type,
                            final boolean isTableAttribute, final boolean isTableEntryAttribute, final boolean isHidden,
                            final boolean userAccess, final int max_chars, final int max_dec_places) {

        // Uses the id as the title, with explicit size limits.
        this(id, id, type, isTableAttribute, isTableEntryAttribute, isHidden, userAccess, max_chars, max_dec_places);
    }

    public AttributeAdapter(final String id, final  AttributeAdapterType type,
                            final boolean isTableAttribute, final boolean isTableEntryAttribute) {


        // Uses the id as the title, makes the column visible and writable, and passes no sizes, so
        // max chars is -1.
        this(id, type, isTableAttribute, isTableEntryAttribute, false, true);
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * @deprecated Alias for getId but not recommended to use.
     */
    @Deprecated
    public String getName() {
        return this.getId();
    }

    public String getId() {
        return this.id;
    }

    public AttributeAdapterType getType() {
        return this.type;
    }

    public boolean isTableAttribute() {
        return this.isTableAttribute;
    }

    public boolean isTableEntryAttribute() {
        return this.isTableEntryAttribute;
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public boolean canWriteDefinition() {
        return this.canWrite;
    }

    /**
     * Overwrites both limits together; pass the current value of one to change only the other.
     */
    public void setSize(final int max_chars, final int max_dec_place) {
        this.max_chars = max_chars;
        this.max_dec_place = max_dec_place;
    }

    public int getMaxChars() {
        return this.max_chars;
    }

    public int getMaxDecPlace() {
        return this.max_dec_place;
    }

    public boolean isSystemAttribute() {
        return this.isSystemAttribute;
    }

    public Object getDefault() {
        return defaultValue;
    }

    public boolean isNullable() {
        return this.canBeNull;
    }

    /**
     * @return a readable representation of this database-independent
     * {@link AttributeAdapter}: its title.
     */
    @Override
    public String toString() {
        return this.title;
    }
}
