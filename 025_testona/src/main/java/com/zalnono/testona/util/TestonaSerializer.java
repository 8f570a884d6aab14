/*
 * Turns model elements into DOM nodes by delegating to TestonaSerializerHelper. Tree items are
 * serialized without their children, and every other element with its whole subtree. A node can be
 * built into a caller's document, or into a fresh document that the one-argument method creates.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TestonaSerializer {
        /**
         * Static, so the setter changes this flag for every serializer in the process.
         */
        static boolean skipCSSStyleReducteDefault = false;

        public static void setSkipCSSStyleReducteDefault(boolean skipCSSStyleReducteDefault) {
                TestonaSerializer.skipCSSStyleReducteDefault = skipCSSStyleReducteDefault;
        }

        /**
         * Builds into a new document of its own, so callers that append the node to another
         * document need the two-argument method; on a parser configuration failure it returns
         * null.
         */
        public Node serialize(GlobalSuperType elem) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

                DocumentBuilder db;
                try {
                        db = dbf.newDocumentBuilder();

                        Document doc = db.newDocument();
                        return serialize(elem, doc);
                } catch (ParserConfigurationException e) {
                        Logger.error(e);
                        return null;
                }
        }

        public Node serialize(GlobalSuperType elem, Document doc) {
                // no recursion for test nodes
                boolean recursive = !(elem instanceof TreeItem);
                return TestonaSerializerHelper.internalSerialize(elem, doc, recursive);
        }

}
