/*
 * Reads the parameters of a physical inventory run from the head fields of a RichDocument and
 * turns them into SQL pieces. The constructor copies every head field once into plain fields, and
 * it fails when no sort rule is chosen. Getters expose some of those values. The filter builders
 * produce WHERE fragments and an ORDER BY list, and the static templates take these through their
 * %s and %? slots. The remaining statements look for duplicate open inventory lines, find
 * account-blocked documents, and refresh book quantities from stock.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;

public class InventoryDocumentPara {

	private static final long serialVersionUID = 1L;

	/**
	 * Prints 247 / i for i from 360 down to 1, using the same integer division as
	 * getCCIntervalDay; every i above 247 prints 0.
	 */
	public static void main(String[] args) {
		for (int i = 360; i > 0; i--) {
			System.out.println("InventoryDocumentPara.main() " + i + " " + (247 / i));
		}
	}
	
	/**
	 * Integer division, so getCCIntervalDay(12) gives 247 / 12 = 20 and getCCIntervalDay(100)
	 * gives 2.
	 */
	public static int getCCIntervalDay(int ccPerYear){
		int ccIntervalDay = 1;
		// Zero, negative or above-247 counts keep the default of 1, which also keeps the quotient
		// from reaching 0 or dividing by zero.
		if (ccPerYear > 0 && ccPerYear <= 247) {
			ccIntervalDay = 247 / ccPerYear;
		}
		return ccIntervalDay;
	}

	/**
	 * This is the source of every head field, and it is read only by loadHeadFields during
	 * construction.
	 */
	private transient RichDocument document;

	// 参数
	private Long clientId;
	private Long plantId;
	private Long materialTypeId;
	private String materialId;
	private Long materialGroupId;
	private Long storageLocationId;
	private String specialIdentity;
	private Long identityId;
	/**
	 * When 0, getMaterialFilter limits materials to Enable 0 or 1; any other value also admits
	 * Enable 2.
	 */
	private int status;
	/**
	 * unrestrictedUse, inQualityInspection and blocked each add one StockType alternative in
	 * getBalanceFilter when equal to 1.
	 */
	private int unrestrictedUse;
	private int inQualityInspection;
	private int blocked;
	private int maxRow;

	/********************************** 盘存凭证处理消息参数 *************************************/

	private int materialRow;

	// 盘存物料范围
	private int inventoryMaterial1;
	/**
	 * inventoryMaterial1 to 3 stay 0 unless the head field is exactly 1, and
	 * getQuantityBalanceFilter turns each set flag into one QuantityBalance condition.
	 */
	private int inventoryMaterial2;
	private int inventoryMaterial3;

	// 盘存方式
	private int isBatchCode;
	private int isMaterial;

	// 盘存物料是否只含有价格
	private int valueOnly;

	// 盘存日期
	private Long planInventoryDate;
	private Long planInventoryEndDate;

	// 盘存特殊指示
	private String inventoryRefer;

	private int isAccountBlock;

	private int isBlockAccountQuantity;

	// 排序规则
	private int sortMode;

	public int getIsBatchCode() {
		return isBatchCode;
	}

	public int getIsMaterial() {
		return isMaterial;
	}

	public String getInventoryRefer() {
		return inventoryRefer;
	}

	public int getMaxRow() {
		return maxRow;
	}

	public Long getPlanInventoryEndDate() {
		return planInventoryEndDate;
	}

	public Long getPlanInventoryDate() {
		return planInventoryDate;
	}

	public int getMaterialRow() {
		return materialRow;
	}

	public int getAccountBlock() {
		return isAccountBlock;
	}

	public int getBlockAccountQuantity() {
		return isBlockAccountQuantity;
	}

	public Long getPlantID() {
		return plantId;
	}

	public Long getStorageLocationID() {
		return storageLocationId;
	}

	public String getSpecialIdentity() {
		return specialIdentity;
	}

	public Long getIdentityID() {
		return identityId;
	}

	public InventoryDocumentPara(RichDocument document) throws Throwable {
		this.document = document;
		loadHeadFields();
	}

	/**
	 * Each toInteger result is unboxed into an int field, so these head fields are expected to
	 * convert to a non-null number.
	 */
	private void loadHeadFields() throws Throwable {
		clientId = TypeConvertor.toLong(document.getHeadFieldValue("ClientID"));
		plantId = TypeConvertor.toLong(document.getHeadFieldValue("PlantID"));
		materialTypeId = TypeConvertor.toLong(document.getHeadFieldValue("MaterialTypeID"));
		materialId = TypeConvertor.toString(document.getHeadFieldValue("MaterialID"));
		materialGroupId = TypeConvertor.toLong(document.getHeadFieldValue("MaterialGroupID"));
		storageLocationId = TypeConvertor.toLong(document.getHeadFieldValue("StorageLocationID"));
		specialIdentity = TypeConvertor.toString(document.getHeadFieldValue("SpecialIdentity"));
		identityId = TypeConvertor.toLong(document.getHeadFieldValue("IdentityID"));
		status = TypeConvertor.toInteger(document.getHeadFieldValue("Status"));
		unrestrictedUse = TypeConvertor.toInteger(document.getHeadFieldValue("UnrestrictedUse"));
		inQualityInspection = TypeConvertor.toInteger(document.getHeadFieldValue("InQualityInspection"));
		blocked = TypeConvertor.toInteger(document.getHeadFieldValue("Blocked"));
		maxRow = TypeConvertor.toInteger(document.getHeadFieldValue("MaxRow"));
		
		materialRow = TypeConvertor.toInteger(document.getHeadFieldValue("MaterialRow"));

		// Only an exact 1 sets a range flag; any other value leaves the field at its default 0.
		if (TypeConvertor.toInteger(document.getHeadFieldValue("InventoryMaterial1")).intValue() == 1) {
			inventoryMaterial1 = 1;
		}
		if (TypeConvertor.toInteger(document.getHeadFieldValue("InventoryMaterial2")).intValue() == 1) {
			inventoryMaterial2 = 1;
		}
		if (TypeConvertor.toInteger(document.getHeadFieldValue("InventoryMaterial3")).intValue() == 1) {
			inventoryMaterial3 = 1;
		}

		isBatchCode = TypeConvertor.toInteger(document.getHeadFieldValue("IsBatchCode"));
		isMaterial = TypeConvertor.toInteger(document.getHeadFieldValue("IsMaterial"));

		valueOnly = TypeConvertor.toInteger(document.getHeadFieldValue("ValueOnly"));

		planInventoryDate = TypeConvertor.toLong(document.getHeadFieldValue("PlanInventoryDate"));
		planInventoryEndDate = TypeConvertor.toLong(document.getHeadFieldValue("PlanInventoryEndDate"));

		inventoryRefer = TypeConvertor.toString(document.getHeadFieldValue("InventoryRefer"));

		isAccountBlock = TypeConvertor.toInteger(document.getHeadFieldValue("IsAccountBlock"));
		isBlockAccountQuantity = TypeConvertor.toInteger(document.getHeadFieldValue("IsBlockAccountQuantity"));

		// If both Sort1 and Sort2 are 1, the later check wins and sortMode becomes 2.
		if (TypeConvertor.toInteger(document.getHeadFieldValue("Sort1")).intValue() == 1) {
			sortMode = 1;
		}
		if (TypeConvertor.toInteger(document.getHeadFieldValue("Sort2")).intValue() == 1) {
			sortMode = 2;
		}

		// With neither sort box at 1, construction fails, so a built object always has sortMode 1
		// or 2.
		if (sortMode == 0) {
			throw new Exception("排序规则必选");
		}
	}

	/**
	 * The names match the StorageLocationCode and MaterialTypeCode aliases of the templates, so
	 * the result can fill their trailing order by %s. Because loadHeadFields already rejects
	 * sortMode 0, the UserException branch is not reached for objects built from a document.
	 */
	public String getOrderBy() throws Throwable {
		String orderBy = null;
		if (sortMode == 1) {
			orderBy = "PlantID,StorageLocationCode,MaterialID";
		} else if (sortMode == 2) {
			orderBy = "PlantID,StorageLocationCode,MaterialTypeCode,MaterialID";
		} else {
			throw new UserException(-1, "未实现");
		}
		return orderBy;
	}

	/**
	 * The template has four %s slots, filled in order: the EMM_MaterialStorage filter, the plant
	 * value, and two extra conditions on the plant material. Left joins keep plant materials that
	 * have no stock row, with null stock columns, and the outer joins add group, type and storage
	 * location codes.
	 */
	public static final String SQL = new StringBuilder(100)
			.append("select v.*,")
			.append("eco.code MaterialGroupCode,")
			.append("emt.code MaterialTypeCode,")
			.append("epp.code StorageLocationCode")
			.append(" from ")
			.append("(select m2.clientid,m.SOID materialid,m2.BaseUnitID,")
			.append("m.plantid,")
			.append("stock.StorageLocationID,")
			.append("StoragePointID,")
			.append("stock.stocktype,")
			.append("stock.quantitybalance,")
			.append("stock.SpecialIdentity,")
			.append("stock.IdentityID,")
			.append("stock.batchcode,")
			.append("stock.valuationtypeid,")
			.append("m2.code,")
			.append("m2.MaterialGroupID,")
			.append("m2.MaterialTypeID,")
			.append("m2.").append("Enable").append(" as status")

			.append(" from EGS_Material_Plant m")
			.append(" left join (select * from EMM_MaterialStorage where %s)")
			.append(" stock on m.SOID=stock.MaterialID ")
			.append(" left join BK_Material m2 on ")
			.append("m.SOID=m2.SOID")
			.append(" where m.plantID=%s")
			.append(" and m.Status_Inventory=1")
			.append(" and %s and %s) v ")
			.append(" left join BK_MaterialGroup eco on ").append("eco.").append("SOID").append("=v.MaterialGroupID ")
			.append(" left join BK_MaterialType emt on ").append("emt.").append("SOID").append("=v.MaterialTypeID ")
			.append(" left join BK_StorageLocation epp on ").append("epp.").append("SOID").append("=v.StorageLocationID ")
			.toString();
	
	/**
	 * Differs from SQL in four ways. It binds the plant through %? rather than text. It only keeps
	 * materials with CCIdentityID > 0, exposed as MM_CCIdentityID. It adds constant placeholder
	 * columns. It ends with its own order by %s.
	 */
	public static final String SQL1 = new StringBuilder(100)
			.append("select v.*,")
			.append("eco.code MaterialGroupCode,")
			.append("emt.code MaterialTypeCode,")
			.append("epp.code StorageLocationCode")
			.append(" from ")
			.append("(select m2.clientid,")
			.append("m.SOID materialid,")
			.append("m2.BaseUnitID,")
			.append("m.plantid,")
			
			.append("0").append(" planInventoryDate,") // 计划盘点日期 写死为0
			.append("0").append(" actualPlanInventoryDate,") // 实际计划盘点日期 写死为0
			.append("0").append(" IsAccountBlock,") // 冻结账户：日期 写死为0
			.append("0").append(" IsBlockAccountQuantity,") // 冻结账户：数量 写死为0
			.append("0").append(" MaxRow,") // 最大盘点配置 写死为0
			.append("'' InventoryRefer,") // 特殊说明配置 写死为''
			
			.append("stock.StorageLocationID,")
			.append("StoragePointID,")
			.append("stock.stocktype,")
			.append("stock.quantitybalance,")
			.append("stock.SpecialIdentity,")
			.append("stock.IdentityID,")
			.append("stock.batchcode,")
			.append("stock.valuationtypeid,")
			.append("m2.code,")
			.append("m2.MaterialGroupID,")
			.append("m2.MaterialTypeID,")
			.append("m2.").append("Enable").append(" as status")
			
			.append(",m.CCIdentityID MM_CCIdentityID")

			.append(" from EGS_Material_Plant m")
			.append(" left join (select * from EMM_MaterialStorage where %s)")
			.append(" stock on m.SOID=stock.MaterialID")
			.append(" left join BK_Material m2 on ")
			.append("m.SOID=m2.SOID")
			.append(" where m.plantID=%?")
			.append(" and m.Status_Inventory=1")
			.append(" and m.CCIdentityID>0")
			.append(" and %s and %s) v ")
			.append("left join BK_MaterialGroup eco on ").append("eco.").append("SOID").append("=v.MaterialGroupID ")
			.append(" left join BK_MaterialType emt on ").append("emt.").append("SOID").append("=v.MaterialTypeID ")
			.append(" left join BK_StorageLocation epp on ").append("epp.").append("SOID").append("=v.StorageLocationID ")
			.append("order by %s")
			.toString();
	
	/**
	 * Wraps SQL and drops rows whose plant, material and storage location already appear on a
	 * non-deleted line of an unposted (PostStatus=0), non-reversed document of client %s. The %s
	 * slots of SQL come first, then the client, then the order by list.
	 */
	public static final String SQL11 = "select * from ("+ SQL +") t where not exists"
			+ " (select plantID,materialID,StorageLocationID from EMM_PhysicalInventoryDtl"
			+ " where IsDeleted=0"
			+ " and SOID in (select SOID from EMM_PhysicalInventory"
			+ " where ClientID=%s"
			+ " and PostStatus=0"
			+ " and IsReversed=0"
			+ ")"
			+ " and (t.plantID=plantID"
			+ " and t.materialID=materialID"
			+ " and t.StorageLocationID=StorageLocationID"
			+ ")"
			+ ") order by %s";
	
	/**
	 * Same exclusion as SQL11; the BatchCode in the inner select list does not take part in the
	 * match, which still compares only plant, material and storage location.
	 */
	public static final String SQL12 = "select * from ("+ SQL +") t where not exists"
			+ " (select plantID,materialID,StorageLocationID,BatchCode from EMM_PhysicalInventoryDtl"
			+ " where IsDeleted=0"
			+ " and SOID in (select SOID from EMM_PhysicalInventory"
			+ " where ClientID=%s"
			+ " and PostStatus=0"
			+ " and IsReversed=0"
			+ ")"
			+ " and (t.plantID=plantID"
			+ " and t.materialID=materialID"
			+ " and t.StorageLocationID=StorageLocationID"
			+ ")"
			+ ") order by %s";
	
	/**
	 * Unlike SQL11, there is no PostStatus condition, so lines on posted documents also exclude a
	 * row as long as their document is not reversed.
	 */
	public static final String SQL21 = "select * from ("+ SQL +") t where not exists"
			+ " (select plantID,materialID,StorageLocationID from EMM_PhysicalInventoryDtl"
			+ " where IsDeleted=0"
			+ " and SOID in (select SOID from EMM_PhysicalInventory"
			+ " where ClientID=%s"
			+ " and IsReversed=0"
			+ ")"
			+ " and (t.plantID=plantID"
			+ " and t.materialID=materialID"
			+ " and t.StorageLocationID=StorageLocationID"
			+ ")"
			+ ") order by %s";
	
	/**
	 * Same as SQL21 with BatchCode in the inner select list; the match conditions are identical.
	 */
	public static final String SQL22 = "select * from ("+ SQL +") t where not exists"
			+ " (select plantID,materialID,StorageLocationID,BatchCode from EMM_PhysicalInventoryDtl"
			+ " where IsDeleted=0"
			+ " and SOID in (select SOID from EMM_PhysicalInventory"
			+ " where ClientID=%s"
			+ " and IsReversed=0"
			+ ")"
			+ " and (t.plantID=plantID"
			+ " and t.materialID=materialID"
			+ " and t.StorageLocationID=StorageLocationID"
			+ ")"
			+ ") order by %s";
	
	/**
	 * The result has the form "m.SOID in (select SOID from BK_Material where clientID=? and ...
	 * and 1 = 1 )". Every optional clause ends in " and ", and the closing 1 = 1 absorbs the last
	 * one. The client, type and group are bound as parameters rather than pasted as text.
	 */
	public SqlString getMaterialFilter() {
		SqlString filter = new SqlString();

		filter.append("m.SOID in (select SOID from BK_Material where clientID=").appendPara(clientId)
				.append(" and ");
		// materialId can hold several values, which SqlStringUtil.genMultiParameters expands into
		// the parameter list of an IN clause.
		if (materialId != null && materialId.length() > 0) {
			filter.append("SOID").append(" in (", SqlStringUtil.genMultiParameters(materialId), ")").append(" and ");
		}
		if (materialTypeId > 0) {
			filter.append("SOID").append(" in (select SOID from BK_Material where MaterialTypeID=").appendPara(materialTypeId).append(")").append(" and ");
		}
		if (materialGroupId > 0) {
			filter.append("SOID").append(" in (select SOID from BK_Material where MaterialGroupID=").appendPara(materialGroupId).append(")").append(" and ");
		}

		if (status == 0) {
			filter.append("SOID").append(" in (select SOID from BK_Material where ").append("Enable").append(" in (0,1))").append(" and ");
		} else {
			filter.append("SOID").append(" in (select SOID from BK_Material where ").append("Enable").append(" in (0,1,2))").append(" and ");
		}

		// Restricts to materials whose type has a valuation row with IsPriceUpdate=1.
		if (valueOnly == 1) {
			filter.append("SOID in (select SOID from BK_Material where MaterialTypeID in (select SOID from BK_MaterialType_Valuation where IsPriceUpdate=1))").append(" and ");
		}
		filter.append(" 1 = 1 )");
		return filter;
	}

	/**
	 * Flags 1 and 3 give "(QuantityBalance=0 or QuantityBalance<0 or ", and dropping the last four
	 * characters (" or ") leaves "(QuantityBalance=0 or QuantityBalance<0)". With no flag, the
	 * buffer is just "(", so an empty string is returned and the caller must cope with it.
	 */
	public String getQuantityBalanceFilter() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		if (inventoryMaterial1 == 1) {
			buffer.append("QuantityBalance=0").append(" or ");
		}
		if (inventoryMaterial2 == 1) {
			buffer.append("QuantityBalance>0").append(" or ");
		}
		if (inventoryMaterial3 == 1) {
			buffer.append("QuantityBalance<0").append(" or ");
		}
		if (buffer.length() <= 1) {
			return "";
		}
		
		return buffer.substring(0, buffer.length() - 4) + ")";
	}

	/**
	 * Client, plant and storage location are always bound, even when null, and the optional
	 * material list uses the same multi-value expansion as getMaterialFilter.
	 */
	public SqlString getBalanceFilter() {
		SqlString filter = new SqlString();
		filter.append("ClientID=").appendPara(clientId).append(" and ");
		filter.append("PlantID=").appendPara(plantId).append(" and ");
		filter.append("StorageLocationID=").appendPara(storageLocationId).append(" and ");

		if (!StringUtil.isBlankOrNull(materialId)) {
			filter.append("MaterialID in ( ", SqlStringUtil.genMultiParameters(materialId), " ) and ");
		}

		// The value "_" is written as a literal in any letter case; every other value is bound as
		// a parameter.
		if (specialIdentity.equalsIgnoreCase("_")) {
			filter.append("SpecialIdentity='_'");
		} else {
			filter.append("SpecialIdentity=").appendPara(specialIdentity);
		}
		filter.append(" and ");

		// " or " is added only when an earlier stock type already sits in the list. For example,
		// unrestrictedUse and blocked give "StockType=1 or StockType=3".
		String stockTypes = "";
		if (unrestrictedUse == 1) {
			stockTypes = "StockType=1";
		}
		if (inQualityInspection == 1) {
			if (stockTypes.length() > 0) {
				stockTypes += " or StockType=2";
			} else {
				stockTypes = "StockType=2";
			}
		}
		if (blocked == 1) {
			if (stockTypes.length() > 0) {
				stockTypes += " or StockType=3";
			} else {
				stockTypes = "StockType=3";
			}
		}
		// The OR list is wrapped in parentheses so it cannot escape the preceding AND conditions.
		// Unrestricted use maps to 1, quality inspection to 2 and blocked to 3. With no flag set,
		// no stock type restriction is added.
		if (stockTypes.length() == 0) {
			stockTypes = "1=1";
		}
		filter.append("(" + stockTypes + ")");
		return filter;
	}

	/**
	 * Always throws, so instances can only be made through the RichDocument constructor.
	 */
	public InventoryDocumentPara() throws Throwable {
		throw new UserException(-1, "123");
	}
	
	/**
	 * Returns the lines of document %? that have a line elsewhere with the same full stock key:
	 * plant, material, location, storage point, stock type, special identity, identity and batch.
	 * That other line must be non-deleted, on another document, unposted, not reversed and for
	 * client %?. The %? values bind in order: document SOID, the same SOID again, client.
	 */
	public static final SqlString MI01Check_SQL = new SqlString()
	.append("select * from EMM_PhysicalInventoryDtl dtl2")
	.append(" where SOID=%?")
	.append(" and exists (select * from EMM_PhysicalInventoryDtl dtl")
	.append(" where SOID<>%? and IsDeleted=0 and")
	.append(" (dtl2.PlantID=dtl.PlantID and dtl2.MaterialID=dtl.MaterialID and dtl2.StorageLocationID=dtl.StorageLocationID")
	.append(" and dtl2.StoragePointID=dtl.StoragePointID and dtl.StockType=dtl2.StockType")
	.append(" and dtl.SpecialIdentity=dtl2.SpecialIdentity and dtl.IdentityID=dtl2.IdentityID")
	.append(" and dtl2.BatchCode=dtl.BatchCode)")
	.append(" and SOID in (select SOID from EMM_PhysicalInventory")
	.append(" where clientID=%?")
	.append(" and PostStatus=0 and ")
	.append("IsReversed=0))");
	
	/**
	 * Finds unposted, non-reversed documents with IsAccountBlock=1 that have a non-deleted line
	 * matching, on the full stock key, a row of the table given by the second %s under SOID %?.
	 * The first %s is the select list of that exists subquery.
	 */
	public static final SqlString AccountBlock_SQL = new SqlString()
	.append("select head.OID from EMM_PhysicalInventory head")
	.append(" left join EMM_PhysicalInventoryDtl dtl")
	.append(" on head.SOID=dtl.SOID")
	.append(" where head.IsAccountBlock=1")
	.append(" and head.PostStatus!=1")
	.append(" and head.IsReversed=0")
	.append(" and dtl.IsDeleted=0")
	.append(" and exists (select %s from %s")
	.append(" where SOID=%?")
	.append(" and PlantID=dtl.PlantID")
	.append(" and MaterialID=dtl.MaterialID")
	.append(" and StorageLocationID=dtl.StorageLocationID")
	.append(" and StoragePointID=dtl.StoragePointID")
	.append(" and dtl.StockType=StockType")
	.append(" and dtl.SpecialIdentity=SpecialIdentity")
	.append(" and dtl.IdentityID=IdentityID")
	.append(" and BatchCode=dtl.BatchCode")
	.append(")");
	
	/**
	 * Sets the account quantity of every line of document %? to the balance of its matching client
	 * %? stock row. The match uses the full stock key plus valuation type, and coalesce writes 0
	 * when no stock row matches.
	 */
	public static final SqlString BlockAccountQuantity_SQL = new SqlString()
	.append("update EMM_PhysicalInventoryDtl")
	.append(" set EMM_PhysicalInventoryDtl.accountquantity=")
	.append("coalesce((select stock.quantitybalance")
	.append(" from EMM_MaterialStorage stock")
	.append(" where stock.clientID=%?")
	.append(" and EMM_PhysicalInventoryDtl.PlantID=stock.PlantID")
	.append(" and EMM_PhysicalInventoryDtl.MaterialID=stock.MaterialID")
	.append(" and EMM_PhysicalInventoryDtl.StorageLocationID=stock.StorageLocationID")
	.append(" and EMM_PhysicalInventoryDtl.StoragePointID=stock.StoragePointID")
	.append(" and EMM_PhysicalInventoryDtl.StockType=stock.StockType")
	.append(" and EMM_PhysicalInventoryDtl.SpecialIdentity=stock.SpecialIdentity")
	.append(" and EMM_PhysicalInventoryDtl.IdentityID=stock.IdentityID")
	.append(" and EMM_PhysicalInventoryDtl.BatchCode=stock.BatchCode")
	.append(" and EMM_PhysicalInventoryDtl.ValuationTypeID=stock.ValuationTypeID ")
	.append("),0)")
	.append(" where EMM_PhysicalInventoryDtl.SOID=%?");
}
