/*
 * Supplies the label text and in-place rename behaviour for TestonaClass diagram nodes.
 * getPrintString shows the class name, followed by one line for each of Cost, ErrorProbability and
 * OccurrenceProbability taken from the class's "PriorityGen" tag, but only for the weights the
 * active diagram says are shown. getEditString offers just the name for editing, every edit string
 * is accepted, and getParseCommand turns the typed text into a SetValueCommand on the name
 * attribute. Elements that are not a TestonaClass get an empty string or an unexecutable command.
 */
package com.zalnono.testona.parsers;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.UnexecutableCommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserEditStatus;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;

/**
 * A label parser for classes
 * 
 *
 */
public class ClassParser extends AbstractParser
{

    /**
     * Creates a new parser
     * 
     * @param features
     *            array of feature that might appear in the label
     */
    public ClassParser( EAttribute[] features )
    {
        super( features );
    }

    @Override
    public String getPrintString( IAdaptable adapter, @SuppressWarnings( "unused" ) int flags )
    {
        EObject element = adapter.getAdapter( EObject.class );
        if ( element instanceof TestonaClass )
        {
            TestonaClass testonaClass = (TestonaClass) element;

            // With no active diagram there are no weight display settings to consult, so the label
            // falls back to the bare name.
            ITestonaDiagram diagram = EditorHelper.getActiveTestonaDiagram();
            if (diagram == null) {
            	return testonaClass.getName();
            }
            Tag priorityGenTag = testonaClass.getTagByType("PriorityGen");
            StringBuilder sb = new StringBuilder();

            sb.append( testonaClass.getName() );

            // A class without a PriorityGen tag shows only its name, whatever the diagram
            // settings.
            if ( priorityGenTag != null )
            {
                if ( diagram.isWeightShown("Cost") ) {
                    append(sb, "Cost: ", priorityGenTag, "Cost");
                }
                
                if ( diagram.isWeightShown("ErrorProbability") ) {
                	append(sb, "Error: ", priorityGenTag, "ErrorProbability");
                }

                if ( diagram.isWeightShown("OccurrenceProbability") ) {
                	append(sb, "Occ: ", priorityGenTag, "OccurrenceProbability");
                }
            }

            return sb.toString();

        }
        return "";
    }
    
    /**
     * Looks the feature up by name on the tag's own EClass and appends "prefix value" on a new
     * line, skipping null values. For example, a class "Login" whose Cost is 3, with only Cost
     * shown, gives "Login\nCost: 3".
     */
    private void append(StringBuilder sb, String prefix, Tag tag, String feature) {
        Object value = tag.eGet( tag.eClass().getEStructuralFeature( feature ) );
        if ( value != null )
        {
        	// The newline is left out only when nothing precedes it, for example when the class
        	// name is empty.
        	if (sb.length() > 0) {
        		sb.append( "\n" );
        	}
            sb.append( prefix ).append( value );
        }
    }

    @Override
    public String getEditString( IAdaptable element, @SuppressWarnings( "unused" ) int flags )
    {
        EObject anElement = element.getAdapter( EObject.class );
        if ( anElement instanceof TestonaClass )
        {
            TestonaClass testonaClass = (TestonaClass) anElement;
            return testonaClass.getName();
        }
        else
        {
            // Unexpected semantic element
            return ""; //$NON-NLS-1$
        }
    }

    @Override
    public IParserEditStatus isValidEditString( @SuppressWarnings( "unused" ) IAdaptable element,
            @SuppressWarnings( "unused" ) String editString )
    {
        // Every string is accepted, including an empty one.
        return ParserEditStatus.EDITABLE_STATUS;
    }

    @Override
    public ICommand getParseCommand( IAdaptable element, String newString, @SuppressWarnings( "unused" ) int flags )
    {
        EObject anElement = element.getAdapter( EObject.class );
        if ( anElement instanceof TestonaClass )
        {
            TestonaClass testonaClass = (TestonaClass) anElement;
            // The request runs in the editing domain that owns the element and targets the name
            // attribute declared by GLOBAL_SUPER_TYPE__NAME.
            SetRequest request = new SetRequest( TransactionUtil.getEditingDomain( anElement ), testonaClass,
                    TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME, newString );
            return new SetValueCommand( request );
        }
        else
        { // Unexpected semantic element
            return UnexecutableCommand.INSTANCE;
        }
    }
}
