/*
 * Serves test evaluation to remote clients: it builds an evaluator for an editor and exports an
 * evaluator's results as HTML or PDF. The evaluator is a QuotientBasedEvaluator on the local
 * editor, wrapped in a TestEvaluatorImpl. Export reads pass and fail counts, converts remote class
 * keys through ModelCache and the name style to a RepresentationStyle, then runs the chosen
 * exporter. Every failure reaches the client as a RemoteException.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.testevaluation.EvaluationResult;
import com.zalnono.testona.remoteclient.model.testevaluation.ITestEvaluator;
import com.zalnono.testona.remoteclient.service.ITestEvaluationService;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.model.testevaluation.TestEvaluatorImpl;
import com.zalnono.testona.testevaluation.evaluator.PassFailPair;
import com.zalnono.testona.testevaluation.evaluator.QuotientBasedEvaluator;
import com.zalnono.testona.testevaluation.exporter.Exporter;
import com.zalnono.testona.testevaluation.exporter.HtmlExporter;
import com.zalnono.testona.testevaluation.exporter.PdfExporter;
import com.zalnono.testona.testevaluation.exporter.TestEvaluationExportUtil;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TestEvaluationServiceImpl extends UnicastRemoteObject implements ITestEvaluationService {

    private static final long serialVersionUID = -2646680906884082597L;

    /**
     * The implicit UnicastRemoteObject constructor exports this object on an anonymous port; a
     * failed export is the declared RemoteException.
     */
    public TestEvaluationServiceImpl() throws RemoteException {
    }

    @Override
    public ITestEvaluator createTestItemEvaluator(final ITestonaEditor remoteEditor)
            throws RemoteException {
        final com.zalnono.testona.part.editor.ITestonaEditor editor = EditorCache.getEditorForStub(remoteEditor);
        // An unknown stub is reported to the client with the editor URL rather than passing a null
        // editor on to the evaluator.
        if (editor == null) {
            throw new RemoteException("There is no editor with the URL '" + remoteEditor.getEditorUrl() + " in this workbench.");
        }

        final QuotientBasedEvaluator realEvaluator = new QuotientBasedEvaluator(editor);
        return new TestEvaluatorImpl(realEvaluator);
    }

    /**
     * Maps each NameStyle to the RepresentationStyle of the same name; a constant without a case
     * falls out of the switch to the RemoteException.
     */
    private RepresentationStyle convertStyle(final NameStyle style) throws RemoteException {
        switch (style) {
            case SHORT: return RepresentationStyle.SHORT;
            case UNIQUE: return RepresentationStyle.UNIQUE;
            case REVERSE_UNIQUE: return RepresentationStyle.REVERSE_UNIQUE;
            case PATH: return RepresentationStyle.PATH;
            case REVERSE_PATH: return RepresentationStyle.REVERSE_PATH;
            case ID: return RepresentationStyle.ID;
        }

        throw new RemoteException("Unsupported NameStyle: " + style);
    }

    @Override
    public void exportResults(final File file, final String editorName,
            final ITestEvaluator evaluator, final ExportType type, final NameStyle nameStyle) throws RemoteException {
        // The summary counts are list sizes: with 7 passed and 2 failed items, genInfoText
        // receives 7 and 2.
        final int passed = evaluator.getPassedTestItems().size();
        final int failed = evaluator.getFailedTestItems().size();

        // Both conversions run before an exporter is built, so an unknown class or name style
        // throws before anything is exported.
        final Map<TestonaClass, Object> result = convertResult(evaluator);
        final RepresentationStyle repStyle = convertStyle(nameStyle);

        final Exporter exporter;
        if (type == ExportType.HTML) {
            exporter = new HtmlExporter(file, editorName,
                TestEvaluationExportUtil.genInfoText(passed, failed), result, repStyle);
        } else if (type == ExportType.PDF) {
            exporter = new PdfExporter(file, editorName,
                TestEvaluationExportUtil.genInfoText(passed, failed), result, repStyle);
        } else {
            throw new RemoteException("Unsupported exporter type: " + type);
        }

        // A false return and an IOException both become a RemoteException with the same message;
        // the IOException is kept as the cause.
        try {
            if (!exporter.export()) {
                throw new RemoteException("Export failed.");
            }
        } catch (IOException e) {
            throw new RemoteException("Export failed.", e);
        }
    }

    private Map<TestonaClass, Object> convertResult(final ITestEvaluator evaluator)
            throws RemoteException {
        final Map<TestonaClass, Object> realResult = new HashMap<TestonaClass, Object>();

        final Map<ITestonaClass, EvaluationResult> results = evaluator.getResults();
        final Set<Map.Entry<ITestonaClass, EvaluationResult>> resultEntries = results.entrySet();
        for (Map.Entry<ITestonaClass, EvaluationResult> entry : resultEntries) {
            final ITestonaClass cteClass = entry.getKey();
            final EvaluationResult evaluationResult = entry.getValue();

            // One remote class that ModelCache cannot resolve aborts the whole conversion, and no
            // partial map is returned.
            final TestonaClass realClass = (TestonaClass) ModelCache.getModelForStub(cteClass);
            if (realClass == null) {
                throw new RemoteException("Could not find matching local TestonaClass");
            }

            // Only the counts are kept for each class: a class with 3 passed and 1 failed item
            // maps to PassFailPair(3, 1).
            realResult.put(realClass,
                new PassFailPair(evaluationResult.getNumberOfPassedTestItems(),
                    evaluationResult.getNumberOfFailedTestItems()));
        }

        return realResult;
    }
}
