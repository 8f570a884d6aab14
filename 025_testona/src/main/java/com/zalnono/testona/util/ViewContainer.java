/*
 * Turns one model element, plus its position and size as text and a CSS-like style string, into a
 * GMF notation Node that carries bounds, a typed child node and fill, font, rotation and
 * text-alignment styles. attachStyleToModel builds the bounds, picks the node type from the
 * element's class, and parses the style string. For tree items it merges in the parent's
 * already-resolved style, then records the result in the caller's styleMap and copies each
 * recognised property onto a style object. The parent style is read from styleMap, so a parent
 * must be attached before its children for them to inherit from it.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.styles.StylesFactory;

import java.awt.GraphicsEnvironment;
import java.util.Map;

import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.TextStyle;

public class ViewContainer {

	/**
	 * An empty string means no style, and attachStyleToModel reads its length without a null
	 * check.
	 */
	public String				styleString;
	public GlobalSuperType	resourceElem;
	/**
	 * Position and size are kept as decimal text, and an empty string means unset.
	 */
	public String				x;
	public String				y;
	public String				width;
	public String				height;

	public ViewContainer(GlobalSuperType resourceElem, String styleString, String x, String y, String width, String height) {
		super();
		this.styleString = styleString;
		this.resourceElem = resourceElem;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * With every string empty, the node gets width and height -1, x and y are left at the Bounds
	 * defaults, and the style is an empty TestonaCSS.
	 */
	public ViewContainer(GlobalSuperType resourceElem) {
		this( resourceElem, "", "", "", "", "");
	}

	public Node attachStyleToModel( Map<GlobalSuperType, TestonaCSS> styleMap ) {

		Node diagramNode = NotationFactory.eINSTANCE.createNode();
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		// A non-empty value that is not an integer makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		if ( x != null && x.length() != 0) {
			bounds.setX(Integer.parseInt( x ));
		}
		if ( y != null && y.length() != 0) {
			bounds.setY(Integer.parseInt( y ));
		}
		if ( height != null && height.length() != 0) {
			bounds.setHeight( Integer.parseInt( height ) );
		}
		else{
			// A missing height or width becomes -1, while a missing x or y is simply not set.
			bounds.setHeight( -1 );
		}
		if ( width != null && width.length() != 0) {
			bounds.setWidth( Integer.parseInt( width ) );
		}
		else{
			bounds.setWidth( -1 );
		}
		diagramNode.setLayoutConstraint( bounds );
		diagramNode.setElement( resourceElem );

		Node diagramNodeEdit = NotationFactory.eINSTANCE.createNode(); //TODO: Is this node necessary?


		try{
			String elementType = "";
			// The checks are not chained with else, so an element matching several types gets the
			// code of the last matching check.
			if( resourceElem instanceof TestonaClass ){
				elementType = "2004";
			}
			if( resourceElem instanceof TestonaComposition){
				elementType = "2005";
			}
			if( resourceElem instanceof TestonaClassification ){
				elementType = "2006";
			}
			// The type is set before the offset is computed. An element of none of the three types
			// therefore gets type "", and parseInt("") then throws, which is logged and leaves the
			// edit node's type unset.
			diagramNode.setType( elementType );

			//The edit node type is the node type offset by 3000
			String editElementType = "" + (Integer.parseInt( elementType ) + 3000);
			// For example, "2004" becomes 5004, which is stored as "5004".
			diagramNodeEdit.setType( editElementType );

		}catch (Exception ex) {
			Logger.error( ex );
		}


		diagramNode.insertChild( diagramNodeEdit );

		TestonaCSS css;
		if(styleString.length() != 0 ){
			css = new TestonaCSS( styleString );
			if( css.getValue( "visibility" ) != null){
				String fontPartString = css.getValue( "visibility" );
				// Only an exact match with the TestonaCSS visibility value at index 1 marks a
				// TreeItem collapsed, and any other value leaves it unchanged.
				if( fontPartString.equals( TestonaCSS.getStringValue( TestonaCSS.VALUE_VISIBILITY, 1 ) ) ){
					if( resourceElem instanceof TreeItem ) {
						((TreeItem)resourceElem).setCollapsed( true );
					}
				}
			}
		}else{
			css = new TestonaCSS();
		}
		if( resourceElem instanceof TreeItem ) {
			TreeItem t = (TreeItem)resourceElem;
			// The parent's style is merged only if the parent was attached earlier and so is
			// already in styleMap.
			if( t.getParent() != null && styleMap.containsKey( t.getParent() ) ) {
				css = css.enhenceByParent( styleMap.get( t.getParent() ) );
			}
		}
		// The merged style is stored under this element so that its own children can inherit it
		// later.
		styleMap.put( resourceElem, css );

		FillStyle fillStyle = NotationFactory.eINSTANCE.createFillStyle();
		FontStyle fontStyle = NotationFactory.eINSTANCE.createFontStyle();
		RotationStyle rotationStyle = StylesFactory.eINSTANCE.createRotationStyle();
		TextStyle textAlignmentStyle = StylesFactory.eINSTANCE.createTextAlignmentStyle();

		if( css.getValue( "color" ) != null){
			int colorVal = css.getColor( "color" );
			fontStyle.setFontColor( colorVal );
		}
		if( css.getValue( "background-color" ) != null){
			int colorVal = css.getColor( "background-color" );
			fillStyle.setFillColor( colorVal );
			// The alpha part of the same colour becomes the fill transparency.
			colorVal = css.getAlpha( "background-color" );
			fillStyle.setTransparency( colorVal );
		}
		if( css.getValue( "font-family" ) != null){
			String fontPartString = css.getValue( "font-family" );
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] installedFontNames = ge.getAvailableFontFamilyNames();

			// The name is set only on an exact, case-sensitive match with a font family installed
			// locally, and otherwise stays unset.
			for (String fontName : installedFontNames){
				if( fontName.equals( fontPartString ) ){
					fontStyle.setFontName( fontPartString );
					break;
				}
			}
		}
		if( css.getValue( "font-size" ) != null){
			String fontPartString = css.getValue( "font-size" );
			// A two-letter unit is stripped, so "12pt" gives 12. Any other suffix or a decimal value
			// is logged and leaves the font height unset.
			if( fontPartString.endsWith( "px" ) || fontPartString.endsWith( "pt" ) || fontPartString.endsWith( "pc" ) ) {
				fontPartString = fontPartString.substring( 0, fontPartString.length() - 2 );
			}
			try{
				fontStyle.setFontHeight( Integer.parseInt( fontPartString ) );
			}catch (NumberFormatException ex) {
				Logger.error( ex );
			}
		}
		if( css.getValue( "font-style" ) != null){
			String fontPartString = css.getValue( "font-style" );
			fontStyle.setItalic( TestonaCSS.getBooleanValue( TestonaCSS.VALUE_FONT_STYLE, fontPartString)  );
		}
		if( css.getValue( "font-weight" ) != null){
			String fontPartString = css.getValue( "font-weight" );
			fontStyle.setBold( TestonaCSS.getBooleanValue( TestonaCSS.VALUE_FONT_WEIGHT , fontPartString ) );
		}
		if( css.getValue( "text-decoration" ) != null){
			String fontPartString = css.getValue( "text-decoration" );
			// The checks use contains, so one value can turn on both underline and strike-through.
			fontStyle.setUnderline( fontPartString.contains( TestonaCSS.getStringValue( TestonaCSS.VALUE_TEXT_DECORATION, 1 ) ) );
			fontStyle.setStrikeThrough( fontPartString.contains( TestonaCSS.getStringValue( TestonaCSS.VALUE_TEXT_DECORATION, 2 ) ) );
		}
		if( css.getValue( "transform" ) != null){
			String rotationString = css.getValue( "transform" );
			rotationStyle.setRotationDeg( 0 );//default is no rotation

			if( !"none".equals(rotationString) && rotationString != null && !rotationString.isEmpty() ){
				try{
					//Only rotate(<n>deg) is parsed; anything else keeps the default
					String val = rotationString.split("rotate\\(")[1].split("deg\\)")[0];
					rotationStyle.setRotationDeg( new Integer( val ) );
				}catch (Exception e) {
				}
			}
		}
		if( css.getValue( "text-align" ) != null){
			String textAlignmentString = css.getValue( "text-align" );
			textAlignmentStyle.setTextAlignment( TextAlignment.getByName( textAlignmentString ) );
		}

		// All four style objects are always added, and any that had no matching property keep
		// their default values.
		diagramNode.getStyles().add( fillStyle );
		diagramNode.getStyles().add( fontStyle );
		diagramNode.getStyles().add( rotationStyle );
		diagramNode.getStyles().add( textAlignmentStyle );

		return diagramNode;
	}
}
