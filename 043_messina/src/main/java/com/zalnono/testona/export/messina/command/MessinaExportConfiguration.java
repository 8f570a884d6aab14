package com.zalnono.testona.export.messina.command;

import com.zalnono.testona.export.commands.ExportConfiguration;
import com.zalnono.testona.export.messina.configproperties.MessinaProjectFolderProp;
import com.zalnono.testona.export.messina.configproperties.MessinaTestCaseFileProp;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Map;

/**
 * Carries the two Messina settings in addition to the common export settings. Both are read from
 * the configuration map once, in the constructor.
 */
public class MessinaExportConfiguration extends ExportConfiguration {

    /** The field <code>messinaProjectFolder</code> defines the root folder of the messina project + the resources folder. */
    private String messinaProjectFolder;

    /** The field <code>messinaTestFile</code> defines the full name + path of the requested messina test case .java File.
    || e.g.: ...Tests/StationMeasurements/AssistedTest.java */
    private String messinaTestFile;

    /**
    ||  Instantiates a new MessinaExportConfiguration from the given editor and configuration map.
    ||
    ||  @param editor the editor
    ||  @param configuration the configuration 
    */
    public MessinaExportConfiguration(ITestonaEditor editor, Map<String, String> configuration) {
        super(editor, configuration);
        // The values are copied here, so later changes to the map are not seen. The setters are
        // the only way to change them afterwards.
        setMessinaProjectFolder(new MessinaProjectFolderProp().get(configuration));
        setMessinaTestFile(new MessinaTestCaseFileProp().get(configuration));
    }

    /**
    ||  Gets the Messina project folder.
    ||  This path points to the product folder of the messina project.
    ||
    ||  @return the Messina project folder.
    */
    public String getMessinaProjectFolder() {
        return messinaProjectFolder;
    }

    /**
    ||  Sets the Messina project folder.
    ||
    ||  @param messinaProjectFolder the new path pointing to the product folder of the messina project. 
    */
    public void setMessinaProjectFolder(String messinaProjectFolder) {
        this.messinaProjectFolder = messinaProjectFolder;
    }

    /**
    ||  Gets the path to the messina test case java file.
    ||
    ||  @return the path
    */
    public String getMessinaTestFile() {
        return messinaTestFile;
    }

    /**
    ||  Sets the path of the messina java file.
    ||
    ||  @param messinaTestFile the new path pointing to the messina java file
    */
    public void setMessinaTestFile(String messinaTestFile) {
        this.messinaTestFile = messinaTestFile;
    }
}
