/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.concurrent.atomic.LongAdder;

public class MobileEngageIdlingResource {
    public final String name;
    public final LongAdder counter = new LongAdder();

    public MobileEngageIdlingResource(String name) {
        this.name = name;
    }
}
