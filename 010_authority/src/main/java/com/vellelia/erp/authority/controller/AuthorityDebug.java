/*
 * Exposes debug-only HTTP endpoints that reset the in-memory SQL query caches, rebuild authority
 * caches through CacheFunction, and switch the authority flag on or off. Each endpoint first
 * checks AuthorityConfigUtil.getDebug(). If debug is on, it runs the matching DefaultContext
 * overload inside the session that SessionUtils resolves from the clientID cookie. Most overloads
 * clear the CacheDB query caches before calling CacheFunction.
 */
package com.vellelia.erp.authority.controller;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.authority.cfg.AuthorityConfig;
import com.vellelia.erp.authority.cfg.StructuredConfig;
import com.vellelia.erp.authority.function.CacheFunction;
import com.vellelia.erp.authority.structured.util.StructuredConfigUtil;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yes.common.struct.HashMapIgnoreCaseFastGet;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.mid.dbcache.structure.CacheQuery;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AuthorityDebug {
    /**
     * 更新SQL缓存
     */
    @PostMapping("updateQueriesCache")
    public Boolean updateQueriesCache(@CookieValue(defaultValue = "") String clientID) {
        // With debug off, the endpoint does no work and answers false. Otherwise the Boolean
        // result of the context overload is returned. The other endpoints follow the same pattern.
        if(AuthorityConfigUtil.getDebug()){
            return (Boolean)SessionUtils.processWithContext(clientID,
                    (DefaultContext context)->updateQueriesCache(context));
        }else{
            return false;
        }
    }

    public Boolean updateQueriesCache(DefaultContext context) throws Throwable {
        // Replaces the global cache map with a fresh case-insensitive one, which drops every entry
        // cached before.
        CacheDB.globalCacheDB = new HashMapIgnoreCaseFastGet();
        // The query map is swapped through reflection, and setAccessible lets the write pass Java
        // access checks.
        Field field = CacheDB.class.getDeclaredField("globalCacheQueries");
        field.setAccessible(true);

        CacheDB cacheDB = null;
        HashMap<ParsedSelect,CacheQuery> globalCacheQueries = new HashMap<>();
        // Field.set accepts a null target only for a static field. The new empty map discards all
        // cached parsed-SELECT queries.
        field.set(cacheDB,globalCacheQueries);

        return true;
    }

    @PostMapping("updateAuthorityCache")
    public Boolean updateAuthorityCache(@CookieValue(defaultValue = "") String clientID) {
        if(AuthorityConfigUtil.getDebug()){
            return (Boolean)SessionUtils.processWithContext(clientID,
                    (DefaultContext context)->updateAuthorityCache(context));
        }else{
            return false;
        }
    }
    /**
     * The query caches are cleared before CacheFunction rebuilds the authority cache, so one call
     * resets both.
     */
    public Boolean updateAuthorityCache(DefaultContext context) throws Throwable {
        this.updateQueriesCache(context);
        return CacheFunction.updateAuthorityCache(context);
    }

    @PostMapping("updateStructuredCache")
    public Boolean updateStructuredCache(@CookieValue(defaultValue = "") String clientID) {
        if(AuthorityConfigUtil.getDebug()){
            return (Boolean)SessionUtils.processWithContext(clientID,
                    (DefaultContext context)->updateStructuredCache(context));
        }else{
            return false;
        }
    }
    /**
     * Follows the same two steps as updateAuthorityCache: it clears the query caches, then returns
     * the result of CacheFunction.updateAuthorityCache.
     */
    public Boolean updateStructuredCache(DefaultContext context) throws Throwable {
        this.updateQueriesCache(context);
        return CacheFunction.updateAuthorityCache(context);
    }

    @PostMapping("updateCommonCache")
    public Boolean updateCommonCache(@CookieValue(defaultValue = "") String clientID) {
        if(AuthorityConfigUtil.getDebug()){
            return (Boolean)SessionUtils.processWithContext(clientID,
                    (DefaultContext context)->updateCommonCache(context));
        }else{
            return false;
        }
    }
    /**
     * Unlike the other update methods, this one leaves the query caches untouched and only
     * delegates to CacheFunction.updateCommonCache.
     */
    public Boolean updateCommonCache(DefaultContext context) throws Throwable {
        return CacheFunction.updateCommonCache(context);
    }

    @PostMapping("/updateAllCache")
    public Boolean updateAllCache(@CookieValue(defaultValue = "") String clientID) {
        if(AuthorityConfigUtil.getDebug()){
            return (Boolean)SessionUtils.processWithContext(clientID,
                    (DefaultContext context)->updateAllCache(context));
        }else{
            return false;
        }
    }
    /**
     * Does a full reset. It clears the query caches first, then returns the result of
     * CacheFunction.updateAllCache.
     */
    public Boolean updateAllCache(DefaultContext context) throws Throwable {
        this.updateQueriesCache(context);
        return CacheFunction.updateAllCache(context);
    }

    @GetMapping("/authorityEnabled")
    public Boolean authorityEnabled(@CookieValue(defaultValue = "") String clientID) {
        // Flips the flag on both AuthorityConfig and StructuredConfig so the two stay in step; for
        // example, false becomes true on both. It then runs updateAllCache under the caller's
        // session.
        if(AuthorityConfigUtil.getDebug()){
            AuthorityConfig authorityConfig = AuthorityConfigUtil.getAuthorityConfig();
            Boolean enabled = !authorityConfig.getEnabled();
            authorityConfig.setEnabled(enabled);
            StructuredConfig structuredConfig = StructuredConfigUtil.getStructuredConfig();
            structuredConfig.setEnabled(enabled);
            return (Boolean)SessionUtils.processWithContext(clientID,
                    (DefaultContext context)->updateAllCache(context));
        }else{
            return false;
        }
    }

    @GetMapping("authorityEnabledNoUpdate")
    public Boolean authorityEnabledNoUpdate(@CookieValue(defaultValue = "") String clientID) {
        // Flips the same two flags as authorityEnabled but rebuilds no cache. Anything cached
        // earlier stays until one of the update endpoints is called.
        if(AuthorityConfigUtil.getDebug()){
            AuthorityConfig authorityConfig = AuthorityConfigUtil.getAuthorityConfig();
            Boolean enabled = !authorityConfig.getEnabled();
            authorityConfig.setEnabled(enabled);
            StructuredConfig structuredConfig = StructuredConfigUtil.getStructuredConfig();
            structuredConfig.setEnabled(enabled);
            return true;
        }else{
            return false;
        }
    }


}
