/*
 * Extends customer, vendor, account and material master records into further organizational views,
 * such as company codes, purchasing or sales organizations, plants and categories. Each public
 * entry point checks that at least one record is ticked, fetches the organization identities for
 * its dictionary and hands off to extendMasterData. That method picks a row builder, which turns
 * the comma-separated target IDs in the To_ header fields into one map per target combination.
 * Then, for each selected master record, it loads the record's current view and calls
 * masterDataExtend once per map. masterDataExtend copies the view, stamps new OIDs, writes the
 * target values, skips identities the target already holds and saves; problems go into a
 * per-dictionary error table that is cleared at the start of a run.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;

public class MasterDataExpansion extends MaterialFormula {
    /**
     * Names under which the row builders group ticked identity fields; in this class they serve
     * only as keys of the views and ids maps.
     */
    private static final String PurchaseView = "PurchaseView";

    private static final String FIView = "FIView";

    private static final String SaleView = "CustomerSaleView";

    private static final String SDView = "SDView";

    private static final String PlantView = "PlantView";

    private static final String ClassView = "ClassView";

    /**
     * Prefix of the header fields holding the chosen targets, so a builder wanting
     * HeadPlantID_NODB4Other reads To_HeadPlantID_NODB4Other.
     */
    private static final String CopyTO = "To_";

    /**
     * Prefix of the error table columns, giving MsgMasterID for the master record ID and MsgDetail
     * for the message text.
     */
    private static final String MsgPre = "Msg";

    public MasterDataExpansion(RichDocumentContext context) {
        super(context);
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void customerExtend() throws Throwable {
        // The selection check only runs when the non-persistent list exists and has rows; with no
        // table or an empty one the extension goes ahead, and extendMasterData decides per row of
        // the main table.
        DataTable dt = _context.getDocument().get("CustomerExtend_NoPersistent");
        if (dt != null && !dt.isEmpty()) {
            boolean hasSelect = false;
            for (int i = 0; i < dt.size(); i++) {
                if (dt.getInt(i, "select_NODB").intValue() == 1) {
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect)
                throw new Exception("没有选择任何客户，请先选择客户");
        }
        String dictName = "V_Customer";
        // A null identity list for the dictionary name aborts with an error rather than extending
        // nothing.
        OrganizationDataIdentity[] orgDatas = CommonBasis.getOrgDatas(getMidContext(), dictName);
        if (orgDatas != null) {
            extendMasterData(orgDatas, dictName);
        } else {
            throw new Exception("选择了不支持的字典!" + dictName);
        }
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void vendorExtend() throws Throwable {

        // Same rule as for customers: a present, non-empty list needs at least one row with
        // select_NODB equal to 1.
        DataTable dt = _context.getDocument().get("VendorExtend_NoPersistent");
        if (dt != null && !dt.isEmpty()) {
            boolean hasSelect = false;
            for (int i = 0; i < dt.size(); i++) {
                if (dt.getInt(i, "select_NODB").intValue() == 1) {
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect)
                throw new Exception("没有选择任何供应商，请先选择供应商");
        }
        String dictName = "V_Vendor";
        OrganizationDataIdentity[] orgDatas = CommonBasis.getOrgDatas(getMidContext(), dictName);
        if (orgDatas != null) {
            extendMasterData(orgDatas, dictName);
        } else {
            throw new Exception("选择了不支持的字典" + dictName);
        }
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void accountExtend() throws Throwable {

        // Same selection rule as the other entry points, applied to the account list.
        DataTable dt = _context.getDocument().get("AccountExtend_NoPersistent");
        if (dt != null && !dt.isEmpty()) {
            boolean hasSelect = false;
            for (int i = 0; i < dt.size(); i++) {
                if (dt.getInt(i, "select_NODB").intValue() == 1) {
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect)
                throw new Exception("没有选择任何科目，请先选择科目");
        }
        String dictName = "V_Account";
        OrganizationDataIdentity[] orgDatas = CommonBasis.getOrgDatas(getMidContext(), dictName);
        if (orgDatas != null) {
            extendMasterData(orgDatas, dictName);
        } else {
            throw new Exception("选择了不支持的字典" + dictName);
        }
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void materialExtend() throws Throwable {
        // Same selection rule as the other entry points, applied to the material list.
        DataTable dt = _context.getDocument().get("MaterialExtend_NoPersistent");
        if (dt != null && !dt.isEmpty()) {
            boolean hasSelect = false;
            for (int i = 0; i < dt.size(); i++) {
                if (dt.getInt(i, "select_NODB").intValue() == 1) {
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect)
                throw new Exception("没有选择任何物料，请先选择物料");
        }
        String dictName = "V_Material";
        OrganizationDataIdentity[] orgDatas = CommonBasis.getOrgDatas(getMidContext(), dictName);
        if (orgDatas != null) {
            extendMasterData(orgDatas, dictName);
        } else {
            throw new Exception("选择了不支持的字典!" + dictName);
        }
    }

    @FunctionGetValueScope({FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument})
    private void extendMasterData(OrganizationDataIdentity[] orgDatas, String dictName) throws Throwable {
        // Scratch maps handed to copyOrgHeadFields; orgValues and orgFlags are keyed by dictionary
        // name, overwritten with each selected record's OID, and reused for every row.
        HashMap<String, Boolean> headValues = new HashMap<String, Boolean>();
        HashMap<String, Object> orgValues = new HashMap<String, Object>();
        HashMap<String, Object> orgFlags = new HashMap<String, Object>();
        // Selection is read from the main table of the current data object, not from the
        // non-persistent list the callers checked.
        String mainTableKey = _context.getDataObject().getMainTableKey();
        DataTable mainTable = getDocument().getDataTable(mainTableKey);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        RichDocument rdoc = _context.getRichDocument();

        DataTable errTable = null;
        String errTableKey = null;
        // Each dictionary has its own error table and row builder, and the table is cleared first
        // so it shows only this run's messages. An unknown name leaves list as the empty ArrayList
        // and errTable null, so no row is extended.
        if (dictName.equalsIgnoreCase("V_Material")) {
            errTable = rdoc.get("MaterialExtendMaterialErrMsg_NODB");
            errTableKey = "MaterialExtendMaterialErrMsg_NODB";
            if (!errTable.isEmpty()) {
                errTable.clear();
            }
            list = this.buildMaterialRows(orgDatas, dictName);
        } else if (dictName.equalsIgnoreCase("V_Customer")) {
            errTable = rdoc.get("CustomerExtendCustomerErrMsg_NODB");
            errTableKey = "CustomerExtendCustomerErrMsg_NODB";
            if (!errTable.isEmpty()) {
                errTable.clear();
            }
            list = this.buildCustomerRows(orgDatas, dictName);
        } else if (dictName.equalsIgnoreCase("V_Vendor")) {
            errTable = rdoc.get("VendorExtendVendorErrMsg_NODB");
            errTableKey = "VendorExtendVendorErrMsg_NODB";
            if (!errTable.isEmpty()) {
                errTable.clear();
            }
            list = this.buildVendorRows(orgDatas, dictName);
        } else if (dictName.equalsIgnoreCase("V_Account")) {
            errTable = rdoc.get("AccountExtendAccountErrMsg_NODB");
            errTableKey = "AccountExtendAccountErrMsg_NODB";
            if (!errTable.isEmpty()) {
                errTable.clear();
            }
            list = this.buildCompanyCodeRows(orgDatas, dictName);
        }
        // Of the builders only buildCompanyCodeRows returns null, when no identity is ticked; the
        // others return a list that may be empty.
        if (list == null)
            throw new Exception("不存在任何目标数据");

        IDLookup idLook = null;
        for (int c = 0; c < mainTable.size(); c++) {
            Long selectID = mainTable.getLong(c, "OID");
            // Any non-zero select_NODB counts as selected here, unlike the callers, which look for
            // exactly 1.
            if (mainTable.getInt(c, "select_NODB").intValue() != 0) {

                // A selected row with OID 0 ends the whole method at once, so later rows are not
                // processed and the error table is not flagged dirty.
                if (selectID.longValue() == 0) {
                    return;
                }
                orgValues.put(dictName, selectID);
                Boolean otherPlant = true;
                if (otherPlant) {
                    orgFlags.put(dictName, selectID);
                }
                super.copyOrgHeadFields(orgDatas, headValues, orgValues, orgFlags);
                // orgValues now maps dictName to the selected OID, so getView loads that record;
                // its form supplies the lookup masterDataExtend uses to turn field keys into
                // column keys.
                RichDocument doc = this.getView(orgDatas, dictName, orgValues);
                idLook = IDLookup.getIDLookup(doc.getMetaForm());
                // Each target combination is copied and saved separately; a save failure on one
                // only adds a message, and the loop goes on.
                for (Map<String, Object> oneRow : list) {
                    this.masterDataExtend(doc, orgDatas, dictName, oneRow, selectID, idLook, errTable);
                }
            }
        }
        // Marks the error table dirty once every selected row has been handled.
        if (errTableKey != null)
            rdoc.addDirtyTableFlag(errTableKey);
    }

    /**
     * Appends one message row, skipping an exact repeat: a row with the same master ID and the
     * same text, ignoring case, is not added twice, so two identical save errors for OID 5 leave
     * one line. Existing rows are expected to have both columns filled.
     */
    private void addErrorMessage(DataTable errTable, Long tableID, String errMsg) {
        if (errTable == null)
            return;
        if (!errTable.isEmpty()) {
            for (int i = 0; i < errTable.size(); i++) {
                Long tid = errTable.getLong(i, MsgPre + "MasterID");
                String error = errTable.getString(i, MsgPre + "Detail");
                if (tid.equals(tableID) && error.equalsIgnoreCase(errMsg))
                    return;
            }
        }
        int index = errTable.append();
        errTable.setObject(index, MsgPre + "MasterID", tableID);
        errTable.setString(index, MsgPre + "Detail", errMsg);
    }


    /**
     * Builds one row per company code listed in To_HeadCompanyCodeID_NODB4Other once any identity
     * on the header is ticked; each row sets IsCompanyCode_NODB4Other, so masterDataExtend treats
     * that identity as requested.
     */
    private List<Map<String, Object>> buildCompanyCodeRows(OrganizationDataIdentity[] orgDatas, String dictName)
            throws Throwable {
        List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
        RichDocument doc = this.getDocument();
        boolean hasSelected = false;
        String[] hs_CompanyCodeID = null;
        for (OrganizationDataIdentity orgData : orgDatas) {
            if (TypeConvertor.toInteger(doc.getHeadFieldValue(orgData.identityField)) == 1) {
                hasSelected = true;
                // The same header value is read for every ticked identity, so several ticks still
                // yield one list.
                hs_CompanyCodeID = ((String) this.getDocument().getHeadFieldValue("To_HeadCompanyCodeID_NODB4Other")).split(",");
            }
        }
        if (!hasSelected || hs_CompanyCodeID == null) {
            return null;
        }
        int len = hs_CompanyCodeID.length;
        // A single ID is parsed to a Long, while several IDs stay as the split strings; for
        // "1000,2000" the two rows hold "1000" and "2000".
        if (len == 1) {
            Map<String, Object> aRow = new HashMap<String, Object>();
            aRow.put("HeadCompanyCodeID_NODB4Other", Long.parseLong(hs_CompanyCodeID[0]));
            aRow.put("IsCompanyCode_NODB4Other", true);
            list.add(aRow);
        } else {
            for (int i = 0; i < len; i++) {
                Map<String, Object> aRow = new HashMap<String, Object>();
                aRow.put("HeadCompanyCodeID_NODB4Other", hs_CompanyCodeID[i]);
                aRow.put("IsCompanyCode_NODB4Other", true);
                list.add(aRow);

            }
        }
        return list;
    }

    /**
     * Groups the ticked identity fields into the finance view, for IsFI_NODB4Other, or the
     * purchasing view, for all others. It gathers their header values from the To_ fields and
     * pairs company codes with purchasing organizations by position.
     */
    private List<Map<String, Object>> buildVendorRows(OrganizationDataIdentity[] orgDatas, String dictName)
            throws Throwable {
        List<Map<String, Object>> rows = new LinkedList<Map<String, Object>>();
        RichDocument doc = this.getDocument();
        HashMap<String, LinkedList<String>> views = new HashMap<String, LinkedList<String>>();
        LinkedList<String> views_value = null;
        Map<String, Object> identityValues = new HashMap<String, Object>();
        for (OrganizationDataIdentity orgData : orgDatas) {
            String identityField = orgData.identityField;
            if (TypeConvertor.toInteger(doc.getHeadFieldValue(orgData.identityField)) == 1) {
                String view;
                if ("IsFI_NODB4Other".equalsIgnoreCase(identityField)) {
                    view = FIView;
                } else {
                    view = PurchaseView;
                }
                String[] headFields = orgData.headFields;
                for (int i = 0; i < headFields.length; i++) {
                    String field = headFields[i];
                    // The first identity listing a head field fixes its value; NoOrgView is stored
                    // as 1 rather than read from the header.
                    if (!identityValues.containsKey(field) && !field.equalsIgnoreCase("NoOrgView")) {
                        identityValues.put(field, getDocument().getHeadFieldValue("To_" + field));
                    } else if (field.equalsIgnoreCase("NoOrgView")) {
                        identityValues.put(field, 1);
                    }
                }
                // Identity fields are collected per view so every row of that view can flag all of
                // them at once.
                views_value = views.get(view);
                if (views_value == null) {
                    views_value = new LinkedList<String>();
                    views_value.add(identityField);
                    views.put(view, views_value);
                } else {
                    views_value.add(identityField);
                    views.put(view, views_value);
                }
            }
        }
        LinkedList<String> FIViews = views.get(FIView);
        int c_len = 0;
        String[] hs_CompanyCodeID = null;
        if (FIViews != null) {
            // Read only when a finance identity was ticked; that identity's head fields are
            // expected to include HeadCompanyCodeID_NODB4Other, holding a comma-separated string.
            hs_CompanyCodeID = ((String) identityValues.get("HeadCompanyCodeID_NODB4Other")).split(",");
            c_len = hs_CompanyCodeID.length;
        }
        LinkedList<String> PurchaseViews = views.get(PurchaseView);
        int p_len = 0;
        String[] hs_PurchasingOrganizationID = null;
        if (PurchaseViews != null) {
            hs_PurchasingOrganizationID = ((String) identityValues.get("HeadPurchasingOrganizationID_NODB4Other")).split(",");
            p_len = hs_PurchasingOrganizationID.length;
        }
        // Rows are paired by index, not crossed: company codes "1,2,3" with purchasing
        // organization "5" give three rows, the first with both and the other two with a company
        // code only.
        int len = (c_len > p_len) ? c_len : p_len;
        for (int i = 0; i < len; i++) {
            Map<String, Object> aRow = new HashMap<String, Object>();
            if (i < c_len) {
                aRow.put("HeadCompanyCodeID_NODB4Other", hs_CompanyCodeID[i]);
                for (String item : FIViews) {
                    aRow.put(item, true);
                }
            }
            if (i < p_len) {
                // Purchasing organization IDs are parsed to Long here, while company codes stay
                // strings.
                aRow.put("HeadPurchasingOrganizationID_NODB4Other",
                        Long.parseLong(hs_PurchasingOrganizationID[i]));
                for (String item : PurchaseViews) {
                    aRow.put(item, true);
                }

            }
            rows.add(aRow);
        }
        return rows;
    }

    /**
     * Builds customer rows by pairing the finance identity's company codes with sale areas loaded
     * from To_HeadSaleAreaID_NODB4Other, again by index rather than as a cross product.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private List<Map<String, Object>> buildCustomerRows(OrganizationDataIdentity[] orgDatas, String dictName)
            throws Throwable {
        List<Map<String, Object>> rows = new LinkedList<Map<String, Object>>();
        RichDocument doc = this.getDocument();
        HashMap<String, LinkedList<String>> views = new HashMap<String, LinkedList<String>>();
        LinkedList<String> views_value = null;
        boolean setSOValue = false;
        List<ESD_SaleArea> lsSaleArea = null;
        String[] hs_CompanyCodeID = null;
        for (OrganizationDataIdentity orgData : orgDatas) {
            String identityField = orgData.identityField;
            if (TypeConvertor.toInteger(doc.getHeadFieldValue(orgData.identityField)) == 1) {
                String view;
                if ("IsFI_NODB4Other".equals(identityField)) {
                    view = FIView;
                    String[] headFields = orgData.headFields;
                    for (int i = 0; i < headFields.length; i++) {
                        String field = headFields[i];
                        // Each head field of the finance identity overwrites the array, so the
                        // last field in headFields supplies the company codes.
                        hs_CompanyCodeID = ((String) doc.getHeadFieldValue(CopyTO + field)).split(",");
                    }

                } else {
                    view = SaleView;
                    if (!setSOValue) {
                        // Non-finance identities use one sale-area list: the comma-separated IDs
                        // are converted to Long and loaded as ESD_SaleArea entities, and a null
                        // header leaves the list null.
                        String saleAreaID = (String) doc.getHeadFieldValue(CopyTO + "HeadSaleAreaID_NODB4Other");
                        if (saleAreaID != null) {
                            Long[] saleAreaIDs = (Long[]) ConvertUtils.convert(saleAreaID.split(","), Long.class);
                            lsSaleArea = ESD_SaleArea.loader(_context).OID(saleAreaIDs).loadList();
                        }
                    }

                }
                views_value = views.get(view);
                if (views_value == null) {
                    views_value = new LinkedList<String>();
                    views_value.add(identityField);
                    views.put(view, views_value);
                } else {
                    views_value.add(identityField);
                    views.put(view, views_value);
                }
            }
        }

        int saleAreaLen = 0;
        int CompanyCodeLen = 0;
        if (lsSaleArea != null) {
            saleAreaLen = lsSaleArea.size();
        }
        if (hs_CompanyCodeID != null) {
            CompanyCodeLen = hs_CompanyCodeID.length;
        }
        // With two company codes and three sale areas, rows 0 and 1 carry both, and row 2 carries
        // only the sale area.
        int len = saleAreaLen > CompanyCodeLen ? saleAreaLen : CompanyCodeLen;
        for (int i = 0; i < len; i++) {
            Map<String, Object> aRow = new HashMap<String, Object>();
            if (i < CompanyCodeLen) {
                aRow.put("HeadCompanyCodeID_NODB4Other", hs_CompanyCodeID[i]);
                // hs_CompanyCodeID is set only when the finance identity is ticked, so the FIView
                // list exists whenever this branch runs.
                for (String item : views.get(FIView)) {
                    aRow.put(item, true);
                }
            }
            // A loaded sale-area list means a non-finance identity was ticked, so the SaleView
            // list exists here.
            if (i < saleAreaLen) {
                aRow.put("IsSD_NODB4Other", lsSaleArea.get(i));
                for (String item : views.get(SaleView)) {
                    aRow.put(item, true);
                }
            }
            rows.add(aRow);
        }
        return rows;
    }

    // 构造维护行
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private List<Map<String, Object>> buildMaterialRows(OrganizationDataIdentity[] orgDatas, String dictName)
            throws Throwable {
        // Sorts ticked identities into sales (IsSD or IsSDText), classification and plant views,
        // then expands their To_ ID lists into rows. Sales organizations are crossed with
        // distribution channels, and plants are crossed with those pairs when both views are
        // ticked. Category IDs are then laid onto rows by position.
        List<Map<String, Object>> rows = new LinkedList<Map<String, Object>>();
        RichDocument doc = this.getDocument();
        HashMap<String, LinkedList<String>> views = new HashMap<String, LinkedList<String>>();
        LinkedList<String> views_value = null;
        Map<String, Object> identityValues = new HashMap<String, Object>();
        for (OrganizationDataIdentity orgData : orgDatas) {
            String identityField = orgData.identityField;
            if (TypeConvertor.toInteger(doc.getHeadFieldValue(identityField)) == 1) {
                String view;
                if (identityField.equals("IsSD_NODB4Other") || identityField.equals("IsSDText_NODB4Other")) {
                    view = SDView;
                } else if ("IsClassification_NODB4Other".equals(identityField)) {
                    view = ClassView;
                } else {
                    view = PlantView;
                }
                views_value = views.get(view);
                if (views_value == null) {
                    views_value = new LinkedList<String>();
                    views_value.add(identityField);
                    views.put(view, views_value);
                } else {
                    views_value.add(identityField);
                    views.put(view, views_value);
                }
                String[] headFields = orgData.headFields;
                for (int i = 0; i < headFields.length; i++) {
                    String field = headFields[i];
                    // The first identity listing a head field fixes its value; NoOrgView is stored
                    // as 1 instead of being read.
                    if (!identityValues.containsKey(field)) {
                        if (!field.equalsIgnoreCase("NoOrgView"))
                            identityValues.put(field, getDocument().getHeadFieldValue("To_" + field));
                        else
                            identityValues.put(field, 1);
                    }
                }
            }
        }
        Map<String, Long[]> ids = new HashMap<String, Long[]>();
        LinkedList<String> SDViews = views.get(SDView);
        LinkedList<String> ClassViews = views.get(ClassView);
        LinkedList<String> plantViews = views.get(PlantView);
        if (SDViews != null) {
            Long[] hs_SaleOrganizationID = (Long[]) ConvertUtils.convert(identityValues
                    .get("HeadSaleOrganizationID_NODB4Other").toString().split(","), Long.class);
            Long[] hs_DistributionChannelID = (Long[]) ConvertUtils.convert(identityValues
                    .get("HeadDistributionChannelID_NODB4Other").toString().split(","), Long.class);
            // Pairs are flattened as org, channel, org, channel, so the array holds orgs ×
            // channels × 2 entries; sales orgs "10,20" with channel "1" give [10,1,20,1].
            Long[] data = new Long[hs_SaleOrganizationID.length * hs_DistributionChannelID.length * 2];
            int pos = 0;
            for (Long sa : hs_SaleOrganizationID) {
                for (Long dc : hs_DistributionChannelID) {
                    data[pos] = sa;
                    data[pos + 1] = dc;
                    pos += 2;
                }
            }
            ids.put(SDView, data);
        }
        if (ClassViews != null) {
            Long[] hs_CategoryTypeID = (Long[]) ConvertUtils.convert(identityValues
                    .get("HeadCategoryTypeID_NODB4Other").toString().split(","), Long.class);
            ids.put(ClassView, hs_CategoryTypeID);
        }
        if (plantViews != null) {
            Long[] hs_PlantID = (Long[]) ConvertUtils.convert(identityValues.get(
                    "HeadPlantID_NODB4Other").toString().split(","), Long.class);
            ids.put(PlantView, hs_PlantID);
        }
        Map<String, Object> aRow;
        if ((plantViews != null) & (SDViews != null)) {
            Long[] plantIDs = ids.get(PlantView);
            Long[] SDIDs = ids.get(SDView);
            // Steps by two through the flattened pairs and crosses each with every plant: pairs
            // (10,1) and (20,1) with plants 100 and 200 give four rows, each marked by
            // IsSDPlantID_NODB4Other as a combined row.
            for (int sd = 0; sd < SDIDs.length; sd += 2) {
                for (Long pl : plantIDs) {
                    aRow = new HashMap<String, Object>();
                    aRow.put("HeadSaleOrganizationID_NODB4Other", SDIDs[sd]);
                    aRow.put("HeadDistributionChannelID_NODB4Other", SDIDs[sd + 1]);
                    aRow.put("HeadPlantID_NODB4Other", pl);
                    for (String item : SDViews) {
                        aRow.put(item, true);
                    }
                    // 工厂视图标记只设置在第一组销售组织/分销渠道的行上
                    if (sd == 0) {
                        for (String ppi : plantViews) {
                            aRow.put(ppi, true);
                        }
                    }
                    aRow.put("IsSDPlantID_NODB4Other", true);
                    rows.add(aRow);
                }
            }
        } else {
            // Without both views, plants and sales pairs each get rows of their own, with plant
            // rows first.
            if (plantViews != null) {// 工厂
                Long[] plantIDs = ids.get(PlantView);
                for (Long pl : plantIDs) {
                    aRow = new HashMap<String, Object>();
                    aRow.put("HeadPlantID_NODB4Other", pl);
                    for (String item : plantViews) {
                        aRow.put(item, true);
                    }
                    rows.add(aRow);
                }
            }
            if (SDViews != null) {// 销售
                Long[] sdIDs = ids.get(SDView);
                for (int sd = 0; sd < sdIDs.length; sd += 2) {
                    aRow = new HashMap<String, Object>();
                    aRow.put("HeadSaleOrganizationID_NODB4Other", sdIDs[sd]);
                    aRow.put("HeadDistributionChannelID_NODB4Other", sdIDs[sd + 1]);
                    for (String item : SDViews) {
                        aRow.put(item, true);
                    }
                    rows.add(aRow);
                }
            }
        }
        // Category IDs are read from HeadCategoryTypeID_NODB4Other but written as
        // HeadValuationTypeID_NODB4Other. ID c lands on existing row c and extra IDs get new rows,
        // so three IDs over two plant rows fill both and add one.
        if (ClassViews != null) {// 评估类
            Long[] classIDs = ids.get(ClassView);
            if (classIDs != null) {
                for (int c = 0; c < classIDs.length; c++) {
                    Long p_id = classIDs[c];
                    Map<String, Object> row2 = c < rows.size() ? rows.get(c) : null;
                    if (row2 != null) {
                        row2.put("HeadValuationTypeID_NODB4Other", p_id);
                        for (String item : ClassViews) {
                            row2.put(item, true);
                        }
                    } else {
                        row2 = new HashMap<String, Object>();
                        row2.put("HeadValuationTypeID_NODB4Other", p_id);
                        for (String item : ClassViews) {
                            row2.put(item, true);
                        }
                        rows.add(row2);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * Copies the view document into a fresh context, retargets it to the master OID, and for each
     * organization identity flagged in oneRow fills the identity row with that row's target values
     * before saving. Identities the target already holds with status 1 are switched off and
     * reported. Unmaintained source identities are gathered into one message, and a missing main
     * table or identity table ends the method without saving.
     */
    public void masterDataExtend(RichDocument doc, OrganizationDataIdentity[] orgDatas,
                                 String metaKey, Map<String, Object> oneRow, long OID, IDLookup idLook, DataTable errTable)
            throws Throwable {
        RichDocumentContext newContext = MidContextTool.newContext(this.getMidContext(), metaKey);
        newContext.setParas("IOOPERATOR", 1);
        RichDocument newDoc = newContext.copyDocument(metaKey, doc);
        // The copy takes the target's OID, and row 0 of the main table is pointed at the same OID
        // with state 0.
        newDoc.setOID(OID);
        String mainKey = newDoc.getMetaForm().getDataSource().getDataObject().getMainTableKey();
        if (mainKey == null) {
            if (errTable != null)
                addErrorMessage(errTable, OID, "源数据缺失主表");
            return;
        }
        DataTable mainTable = newDoc.getDataTable(mainKey);
        if (mainTable != null) {
            mainTable.setLong(0, "OID", OID);
            mainTable.setLong(0, "SOID", OID);
            mainTable.setState(0);
        }
        // 加载目标数据已有的组织视图
        Map<String, Object> viewRow = new HashMap<String, Object>(oneRow);
        // Working on a copy leaves oneRow unchanged; the OID under metaKey makes getView load the
        // target record instead of returning a blank document.
        viewRow.put(metaKey, OID);
        RichDocument currentDoc = this.getView(orgDatas, metaKey, viewRow);
        StringBuffer msg = new StringBuffer();
        for (OrganizationDataIdentity orgData : orgDatas) {
            String identityField = orgData.identityField;
            String[] headFields = orgData.headFields;
            String tableKey = orgData.tableKey;
            String statusKey = orgData.statusKey;
            String[] itemFields = orgData.dataFields;
            String identityFieldCaption = orgData.identityFieldCaption;
            if (oneRow.containsKey(identityField)) {
                DataTable identityTable = newDoc.getDataTable(tableKey);
                // Without a source identity row there is nothing to copy, so this logs an error
                // and returns before saving, leaving later identities unprocessed.
                if (identityTable == null || identityTable.isEmpty()) {
                    if (errTable != null)
                        addErrorMessage(errTable, OID, "不存在该数据的记录");
                    return;
                }
                // The identity row gets a freshly applied OID and an SOID pointing at the master.
                Long aOID = this._context.applyNewOID();
                identityTable.setLong(0, "OID", aOID);
                identityTable.setLong(0, "SOID", OID);
                DataTable targetTable = currentDoc.get(tableKey);
                // The target has no row for this identity: if a status column is named, a source
                // status of null or 0 adds the caption to msg, yet the identity is still copied.
                if (targetTable == null || targetTable.isEmpty() || targetTable.size() == 0) {
                    if (!"".equals(statusKey)) {
                        Integer status = identityTable.getInt(0, statusKey);
                        if (status == null || status.intValue() == 0)
                            msg.append(identityFieldCaption + " ");
                    }
                } else if (!"".equals(statusKey)
                        && currentDoc.get(tableKey).getInt(0, statusKey).intValue() == 1) {
                    // The target already holds this identity with status 1, so the flag is
                    // cleared, the skip is logged, and nothing is written for it.
                    newDoc.setHeadFieldValue(identityField, 0);
                    if (errTable != null)
                        addErrorMessage(errTable, OID, "目标数据在 " + identityFieldCaption + " 已经存在数据，跳过");
                    continue;
                }
                newDoc.setHeadFieldValue(identityField, 1);
                // headFields and dataFields are parallel arrays: header field i maps to item field
                // i, whose column key comes from the view form's lookup; a field with no column
                // only sets the header.
                for (int i = 0; i < headFields.length; i++) {
                    String headField = headFields[i];
                    String itemField = itemFields[i];
                    Object headV = oneRow.get(headField);
                    newDoc.setHeadFieldValue(headField, headV);// 设置字段
                    String itemKey = idLook.getColumnKeyByFieldKey(itemField);
                    if (itemKey != null) {
                        identityTable.setObject(0, itemKey, headV);
                    }
                    // Runs inside the head-field loop, giving child-table rows new OIDs and the
                    // master's OID as SOID.
                    OrganizationDataIdentity[] sonOrgDatas = orgData.sonOrgDatas;
                    if (sonOrgDatas != null) {
                        for (OrganizationDataIdentity sonOrgData : sonOrgDatas) {
                            DataTable subTable = newDoc.getDataTable(sonOrgData.tableKey);
                            if (subTable != null)
                                for (int rowIndex = 0; rowIndex < subTable.size(); rowIndex++) {
                                    subTable.setLong(rowIndex, "OID", this._context.applyNewOID());
                                    subTable.setLong(rowIndex, "SOID", OID);
                                }
                        }
                    }
                }
            } else {
                // Identities absent from oneRow are turned off in the copy, whatever the copied
                // view held.
                newDoc.setHeadFieldValue(identityField, 0);
            }
        }
        if (errTable != null) {
            String v = msg.toString();
            // All unmaintained captions go into one message for this master ID, each followed by a
            // space.
            if (!v.equalsIgnoreCase(""))
                addErrorMessage(errTable, OID, "源数据在" + v + " 没有维护视图");


        }
        // A failed save is logged under the master ID instead of thrown, so extendMasterData moves
        // on; addErrorMessage ignores a null table.
        try {
            MidContextTool.saveObject(newDoc);
        } catch (Throwable e) {
            addErrorMessage(errTable, OID, e.getMessage());
        }
    }

    /**
     * Returns a blank document for metaKey in its own context or, when oneRow holds a positive ID
     * under metaKey, that record loaded through loadOrgDocument with oneRow passed along.
     */
    public RichDocument getView(OrganizationDataIdentity[] orgDatas, String metaKey,
                                Map<String, Object> oneRow) throws Throwable {
        RichDocumentContext newContext = this.getMidContext().newMidContext(metaKey);
        // OID 0 is set before the blank document is created and is replaced by the real ID only
        // when a record is loaded.
        newContext.setParas("OID", 0L);
        RichDocument doc = MidContextTool.newDocument(newContext, metaKey);
        doc.setContext(newContext);
        Long selectID = TypeConvertor.toLong(oneRow.get(metaKey));
        if (selectID > 0) {
            newContext.setParas("OID", selectID);
            doc = super.loadOrgDocument(newContext, doc, selectID, orgDatas, oneRow);
        }
        return doc;
    }

}
