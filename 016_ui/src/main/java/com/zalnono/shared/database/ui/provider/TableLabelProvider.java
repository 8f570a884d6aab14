package com.zalnono.shared.database.ui.provider;

/***
 * Label provider for database items.
 *
 * @deprecated Use instead {@see StandardTableLabelProvider} or
 * {@see DatabaseLabelProvider} to correctly handle all types
 */
@Deprecated
public class TableLabelProvider extends DatabaseLabelProvider {
}
