/*
 * Replaces earlier API-key tags with one built from the given key. It asks the creator for the tag
 * and passes each tag the finder reports as sharing that tag's prefix to the sender for removal.
 * It then requests that the new tag be added.
 */
package com.rallelor.southpark.push.tags.usecase;

import com.rallelor.southpark.push.tags.creator.PushNotificationsTagsCreator;
import com.rallelor.southpark.push.tags.finder.PushNotificationsTagsFinder;
import com.rallelor.southpark.push.tags.sender.PushNotificationsTagsSender;
import com.rallelor.southpark.utils.WTL;

public class AssignApiKeyTagUseCase {

    private final PushNotificationsTagsCreator creator;
    private final PushNotificationsTagsFinder finder;
    private final PushNotificationsTagsSender sender;

    public AssignApiKeyTagUseCase(PushNotificationsTagsCreator creator,
                                  PushNotificationsTagsFinder finder,
                                  PushNotificationsTagsSender sender) {
        this.creator = creator;
        this.finder = finder;
        this.sender = sender;
    }

    public void execute(String apiKey) {
        String apiKeyTag = creator.createApiTokenTag(apiKey);
        finder.findTagsWithTheSamePrefixAs(apiKeyTag).subscribe(sender::requestTagRemove, this::handleError);

        // The add is requested once subscribe returns, whether the finder emitted tags, emitted
        // nothing or failed.
        sender.requestTagAdd(apiKeyTag);
    }

    /**
     * Finder errors are only logged, so a failed lookup never stops the new tag from being
     * requested.
     */
    final void handleError(Throwable error) {
        WTL.e(error.getMessage());
    }
}
