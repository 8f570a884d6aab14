/*
 * Checks what three content providers hand to the table and entry pickers. The fakes are built
 * from interface types, each followed by method names and the answers given for them.
 * FavoritesContentProvider is asked for a database's favorites and for a favorite's children and
 * parent. TablesContentProvider is asked for a list of tables, a table's root entries and the
 * parents of entries. EntryContentProvider is asked for a table's entries, leaving out deleted
 * ones unless its constructor flag is true. Each test builds its fake graph first and then only
 * queries a fresh provider, so the tests share no state.
 */
package com.zalnono.shared.database.ui.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.ui.Fake;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * What the table and entry pickers offer: the favorites of a source, the tables opened together
 * with their entries, and the entries of one table without the deleted ones.
 */
class PickerContentProvidersTest {

	@Test
	void favoritesOpenTheirContainersButNotTheirTables() {
		// specs is both a child of the folder and a favorite of its own, so the same table is
		// reached two ways.
		final ITableAdapter specs = Fake.of(ITableAdapter.class, "getName", "Specs");
		final IContainerAdapter folder = Fake.of(IContainerAdapter.class, "getChildren", Arrays.asList(specs));
		final IFavoriteAdapter folderFavorite = Fake.of(IFavoriteAdapter.class, "getDatabaseItem", folder);
		final IFavoriteAdapter tableFavorite = Fake.of(IFavoriteAdapter.class, "getDatabaseItem", specs);
		final IDatabaseAdapter database = Fake.of(IDatabaseAdapter.class,
				"getFavorites", Arrays.asList(folderFavorite, tableFavorite),
				"getChildren", Arrays.asList(folder));
		final IFavoriteAdapter withDatabase = Fake.of(IFavoriteAdapter.class, "getDatabase", database);

		final FavoritesContentProvider provider = new FavoritesContentProvider();
		// The elements of a database are its favorites in getFavorites order, not its children.
		assertArrayEquals(new Object[] { folderFavorite, tableFavorite }, provider.getElements(database));
		// A container favorite expands to the children of its item, here the one table.
		assertArrayEquals(new Object[] { specs }, provider.getChildren(folderFavorite));
		// A table favorite is a leaf, even though the same table appears under the folder.
		assertFalse(provider.hasChildren(tableFavorite));
		// The parent of a favorite is the database its getDatabase returns.
		assertSame(database, provider.getParent(withDatabase));
	}

	@Test
	void tablesShowTheirEntriesAndRootEntriesBelongToTheirTable() {
		final ITableAdapter table = Fake.of(ITableAdapter.class);
		final ITableEntryAdapter child = Fake.of(ITableEntryAdapter.class);
		// root is given a table and one child entry but no getParent answer, and its parent is
		// expected to be its table; nested's parent is expected to be root even though nested also
		// has a table.
		final ITableEntryAdapter root = Fake.of(ITableEntryAdapter.class, "getTable", table,
				"getEntries", Arrays.asList(child));
		final ITableEntryAdapter nested = Fake.of(ITableEntryAdapter.class, "getParent", root, "getTable", table);
		final ITableAdapter withEntries = Fake.of(ITableAdapter.class, "getEntries", Arrays.asList(root));

		final TablesContentProvider provider = new TablesContentProvider();
		// A list input gives its tables as they are, in list order.
		assertArrayEquals(new Object[] { table, withEntries }, provider.getElements(Arrays.asList(table, withEntries)));
		// A single table input gives that table's entries.
		assertArrayEquals(new Object[] { root }, provider.getElements(withEntries));
		assertArrayEquals(new Object[] { child }, provider.getChildren(root));
		assertSame(table, provider.getParent(root));
		assertSame(root, provider.getParent(nested));
	}

	@Test
	void deletedEntriesAreNotOfferedForPicking() {
		final ITableEntryAdapter kept = Fake.of(ITableEntryAdapter.class);
		// deleted implements both the entry and the soft-deletable interface, so the provider can
		// ask isDeleted; it is typed Object because it is built from two interfaces.
		final Object deleted = Fake.of(new Class<?>[] { ITableEntryAdapter.class, ISoftDeletableAdapter.class },
				"isDeleted", true, "getEntries", Collections.emptyList());
		final ITableAdapter table = Fake.of(ITableAdapter.class, "getEntries", Arrays.asList(kept, deleted));

		final EntryContentProvider provider = new EntryContentProvider();
		// inputChanged is called before getElements, as a viewer would on setInput; the viewer and
		// old input are null here.
		provider.inputChanged(null, null, table);
		assertArrayEquals(new Object[] { kept }, provider.getElements(table));
		// With the constructor flag true, deleted entries are kept, so both kept and deleted come
		// back as children.
		assertEquals(2, new EntryContentProvider(true).getChildren(table).length, "shown when asked for");
	}
}
