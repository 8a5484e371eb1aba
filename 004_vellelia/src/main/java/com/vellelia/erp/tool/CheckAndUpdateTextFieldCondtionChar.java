/*
 * Loads a solution's form metadata and strips the characters *, +, _, % and ? from the
 * invalid-character list of text editors and text buttons whose condition sign is 7. A form is
 * saved only when something was removed from it. main passes every form profile key to handle,
 * which loads the form, edits matching components in place and saves through MetaUtils. Editors
 * that CheckAndUpdateTextFieldCondition moved from sign 0 to 7 are picked up here when this tool
 * runs after it. Unlike that tool, it writes no log file.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckAndUpdateTextFieldCondtionChar {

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
    }

    private static void handle(IMetaFactory metaFactory, String key, List<String> loglist)
            throws Throwable {
        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, key);
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
        // The flag is shared by both component branches, so a form is saved once no matter how
        // many editors and buttons lost characters.
        boolean change = false;
        for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
            AbstractMetaObject value = entry.getValue();
            if (value instanceof MetaTextEditor) {
                MetaTextEditor metaTextEditor = (MetaTextEditor) value;
                MetaCondition condition = metaTextEditor.getCondition();
                if (condition != null) {
                    int sign = condition.getSign().intValue();
                    // Conditions with any other sign are left as they are.
                    if (sign == 7) {
                        String invalidChars = metaTextEditor.getInvalidChars();
                        // Null or empty lists are skipped, so a component with no restriction
                        // never receives one.
                        if (invalidChars != null && !invalidChars.equals("")) {

                            // Each character is checked and stripped on its own. For example,
                            // "*a%?" ends as "a" and sets change, while "ab" stays "ab" and leaves
                            // change unset.
                            if (invalidChars.contains("*")) {
                                invalidChars = invalidChars.replace("*", "");
                                change = true;
                            }

                            if (invalidChars.contains("+")) {
                                invalidChars = invalidChars.replace("+", "");
                                change = true;
                            }

                            if (invalidChars.contains("_")) {
                                invalidChars = invalidChars.replace("_", "");
                                change = true;
                            }

                            if (invalidChars.contains("%")) {
                                invalidChars = invalidChars.replace("%", "");
                                change = true;
                            }

                            if (invalidChars.contains("?")) {
                                invalidChars = invalidChars.replace("?", "");
                                change = true;
                            }

                            // The value is written back even when nothing was stripped; only
                            // change decides whether the form is saved. Stripping every character,
                            // as with "*%", leaves an empty string rather than null.
                            metaTextEditor.setInvalidChars(invalidChars);
                        }
                    }
                }
            } else if (value instanceof MetaTextButton) {
                MetaTextButton metaTextButton = (MetaTextButton) value;
                MetaCondition condition = metaTextButton.getCondition();
                if (condition != null) {
                    int sign = condition.getSign().intValue();
                    if (sign == 7) {
                        String invalidChars = metaTextButton.getInvalidChars();
                        if (invalidChars != null && !invalidChars.equals("")) {

                            if (invalidChars.contains("*")) {
                                invalidChars = invalidChars.replace("*", "");
                                change = true;
                            }

                            if (invalidChars.contains("+")) {
                                invalidChars = invalidChars.replace("+", "");
                                change = true;
                            }

                            if (invalidChars.contains("_")) {
                                invalidChars = invalidChars.replace("_", "");
                                change = true;
                            }

                            if (invalidChars.contains("%")) {
                                invalidChars = invalidChars.replace("%", "");
                                change = true;
                            }

                            if (invalidChars.contains("?")) {
                                invalidChars = invalidChars.replace("?", "");
                                change = true;
                            }

                            metaTextButton.setInvalidChars(invalidChars);
                        }
                    }
                }
            }
        }
        // Forms in which no component lost a character are not saved.
        if (change) {
            MetaUtils.saveMetaForm(metaFactory, metaForm);
        }
    }
}
