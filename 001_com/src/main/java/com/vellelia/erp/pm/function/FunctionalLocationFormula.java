/*
 * Maintains functional locations in a hierarchy and keeps their selected system statuses as
 * space-separated text. It pushes header values from a location down to its child locations and
 * their top-level equipment, copies values from a chosen superior location, and checks and builds
 * new location codes against an edit mask. The status methods work on the entity parsed from the
 * current context; setFunctionalLocationFlag sets the flags first and then rebuilds the text, and
 * statusAdd fills the status rows only when none exist yet. The hierarchy helpers read stored
 * locations by OID, code or document number to find parents and to reject cycles.
 * createFunctionalLocation saves nothing; it prepares a new PM_FunctionalLocation document and
 * asks the client to show it.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_CreateFunctionalLocation;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_StructureIdentification;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Formula functions bound to the document in the context passed to the constructor; most methods
 * read or write through _context or getDocument().
 */
public class FunctionalLocationFormula extends EntityContextAction{

	public FunctionalLocationFormula(RichDocumentContext _context)
	{
		super(_context);
	}

	/**
	 * Sets IsStatusSelect to flag on each status row whose system status code equals code exactly
	 * (case-sensitive). Several matching rows are all changed, and no match changes nothing. The
	 * status text is not rebuilt here; setFunctionalLocationFlag calls updateStatus afterwards.
	 */
	@FunctionSetValue
	public void setFunctionalLocationStatus(String code, int flag) throws Throwable
	{
		PM_FunctionalLocation functionalLocation = PM_FunctionalLocation.parseEntity(_context);
		for (EGS_ObjectSystemStatus4Bill status : functionalLocation.egs_objectSystemStatus4Bills())
		{
			if (SystemStatus.load(_context, status.getSystemStatusID()).getCode().equals(code))
			{
				status.setIsStatusSelect(flag);
			}
		}
	}

	/**
	 * Rebuilds StatusText from the rows whose IsStatusSelect is greater than zero, in row order,
	 * joining codes with single spaces: selected CRTE and DLFL give "CRTE DLFL", and no selected
	 * rows give an empty string.
	 */
	public void updateStatus() throws Throwable
	{
		PM_FunctionalLocation functionalLocation = PM_FunctionalLocation.parseEntity(_context);
		String status = "";
		for (EGS_ObjectSystemStatus4Bill objectStatus : functionalLocation.egs_objectSystemStatus4Bills())
		{
			if (objectStatus.getIsStatusSelect() > 0)
			{
				SystemStatus subStatus = SystemStatus.load(_context, objectStatus.getSystemStatusID());
				status += subStatus.getCode() + " ";
			}
		}
		if (!status.equals(""))
		{
			// Drops the space added after the last code.
			status = status.substring(0, status.length() - 1);
		}
		functionalLocation.setStatusText(status);
	}

	/**
	 * Pushes header values of the current location to its stored child locations, and then to
	 * equipment installed at this location, saving each changed bill.
	 */
	@FunctionSetValue
	public void setChildFunctionalLocationDefine() throws Throwable
	{
		// Each key is resolved through the form's lookup to a column and a table. Only Dict fields
		// (compared as Long) and TextEditor fields (compared as String) are copied; keys with any
		// other control type are skipped.
		String[] fieldKeyArr={"MaintPlantID",
							  "LocationID",
							  "Room",
							  "PlantSectionID",
							  "WorkCenterID",
							  "ABCIndicatorID",
							  "OrgCompanyCodeID",
							  "BussinessAreaID",
							  "AssetID",
							  "CostCenterID",
							  "ControllingAreaID",
							  "WBSElementID",
							  "PlanningPlantID",
							  "PlannerGroupID",
							  "MainWorkCenterID",
							  "MainWorkPlantID",
							  "CatalogProfileID"};
		RichDocument document = getDocument();
		PM_FunctionalLocation parseFunctionalLocation = PM_FunctionalLocation.parseDocument(document);
		// Children are found by their stored SupFunctionalLocationSOID matching this document's
		// bill ID.
		List<EPM_FunctionalLocation> supFunctionalLocationList = EPM_FunctionalLocation.loader(_context)
				.SupFunctionalLocationSOID(parseFunctionalLocation.getBillID()).loadList();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());

		if (supFunctionalLocationList != null && supFunctionalLocationList.size() > 0)
		{
			for (int i = 0; i < supFunctionalLocationList.size(); i++)
			{
				PM_FunctionalLocation childFunctionalLocation = PM_FunctionalLocation.loader(_context)
						.BillID((supFunctionalLocationList.get(i)).getOID()).loadNotNull();
				// Iterates the rows of the child's table that holds SupFunctionalLocationID; the
				// child is saved once for each such row.
				for (EPM_FunctionalLocation childSupFunctionalLocation : EPM_FunctionalLocation
						.parseRowset(childFunctionalLocation.document.getDataTable(
								lookup.getTableKeyByFieldKey("SupFunctionalLocationID"))))
				{
					for (int index = 0; index < fieldKeyArr.length; index++)
					{
						String columnKey = lookup.getColumnKeyByFieldKey(fieldKeyArr[index]);
						if (lookup.getFieldControlType(fieldKeyArr[index]).equalsIgnoreCase("Dict"))
						{
							DataTable table = document.getDataTable(lookup.getTableKeyByFieldKey(fieldKeyArr[index]));
							// The table's state is read first and written back after the compare,
							// and the filter is cleared so that the first-row read does not depend
							// on a filter set earlier.
							int state = table.getState();
							table.setFilter("");
							table.filter();
							// An empty source table ends the whole method at once, so later
							// fields, later children and all equipment are left unchanged.
							if (table.size() == 0)
								return;
							table.first();
							Long originalValue = TypeConvertor.toLong(table.getOriginalObject(columnKey));

							DataTable childSupTable = childSupFunctionalLocation.rst;
							childSupTable.setBookmark(childSupFunctionalLocation.getBookMark());
							Long childLongValue = childSupTable.getLong(columnKey);
							// The child takes the parent's current value when it is not positive or
							// equals the parent's value before this edit; otherwise it keeps its own.
							if (originalValue.equals(childLongValue) || childLongValue <= 0)
							{
								childSupTable.setLong(columnKey, table.getLong(columnKey));
							}
							table.setState(state);
						} else if (lookup.getFieldControlType(fieldKeyArr[index]).equalsIgnoreCase("TextEditor"))
						{
							DataTable table = document.getDataTable(lookup.getTableKeyByFieldKey(fieldKeyArr[index]));
							int state = table.getState();
							table.setFilter("");
							table.filter();
							if (table.size() == 0)
								return;
							table.first();
							// Text fields follow the same rule as Dict fields, with an empty child
							// string in place of a non-positive ID.
							String strOriginalValue = table.getOriginalObject(columnKey).toString();

							DataTable childSupTable = childSupFunctionalLocation.rst;
							childSupTable.setBookmark(childSupFunctionalLocation.getBookMark());
							String childStrValue = childSupTable.getString(columnKey);
							if (strOriginalValue.equals(childStrValue) || childStrValue.equals(""))
							{
								childSupTable.setString(columnKey, table.getString(columnKey));
							}
							table.setState(state);
						}
					}
					// Runs the Macro_MidSave() formula on the child bill after all listed fields
					// of the row are copied.
					save(childFunctionalLocation,"Macro_MidSave()");
				}
			}
		}

		// Equipment is found through EMM_SNNumberHead rows whose FunctionalLocationID is this
		// bill; each row's SOID is the equipment bill loaded below.
		List<EMM_SNNumberHead> equipmentList = EMM_SNNumberHead.loader(_context)
						.FunctionalLocationID(parseFunctionalLocation.getBillID()).loadList();
		if (equipmentList != null && equipmentList.size() > 0)
		{
			for (int i = 0; i < equipmentList.size(); i++)
			{
				PM_Equipment parseEquipment = PM_Equipment.loader(_context)
						.BillID((equipmentList.get(i)).getSOID()).loadNotNull();
				// Any equipment with a superior equipment is skipped, and the equipment after it
				// is still processed.
				if (parseEquipment.getSupEquipmentID() > 0)
					continue;

				// detailIDLookup is used only to find the equipment table. Column keys and control
				// types still come from the functional location's lookup, so the equipment table
				// needs the same column keys.
				IDLookup detailIDLookup = IDLookup
						.getIDLookup(parseEquipment.document.getMetaForm());

				for (EMM_SNNumberHead childSupEquipment : EMM_SNNumberHead
						.parseRowset(parseEquipment.document.getDataTable(
								detailIDLookup.getTableKeyByFieldKey("EquipmentCode"))))
				{
					for (int index = 0; index < fieldKeyArr.length; index++)
					{
						String columnKey = lookup.getColumnKeyByFieldKey(fieldKeyArr[index]);
						if (lookup.getFieldControlType(fieldKeyArr[index]).equalsIgnoreCase("Dict"))
						{
							DataTable table = document.getDataTable(lookup.getTableKeyByFieldKey(fieldKeyArr[index]));
							int state = table.getState();
							// Unlike the child-location branch, the source table is read without
							// clearing its filter or moving to the first row; an empty table still
							// ends the whole method.
							if (table.size() == 0)
								return;
							// When the table state is 1, the current value is the comparison
							// value; for any other state, the original value is used.
							Long originalValue = table.getLong(columnKey);
							if (table.getState() != 1)
								originalValue = TypeConvertor.toLong(table.getOriginalObject(columnKey));
							DataTable childSupTable = childSupEquipment.rst;
							childSupTable.setBookmark(childSupEquipment.getBookMark());
							Long childLongValue = childSupTable.getLong(columnKey);
							// Example: the parent value was 5 and is now 7. Equipment holding 5 or
							// 0 becomes 7, and equipment holding 9 stays 9.
							if (originalValue.equals(childLongValue) || childLongValue <= 0)
							{
								childSupTable.setLong(columnKey, table.getLong(columnKey));
							}
							table.setState(state);
						} else if (lookup.getFieldControlType(fieldKeyArr[index]).equalsIgnoreCase("TextEditor"))
						{
							DataTable table = document.getDataTable(lookup.getTableKeyByFieldKey(fieldKeyArr[index]));
							int state = table.getState();
							if (table.size() == 0)
								return;
							// Text values use the same state rule, with TypeConvertor.toString for
							// the original value.
							String strOriginalValue = table.getString(columnKey);
							if (table.getState() != 1)
								strOriginalValue = TypeConvertor.toString(table.getOriginalObject(columnKey));

							DataTable childSupTable = childSupEquipment.rst;
							childSupTable.setBookmark(childSupEquipment.getBookMark());
							String childStrValue = childSupTable.getString(columnKey);
							if (strOriginalValue.equals(childStrValue) || childStrValue.equals(""))
							{
								childSupTable.setString(columnKey, table.getString(columnKey));
							}
							table.setState(state);
						}
					}
					// Saves the equipment bill through Macro_MidSave() after each row of its code
					// table.
					save(parseEquipment,"Macro_MidSave()");
				}
			}
		}

	}
	
	
	// 根据功能位置获取计划工厂
	public Long getFunctionalLocationPlanPlant(Long FunctionalLocationID)throws Throwable
	{
		// A non-positive ID returns 0 without a lookup.
		if (FunctionalLocationID<=0)
		{
			return 0L;
		}
		EPM_FunctionalLocation functionalLocation= EPM_FunctionalLocation.load(_context, FunctionalLocationID);
		return functionalLocation.getPlanningPlantID();
	}
	

	/*
	 * 检查上级功能位置是否形成循环：df 为当前功能位置，af 为上级功能位置
	 */
	public String checkSupFunctionalLocation(Long df, Long af) throws Throwable
	{
		// An empty result means the superior is accepted; a non-positive af means there is no
		// superior and passes.
		if (af <= 0)
		{
			return "";
		}
		
		// 如果上级功能位置状态包含‘DLFL’(删除标志)则不允许被安装
		PM_FunctionalLocation  functionalLocation=PM_FunctionalLocation.load(_context, af);
		if (functionalLocation.getStatusText().contains("DLFL")) {
			return "功能位置状态不允许被安装";
		}
		String errorMsg = "";
		// The status check runs before this self-reference check, so a location that points at
		// itself and whose superior's status text contains DLFL gets the status message.
		if (df.equals(af))
		{
			errorMsg = "上一级功能位置不允许(递归)！";
			return errorMsg;
		}
		// Walks up from af through each stored SupFunctionalLocationSOID until a location has no
		// superior (pass) or the chain reaches df (cycle). Example: df 10, af 20, 20 has superior
		// 30, 30 has superior 10; the second step finds 10 and returns the recursion message.
		boolean continueFlag = true;
		while (continueFlag)
		{

			EPM_FunctionalLocation af_FunctionalLocation = EPM_FunctionalLocation.loader(_context).OID(af).load();
			Long oid = af_FunctionalLocation.getSupFunctionalLocationSOID();
			if (oid > 0)
			{
				if (!oid.equals(df))
					af = oid;
				else
				{
					errorMsg = "上一级功能位置不允许(递归)！";
					break;
				}
			} else
				continueFlag = false;
		}

		return errorMsg;
	}

	/**
	 * Checks the structure identification's edit mask: an empty mask and a mask that fails the
	 * pattern each give a message, and an empty string means the mask is valid.
	 */
	public String checkEditMask() throws Throwable {
		PM_StructureIdentification structureIdentification = PM_StructureIdentification.parseEntity(_context);
		String str = structureIdentification.getEditMask();
		
		if(str.equals("")) {
			return "编辑屏蔽不能为空！";
		}
		// The mask is runs of A, N, S or X joined by single separators from : ; - / ' . _ = +.
		// Within a group, the separator captured first must repeat, but the outer repetition can
		// start a new group with a different separator. NNN-AA and NN-AA/XX match; NN--AA, NN- and
		// lowercase nn do not.
		Pattern pattern = Pattern.compile("^[ANSX]+(([:;\\-/'._=+])[ANSX]+(\\2[ANSX]+)*)*$");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
        	return "编辑屏蔽码只能包含辑字符！";
        }
		return "";
	}
	
	/*
	 * 根据结构标识按分隔符拆分的各段生成层级编号
	 */
	public String getStructureIdentification(String asso) throws Throwable
	{
		// Empty input gives an empty hierarchy string.
		if (asso.equals(""))
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		List<String> rest = new ArrayList<>();
		String temp = asso;
		// Cuts off each run of letters that ends at a non-letter. After a cut, index is set to 0
		// and then incremented, so the first character of the remaining text is not tested. For
		// AB-C-DD this collects AB, then C.
		for (int index = 0; index < asso.length(); index++)
		{
			if (!Character.isLetter(asso.charAt(index)))
			{
				rest.add(asso.substring(0, index));
				asso = asso.substring(index + 1);
				index = 0;
			}
		}
		// Adds the final run, after the last non-letter, by scanning backwards (DD for AB-C-DD);
		// with no non-letter, nothing is added.
		for (int index = temp.length(); index >= 1; index--)
		{
			if (!Character.isLetter(temp.charAt(index - 1)))
			{
				rest.add(temp.substring(index));
				break;
			}
		}
		// Input with no non-letter is one level: n letters give n-1 pairs of spaces and then 1, so
		// ABC gives four spaces and 1.
		if (rest.size() == 0)
		{
			for (int index = temp.length() - 1; index > 0; index--)
			{
				sb.append("  ");
			}
			sb.append(1 + "");
		}
		// Each run of length n gives n-1 pairs of spaces and then its 1-based position mod 10,
		// with runs separated by one space: AB-C-DD gives "  1 2   3", and a tenth run is written
		// as 0.
		for (int index = 0; index < rest.size(); index++)
		{
			if (sb.length() > 0)
			{
				sb.append(" ");
			}
			for (int i = rest.get(index).length() - 1; i > 0; i--)
			{
				sb.append("  ");
			}
			sb.append(((index + 1) % 10) + "");
		}
		return sb.toString();
	}

	/**
	 * Checks the entered code against the edit mask and inserts the mask's separators. It takes
	 * the longest existing prefix location as the superior and rejects a code that already exists.
	 * It then opens a new unsaved PM_FunctionalLocation form prefilled with the code, structure
	 * indicator, category and superior.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void createFunctionalLocation() throws Throwable
	{
		PM_CreateFunctionalLocation pm_CreateFunctionalLocation = PM_CreateFunctionalLocation
				.parseEntity(_context);
		String functionalLocation = pm_CreateFunctionalLocation.getFunctionalLocationCode();
		Long structureIndicator = pm_CreateFunctionalLocation.getStrIndicatoID();
		Long functionalLocationCategoryID = pm_CreateFunctionalLocation.getFunctionalLocationCategoryID();
		String editMask = pm_CreateFunctionalLocation.getEditMask();
		// The code may be shorter than the mask but never longer.
		if (functionalLocation.length() > editMask.length())
			throw new Exception("已超出编辑屏蔽码中所允许的输入长度！");
		char[] editMaskArray = editMask.toCharArray();
		char[] functionalLocationArray = functionalLocation.toCharArray();
		for (int index = 0; index < functionalLocationArray.length; index++)
		{
			// Mask A requires a letter, N a digit, and X a letter or digit; any other mask letter,
			// such as S, accepts any character. At a separator position the entered character is
			// not checked, but the code must not end there.
			if (Character.isLetter(editMaskArray[index]))
			{
				if (editMaskArray[index] == 'A')
				{
					if (!Character.isLetter(functionalLocation.charAt(index)))
						throw new Exception("在当前的光标位置上只允许字母！");
				} else if (editMaskArray[index] == 'N')
				{
					if (!Character.isDigit(functionalLocation.charAt(index)))
						throw new Exception("在当前的光标位置上只允许数字！");
				} else if (editMaskArray[index] == 'X')
				{
					if (!Character.isDigit(functionalLocation.charAt(index))
							&& !Character.isLetter(functionalLocation.charAt(index)))
						throw new Exception("在当前的光标位置上只允许数字或字母！");
				}
			} else
			{
				if (functionalLocation.length() - 1 == index)
					throw new Exception("功能位置标志不能以分隔符结束！");
			}
		}
		String supFunctionalLocation = "";
		// At each separator position, the entered character is replaced by the mask's separator,
		// and the text before it is looked up as a possible superior. Example: mask NN-AA and
		// input 12xAB become 12-AB, and 12 is looked up.
		for (int index = 0; index < editMaskArray.length - 1; index++)
		{
			if (!Character.isLetter(editMaskArray[index]))
			{
				// Stops when the code does not extend past this separator; input 12 for mask NN-AA
				// looks up nothing.
				if (functionalLocation.length() - 1 <= index)
					break;
				String front = functionalLocation.substring(0, index);
				String back = functionalLocation.substring(index + 1);
				functionalLocation = front + editMask.substring(index, index + 1) + back;
				EPM_FunctionalLocation sup = EPM_FunctionalLocation.loader(_context)
						.FunctionalLocationCode(front).load();
				if (sup != null)
				{
					// A found prefix is kept only if the built code starts with it, the built code
					// has more of this separator than the prefix, and the prefix is longer than
					// the superior kept so far, so the deepest existing prefix wins.
					int len = (functionalLocation.length()
							- functionalLocation.replace(editMask.substring(index, index + 1), "").length());
					if (functionalLocation.indexOf(sup.getFunctionalLocationCode()) == 0)
					{
						if (len > (sup.getFunctionalLocationCode().length()
								- sup.getFunctionalLocationCode()
										.replace(editMask.substring(index, index + 1), "").length()))
						{
							if (supFunctionalLocation.length() < sup.getFunctionalLocationCode().length())
								supFunctionalLocation = sup.getFunctionalLocationCode();
						}
					}
				}
			}
		}
		// The duplicate check uses the code after the separators are inserted.
		List<EPM_FunctionalLocation> exitseFunctionalLocationList = EPM_FunctionalLocation.loader(_context)
				.FunctionalLocationCode(functionalLocation).loadList();
		if (exitseFunctionalLocationList != null && exitseFunctionalLocationList.size() > 0)
			throw new Exception("功能位置" + functionalLocation + "已存在");
		RichDocument FunctionalLocation = MidContextTool.newDocument(_context, "PM_FunctionalLocation");
		FunctionalLocation.setHeadFieldValue("FunctionalLocationCode", functionalLocation);
		FunctionalLocation.setHeadFieldValue("StructureIdentificationID", structureIndicator);
		FunctionalLocation.setHeadFieldValue("FunctionalLocationCategoryID", functionalLocationCategoryID);
		if (supFunctionalLocation != "")
			FunctionalLocation.setHeadFieldValue("SupFunctionalLocationID", EPM_FunctionalLocation
					.loader(_context).FunctionalLocationCode(supFunctionalLocation).load().getOID());
		// The new document is sent to the client as a NewFormShow command carrying its form key
		// and JSON.
		JSONObject json = new JSONObject();
		json.put("formKey", "PM_FunctionalLocation");
		json.put("doc", FunctionalLocation.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	@FunctionSetValue
	public void statusAdd() throws Throwable
	{
		PM_FunctionalLocation functionalLocation = PM_FunctionalLocation.parseEntity(_context);
		// Existing status rows are left alone, so calling this again does nothing.
		if (functionalLocation.egs_objectSystemStatus4Bills().size() > 0)
		{
			return;
		}
		// The object type is looked up by the upper-cased form key.
		ObjectType objectType = ObjectType.loader(_context)
				.loadByCode(("PM_FunctionalLocation").toUpperCase());

		for (EGS_ObjectTypeStatus typeStatus : objectType.egs_objectTypeStatuss())
		{
			EGS_ObjectSystemStatus4Bill objectStatus = functionalLocation
					.newEGS_ObjectSystemStatus4Bill();
			Long systemStatusID = typeStatus.getSystemStatusID();
			objectStatus.setSystemStatusID(systemStatusID);
			SystemStatus systemStatus = SystemStatus.load(_context, systemStatusID);
			objectStatus.setSystemStatusCode(systemStatus.getCode());
			objectStatus.setSystemStatusCaption(typeStatus.getCaption());
			// Only CRTE (compared case-insensitively) starts selected; every other status row
			// starts cleared.
			if (systemStatus.getCode().equalsIgnoreCase("CRTE"))
				objectStatus.setIsStatusSelect(1);
			else
				objectStatus.setIsStatusSelect(0);
		}
		// Marks the status table as changed on the document.
		getDocument().addDirtyTableFlag("EGS_ObjectSystemStatus4Bill");
	}

	/**
	 * Builds the same space-joined text as updateStatus, but returns it instead of writing
	 * StatusText.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getStatus() throws Throwable
	{
		String status = "";
		PM_FunctionalLocation functionalLocation = PM_FunctionalLocation.parseEntity(_context);
		for (EGS_ObjectSystemStatus4Bill objectStatus : functionalLocation.egs_objectSystemStatus4Bills())
		{
			if (objectStatus.getIsStatusSelect() > 0)
			{
				SystemStatus subStatus = SystemStatus.load(_context, objectStatus.getSystemStatusID());
				status += subStatus.getCode() + " ";
			}
		}
		if (!status.equals(""))
		{
			status = status.substring(0, status.length() - 1);
		}
		return status;
	}

	@FunctionSetValue
	public void setFunctionalLocationFlag(String code, int flag) throws Throwable
	{
		// The flags must be set before the text is rebuilt, since updateStatus reads
		// IsStatusSelect.
		setFunctionalLocationStatus(code, flag);
		updateStatus();
	}

	public boolean isContainStatus(String status, String code) throws Throwable
	{
		// This is a plain substring test, so code RT also matches a status text containing CRTE.
		return status.contains(code);
	}
	
	@FunctionSetValue
	public void setChildFunctionalLocationDefine(Long supFunctinalLocationID) throws Throwable
	{
		// A non-positive ID leaves the document unchanged. Otherwise, the listed fields are
		// overwritten from the stored superior, whatever their current values.
		if (supFunctinalLocationID <= 0)
			return;

		PM_FunctionalLocation functionalLocation = PM_FunctionalLocation.parseEntity(_context);
		EPM_FunctionalLocation supFunctionalLocation = EPM_FunctionalLocation.loader(_context)
				.OID(supFunctinalLocationID).load();

		functionalLocation.setMaintPlantID(supFunctionalLocation.getMaintPlantID());
		functionalLocation.setLocationID(supFunctionalLocation.getLocationID());
		functionalLocation.setRoom(supFunctionalLocation.getRoom());
		functionalLocation.setPlantSectionID(supFunctionalLocation.getPlantSectionID());
		functionalLocation.setWorkCenterID(supFunctionalLocation.getWorkCenterID());
		functionalLocation.setABCIndicatorID(supFunctionalLocation.getABCIndicatorID());
		functionalLocation.setOrgCompanyCodeID(supFunctionalLocation.getOrgCompanyCodeID());
		functionalLocation.setBussinessAreaID(supFunctionalLocation.getBussinessAreaID());
		functionalLocation.setAssetID(supFunctionalLocation.getAssetID());
		functionalLocation.setCostCenterID(supFunctionalLocation.getCostCenterID());
		functionalLocation.setWBSElementID(supFunctionalLocation.getWBSElementID());
		functionalLocation.setPlanningPlantID(supFunctionalLocation.getPlanningPlantID());
		functionalLocation.setPlannerGroupID(supFunctionalLocation.getPlannerGroupID());
		functionalLocation.setMainWorkCenterID(supFunctionalLocation.getMainWorkCenterID());
		functionalLocation.setCatalogProfileID(supFunctionalLocation.getCatalogProfileID());

	}	

	/**
	 * 根据编号和结构标识的层级找到最近的已有上级功能位置，没有时为0
	 */
	public Long getValidSupFunctionalLocationId(String documentNumber, String hierLevels) throws Throwable {
		// Each non-space position in hierLevels marks the end of a level, and the code up to that
		// position is a candidate superior. Example: documentNumber AB-C with levels " 1 2" gives
		// AB and AB-C.
		List<String> parents = new ArrayList<String>();
		char[] codeArray = documentNumber.toCharArray();
		char[] levelArray = hierLevels.toCharArray();

		int minLength = Math.min(codeArray.length, levelArray.length);
		for (int i = 0; i < minLength; i++) {
			if (levelArray[i] != ' ') {
				parents.add(documentNumber.substring(0, i + 1));
			}
		}
		// 最后一位不是空格时，最后加入的是自身编号
		if (minLength > 0 && levelArray[minLength - 1] != ' ') {
			// In the example, AB-C is removed, leaving AB to look up.
			parents.remove(parents.size() - 1);
		}

		// 从长到短查找上级
		Collections.reverse(parents);
		// Candidates are queried longest first by document number, and exactly one match returns
		// its OID at once. Any other count from a non-null list is passed to
		// MessageFacade.throwException with the candidate. The method returns 0 when the loop
		// finishes without a single match.
		for (String parent : parents) {
			List<EPM_FunctionalLocation> fls = EPM_FunctionalLocation.loader(_context).DocumentNumber(parent).loadList();
			if (fls != null && fls.size() == 1) {
				return fls.get(0).getOID();
			} else if (fls != null) {
				MessageFacade.throwException("FUNCTIONALLOCATIONFORMULA005", new Object[] { parent });
			}
		}
		return 0L;
	}
}
