/*
 * Pairs an action type code with its action string. Both are public fields.
 */
package ucux.entity.common;

public class FuncUrl {

    public int ActType;
    public String Action;
}
