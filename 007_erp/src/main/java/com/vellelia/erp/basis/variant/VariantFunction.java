/*
 * Provides grid-setting variant operations for a form by passing each call to VariantUtil together
 * with the rich-document context held by the EntityContextAction base class. The class has no
 * fields of its own, so every call depends only on its arguments and that context.
 */
package com.vellelia.erp.basis.variant;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.EVariantType;
import com.vellelia.yes.mid.cmd.richdocument.strut.variant.VariantUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class VariantFunction extends EntityContextAction {

    public VariantFunction(RichDocumentContext context) {
        super(context);
    }

    /**
     * Looks up the user's variant for the form, list and grid, passing the negation of
     * isShowPublic as the last flag, then builds the settings table from that variant with
     * hidenCols passed through; stastus is forwarded unchanged.
     */
    public DataTable genGridSettingVariantTable(String formKey, String listID, String gridName, String stastus, String hidenCols, boolean isShowPublic)
	    throws Throwable {

	RichDocumentContext midContext = this.getMidContext();
	return VariantUtil.genGridSettingTable(midContext,
		VariantUtil.getUserVariant(midContext, formKey, listID, gridName, stastus, !isShowPublic), hidenCols);
    }

    public void saveVariant(String formKey, String gridName, String listID, String userID, String saveArray)
	    throws Throwable {
	RichDocumentContext midContext = this.getMidContext();
	// The variant type is derived from gridName's prefix rather than passed in, and the final true
	// is fixed for every save made through this method.
	EVariantType variantType = VariantUtil.getVariantTypeByPrefix(gridName);
	VariantUtil.saveVariantContent(midContext, formKey, variantType, gridName, listID, userID, saveArray, true);
    }

    public String getVariantNameList(String formKey) throws Throwable {
	return VariantUtil.getVariantNames(this.getMidContext(), formKey);
    }

    public String getDefaultVariantName(String formKey) throws Throwable {
	return VariantUtil.getCurrentVariantName(getMidContext(), formKey);
    }

    public boolean existVariantName(String formKey, String variantName) throws Throwable {
	return VariantUtil.existVariantName(getMidContext(), formKey, variantName);
    }

    /**
     * Removes the single variant named by currentGridName, while clearVariant below removes every
     * variant stored for formKey.
     */
    public void removeVariant(String formKey, String currentGridName) throws Throwable {
	VariantUtil.removeOneVariant(getMidContext(), formKey, currentGridName);
    }

    public void clearVariant(String formKey) throws Throwable {
	VariantUtil.removeAllVariant(getMidContext(), formKey);
    }

    /**
     * Needs no context: the prefix is built only from the fixed GridSetting type plus the form key
     * and grid key.
     */
    public String getGridSettingVariantPrefix(String formKey, String gridKey) {
	return VariantUtil.genGridVariantPrefix(EVariantType.GridSetting, formKey, gridKey);
    }

}
