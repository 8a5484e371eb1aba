/*
 * Keeps the in-memory authority setup state that the managers read. This state is an
 * insertion-ordered cache of setup forms keyed by form key, the set of form keys ignored as a
 * whole, and two maps relating authority fields and data elements. init clears it and rebuilds it
 * in a fixed order, with subclasses supplying each source through abstract hooks. It then scans
 * every meta form and builds setup forms from fields whose data element appears in the mapping.
 * Queries combine the ignore set with each cached form's own ignore and confirmation flags.
 */
package com.vellelia.erp.authority.setup.context;

import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityFormField;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.erp.authority.setup.type.ESetupFieldSource;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractAuthoritySetupContext implements IAuthoritySetupContext {

  /**
   * Filled by the subclass in loadAuthFieldDataElementMap; createSetupForm tests its values, so a
   * field qualifies only when its column's data element key is one of them.
   */
  private Map<String, String> authFieldDataElementMap = new HashMap<>();

  private Map<String, String> dataElementAuthFieldMap = new HashMap<>();

  // 配置为全字段忽略权限检查的表单
  protected HashSet<String> formIgnoreAuthority = new HashSet<>();

  // 表示全字段的符号
  public static final String ALL_FIELD = "*";

  // 默认每次保存独立提交的表单
  public static final Set<String> INIT_SINGLE_SAVE_FORMS = new HashSet<String>(Arrays.asList("TCode", "FormFieldIgnoreAuthority"));

  /**
   * LinkedHashMap keeps forms in first-insertion order; putting an existing key again replaces the
   * value but keeps its position.
   */
  protected Map<String, AuthoritySetupForm> mapAuthorityForms = new LinkedHashMap<String, AuthoritySetupForm>();

  @Override
  public void init(RichDocumentContext context) throws Throwable {
    // Emptied first so a repeated init does not keep stale forms or mappings; formIgnoreAuthority
    // is cleared inside reloadFormIgnoreAuthority below.
    this.mapAuthorityForms.clear();
    this.authFieldDataElementMap.clear();
    this.dataElementAuthFieldMap.clear();
    this.authOrgFieldKeys.clear();

    this.prepare(context);
    this.reloadFormIgnoreAuthority(context);
    // Must run before cacheAllMetaForms, because createSetupForm and collectLinkedItemKey read
    // these maps; with them empty, no field would be added to any setup form.
    this.loadAuthFieldDataElementMap(this.authFieldDataElementMap, this.dataElementAuthFieldMap, context);
    this.prepareAuthOrgFieldKeys(this.authOrgFieldKeys, context);
    this.cacheAllMetaForms(context);
    this.reloadAllFieldIgnoreAuthority(context); // 重新计算表格上需要过滤的字段
    this.loadAllFormTCodeRelation(context);
    this.bindAllAuthFields(context);
  }

  public void reloadFormIgnoreAuthority(RichDocumentContext context) throws Throwable {
    // Cleared and refilled in place rather than replaced, so the set already handed out by
    // getIgnoreAuthorityFormKeys shows the reload.
    this.formIgnoreAuthority.clear();
    this.prepareFormIgnoreAuthority(this.formIgnoreAuthority, context);
  }

  /**
   * 需要进行权限检查表单
   *
   * @param context
   */
  protected abstract void prepare(RichDocumentContext context) throws Throwable;

  /**
   * 载入权限握能
   *
   * @param context
   */
  protected abstract void loadAuthFieldDataElementMap(Map<String, String> authFieldDataElementMap2, Map<String, String> dataElementAuthFieldMap2, RichDocumentContext context)
      throws Throwable;

  @Override
  public Set<String> getIgnoreAuthorityFormKeys() {
    // Returns the live set, not a copy; changes from updateIgnoreAuthority and reloads are visible
    // to holders of this reference.
    return this.formIgnoreAuthority;
  }

  /**
   * fieldKeys is comma-separated, and each key, including the all-field marker, goes to the form's
   * setFieldIgnoreAuthority. For "*,A" with ignored true, the form key joins formIgnoreAuthority
   * and both keys are marked on the form. Nothing happens, even for "*", when the form is not
   * cached.
   */
  protected void updateIgnoreAuthority(String formKey, String menuId, String fieldKeys, boolean ignored) {
    AuthoritySetupForm item = this.mapAuthorityForms.get(formKey);
    if (item == null) {
      return;
    }
    for (String fieldKey : StringUtil.split(fieldKeys, ",")) {
      if (isAllField(fieldKey)) {
        if (ignored) {
          this.formIgnoreAuthority.add(formKey);
        }
        else {
          this.formIgnoreAuthority.remove(formKey);
        }
      }
      item.setFieldIgnoreAuthority(menuId, fieldKey, ignored);
    }
  }

  @Override
  public Collection<AuthoritySetupForm> getAuthoritySetupForms() {
    // Returns a live view of the cache's values in insertion order; the managers copy it into new
    // lists.
    return this.mapAuthorityForms.values();
  }

  @Override
  public AuthoritySetupForm getAuthoritySetupForm(String formKey) {
    return this.mapAuthorityForms.get(formKey);
  }

  /**
   * 根据指定表单标识，对表单初始化数据进行重置至原始状态
   *
   * @param formKey
   * @param context
   * @throws Throwable
   */
  public void resetSetupForm(String formKey, RichDocumentContext context) throws Throwable {
    // Relations are reloaded before fields are rebound, the same order init uses with
    // loadAllFormTCodeRelation and bindAllAuthFields.
    AuthoritySetupForm oneForm = this.getAuthoritySetupForm(formKey);

    // 清理并重新加载指定表单的T-Code信息
    this.reloadOneFormTCodeRelation(oneForm, context);
    // 查找表单中需要设置权限的字段清单写入字段
    this.rebindAuthFields4OneForm(oneForm, context);
  }

  public static boolean isAllField(String fieldKey) {
    // Case-insensitive match on "*"; a null key gives false.
    return ALL_FIELD.equalsIgnoreCase(fieldKey);
  }

  private void cacheAllMetaForms(RichDocumentContext context) throws Throwable {
    IMetaFactory factory = context.getMetaFactory();
    // Forms from the webconfig project, or whose setup form has no setup fields, are not cached.
    for (int i = 0; i < factory.getMetaFormList().size(); i++) {
      MetaFormProfile form = factory.getMetaFormList().get(i);
      this.cacheSetupForm(form.getForm(), factory);
    }
  }

  @Override
  public boolean isIgnoreFormAuthority(String formKey) {
    // A form counts as ignored either when listed in formIgnoreAuthority or when its cached form
    // reports every field ignored; for uncached forms only the set is consulted.
    if (this.formIgnoreAuthority.contains(formKey) || this.isAllFieldIgnoreAuthority(formKey)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isNeedTodoAuthoritySetup(String formKey) {
    // Ignored forms and forms not in the cache never need setup; otherwise the answer is whether
    // some field is still unconfirmed.
    if (this.isIgnoreFormAuthority(formKey)) {
      return false;
    }
    if (this.isAllFieldIgnoreAuthority(formKey)) {
      return false;
    }
    AuthoritySetupForm setupForm = this.mapAuthorityForms.get(formKey);
    if (setupForm == null) {
      return false;
    }
    return !setupForm.isAllFieldConfirmed();
  }

  /**
   * 判断是否是所有字段都不需要进行权限检查的表单
   *
   * @param formKey
   * @return
   */
  public boolean isAllFieldIgnoreAuthority(String formKey) {
    AuthoritySetupForm setupForm = this.mapAuthorityForms.get(formKey);
    if (setupForm == null) {
      return false;
    }
    return setupForm.isAllFieldIgnoreAuthority();
  }

  /**
   * 判断表单中指定字段是否需要进行权限检查
   *
   * @param formKey  表单Key
   * @param fieldKey 字段Key
   *
   * @return boolean true：不需要进行权限检查 false：需要
   */
  public boolean isIgnoreFormFieldAuthority(String formKey, String fieldKey) {
    // Form-level ignore wins over field flags; an uncached form returns false, so its fields are
    // treated as needing checks.
    if (this.isIgnoreFormAuthority(formKey)) {
      return true;
    }
    AuthoritySetupForm setupForm = this.mapAuthorityForms.get(formKey);
    if (setupForm == null) {
      return false;
    }
    return setupForm.isFieldIgnoreAuthority(fieldKey);
  }

  protected boolean isSingleSave(String formKey) {
    return INIT_SINGLE_SAVE_FORMS.contains(formKey);
  }

  /**
   * 获取保存的目标项目名
   *
   * @param formKey
   * @return
   */
  protected String getSaveProjectKey(String formKey, String metaFormKey, IMetaFactory factory) throws Throwable {
    // The project key is read on every call, but only formKeys in INIT_SINGLE_SAVE_FORMS use it.
    // For formKey "TCode" the result is that meta form's project key; for any other formKey it is
    // "authorityConfig".
    String saveProjectKey = factory.getMetaForm(metaFormKey).getProjectKey();
    if (!this.isSingleSave(formKey)) {
      // 统一的目标项目
      return "authorityConfig";
    }
    return saveProjectKey;
  }

  protected String getDataElementKey(String dataElementKey) {
    // Looks the argument up as a key of authFieldDataElementMap and returns null when it is
    // absent.
    return this.authFieldDataElementMap.get(dataElementKey);
  }

  protected abstract void loadAllFormTCodeRelation(RichDocumentContext context) throws Throwable;

  protected abstract void reloadOneFormTCodeRelation(AuthoritySetupForm oneForm, RichDocumentContext context) throws Throwable;

  protected abstract void bindAllAuthFields(RichDocumentContext context) throws Throwable;

  protected abstract void prepareFormIgnoreAuthority(HashSet<String> formIgnoreAuthority2, RichDocumentContext context) throws Throwable;

  /**
   * 重新计算表格上哪些字段需要进行权限检查
   *
   * @param context
   * @throws Throwable
   */
  protected abstract void reloadAllFieldIgnoreAuthority(RichDocumentContext context) throws Throwable;

  /**
   * 重新计算表格中指定字段是否需要进行权限检查
   *
   * @param formKey  表单Key
   * @param context  语境
   *
   * @throws Throwable
   */
  public abstract void reloadFieldIgnoreAuthority(String formKey, RichDocumentContext context) throws Throwable;

  /**
   * Get-or-create: unlike cacheSetupForm, it caches the form even without setup fields and never
   * replaces an entry, so the first caption and project key given for a key are kept.
   */
  protected AuthoritySetupForm ensureAndCacheSetupForm(String metaFormkey, String formCaption, String projectKey) {
    AuthoritySetupForm item = this.mapAuthorityForms.get(metaFormkey);
    if (item == null) {
      item = new AuthoritySetupForm(metaFormkey, formCaption, projectKey);
      this.mapAuthorityForms.put(metaFormkey, item);
    }
    return item;
  }

  public String getAuthorityFieldByDataElement(String dataElementKey) {
    return this.dataElementAuthFieldMap.get(dataElementKey);
  }

  public AuthoritySetupForm loadAndCacheOneSetupForm(String metaFormKey, IMetaFactory factory) throws Throwable {
    // Returns null for unknown meta forms and for forms of the webconfig project; a form without
    // setup fields is returned but not cached.
    if (factory.hasMetaForm(metaFormKey)) {
      return this.cacheSetupForm(factory.getMetaForm(metaFormKey), factory);
    }
    return null;
  }

  private AuthoritySetupForm cacheSetupForm(MetaForm form, IMetaFactory factory) throws Throwable {
    if ("webconfig".equalsIgnoreCase(form.getProjectKey())) {
      // 排除 web 支持相关的 Meta 表单
      return null;
    }
    AuthoritySetupForm item = this.createSetupForm(form, factory);
    // existSetupField decides caching; the built item is returned either way so callers can
    // inspect it.
    if (item != null && item.existSetupField()) {
      this.mapAuthorityForms.put(item.getKey(), item);
    }
    return item;
  }

  /**
   * Data element keys whose fields pull in related item keys; filled by prepareAuthOrgFieldKeys
   * and read by collectLinkedItemKey.
   */
  private HashSet<String> authOrgFieldKeys = new HashSet<>();

  private AuthoritySetupForm createSetupForm(MetaForm form, IMetaFactory factory) throws Throwable {
    AuthoritySetupForm item = new AuthoritySetupForm(form.getKey(), form.getCaption(), form.getProjectKey());
    IDLookup lookup = IDLookup.getIDLookup(form);

    // Item keys collected in the first pass; a set, so an item key reached from several fields is
    // processed once below.
    HashSet<String> itemKeys = new HashSet<>();

    // #region 找出检查字段和关联的组织单元
    Collection<String> fieldKeys = lookup.getFieldKeys();
    for (String fieldKey : fieldKeys) {
      MetaColumn column = lookup.getMetaColumnByFieldKey(fieldKey);
      if (column != null) {
        String dataElementKey = column.getDataElementKey();
        // Tests the map's values, not its keys: the field qualifies when its data element appears
        // as any mapped value.
        if (this.authFieldDataElementMap.containsValue(dataElementKey)) {
          // 1、权限检查字段
          String fieldCaption = lookup.getFieldCaption(fieldKey);
          item.addSetupFormField(new SetupAuthorityFormField(fieldKey, fieldCaption, dataElementKey, ESetupFieldSource.AuthorityField));

          String linkItemKey = lookup.getItemKeyByFieldKey(fieldKey);
          this.collectLinkedItemKey(linkItemKey, dataElementKey, itemKeys);
        }
      }
    }
    // #endregion

    // #region 处理关联的组织单元信息
    for (String linkItemKey : itemKeys) {
      // Example: authority field F with data element D in authOrgFieldKeys and item key K brings
      // in every field listed under K here. A field G among them whose data element is not a
      // mapped value is added as LinkOrgItemKey, and mapped ones are skipped.
      List<String> items = lookup.getItemKey2AllDicFieldKey().get(linkItemKey);
      if (items != null) {
        for (String fieldKey : items) {
          MetaColumn column = lookup.getMetaColumnByFieldKey(fieldKey);
          if (column != null) {
            String dataElementKey = column.getDataElementKey();
            if (!this.authFieldDataElementMap.containsValue(dataElementKey)) {
              // 2、关联的组织单元信息
              String fieldCaption = lookup.getFieldCaption(fieldKey);
              item.addSetupFormField(new SetupAuthorityFormField(fieldKey, fieldCaption, dataElementKey, ESetupFieldSource.LinkOrgItemKey));
            }
          }
        }
      }
    }
    // #endregion

    return item;
  }

  /**
   * 收集表单中指定字段必须的组织单元信息
   *
   * @param linkItemKey
   * @param dataElementKey
   * @param linkedItemKey
   */
  private void collectLinkedItemKey(String linkItemKey, String dataElementKey, HashSet<String> linkedItemKey) {
    // Blank or null item keys are ignored, so a field without one never brings in related fields.
    if (StringUtil.isBlankOrNull(linkItemKey)) {
      return;
    }
    if (this.authOrgFieldKeys.contains(dataElementKey)) {
      linkedItemKey.add(linkItemKey);
    }
  }

  /**
   * 准备数据
   *
   * @param context
   * @throws Throwable
   */
  protected abstract void prepareAuthOrgFieldKeys(Set<String> authOrgFieldKeys, RichDocumentContext context) throws Throwable;

  public abstract void saveAuthorityObject(String formKey, Map<String, SetupAuthorityObject> mapData, RichDocumentContext context) throws Throwable;

  public abstract void saveAuthorityTCode(String formKey, List<SetupTCode> sourceData, RichDocumentContext context) throws Throwable;

  public abstract void saveTCodeAuthorityObjectRelation(String formKey, List<SetupTCodeAuthorityRelation> sourceData, RichDocumentContext context) throws Throwable;

  /**
   * 为指定表单中的权限控制字段写入权限信息（表单字段对应权限对象）
   *
   * @param oneForm
   * @param context
   * @throws Throwable
   */
  protected abstract void rebindAuthFields4OneForm(AuthoritySetupForm oneForm, RichDocumentContext context) throws Throwable;

  public abstract Set<String> getLinkedTCodes(String formKey, String fieldKey, RichDocumentContext context) throws Throwable;

  public abstract Set<String> getLinkedAuthorityObjects(String formKey, String fieldKey, RichDocumentContext context) throws Throwable;
}
