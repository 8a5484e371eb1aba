/*
 * Finds forms opened via ERPShowModal from form scripts, then reports some of those target forms
 * by their toolbar and button layout. main first walks every form's operation actions (including
 * nested operation collections), its macros and its OnLoad script. It parses each into a syntax
 * tree, and parseItem records each called form key in map2InvokeERPShowModal along with the caller
 * form keys. Only after all forms are scanned does main filter those targets and fill
 * map2Information and map2BtnPanel, printing both maps at the end. The three static maps are the
 * only state shared between the scanning methods and the reporting loop.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.proxy.MidDictCacheProxyFactory;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckUIToolBarAndButton {
    /**
     * Target form key mapped to the distinct caller form keys, e.g. A and B both calling X_Query
     * give X_Query -> [A, B]; a null key can be stored, which the reporting loop skips.
     */
    public static HashMap<String,List> map2InvokeERPShowModal = new HashMap<String,List>();
    /**
     * Target form key mapped to a note, added when the filtered form has at least one toolbar and
     * at least one counted button.
     */
    public static HashMap<String,String> map2Information = new HashMap<String,String>();
    /**
     * Target form key mapped to a note, added when the filtered form has counted buttons but no
     * component keyed ButtonPanel.
     */
    public static HashMap<String,String> map2BtnPanel = new HashMap<String,String>();
    public static void main(String[] args) throws Throwable {
        // Only the first path returned from the arguments is used.
        String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
        IMetaResolverFactory resolverFactory = new DefaultMetaResolverFactory(solutionPath);
        IMetaFactory metaFactory = new DefaultMetaFactory(resolverFactory);
        metaFactory.getSolution();
        metaFactory.preLoadEntity();
        // Only parse is called on this parser here, so it is built without an evaluation context.
        final Parser<IEvalContext> parser = new Parser<>(null);

        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile formProfile : metaFormList) {
            MetaForm metaForm = metaFactory.getMetaForm(formProfile.getKey());
            MetaOperationCollection operationCollection = metaForm.getOperationCollection();
            if (operationCollection != null) {
                handleOperationCollection(parser, operationCollection, metaForm);
            }

            MetaMacroCollection macroCollection = metaForm.getMacroCollection();
            if (macroCollection != null) {
                handleMacroCollection(parser, macroCollection, metaForm);
            }

            //OnLoad事件
            MetaBaseScript metaEvent = metaForm.getOnLoad();
            // A script is parsed only when its content is non-null.
            if (metaEvent != null && metaEvent.getContent() != null) {
                handleMacroScriptCollection(parser, metaEvent, metaForm);
            }
        }

        // Only target forms whose key contains Cond, Query or cond are examined, e.g. X_Query
        // passes while X_Detail is skipped.
        for (Map.Entry<String, List> stringListEntry : map2InvokeERPShowModal.entrySet()) {
            String formKey = stringListEntry.getKey();
            if (formKey != null && (formKey.contains("Cond") || formKey.contains("Query") || formKey.contains("cond"))) {
                try {
                    // A key that does not resolve to a loadable form throws here; the catch below
                    // prints the message and moves to the next key.
                    MetaForm metaForm = metaFactory.getMetaForm(formKey);
                    String projectKey = metaForm.getProject().getKey();
                    // Both tests are substring matches, so any project key containing sdconfig
                    // qualifies, as does any resource path containing MultiBill.
                    if (metaForm.getResource().contains("MultiBill") && (projectKey.contains("ppconfig") || projectKey.contains("sdconfig")
                            || projectKey.contains("wmconfig") || projectKey.contains("mmconfig") || projectKey.contains("qmconfig") || projectKey.contains("pmconfig")
                            || projectKey.contains("dmconfig"))) {
                        List<MetaToolBar> toolBarList = new ArrayList<>();
                        List<MetaButton> buttonList = new ArrayList<>();
                        HashMap<String, AbstractMetaObject> uiCaption = metaForm.getAllUIComponents();
                        Iterator<Map.Entry<String, AbstractMetaObject>> uiIter = uiCaption.entrySet().iterator();

                        while (uiIter.hasNext()) {
                            Map.Entry entry = uiIter.next();
                            if (entry.getValue() instanceof MetaToolBar) {
                                toolBarList.add((MetaToolBar) entry.getValue());
                            } else if (entry.getValue() instanceof MetaButton) {
                                MetaButton metaUIObject = (MetaButton) entry.getValue();
                                // A button keyed Uicloase is not counted, so a form whose only
                                // button has that key counts as having no buttons.
                                if (!metaUIObject.getKey().equals("Uicloase")) {
                                    buttonList.add(metaUIObject);
                                }
                            }
                        }

                        if (toolBarList.size() > 0 && buttonList.size() > 0) {
                            map2Information.put(stringListEntry.getKey(), "既有工具栏，又有按钮");
                        }

                        //如果有按钮的话，查看按钮是否在按钮面板中
                        boolean hasButtonPanel = false;
                        if (buttonList.size() > 0) {
                            // A fresh iterator is needed because the first pass exhausted uiIter.
                            uiIter = uiCaption.entrySet().iterator();

                            while (uiIter.hasNext()) {
                                Map.Entry entry = uiIter.next();
                                // The test only looks for some component keyed exactly
                                // ButtonPanel; it does not inspect which container each button
                                // sits in.
                                if (entry.getKey().equals("ButtonPanel")) {
                                    hasButtonPanel = true;
                                    break;
                                }
                            }
                            if (!hasButtonPanel) {
                                map2BtnPanel.put(stringListEntry.getKey(), "有按钮，但是按钮不是在ButtonPanel中");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Only the message is printed, without a stack trace, and the loop continues
                    // with the next target.
                    System.out.println(e.getMessage());
                }

            }
        }

        // Output order follows HashMap iteration, not the order in which forms were found.
        for (Map.Entry<String, String> entry : map2Information.entrySet()) {
            System.out.println(entry.getKey()+"----"+ entry.getValue());
        }

        for (Map.Entry<String, String> entry : map2BtnPanel.entrySet()) {
            System.out.println(entry.getKey()+"----"+ entry.getValue());
        }
    }


    /**
     * Makes a single pass over the collection, parsing each operation's action script and
     * recursing into nested operation collections. Elements of any other type are skipped. A parse
     * or walk failure on one operation prints a stack trace and does not stop the rest.
     */
    private static void handleOperationCollection(Parser<IEvalContext> parser, MetaOperationCollection operationCollection, MetaForm metaForm) {
        Iterator iterator = operationCollection.iterator();

        while (true) {
            while (iterator.hasNext()) {
                KeyPairCompositeObject next = (KeyPairCompositeObject) iterator.next();
                if (next instanceof MetaOperation) {
                    MetaOperation metaOperation = (MetaOperation) next;
                    try {
                        // Null and empty action content are both skipped before parsing.
                        if (metaOperation.getAction() != null && metaOperation.getAction().getContent() != null && !metaOperation.getAction().getContent().equals("")) {
                            SyntaxTree tree = parser.parse(metaOperation.getAction().getContent());
                            if (tree != null) {
                                parseSyntaxTree(tree, metaForm);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (next instanceof MetaOperationCollection) {
                    handleOperationCollection(parser, (MetaOperationCollection) next, metaForm);
                }
            }

            return;
        }
    }

    private static void handleMacroCollection(Parser<IEvalContext> parser, MetaMacroCollection macroCollection, MetaForm metaForm) {
        Iterator iterator = macroCollection.iterator();

        while (iterator.hasNext()) {
            // Every element is cast to MetaMacro; only null content is skipped here, so empty
            // content still reaches the parser.
            MetaMacro metaMacro = (MetaMacro) iterator.next();

            try {
                if (metaMacro.getContent() != null) {
                    SyntaxTree tree = parser.parse(metaMacro.getContent());
                    if (tree != null) {
                        parseSyntaxTree(tree, metaForm);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses one script, such as the form's OnLoad event, and walks its tree; any exception is
     * printed and swallowed.
     */
    private static void handleMacroScriptCollection(Parser<IEvalContext> parser, MetaBaseScript macroCollection, MetaForm metaForm) {

        try {
            if (macroCollection.getContent() != null) {
                SyntaxTree tree = parser.parse(macroCollection.getContent());
                if (tree != null) {
                    parseSyntaxTree(tree, metaForm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Installs a new dictionary cache proxy factory and a new MidGlobalEnv as global instances,
     * bound to the given meta factory. It returns a RichDocumentContext wrapping a DefaultContext
     * built on that environment.
     */
    private static DefaultContext getContext(IMetaFactory metaFactory) throws Throwable {
        DictCacheProxyFactory.setInstance(new MidDictCacheProxyFactory());
        MidGlobalEnv ge = new MidGlobalEnv();
        MidGlobalEnv.setInstance(ge);
        ge.setMetaFactory(metaFactory);
        MidVE mve = new MidVE(ge, null, null);
        DefaultContext ctx = new DefaultContext(mve);
        ctx = new RichDocumentContext(ctx);
        return ctx;
    }

    private static void parseSyntaxTree(SyntaxTree tree, MetaForm metaForm) {
        Item rootItem = tree.getRoot();
        parseItem(rootItem, metaForm);
    }

    /**
     * Walks the tree depth-first through the children before the first ERPShowModal child; once
     * that child is found, its later siblings are not visited.
     */
    private static void parseItem(Item item, MetaForm metaForm) {
        ArrayList<Item> items = item.getAllChild();
        if (items == null) {
            return;
        }

        Item invokeERPShowModalItem = null;
        for (Item item1 : items) {
            // Placing the constant first keeps a null lex value from throwing.
            if ("ERPShowModal".equals(item1.getFullLexValue())) {
                invokeERPShowModalItem = item1;
                break;
            }
            parseItem(item1, metaForm);
        }

        if (invokeERPShowModalItem != null) {
            // The target form key is read as the first child of the third child of the same
            // parent. With fewer than three children the get throws, and the calling handle method
            // catches and prints it.
            Item functionItem = items.get(2);
            Item formItem = functionItem.getAllChild().get(0);
            if (formItem != null) {
                Object targetFormKey = formItem.getValue();
                if (map2InvokeERPShowModal.containsKey(targetFormKey)) {
                    List callerFormKeys = map2InvokeERPShowModal.get(targetFormKey);
                    // Repeated calls from the same form to the same target add the caller only
                    // once.
                    if (!callerFormKeys.contains(metaForm.getKey())) {
                        callerFormKeys.add(metaForm.getKey());
                    }
                } else {
                    List callerFormKeys = new ArrayList();
                    callerFormKeys.add(metaForm.getKey());
                    // The value is cast to String when a new key is stored, so a non-String value
                    // throws here.
                    map2InvokeERPShowModal.put((String) targetFormKey, callerFormKeys);
                }
            }
        }
    }

}
