/*
 * Replaces earlier subscription tags with one from the creator. It sends each device tag that the
 * finder reports as sharing the new tag's prefix for removal, then requests the new tag. Errors
 * from the finder are logged, not rethrown.
 */
package com.rallelor.southpark.push.tags.usecase;

import com.rallelor.southpark.push.tags.creator.PushNotificationsTagsCreator;
import com.rallelor.southpark.push.tags.finder.PushNotificationsTagsFinder;
import com.rallelor.southpark.push.tags.sender.PushNotificationsTagsSender;
import com.rallelor.southpark.utils.WTL;

public class AssignSubscriptionTagUseCase {

    final private PushNotificationsTagsCreator creator;
    final private PushNotificationsTagsFinder finder;
    final private PushNotificationsTagsSender sender;

    public AssignSubscriptionTagUseCase(PushNotificationsTagsCreator creator,
                                        PushNotificationsTagsFinder finder,
                                        PushNotificationsTagsSender sender) {
        this.creator = creator;
        this.finder = finder;
        this.sender = sender;
    }

    public void execute() {
        // execute takes no input and always passes false to the creator.
        String subscriptionTag = creator.createSubscriptionTag(false);
        finder.findTagsWithTheSamePrefixAs(subscriptionTag).subscribe(sender::requestTagRemove, this::handleError);

        // The add is requested whether or not the finder's stream succeeded.
        sender.requestTagAdd(subscriptionTag);
    }

    final void handleError(Throwable error) {
        WTL.e(error.getMessage());
    }
}
