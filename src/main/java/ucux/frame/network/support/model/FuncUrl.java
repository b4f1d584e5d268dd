/*
 * Parsed from the info message of a not-bought service pack error; Action is the link opened.
 */
package ucux.frame.network.support.model;

public class FuncUrl {

    public int ActType;
    public String Action;
}
