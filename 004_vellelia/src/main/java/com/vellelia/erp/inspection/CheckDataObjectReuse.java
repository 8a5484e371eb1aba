/*
 * Reports forms whose inline data object (the data source has no referenced object key) uses a key
 * that another form's inline data object already used. checkDataObjectReuse walks every form
 * profile in list order. It skips forms with no data source or with an extend value, and it
 * records each inline data object key with its form in a static map. When a key turns up again in
 * a different form, it builds one message per earlier form and passes them to
 * ErpToolUtils.addResult under that form's project.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.不同form中内嵌的dataObject的key不能重复
 *
 */
public class CheckDataObjectReuse implements ICheckTool{
    /**
     * Command-line entry that resolves solution paths from the arguments, loads them into a meta
     * factory and runs the same check that execute runs.
     */
    public static void main(String[] args) throws Throwable {
        String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);

        CheckDataObjectReuse checkDataObjectReuse = new CheckDataObjectReuse();
        checkDataObjectReuse.checkDataObjectReuse(metaFactory);
    }

    /**
     * Maps an inline data object key to the forms that declared it. It is static, so its contents
     * persist across instances and calls; a key's list only ever holds the first form seen,
     * because later matches are compared against it and not added.
     */
    static Map<String, ArrayList<String>> RecordDataObjectKeyMaps = new HashMap<>();
    @Override
    public String getCheckName() {
        return "不同form中内嵌的dataObject的key不能重复";
    }
    
    @Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
    	checkDataObjectReuse(metaFactory);
	}
    
    public void checkDataObjectReuse(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        List<String> formKeys = new ArrayList<>(metaFormList.size());
        MetaFormProfile metaFormProfile = null;
        for (int index = 0; index < metaFormList.size(); index++) {/* 取所有Form的key值 */
            metaFormProfile = metaFormList.get(index);
            String key = metaFormProfile.getKey();
            formKeys.add(key);
        }

        // Each profile is fetched again by key, and the form's project key is taken before loading
        // so results are filed under that project.
        for (int index = 0; index < formKeys.size(); index++) {
            ArrayList<Object> resultList = new ArrayList<Object>();
            String formKey = formKeys.get(index);
            metaFormProfile = metaFormList.get(formKey);
            String projectKey = metaFormProfile.getProject().getKey();
            MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
            boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
            if (metaForm.getDataSource() == null || isExtend) {/* dataSource为空或者配置了extend的不检查 */
            } else {/* 检测内嵌的dataObject是否有重复 */

                String refObjectKey = metaForm.getDataSource().getRefObjectKey();
                // Only a blank referenced object key counts as an inline data object; forms that
                // reference a shared one are not compared.
                if (StringUtil.isBlankOrNull(refObjectKey)) {
                    String dataObjectKey = metaForm.getDataSource() == null ? null
                            : metaForm.getDataSource().getDataObject().getKey();
                    if (dataObjectKey != null && RecordDataObjectKeyMaps.containsKey(dataObjectKey)) {

                        ArrayList<String> formKeyList = RecordDataObjectKeyMaps.get(dataObjectKey);
                        for (String form : formKeyList) {
                            // The case-insensitive comparison stops a form from being reported
                            // against itself. For example, if forms A and then B both embed key D,
                            // A is stored and B yields one message naming A and B.
                            if (!form.equalsIgnoreCase(formKey)) {
                                resultList.add("不同form中内嵌的dataObject的key不能重复; FormKey1: " + form + " 和 FormKey2： " + formKey + " " +
                                        "内嵌的DataObjectKey： " + dataObjectKey + " 相同，请修正。");
                            }
                        }
                    } else {
                        ArrayList<String> formList = new ArrayList<String>();
                        formList.add(formKey);
                        RecordDataObjectKeyMaps.put(dataObjectKey, formList);
                    }

                    // Runs once for each inline-checked form, even when resultList is empty.
                    ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
                }
            }
        }
    }
}
