/*
 * Maintains the WBS element table of a project document: getWBSByProject loads it, and the
 * derivation and hierarchy methods check and rewrite its rows in place. wbsDerivationRules recodes
 * rows through the project's naming feature and code rule, then runs checkWBSSystemStatus and
 * checkHierarchy. All three add text to the shared errorMessages set, and any message left at the
 * end aborts with one ERPException. checkHierarchy sets each changed row's ParentID from the
 * levels of the rows above it, so it depends on the current row order.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPS_ProjectCodeRules;
import com.vellelia.erp.billentity.EPS_ProjectNamingFeature;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;
import java.util.List;

public class PS_WBSOverviewFormula extends EntityContextAction {

	public PS_WBSOverviewFormula(RichDocumentContext richContext) {
		super(richContext);
	}

	// 按项目加载工作分解结构
	public void getWBSByProject(Long ProjectID) throws Throwable {
		// IDs of zero or below return before the document table is touched.
		if (ProjectID <= 0) {
			return;
		}
		// Besides all element columns, the query selects the multilingual Name expression followed
		// by Name_NODB.
		DataTable dt = this.getResultSet(new SqlString().append("select ").append("EPS_WBSElement.*,")
				.append(MetaTableCache.getMultilLangCol(this.getMidContext().getDBManager(), "EPS_WBSElement", "Name"))
				.append("Name_NODB").append(" from EPS_WBSElement where ProjectID=").appendPara(ProjectID));

		DataTable dataTable = this.getDocument().getDataTable("EPS_WBSElement");
		dataTable.clear();
		if (dt != null && !dt.isEmpty()) {
			ERPDataTableUtil.appendAllWithoutError(dt, dataTable, StringUtil.join(",",
					new String[] { "SelectField", "Enable", "MapCount", "Slock" }));

			// Rows are ordered by TLeft ascending and numbered 1, 2, 3 and so on in Sequence.
			dataTable.setSort("TLeft", true);
			dataTable.sort();

			for (int i = 0; i < dataTable.size(); i++) {
				// setState takes no row index, so setPos(i) selects the row first; rows left in
				// state 0 are skipped by checkHierarchy.
				dataTable.setPos(i);
				dataTable.setInt(i, "Sequence", i + 1);
				dataTable.setState(0);
			}
		}
		this.getDocument().addDirtyTableFlag("EPS_WBSElement");
	}

	// 处理父子关系的方法
	public void dealParentRelation() throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable("EPS_WBSElement");
		// 如果DataTable中不存在数据
		if ((dataTable == null || dataTable.isEmpty())) {
			return;
		}

		// Without recalculation there is no re-sort and no UseCode prefix check; messages go to
		// errorMessages, which only wbsDerivationRules reports.
		this.checkHierarchy(dataTable, false);
		this.getDocument().addDirtyTableFlag("EPS_WBSElement");
	}

	// 检查阶层方法
	public void checkHierarchy(DataTable dataTable, Boolean Recalculate) throws Throwable {
		// Rows are walked from last to first, and rows in state 0 are skipped. A row's parent is
		// the nearest row above it whose level is exactly one lower; with Recalculate its UseCode
		// must also start with that row's UseCode. Row 0 never gets a ParentID here.
		Integer Hierarchy = null;
		// 首行阶层不为1
		if (dataTable.getInt(0, "Hierarchy") != 1) {
			String msgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA000");
			this.errorMessages.add(msgContent);
		}

		// 如果重算序号,以Code排序，序号设置到表的Sequence
		if (Recalculate) {
			// Recalculate re-sorts by Code before numbering, so the parent search below runs in
			// Code order.
			dataTable.setSort("Code", true);
			dataTable.sort();

			for (int i = 0; i < dataTable.size(); i++) {
				dataTable.setInt(i, "Sequence", i + 1);
			}
		}

		for (int i = dataTable.size() - 1; i >= 0; i--) {
			if (dataTable.getState(i) == 0) {
				continue;
			}
			// 如果阶层小于0或是等于0
			Hierarchy = dataTable.getInt(i, "Hierarchy");
			if (Hierarchy <= 0) {
				// 给出提示
				String msgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA001", dataTable.getString(i, "UseCode"));
				this.errorMessages.add(msgContent);
			}
			// 如果行i比0大
			if (i > 0) {
				// 如果阶层为1
				if (Hierarchy == 1) {
					dataTable.setLong(i, "ParentID" , 0L);
				} else {
					int j = i - 1;
					Integer h = -1;
					h = dataTable.getInt(j, "Hierarchy");
					// 如果阶层不大于上一行的阶层，向上查找上级行
					if (Hierarchy <= h) {
						Long oid = 0L;
						// With levels 1, 2, 3, 2, the last row sees 3 above it, steps past levels
						// 3 and 2, and takes the level-1 row 0 as its parent. If j runs past the
						// top, message 002 is recorded and ParentID is left as it was.
						while (oid.equals(0L)) {
							// 如果j小于0
							if (j < 0) {
								String msgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA002", dataTable.getString(i, "UseCode"));
								this.errorMessages.add(msgContent);
								break;
							}
							h = dataTable.getInt(j, "Hierarchy");
							// 如果阶层差不为1或编码不匹配，继续向上查找
							if ((Hierarchy - h) != 1 || ((!dataTable.getString(i, "UseCode").startsWith(dataTable.getString(j, "UseCode"))) && Recalculate)) {
								j--;
								continue;
							}
							oid = dataTable.getLong(j, "OID");
							dataTable.setLong(i, "ParentID" , dataTable.getLong(j, "OID"));
						}
					} else {
						// 如果下一行的阶层与上级行关系不对
						if ((Hierarchy - h) != 1 || ((!dataTable.getString(i, "UseCode").startsWith(dataTable.getString(j, "UseCode"))) && Recalculate)) {
							String msgContent = MessageFacade.getMsgContent("PS_PLANWBSOVERVIEWFORMULA002",
									dataTable.getString(i, "UseCode"));
							this.errorMessages.add(msgContent);
						} else {
							// Reached when the row is exactly one level below row i-1 and, with
							// Recalculate, shares its prefix; a jump such as level 2 to 4 records
							// message 002 instead.
							dataTable.setLong(i, "ParentID" , dataTable.getLong(j, "OID"));
						}
					}
				}
			}
		}
	}

	/**
	 * A set, so a message repeated for many rows is reported once; its iteration order is not
	 * fixed, so the joined error text has no set order.
	 */
	private HashSet<String> errorMessages = new HashSet<String>();

	// 应用WBS派生规则
	public void wbsDerivationRules(Long ProjectID, Boolean deal) throws Throwable {
		// deal forces every row to be recoded and makes checkHierarchy re-sort by Code and check
		// prefixes; without it, only rows with IsDealCode 0 are recoded. The message set is reset
		// on each call.
		if (ProjectID.equals(0L)) {
			return;
		}

		this.errorMessages = new HashSet<String>();

		PS_Project project = PS_Project.load(this.getMidContext(), ProjectID);
		EPS_ProjectNamingFeature namingFeature = EPS_ProjectNamingFeature.loader(this.getMidContext()).load();

		if (namingFeature == null) {
			MessageFacade.throwException("PS_WBSOVERVIEWFORMULA000");
		}

		DataTable dataTable = this.getDocument().getDataTable("EPS_WBSElement");

		// 如果DataTable中不存在数据
		if (dataTable == null || dataTable.isEmpty()) {
			return;
		}

		// A missing code rule is only recorded, so the rows are still processed and the error is
		// reported at the end.
		Long codeRuleID = project.getCodeRuleID();
		if (codeRuleID.compareTo(0L) == 0) {
			String msgContent = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA003");
			this.errorMessages.add(msgContent);
		}

		String projectCode = null;

		for (int i = 0; i < dataTable.size(); i++) {
			String szOld = dataTable.getString(i, "UseCode");
			String szSource = dataTable.getString(i, "UseCode");

			EPS_ProjectCodeRules projectCodeRules = null;
			// subCode derives the project part of each UseCode from ProjectLength; every row must
			// yield the same part as row 0, or message 001 is recorded.
			String tmpProjectCode = PS_ProjectNamingFeatureFormula.subCode(namingFeature.getProjectLength(), szOld);

			if (i == 0) {
				projectCode = tmpProjectCode;
			} else if (!projectCode.equals(tmpProjectCode)) {
				String msgContent = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA001");
				this.errorMessages.add(msgContent);
			}

			// The rule is looked up from row 0's project part, trimming one trailing character
			// until a rule exists or one character is left: "AB12" tries "AB12", "AB1", "AB" and
			// then "A".
			String ruleCode = projectCode;
			projectCodeRules = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(ruleCode).load();
			// 在字符串长度大于1的情况下，逐个判断是否存在项目编码规则
			while ((ruleCode.length() > 1) && (projectCodeRules == null)) {
				// 截掉ruleCode的最后一位
				ruleCode = ruleCode.substring(0, ruleCode.length() - 1);
				// 根据截取后的结果重新查找
				projectCodeRules = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(ruleCode).load();
			}

			if (projectCodeRules == null) {
				String msgContent = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA002", szOld);
				this.errorMessages.add(msgContent);
			} else {
				if (projectCodeRules.getOID().compareTo(codeRuleID) != 0) {
					String msgContent = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA004" );
					this.errorMessages.add(msgContent);
				}

				// getResultCode returns the new UseCode at index 0 and its level at index 1. Code
				// prefixes it with the project code and a space, so "P100" and "P100.01" give
				// "P100 P100.01".
				if ((dataTable.getInt(i, "IsDealCode") == 0) || deal) {
					List<String> result = PS_ProjectNamingFeatureFormula.getResultCode(this._context.getEnv(), szOld, szSource, namingFeature,
							projectCodeRules, ruleCode);

					dataTable.setString(i, "UseCode", result.get(0));
					dataTable.setInt(i, "Hierarchy", TypeConvertor.toInteger(result.get(1)));
					dataTable.setInt(i, "IsDealCode", 1);
					dataTable.setLong(i, "CodeRuleID", projectCodeRules.getOID());

					dataTable.setString(i, "Code", project.getCode() + " " + result.get(0));
				}
			}
		}

		checkWBSSystemStatus(dataTable);
		this.checkHierarchy(dataTable, deal);

		// All messages are joined one per line into a single ERPException, so nothing is marked
		// dirty when any check fails.
		if (this.errorMessages.size() > 0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (String msg : this.errorMessages) {
				stringBuilder.append(msg + System.getProperty("line.separator"));
			}
			throw new ERPException(this._context.getEnv(), stringBuilder.toString());
		} else {
			this.getDocument().addDirtyTableFlag("EPS_WBSElement");
			this.getDocument().setMessage("没有发现错误");
		}
	}

	public void checkWBSDerivationRules(Long ProjectID) throws Throwable {
		this.wbsDerivationRules(ProjectID, false);
	}

	/**
	 * Runs with deal true; any Throwable, including the joined ERPException, is passed to
	 * MessageFacade.throwException as message PS_WBSOVERVIEWFORMULA005 with the original text.
	 */
	public void executeWBSDerivationRules(Long ProjectID)  {
		try {
			this.wbsDerivationRules(ProjectID, true);
		} catch (Throwable e) {
			MessageFacade.throwException("PS_WBSOVERVIEWFORMULA005", e.getMessage());
		}
	}

	// 检查WBS的系统状态
	public void checkWBSSystemStatus(DataTable dataTable) throws Throwable {
		// Row 0 decides the mode: checkInteger becomes 0 when its SOID is 0 or below, or when its
		// stored element has system status I0001 under PRN; otherwise it stays 1. Rows from index
		// 1 on are then checked against that mode, and a row whose element cannot be loaded adds
		// no message.
		Integer checkInteger = 1;
		// 如果首行SOID不大于0
		if (dataTable.getLong(0, "SOID").compareTo(0L) <= 0) {
			checkInteger = 0;
		} else {
			Long oid = dataTable.getLong(0, "OID");
			PS_WBSElement wbsElement = PS_WBSElement.loader(this.getMidContext()).load(oid);
			if (wbsElement == null) {

			} else {
				RichDocument doc = wbsElement.document;
				if (new StatusFormula(doc.getContext()).hasSystemStatus("PRN", "I0001")) {
					checkInteger = 0;
				}
			}
		}

		// 如果检查Integer等于0
		if (checkInteger == 0) {
			// In mode 0, each row not in state 1 must already carry I0001, or message 006 is
			// recorded; when row 0's SOID is -1, no row is checked.
			for (int i = 1; i < dataTable.size(); i++) {
				// 如果行状态不为1且首行SOID不为-1
				if ((dataTable.getState(i) != 1) && (dataTable.getLong(0, "SOID").compareTo(-1L) != 0)) {
					Long oid = dataTable.getLong(i, "OID");
					PS_WBSElement wbsElement = PS_WBSElement.loader(this.getMidContext()).load(oid);
					if (wbsElement == null) {

					} else {
						RichDocument doc = wbsElement.document;
						// 如果没有I0001系统状态
						if (!new StatusFormula(doc.getContext()).hasSystemStatus("PRN", "I0001")) {
							String msgContent = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA006");
							this.errorMessages.add(msgContent);
						}
					}
				}
			}
		} else {
			// In mode 1, a row in state 1 records message 007, and so does any stored element
			// lacking I0002; the set keeps 007 only once.
			for (int i = 1; i < dataTable.size(); i++) {
				// 如果行状态为1或首行SOID为-1
				if ((dataTable.getState(i) == 1) || (dataTable.getLong(0, "SOID").compareTo(-1L) == 0)) {
					String msgContent = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA007");
					this.errorMessages.add(msgContent);
				}
				Long oid = dataTable.getLong(i, "OID");
				PS_WBSElement wbsElement = PS_WBSElement.loader(this.getMidContext()).load(oid);
				if (wbsElement == null) {
					continue;
				}
				RichDocument doc = wbsElement.document;
				// 如果没有I0002系统状态
				if (!new StatusFormula(doc.getContext()).hasSystemStatus("PRN", "I0002")) {
					String msgContent = MessageFacade.getMsgContent("PS_WBSOVERVIEWFORMULA007");
					this.errorMessages.add(msgContent);
				}
			}
		}
	}
}
