/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigoee.components.yigobasis.accesslog.api.intf;

import com.vellelia.yigoee.components.yigobasis.accesslog.api.struc.AccessLogVO;

/** what the access log knows of the call being logged */
public interface IAccessLogContext {
	AccessLogVO getAccessLogVO();
}
