/*
 * Builds, for each form in the metadata, a description of its authority setup and caches it by
 * form key; it also answers whether a form, transaction code or field is exempt from authority
 * checks. init clears the shared maps and then runs its loaders in a fixed order. Each later step
 * reads what an earlier one filled: scanning forms needs the authority data element map and the
 * organization keys, and parent linking needs both the extension relation and the cached forms.
 * Subclasses supply persistence and lookups through the abstract hooks. The query methods read
 * only mapAuthorityForms and formIgnoreAuthority, so they give meaningful answers only after init
 * has run.
 */
package com.vellelia.erp.authority.setup.executor;

import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.erp.authority.setup.base.IgnoreAuthorityFormInfo;
import com.vellelia.erp.authority.setup.context.IAuthoritySetupContext;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityFormField;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupOptTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.erp.authority.setup.type.ESetupFieldSource;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds shared mutable maps and sets with no synchronization, filled by init and changed in place
 * by the update methods.
 */
public abstract class AbstractAuthoritySetupExecutor implements IAuthoritySetupExecutor {

    /**
     * Insertion order is kept, so getAuthoritySetupForms returns forms in metadata scan order.
     * loadSetupForm adds only forms that have at least one setup field, while
     * ensureAndCacheSetupForm may add forms with none.
     */
    protected Map<String, AuthoritySetupForm> mapAuthorityForms = new LinkedHashMap<String, AuthoritySetupForm>();

    /**
     * 全字段关键字
     */
    public static final String ALL_FIELD = "*";

    /**
     * 单表保存的表单
     */
    public static final Set<String> INIT_SINGLE_SAVE_FORMS = new HashSet<>(Arrays.asList(
            "TCode",
            "FormFieldIgnoreAuthority"
            ));

    /**
     * 扩展条件表单前缀
     */
    public static final String PREFIX_COND = "Cond_";

    /**
     * 需要设置授权功能的数据元素和字段的映射
     */
    private Map<String, String> fieldDataElementMap = new HashMap<String, String>();
    /**
     * 反转:需要设置授权功能的数据元素和字段的映射
     */
    private Map<String, String> dataElementAuthorityFieldMap = new HashMap<String, String>();

    /**
     * 表单字段忽略授权
     */
    protected HashSet<IgnoreAuthorityFormInfo> formIgnoreAuthority = new HashSet<IgnoreAuthorityFormInfo>();

    /**
     * 组织单元相关的数据元素Key
     */
    private HashSet<String> authOrgFieldKeys = new HashSet<String>();

    /**
     * 表单扩展权限关系, key为扩展表单,值为继承表单
     */
    protected Map<String, String> mapFormAuthorityExtendRelation = new LinkedHashMap<String, String>();

    /**
     * The order of the steps matters because later steps read state that earlier ones fill. The
     * relation, ignore set, data element maps and organization keys must all exist before forms
     * are scanned, and parents are bound last.
     */
    @Override
    public void init(IAuthoritySetupContext context) throws Throwable {
        // Clears these caches so that a repeated init rebuilds them from scratch;
        // formIgnoreAuthority and the extension map are cleared inside their own reload steps
        // instead.
        mapAuthorityForms.clear();
        fieldDataElementMap.clear();
        dataElementAuthorityFieldMap.clear();
        authOrgFieldKeys.clear();

        // Subclass hook that runs before any loader, with the caches already empty.
        this.prepare(context);

        // 初始化表单扩展关系
        this.initFormAuthorityExtendRelation(mapFormAuthorityExtendRelation, context);

        // 加载表单忽略授权
        this.reloadFormIgnoreAuthority(context);

        // 反转授权对象关联数据元素
        this.loadAuthFieldDataElementMap(this.fieldDataElementMap, this.dataElementAuthorityFieldMap, context);

        // 需要设置授权功能的组织和字段
        this.prepareAuthOrgFieldKeys(this.authOrgFieldKeys, context);

        // Must follow loadAuthFieldDataElementMap and prepareAuthOrgFieldKeys, because
        // buildSetupForm keeps only fields whose data element is a value of fieldDataElementMap
        // and collects linked organization items by authOrgFieldKeys; run earlier, it would cache
        // no form at all.
        this.loadAllSetupForms(context);

        // 表单字段忽略授权
        this.reloadAllFieldIgnoreAuthority(context);
        // 加载表单与事务码关联关系
        this.loadAllFormTCodeRelation(context);
        // 重新绑定授权字段
        this.bindAllAuthFields(context);
        // Runs last because it links only pairs whose forms are both already cached.
        this.bindFormParents(this.mapFormAuthorityExtendRelation);
    }

    /**
     * Either derives the relation from metadata and persists it, or loads the persisted relation,
     * as the subclass decides. Deriving it maps each form whose key starts with "Cond_" to the key
     * after that prefix, provided a form with that key exists.
     */
    public void initFormAuthorityExtendRelation(Map<String, String> mapFormAuthorityExtendRelation, IAuthoritySetupContext context) throws Throwable {
        // Clears the map passed in; when called from init this is the shared field itself.
        mapFormAuthorityExtendRelation.clear();

        // 初始化表单扩展关系
        if (this.isNeedInitFormAuthorityExtendRelation(context)) {

            final IMetaFactory metaFactory = context.getMetaFactory();
            String key = null;
            String parentFormKey = null;
            for (Iterator<MetaFormProfile> it = metaFactory.getMetaFormList().iterator(); it.hasNext();) {
                MetaFormProfile metaFormProfile = it.next();
                key = metaFormProfile.getKey();
                if (key.startsWith(AbstractAuthoritySetupExecutor.PREFIX_COND)) {
                    // Takes the text after the five-character prefix as the candidate parent form
                    // key.
                    parentFormKey = StringUtil.mid(key, AbstractAuthoritySetupExecutor.PREFIX_COND.length());

                    // A prefixed form with no matching parent form is left out, so every derived
                    // pair names two existing forms.
                    if (metaFactory.hasMetaForm(parentFormKey)) {
                        mapFormAuthorityExtendRelation.put(key, parentFormKey);
                    }
                }
            }

            // 保存表单扩展关系
            this.saveInitFormAuthorityExtendRelation(mapFormAuthorityExtendRelation, context);
        } else {
            // 加载表单扩展关系
            this.loadInitFormAuthorityExtendRelation(mapFormAuthorityExtendRelation, context);
        }
    }

    /**
     * Always loads the persisted relation and never rescans metadata; parent links on the cached
     * forms are not rebound here.
     */
    public void reloadFormAuthorityExtendRelation(IAuthoritySetupContext context)
            throws Throwable {
        this.mapFormAuthorityExtendRelation.clear();
        this.loadInitFormAuthorityExtendRelation(mapFormAuthorityExtendRelation, context);
    }

    /**
     * Loads lazily when empty, so an empty persisted relation triggers a load on every call. The
     * live field is returned, so changes made by the caller alter the cache.
     */
    public Map<String, String> getFormAuthorityExtendRelation(IAuthoritySetupContext context) throws Throwable {
        if (this.mapFormAuthorityExtendRelation.isEmpty()) {
            // 初始化表单扩展权限关系
            loadInitFormAuthorityExtendRelation(mapFormAuthorityExtendRelation, context);
        }
        return mapFormAuthorityExtendRelation;
    }

    /**
     * Replaces the whole ignore set through the subclass hook rather than merging into it.
     */
    public void reloadFormIgnoreAuthority(IAuthoritySetupContext context) throws Throwable {

        this.formIgnoreAuthority.clear();
        this.prepareFormIgnoreAuthority(this.formIgnoreAuthority, context);
    }

    /**
     * Keeps only entries whose tCode matches the all-codes pattern of AuthorityGlobalUtil. The set
     * is new, but its elements are the cached objects.
     */
    @Override
    public Set<IgnoreAuthorityFormInfo> getIgnoreAuthorityFormKeys() {
        HashSet<IgnoreAuthorityFormInfo> ignoreFormKeys = new HashSet<IgnoreAuthorityFormInfo>();

        for (IgnoreAuthorityFormInfo formInfo : formIgnoreAuthority) {
            if (AuthorityGlobalUtil.isPatternAll(formInfo.getTCode())) {
                ignoreFormKeys.add(formInfo);
            }
        }
        return ignoreFormKeys;
    }

    @Override
    public Collection<AuthoritySetupForm> getAuthoritySetupForms() {
        // A live view of the cache, so forms added later, for example by loadAndCacheOneSetupForm,
        // appear in it.
        return this.mapAuthorityForms.values();
    }

    @Override
    public AuthoritySetupForm getAuthoritySetupForm(String formKey) {
        // Returns null for forms that were never loaded or that have no setup fields.
        return this.mapAuthorityForms.get(formKey);
    }

    /**
     * Refreshes one cached form in the same order init uses: tCode relations first, then auth
     * fields. If the form is not cached, null is passed to both hooks.
     */
    public void resetSetupForm(String formKey, IAuthoritySetupContext context) throws Throwable {
        AuthoritySetupForm map4FormKey = this.getAuthoritySetupForm(formKey);

        // 重新加载一个表单的事务码以及权限关联字段
        this.reloadOneFormTCodeRelation(map4FormKey, context);
        this.rebindAuthFields4OneForm(map4FormKey, context);
    }

    public static boolean isAllField(String fieldKey) {
        // Case-insensitive match against "*"; a null key yields false.
        return ALL_FIELD.equalsIgnoreCase(fieldKey);
    }

    /**
     * 加载所有设置权限相关数据元素对应的表单关系
     * 
     * @param context
     * @throws Throwable
     */
    private void loadAllSetupForms(IAuthoritySetupContext context) throws Throwable {
        final IMetaFactory metaFactory = context.getMetaFactory();
        for (Iterator<MetaFormProfile> it = metaFactory.getMetaFormList().iterator(); it.hasNext();) {
            MetaFormProfile metaFormProfile = it.next();
            // Loads every form in full; loadSetupForm decides which of them enter the cache.
            this.loadSetupForm(metaFactory.getMetaForm(metaFormProfile.getKey()), metaFactory);
        }
    }

    @Override
    public boolean isIgnoreFormAuthority(String formKey) {
        // The form-level check is the (formKey, "*") pair.
        return this.isIgnoreFormAuthority(formKey, AbstractAuthoritySetupExecutor.ALL_FIELD);
    }

    @Override
    public boolean isIgnoreFormAuthority(String formKey, String tCode) {

        // A fresh IgnoreAuthorityFormInfo is used as the lookup key, so the set's equals and
        // hashCode decide matches. Failing that, the cached form is asked whether all its fields
        // are ignored for this tCode.
        if (this.formIgnoreAuthority.contains(IgnoreAuthorityFormInfo.newInstance(formKey, tCode))
                || this.isAllFieldIgnoreAuthority(formKey, tCode)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the pair is ignored or the form is not cached; otherwise it returns true
     * until every field is confirmed for the tCode.
     */
    @Override
    public boolean isNeedTodoAuthoritySetup(String formKey, String tCode) {
        if (this.isIgnoreFormAuthority(formKey, tCode)) {
            return false;
        }
        if (this.isAllFieldIgnoreAuthority(formKey, tCode)) {
            return false;
        }
        AuthoritySetupForm map4TCodeConfirmed = this.mapAuthorityForms.get(formKey);
        if (null == map4TCodeConfirmed) {
            return false;
        }
        return !map4TCodeConfirmed.isAllFieldConfirmedInTCode(tCode);
    }

    /**
     * Forms outside the cache count as not ignored.
     */
    public boolean isAllFieldIgnoreAuthority(String formKey, String tCode) {
        AuthoritySetupForm map4Form = this.mapAuthorityForms.get(formKey);
        if (null == map4Form) {
            return false;
        }
        return map4Form.isAllFieldIgnoreAuthority(tCode);
    }

    /**
     * An ignore at form level wins over the field setting; an uncached form yields false.
     */
    public boolean isIgnoreFormFieldAuthority(String formKey, String tCode, String fieldKey) {
        if (this.isIgnoreFormAuthority(formKey, tCode)) {
            return true;
        }
        AuthoritySetupForm map4Form = this.mapAuthorityForms.get(formKey);
        if (null == map4Form) {
            return false;
        }
        return map4Form.isFieldIgnoreAuthority(fieldKey, tCode);
    }

    protected boolean isSingleSave(String formKey) {
        return INIT_SINGLE_SAVE_FORMS.contains(formKey);
    }

    /**
     * Forms outside INIT_SINGLE_SAVE_FORMS save to the fixed "authorityConfig" project. For
     * "TCode" and "FormFieldIgnoreAuthority", the project of the form named by metaFormKey is used
     * instead.
     */
    protected String getSaveProjectKey(String formKey, String metaFormKey, IMetaFactory metaFactory) throws Throwable {
        final MetaForm metaForm = metaFactory.getMetaForm(metaFormKey);
        if (!this.isSingleSave(formKey)) {
            return "authorityConfig";
        }
        return metaForm.getProjectKey();
    }

    protected String getDataElementKey(String authorityField) {
        // fieldDataElementMap is keyed by authority field, and its values are data element keys.
        return this.fieldDataElementMap.get(authorityField);
    }

    /**
     * @param fieldKeys 多字段英文逗号间隔
     * @param ignore
     */
    protected void updateIgnoreAuthority(String formKey, String fieldSource, String tCode, String fieldKeys,
            boolean ignore) {

        // An unknown form key is ignored without error.
        AuthoritySetupForm af = this.mapAuthorityForms.get(formKey);
        if (null == af) {
            return;
        }

        // For example, "*,Amount" with tCode T1 and ignore true first adds (form, T1) to
        // formIgnoreAuthority and marks "*" on the form, then marks Amount on the form.
        String[] multiFieldKeys = StringUtil.split(fieldKeys, ",");

        for (String singleFieldKey : multiFieldKeys) {
            boolean allField = isAllField(singleFieldKey);
            // "*" also toggles the form-level entry, so isIgnoreFormAuthority sees the change at
            // once; the key is still passed on for the field-level record.
            if (allField) {
                if (ignore) {
                    this.formIgnoreAuthority.add(IgnoreAuthorityFormInfo.newInstance(formKey, tCode));
                }
                else {
                    this.formIgnoreAuthority.remove(IgnoreAuthorityFormInfo.newInstance(formKey, tCode));
                }
            }
            af.setFieldIgnoreAuthority(fieldSource, tCode, singleFieldKey, ignore);
        }
    }

    /**
     * Get-or-create: unlike loadSetupForm, this caches the form even when it has no setup fields,
     * and it keeps any existing entry.
     */
    protected AuthoritySetupForm ensureAndCacheSetupForm(String formKey, String formCaption, String metaProjectKey) {

        AuthoritySetupForm ansAuthoritySetupForm = this.mapAuthorityForms.get(formKey);
        if (null == ansAuthoritySetupForm) {
            ansAuthoritySetupForm = new AuthoritySetupForm(formKey, formCaption, metaProjectKey);
            this.mapAuthorityForms.put(formKey, ansAuthoritySetupForm);
        }
        return ansAuthoritySetupForm;
    }

    public String getAuthorityFieldByDataElement(String dataElementKey) {
        // Reverse of getDataElementKey: keyed by data element, with the authority field as the
        // value.
        return this.dataElementAuthorityFieldMap.get(dataElementKey);
    }

    /**
     * Returns null for an unknown form or a "webconfig" form. It may also return a built form that
     * was not cached because it has no setup fields.
     */
    public AuthoritySetupForm loadAndCacheOneSetupForm(String formKey, IMetaFactory metaFactory) throws Throwable {
        if (!metaFactory.hasMetaForm(formKey)) {
            return null;
        }
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        return this.loadSetupForm(metaForm, metaFactory);
    }

    public void addBindFormTCode(String formKey, String tCode, Long transCodePackageID,
            IAuthoritySetupContext context) throws Throwable {
        // The package is resolved by ID from the "TransactionCodePackage" dictionary so that its
        // Code can be stored with the tCode.
        final Item transactionCodePackage = context.getContext().getDicItem(
                "TransactionCodePackage", transCodePackageID);
        if (null == transactionCodePackage) {
            // A missing package aborts the call with its ID in the message, before anything is
            // saved.
            throw new Throwable("事务码包不存在,ID:" + transCodePackageID);
        }
        String packCode = TypeConvertor.toString(transactionCodePackage.getValue("Code"));

        SetupTCode transactionCode = new SetupTCode(tCode, packCode);
        ArrayList<SetupTCode> setupTCodes = new ArrayList<SetupTCode>();
        setupTCodes.add(transactionCode);

        // Saves a one-element list holding the new tCode and its package code through the
        // subclass.
        this.saveAuthorityTCode(formKey, setupTCodes, context);
    }

    public void checkAllAuthorityExtend(List<Object> errorMessages, IAuthoritySetupContext context) {

        String parentFormKey = null;
        // Each relation is checked on its own and failures are collected as messages, so one bad
        // pair does not stop the others.
        for (Map.Entry<String, String> entry : this.mapFormAuthorityExtendRelation.entrySet()) {
            try {
                parentFormKey = entry.getValue();
                this.checkFormAuthorityExtend(entry.getKey(), parentFormKey, context.getMetaFactory());
            }
            catch (Throwable e) {
                // The message string is added as is and may be null.
                errorMessages.add(e.getMessage());
            }
        }
    }

    /**
     * Checks run in this order: a matching Cond_ pair passes at once; then the parent must exist
     * and be cached, and the sub form must exist and be cached; finally the two must share at
     * least one data element in auth. For example, sub {A,B} and parent {B,C} pass through B,
     * while {A} and {C} throw.
     */
    protected void checkFormAuthorityExtend(String subFormKey, String parentFormKey, IMetaFactory metaFactory) throws Throwable {
        // Condition forms pass without any data element check.
        if (AbstractAuthoritySetupExecutor.isConditionFormPair(subFormKey, parentFormKey, metaFactory)) {
            return;
        }
        if (!metaFactory.hasMetaForm(parentFormKey)) {
            throw new Throwable("未知父权限表单: " + parentFormKey);
        }
        AuthoritySetupForm parentSetupForm = this.getAuthoritySetupForm(parentFormKey);
        if (null == parentSetupForm) {
            final MetaForm parentMetaForm = metaFactory.getMetaForm(parentFormKey);
            throw new Throwable("被继承的表单无权限相关数据元素,Project:" + parentMetaForm.getProjectKey() + ", ParentFormKey:" + parentFormKey);
        }
        AuthoritySetupForm subSetupForm = this.getAuthoritySetupForm(subFormKey);
        if (!metaFactory.hasMetaForm(subFormKey)) {
            throw new Throwable("未知子权限表单: " + subFormKey);
        }
        if (null == subSetupForm) {
            final MetaForm subMetaForm = metaFactory.getMetaForm(subFormKey);
            throw new Throwable("表单无权限相关数据元素,Project:" + subMetaForm.getProjectKey() + ", SubFormKey:" + subFormKey);
        }
        Set<String> subDataElementKeysInAuth = subSetupForm.getElementKeysInAuth();
        Set<String> parentDataElementKeysInAuth = parentSetupForm.getElementKeysInAuth();
        // Returns on the first shared element; the order of the sets does not affect the outcome.
        for (String subDataElementKey : subDataElementKeysInAuth) {
            if (parentDataElementKeysInAuth.contains(subDataElementKey)) {
                return;
            }
        }
        // Reached only when the sets share nothing, including when the sub form's set is empty.
        throw new Throwable("未找到可继承的数据元素,Project:" + subSetupForm.getProjectKey() + ", SubFormKey:" + subFormKey + ", ParentFormKey:" + parentFormKey);
    }

    /**
     * 加载授权相关数据
     * 
     * @param metaForm
     */
    private AuthoritySetupForm loadSetupForm(MetaForm metaForm, IMetaFactory metaFactory) throws Throwable {
        // Forms of project "webconfig", in any case, are skipped and return null.
        if ("webconfig".equalsIgnoreCase(metaForm.getProjectKey())) {
            return null;
        }
        AuthoritySetupForm authoritySetupForm = this.buildSetupForm(metaForm, metaFactory);
        // A freshly built object replaces any cached one, so state set on the old object, such as
        // its parent link, is not carried over.
        if (null != authoritySetupForm && authoritySetupForm.existSetupField()) {
            this.mapAuthorityForms.put(authoritySetupForm.getKey(), authoritySetupForm);
        }
        return authoritySetupForm;
    }

    /**
     * Makes two passes. The first adds each field whose data element is an authority one as an
     * AuthorityField and collects its dictionary item key if that data element is organization
     * related. The second adds every other field bound to a collected item as a LinkOrgItemKey
     * field.
     */
    private AuthoritySetupForm buildSetupForm(MetaForm metaForm, IMetaFactory metaFactory) throws Throwable {
        AuthoritySetupForm authoritySetupForm = new AuthoritySetupForm(metaForm.getKey(), metaForm.getCaption(), metaForm.getProjectKey());

        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        String formFieldKey = null;
        String formFieldCaption = null;
        MetaColumn metaColumn = null;
        String dataElementKey = null;
        String dicItemKey = null;

        /**
         * 关联的DicItemKey集合
         */
        HashSet<String> linkedDicItemKeys = new HashSet<String>();

        for (Iterator<String> it = idLookup.getFieldKeys().iterator(); it.hasNext();) {
            formFieldKey = it.next();
            metaColumn = idLookup.getMetaColumnByFieldKey(formFieldKey);
            // Fields with no metadata column have no data element and are skipped.
            if (null == metaColumn) {
                continue;
            }

            // 关键字段
            dataElementKey = metaColumn.getDataElementKey();
            // containsValue scans the whole map for each field.
            if (!this.fieldDataElementMap.containsValue(dataElementKey)) {
                continue;
            }

            formFieldCaption = idLookup.getFieldCaption(formFieldKey);

            authoritySetupForm.addSetupFormField(new SetupAuthorityFormField(formFieldKey, formFieldCaption, dataElementKey, ESetupFieldSource.AuthorityField));

            dicItemKey = idLookup.getItemKeyByFieldKey(formFieldKey);

            // Only data elements listed in authOrgFieldKeys contribute their item key.
            this.collectLinkedItemKeys(dicItemKey, dataElementKey, linkedDicItemKeys);
        }

        // 关联组织字段
        List<String> formFieldKeys = null;
        for (String itemKey : linkedDicItemKeys) {

            // Item keys with no field list are skipped below.
            formFieldKeys = idLookup.getItemKey2AllDicFieldKey().get(itemKey);

            if (null == formFieldKeys) {
                continue;
            }

            for (String singleFieldKey : formFieldKeys) {
                metaColumn = idLookup.getMetaColumnByFieldKey(singleFieldKey);
                if (null == metaColumn) {
                    continue;
                }

                // 关键字段
                dataElementKey = metaColumn.getDataElementKey();
                // Authority data elements were already added in the first pass, so skipping them
                // here avoids adding the same field twice.
                if (this.fieldDataElementMap.containsValue(dataElementKey)) {

                    // 属于权限或关联字段,则略过
                    continue;
                }

                formFieldCaption = idLookup.getFieldCaption(singleFieldKey);

                authoritySetupForm.addSetupFormField(new SetupAuthorityFormField(singleFieldKey, formFieldCaption, dataElementKey, ESetupFieldSource.LinkOrgItemKey));
            }
        }

        return authoritySetupForm;
    }

    /**
     * 取表单内的关联组织字段集合
     * 
     * @param itemKey
     * @param dataElementKey
     * @param linkedItemKeys
     */
    private void collectLinkedItemKeys(String itemKey, String dataElementKey, HashSet<String> linkedItemKeys) {

        // Fields without a dictionary item key cannot link organization fields.
        if (StringUtil.isBlankOrNull(itemKey)) {
            return;
        }

        // Matched on the data element key, not on the field key.
        if (this.authOrgFieldKeys.contains(dataElementKey)) {
            linkedItemKeys.add(itemKey);
        }
    }

    /**
     * Only pairs where both forms are cached are linked; the rest are left without a parent and no
     * error is raised.
     */
    private void bindFormParents(Map<String, String> mapFormAuthorityExtendRelation) {

        AuthoritySetupForm formTmp = null;
        AuthoritySetupForm parentTmp = null;
        for (Map.Entry<String, String> entry : mapFormAuthorityExtendRelation.entrySet()) {
            formTmp = this.getAuthoritySetupForm(entry.getKey());
            parentTmp = this.getAuthoritySetupForm(entry.getValue());
            if (null != formTmp && null != parentTmp) {
                formTmp.setParent(parentTmp);
            }
        }
    }

    /**
     * True only when both forms exist and the sub key equals "Cond_" plus the parent key, ignoring
     * case; "cond_Order" paired with "Order" passes.
     */
    private static boolean isConditionFormPair(String subFormKey, String parentFormKey, IMetaFactory metaFactory) throws Throwable {
        if (metaFactory.hasMetaForm(subFormKey) && metaFactory.hasMetaForm(parentFormKey)) {
            if (subFormKey.equalsIgnoreCase(AbstractAuthoritySetupExecutor.PREFIX_COND + parentFormKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first hook in init; it runs after the caches are cleared.
     */
    protected abstract void prepare(IAuthoritySetupContext context) throws Throwable;

    /**
     * 加载需要设置授权功能的数据元素和字段的映射集合
     * 
     * @param fieldDataElementMap
     * @param dataElementAuthField
     */
    protected abstract void loadAuthFieldDataElementMap(Map<String, String> fieldDataElementMap, Map<String, String> dataElementAuthField,
            IAuthoritySetupContext context) throws Throwable;

    /**
     * 加载所有窗体与事务码关系
     * 
     * @param context
     */
    abstract protected void loadAllFormTCodeRelation(IAuthoritySetupContext context) throws Throwable;

    /**
     * 重新加载一个表单对应的事务码范围,同步表单与事务码关系
     * 
     * @param setupForm
     * @throws Throwable
     */
    abstract protected void reloadOneFormTCodeRelation(AuthoritySetupForm setupForm, IAuthoritySetupContext context) throws Throwable;

    /**
     * 绑定所有授权字段
     * 
     * @param context
     * @throws Throwable
     */
    abstract protected void bindAllAuthFields(IAuthoritySetupContext context) throws Throwable;

    /**
     * Fills the set after reloadFormIgnoreAuthority has cleared it.
     */
    protected abstract void prepareFormIgnoreAuthority(HashSet<IgnoreAuthorityFormInfo> formIgnoreAuthority, IAuthoritySetupContext context) throws Throwable;

    /**
     * 重新加载所有字段忽略授权
     * 
     * @param context
     */
    abstract protected void reloadAllFieldIgnoreAuthority(IAuthoritySetupContext context) throws Throwable;

    abstract public void reloadFieldIgnoreAuthority(String formKey, IAuthoritySetupContext context) throws Throwable;

    /**
     * Fills the organization-related data element keys that collectLinkedItemKeys checks against.
     */
    protected abstract void prepareAuthOrgFieldKeys(Set<String> fieldKeysForAuthOrg, IAuthoritySetupContext context) throws Throwable;

    abstract public void saveAuthorityObject(String formKey, Map<String, SetupAuthorityObject> setupObjects, IAuthoritySetupContext context)
            throws Throwable;

    public abstract void saveAuthorityTCode(String formKey, List<SetupTCode> transactionCodes,
            IAuthoritySetupContext context) throws Throwable;

    /**
     * 保存TCODE和权限对象
     * 
     * @param formKey
     * @param transactionCodes
     * @param context
     * @throws Throwable
     */
    public abstract void saveTCodeAuthorityObjectRelation(String formKey,
            List<SetupTCodeAuthorityRelation> transactionCodes, IAuthoritySetupContext context) throws Throwable;

    public abstract Set<String> getLinkedTCodes(String formKey, String tCode, IAuthoritySetupContext context)
            throws Throwable;

    /**
     * 取TCODE对应的权限对象
     * 
     * @param formKey
     * @param tCode
     * @return
     * @throws Throwable
     */
    public abstract Set<String> getLinkedAuthorityObjects(String formKey, String tCode, IAuthoritySetupContext context)
            throws Throwable;

    public abstract String getCaptionByTCode(String tCode, IAuthoritySetupContext context) throws Throwable;

    public abstract String getCaptionByAuthorityObjectCode(String authorityObjectCode, IAuthoritySetupContext context)
            throws Throwable;

    // 重新绑定一个表单下的授权字段。
    protected abstract void rebindAuthFields4OneForm(AuthoritySetupForm setupForm, IAuthoritySetupContext context) throws Throwable;

    /**
     * 权限对象变化，若影响关键字段范围，需处理表单数据一致性
     * 
     * @param formKey
     * @param authorityObject
     * @param tCode
     * @param isAdd
     * @param context
     * @throws Throwable
     */
    public abstract void dealControlFieldAuthority(String formKey, String authorityObject, String tCode, boolean isAdd, IAuthoritySetupContext context)
            throws Throwable;

    /**
     * Decides whether init rescans metadata and saves the relation, or loads the saved one.
     */
    protected abstract boolean isNeedInitFormAuthorityExtendRelation(IAuthoritySetupContext context) throws Throwable;

    /**
     * 保存表单权限扩展关系
     * 
     * @param relationMap
     * @param context
     */
    protected abstract void saveInitFormAuthorityExtendRelation(Map<String, String> relationMap, IAuthoritySetupContext context) throws Throwable;

    /**
     * 加载表单权限扩展关系
     * 
     * @param relationMap
     * @param context
     */
    protected abstract void loadInitFormAuthorityExtendRelation(Map<String, String> relationMap, IAuthoritySetupContext context) throws Throwable;

    /**
     * 新增表单权限扩展关系
     * 
     * @param subFormKey
     * @param parentFormKey
     * @param context
     */
    public abstract void addFormAuthorityExtendRelation(String subFormKey, String parentFormKey, IAuthoritySetupContext context) throws Throwable;

    /**
     * 删除表单权限扩展关系
     * 
     * @param subFormKey
     * @param parentFormKey
     * @param context
     */
    public abstract void deleteFormAuthorityExtendRelation(String subFormKey, String parentFormKey, IAuthoritySetupContext context) throws Throwable;

    public abstract Set<String> getAuthorityObjectByDataElement(String dataElementKey, IAuthoritySetupContext context) throws Throwable;

    public abstract Long getTCodePackID(String tCode, IAuthoritySetupContext context) throws Throwable;

    public abstract void saveEntryTCodeRelation(String formKey, String entryFieldKey, String tCode,
            Set<SetupOptTCode> optTCodes, IAuthoritySetupContext context) throws Throwable;

    public abstract void deleteEntryTCodeRelation(String formKey, String tCode, IAuthoritySetupContext context)
            throws Throwable;

    /**
     * 删除表单与事务码关联关系
     * 
     * @param formKey
     * @param tCode
     * @param context
     * @throws Throwable
     */
    public abstract void deleteFormTCode(String formKey, String tCode, IAuthoritySetupContext context) throws Throwable;

    /**
     * 权限对象是否存在
     * 
     * @param authorityObjectCode
     * @param context
     * @return
     * @throws Throwable
     */
    public abstract boolean existAuthorityObject(String authorityObjectCode, IAuthoritySetupContext context)
            throws Throwable;

}
