// Stand-in for Facebook Bolts' CancellationTokenSource: holds the registrations that CancellationTokenRegistration removes itself from.
package com.facebook.bolts;

import java.util.ArrayList;
import java.util.List;

public class CancellationTokenSource {
    private final List<CancellationTokenRegistration> registrations = new ArrayList<>();

    public synchronized void unregister(CancellationTokenRegistration registration) {
        registrations.remove(registration);
    }
}
