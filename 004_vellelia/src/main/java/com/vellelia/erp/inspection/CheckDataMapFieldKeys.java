/*
 * Scans every form profile and, for the forms that pass the exclusion rules, checks each persisted
 * table of the form's data object for five mapping columns: MapCount, MapKey, SrcFormKey, SrcSOID
 * and SrcOID. A table passes when it has none of them, all of them, or MapCount alone. Any other
 * partial set yields a message that lists the columns present and the columns missing. Messages
 * are reported per form through ErpToolUtils.addResult under the form's project, and EXCLUDE_MAP
 * keeps named columns out of the check for specific tables.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查数据对象的表中映射相关字段是否同时存在
 *
 */
public class CheckDataMapFieldKeys implements ICheckTool {

    @Override
    public String getCheckName() {
        return "MapCount、MapKey、SrcFormKey、SrcSOID、SrcOID应同时存在并只存在于含有映射下推关系的目标表中";
    }

    /**
     * Per-table column exclusions: for the table key given, a listed column is never added to
     * colKeys.
     */
    private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
        {
            put("EGS_MaterialEBEW", new ArrayList<>(Arrays.asList("SrcOID")));
        }
    };


    @Override
    public void execute(IMetaFactory metaFactory) throws Throwable {
        checkDataMapFieldKeys(metaFactory);

    }

    private void checkDataMapFieldKeys(IMetaFactory metaFactory) throws Throwable {
        // The order of this list sets the order of the columns in each message's present and
        // missing lists.
        List<String> mapFieldKeys = new ArrayList<>(Arrays.asList("MapCount","MapKey","SrcFormKey","SrcSOID","SrcOID"));

        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            // Every continue before addResult skips the call, so forms that are excluded or
            // filtered out report nothing at all.
            ArrayList<Object> resultList = new ArrayList<Object>();
            String projectKey = metaFormProfile.getProject().getKey();

            if (exclude(metaFormProfile, metaFactory)) {
                continue;
            }

            String formKey = metaFormProfile.getKey();
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            IDLookup.getIDLookup(metaForm);
            // Forms of type 2, 6 or 7 are skipped only after the full form has been loaded, unlike
            // the profile-type rule in exclude.
            if (metaForm.getFormType() == 2 || metaForm.getFormType() == 7 || metaForm.getFormType() == 6) {
                continue;
            }
            MetaDataSource dataSource = metaForm.getDataSource();
            if (dataSource == null) {
                continue;
            }
            MetaDataObject dataObject = dataSource.getDataObject();
            // Forms with no data object, or whose data object has secondary type 3, are skipped.
            if (dataObject == null || dataObject.getSecondaryType() == 3) {
                continue;
            }
            String refObjectKey = dataSource.getRefObjectKey(); //排除引用对象以Property结尾的数据源
            if(!StringUtil.isBlankOrNull(refObjectKey) && refObjectKey.endsWith("Property")) {
                continue;
            }

            for (MetaTable table : dataObject.getTableCollection()) {
                List<String> colKeys = new ArrayList<>();
                // Null tables, tables that are not persisted, and tables with source type 1 are
                // skipped.
                if (table == null || !table.isPersist() || table.getSourceType().intValue() == 1) {
                    continue;
                }
                List<String> errorList = new ArrayList<>();
                List<String> rightList = new ArrayList<>();

                for (String fieldKey : mapFieldKeys) {
                    if((EXCLUDE_MAP.containsKey(table.getKey())
                            && EXCLUDE_MAP.get(table.getKey()).contains(fieldKey))) {
                        continue;
                    }
                    if(table.containsKey(fieldKey)) {
                        colKeys.add(fieldKey);
                    }
                }
                Boolean isError;
                // For example, a table with only MapKey and SrcFormKey has size 2, so it is an
                // error: rightList becomes [MapKey, SrcFormKey] and errorList becomes [MapCount,
                // SrcSOID, SrcOID]. A table with only MapCount passes.
                if (colKeys.size() ==0  || colKeys.size() == mapFieldKeys.size()) {
                    isError = false;
                } else if(colKeys.size() ==1 && colKeys.contains("MapCount")) {
                    isError = false;
                } else {
                    isError = true;
                    //记录缺少的和已有的字段
                    for (String fieldKey : mapFieldKeys) {
                        if(!colKeys.contains(fieldKey)) {
                            errorList.add(fieldKey);
                        } else {
                            rightList.add(fieldKey);
                        }
                    }
                }

                // Every branch above assigns isError, so the unboxing here never meets null.
                if (isError) {
                    resultList.add(new StringBuilder("数据对象").append(dataObject.getKey()).append("的表").append(table.getKey()).append("中有").append(rightList).append("但缺少").append(errorList).append(" ").toString());
                }
            }
            ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
        }
    }

    private static List<String> EXCLUDE = Arrays.asList(new String[]{
                                                ""
                                        });


    /**
     * Returns true at the first rule that matches: the key is in EXCLUDE, the form has a non-blank
     * extend, the profile form type is 5, 8 or 3, or the key fits one of the naming patterns;
     * otherwise it returns false.
     */
    private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
        // 排除指定的表单
        String formKey = metaFormProfile.getKey();
        if (EXCLUDE.contains(formKey)) {
            return true;
        }
        // 排除单据扩展
        boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
        if (isExtend) {
            return true;
        }
        
        int formType = metaFormProfile.getFormType();
        if (5 == formType || 8 == formType || 3 == formType) {
            return true;
        }

        // 排除查询、条件、字典浏览、报表、字典编辑、视图等表单
        if (formKey.endsWith("Query") || formKey.startsWith("Cond") || formKey.endsWith("Cond")
                || formKey.endsWith("_Dic_Brower") || formKey.endsWith("_Rpt") || formKey.endsWith("DictEdit")
                || formKey.endsWith("View") || formKey.startsWith("View")) {
            // These are plain prefix and suffix tests on the key; for example, a key ending in
            // "View" or starting with "Cond" is excluded whatever its form type.
            return true;
        }
        return false;
    }

}
