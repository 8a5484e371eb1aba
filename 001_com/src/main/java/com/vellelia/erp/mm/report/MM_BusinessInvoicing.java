/*
 * Builds a parameterised SQL report of stock per plant, material, storage location and unit, and
 * maintains the table of group-in values that this report reads. getAllSql stores the filters in
 * fields, and the private builders then read those fields to nest three queries: per-document
 * quantities (XX), left-joined to opening balances (yy), wrapped as derived table "a". The second
 * part classifies each material document into a group-in value and saves the new rows in one bill.
 * updateGroupValue rebuilds every row, while clickaddData only adds rows for documents that have
 * none.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.EMM_MSEGGroupInValue;
import com.vellelia.erp.billentity.EMM_MSEGGroupInValue_Loader;
import com.vellelia.erp.billentity.EMM_MSEGStorage;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.MM_MSEGGroupinValue;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.WhereExpression;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Every builder reads the filter fields set by the last getAllSql call, so one instance holds one
 * report's settings at a time.
 */
public class MM_BusinessInvoicing extends EntityContextAction {

	String reserved = "";
	String fiscalYearPeriodFrom = "";
	String fiscalYearPeriodTo = "";
	String plantId = "";
	String customerId = "";
	String vendorId = "";
	SqlString storageLocationIds;
	String materialKeyword = "";
	String specialIdentityFilter = "";
	/**
	 * Only a value above zero makes the queries select, join and group by batch code; otherwise
	 * each level emits an empty BatchCode column.
	 */
	int batchFlag = 0;
	/**
	 * The outermost select and the outer group by test for exactly 1, while buildJoinSql and
	 * buildGroupByClause test for above zero, so these switches are not interchangeable.
	 */
	int specialIdentityMode = 0;

	public MM_BusinessInvoicing(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * batchFlag and specialIdentityMode arrive as strings and are converted with
	 * TypeConvertor.toInteger before the builders compare them numerically. This must run before
	 * buildSelectSql or Macro_GetWhereC, which read only the fields.
	 */
	public SqlString getAllSql(String fiscalYearPeriodFrom, String fiscalYearPeriodTo, String plantId,
			SqlString storageLocationIds, String materialKeyword, String specialIdentityFilter,
			String specialIdentityMode, String batchFlag, String vendorId, String customerId) throws Throwable {

		this.fiscalYearPeriodFrom = fiscalYearPeriodFrom;
		this.fiscalYearPeriodTo = fiscalYearPeriodTo;
		this.plantId = plantId;
		this.storageLocationIds = storageLocationIds;
		this.materialKeyword = materialKeyword;
		this.specialIdentityFilter = specialIdentityFilter;

		this.batchFlag = TypeConvertor.toInteger(batchFlag);
		this.specialIdentityMode = TypeConvertor.toInteger(specialIdentityMode);
		this.vendorId = vendorId;
		this.customerId = customerId;

		// The result is wrapped in parentheses and aliased "a", so callers can use it directly as
		// a derived table in a FROM clause.
		return buildSelectSql();
	}

	private SqlString buildSelectSql() throws Throwable {

		SqlString sqlString = new SqlString();

		sqlString.append("(select xx.PlantID,yy.MaterialID,xx.materialtext,");

		if (batchFlag > 0) {
			sqlString.append("Xx.BatchCode");
		} else {
			sqlString.append("'' BatchCode");
		}

		sqlString.append(",xx.StorageLocationID,xx.BaseUnitID,xx.GroupIn");
		if (specialIdentityMode == 1) {
			sqlString.append(",Xx.specialidentity,xx.vendorid,xx.customerid,xx.identityID");
		} else {
			sqlString.append(",-1 specialidentity,-1 vendorid,-1 customerid,-1 IdentityID");
		}

		// quantity_C comes from the balance side (yy), while quantity_I and quantity_O come from
		// the document side (XX).
		sqlString.append(",sum(yy.quantity_C) quantity_C,sum(xx.quantity_I) quantity_I,")
				.append("sum(xx.quantity_O)  quantity_O from");
		sqlString.append(buildMaterialDocumentSql());
		sqlString.append(" XX left JOIN ").append(buildJoinSql());
		sqlString.append(")a");

		return sqlString;
	}

	/**
	 * Produces the balance subquery yy and its ON clause. The join columns mirror the columns
	 * selected above, so a batch or identity column appears in the join only when it is also
	 * selected.
	 */
	private SqlString buildJoinSql() {

		SqlString sqlString = new SqlString();

		sqlString.append(
				"(select t.materialid,t.plantid,t.baseunitid,t.storagelocationid,");

		if (specialIdentityMode > 0) {
			sqlString.append("T.specialidentity,t.IdentityID");
		} else {
			sqlString.append("'' specialidentity,'' IdentityID");
		}

		if (batchFlag > 0) {
			sqlString.append(",T.batchcode");
		} else {
			sqlString.append(",'' BatchCode");
		}

		// Quantity_begin is summed per key and per period. Because Macro_GetWhereC and the later
		// ON clause both pin the period to fiscalYearPeriodFrom, this yields the opening quantity
		// of the first period in the range.
		sqlString.append(",t.fiscalyearperiod,sum(t.Quantity_begin) quantity_C");
		sqlString.append(" from emm_Materialbalance t Where ");
		sqlString.append(Macro_GetWhereC());
		sqlString.append(" group by ");
		sqlString.append(buildBalanceGroupBy(specialIdentityMode, batchFlag));
		sqlString.append(" ) yy ON  xx.MaterialID=yy.MaterialID AND xx.PlantID=yy.PlantID "
				+ "and xx.baseunitid=yy.baseunitid   "
				+ "AND xx.storagelocationid = yy.storagelocationid");

		if (specialIdentityMode > 0) {
			sqlString.append(" AND XX.specialidentity=YY.specialidentity and  xx.IdentityID=yy.IdentityID");
		}

		if (batchFlag > 0) {
			sqlString.append(" AND xx.BatchCode=yy.BatchCode");
		}

		// This period condition sits in the ON clause, not in a WHERE, so document rows with no
		// matching opening balance are kept with a null quantity_C.
		sqlString.append(" AND yy.fiscalyearperiod=").appendPara(fiscalYearPeriodFrom);
		sqlString.append(" group by ").append(buildOuterGroupBy(specialIdentityMode, batchFlag));
		// Drops keys whose opening, inbound and outbound totals are all zero.
		sqlString.append(" having sum(yy.quantity_C)<>0 or sum(xx.quantity_I)<>0 or sum(xx.quantity_O)<>0");

		return sqlString;
	}

	/**
	 * Filters the balance table for the from-period only. A plant id of one character or fewer is
	 * ignored, so a value such as "0" applies no plant filter.
	 */
	public SqlString Macro_GetWhereC() {

		SqlString sqlString = new SqlString();
		sqlString.append(" t.stocktype<>4 ");
		sqlString.append(" And t.FiscalYearPeriod = ").appendPara(fiscalYearPeriodFrom);

		if (plantId != null && plantId.length() > 1) {
			sqlString.append(" And t.PlantID=").appendPara(plantId);
		}

		// The filter is matched by substring, so one string can select several identity groups at
		// once. For example, a filter containing both the K and W markers builds "'K','W',", and
		// the substring call below drops the trailing comma to give In ('K','W').
		if (specialIdentityFilter != null && specialIdentityFilter.length() > 0) {
			String condition = "";
			if (specialIdentityFilter.indexOf("无") >= 0) {
				condition = condition + "'_','E','Q',";
			}

			if (specialIdentityFilter.indexOf("K供应商寄售") >= 0) {
				condition = condition + "'K',";
			}

			if (specialIdentityFilter.indexOf("W客户寄售") >= 0) {
				condition = condition + "'W',";
			}

			if (specialIdentityFilter.indexOf("O供应商外协") >= 0) {
				condition = condition + "'O',";
			}

			if (condition.length() > 0) {
				sqlString.append(" And t.SpecialIdentity In (").append(condition.substring(0, condition.length() - 1))
						.append(")");
			}
		}

		return sqlString;
	}

	/**
	 * Grouping keys must match the non-aggregated columns chosen in buildJoinSql for the same
	 * flags. Adding a column there without adding it here would make the SQL invalid.
	 */
	private SqlString buildBalanceGroupBy(int specialIdentityMode, int batchFlag) {
		SqlString sql = new SqlString(100);
		sql.append("T.materialID, T.plantID, T.baseunitID, T.storagelocationID");
		if (specialIdentityMode > 0) {
			sql.append(",T.specialidentity,t.IdentityID");
		}
		if (batchFlag > 0) {
			sql.append(",T.batchcode");
		}
		sql.append(",T.fiscalyearperiod");
		return sql;
	}

	/**
	 * Mirrors the non-aggregated columns of buildSelectSql, including its exact-1 test on
	 * specialIdentityMode.
	 */
	private SqlString buildOuterGroupBy(int specialIdentityMode, int batchFlag) {
		SqlString sqlString = new SqlString();
		sqlString.append("Xx.PlantID, Yy.MaterialID, Xx.materialtext");
		if (batchFlag > 0) {
			sqlString.append(",Xx.BatchCode");
		}
		sqlString.append(",Xx.StorageLocationID, Xx.BaseUnitID, Xx.GroupIn");
		if (specialIdentityMode == 1) {
			sqlString.append(",Xx.specialidentity,xx.vendorid,xx.customerid,xx.identityID");
		}
		return sqlString;
	}

	/**
	 * Builds subquery XX. It pairs every distinct balance key (excluding stock type 21) with the
	 * material documents for the same key and period. It then derives vendor and customer from
	 * IdentityID and sums signed base quantities into inbound (groupin 1 to 4) or outbound
	 * (groupin 5 to 10) columns.
	 */
	private SqlString buildMaterialDocumentSql() throws Throwable {

		SqlString sqlString = new SqlString();

		sqlString.append(" (select  PlantID,MaterialID,materialtext,");
		if (batchFlag > 0) {
			sqlString.append("BatchCode");
		} else {
			sqlString.append("'' BatchCode");
		}

		sqlString.append(",StorageLocationID,BaseUnitID,GroupIn,");
		if (specialIdentityMode == 1) {
			sqlString.append("Specialidentity,vendorid,customerid,identityID");
		} else {
			sqlString.append("-1 specialidentity,-1 vendorid,-1 customerid,-1 IdentityID");
		}

		// Each CASE tests groupin, which is also a grouping key, so every group falls wholly into
		// one column. Outbound is negated so that it comes out positive when direction is
		// negative.
		sqlString.append(",CASE WHEN groupin IN (1,2,3,4) THEN SUM(basequantity*direction) "
				+ "ELSE 0 END AS quantity_I").append(",CASE WHEN groupin IN(5,6,7,8,9,10) THEN SUM(-1*basequantity*direction) "
				+ "ELSE 0 END AS quantity_O");
		sqlString.append(" from (");
		sqlString.append("select a.batchcode,a.materialid,a.plantid,a.storagelocationid,a.specialidentity,a.IdentityID, "
				+ "            a.fiscalyearperiod,a.baseunitid,a.vendorid,a.customerid,B.DIRECTION,B.basequantity,b.groupin,");

		// The concatenation syntax differs by database, so the type decides between +, || or
		// CONCAT. Any type other than 1, 2 or 4 aborts the build with an exception.
		Integer dbType = this.getMidContext().getDBType();
		
		switch (dbType.intValue()) {
		case 1:
			sqlString.append("M.Code+' '+m.Name MaterialText");
			break;
		case 2:
			sqlString.append("M.Code||' '||m.Name MaterialText");
			break;
		case 4:
			sqlString.append("CONCAT(m.Code,' ',m.Name) MaterialText");
			break;
		default:
			throw new Exception("不支持的数据库类型");
		}

		sqlString.append(" From ( "
				+ "			select a.batchcode,a.materialid,a.plantid,a.StorageLocationID,a.SpecialIdentity,a.IdentityID,"
				+ "a.FiscalYearPeriod,a.BaseUnitID, "
				+ "          case when a.specialidentity = 'K' or a.specialidentity = 'O' then a.IdentityID else -1 end as vendorid, "
				+ "          case when a.specialidentity = 'W' then a.IdentityID else -1 end as customerid "
				+ "          from emm_Materialbalance a  where a.StockType <> 21 group by "
				+ "a.batchcode,a.materialid,a.plantid,a.storagelocationid,a.specialidentity,a.IdentityID,"
				+ "a.fiscalyearperiod,a.baseunitid) a  left join  ( ")
				.append("           select  		b.batchcode,b.materialid,b.plantid,b.StorageLocationID,b.SpecialIdentity,b.IdentityID,"
						+ "b.FiscalYearPeriod,b.BaseUnitID, 		b.basequantity,b.direction,");

		// The group-in value comes from EMM_MSEGGroupInValue through a left join. Documents
		// without a generated row therefore get a null groupin, which falls into neither quantity
		// column.
		sqlString.append("v.GroupInValue AS groupin,");
		
		switch (dbType.intValue()) {
		case 1:
			sqlString.append("M.Code+' '+m.Name");
			break;
		case 2:
			sqlString.append("M.Code||' '||m.Name");
			break;
		case 4:
			sqlString.append("CONCAT(m.Code,' ',m.Name)");
			break;
		default:
			throw new Exception("不支持的数据库类型");
		}
		
		sqlString.append(" MaterialText");

		// The move-type condition keeps every document whose code is outside the listed six. It
		// keeps a listed code only when the source plant differs from the document's plant.
		sqlString.append("		from   emm_Materialdocument b ")
			.append("           left join (select dtl.soid,dtl.oid,dtl.ItemCategoryID, "
				+ "ItemCategories.code ItemCategoriesCode from emm_Purchaseorderdtl dtl,"
				+ "EMM_ItemCategories ItemCategories where dtl.ItemCategoryID=ItemCategories.soid) "
				+ "puchsetorderdtl on puchsetorderdtl.soid=b.srcpobillid and "
				+ "puchsetorderdtl.oid=b.srcpobilldtlid")
			.append("           inner join emm_Movetype move ON b.movetypeid=move.soid ")
			.append("           inner JOIN BK_Material m ON b.MaterialID = m.soid")
			.append("   LEFT JOIN EMM_MSEGGroupInValue v on v.msegoid = b.oid")
			.append(" where (move.Code!='321' and move.Code!='322' and move.Code!='343'")
			.append(" and move.Code!='344' and move.Code!='313' and move.Code!='315') or"
				+ " ((move.Code='321' or move.Code='322' or move.Code='343' or move.Code='344' or"
				+ " move.Code='313' or move.Code='315') and (b.FromPlantID!=B.PlantID))) b on"
				+ " a.plantid=b.PlantID and a.FiscalYearPeriod=b.FiscalYearPeriod ")
			.append("               					and a.MaterialID=b.materialid and a.BaseUnitID= b.BaseUnitID"
				+ " and a.storagelocationid = b.StorageLocationID ")
			.append("          		            and a.specialidentity =b.SpecialIdentity and a.IdentityID="
				+ "b.IdentityID and a.BatchCode=b.batchcode")
			.append("   inner JOIN BK_Material m ON a.MaterialID = m.soid ")
			.append("		)s ")
			.append("		Where ");

		sqlString.append(buildWhereClause());

		sqlString.append(" GROUP BY ").append(buildGroupByClause()).append(")");

		return sqlString;
	}
	
	/**
	 * Must cover every non-aggregated column selected in buildMaterialDocumentSql under the same
	 * flags. GroupIn is always a key because the quantity CASEs depend on it.
	 */
	private SqlString buildGroupByClause() {
		SqlString sqlString = new SqlString(100);
		sqlString.append("PlantID, MaterialID, MaterialText");
		if (batchFlag > 0) {
			sqlString.append(",BatchCode");
		}
		sqlString.append(",StorageLocationID,BaseUnitID");
		if (specialIdentityMode > 0) {
			sqlString.append(",Specialidentity,vendorid,customerid,identityID");
		}
		sqlString.append(",GroupIn");
		return sqlString;
	}

	/**
	 * Each present filter appends a fragment starting with " And ". If none apply, it returns
	 * "1=1" so that the preceding "Where " stays valid.
	 */
	private SqlString buildWhereClause() {

		SqlString whereClause = new SqlString();

		if (fiscalYearPeriodFrom.length() > 0) {
			whereClause.append(" And FiscalYearPeriod >=").appendPara(fiscalYearPeriodFrom);
		}

		if (fiscalYearPeriodTo.length() > 0) {
			whereClause.append(" And FiscalYearPeriod <=").appendPara(fiscalYearPeriodTo);
		}

		if (plantId.length() > 1) {
			whereClause.append(" And PLANTID =").appendPara(plantId);
		}

		// An empty id or "0" means no filter for customer; the same rule applies to vendor below.
		if (customerId.length() > 0 && !customerId.equalsIgnoreCase("0")) {
			whereClause.append(" And CustomerID =").appendPara(customerId);
		}

		if (vendorId.length() > 0 && !vendorId.equalsIgnoreCase("0")) {
			whereClause.append(" And VENDORID =").appendPara(vendorId);
		}

		// A storage location list whose SQL text is exactly "0" is treated as no filter.
		if (storageLocationIds != null && storageLocationIds.length() > 0
				&& !storageLocationIds.getSql().equals("0")) {
			whereClause.append(" And storagelocationID in (").append(storageLocationIds).append(")");
		}

		if (materialKeyword.length() > 0) {
			// The keyword is wrapped in % on both sides and passed as a parameter, so it matches
			// anywhere in "code name".
			whereClause.append(" And MaterialText LIKE ").appendPara("%" + materialKeyword + "%");
		}

		if (specialIdentityFilter != null && specialIdentityFilter.length() > 0) {
			String condition = "";
			if (specialIdentityFilter.indexOf("无") >= 0) {
				condition = condition + "'_','E','Q',";
			}

			if (specialIdentityFilter.indexOf("K供应商寄售") >= 0) {
				condition = condition + "'K',";
			}

			if (specialIdentityFilter.indexOf("W客户寄售") >= 0) {
				condition = condition + "'W',";
			}

			if (specialIdentityFilter.indexOf("O供应商外协") >= 0) {
				condition = condition + "'O',";
			}

			if (condition.length() > 0) {
				whereClause.append(" And SpecialIdentity In (").append(condition.substring(0, condition.length() - 1))
						.append(")");
			}
		}

		// For example, if only the from-period and plant "12" are set, the text is " And
		// FiscalYearPeriod >=… And PLANTID =…". Removing the first five characters strips the
		// leading " And ".
		if (whereClause.getSql().length() > 0) {

			// strip the leading " And "
			SqlString result = new SqlString().append(whereClause.getSql().substring(5));
			// The new SqlString does not carry the original's parameters, so they are copied
			// across in order to keep placeholders and values aligned.
			result.getParameterListNotNull().addAll(whereClause.getParameterListNotNull());
			return result;
		}

		return new SqlString().append("1=1");
	}

	@FunctionSetValue
	public void updateGroupValue() throws Throwable {
		// The OID > 0 condition selects every row, so the delete empties the table before
		// regeneration.
		EMM_MSEGGroupInValue_Loader emm_msegGroupInValue_loader = EMM_MSEGGroupInValue.loader(_context);
		emm_msegGroupInValue_loader.OID(">", 0L);
		WhereExpression whereExpression = emm_msegGroupInValue_loader.getWhereExpression();
		EntityContext.deleteTableEntities(_context, EMM_MSEGGroupInValue.class, whereExpression,
				emm_msegGroupInValue_loader);
		// Runs after the delete, so generateGroupInValues finds no existing rows and classifies
		// every material document again.
		generateGroupInValues();
		status = "";
	}

	private static String status = "";

	@FunctionSetValue
	public void clickaddData() throws Throwable {
		generateGroupInValues();
	}

	private void generateGroupInValues() throws Throwable {
		List<EMM_MaterialDocument> emm_materialDocuments = EMM_MaterialDocument.loader(_context).loadList();
		List<EMM_MSEGGroupInValue> groupInValues = EMM_MSEGGroupInValue.loader(_context).loadList();

		// OIDs of documents that already have a row; each document is skipped on a match. The
		// lookup is a linear list scan per document.
		List<Long> groupInValuesBillIDs = new ArrayList<>();
		if (!CollectionUtils.isEmpty(groupInValues)) {
			for (EMM_MSEGGroupInValue emm_msegGroupInValue : groupInValues) {
				groupInValuesBillIDs.add(emm_msegGroupInValue.getMSEGOID());
			}
		}

		// All new rows are attached to this single bill and written by one save call at the end.
		MM_MSEGGroupinValue bill_MSEGGroupinValue = newBillEntity(MM_MSEGGroupinValue.class);
		EMM_MoveType emm_moveType_101 = EMM_MoveType.loader(this.getMidContext()).Code("101").loadFirst();

		if (!CollectionUtils.isEmpty(emm_materialDocuments)) {
			EMM_MSEGGroupInValue emm_msegGroupInValue = null;
			for (EMM_MaterialDocument emm_materialDocument : emm_materialDocuments) {
				int groupInValue = 11;
				Long emm_msegStorage_OID = emm_materialDocument.getOID();

				if (groupInValuesBillIDs.contains(emm_msegStorage_OID)) {
					continue;
				}

				Long moveTypeId = emm_materialDocument.getMoveTypeID();
				int direction = emm_materialDocument.getDirection();
				String specialIdentity = emm_materialDocument.getSpecialIdentity();
				Long SrcPOBillID = emm_materialDocument.getSrcPOBillID();
				groupInValue = resolveGroupInValue(moveTypeId, direction, specialIdentity, SrcPOBillID);

				// A move-type-101 document whose purchase order line also appears on a
				// move-type-351 document gets group value 3, overriding the rule lookup. A source
				// line id of 0 never matches because the query requires it to be above zero.
				if (emm_materialDocument.getMoveTypeID().equals(emm_moveType_101.getOID())) {
					SqlString sqlString = new SqlString();
					sqlString.append(
							" SELECT t2.oid FROM emm_materialdocument t2 LEFT JOIN emm_movetype m2 ON t2.MoveTypeID = m2.OID WHERE m2.CODE = '351' AND t2.SrcPOBillDtlID > 0 AND t2.SrcPOBillDtlID = ")
							.appendPara(emm_materialDocument.getSrcPOBillDtlID());
					DataTable result = getMidContext().getResultSet(sqlString);
					if (result != null && result.size() > 0) {
						groupInValue = 3;
					}
				}

				// 生成EMM_MSEGGroupInValue
				emm_msegGroupInValue = bill_MSEGGroupinValue.newEMM_MSEGGroupInValue();
				// Each row is given its own OID as SOID, and it points back to the document
				// through MSEGOID.
				emm_msegGroupInValue.setSOID(emm_msegGroupInValue.getOID());
				emm_msegGroupInValue.setMSEGOID(emm_msegStorage_OID);
				emm_msegGroupInValue.setGroupInValue(groupInValue);
			}
		}
		save(bill_MSEGGroupinValue);
	}

	/**
	 * Tries four lookups, from most to least specific, and returns the group value of the first
	 * row of the first lookup whose loadList result is not null. The order is: move type,
	 * purchase-order bound and identity; then the same plus direction; then move type, identity
	 * and direction; then move type and identity alone.
	 */
	private int resolveGroupInValue(Long moveTypeId, int direction, String specialIdentity, Long poBillId)
			throws Throwable {
		List<EMM_MSEGStorage> mseGStorages = EMM_MSEGStorage.loader(_context).MoveTypeID(moveTypeId)
				.ExistPurchaseOrder("<", poBillId.intValue()).SpecialIdentity(specialIdentity).loadList();

		if (mseGStorages != null) {
			return mseGStorages.get(0).getGroupInValue();
		}

		mseGStorages = EMM_MSEGStorage.loader(_context).MoveTypeID(moveTypeId).SpecialIdentity(specialIdentity)
				.Direction(direction).ExistPurchaseOrder("<", poBillId.intValue()).loadList();
		if (mseGStorages != null) {
			return mseGStorages.get(0).getGroupInValue();
		}

		mseGStorages = EMM_MSEGStorage.loader(_context).MoveTypeID(moveTypeId).SpecialIdentity(specialIdentity)
				.Direction(direction).loadList();

		if (mseGStorages != null) {
			return mseGStorages.get(0).getGroupInValue();
		}

		mseGStorages = EMM_MSEGStorage.loader(_context).MoveTypeID(moveTypeId).SpecialIdentity(specialIdentity)
				.loadList();
		if (mseGStorages != null) {
			return mseGStorages.get(0).getGroupInValue();
		}

		// Reached only when all four lookups return null; 11 matches the default that
		// generateGroupInValues starts from.
		return 11;
	}
}
