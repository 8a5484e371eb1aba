/*
 * Wraps one authority setup context behind a facade that other code uses to list setup forms,
 * query ignore and confirmation status, and pass on save, reload and reset requests. The subclass
 * constructor fixes the context. init must run before the list methods return anything useful, and
 * it calls the context's own init only once until reset clears the flag. The list methods build
 * new lists by filtering the context's cached forms. Most other methods delegate and return an
 * empty result or false when the context is null.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.base.IFormInfo;
import com.vellelia.erp.authority.setup.context.AbstractAuthoritySetupContext;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 权限设置管理器的顶层抽象类
 *
 */
public abstract class AbstractAuthoritySetupFormManager<T extends AbstractAuthoritySetupContext> {

  /**
   * Guarded by the synchronized reset and init, so two concurrent init calls cannot both run the
   * context's full reload.
   */
  private boolean initialized = false;
  private AbstractAuthoritySetupContext authoritySetupContext = null;

  protected AbstractAuthoritySetupFormManager(T authoritySetupContext) {
    this.authoritySetupContext = authoritySetupContext;
  }

  /**
   * Only clears the flag; cached forms stay in the context until the next init call rebuilds them.
   */
  public synchronized void reset() {
    this.initialized = false;
  }

  /**
   * After the first success this does nothing; if the context's init throws, the flag stays false
   * and the next call retries.
   */
  public synchronized void init(RichDocumentContext context) throws Throwable {
    if (!this.initialized) {
      this.authoritySetupContext.init(context);
      this.initialized = true;
    }
  }

  /**
   * 获取未完成权限确认的表单清单
   *
   * @return
   */
  public List<IFormInfo> getUnControledSetupFormList() {
    // Keeps any cached form whose fields are not all confirmed, including forms marked as ignored,
    // which getTodoSetupFormList leaves out.
    ArrayList<IFormInfo> result = new ArrayList<IFormInfo>();
    for (AuthoritySetupForm setupForm : authoritySetupContext.getAuthoritySetupForms()) {
      if (!setupForm.isAllFieldConfirmed()) {
        result.add(setupForm);
      }
    }
    return result;
  }

  /**
   * 获取所有的表单清单
   *
   * @return
   */
  public List<IFormInfo> getAllSetupFormList() {
    // Copies into a new list so callers can change it without touching the context's cache; order
    // follows the context's collection.
    ArrayList<IFormInfo> result = new ArrayList<IFormInfo>();
    for (AuthoritySetupForm setupForm : authoritySetupContext.getAuthoritySetupForms()) {
      result.add(setupForm);
    }
    return result;
  }

  /**
   * 获取需要进行权限设置处理的表单
   *
   * @return
   */
  public List<IFormInfo> getTodoSetupFormList() {
    if (authoritySetupContext == null) {
      return Collections.emptyList();
    }
    ArrayList<IFormInfo> result = new ArrayList<IFormInfo>();
    for (AuthoritySetupForm setupForm : authoritySetupContext.getAuthoritySetupForms()) {
      // The context decides, so forms that are ignored, not cached or already fully confirmed are
      // skipped.
      if (authoritySetupContext.isNeedTodoAuthoritySetup(setupForm.getKey())) {
        result.add(setupForm);
      }
    }
    return result;
  }

  /**
   * 获取已完成权限确认的表单清单
   *
   * @return
   */
  public List<IFormInfo> getControledSetupFormList() {
    if (authoritySetupContext == null) {
      return Collections.emptyList();
    }
    ArrayList<IFormInfo> result = new ArrayList<IFormInfo>();
    for (AuthoritySetupForm setupForm : authoritySetupContext.getAuthoritySetupForms()) {
      if (setupForm.isAllFieldConfirmed()) {
        result.add(setupForm);
      }
    }
    return result;
  }

  public AuthoritySetupForm getSetupForm(String formKey) {
    return authoritySetupContext.getAuthoritySetupForm(formKey);
  }

  /**
   * 获取所有被忽略权限检查的表单清单
   *
   * @return
   */
  public Set<String> getIgnoreSetupFormList() {
    if (authoritySetupContext == null) {
      return Collections.emptySet();
    }
    // Returns the context's own set rather than a copy, so later reloads show through to the
    // caller; the empty fallback is immutable.
    return authoritySetupContext.getIgnoreAuthorityFormKeys();
  }

  public void reloadFormIgnoreAuthority(RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      authoritySetupContext.reloadFormIgnoreAuthority(context);
    }
  }

  public void reloadFieldIgnoreAuthority(String formKey, RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      authoritySetupContext.reloadFieldIgnoreAuthority(formKey, context);
    }
  }

  public void dealFormFieldIgnoreAuthority(String formKey, String menuId, String fieldKeys, boolean ignored, RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      authoritySetupContext.dealFormFieldIgnoreAuthority(formKey, menuId, fieldKeys, ignored, context);
    }
  }

  /**
   * True when the form key is in the context's ignore set or its cached form reports all fields
   * ignored.
   */
  public boolean isIgnoreFormAuthority(String formKey) {
    if (authoritySetupContext != null) {
      return authoritySetupContext.isIgnoreFormAuthority(formKey);
    }
    return false;
  }

  public boolean isControledFormAuthority(String formKey) {
    if (authoritySetupContext != null) {
      // An unknown form key yields false rather than an exception.
      AuthoritySetupForm oneSetupForm = getSetupForm(formKey);
      return oneSetupForm != null ? oneSetupForm.isAllFieldConfirmed() : false;
    }
    return false;
  }

  public void saveAuthorityObject(String formKey, Map<String, SetupAuthorityObject> mapData, RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      authoritySetupContext.saveAuthorityObject(formKey, mapData, context);
    }
  }

  public void saveAuthorityTCode(String formKey, List<SetupTCode> sourceData, RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      authoritySetupContext.saveAuthorityTCode(formKey, sourceData, context);
    }
  }

  public void saveTCodeAuthorityObjectRelation(String formKey, List<SetupTCodeAuthorityRelation> sourceData, RichDocumentContext context)
      throws Throwable {
    if (authoritySetupContext != null) {
      authoritySetupContext.saveTCodeAuthorityObjectRelation(formKey, sourceData, context);
    }
  }

  /**
   * The context reloads the form's T-Code relations and then rebinds its authority fields, in that
   * order.
   */
  public void resetSetupForm(String formKey, RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      authoritySetupContext.resetSetupForm(formKey, context);
    }
  }

  protected Set<String> getLinkedTCodes(String formKey, String fieldKey, RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      return authoritySetupContext.getLinkedTCodes(formKey, fieldKey, context);
    }
    // The fallback is a new mutable set, unlike the immutable empty set from
    // getIgnoreSetupFormList.
    return new HashSet<String>();
  }

  protected Set<String> getLinkedAuthorityObjects(String formKey, String fieldKey, RichDocumentContext context) throws Throwable {
    if (authoritySetupContext != null) {
      return authoritySetupContext.getLinkedAuthorityObjects(formKey, fieldKey, context);
    }
    return new HashSet<String>();
  }

}
