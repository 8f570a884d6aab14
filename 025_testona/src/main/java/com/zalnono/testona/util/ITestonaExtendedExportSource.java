package com.zalnono.testona.util;

import java.util.List;

/**
 * Interface to adapt an element to an ExportSource.
 */
public interface ITestonaExtendedExportSource extends ITestonaExportSource {
    /**
     * Converts the source element to an html table row string.
     *
     * @return html table row tr.
     */
    @Override
    public String getStringRepresentation();

    /**
     * List with all elements that define the tag structure for the source.<br>
     * If your Extended Source is based on a TestItem ({@link EObject}), add all parent structural folders by their id of the tag as list item.<br>
     * Add the root structure as last list element.
     *
     * @return A list of all structural elements, without the element itself, starting with the parent item.
     */
    public List<?> getTagStructure();

    /**
     * Title of this ExtendedSource from the Object this ExportSource was generated from.<br>
     * E.g. test item label, etc.
     *
     * @return the title
     */
    public String getTitle();
}
//end of interface
