/*
 * HttpClientUtil reports each outcome through these two methods, passing back the caller's integer
 * request id. The id lets one observer tell concurrent requests apart.
 */
package com.ixvador.videodirect.web.http;

/**
 * 统一处理接口响应数据
 */
public interface ProtocalEngineObserver {
    int ERROR_REQUEST = 0x00000001;
    int ERROR_NETWORK = 0x00000002;
	int ERROR_PARSE_DATA = 0x00000004;
	int ERROR_NO_DATA = 0x00000008;
	int ERROR_USER_PASS = 0x00000010;
	int ERROR_OTHER = 0x00000012;

    void OnProtocalError(int errorId, int CurrentRequest);
    void OnProtocalFinished(Object resp, int CurrentRequest);
    
}
