/*
 * Copies a DOM element tree into a plain tree of XMLNode objects. parse reads the whole stream
 * with the platform's default DocumentBuilder and wraps the root element. The constructor then
 * recurses into every child element. Text, comments and other non-element nodes are dropped. The
 * getters return the node's own map and list, so a change made through them is seen by every
 * holder of the node.
 */
package com.evrinex.actions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

// ----------------------------------------------------------------------------
// One parsed XML element: its name, attributes and child elements.
// ----------------------------------------------------------------------------
public class XMLNode
{
	private final String name;
	/**
	 * Keeps attributes in the order the NamedNodeMap lists them, which the DOM does not promise is
	 * the document's order.
	 */
	private final Map<String,String> attributes = new LinkedHashMap<String,String> ();
	private final List<XMLNode> children = new ArrayList<XMLNode> ();

	public XMLNode ( Element element )
	{
		name = element.getTagName ();
		NamedNodeMap map = element.getAttributes ();
		for ( int i = 0; i < map.getLength (); i++ )
			{ attributes.put ( map.item ( i ).getNodeName (), map.item ( i ).getNodeValue () ); }
		// Siblings are walked in document order, and only Element children are kept, so whitespace
		// between tags never becomes a node. The recursion goes as deep as the XML is nested.
		for ( Node child = element.getFirstChild (); child != null; child = child.getNextSibling () )
		{
			if ( child instanceof Element )		{ children.add ( new XMLNode ( (Element)child ) ); }
		}
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public static XMLNode parse ( InputStream in ) throws Exception
	{
		// Any parser or I/O error is passed on to the caller unchanged.
		return ( new XMLNode ( DocumentBuilderFactory.newInstance ().newDocumentBuilder ().parse ( in ).getDocumentElement () ) );
	}
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public String getName ()		{ return ( name ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public Map<String,String> getAttributes ()		{ return ( attributes ); }
// ----------------------------------------------------------------------------
// ----------------------------------------------------------------------------
	public List<XMLNode> getChildren ()		{ return ( children ); }
}
