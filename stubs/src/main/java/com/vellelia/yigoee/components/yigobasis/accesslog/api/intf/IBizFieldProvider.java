/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigoee.components.yigobasis.accesslog.api.intf;

import java.util.Map;

/** adds business fields to an access log entry (found through java.util.ServiceLoader) */
public interface IBizFieldProvider {
	Map<String, Object> buildBizFields(IAccessLogContext context);
}
