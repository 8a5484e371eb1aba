/*
 * Lists the reference-type fields of a form (control type 206) as entries separated by ";". The
 * one-argument form takes every such header field. The two-argument form keeps only header fields
 * and grid cells whose referenced item matches the dictionary configured on an influencing factor.
 * Both return "" for a blank form key.
 */
package com.vellelia.erp.basis.integration.dict;

import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.Collection;
import java.util.List;

public class IntegExRule extends EntityContextAction {

    public IntegExRule(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Entries come out as "key_caption,key", the reverse of the other overload's
     * "key,key_caption". For reference fields A and B the result is "A_capA,A;B_capB,B".
     */
    public String getBillField(String xxx) throws Throwable {
        if( StringUtil.isBlankOrNull(xxx)){
            return "";
        }
        String retStr = "";
        MetaForm xxxBillform = this.getMidContext().getMetaFactory().getMetaForm(xxx);
        IDLookup lookup = IDLookup.getIDLookup(xxxBillform);
        Collection<String> keySet = lookup.getFieldKeys();

        for (String key : keySet) {
            // Lookup keys without a component on the form are skipped, because no control type can
            // be read for them.
            if(xxxBillform.componentByKey(key) == null){
                continue;
            }
            // 206: reference (dictionary) control type
            int controlType = xxxBillform.componentByKey(key).getControlType();
            if (controlType == 206) {
                retStr = retStr + ";" + key + "_" + lookup.getFieldCaption(key) + "," + key;
            }
        }
        // Every entry was prefixed with ";", so the first character is cut off to drop the leading
        // separator.
        if(!StringUtil.isBlankOrNull(retStr)){
            retStr = StringUtil.mid(retStr,1) ;
        }
        return retStr;
    }

    public String getBillField(String xxx,Long egs_igInfluencingFactorOid) throws Throwable {
        // An OID of zero or less is treated as no factor selected.
        if( StringUtil.isBlankOrNull(xxx) ||egs_igInfluencingFactorOid<=0){
            return "";
        }
        EGS_IGInfluencingFactor egs_igInfluencingFactor = EGS_IGInfluencingFactor.load(this.getMidContext(), egs_igInfluencingFactorOid);
        String dictFormKey = egs_igInfluencingFactor.getDictFormKey();
        // A factor without a dictionary form cannot be matched, so the call fails with an error
        // naming the factor's code.
        if(StringUtil.isBlankOrNull(dictFormKey)){
            throw new Exception("影响因素" + egs_igInfluencingFactor.getCode() + "没有配置对应字典");
        }
        MetaDataSource sourceSearch = this.getMidContext().getMetaFactory().getMetaForm(dictFormKey).getDataSource();
        // The item key comes from the dictionary form's data source. It is compared
        // case-insensitively with the item each field or cell refers to.
        String itemKey = sourceSearch.getRefObjectKey();
        String retStr = "";
        MetaForm xxxBillform = this.getMidContext().getMetaFactory().getMetaForm(xxx);
        IDLookup lookup = IDLookup.getIDLookup(xxxBillform);

        //字段
        Collection<String> keySet = lookup.getFieldKeys();
        for (String key : keySet) {
            if(xxxBillform.componentByKey(key) == null){
                continue;
            }
            int controlType = xxxBillform.componentByKey(key).getControlType();
            if (controlType == 206 && lookup.getItemKeyByFieldKey(key).equalsIgnoreCase(itemKey)) {
                retStr = retStr + ";" + key + "," + key + "_" + lookup.getFieldCaption(key);
            }
        }

        // Grid cells are scanned as well as header fields, and each uses the cell's own caption
        // rather than the lookup caption.
        List<MetaGridCell> metaGridCells = xxxBillform.getAllGridCells();
        for (MetaGridCell metaGridCell : metaGridCells) {
            int controlType = metaGridCell.getCellType();
            if (controlType == 206 && lookup.getItemKeyByFieldKey(metaGridCell.getKey()).equalsIgnoreCase(itemKey)) {
                retStr = retStr + ";" + metaGridCell.getKey() + "," + metaGridCell.getKey() + "_" + metaGridCell.getCaption();
            }
        }
        if(!StringUtil.isBlankOrNull(retStr)){
            retStr = StringUtil.mid(retStr,1) ;
        }
        return retStr ;
    }
}
