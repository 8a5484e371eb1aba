/*
 * Builds an advanced-query condition, as a JSON string, that matches a form field against a list
 * of values, and can store it on the document. newInstance captures the document and its context.
 * getFieldEQConditionString reads the field's component and item key from the form metadata. It
 * then fills a multiple-options document with one equality row per value and converts that
 * document through AdvancedQueryProcessingCmd. addFieldEQCondition stores the result under the
 * document's "advancedqueryvalue" expand value.
 */
package com.vellelia.erp.pm.masterdata;

import com.vellelia.erp.advancedqueries.AdvancedQueriesConstant;
import com.vellelia.erp.advancedqueries.AdvancedQueryProcessingCmd;
import com.vellelia.erp.advancedqueries.GetMultipleOptionsFormCmd;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AdvanceQueryGenerator {
    RichDocument document;
    RichDocumentContext context;
    /**
     * The constructor is private so instances come only from newInstance, which sets both the
     * document and the context fields.
     */
    private AdvanceQueryGenerator() {};

    public static AdvanceQueryGenerator newInstance(RichDocument doc) {
        AdvanceQueryGenerator generator = new AdvanceQueryGenerator();
        generator.document = doc;
        generator.context = doc.getContext();        
        return generator;
    }
    /**通过给定的字段key以及字段值列表生成字段下拉选项的高级查询对象（JSONObject），用于给表达式高级查询控件RichDocument赋值*/
    public <E> String getFieldEQConditionString(String fieldKey, List<E> options) throws Throwable{
        // A null or empty list yields "", which addFieldEQCondition treats as nothing to store.
        if (options==null || options.size()==0) return "";

        String formKey = IDLookup.getSourceKey(document.getMetaForm());
        IDLookup srcLook = IDLookup.getIDLookup(document.getMetaForm());
        IMetaFactory mf = context.getMetaFactory();
        MetaComponent comp = srcLook.getComponentByKey(fieldKey);
        String itemKey = srcLook.getItemKeyByFieldKey(fieldKey);
        GetMultipleOptionsFormCmd.getFormJsonObject(context, mf, formKey, fieldKey, itemKey);
    
        RichDocument advanceQueriesDoc = MidContextTool.newDocument(context, AdvancedQueriesConstant.multipleOptions);
        
        // Each option becomes its own "Include" row with condition "=", so options [A, B] give two
        // rows, A and B, each compared by equality.
        for(Object option : options) {
            int row = advanceQueriesDoc.appendDetail ("Include");
            // Values are set by bookmark, not by row index, so the row number returned by
            // appendDetail is converted first.
            int bookmark = advanceQueriesDoc.getDataTable ("Include").getBookmark (row);

            // 设置等于条件及其值
            advanceQueriesDoc.setValue ("IC_Condition", bookmark, "=");
            advanceQueriesDoc.setValue ("IC_Value", bookmark, option);
        }
        
        JSONObject jsonObject = new JSONObject();
        // 设置JSON对象的值
        JSONObject fieldObject = new JSONObject();
        
        JSONObject object = AdvancedQueryProcessingCmd.getJsonObject(context, advanceQueriesDoc, mf, comp, itemKey);
        // isUse is true only when the converted FieldConditionContent is non-empty; fieldObjects
        // holds the whole converted object as a nested string.
        fieldObject.put ("isUse", StringUtils.isNotEmpty(object.get ("FieldConditionContent").toString ()));
        fieldObject.put ("fieldObjects", object.toString ());
        // The result has the shape {fieldKey: {isUse, fieldObjects}}, keyed by the field it
        // filters.
        jsonObject.put (fieldKey, fieldObject);
        return jsonObject.toString();
    }
    
    /**通过给定的字段key以及字段值列表生成高级查询条件，并写入单据的扩展值中*/
    public <E> void addFieldEQCondition(String fieldKey, List<E> options) throws Throwable {
        String advanceCondition = getFieldEQConditionString(fieldKey, options);
        // A blank result, such as the one from an empty option list, leaves any existing expand
        // value untouched.
        if(ERPStringUtil.isNotBlankOrNull(advanceCondition)) {
            document.setExpandValue("advancedqueryvalue", advanceCondition);
        }
    }
}
