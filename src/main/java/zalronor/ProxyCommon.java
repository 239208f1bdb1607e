/*
 * Side-neutral proxy whose preInit and init hooks do nothing.
 */
package zalronor;

public class ProxyCommon {

    public void preInit() {
    }

    public void init() {
    }
}
