/*
 * Loads a solution's form metadata, switches every text-editor condition whose sign is 0 to sign
 * 7, saves each changed form and writes a log of the touched components. main passes every form
 * profile to handle, and all forms share one log list. After all forms are done, write stores that
 * list in a timestamped text file inside the first solution path, so a failure in any form leaves
 * no log file.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckAndUpdateTextFieldCondition {

    public static void main(String[] args)
            throws Throwable {
        List<String> loglist = new ArrayList<>();
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        Iterator<MetaFormProfile> iterator = metaFactory.getMetaFormList().iterator();
        while (iterator.hasNext()) {
            MetaFormProfile metaFormProfile = iterator.next();
            handle(metaFactory, metaFormProfile.getKey(), loglist);
        }
        // The millisecond timestamp in the name keeps repeated runs from overwriting earlier logs;
        // the file is written even when nothing changed, and it is then empty.
        String filePath = solutionPath[0] + File.separator + System.currentTimeMillis() + "_" + "更新TextFieldCondition.txt";
        write(filePath, loglist);
    }

    private static void handle(IMetaFactory metaFactory, String key, List<String> loglist)
            throws Throwable {
        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, key);
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
        // One flag per form means handle saves each form at most once, however many editors it
        // changed, and leaves unchanged forms unsaved.
        boolean change = false;
        for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
            AbstractMetaObject value = entry.getValue();
            if (value instanceof MetaTextEditor) {
                MetaTextEditor metaTextEditor = (MetaTextEditor) value;
                MetaCondition condition = metaTextEditor.getCondition();
                if (condition != null) {
                    int sign = condition.getSign().intValue();
                    if (sign == 0) {
                        condition.setSign(7);
                        change = true;
                        // Each log line holds the form key, the component key and the literal
                        // TextField, separated by spaces.
                        loglist.add(metaForm.getKey()+" " + entry.getKey() + " TextField");
                    }
                }
            }
        }
        if (change) {
            MetaUtils.saveMetaForm(metaFactory, metaForm);
        }
    }

    public static void write(String path, List<String> loglist) throws IOException {

        File file = new File(path);
        BufferedWriter bw = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
        try {
            // The forEach lambda cannot throw checked exceptions, so a write failure is rethrown
            // wrapped in a RuntimeException, which ends the loop.
            loglist.stream().forEach(v -> {
                try {
                    bw.write(v);
                    bw.write("\n");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            bw.flush();
        } finally {
            bw.close();
        }
    }
}
