/*
 * Checks the static helpers of the configuration property classes on a plain map. getDefault fills
 * a key, set and get write and read it, and validate throws IllegalArgumentException on a value it
 * rejects. The input and output names fail until they are set, a wrong value under the ImportStyle
 * or connect-with-root key fails, and the already-exists handling is stored as its constant's
 * name.
 */
package com.zalnono.testona.imports.configproperties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.imports.FileAlreadyExistsHandling;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Importing (050's share): the configuration an importer is run with, as the command line and the wizards
 * fill it, is checked before the import.
 */
class ConfigurationPropertiesTest {

  @Test
  void defaultsPassOnlyOnceBothFilesAreNamed() {
    Map<String, Serializable> configuration = new HashMap<String, Serializable>();
    InputFileNameProp.getDefault(configuration);
    OutputFileNameProp.getDefault(configuration);
    ImportStyleProp.getDefault(configuration);
    ConnectWithRootProp.getDefault(configuration);
    // The default input name does not pass validation.
    assertThrows(IllegalArgumentException.class, () -> InputFileNameProp.validate(configuration));
    InputFileNameProp.set(configuration, "tree.mm");
    // a null name leaves the one set before
    InputFileNameProp.set(configuration, null);
    assertEquals("tree.mm", InputFileNameProp.get(configuration));
    assertThrows(IllegalArgumentException.class, () -> OutputFileNameProp.validate(configuration));
    OutputFileNameProp.set(configuration, "tree.testona");
    OutputFileNameProp.validate(configuration);

    // Writing the text "true" straight into the map under the ImportStyle key is rejected by
    // validation.
    configuration.put("ImportStyle", "true");
    assertThrows(IllegalArgumentException.class, () -> ImportStyleProp.validate(configuration));
    configuration.put(ConnectWithRootProp.CONNECTWITHROOT_KEY, null);
    assertThrows(IllegalArgumentException.class, () -> ConnectWithRootProp.validate(configuration));
  }

  @Test
  void fileAlreadyExistsHandlingIsKeptByItsExactName() {
    Map<String, Serializable> configuration = new HashMap<String, Serializable>();
    // The default is Ask, and it passes validation.
    FileAlreadyExistsHandlingProp.getDefault(configuration);
    FileAlreadyExistsHandlingProp.validate(configuration);
    assertEquals(FileAlreadyExistsHandling.Ask, FileAlreadyExistsHandlingProp.get(configuration));
    FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.ImportIntoFile);
    // set stores the constant's name as a String, and get turns it back into the enum value.
    assertEquals("ImportIntoFile", configuration.get("FileAlreadyExistsHandling"));
    assertEquals(FileAlreadyExistsHandling.ImportIntoFile, FileAlreadyExistsHandlingProp.get(configuration));

    // what validate lets pass, get can read
    configuration.put("FileAlreadyExistsHandling", "overwrite");
    // Neither overwrite nor Skip is accepted as a constant name.
    assertThrows(IllegalArgumentException.class, () -> FileAlreadyExistsHandlingProp.validate(configuration));
    configuration.put("FileAlreadyExistsHandling", "Skip");
    assertThrows(IllegalArgumentException.class, () -> FileAlreadyExistsHandlingProp.validate(configuration));
  }
}
