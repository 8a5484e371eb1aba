/*
 * Static helpers for MRP processing. They insert MRP units into a block's date-ordered lists and
 * build the SQL condition that limits planned independent requirements to a plan scheme's period
 * and versions. They also filter reservation rows by element code and MRP form, and tell non-stock
 * item categories apart. The insertion methods expect the target lists to already be in the order
 * findIndexByDateInt produces.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_PlannedRequired;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MRPFormulaUtils {
	private MRPFormulaUtils() {}

	/**
	 * Direction 1 units go to supply, -1 units to demand, and any other direction only to
	 * elements. Every unit is added to elements, each time at the position findIndexByDateInt
	 * picks for that list.
	 */
	public static void insertUnit2Block(MRPUnit unit,MRPBlock block) {
		if (unit.getDirection() == 1) {
			insertUnit(unit,block.getSupply());  //将unit插入跟unit相同方向的supply集合中
		} else if (unit.getDirection() == -1) {
			insertUnit(unit,block.getDemand());  //将unit插入跟unit相同方向的demand集合中
		}
		insertUnit(unit,block.getElements());    //将unit加入block的elements中
	}

	public static int insertUnit(MRPUnit unit, List<MRPUnit> units) {
		int index = findIndexByDateInt(unit,units);
		units.add(index, unit);
		return index;
	}

	/**
	 * Scans from the start and stops at the first entry the unit must precede. An FH unit stops at
	 * the first entry dated on or after it, whatever that entry is. Other units step over
	 * direction-0 and SH entries, stop at a later-dated entry, and step over FH entries. On the
	 * same date, a higher type, then a higher bill ID, then an equal-or-higher bill detail ID
	 * stops the scan. E.g. with entries dated 5 and 8, a unit dated 7 returns 1.
	 */
	public static int findIndexByDateInt(MRPUnit unit, List<MRPUnit> units) {
		int i = 0;  //边界条件，如果集合为空或者unit比集合中所有的Unit都大，直接插入集合尾部，i不变
		for (i = 0; i < units.size(); ++i) {
			MRPUnit cur = units.get(i);
			
			// MRPFH插入到相同日期以及后面所有
			if(unit.getMRPElementCode().equalsIgnoreCase("FH") && cur.getAvaDate().compareTo(unit.getAvaDate()) >= 0) {
				break;
			}
			
			if (cur.getDirection() == 0 || cur.getMRPElementCode().equalsIgnoreCase("SH")) { //存在Unit的对象,非MRP要素的Unit,库存要素的Unit
				continue;
			}
			if (cur.getAvaDate().compareTo(unit.getAvaDate()) > 0) {  //cur的availableDate比Unit大,插入位置找到
				break;
			}
			
			if(cur.getMRPElementCode().equalsIgnoreCase("FH")) {
				continue;
			}
			
			if (cur.getAvaDate().compareTo(unit.getAvaDate()) == 0) { //cur和unit的availableDate相同
				
				if (cur.getType() > unit.getType()) {  //cur的unitType比unit的大
					break;
				}
				if (cur.getType() == unit.getType()) { //cur和unit的unitType相同,把billID比较加进去了
					// With equal bill IDs, a BE unit always goes before an LA entry, while an LA
					// unit is never placed before a BE entry by this test. Other pairs fall back
					// to the detail ID, and ties go before the existing entry.
					if (cur.getBillID().compareTo(unit.getBillID()) > 0 
							|| (cur.getBillID().compareTo(unit.getBillID()) == 0 && ((unit.getMRPElementCode().equals("BE") && cur.getMRPElementCode().equals("LA"))  
									|| 
											(!unit.getMRPElementCode().equals("LA") || !cur.getMRPElementCode().equals("BE")) && cur.getBillDtlID().compareTo(unit.getBillDtlID()) >= 0))) {
						break;
					}
				}
			}
		}
		
		return i;
	}
	
	/**	
	* @Title: considerLTPAndVersionsWhenGetPIR
	* @Description: 考虑计划场景的有效期间和版本范围获取独立需求量
	* @throws Throwable
	********************************************/
	public static SqlString considerLTPAndVersionsWhenGetPIR(EPP_PlanScheme tmpS, List<EPP_PlannedRequired> tmpPRs) throws Throwable{
		// Each condition begins with " and ", so the string joins onto a preceding condition
		// rather than standing alone.
		SqlString result = new SqlString();
		BKCalendar bkCalendar = new BKCalendar();
		// With no PTF start date on the scheme, the lower bound is the date of a fresh BKCalendar.
		// The upper bound is added only when the scheme has a positive end date.
		Long lPTFStartDate = tmpS.getPTFStartDate() > 0 ? tmpS.getPTFStartDate() : bkCalendar.getDateLong();
		result.append(" and ", "RequirementDate", " >= ").appendPara(lPTFStartDate);// 计划期间
																														// 开始时间
		if(tmpS.getPTFEndDate() > 0){
			result.append(" and ", "RequirementDate", " <= ").appendPara(tmpS.getPTFEndDate());// 计划期间
			// 结束时间
		}
		List<Long> list = new ArrayList<>();
		for(EPP_PlannedRequired tmpPR : tmpPRs){
			list.add(tmpPR.getRequireVersionID());
		}
		// Version IDs are joined into one string such as "11, 12" and handed to
		// SqlStringUtil.genMultiParameters for the IN list.
		String inStr = list.stream().map(String::valueOf).collect(Collectors.joining(", "));
		result.append(" and ", "RequireVersionID", " in (", SqlStringUtil.genMultiParameters(inStr), ")");
		return result;
	}
	
	/**
	 * 过滤预留单据数据
	 * @param dataTable
	 * @return
	 */
	public static DataTable reservationDataFilter(DataTable dataTable) {
		
		// Works on a deep clone, so the caller's table is left unchanged. Rows with codes other
		// than BB and SB are always kept.
		DataTable tmpDtl = dataTable.deepClone();
		if(tmpDtl != null && tmpDtl.size() > 0) {
			tmpDtl.beforeFirst();
			while(tmpDtl.next()) {
				String code = tmpDtl.getString("Code");
				if("BB".equals(code)) {
					//去掉MRP类型为空的单据
					if(tmpDtl.getLong("MRPTypeID").equals(0L)) {
						tmpDtl.delete();
						tmpDtl.previous();
					}else {
						if("B".equals(tmpDtl.getString("MRPForm"))) {
							//MRP要素形成若为B，则外部需求必须为是且为委外的单据
							
							if(tmpDtl.getInt("ExternalDemand")<=0 || tmpDtl.getInt("IsOutsourcing")!=1) {
								tmpDtl.delete();
								tmpDtl.previous();
							}
						}
					}
				}else if("SB".equals(code)) {
					//生产订单:MRP要素形成为B的去除
					if("B".equals(tmpDtl.getString("MRPForm"))) {
						tmpDtl.delete();
						tmpDtl.previous();
					}
				}
			}
		}
		return tmpDtl;
	}
	
	/**
	 * 判断是不是非库存项目
	 * @param _context
	 * @param itemCategoryID
	 * @return
	 * @throws Throwable
	 */
	public static boolean isNonStockItem(RichDocumentContext _context, Long itemCategoryID) throws Throwable {
		// Null or non-positive IDs return false without loading the category.
		if(itemCategoryID!=null && itemCategoryID>0) {
			return MRPFormulaUtils.isNonStockItem(EPP_ItemCategory.load(_context,itemCategoryID));
		}
		return false;
	}
	/**
	 * 判断是不是非库存项目
	 * @param epp_itemCategory
	 * @return
	 * @throws Throwable 
	 */
	public static boolean isNonStockItem(EPP_ItemCategory epp_itemCategory) throws Throwable {
		// Returns true only when none of the seven flags below equals 1; a null category returns
		// false.
		if(epp_itemCategory==null) {
			return false;
		}
		
		if(epp_itemCategory.getIsStockManage()==1) {	//库存项目
			return false;
		}
		if(epp_itemCategory.getIsTextProject()==1) {	//文本项目
			return false;
		}
		if(epp_itemCategory.getIsChangeProject()==1) {	//变更项目
			return false;
		}
		if(epp_itemCategory.getIsVoucherProject()==1) {	//凭单项目
			return false;
		}
		if(epp_itemCategory.getIsClassProject()==1) {	//分类项目
			return false;
		}
		if(epp_itemCategory.getIsStructure()==1) {	//结构项目
			return false;
		}
		if(epp_itemCategory.getIsIntermaterial()==1) {	//内部物料收件人
			return false;
		}
		
		return true;
	}
}
