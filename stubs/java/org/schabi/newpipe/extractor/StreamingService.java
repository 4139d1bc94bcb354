// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

/** One site NewPipe extracts from. */
public class StreamingService {
    private final int serviceId;

    public StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor();
    }
}
