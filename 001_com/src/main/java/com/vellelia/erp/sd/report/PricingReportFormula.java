/*
 * Builds a pricing report by copying price condition records, and their quantity scale rows, into
 * the report's detail table. genConditionTableList lists the forms reachable from a condition
 * type's access sequence. refreshData takes the condition table code from the head's selected key
 * and checks it. It probes that table's columns with an empty query, then filters by the head
 * fields whose columns exist and by the validity dates. For each matching record it adds one base
 * row, plus one row per scale entry linked through POID. Head values reach the SQL only after
 * toIdList parses them into numeric ID lists.
 */
package com.vellelia.erp.sd.report;

import com.vellelia.erp.billentity.AccessSequence;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_AccessSequenceDtl;
import com.vellelia.erp.billentity.EGS_DefineConditionTable;
import com.vellelia.erp.billentity.ESD_PricingReportDtl;
import com.vellelia.erp.billentity.ESD_PricingReportHead;
import com.vellelia.erp.billentity.SD_PricingReport;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class PricingReportFormula extends EntityContextAction {

    public PricingReportFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * Loads the condition table definition named by the access sequence step, failing if it is
     * absent, and returns its business form key when that is non-empty; otherwise it falls back to
     * "A_" plus the table code, so code "005" gives "A_005".
     */
    private String resolveFormKey(EGS_AccessSequenceDtl dtl) throws Throwable {
        Long defineConditionTableID = dtl.getDefineConditionTableID();
        EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(this.getMidContext()).OID(defineConditionTableID).loadNotNull();
        String formKey = "A_" + defineConditionTable.getCode();
        if (defineConditionTable.getBussinessFormKey().length() == 0) {
            return formKey;
        }

        return defineConditionTable.getBussinessFormKey();
    }

    /**
     * Returns an empty string when the condition type ID is not positive or its access sequence ID
     * is not positive, so callers always get a string.
     */
    public String genConditionTableList(Long ConditionTypeID) throws Throwable {
        StringBuilder strText = new StringBuilder();

        if (ConditionTypeID <= 0)
            return strText.toString();

        IMetaFactory metaFactory = getMidContext().getMetaFactory();
        Long accessSequenceID = ConditionType.loader(_context).load(ConditionTypeID).getAccessSequenceID();
        if (accessSequenceID > 0) {
            AccessSequence accessSequence = AccessSequence.loader(_context).load(accessSequenceID);
            for (EGS_AccessSequenceDtl dtl : accessSequence.egs_accessSequenceDtls()) {
                String formKey = this.resolveFormKey(dtl);
                // Steps whose form key has no form metadata are skipped without adding any text.
                if (metaFactory.hasMetaForm(formKey)) {
                    String formCaption = metaFactory.getMetaForm(formKey).getCaption();
                    // Entries are separated by semicolons, and each entry is "key caption,key";
                    // two forms give "A_1 Cap1,A_1;A_2 Cap2,A_2".
                    if (strText.length() > 0) {
                        strText.append(";");
                    }
                    strText.append(formKey + " " + formCaption);
                    strText.append(",");
                    strText.append(formKey);
                }
            }
        }
        return strText.toString();
    }

    @FunctionSetValue
    public void refreshData() throws Throwable {
        SD_PricingReport bill = SD_PricingReport.parseEntity(_context);
        ESD_PricingReportHead head = bill.esd_pricingReportHead();

        // Existing detail rows are removed first, so a repeated refresh rebuilds the table instead
        // of appending to it.
        for (ESD_PricingReportDtl dtl : bill.esd_pricingReportDtls()) {
            bill.deleteESD_PricingReportDtl(dtl);
        }

        DataTable oTable;

        String endName = "", t_head_keys = "";
        String selectKeys;
        String ConditionTableCode = head.getConditionTableKey();
        // Keeps the text before the first space as the table code; a key with no space makes
        // indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        ConditionTableCode = ConditionTableCode.substring(0, ConditionTableCode.indexOf(" "));
        // The code is concatenated into table names, so any character other than a letter, digit
        // or underscore stops the refresh here.
        checkTableCode(ConditionTableCode);
        // For code "A005" this gives "EGS_A005_Dtl", and the scale table is "EGS_A005_scalDtl".
        String tableName = String.format("EGS_%s_Dtl", ConditionTableCode);
        String scaleTableName = String.format("EGS_%s_scalDtl", ConditionTableCode);
        // The 1=2 condition returns no rows, but the result still carries the table's columns for
        // the existColumn checks below.
        oTable = this.getResultSet(new SqlString().append("select * from " + tableName + " where 1=2"));
        StringBuilder filterWhere = new StringBuilder();
        if (ERPDataTableUtil.existColumn(oTable,"SaleOrganizationID")) {
            this.appendHeadInFilter(filterWhere, "SaleOrganizationID", "SaleOrganizationID");
            t_head_keys = "SaleOrganizationID";
        }

        if (ERPDataTableUtil.existColumn(oTable,"DistributionChannelID")) {
            this.appendHeadInFilter(filterWhere, "DistributionChannelID", "DistributionChannelID");
            t_head_keys = t_head_keys.isEmpty() ? "DistributionChannelID" : t_head_keys + "," + "DistributionChannelID";
        }

        // The sold-to party column is filtered by the head's CustomerID field, not by a field of
        // the same name.
        if (ERPDataTableUtil.existColumn(oTable,"SoldToPartyID")) {
            this.appendHeadEqualFilter(filterWhere, "CustomerID", "SoldToPartyID");
            t_head_keys = t_head_keys.isEmpty() ? "SoldToPartyID" : t_head_keys + "," + "SoldToPartyID";
        }

        boolean bHasMaterial = ERPDataTableUtil.existColumn(oTable,"MaterialID");
        if (!bHasMaterial) {
            bHasMaterial = ERPDataTableUtil.existColumn(oTable,"MaterialID");
        }

        // endName drives the ORDER BY; with only SaleOrganizationID present and no material
        // column, selectKeys is "SaleOrganizationID,-1 MaterialID" and endName is
        // "SaleOrganizationID,MaterialID".
        if (bHasMaterial) {
            this.appendHeadEqualFilter(filterWhere, "MaterialID", "MaterialID");
            endName = t_head_keys.isEmpty() ? "MaterialID" : t_head_keys + "," + "MaterialID";
            selectKeys = endName;
        } else {
            // 条件表无物料列时以 -1 作为物料列查询
            selectKeys = t_head_keys.isEmpty() ? "-1 MaterialID" : t_head_keys + ",-1 " + "MaterialID";
            endName = t_head_keys.isEmpty() ? "MaterialID" : t_head_keys + "," + "MaterialID";
        }

        String responseFormat = "(%s>=%s)";
        String condiFormat2 = "(%s BETWEEN %s AND %s)";
        String whereFormat = "(%s >= %s And %s <= %s)";
        String finalWhere = "";

        // Both dates are formatted straight into the SQL text as numbers rather than bound as
        // parameters.
        Long DateFrom = head.getValidityRangeFrom();
        Long DateEndDate = head.getValidityRangeTo();

        // 保留有效期与查询区间重叠的数据：
        // 记录的开始日期或结束日期落在查询区间内，或查询的开始日期或结束日期落在记录有效期内

        String condi1 = String.format(whereFormat, "ValidDateFromDate", DateFrom, "ValidDateFromDate", DateEndDate);
        // With query range 100..200, a record valid 50..150 passes condi2 because 150 lies in the
        // range. A record valid 50..250 fails condi1 and condi2 but passes condi3, because 100
        // lies inside 50..250.
        String condi2 = String.format(whereFormat, "ValidDateEndDate", DateFrom, "ValidDateEndDate", DateEndDate);
        String condi3 = String.format(whereFormat, DateFrom, "ValidDateFromDate", DateFrom, "ValidDateEndDate");
        String condi4 = String.format(whereFormat, DateEndDate, "ValidDateFromDate", DateEndDate, "ValidDateEndDate");

        String valid_filter = String.format("(%s Or %s Or %s Or %s)", condi1, condi2, condi3, condi4);

        if (filterWhere.length() > 0) {
            filterWhere.append(" AND ");
        }

        filterWhere.append(valid_filter);


        // When this head flag is 0, records must also start on or after DateFrom, so records that
        // began before the range are dropped.
        if (head.getAtStartOfValidityPeriod() == 0) {
            finalWhere = String.format(responseFormat, "ValidDateFromDate", DateFrom);
            if (filterWhere.length() > 0) {
                filterWhere.append(" AND ");
            }
            filterWhere.append(finalWhere);
        }

        // When this head flag is 0, records must also end on or before DateEndDate.
        if (head.getAtEndOfValidityPeriod() == 0) {
            finalWhere = String.format(responseFormat, DateEndDate, "ValidDateEndDate");
            if (filterWhere.length() > 0) {
                filterWhere.append(" AND ");
            }
            filterWhere.append(finalWhere);
        }

        String ss1 = String.format("%s,%s", "ValidDateFromDate", "ValidDateEndDate");
        // The scale select list begins with the expression ERPStringUtil.getNullString returns for
        // POID, aliased as POID, and then the scale quantity and its unit.
        String ss1_q = String.format("%s %s,%s,%s", ERPStringUtil.getNullString(getMidContext(), "POID"), "POID", "ScaleQuantity", "ScalueUnitID");
        String ss1_s_q = String.format("%s,%s,%s,%s", "ScalePrice", "ScalePriceCurrencyID", "ScalePriceUnitQuantity", "ScalePriceUnitID");
        // D.OID is selected so each condition record's scale rows can be fetched by POID in the
        // loop below.
        String ss2 = String.format("D.%s,%s,%s,%s,%s", "OID", "ConditionValue", "ConditionValueCurrencyID", "ConditionUnitQuantity", "ConditionUnitID");

        String scaleSqlText = String.format("%s,%s", ss1_q, ss1_s_q);
        String originSqlText = String.format("%s,%s,%s", selectKeys, ss1, ss2);
        // Only the condition type ID is bound as a parameter; the column lists, table name and
        // filter text are spliced in as text.
        SqlString selectString = SqlString.format("Select %s From %s D Where D.ConditionTypeID = %? ",
                new Object[] {originSqlText, tableName, head.getConditionTypeID()});
        if (filterWhere.length() > 0) {
            selectString = SqlString.format(" %s And %s ", new Object[] {selectString, filterWhere.toString()});
        }

        oTable = this.getResultSet(SqlString.format(" %s Order by %s ", new Object[] {selectString, endName}));
        // Runs one scale query per condition record; each record yields its base row first,
        // followed by its scale rows in query order.
        for (int i = 0; i < oTable.size(); i++) {
            this.addConditionDtl(bill, oTable, i);

            DataTable origin_q = this.getResultSet(SqlString.format("Select %s From %s Where %s=%s ",
                    new Object[] {scaleSqlText, scaleTableName, "POID", oTable.getLong(i, "OID")}));
            if (origin_q.size() > 0) {
                for (int j = 0; j < origin_q.size(); j++) {
                    this.addScaleDtl(bill, oTable, i, origin_q, j);
                }
            }
        }
        // Flags the rebuilt detail table as changed on the document after all rows are added.
        this.getDocument().addDirtyTableFlag("ESD_PricingReportDtl");
    }


    /**
     * Key columns are copied only when the condition table has them. MaterialID is always in the
     * result through the -1 alias, so rows from tables without a material column get -1.
     */
    private void addConditionDtl(SD_PricingReport bill, DataTable oTable, int index) throws Throwable {
        ESD_PricingReportDtl dtl = bill.newESD_PricingReportDtl();

        if (ERPDataTableUtil.existColumn(oTable,"SaleOrganizationID"))
            dtl.setSaleOrganizationID(oTable.getLong(index, "SaleOrganizationID"));
        if (ERPDataTableUtil.existColumn(oTable,"DistributionChannelID"))
            dtl.setDistributionChannelID(oTable.getLong(index, "DistributionChannelID"));
        if (ERPDataTableUtil.existColumn(oTable,"SoldToPartyID"))
            dtl.setSoldToPartyID(oTable.getLong(index, "SoldToPartyID"));
        if (ERPDataTableUtil.existColumn(oTable,"MaterialID"))
            dtl.setMaterialID(oTable.getLong(index, "MaterialID"));

        dtl.setPrice(oTable.getNumeric(index, "ConditionValue"));
        dtl.setCurrencyID(oTable.getLong(index, "ConditionValueCurrencyID"));
        dtl.setConditionUnitQuantity(oTable.getNumeric(index, "ConditionUnitQuantity"));
        dtl.setConditionUnitID(oTable.getLong(index, "ConditionUnitID"));
        dtl.setValidDateFrom(oTable.getLong(index, "ValidDateFromDate"));
        dtl.setValidDateEnd(oTable.getLong(index, "ValidDateEndDate"));
    }

    /**
     * Keys and validity dates come from the parent condition row at index1; quantity, price,
     * currency and units come from scale row index2; ScaleType 1 marks these rows as scale
     * entries.
     */
    private void addScaleDtl(SD_PricingReport bill, DataTable oTable, int index1, DataTable oTable_q, int index2) throws Throwable {
        ESD_PricingReportDtl dtl = bill.newESD_PricingReportDtl();

        if (ERPDataTableUtil.existColumn(oTable,"SaleOrganizationID"))
            dtl.setSaleOrganizationID(oTable.getLong(index1, "SaleOrganizationID"));
        if (ERPDataTableUtil.existColumn(oTable,"DistributionChannelID"))
            dtl.setDistributionChannelID(oTable.getLong(index1, "DistributionChannelID"));
        if (ERPDataTableUtil.existColumn(oTable,"SoldToPartyID"))
            dtl.setSoldToPartyID(oTable.getLong(index1, "SoldToPartyID"));

        // Read without a column check because refreshData always selects MaterialID, either as the
        // real column or as the -1 alias.
        dtl.setMaterialID(oTable.getLong(index1, "MaterialID"));
        dtl.setScaleType(1);

        dtl.setScaleQuantity(oTable_q.getNumeric(index2, "ScaleQuantity"));
        dtl.setScalueUnitID(oTable_q.getLong(index2, "ScalueUnitID"));
        dtl.setPrice(oTable_q.getNumeric(index2, "ScalePrice"));
        dtl.setCurrencyID(oTable_q.getLong(index2, "ScalePriceCurrencyID"));
        dtl.setConditionUnitQuantity(oTable_q.getNumeric(index2, "ScalePriceUnitQuantity"));
        dtl.setConditionUnitID(oTable_q.getLong(index2, "ScalePriceUnitID"));
        dtl.setValidDateFrom(oTable.getLong(index1, "ValidDateFromDate"));
        dtl.setValidDateEnd(oTable.getLong(index1, "ValidDateEndDate"));
    }

    /**
     * An empty or blank head value adds no condition. Otherwise it appends an IN clause, prefixed
     * with "And" only when the builder already holds text.
     */
    private void appendHeadInFilter(StringBuilder s, String headKey, String fieldName) throws Throwable {
        String t_old = toIdList(TypeConvertor.toString(this.getDocument().getHeadFieldValue(headKey)));
        if (!t_old.isEmpty()) {
            if (s.length() > 0) {
                s.append(String.format(" And %s In(%s) ", fieldName, t_old));
            } else {
                s.append(String.format(" %s In(%s) ", fieldName, t_old));
            }
        }
    }


    /**
     * Works like appendHeadInFilter, but the head field and the column can differ, as with
     * CustomerID and SoldToPartyID.
     */
    private void appendHeadEqualFilter(StringBuilder s, String headKey, String fieldName) throws Throwable {
        String t_old = toIdList(TypeConvertor.toString(this.getDocument().getHeadFieldValue(headKey)));
        if (!t_old.isEmpty()) {
            if (s.length() > 0) {
                s.append(String.format(" And %s in (%s) ", fieldName, t_old));
            } else {
                s.append(String.format(" %s in (%s) ", fieldName, t_old));
            }
        }
    }

    /**
     * Splits on semicolons or commas, trims each piece, skips blanks and parses each as a long, so
     * " 12;7,,3 " becomes "12,7,3". Any non-numeric piece throws NumberFormatException, so only
     * digits and commas are returned.
     */
    private static String toIdList(String value) {
        StringBuilder ids = new StringBuilder();
        for (String item : value.split("[;,]")) {
            String id = item.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(Long.parseLong(id));
        }
        return ids.toString();
    }

    /**
     * Throws IllegalArgumentException, with the code as its message, at the first character that
     * is not a letter, digit or underscore. An empty code passes, and isLetterOrDigit accepts
     * non-ASCII letters too.
     */
    private static void checkTableCode(String code) {
        for (char c : code.toCharArray()) {
            if (!(Character.isLetterOrDigit(c) || c == '_')) {
                throw new IllegalArgumentException(code);
            }
        }
    }

    /**
     * Returns true when any comma-separated item of str equals t_old, ignoring case; an empty str
     * gives false. Items are not trimmed, so "a, b" does not match "b".
     */
    public boolean isExist(String str, String t_old) {
        boolean ret = false;
        if (str.isEmpty()) {
            return ret;
        }

        String[] items = str.split(",");
        for (String item : items) {
            if (item.equalsIgnoreCase(t_old)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
