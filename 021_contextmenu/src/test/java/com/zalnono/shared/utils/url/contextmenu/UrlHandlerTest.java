/*
 * Checks the static helpers of the copy and open URL handlers on structured selections that mix
 * IURLProvider items with other objects. Items are lambdas that return a fixed URL, and BROKEN
 * throws from its URL call, so each helper's handling of failing and foreign elements can be seen.
 * The clipboard test needs a display. The open test needs URL_OPENED to name the file where the
 * opened URL is noted.
 */
package com.zalnono.shared.utils.url.contextmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

import com.zalnono.meran.utils.urlprovider.IURLProvider;

/**
 * The URLs of the selected items, as the context menu commands use them.
 */
class UrlHandlerTest {

    private static IURLProvider<Exception> item(final String url) {
        return () -> url;
    }

    /**
     * Its URL call always throws; the handlers are expected to skip it rather than fail.
     */
    private static final IURLProvider<Exception> BROKEN = () -> {
        throw new Exception("connection lost");
    };

    @Test
    @EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
    void copiesTheUrlsOfTheSelectedItemsToTheClipboard() {
        final Display display = Display.getDefault();
        // The string and BROKEN give no URL, so only the two item URLs are copied.
        final IStructuredSelection selection = new StructuredSelection(
                Arrays.asList(item("https://host/req/1"), "not an item", BROKEN, item("https://host/req/2")));

        CopyUrlHandler.copyURLToClipboard(selection);

        final Clipboard clipboard = new Clipboard(display);
        try {
            // URLs are joined with the platform line separator in selection order, with no
            // trailing separator.
            assertEquals("https://host/req/1" + System.lineSeparator() + "https://host/req/2",
                    clipboard.getContents(TextTransfer.getInstance()));
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Open URL hands the first selected item's URL to Windows' rundll32: here the stand-in in stubs/rundll32, which
     * passes it on to the desktop's opener (the test's src/test/bin/xdg-open, which notes it).
     */
    @Test
    @EnabledIfEnvironmentVariable(named = "URL_OPENED", matches = ".+")
    void opensTheFirstSelectedItemsUrlThroughRundll32() throws Exception {
        final Path opened = Path.of(System.getenv("URL_OPENED"));
        // Deleting first keeps a file left from an earlier run from ending the wait.
        Files.deleteIfExists(opened);

        // Only the first item's URL is expected to be opened, so req/3 must not appear.
        OpenUrlHandler.openURL(new StructuredSelection(Arrays.asList(item("https://host/req/2"), item("https://host/req/3"))));

        // The opener runs in another process, so the loop polls up to 200 times at 50 ms, about 10
        // seconds, until the file has content.
        for (int i = 0; i < 200 && !(Files.exists(opened) && Files.size(opened) > 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("https://host/req/2"), Files.readAllLines(opened));
    }

    @Test
    void commandsAreAllowedOnlyForItemsThatGiveAUrl() {
        final IStructuredSelection two = new StructuredSelection(Arrays.asList(item(""), item("https://host/req/2")));

        // An empty URL counts as none: copy is allowed because one item has a URL, open is refused
        // for this pair, and open is also refused for a lone item with an empty URL.
        assertTrue(CopyUrlHandler.isCopyURLAlowed(two));
        assertFalse(OpenUrlHandler.isOpenURLAllowed(two));
        assertTrue(OpenUrlHandler.isOpenURLAllowed(new StructuredSelection(item("https://host/req/2"))));
        assertFalse(OpenUrlHandler.isOpenURLAllowed(new StructuredSelection(item(""))));
        // A selection of only BROKEN and text gives no URL at all, so copy is not allowed.
        assertFalse(CopyUrlHandler.isCopyURLAlowed(new StructuredSelection(Arrays.asList(BROKEN, "text"))));
    }
}
