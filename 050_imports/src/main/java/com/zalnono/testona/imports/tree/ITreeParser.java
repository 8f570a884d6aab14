package com.zalnono.testona.imports.tree;

import java.util.List;

/**
 * Interface for tree reader implementations (e.g. XML)
 */
public interface ITreeParser {

  /**
   * Only meaningful after parse() has completed.
   */
  List<TreeItemNode> getRootNodes();

  /**
   * Wraps any failure during parsing; the cause is kept for callers.
   */
  public class ParserException extends Exception {
 
    private static final long serialVersionUID = -4349603296244614777L;
    
    public ParserException(Exception e) {
      super(e);
    }
    
  }

  /**
   * Parse the input 
   * @throws ParserException 
   */
  void parse() throws ParserException;
}
