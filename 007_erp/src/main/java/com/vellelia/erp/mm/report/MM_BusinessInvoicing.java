/*
 * Builds one parameterized SQL statement for a stock movement report over a fiscal-period range.
 * For each plant, material, storage location, base unit and special stock key, and optionally each
 * batch, it returns the opening balance and the summed receipt, issue and in-transit quantities.
 * getAllSql copies its arguments into the instance fields, then buildMainSql assembles the
 * statement from helper builders that all read those fields. Movement rows from material documents
 * are sorted into receipt, issue and transit columns by storage group values loaded while
 * building. Opening quantities come from balance rows of the starting period, joined on the same
 * keys.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.EMM_MSEGStorageGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MM_BusinessInvoicing extends EntityContextAction {

	public MM_BusinessInvoicing(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Filter state shared by every builder below. It is set only by getAllSql, so calling a
	 * builder directly uses these defaults.
	 */
	String fiscalYearPeriodFrom = "";
	String fiscalYearPeriodTo = "";
	String plantId = "";
	String customerId = "";
	String vendorId = "";
	/**
	 * Unlike the other strings, this has no default and stays null until getAllSql assigns it.
	 * buildFilterCondition calls length() on it.
	 */
	String storageLocationIds;
	String materialId = "";
	String materialGroupId = "";
	String specialIdentity = "";

	int batchFlag = 0;
	int groupingMode = 0;

    

    public SqlString getAllSql(
            String fiscalYearPeriodFrom,
            String fiscalYearPeriodTo,
            String plantId,
            String storageLocationIds,
            String materialId,
            String materialGroupId,
            String specialIdentity,
            String groupingMode,
            String batchFlag,
            String vendorId,
            String customerId) throws Throwable {
                
        // These fields must all be assigned before buildMainSql runs, because each nested builder
        // reads them rather than taking arguments.
        this.fiscalYearPeriodFrom = fiscalYearPeriodFrom;
        this.fiscalYearPeriodTo = fiscalYearPeriodTo;
        this.plantId = plantId;
        this.storageLocationIds = storageLocationIds;
        this.materialId = materialId;
        this.materialGroupId = materialGroupId;
        this.specialIdentity = specialIdentity;
        // The grouping and batch arguments come in as strings and are converted here. Only
        // batchFlag > 0 changes the generated SQL, by adding batch code columns and join keys.
        this.batchFlag = TypeConvertor.toInteger(batchFlag);
        this.groupingMode = TypeConvertor.toInteger(groupingMode);
        this.vendorId = vendorId;
        this.customerId = customerId;
                
        // 最外层
        SqlString sql = buildMainSql();
        return sql; 
    }
    /**
     * Outer query. It selects from the movement subquery aliased XX and left-joins the
     * opening-balance subquery yy. buildInnerSql supplies yy together with the ON clause, GROUP BY
     * and HAVING, so the result is only complete after both appends.
     */
    private SqlString buildMainSql() throws Throwable {
        SqlString sql = new SqlString();
        sql.append("select xx.PlantID,xx.PlantCode,xx.MaterialID,xx.MaterialCode,xx.MaterialName,xx.DynidentityID as identityID,");
        // Without batch splitting, a constant empty BatchCode keeps the column list the same
        // shape, so callers can read the same columns in either mode.
        if (batchFlag > 0) {
        	sql.append("Xx.BatchCode");
        } else {
        	sql.append("'' BatchCode");
        }
        sql.append(",xx.StorageLocationID,xx.StorageLocationCode,xx.BaseUnitID,max(xx.GroupIn) GroupIn");
        sql.append(",Xx.specialidentity,xx.vendorid,xx.customerid,xx.DynSaleOrderItemID,xx.DynIdentityIDItemKey as DynSaleOrderItemItemKey,xx.customername,xx.customercode,xx.vendorname,xx.vendorcode");
        // XX has one row per GroupIn value for the same key, and yy's opening quantity repeats on
        // each of them. Summing it would multiply it, so max keeps a single copy, while the
        // movement columns are summed across the groups.
        sql.append(",max(yy.InitialQuantity) InitialQuantity,sum(xx.CurrentIncomeQuantity) CurrentIncomeQuantity,sum(xx.CurrentExpendQuantity)  CurrentExpendQuantity,sum(xx.InTransitInventQuantity) InTransitInventQuantity from");        
        sql.append(buildSubquerySql());
        // The XX alias is appended here because buildSubquerySql returns only the parenthesized
        // subquery.
        sql.append(" XX left JOIN ").append(buildInnerSql());
        return sql;
    }   
    /**
     * Returns the yy subquery of opening balances (sum of Quantity_begin per key) from material
     * balance rows. It then continues with the join keys to XX and the outer query's GROUP BY and
     * HAVING. Both sides must yield the same key columns, including BatchCode only in batch mode.
     */
    private SqlString buildInnerSql(){
        SqlString sql = new SqlString();
        sql.append("(select t.materialid,bl.Code MaterialCode,t.plantid,bpt.Code PlantCode,t.baseunitid,t.storagelocationid,bsl.Code StorageLocationCode,");
        sql.append("T.specialidentity,t.DynIdentityID,t.DynIdentityIDItemKey");
        if (batchFlag > 0) {
        	sql.append(",T.batchcode");
        } else {
        	sql.append(",'' BatchCode");
        }
        sql.append(",t.fiscalyearperiod,sum(t.Quantity_begin) InitialQuantity");
        sql.append(" from emm_Materialbalance t " +
        		" left join bk_material bl on bl.OID =t.materialid\r\n" + 
        		"\t\t\tleft join bk_plant bpt on bpt.OID =t.plantid\r\n" + 
        		"\t\t\t\t\tleft join bk_storagelocation bsl on bsl.OID =t.storagelocationid Where ");
        // The WHERE text starts without a leading And, so leftJoinWhereSql must always emit at
        // least one condition. It does this with its unconditional stock type test.
        sql.append(leftJoinWhereSql());
        sql.append(" group by ");
        sql.append(buildGroupColumns(groupingMode, batchFlag));
        sql.append(" ) yy ON ");
        
        // 关联条件
        sql.append(" xx.MaterialID=yy.MaterialID AND xx.PlantID=yy.PlantID and xx.baseunitid=yy.baseunitid  "+
        " AND xx.storagelocationid = yy.storagelocationid");
        
        // The join keys include the special stock identity and the dynamic identity, so opening
        // balances only match movements of the same vendor, customer or sales-order stock.
        sql.append(" AND XX.specialidentity=YY.specialidentity and  xx.DynIdentityID=yy.DynIdentityID");
        // 按批次时同时关联批次
        if(batchFlag > 0){
        	sql.append(" AND xx.BatchCode=yy.BatchCode");
        }
        // 计算期初
        sql.append(" AND yy.fiscalyearperiod=").appendPara(fiscalYearPeriodFrom);
        
        // Outer grouping uses the non-aggregated XX columns from buildSelectColumns, which must
        // stay in step with the select list in buildMainSql.
        sql.append(" group by ").append(buildSelectColumns(groupingMode, batchFlag));
        // A key is dropped only when its opening quantity and all three movement sums are zero.
        // For example, a material with no opening stock and no postings in the range never
        // appears.
        sql.append(" having sum(yy.InitialQuantity)<>").appendPara(0).append(" or sum(xx.CurrentIncomeQuantity)<>").appendPara(0).append(" or sum(xx.CurrentExpendQuantity)<>")
        .appendPara(0).append(" or sum(xx.InTransitInventQuantity)<>").appendPara(0);//过滤无变动，且初始无库存 的。
        return sql;
    }
    
    /**
     * Restricts yy to the starting period, excludes stock type 4, and optionally filters by plant
     * and special stock letters. Every condition is bound as a parameter.
     */
    public SqlString leftJoinWhereSql() {
        // 起始财年期间,工厂
        SqlString sql = new SqlString();
        sql.append(" t.stocktype<>").appendPara(4);
        sql.append(" And t.FiscalYearPeriod = ").appendPara(fiscalYearPeriodFrom);
        // A plant id of one character or fewer, such as "0", counts as no plant filter.
        if (!StringUtil.isBlankOrStrNull(this.plantId) && this.plantId.length() > 1) {
            sql.append(" And t.PlantID=").appendPara(this.plantId);
        }
        // 特殊库存
        if (!StringUtil.isBlankOrStrNull(this.specialIdentity) && this.specialIdentity.length() > 0) {
            sql.append(" And t.SpecialIdentity In (");
            // Each known letter found anywhere in the input adds one parameter, always in the
            // fixed order _, Q, K, W, O, E, T, V. For example, "WK" yields In (?,?) with K then W.
            // Unknown characters are ignored.
            if (this.specialIdentity.contains("_")) {
                sql.appendPara("_").append(",");
            }
            if (this.specialIdentity.contains("Q")) {
                sql.appendPara("Q").append(",");
            }
            if (this.specialIdentity.contains("K")) {
                sql.appendPara("K").append(",");
            }
            if (this.specialIdentity.contains("W")) {
                sql.appendPara("W").append(",");
            }
            if (this.specialIdentity.contains("O")) {
                sql.appendPara("O").append(",");
            }
            if (this.specialIdentity.contains("E")) {
                sql.appendPara("E").append(",");
            }
            if (this.specialIdentity.contains("T")) {
                sql.appendPara("T").append(",");
            }
            if (this.specialIdentity.contains("V")) {
                sql.appendPara("V").append(",");
            }
            // Removes the trailing comma that follows the last added letter.
            sql.deleteRight(1);
            sql.append(" )");
        }
        return sql;       
    }
    
    /**
     * GROUP BY columns for yy. They mirror its select list, with the material, plant and location
     * codes grouped alongside their ids. Batch code is grouped only in batch mode, because
     * otherwise the select uses a constant.
     */
    private SqlString buildGroupColumns(int groupingMode, int batchFlag) {
        SqlString sql = new SqlString(100);
        sql.append("T.materialID,bl.Code, T.plantID, bpt.Code,T.baseunitID, T.storagelocationID, bsl.Code");
        sql.append(",T.specialidentity,t.DynIdentityID,t.DynIdentityIDItemKey");
        if(batchFlag > 0){
        	sql.append(",T.batchcode");
        }
        sql.append(",T.fiscalyearperiod");
        return sql;
    }
    
    /**
     * Column list for the outer GROUP BY. Batch code is included only when batchFlag > 0, matching
     * the constant '' selected otherwise.
     */
    private SqlString buildSelectColumns(int groupingMode, int batchFlag) {
        SqlString sql = new SqlString();
        sql.append("Xx.PlantID, Xx.PlantCode, xx.MaterialID, xx.MaterialCode,XX.materialName");
        if(batchFlag > 0){
        	sql.append(",Xx.BatchCode");
        }
        sql.append(",Xx.StorageLocationID, Xx.StorageLocationCode, Xx.BaseUnitID");
        sql.append(",Xx.specialidentity,xx.vendorid,xx.customerid,xx.vendorCode,xx.vendorname,xx.customercode,xx.customername,xx.DynSaleOrderItemID,xx.DynidentityID,xx.DynIdentityIDItemKey");
        return sql;
    }
    
    /**
     * Returns the XX subquery. Distinct balance keys are left-joined to material document lines on
     * plant, period, material, unit, location, special stock, identity and batch. The joined rows
     * are filtered by buildFilterCondition and grouped by buildOuterGroupBy. Within each group,
     * movement quantities are routed to a receipt, issue or transit column by the line's group
     * value.
     */
    private SqlString buildSubquerySql() throws Throwable {
        
        final List<Integer> INCOME_GROUP_ITEMS = new ArrayList<Integer>();
        final List<Integer> EXPEND_GROUP_ITEMS = new ArrayList<Integer>();
        // Builds the language-dependent name column expressions for the material, customer and
        // vendor aliases m, c and p used in the FROM clause below.
        SqlString matname=MetaTableCache.getMultilLangCol ( this._context.getDBManager()   , "BK_Material", "Name", "m") ;
        SqlString custname=MetaTableCache.getMultilLangCol ( this._context.getDBManager()   , "BK_Customer", "Name", "c") ;
        SqlString venname=MetaTableCache.getMultilLangCol ( this._context.getDBManager()   , "BK_Vendor", "Name", "p") ;
        int TRANSIT_GROUP_ITEM = 0;
        List <EMM_MSEGStorageGroup> msegStorageGroupList = EMM_MSEGStorageGroup.loader(this.getMidContext()).loadList();
        // Direction 1 non-transit groups become receipts, direction -1 non-transit groups become
        // issues, and any transit group is handled separately whatever its direction.
        for(EMM_MSEGStorageGroup msegStorageGroup: msegStorageGroupList) {
            if(msegStorageGroup.getDirection() == 1 && msegStorageGroup.getIsTransit() == 0) {
                INCOME_GROUP_ITEMS.add(msegStorageGroup.getGroupValue());
            }
            if(msegStorageGroup.getDirection() == -1 && msegStorageGroup.getIsTransit() == 0) {
                EXPEND_GROUP_ITEMS.add(msegStorageGroup.getGroupValue()); 
            }
            // Only one transit value is kept. If several groups are marked transit, the last one
            // loaded wins. If none is, 0 stays in the IN list.
            if(msegStorageGroup.getIsTransit() == 1) {
                TRANSIT_GROUP_ITEM = msegStorageGroup.getGroupValue();
            }
        }
        
        SqlString sql = new SqlString();
        sql.append(" (select  PlantID,PlantCode,MaterialID,MaterialGroupID,MaterialCode,MaterialName,");
        if(batchFlag > 0){
        	sql.append("BatchCode");
        }else {
        	sql.append("'' BatchCode");
        }
        sql.append(",StorageLocationID,StorageLocationCode,BaseUnitID,GroupIn,");
        sql.append("Specialidentity,vendorid,customerid,DynSaleOrderItemID,DynIdentityID,DynIdentityIDItemKey,customercode,customername,vendorcode,vendorname");// 特殊库存标识,供应商id,客户id,销售订单行号id
        // The group value lists are joined into the SQL text directly, not bound as parameters.
        // Signed quantity basequantity*direction is summed only for rows whose groupin is in the
        // list.
        sql.append(new StringBuilder(",CASE WHEN groupin IN (").append(StringUtils.join(INCOME_GROUP_ITEMS,',')).append(") THEN SUM(basequantity*direction) ELSE 0 END AS CurrentIncomeQuantity").toString());
                
        // The issue column negates the signed quantity so outflows show as positive. For example,
        // basequantity 5 with direction -1 gives -1*5*-1 = 5.
        sql.append(new StringBuilder(",CASE WHEN groupin IN(").append(StringUtils.join(EXPEND_GROUP_ITEMS, ',')).append(") THEN SUM(-1*basequantity*direction)").append(" ELSE 0 END AS CurrentExpendQuantity").toString());            
        
        sql.append(new StringBuilder(",CASE WHEN groupin IN(").append(TRANSIT_GROUP_ITEM).append(") THEN SUM(basequantity*direction)").append(" ELSE 0 END AS InTransitInventQuantity").toString());
        
        // T1的去重子查询
        sql.append(" from (");
        sql.append("select a.batchcode,a.materialid,m.materialGroupID,a.MaterialCode,a.plantid," +
        		"a.PlantCode,a.storagelocationid,a.StorageLocationCode,a.specialidentity,a.DynIdentityID,a.DynIdentityIDItemKey,             a.fiscalyearperiod,a.baseunitid,a.vendorid,a.customerid,a.DynSaleOrderItemID," +
        		"B.DIRECTION,B.basequantity,b.groupin,");
        sql.append(matname);
        sql.append(" MaterialName");
        sql.append(",c.code customercode,");sql.append(custname);sql.append(" customername,");sql.append(venname);sql.append(" vendorname,p.code vendorcode");
        
        // Vendor, customer and sales-order item ids are derived from DynIdentityID by special
        // stock letter: K or O gives a vendor, W or T gives a customer, and E gives a sales-order
        // item. Each other case yields -1. Balance rows are grouped first so each key appears once
        // before the document lines join in.
        sql.append(" From ( " + 
        		"\t\t\tselect a.batchcode,a.materialid,bm.code MaterialCode,a.plantid,bp.Code PlantCode,a.StorageLocationID,bs.Code StorageLocationCode," +
        		"a.SpecialIdentity,a.DynIdentityID,a.DynIdentityIDItemKey,a.FiscalYearPeriod,a.BaseUnitID," + 
        		"           case when a.specialidentity = 'K' or a.specialidentity = 'O' then a.DynIdentityID else -1 end as vendorid," + 
        		"           case when a.specialidentity = 'W' or a.specialidentity = 'T' then a.DynIdentityID else -1 end as customerid," + 
        		"            case when a.specialidentity = 'E' then a.DynIdentityID else -1 end as DynSaleOrderItemID" + 
        		"           from emm_Materialbalance a left join bk_material bm on bm.OID = a.materialid\r\n" + 
        		"\t\t\t\t\tleft join bk_plant bp on bp.OID =a.plantid\r\n" + 
        		"\t\t\t\t\tleft join bk_storagelocation bs on bs.OID =a.storagelocationid  group by a.batchcode,a.materialid,bm.Code,a.plantid,bp.Code,a.storagelocationid,bs.Code,a.specialidentity,a.DynIdentityID,a.fiscalyearperiod,a.baseunitid,a.DynIdentityIDItemKey) a " + 
        		" left join " + 
        		" (" + 
        		"            select  " + 
        		"\t\tb1.batchcode,b1.materialid,b1.MaterialCode,b1.plantid,b1.PlantCode,b1.StorageLocationID,b1.StorageLocationCode,b1.SpecialIdentity,b1.DynIdentityID,b1.DynIdentityIDItemKey,b1.FiscalYearPeriod,b1.BaseUnitID, " + 
        		"\t\tb1.basequantity,b1.direction,");
        sql.append("b1.GroupInValue AS groupin");
        // 以物料凭证的来源采购订单SOID与行OID关联采购订单明细
        sql.append("\tfrom   emm_Materialdocument b1" +
        		"            left join (select dtl.soid,dtl.oid,dtl.ItemCategoryID, ItemCategories.code ItemCategoriesCode from emm_Purchaseorderdtl dtl,EMM_ItemCategory ItemCategories where dtl.ItemCategoryID=ItemCategories.soid) puchsetorderdtl" +
        		" on puchsetorderdtl.soid=b1.SrcPurchaseOrderSOID and puchsetorderdtl.oid=b1.SrcPurchaseOrderDtlOID");
            // The inner joins drop document lines whose move type or material has no matching row.
            // The outer left join keeps balance keys that have no movements, with null quantities.
            sql.append("           inner join emm_Movetype move ON b1.movetypeid=move.soid" +
            		"           inner JOIN BK_Material m ON b1.MaterialID = m.soid" +
            		"  ) b on a.plantid=b.PlantID and a.FiscalYearPeriod=b.FiscalYearPeriod " + 
            		"           \t\t\t\t\tand a.MaterialID=b.materialid and a.BaseUnitID= b.BaseUnitID and a.storagelocationid = b.StorageLocationID" +
            		"           \t\t            and a.specialidentity =b.SpecialIdentity and a.DynIdentityID=b.DynIdentityID and a.BatchCode=b.batchcode  ");    // 特殊库存标识,供应商id,客户id,销售订单行号id
        sql.append(" inner JOIN BK_Material m ON a.MaterialID = m.soid  left join BK_Vendor p on a.vendorid = p.soid left join bk_customer c on a.customerid = c.soid" +
        		" ) s ");
        // The filters apply after the name and code columns are resolved, so vendor and customer
        // filters compare against the derived ids above.
        sql.append(" Where ").append(buildFilterCondition());
        // GroupIn is grouped on as well, so each key has one row per group value. The CASE
        // expressions above then test that group's value, and the outer query sums across these
        // rows.
        sql.append(" GROUP BY ").append(buildOuterGroupBy()).append(")");
        return sql; 
    }
    /**
     * Must contain every non-aggregated column selected in buildSubquerySql, including the derived
     * name and code columns. BatchCode is included only in batch mode.
     */
    private SqlString buildOuterGroupBy() {
        SqlString sql = new SqlString(100);
        sql.append("PlantID, PlantCode, MaterialID,MaterialGroupID, MaterialCode, MaterialName");
        if(batchFlag > 0){
            sql.append(",BatchCode");
        }
        sql.append(",StorageLocationID,StorageLocationCode,BaseUnitID");
        sql.append(",Specialidentity,vendorid,VendorCode,VendorName,CustomerCode,CustomerName,customerid,DynSaleOrderItemID,DynidentityID,DynIdentityIDItemKey");
        sql.append(",GroupIn");
        return sql;
    }    
    // 过滤条件
    private SqlString buildFilterCondition() {
        // Every condition is appended with a leading " And ". The fields read with length() must
        // be non-null, since they are not checked first.
        SqlString sql = new SqlString();
        // 期间从
        if (this.fiscalYearPeriodFrom.length() > 0) {
            sql.append(" And FiscalYearPeriod >=").appendPara(this.fiscalYearPeriodFrom);
        }
        // 期间至
        if (this.fiscalYearPeriodTo.length() > 0) {
            sql.append(" And FiscalYearPeriod <=").appendPara(this.fiscalYearPeriodTo);
        }
        // 工厂
        if(this.plantId.length() > 1){
            sql.append(" And PLANTID =").appendPara(this.plantId);
        }
        // 客户
        if (this.customerId.length()>0&&!"0".equalsIgnoreCase(this.customerId)) {//客户id不为空，且不为0
        	sql.append(" And CustomerID =").appendPara(this.customerId);
        }
        // 供应商
        if (this.vendorId.length()>0&&!"0".equalsIgnoreCase(this.vendorId)) {
        	sql.append(" And VENDORID =").appendPara(this.vendorId);
        }
        // 库存地点
        if(this.storageLocationIds.length() > 0 && !"0".equalsIgnoreCase(this.storageLocationIds)){
        	sql.append(" And storagelocationID in (").append(SqlStringUtil.genMultiParameters(this.storageLocationIds)).append(")");
        }
        // 物料
        if (!StringUtil.isBlankOrStrNull(this.materialId) && !"0".equalsIgnoreCase(this.materialId)) {
            sql.append(" And MaterialID =").appendPara(this.materialId);
        }
        // 物料组ID
        if(this.materialGroupId.length() > 0){
            sql.append(" And materialGroupID = ").appendPara(this.materialGroupId);
        }
        // 特殊库存
        if (!StringUtil.isBlankOrStrNull(this.specialIdentity) && this.specialIdentity.length() > 0) {
            sql.append(" And SpecialIdentity In (");
            if (this.specialIdentity.contains("_")) {
                sql.appendPara("_").append(",");
            }
            if (this.specialIdentity.contains("Q")) {
                sql.appendPara("Q").append(",");
            }
            if (this.specialIdentity.contains("K")) {
                sql.appendPara("K").append(",");
            }
            if (this.specialIdentity.contains("W")) {
                sql.appendPara("W").append(",");
            }
            if (this.specialIdentity.contains("O")) {
                sql.appendPara("O").append(",");
            }
            if (this.specialIdentity.contains("E")) { 
                sql.appendPara("E").append(",");
            }
            if (this.specialIdentity.contains("T")) {
                sql.appendPara("T").append(",");
            }
            if (this.specialIdentity.contains("V")) {
                sql.appendPara("V").append(",");
            }
            sql.deleteRight(1);
            sql.append(" )");
        }
        if (sql.getSql().length() > 0) {
            // 去掉开头的 " And "
            SqlString sql1 = new SqlString();
            // substring(5) strips the five characters of the first " And ". The parameters are
            // copied over in order, so the placeholders still line up.
            sql1.append(sql.getSql().substring(5));
            sql1.getParameterListNotNull().addAll(sql.getParameterListNotNull());
            return sql1;
        }else{
            // With no filters, a neutral condition keeps the WHERE keyword preceding it valid.
            return new SqlString().append("1=1");
        }
    }
}
