/*
 * Results of AppsHttpRequest.post, called on the main thread.
 */
package cn.tormerio.base.utilities;

public interface IHttpRequestEvents {
	void httpRequestDidFinish(AppsHttpRequest request, String url, String text);

	void httpRequestDidFail(AppsHttpRequest request, String url);
}
