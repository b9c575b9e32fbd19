// Stand-in for the Baidu Map Search SDK's suggestion listener (the SDK is not served by Maven Central; the search itself is a map server's work).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
