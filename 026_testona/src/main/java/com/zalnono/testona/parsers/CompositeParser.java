package com.zalnono.testona.parsers;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;

/**
 * Implementation of the parser that delegates to specific wrapped parsers.
 */
public class CompositeParser implements IParser
{
    /**
     * Drives everything the label shows: print text, edit text and which events refresh it.
     */
    private final IParser reader;

    /**
     * Drives everything that changes the model: validation, the parse command and completion. It
     * must accept the text that reader's getEditString produces.
     */
    private final IParser writer;

    /**
     * Create a new instance.
     * 
     * @param reader
     *            the parser used to read information from semantic entities
     * @param writer
     *            the parser used to edit and change semantic entities.
     */
    public CompositeParser( IParser reader, IParser writer )
    {
        // Neither parser is checked for null, and every method dereferences one of them, so both
        // must be non-null.
        this.reader = reader;
        this.writer = writer;
    }

    /*
     * @see
     * org.eclipse.gmf.runtime.common.ui.services.parser.IParser#isAffectingEvent
     * (java.lang.Object, int)
     */
    public boolean isAffectingEvent( Object event, int eventType )
    {
        // Refresh follows the reader because the reader decides what the label displays.
        return reader.isAffectingEvent( event, eventType );
    }

    /*
     * @see
     * org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getPrintString
     * (org.eclipse.core.runtime.IAdaptable, int)
     */
    public String getPrintString( IAdaptable element, int flags )
    {
        return reader.getPrintString( element, flags );
    }

    /*
     * @see
     * org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getEditString
     * (org.eclipse.core.runtime.IAdaptable, int)
     */
    public String getEditString( IAdaptable element, int flags )
    {
        // The text offered for editing comes from the reader, while the writer validates and
        // applies it.
        return reader.getEditString( element, flags );
    }

    /*
     * @see
     * org.eclipse.gmf.runtime.common.ui.services.parser.IParser#isValidEditString
     * (org.eclipse.core.runtime.IAdaptable, java.lang.String)
     */
    public IParserEditStatus isValidEditString( IAdaptable element, String editString )
    {
        return writer.isValidEditString( element, editString );
    }

    /*
     * @see
     * org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getParseCommand
     * (org.eclipse.core.runtime.IAdaptable, java.lang.String, int)
     */
    public ICommand getParseCommand( IAdaptable element, String newString, int flags )
    {
        return writer.getParseCommand( element, newString, flags );
    }

    /*
     * @see
     * org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getCompletionProcessor
     * (org.eclipse.core.runtime.IAdaptable)
     */
    public IContentAssistProcessor getCompletionProcessor( IAdaptable element )
    {
        // Completion belongs to the writer because it assists with text the writer will parse.
        return writer.getCompletionProcessor( element );
    }
}
