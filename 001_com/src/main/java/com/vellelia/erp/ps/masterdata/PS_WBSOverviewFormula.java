/*
 * Maintains the WBS element grid of a project document: it loads a project's elements into the
 * EPS_WBSElement table, re-derives each row's code, level and code rule from the project naming
 * feature and project code rules, and rebuilds parent links from row order and levels. Rule checks
 * do not stop at the first problem; the derivation loop, checkWBSSystemStatus and checkHierarchy
 * each add message texts to the shared messages set. wbsDerivationRules clears that set at its
 * start and turns it into one ERPException at its end. Derivation runs codes first, then system
 * status, then hierarchy, so the parent search sees the recomputed UseCode and Hierarchy values.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPS_ProjectCodeRules;
import com.vellelia.erp.billentity.EPS_ProjectNamingFeature;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;
import java.util.List;

public class PS_WBSOverviewFormula extends EntityContextAction {

	public PS_WBSOverviewFormula(RichDocumentContext context) {
		super(context);
	}
	
	public void getWBSByProject(Long projectID) throws Throwable {
		// A zero or negative ID returns before the table is cleared, so the grid keeps its current
		// rows.
		if(projectID <= 0) {
			return ;
		}
        SqlString sql = new SqlString();
		// Selects every element column plus the Name column in the session language, aliased as
		// Name_NODB.
		sql.append(
				"select ",
				"EPS_WBSElement.*,",
				MetaTableCache.getMultilLangCol(this.getMidContext().getDBManager(), "EPS_WBSElement", "Name"),
				"Name_NODB"," from EPS_WBSElement",
				" where ProjectID="
		).appendPara(projectID);
		DataTable resultTable = this.getResultSet(sql);
		DataTable dt = this.getDocument().getDataTable("EPS_WBSElement");
		// Clearing first keeps a reload from duplicating rows; an empty result leaves an empty
		// table that is still flagged as changed.
		dt.clear();
		if(resultTable != null && !resultTable.isEmpty()) {
			ERPDataTableUtil.appendAllWithoutError(resultTable, dt, StringUtil.join(",", new String[] {"SelectField","Enable","MapCount","Slock"}));
			// Sorting by TLeft ascending puts the elements in tree order, and Sequence is then
			// numbered 1, 2, 3 in that order.
			dt.setSort("TLeft", true);
			dt.sort();
			for(int index = 0;index < dt.size();index++) {
				dt.setPos(index);
				dt.setInt(index, "Sequence", index+1);
				// Resets the state of each loaded row to 0, so checkHierarchy skips these rows
				// until they are edited.
				dt.setState(0);
			}
		}
		this.getDocument().addDirtyTableFlag("EPS_WBSElement");
	}
	
	public void dealParentRelation() throws Throwable {
		
		DataTable dt = getDocument().getDataTable("EPS_WBSElement");
		if (dt == null || dt.isEmpty()) {
			return ;
		}
		// With isDealCode false the rows keep their order and the UseCode prefix test is bypassed,
		// so parents are chosen by level alone.
		checkHierarchy(dt,false);
		getDocument().addDirtyTableFlag("EPS_WBSElement");
	}
	
	public void checkHierarchy(DataTable dt,Boolean isDealCode) throws Throwable {
		/**第一行的层次必须为1*/
		if(dt.getInt(0, "Hierarchy") != 1) {
			String msg = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA000", new Object[0]);
			this.messages.add(msg);
		}
		if(isDealCode) {
			dt.setSort("Code", true);
			dt.sort();
			/**增加序号*/
			for(int index = 0;index < dt.size();index++) {
				dt.setInt(index, "Sequence", index + 1);
			}
		}
		// Walks from the last row up; every parent search reads only rows above the current one.
		for(int index = dt.size() - 1;index >= 0; index--) {
			if(dt.getState(index) == 0) {
				continue;
			}
			/**判断层次*/
			Integer currentHierarchy = dt.getInt(index, "Hierarchy");
			if(currentHierarchy <= 0) {
				String msg = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA001", new Object[] { dt.getString(index,"UseCode")});
				this.messages.add(msg);
			}
			if(index > 0) {
				// A level-1 row below the first row becomes a root, with ParentID 0.
				if(currentHierarchy == 1) {
					dt.setLong(index, "ParentID", 0l);
				}else {
					int parentRowNum = index - 1; 
					Integer parentHierarchy = dt.getInt(parentRowNum, "Hierarchy");
					if(currentHierarchy > parentHierarchy) {
						// A deeper row may only go one level below the row directly above it; for
						// example, levels 1 then 3 add message 002 instead of setting a parent.
						if(currentHierarchy - parentHierarchy == 1 && (dt.getString(index,"UseCode").startsWith(dt.getString(parentRowNum, "UseCode")) || !isDealCode)) {
							dt.setLong(index, "ParentID", dt.getLong(parentRowNum, "OID"));
						}else {
							String msg = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA002", new Object[] { dt.getString(index,"UseCode") });
							this.messages.add(msg);
						}
					}else {//层次不大于上一行，往上找
						//设置为初始值，找不到的话设为0L
						Long parentID = 0l;
						//从上一行开始找父节点
						parentRowNum = index-1;
						// Example: levels 1, 2, 3, 2 for the last row test row 2 (difference -1),
						// then row 1 (difference 0), then row 0 (difference 1), which becomes the
						// parent. Reaching the top without a match adds message 002.
						while(parentID.equals(0l)) {
							//越界
							if(parentRowNum < 0) {
								String msg = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA002", new Object[] { dt.getString(index,"UseCode") });
								this.messages.add(msg);
								break;						
							}
							parentHierarchy = dt.getInt(parentRowNum, "Hierarchy");
							if(currentHierarchy - parentHierarchy == 1 && (dt.getString(index,"UseCode").startsWith(dt.getString(parentRowNum, "UseCode")) || !isDealCode)) {
								//层次差为1且编码匹配时才确定为父节点
								parentID = dt.getLong(parentRowNum, "OID");
								dt.setLong(index, "ParentID", dt.getLong(parentRowNum, "OID"));
							}else {
								parentRowNum--;
							}
						}
						
					}
				}
			}
		}
	}
	/**
	 * A set, so the same text raised by several rows is reported once.
	 */
	private HashSet<String> messages = new HashSet<String>();
	public void wbsDerivationRules(Long projectID, Boolean isDealCode) throws Throwable {
		// A project ID of 0 returns at once, before the message set is cleared.
		if(projectID.equals(0l)) {
			return ;
		}
		this.messages = new HashSet<String>();
		PS_Project projectDoc = PS_Project.load(this.getMidContext(), projectID);
		EPS_ProjectNamingFeature projectNamingFeatureDoc = EPS_ProjectNamingFeature.loader(this.getMidContext()).load();
		if (projectNamingFeatureDoc == null) {
			MessageFacade.throwException("PS_WBSOVERVIEWFORMULA000");
		}
		DataTable dt = getDocument().getDataTable("EPS_WBSElement");
		if (dt == null || dt.isEmpty()) {
			return ;
		}
		
		/**获取WBS编码规则*/
		Long ruleID = projectDoc.getCodeRuleID();
		if (ruleID.compareTo(0l) == 0) {
			String msg = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA003");
			this.messages.add(msg);
		}
		// pn is set only from the first row and can be shortened by the rule lookup, so later rows
		// search rules starting from that possibly shortened prefix.
		String pn = null;
		/**第一行截取出的项目编码，后续各行与之比较*/
		String firstPn = null;
		/**判断各行WBS编码截取出的项目编码是否一致【需要从上到下循环】*/
		for(int index = 0;index < dt.size();index++) {
			String useCode = dt.getString(index, "UseCode");
			/**原始编码*/
			String orginUseCode = dt.getString(index, "UseCode");
			/**按项目编码长度截取编码*/
			String vpn = PS_ProjectNamingFeatureFormula.subCode(projectNamingFeatureDoc.getProjectLength(), useCode);
			if(index == 0) {
				pn = vpn;
				firstPn = vpn;
			}else if(!firstPn.equals(vpn)){
				String msg = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA001");
				this.messages.add(msg);
			}
			/**逐位截短项目编码，查找匹配的编码规则*/
			EPS_ProjectCodeRules pcr = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(pn).load();
			// Drops one trailing character per lookup: for ABC12 the lookups try ABC12, ABC1, ABC,
			// AB, then A, stopping at the first rule found.
			while(pn.length() > 1 && pcr == null) {
				pn = pn.substring(0, pn.length() - 1);
				pcr = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(pn).load();
			}
			if(pcr == null) {
				String msg = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA002",useCode);
				this.messages.add(msg);
			}else {
				if(pcr.getOID().compareTo(ruleID) != 0) {
					String msg = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA004");
					this.messages.add(msg);
				}
				/**未处理过的编码，或要求重新处理时，才更新编码*/
				if(dt.getInt(index, "IsDealCode") == 0 || isDealCode) {
					// The returned list holds the new UseCode at index 0 and its level at index 1.
					List result = PS_ProjectNamingFeatureFormula.getResultCode(this._context.getEnv(),useCode, orginUseCode, projectNamingFeatureDoc, pcr, pn);
					dt.setString(index, "UseCode",(String)result.get(0));
					dt.setInt(index, "Hierarchy", TypeConvertor.toInteger(result.get(1)));
					/**标记为已处理*/
					dt.setInt(index, "IsDealCode", 1);
					/**设置编码规则*/
					dt.setLong(index, "CodeRuleID", pcr.getOID());
					// Code is the project code, a space, and the new UseCode; checkHierarchy later
					// sorts by this value when reprocessing.
					dt.setString(index, "Code", projectDoc.getCode() + " " + (String)result.get(0));
				}
			}
		}
		/**检查系统状态*/
		this.checkWBSSystemStatus(dt);
		/**检查层次*/
		this.checkHierarchy(dt,isDealCode);
		// All collected texts are joined with the platform line separator into one exception, so
		// nothing is flagged as changed when any check fails.
		if(this.messages.size() > 0) {
			StringBuilder sbMSG = new StringBuilder();
			for (String msg : this.messages) {
				sbMSG.append(msg).append(System.getProperty("line.separator"));
			}
			throw new ERPException(this._context.getEnv(), sbMSG.toString());
		}
		this.getDocument().addDirtyTableFlag("EPS_WBSElement");
		this.getDocument().setMessage("没有发现错误");
	}
	
	public void checkWBSDerivationRules(Long projectID) throws Throwable {
		// Recodes only rows with IsDealCode 0 and does not re-sort by Code.
		this.wbsDerivationRules(projectID,false);
	}
	
	public void executeWBSDerivationRules(Long projectID) {
		try {
			this.wbsDerivationRules(projectID,true);
		} catch (Throwable e) {
			// Any failure, including the joined rule messages, is rethrown as message 005 carrying
			// the original text.
			MessageFacade.throwException("PS_WBSOVERVIEWFORMULA005", e.getMessage());
		}
	}

	/**
	 * Row 0 is treated as the header element. Which status every other row must hold depends on
	 * whether the header is saved and on its status.
	 */
	public void checkWBSSystemStatus(DataTable dt) throws Throwable {
		/**第一行为表头，根据其SOID和系统状态决定后续检查方式*/
		int isSystemStatusCompleted = 1;
		// An unsaved header (SOID 0 or below) selects the I0001 branch without loading any entity.
		if(dt.getLong(0, "SOID").compareTo(0l) <= 0) {
			isSystemStatusCompleted = 0;
		}else {
			Long headerOID = dt.getLong(0, "OID");
			PS_WBSElement headerDoc = EntityContext.findBillEntity(this.getMidContext(), PS_WBSElement.class, headerOID);
			if(headerDoc != null) {
				StatusFormula statusFormula = new StatusFormula(headerDoc.document.getContext());
				// The flag is set to 0 only when the saved header holds status I0001 under PRN; a
				// header that cannot be found keeps the flag at 1.
				if(statusFormula.hasSystemStatus("PRN", "I0001")) {
					isSystemStatusCompleted = 0;
				}
			}
		}
		/**各行Item都应具有系统状态I0001*/
		if(isSystemStatusCompleted == 0) {
			for(int index = 1; index < dt.size();index++) {
				// Rows in state 1 are skipped here, as are all rows when the header SOID is -1;
				// each other row whose entity is found must hold I0001.
				if(dt.getState(index) == 1 || dt.getLong(0, "SOID").compareTo(-1l) == 0) {
					continue;
				}
				Long itemOID = dt.getLong(index, "OID");
				PS_WBSElement itemDoc = EntityContext.findBillEntity(this.getMidContext(), PS_WBSElement.class, itemOID);
				if(itemDoc != null) {
					StatusFormula statusFormula = new StatusFormula(itemDoc.document.getContext());
					if(!statusFormula.hasSystemStatus("PRN", "I0001")) {
						String msg = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA006");
						this.messages.add(msg);
					}
				}
			}
		}else {
			/**各行Item都应具有系统状态I0002*/
			for(int index = 1; index < dt.size();index++) {
				// In this branch a row in state 1 adds message 007, and each row whose entity is
				// found must also hold I0002.
				if(dt.getState(index) == 1 || dt.getLong(0, "SOID").compareTo(-1l) == 0) {
					String msg = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA007");
					this.messages.add(msg);
				}
				Long itemOID = dt.getLong(index, "OID");
				PS_WBSElement itemDoc = EntityContext.findBillEntity(this.getMidContext(), PS_WBSElement.class, itemOID);
				if(itemDoc != null) {
					StatusFormula statusFormula = new StatusFormula(itemDoc.document.getContext());
					if(!statusFormula.hasSystemStatus("PRN", "I0002")) {
						String msg = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA007");
						this.messages.add(msg);
					}
				}
			}
		}
	}

}
