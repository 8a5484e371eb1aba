/*
 * Builds and runs the actual-cost line report query for either an internal order (ObjectType
 * OR_01) or a project (PR_20). buildActualCostSql reads each filter from the mid context's
 * parameters. It assembles one parameterized statement that selects matching ECO_VoucherDtl lines,
 * joins them to their ECO_VoucherHead, and narrows them by controlling area, cost element and
 * posting date. getActualCostItemDtlData is the entry point: it runs that statement and, for
 * projects, passes the rows through fillWbsElementIds so lines booked on a network or activity
 * carry the WBS element above them, then sorts the table.
 */
package com.vellelia.erp.ps.actualcost;

import com.vellelia.erp.billentity.PS_ProjectConstruct;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Works through the inherited context: getMidContext supplies the request parameters and
 * getResultSet runs the built SQL. The class declares no fields, so nothing is kept between calls.
 */
public class PS_ActualCostFormula extends EntityContextAction {
	public PS_ActualCostFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Appends to the given SqlString and returns it, with every filter value added through
	 * appendPara as a bound parameter rather than as SQL text. The statement is an outer select
	 * over a derived table named result, whose body is one or more ECO_VoucherDtl selects joined
	 * by UNION.
	 */
	private SqlString buildActualCostSql(SqlString sql) throws Throwable {
		Object objectType = this.getMidContext().getPara("ObjectType");//对象类型
		Object para = this.getMidContext().getPara("ItemControllingAreaID");//控制范围

		// Every ID and date filter below is applied only when its converted value is above 0.
		Long controllingAreaID = TypeConvertor.toLong(para);
		Long fromCostOrderID = TypeConvertor.toLong(this.getMidContext().getPara("FromCostOrderID"));
		Long ToCostOrderID = TypeConvertor.toLong(this.getMidContext().getPara("ToCostOrderID"));
		Long CostOrderGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostOrderGroupID"));
		Long FromProjectID = TypeConvertor.toLong(this.getMidContext().getPara("FromProjectID"));
		Long ToProjectID = TypeConvertor.toLong(this.getMidContext().getPara("ToProjectID"));
		Long FromWBSElementID = TypeConvertor.toLong(this.getMidContext().getPara("FromWBSElementID"));
		Long ToWBSElementID = TypeConvertor.toLong(this.getMidContext().getPara("ToWBSElementID"));
		Long FromNetworkID = TypeConvertor.toLong(this.getMidContext().getPara("FromNetworkID"));
		Long ToNetworkID = TypeConvertor.toLong(this.getMidContext().getPara("ToNetworkID"));
		Long FromActivityID = TypeConvertor.toLong(this.getMidContext().getPara("FromActivityID"));
		Long ToActivityID = TypeConvertor.toLong(this.getMidContext().getPara("ToActivityID"));
		Long FromMaterialID = TypeConvertor.toLong(this.getMidContext().getPara("FromMaterialID"));
		Long ToMaterialID = TypeConvertor.toLong(this.getMidContext().getPara("ToMaterialID"));
		Long FromCostElement = TypeConvertor.toLong(this.getMidContext().getPara("FromCostElementID"));
		Long ToCostElement = TypeConvertor.toLong(this.getMidContext().getPara("ToCostElementID"));
		Long CostElementGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostElementGroupID"));
		Long FromFiscalPeriodDate = TypeConvertor.toLong(this.getMidContext().getPara("FromFiscalPeriodDate"));
		Long ToFiscalPeriodDate = TypeConvertor.toLong(this.getMidContext().getPara("ToFiscalPeriodDate"));
		String ProjectFilter = TypeConvertor.toString(this.getMidContext().getPara("ProjectFilter"));
		// A node chosen in the project structure overrides the From bound that matches its
		// AttributeType, and any other type leaves all bounds untouched. The To bound stays as
		// given, so with ToActivityID also set, a chosen activity becomes the lower end of an
		// activity range.
		Long DictOID = TypeConvertor.toLong(getMidContext().getPara("DictOID"));
		if (DictOID > 0) {
			PS_ProjectConstruct objConstruct = PS_ProjectConstruct.load(this.getMidContext(), DictOID);
			String type = objConstruct.getAttributeType();
			if (type.equalsIgnoreCase("PS_WBSElement"))	{
				FromWBSElementID = DictOID;
			}else if (type.equalsIgnoreCase("PS_Network")) {
				FromNetworkID = DictOID;
			}else if (type.equalsIgnoreCase("PS_Activity")) {
				FromActivityID = DictOID;
			}else if (type.equalsIgnoreCase("PS_MaterialComponent")) {
				FromMaterialID = DictOID;
			}
		}
		// Aliases such as DocumentDate, DynOrderID, PostingDate and CreatorID rename the line
		// fields for the caller; getActualCostItemDtlData later sorts on DynOrderID and OID.
		sql.append("select ");
		sql.append("result.", "OID", ", ");
		sql.append("result.", "SOID", ", ");
		sql.append("result.", "ItemVoucherDate", " as DocumentDate, ");
		sql.append("result.", "WBSElementID", ", ");
		sql.append("result.", "NetworkID", ", ");
		sql.append("result.", "ActivityID", ", ");
		sql.append("result.", "CostElementID", ", ");
		// Amounts are signed by Direction: a line with Direction -1 and ItemMoney 50 yields
		// ActItemMoney -50, so summing the column nets lines of opposite direction.
		sql.append("result.", "Direction", "*", "ItemMoney", " as ActItemMoney, ");
		sql.append("result.", "Direction", "*", "ItemCOACMoney", " as ActItemCOACMoney, ");
		sql.append("result.", "ItemCOACCurrencyID", " as COACCurrencyID, ");
		sql.append("result.", "ItemCurrencyID", " as CurrencyID, ");
		sql.append("result.", "BusinessAreaID", ", ");
		sql.append("result.", "ProfitCenterID", ", ");
		sql.append("result.", "MaterialID", ", ");
		sql.append("result.", "Quantity", ", ");
		sql.append("result.", "UnitID", ", ");
		sql.append("result.", "OrderID", " as DynOrderID, ");
		sql.append("result.", "ItemPostingDate", " as PostingDate, ");
		sql.append("result.", "CompanyCodeID", ", ");
		sql.append("result.", "VoucherTypeID", ", ");
		sql.append("result.", "ItemText", " as Notes, ");
		sql.append("h.", "DocumentNumber", ", ");
		sql.append("h.", "IsReversed", ", ");
		sql.append("h.", "IsReversalDocument", ", ");
		sql.append("h.", "CreateTime", ", ");
		sql.append("h.", "Creator", " as CreatorID ");

		// The alias e belongs only to this first select. The later UNION branches read
		// ECO_VoucherDtl without it, and the outer query refers to all of them through result.
		sql.append(" from ( SELECT * FROM ECO_VoucherDtl e WHERE ");
		// 成本对象
		if (objectType.equals("OR_01")) {// 内部订单
			// Both bounds give an inclusive code range: each OID is looked up for its Code, and
			// any order whose Code lies between the two matches. For codes 1000 and 1005, every
			// order whose Code sorts from 1000 to 1005 qualifies.
			if (fromCostOrderID>0 && ToCostOrderID > 0) {
				sql.append("OrderID in(select OID from ECO_CostOrder where Code>=(select Code from ECO_CostOrder where oid = ").appendPara(fromCostOrderID);
				sql.append(") and Code<=(select Code from ECO_CostOrder where oid = ").appendPara(ToCostOrderID).append("))");
			}else if (fromCostOrderID > 0) {
				sql.append("OrderID = ").appendPara(fromCostOrderID);
			}else if (ToCostOrderID > 0) {
				sql.append("OrderID in(select OID from ECO_CostOrder where Code <=(select Code from ECO_CostOrder where oid = ").appendPara(ToCostOrderID).append("))");
			}else if (CostOrderGroupID > 0) {
				// Both order bounds are passed as 0, so only the group restricts OrderID.
				SqlString filter = COCommonUtil.getOrderFilter(_context, "01", 0l, 0l, CostOrderGroupID, "OrderID");
				sql.append(filter);
			} else {
				// With no order filter, this always-true bound condition keeps the WHERE that ends
				// the derived-table opener valid.
				sql.append("1 = ").appendPara(1);
			}
		}
		// 项目
		if (objectType.equals("PR_20")) {

			// Only the most specific bound set is applied, checked in the order material,
			// activity, network, WBS element, project; FromActivityID and FromProjectID together
			// filter by activity alone. Each branch emits three selects joined by UNION, so a line
			// matches when its WBS element, network or activity falls under the bound, and UNION
			// also drops rows repeated across the three.
			if (FromMaterialID > 0 || ToMaterialID > 0) {
				// Material components are mapped to their ActivityID: the first select takes those
				// activities' WBS elements, the second their networks and the third the activities
				// themselves.
				if (FromMaterialID > 0 && ToMaterialID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code>=(select code from EPS_MaterialComponent where oid = ").appendPara(FromMaterialID);
					sql.append(") and code <=(select code from EPS_MaterialComponent where oid =").appendPara(ToMaterialID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select oid from EPS_Network where oid in(select NetworkID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code>=(select code from EPS_MaterialComponent where oid = ").appendPara(FromMaterialID);
					sql.append(") and code <=(select code from EPS_MaterialComponent where oid =").appendPara(ToMaterialID).append(")))");
					// The leading ) closes the EPS_Network subquery still open from the two lines
					// above.
					sql.append(")").append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select ActivityID from EPS_MaterialComponent where code>=(select code from EPS_MaterialComponent where oid = ").appendPara(FromMaterialID);
					sql.append(") and code <=(select code from EPS_MaterialComponent where oid =").appendPara(ToMaterialID).append("))");
				} else if (FromMaterialID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where oid = ").appendPara(FromMaterialID).append("))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select NetworkID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where oid = ").appendPara(FromMaterialID).append("))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select ActivityID from EPS_MaterialComponent where oid = ").appendPara(FromMaterialID).append(")");
				} else if (ToMaterialID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code <=(select code from EPS_MaterialComponent where oid =").appendPara(ToMaterialID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select oid from EPS_Network where oid in(select NetworkID from EPS_Activity where oid in(select ActivityID from EPS_MaterialComponent where code <=(select code from EPS_MaterialComponent where oid =").appendPara(ToMaterialID).append("))))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select ActivityID from EPS_MaterialComponent where code <=(select code from EPS_MaterialComponent where oid =").appendPara(ToMaterialID).append("))");
				}
			} else if (FromActivityID > 0 || ToActivityID > 0) {
				if (FromActivityID > 0 && ToActivityID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Activity where oid in(select oid from EPS_Activity where code>=(select code from EPS_Activity where oid = ").appendPara(FromActivityID);
					sql.append(") and code <=(select code from EPS_Activity where oid =").appendPara(ToActivityID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select NetworkID from EPS_Activity where oid in(select oid from EPS_Activity where code>=(select code from EPS_Activity where oid = ").appendPara(FromActivityID);
					sql.append(") and code <=(select code from EPS_Activity where oid =").appendPara(ToActivityID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select oid from EPS_Activity where code>=(select code from EPS_Activity where oid = ").appendPara(FromActivityID);
					sql.append(") and code <=(select code from EPS_Activity where oid =").appendPara(ToActivityID).append("))");
				} else if (FromActivityID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Activity where oid = ").appendPara(FromActivityID).append(")");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select NetworkID from EPS_Activity where oid = ").appendPara(FromActivityID).append(")");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID =").appendPara(FromActivityID);
				} else if (ToActivityID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Activity where oid in(select oid from EPS_Activity where code <=(select code from EPS_Activity where oid =").appendPara(ToActivityID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select NetworkID from EPS_Activity where oid in(select oid from EPS_Activity where code <=(select code from EPS_Activity where oid =").appendPara(ToActivityID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select oid from EPS_Activity where  code <=(select code from EPS_Activity where oid =").appendPara(ToActivityID).append("))");
				}

			} else if (FromNetworkID > 0 || ToNetworkID > 0) {
				if (FromNetworkID > 0 && ToNetworkID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Network where oid in(select oid from EPS_Network where code>=(select code from EPS_Network where oid = ").appendPara(FromNetworkID);
					sql.append(") and code <=(select code from EPS_Network where oid =").appendPara(ToNetworkID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select oid from EPS_Network where code>=(select code from EPS_Network where oid = ").appendPara(FromNetworkID);
					sql.append(") and code <=(select code from EPS_Network where oid =").appendPara(ToNetworkID).append("))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where NetworkID in(select oid from EPS_Network where code>=(select code from EPS_Network where oid = ").appendPara(FromNetworkID);
					sql.append(") and code <=(select code from EPS_Network where oid =").appendPara(ToNetworkID).append(")))");
				} else if (FromNetworkID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Network where oid = ").appendPara(FromNetworkID).append(")");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select OID from EPS_Network where oid = ").appendPara(FromNetworkID).append(")");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where NetworkID = ").appendPara(FromNetworkID).append(")");
				} else if (ToNetworkID > 0) {
					sql.append("WBSElementID in(select WBSElementID from EPS_Network where oid in(select oid from EPS_Network where code <=(select code from EPS_Network where oid =").appendPara(ToNetworkID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select oid from EPS_Network where code <=(select code from EPS_Network where oid =").appendPara(ToNetworkID).append("))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where NetworkID in(select oid from EPS_Network where code <=(select code from EPS_Network where oid =").appendPara(ToNetworkID).append(")))");
				}

			} else if (FromWBSElementID > 0 || ToWBSElementID > 0) {
				if (FromWBSElementID > 0 && ToWBSElementID > 0) {
					sql.append("WBSElementID in(select oid from EPS_WBSElement where code>=(select code from EPS_WBSElement where oid = ").appendPara(FromWBSElementID);
					sql.append(") and code <=(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append("))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select OID from EPS_Network where WBSElementID in(select oid from EPS_WBSElement where code>=(select code from EPS_WBSElement where oid = ").appendPara(FromWBSElementID);
					sql.append(") and code <=(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where code>=(select code from EPS_WBSElement where oid = ").appendPara(FromWBSElementID);
					sql.append(") and code <=(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append(")))");
				} else if (FromWBSElementID > 0) {
					// A single WBS element is matched directly on its OID, with no subquery on
					// EPS_WBSElement.
					sql.append("WBSElementID =").appendPara(FromWBSElementID);
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select OID from EPS_Network where WBSElementID = ").appendPara(FromWBSElementID).append(")");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where WBSElementID = ").appendPara(FromWBSElementID).append(")");
				} else if (ToWBSElementID > 0) {
					sql.append("WBSElementID in(select oid from EPS_WBSElement where code <=(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append("))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select OID from EPS_Network where WBSElementID in(select oid from EPS_WBSElement where code <=(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where code <=(select code from EPS_WBSElement where oid =").appendPara(ToWBSElementID).append(")))");
				}

			} else if (FromProjectID > 0 || ToProjectID > 0) {
				if (FromProjectID > 0 && ToProjectID > 0) {
					sql.append("WBSElementID in(select OID from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code>=(select code from EPS_Project where oid = ").appendPara(FromProjectID);
					sql.append(") and code <=(select code from EPS_Project where oid =").appendPara(ToProjectID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select OID from EPS_Network where ProjectID in(select oid from EPS_Project where code>=(select code from EPS_Project where oid = ").appendPara(FromProjectID);
					sql.append(") and code <=(select code from EPS_Project where oid =").appendPara(ToProjectID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code>=(select code from EPS_Project where oid = ").appendPara(FromProjectID);
					sql.append(") and code <=(select code from EPS_Project where oid =").appendPara(ToProjectID).append("))))");
				} else if (FromProjectID > 0) {
					sql.append("WBSElementID in(select OID from EPS_WBSElement where ProjectID = ").appendPara(FromProjectID).append(")");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select OID from EPS_Network where ProjectID = ").appendPara(FromProjectID).append(")");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where WBSElementID in (select oid from EPS_WBSElement where ProjectID = ").appendPara(FromProjectID).append("))");
				} else if (ToProjectID > 0) {
					sql.append("WBSElementID in(select OID from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code <=(select code from EPS_Project where oid =").appendPara(ToProjectID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("NetworkID in(select OID from EPS_Network where ProjectID in(select oid from EPS_Project where code <=(select code from EPS_Project where oid =").appendPara(ToProjectID).append(")))");
					sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
					sql.append("ActivityID in(select OID from EPS_Activity where WBSElementID in(select oid from EPS_WBSElement where ProjectID in(select oid from EPS_Project where code <=(select code from EPS_Project where oid =").appendPara(ToProjectID).append("))))");
				}
			} else {
				// No project-structure bound was given, so every voucher line passes this first
				// select.
				sql.append("1 = ").appendPara(1);
			}
			// ProjectFilter adds lines by OrderID. It is UNIONed whether or not any project
			// bound was set above.
			if (!StringUtil.isBlankOrNull(ProjectFilter)
					&& ProjectFilter.length() > 0) {
				// The ID text is expanded by genMultiParameters into the IN list, the same way
				// fillWbsElementIds expands its comma-joined ID lists.
				sql.append(" UNION ").append(" SELECT * FROM ECO_VoucherDtl WHERE ");
				sql.append("OrderID in (").append(SqlStringUtil.genMultiParameters(ProjectFilter)).append(")");
			}
		}
		sql.append(" ) result left join ECO_VoucherHead h on result.soid = h.soid WHERE 1 = ").appendPara(1);// 加WHERE 1 = 1防止不写后面的条件会生成WHERE and
		// 控制范围
		if (controllingAreaID > 0) {
			sql.append(" and result.ItemControllingAreaID = ").appendPara(controllingAreaID);
		}
		// 成本要素
		if (FromCostElement > 0 && ToCostElement > 0) {
			sql.append(" and CostElementID in(select oid from ECO_CostElement where code >= (select Code from ECO_CostElement where oid =").appendPara(FromCostElement)
					.append(") and code <=( select Code from ECO_CostElement where oid =").appendPara(ToCostElement).append("))");
		} else if (FromCostElement > 0) {
			sql.append(" and CostElementID = ").appendPara(FromCostElement);
		} else if (ToCostElement > 0) {
			sql.append(" and CostElementID in(select oid from ECO_CostElement where code <=( select Code from ECO_CostElement where oid =").appendPara(ToCostElement).append("))");
		} else if (CostElementGroupID > 0) {
			SqlString filter =COCommonUtil.getCostElementFilter(_context, 0L, 0L, CostElementGroupID);
			// The group filter from COCommonUtil, built with both bounds passed as 0, is placed
			// inside an IN list on CostElementID.
			sql.append(" and ","CostElementID"," in(").append(filter).append(") ");
		}
		// 财年期间
		if (FromFiscalPeriodDate > 0 && ToFiscalPeriodDate > 0) {
			sql.append(" and h.HeadPostingDate >= ").appendPara(FromFiscalPeriodDate);
			sql.append(" and h.HeadPostingDate <= ").appendPara(ToFiscalPeriodDate);
		} else if (FromFiscalPeriodDate > 0) {
			sql.append(" and h.HeadPostingDate >= ").appendPara(FromFiscalPeriodDate);
		} else if (ToFiscalPeriodDate > 0) {
			sql.append(" and h.HeadPostingDate <= ").appendPara(ToFiscalPeriodDate);
		}

		// Only lines with IsExemption equal to 0 are returned; this condition is appended last,
		// after every optional filter.
		sql.append(" and result.IsExemption = ").appendPara(0);
		return sql;
	}

	/**
	 * Rewrites NetworkID and WBSElementID in place from the project structure, then returns the
	 * same table. An activity row takes both values from EPS_ACTIVITY, a row with no activity but
	 * a network takes its WBS element from EPS_NETWORK, and rows with neither keep their values.
	 * At most two lookups run, one per table, each using an IN list built in the first pass.
	 */
	private DataTable fillWbsElementIds(DataTable dt) throws Throwable {
		// Sorting on ActivityID puts equal activity IDs next to each other, so comparing with only
		// the previously kept ID drops repeats. Network IDs are not sorted, so the network list
		// can still hold repeats, which an IN list tolerates.
		dt.setSort("ActivityID", false);
		dt.sort();
		Long lastActivityID = 0L;
		Long lastNetworkID = 0L;
		// Each ID is added with a leading comma and the first character is cut off afterwards, so
		// kept IDs 7 and 9 give ",7,9" and then "7,9".
		String activityIDs = "";
		String networkIDs = "";
		for(int i = 0; i < dt.size() ; i++){
			Long ActivityID = dt.getLong(i,"ActivityID");
			Long NetworkID = dt.getLong(i,"NetworkID");
			// A row whose activity is a repeat falls through to the network check, so its
			// NetworkID may also be collected; this only widens the network lookup.
			if(ActivityID>0 && !ActivityID.equals(lastActivityID)){
				lastActivityID = ActivityID;
				activityIDs += "," + ActivityID;
			}else if(NetworkID>0 && !NetworkID.equals(lastNetworkID)){
				lastNetworkID = NetworkID;
				networkIDs += "," + NetworkID;
			}
		}
		if(activityIDs.length()>0){
			activityIDs = activityIDs.substring(1,activityIDs.length());
		}
		if(networkIDs.length()>0){
			networkIDs = networkIDs.substring(1,networkIDs.length());
		}
		DataTable network = null;
		DataTable activity = null;
		// An empty list means no row had that kind of ID, so the query is skipped and that table
		// stays null.
		if(!"".equals(networkIDs)){
			SqlString sql = new SqlString();
			sql.append("select OID,WBSElementID from EPS_NETWORK WHERE OID IN(")
			.append(SqlStringUtil.genMultiParameters(networkIDs)).append(")");
			network = getResultSet(sql);
		}
		if(!"".equals(activityIDs)){
			SqlString sql = new SqlString();
			sql.append("select OID,NetworkID,WBSElementID from EPS_ACTIVITY WHERE OID IN(")
			.append(SqlStringUtil.genMultiParameters(activityIDs)).append(")");
			activity = getResultSet(sql);
		}
		// The second pass fills each row from the lookups. activity and network are non-null
		// wherever they are read, because any row reaching a branch had its ID collected in the
		// first pass.
		for(int i = 0; i < dt.size() ; i++){
			Long ActivityID = dt.getLong(i,"ActivityID");
			Long NetworkID = dt.getLong(i,"NetworkID");
			// A row with an activity is filled from the activity lookup even when it also has a
			// network, so the activity's own NetworkID replaces the row's value.
			if(ActivityID>0){
				for(int j = 0; j < activity.size() ;j++){
					Long oid = activity.getLong(j,"OID");
					if(oid.equals(ActivityID)){
						Long figNetworkID = activity.getLong(j,"NetworkID");
						Long figWBSElementID = activity.getLong(j,"WBSElementID");
						dt.setLong(i,"NetworkID",figNetworkID);
						dt.setLong(i,"WBSElementID",figWBSElementID);
					}
				}
			}else if(NetworkID>0){
				for(int j = 0; j < network.size() ;j++){
					Long oid = network.getLong(j,"OID");
					if(oid.equals(NetworkID)){
						Long figWBSElementID = network.getLong(j,"WBSElementID");
						dt.setLong(i,"WBSElementID",figWBSElementID);
					}
				}
			}
		}
		return dt;
	}

	/**
	 * Builds and runs the SQL from the current parameters, then orders the rows. Project rows are
	 * filled with their WBS element before sorting, so lines booked on networks and activities
	 * sort together with the WBS element they belong to.
	 */
	public DataTable getActualCostItemDtlData() throws Throwable {
		DataTable dt = getResultSet(buildActualCostSql(new SqlString()));
		Object objectType = this.getMidContext().getPara("ObjectType");//对象类型
		SortCriteria[] criterias = new SortCriteria[2];
		// Project rows sort by WBSElementID, then by OID to order lines within one WBS element.
		if(objectType.equals("PR_20")) {//项目按照WBS排序
			dt = fillWbsElementIds(dt);
			criterias[0] = new SortCriteria("WBSElementID", true);
			criterias[1] = new SortCriteria("OID", true);
		}else if(objectType.equals("OR_01")) {//内部订单按照内部订单排序
			criterias[0] = new SortCriteria("DynOrderID", true);
			criterias[1] = new SortCriteria("OID", true);
		}

		// Both criteria are applied in one sort, with the first taking precedence.
		dt.setSort(criterias);
		dt.sort();

		return dt;
	}
}
