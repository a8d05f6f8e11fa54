/*
 * Contract for one deep-link target: it builds the intents to launch and reports, asynchronously,
 * whether the linked content exists.
 */
package com.rallelor.southpark.deeplinking.path;

import android.content.Context;
import android.content.Intent;

import rx.Observable;

public interface DeepLinkPath {

    Intent[] resolveIntents(final Context appContext, final int contentId);

    Observable<Boolean> isContentAvailable(final int contentId);
}
