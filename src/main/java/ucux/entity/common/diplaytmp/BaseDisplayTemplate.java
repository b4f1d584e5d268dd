/*
 * Common parent of the display templates; each subclass returns its own fixed integer type code.
 */
package ucux.entity.common.diplaytmp;

public abstract class BaseDisplayTemplate {
    public abstract int getTemplateType();
}
