/*
 * Replaces earlier geo tags with one built from the given country code. It asks the creator for
 * the tag and sends each tag the finder reports as sharing its prefix for removal. It then
 * requests that the new tag be added.
 */
package com.rallelor.southpark.push.tags.usecase;

import com.rallelor.southpark.push.tags.creator.PushNotificationsTagsCreator;
import com.rallelor.southpark.push.tags.finder.PushNotificationsTagsFinder;
import com.rallelor.southpark.push.tags.sender.PushNotificationsTagsSender;
import com.rallelor.southpark.utils.WTL;

public class AssignGeoTagUseCase {

    private final PushNotificationsTagsCreator creator;
    private final PushNotificationsTagsFinder finder;
    private final PushNotificationsTagsSender sender;

    public AssignGeoTagUseCase(PushNotificationsTagsCreator creator,
                               PushNotificationsTagsFinder finder,
                               PushNotificationsTagsSender sender) {
        this.creator = creator;
        this.finder = finder;
        this.sender = sender;
    }

    public void execute(String countryCode) {
        String geoTag = creator.createGeoTag(countryCode);
        finder.findTagsWithTheSamePrefixAs(geoTag).subscribe(sender::requestTagRemove, this::handleError);

        // Requested after subscribe returns, even if the finder emitted nothing or signalled an
        // error.
        sender.requestTagAdd(geoTag);
    }

    /**
     * An error from the finder's stream is logged only by its message.
     */
    final void handleError(Throwable error) {
        WTL.e(error.getMessage());
    }
}
