/*
 * Saves a URL typed into a dialog as the cache entry for a match, keyed by the match's title.
 */
package app.core;

import android.content.DialogInterface;
import android.util.Patterns;
import android.widget.EditText;

public final class UrlSaveClickListener implements DialogInterface.OnClickListener {

	public final EditText urlInput;
	public final ApiClient.MatchInfo urlTarget;

	public UrlSaveClickListener(EditText urlInput, ApiClient.MatchInfo urlTarget) {
		this.urlInput = urlInput;
		this.urlTarget = urlTarget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String url = urlInput.getText().toString();
		// Text that is not a whole web URL per Patterns.WEB_URL is dropped without feedback, and
		// any existing entry is kept.
		if (Patterns.WEB_URL.matcher(url).matches()) {
			urlTarget.client.cache.put(urlTarget.title, new ApiClient.CacheEntry(url));
		}
	}

}
