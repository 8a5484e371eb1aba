/*
 * Exposes authority setup operations for forms, T-codes and authority objects by forwarding each
 * call to the one executor that a subclass supplies. Initialization runs the executor once:
 * initByContext, initByMetaFactory and init share the manager's lock and a flag, and reset lets
 * the next init run again. Most operations wrap the given RichDocumentContext in a new
 * RichDocumentSetupContext, and they return an empty collection, false or an empty string when the
 * executor is null. The to-do and controlled form lists are worked out here from each form's used
 * T-codes, confirmed fields and ignore settings. Several calls that change T-code bindings then
 * reset the affected setup form, and changes to extend relations reload those relations.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.base.IFormInfo;
import com.vellelia.erp.authority.setup.base.IgnoreAuthorityFormInfo;
import com.vellelia.erp.authority.setup.context.IAuthoritySetupContext;
import com.vellelia.erp.authority.setup.context.MetaFactorySetupContext;
import com.vellelia.erp.authority.setup.context.RichDocumentSetupContext;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupOptTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.erp.authority.setup.executor.AbstractAuthoritySetupExecutor;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractAuthoritySetupManager<T extends AbstractAuthoritySetupExecutor> {

	/**
	 * Set once the executor has been initialized; init skips the executor while this is true, and
	 * reset clears it so that the next init loads again.
	 */
	private boolean initialized = false;
	/**
	 * The single executor every operation delegates to, set by the subclass constructor and never
	 * reassigned here; the null checks below return empty or false results when it is null.
	 */
	private AbstractAuthoritySetupExecutor executor = null;

	protected AbstractAuthoritySetupManager(T executor) {
		this.executor = executor;
	}

	public synchronized void reset() {
		this.initialized = false;
	}

	/**
	 * Each entry point wraps its source in the matching setup context and funnels into init, so
	 * only the first call after construction or reset reaches the executor.
	 */
	public synchronized void initByContext(RichDocumentContext context) throws Throwable {
		IAuthoritySetupContext setContext = new RichDocumentSetupContext(context);
		this.init(setContext);
	}

	public synchronized void initByMetaFactory(IMetaFactory metaFac) throws Throwable {
		IAuthoritySetupContext setContext = new MetaFactorySetupContext(metaFac);// 构建元数据操作上下文
		this.init(setContext);
	}

	/**
	 * Holding the lock across the check and executor.init keeps two threads from initializing the
	 * executor together; if executor.init throws, the flag stays false and a later call tries
	 * again.
	 */
	public synchronized void init(IAuthoritySetupContext context) throws Throwable {
		if (!this.initialized) {
			executor.init(context);
			this.initialized = true;
		}
	}

	/**
	 * 返回所有单据
	 * 
	 * @return
	 */
	public List<IFormInfo> getAllSetupFormList() {
		// Builds a fresh list on each call, holding every form the executor returns, child forms
		// included.
		List<IFormInfo> list = new ArrayList<IFormInfo>();
		for (AuthoritySetupForm form : executor.getAuthoritySetupForms()) {
			list.add(form);
		}
		return list;
	}

	/**
	 * 返回未控制的单据
	 * 
	 * @return
	 */
	public List<IFormInfo> getTodoSetupFormList() {
		if (executor == null) {
			return Collections.emptyList();
		}
		List<IFormInfo> list = new ArrayList<IFormInfo>();
		for (AuthoritySetupForm form : executor.getAuthoritySetupForms()) {
			// Forms with a parent are left out of the to-do list; the controlled list below does
			// not skip them.
			if (form.hasParentForm()) {
				continue;
			} else if (this.isTodoSetupForm(form)) {
				list.add(form);
			}
		}
		return list;
	}

	/**
	 * 已控制的单据：包括已添加TCOde绑定，或已复选框设置完所有字段的单据。但不包含忽略控制权限的单据
	 * 
	 * @return
	 */
	public List<IFormInfo> getControledSetupFormList() {
		if (executor == null) {
			return Collections.emptyList();
		}

		List<IFormInfo> list = new ArrayList<IFormInfo>();
		for (AuthoritySetupForm form : executor.getAuthoritySetupForms()) {
			// isTodoSetupForm already returns false for ignored forms, so this extra ignore check
			// is what keeps ignored forms out of the controlled list.
			if (!this.isTodoSetupForm(form) && !executor.isIgnoreFormAuthority(form.getKey())) {
				list.add(form);
			}
		}
		return list;
	}

	/**
	 * 返回单据
	 * 
	 * @param formKey
	 *            单据标识
	 * @return
	 */
	public AuthoritySetupForm getSetupForm(String formKey) {
		return executor.getAuthoritySetupForm(formKey);
	}

	/**
	 * 忽略权限控制的单据
	 * 
	 * @return
	 */
	public Set<IgnoreAuthorityFormInfo> getIgnoreSetupFormList() {
		if (executor == null) {
			return Collections.emptySet();
		}

		// Hands back the executor's set as it is returned, without copying it here.
		return executor.getIgnoreAuthorityFormKeys();
	}

	/**
	 * 重新加载单据是否忽略权限控制
	 * 
	 * @throws Throwable
	 */
	public void reloadFormIgnoreAuthority(RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.reloadFormIgnoreAuthority(this.toSetupContext(context));
		}
	}

	/**
	 * 加载字段忽略权限控制的数据
	 * 
	 * @param formKey
	 * @throws Throwable
	 */
	public void reloadFieldIgnoreAuthority(String formKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.reloadFieldIgnoreAuthority(formKey,this.toSetupContext(context));
		}
	}

	/**
	 * 指定单据某一字段所在表格操作选项是否需要控制权限。
	 * 
	 * @param formKey
	 *            单据标识
	 * @param tableKey
	 *            表格标识
	 * @param optionKey
	 *            操作选项标识
	 * @param fieldKey
	 *            字段标识
	 * @param needControl
	 *            是否需要控制
	 */
	public void dealFormFieldIgnoreAuthority(String formKey, String tableKey, String optionKey, String fieldKey,
			boolean needControl,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.dealFormFieldIgnoreAuthority(formKey, tableKey, optionKey, fieldKey, needControl,this.toSetupContext(context));
		}
	}

	/**
	 * 单据是否忽略控制权限
	 * 
	 * @return
	 */
	public boolean isIgnoreFormAuthority(String formKey) {
		if (executor != null) {
			return executor.isIgnoreFormAuthority(formKey);
		}
		return false;
	}

	/**
	 * 单据是否忽略控制权限
	 * 
	 * @return
	 */
	public boolean isIgnoreFormAuthority(String formKey, String tCode) {
		if (executor != null) {
			return executor.isIgnoreFormAuthority(formKey, tCode);
		}
		return false;
	}

	/**
	 * 单据是否已控制
	 * 
	 * @param formKey
	 * @return
	 */
	public boolean isControledFormAuthority(String formKey) {
		if (executor != null) {
			AuthoritySetupForm setupForm = this.getSetupForm(formKey);
			if (setupForm != null) {
				Set<String> allUsedTCodes = setupForm.getAllUsedTCode();
				// Setup fields with no bound T-code mean the form is not controlled yet. With no
				// T-codes and no setup field the loop below never runs, so the result is true.
				if (allUsedTCodes.isEmpty() && setupForm.existSetupField()) {
					return false;
				} else {
					// Unlike isTodoSetupForm, T-codes ignored for this form are not skipped here,
					// so an ignored T-code with unconfirmed fields still makes the result false.
					for (String tCode : allUsedTCodes) {// 遍历T-Code，若不满足条件则返回False
						if (!this.isControledFormAuthority(formKey, tCode)) {
							return false;
						}
					}
					return true;
				}
			}
		}
		// Also reached when no setup form exists for the key.
		return false;
	}

	/**
	 * 单据在指定T-Code下是否已控制
	 * 
	 * @param formKey
	 * @param tCode
	 * @return
	 */
	public boolean isControledFormAuthority(String formKey, String tCode) {
		if (executor != null) {
			AuthoritySetupForm setupForm = this.getSetupForm(formKey);
			if (setupForm != null) {
				return setupForm.isAllFieldConfirmedInTCode(tCode);// 字段全部勾选
			}
		}
		return false;
	}

	/**
	 * 保存权限控制对象
	 * 
	 * @param formKey
	 * @param authorityObjectMap
	 * @throws Throwable
	 */
	public void saveAuthorityObject(final String formKey, final Map<String, SetupAuthorityObject> authorityObjectMap,RichDocumentContext context)
			throws Throwable {
		if (executor != null) {
			executor.saveAuthorityObject(formKey, authorityObjectMap,this.toSetupContext(context));
		}
	}

	/**
	 * 保存绑定的TCode
	 * 
	 * @param formKey
	 * @param setupTCodeList
	 * @throws Throwable
	 */
	public void saveAuthorityTCode(final String formKey, final List<SetupTCode> setupTCodeList,RichDocumentContext context)
			throws Throwable {
		if (executor != null) {
			executor.saveAuthorityTCode(formKey, setupTCodeList,this.toSetupContext(context));
		}
	}

	/**
	 * 保存T-Code的相应权限对象
	 * 
	 * @param tCode
	 * @param authObjectList
	 * @throws Throwable
	 */
	public void saveTCodeAuthorityObjectRelation(String tCode, List<SetupTCodeAuthorityRelation> authObjectList,RichDocumentContext context)
			throws Throwable {
		if (executor != null) {
			executor.saveTCodeAuthorityObjectRelation(tCode, authObjectList,this.toSetupContext(context));
		}
	}

	/**
	 * 根据T-Code获取描述
	 * 
	 * @param tCode
	 * @return
	 */
	public String getCaptionByTCode(String tCode,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.getCaptionByTCode(tCode,this.toSetupContext(context));
		}
		return "";
	}

	/**
	 * 根据权限管控对象获取描述
	 * 
	 * @param authObjectCode
	 * @return
	 */
	public String getCaptionByAuthorityObjectCode(String authObjectCode,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.getCaptionByAuthorityObjectCode(authObjectCode,this.toSetupContext(context));
		}
		return "";
	}

	/**
	 * 重置复选框
	 * 
	 * @param formKey
	 * @throws Throwable
	 */
	public void resetSetupForm(String formKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.resetSetupForm(formKey,this.toSetupContext(context));
		}
	}

	/**
	 * 获取关联的T-Code
	 * 
	 * @param formKey
	 * @param fieldKey
	 * @throws Throwable
	 */
	protected Set<String> getLinkedTCodes(String formKey, String fieldKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.getLinkedTCodes(formKey, fieldKey,this.toSetupContext(context));
		}
		return new HashSet<String>();
	}

	/**
	 * 获取关联的权限对象
	 * 
	 * @param formKey
	 * @param fieldKey
	 * @throws Throwable
	 */
	protected Set<String> getLinkedAuthorityObjects(String formKey, String fieldKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.getLinkedAuthorityObjects(formKey, fieldKey,this.toSetupContext(context));
		}

		return new HashSet<String>();
	}

	/**
	 * 控制指定TCode下的字段权限（包括其关联权限控制字段）
	 * 
	 * @param formKey
	 * @param fieldKey
	 * @param tCode
	 * @param isConfirmed
	 *            是否进行控制
	 */
	public void dealControlFieldAuthority(String formKey, String fieldKey, String tCode, boolean isConfirmed,RichDocumentContext context)
			throws Throwable {
		if (executor != null) {
			executor.dealControlFieldAuthority(formKey, fieldKey, tCode, isConfirmed,this.toSetupContext(context));
		}
	}

	/**
	 * 添加单据控制权限关联单据关系
	 * 
	 * @param formKey
	 * @param parentFormKey
	 */
	public void addFormAuthorityExtendRelation(String formKey, String parentFormKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.addFormAuthorityExtendRelation(formKey, parentFormKey,this.toSetupContext(context));
			// Reloading straight after the change lets getFormAuthorityExtendRelation return the
			// new relation.
			executor.reloadFormAuthorityExtendRelation(this.toSetupContext(context));//重新加载关联
		}
	}

	/**
	 * 返回单据控制权限关联单据关系
	 * 
	 * @return key:formKey,value:parentFormKey
	 */
	public Map<String, String> getFormAuthorityExtendRelation(RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.getFormAuthorityExtendRelation(this.toSetupContext(context));
		}
		return new HashMap<String, String>();
	}

	/**
	 * 删除单据关联权限
	 * 
	 * @param formKey
	 */
	public void deleteFormAuthorityExtendRelation(String formKey, String parentFormKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.deleteFormAuthorityExtendRelation(formKey, parentFormKey,this.toSetupContext(context));
			// Reloading straight after the deletion keeps getFormAuthorityExtendRelation from
			// still returning the removed relation.
			executor.reloadFormAuthorityExtendRelation(this.toSetupContext(context));//重新加载关联
		}
	}

	/**
	 * 返回所有绑定此数据元素的权限对象
	 * 
	 * @param dataElementKey
	 * @return
	 * @throws Throwable
	 */
	public Set<String> getAuthorityObjectByDataElement(String dataElementKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.getAuthorityObjectByDataElement(dataElementKey,this.toSetupContext(context));
		}
		return new HashSet<String>();
	}

	public void addBindFormTCode(String tCodeId, String tCodeName, Long packID,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.addBindFormTCode(tCodeId, tCodeName, packID,this.toSetupContext(context));
			// The T-code id is passed as the form key, so the setup form with that key is reset
			// once the binding is added.
			this.resetSetupForm(tCodeId,context);
		}
	}

	protected Long getTCodePackID(String tCode,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.getTCodePackID(tCode,this.toSetupContext(context));
		}
		return 0L;
	}

	public void saveEntryTCodeRelation(String tCode, String fdKey, String entryKey, Set<SetupOptTCode> optTCodeList,RichDocumentContext context)
			throws Throwable {
		if (executor != null) {
			executor.saveEntryTCodeRelation(tCode, fdKey, entryKey, optTCodeList,this.toSetupContext(context));
			// The T-code is passed as the form key, so the setup form with that key is reset after
			// the relation is saved.
			this.resetSetupForm(tCode,context);
		}
	}

	public void deleteEntryTCodeRelation(String formKey, String entryKey,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.deleteEntryTCodeRelation(formKey, entryKey,this.toSetupContext(context));
			this.resetSetupForm(formKey,context);
		}
	}

	public void deleteFormTCode(String formKey, String tCode,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			executor.deleteFormTCode(formKey, tCode,this.toSetupContext(context));
			this.resetSetupForm(formKey,context);
		}
	}

	public void checkAllAuthorityExtend(List<Object> truncations,IAuthoritySetupContext context) throws Throwable{
		if (executor != null) {
			// Takes the setup context as given instead of wrapping a RichDocumentContext as the
			// other operations do.
			executor.checkAllAuthorityExtend(truncations,context);
		}
	}
	
	/**
	 * Builds a new wrapper on every call; nothing is kept between operations.
	 */
	private IAuthoritySetupContext toSetupContext(RichDocumentContext context){
		return new RichDocumentSetupContext(context);
	}

	/**
	 * A form is to-do when it is not ignored and either has setup fields but no bound T-code, or
	 * has a T-code, not ignored for it, whose fields are not all confirmed. Example: T-codes A and
	 * B, A ignored for the form and B with one unconfirmed field gives true; if B is fully
	 * confirmed the result is false. No T-codes and no setup field also gives false.
	 */
	private boolean isTodoSetupForm(AuthoritySetupForm form) {
		if (executor.isIgnoreFormAuthority(form.getKey())) {// 已忽略控制权限，则不予处理
			return false;
		}

		Set<String> allUsedTCodes = form.getAllUsedTCode();
		if (allUsedTCodes.isEmpty() && form.existSetupField()) {// 存在字段控制则需要处理
			return true;
		} else {
			for (String tCode : allUsedTCodes) {// 遍历T-Code，若满足条件则返回True
				if (executor.isIgnoreFormAuthority(form.getKey(), tCode)) {// TCode已忽略控制权限
					continue;
				}

				if (!form.isAllFieldConfirmedInTCode(tCode)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean existAuthorityObject(String authObjectCode,RichDocumentContext context) throws Throwable {
		if (executor != null) {
			return executor.existAuthorityObject(authObjectCode,this.toSetupContext(context));
		}
		return false;
	}
}
