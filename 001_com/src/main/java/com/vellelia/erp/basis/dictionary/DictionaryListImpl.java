/*
 * Base action for a generic dictionary list view. Subclasses supply the item key and the form key.
 * save and delete turn their outcome into UI commands appended to the rich document, so the client
 * tree view is updated without a reload. save runs the save macro first and then compares the
 * client's OID parameter with the document ID to choose between adding a tree node and renaming
 * one. delete reads the same OID parameter and removes the matching row only after deleteID
 * reports success.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

import org.json.JSONObject;

/*
 * 泛用字典列表控件执行类
 */
public abstract class DictionaryListImpl extends EntityContextAction {
	static final String DIC_Tree_Col = "DicTreeCol";
 
	public DictionaryListImpl(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 初始化
	 * 
	 * @throws Throwable
	 */
	public void init() throws Throwable {
	}

	/**
	 * 刷新字典列表
	 * 
	 * @throws Throwable
	 */
	public void refresh() throws Throwable {
	}

	/**
	 * 字典列表上树Load首次加载
	 * 
	 * @throws Throwable
	 */
	public void dicListTreePageLoad() throws Throwable {
		// An empty parent node path marks the first, unfiltered load and is passed to the
		// one-argument form.
		dicListTreePageLoad("");
	}

	/**
	 * 字典列表上树Load 带过滤条件的加载
	 * 
	 * @param parentNodePath
	 * @throws Throwable
	 */
	public void dicListTreePageLoad(String parentNodePath) throws Throwable {
	}

	/* 内置方法，子类必须实现 Start */

	/**
	 * 加载字典列表
	 * 
	 * @throws Throwable
	 */
	private String notImplemented() throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 点击节点加载所选节点的细节
	 * 
	 * @throws Throwable
	 */
	public void load() throws Throwable {
		load(false);
	}

	/**
	 * 点击节点加载所选节点的细节
	 * 
	 * @param isInterface 允许强制刷新
	 * @throws Throwable
	 */
	public void load(boolean isInterface) throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 字典字段类别树修改名称保存
	 * 
	 * @throws Throwable
	 */
	public void save() throws Throwable {
		// The save macro runs before the document ID is read, so the comparison below uses the ID
		// held after saving.
		getMidContext().evalFormula("Macro_MidSave()", "执行字典保存宏公式");
		// 中间字段
		Long currentOID = TypeConvertor.toLong(getMidContext().getParas("OID"));
		Long docOID = getDocument().getID();
		// A document ID that differs from the selected OID counts as a new entry. For example, 57
		// against 57 renames the node, while 57 against 1001 adds a node for 1001.
		boolean isAdd = !currentOID.equals(docOID);// 是否是新增

		if (isAdd) {
			JSONObject datas = new JSONObject();
			datas.put("itemKey", getItemKey());
			datas.put("oid", docOID);
			datas.put("HasAllOrgData", true);
			// The client gets the item key and the new document ID, which lets it insert the node
			// for the saved entry.
			UICommand postACS = new UICommand("AddDictViewNode", datas);
			getDocument().appendUICommand(postACS);
		} else { // 保存界面文字显示并根据字典项加载处理
			RichDocument doc = this.getDocument();
			// 更新树节点名称
			JSONObject datas = new JSONObject();
			datas.put("itemKey", getItemKey());
			datas.put("oid", doc.getID());
			datas.put("colKey", "caption");
			// The caption is rebuilt from the document's head fields, so the tree text matches
			// what was just saved.
			datas.put("value", buildCaption(doc, doc.getMetaForm().getDataSource().getDataObject().getDisplayColumns()));
			UICommand postACS = new UICommand("UpdateDictViewRowFieldData", datas);
			doc.appendUICommand(postACS);
		}
	}

	/**
	 * Joins the head field values of the display columns with single spaces. For example, columns
	 * Code and Name holding "A01" and "Steel" give "A01 Steel". When the display column list is
	 * null or empty, the Code and Name fields are used instead.
	 */
	private String buildCaption(RichDocument doc, List<MetaColumn> displayColumns) throws Throwable {
		StringBuffer text = new StringBuffer();

		if (displayColumns != null && displayColumns.size() > 0) {
			for (int i = 0; i < displayColumns.size(); i++) {
				if (i > 0) {
					text.append(" ");
				}
				text.append(TypeConvertor.toString(doc.getHeadFieldValue(displayColumns.get(i).getKey())));
			}
		} else {
			text.append(TypeConvertor.toString(doc.getHeadFieldValue("Code"))).append(" ")
					.append(TypeConvertor.toString(doc.getHeadFieldValue("Name")));
		}

		return text.toString();

	}

	/**
	 * 删除所选的字典节点类别、节点、量测点、图位
	 * 
	 * @throws Throwable
	 */
	public void delete() throws Throwable {
		Long oid = getSelectedID();
		// The UI row is removed only when deleteID returns true; a false result leaves the client
		// view unchanged.
		if (this.deleteID(getMetaFormKey(), oid)) {
			// 移除字典
			String uniqueID = getItemKey()+"_"+oid;
			this.getDocument().appendUICommand(new UICommand("DeleteDicViewRow", uniqueID));
			
		}
	}

	/**
	 * 新增 新的易变参数
	 * 
	 * @throws Throwable
	 */
	public void startUse() throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 编辑并锁定易变参数
	 * 
	 * @throws Throwable
	 */
	public void edit() throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 取消编辑并解锁易变参数
	 * 
	 * @throws Throwable
	 */
	public void cancel() throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 修复
	 * 
	 * @throws Throwable
	 */
	public void recover() throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 获取所选字典项的锁状态
	 * 
	 * @throws Throwable
	 */
	int getLockState(int lockState) throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 获取所选字典项字段ID
	 * 
	 * @throws Throwable
	 */
	public Long getSelectedID() throws Throwable {
		Long oid = TypeConvertor.toLong(getMidContext().getParas("OID"));
		return oid;

	}

	/**
	 * 获取所选字典的生效状态
	 * 
	 * @throws Throwable
	 */
	int getRecordState(int state) throws Throwable {
		throw new Exception("未实现");

	}
	/* 内置方法，子类必须实现 End */

	/* 由子类实现的抽象方法 Start */
	public abstract String getItemKey();

	public abstract String getMetaFormKey();

	public abstract String getMetaMainTableKey();

	MetaForm getMetaForm2() throws Throwable {
		return this.getRichDocument().getMetaForm();
	}

	/* 由子类实现的抽象方法 End */

	public Long getSelectedItemId() throws Throwable {
		// Returns the same OID parameter as getSelectedID.
		return getSelectedID();
	}

	String getCaption() throws Throwable {
		return null;
	}

	String getTitle() throws Throwable {
		throw new Exception("未实现");
	}

	String getDescription() throws Throwable {
		throw new Exception("未实现");
	}

	/**
	 * 复制选中的字典
	 */
	public void copy() throws Throwable {
		throw new Exception("未实现");
	}
	
	public boolean deleteID(String formKey,Long oid) throws Throwable {
		throw new Exception("未实现");
	}

}
